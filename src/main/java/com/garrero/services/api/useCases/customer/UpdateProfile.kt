/*
 * Updates a profile and, on success, caches the returned user and sends it to MParticle.
 */
package com.garrero.services.api.useCases.customer

import com.garrero.services.analytics.MParticleAnalytics
import com.garrero.services.api.API
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.User
import io.reactivex.Single
import retrofit2.Response

object UpdateProfile {

    fun execute(userId: String, user: User): Single<Response<User>> = user.run {
        API.customer.updateProfile(userId, this).map {
            // Unlike sibling calls, no code is set on the outgoing user, only on the returned one.
            it.body()?.serverResponse = 9

            if (it.isSuccessful) {
                MemoryStorage.user = it.body()

                MParticleAnalytics.updateUser(it.body())
            }

            it
        }
    }

}
