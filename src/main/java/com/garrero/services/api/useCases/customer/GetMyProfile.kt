/*
 * Fetches the current user's profile, tags it with a server response code and stores it only when
 * the request succeeds.
 */
package com.garrero.services.api.useCases.customer

import com.garrero.services.analytics.MParticleAnalytics
import com.garrero.services.api.API
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.User
import io.reactivex.Single
import retrofit2.Response

object GetMyProfile {
    fun execute(): Single<Response<User>>{
        return API.customer.getMyProfile().map {
            it.body()?.apply {
                serverResponse = 11
            }

            // Update stored user with logged in user.
            if(it.isSuccessful)
                MemoryStorage.user = it.body()

            // Runs even on failure, when the body may be null.
            MParticleAnalytics.updateUser(it.body())
            it
        }
    }
}
