/*
 * Restores a login through the session endpoint, then updates MemoryStorage, cookies and analytics
 * the same way Login does, without sending credentials.
 */
package com.garrero.services.api.useCases.customer

import com.amplitude.api.Amplitude
import com.garrero.services.analytics.MParticleAnalytics
import com.garrero.services.api.API
import com.garrero.services.embrace.EmbraceUtils
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.User
import io.reactivex.Single
import retrofit2.Response
import siftscience.android.Sift

object LoginWithSession {
    fun execute(): Single<Response<User>> {
        return API.customer.loginWithSession().map {
            it.body()?.apply { serverResponse = 1 }

            // Update stored user with logged in user.
            val authenticatedUser = it.body()
            // A null body, such as from an error reply, overwrites the stored user with null.
            MemoryStorage.user = authenticatedUser
            API.cookieManager.persistCookies()

            // Amplitude, mParticle and Sift are updated only when the user has an id.
            authenticatedUser?.id?.let{userId ->
                Amplitude.getInstance().setUserId(userId)
                MParticleAnalytics.login(authenticatedUser)
                Sift.setUserId(userId)
            }
            authenticatedUser?.let { user ->
                EmbraceUtils.linkUser(user)
            }
            it
        }
    }
}
