/*
 * Sends a user's notification settings and, on success, replaces the cached user with the server's
 * reply.
 */
package com.garrero.services.api.useCases.customer

import com.garrero.services.api.API
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.User
import io.reactivex.Single
import retrofit2.Response

object UpdateNotification {

    fun execute(user: User): Single<Response<User>> = user.run {
        serverResponse = 10

        // A user without an id is sent with an empty string in its place.
        API.customer.updateNotification((id ?: ""), this).map {
            it.body()?.serverResponse = 10

            // Stored only on success, so an error keeps the cached user.
            if (it.isSuccessful) MemoryStorage.user = it.body()

            it
        }
    }

}
