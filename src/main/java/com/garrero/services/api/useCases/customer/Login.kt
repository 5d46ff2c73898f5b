/*
 * Logs in with the given credentials, stores the returned user in MemoryStorage, persists cookies
 * and links the user to analytics; LoginWithSession repeats these steps without credentials.
 */
package com.garrero.services.api.useCases.customer

import com.amplitude.api.Amplitude
import com.garrero.services.analytics.MParticleAnalytics
import com.garrero.services.api.API
import com.garrero.services.embrace.EmbraceUtils
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.Authentication
import com.zalrofen.models.User
import io.reactivex.Single
import retrofit2.Response
import siftscience.android.Sift

object Login {
    fun execute(authentication: Authentication): Single<Response<User>> {
        return API.customer.login(authentication).map {
            it.body()?.apply { serverResponse = 1 }
            // Update stored user with logged in user.
            val authenticatedUser = it.body()
            // Set even when the body is null, so a failed login clears any stored user.
            MemoryStorage.user = authenticatedUser
            API.cookieManager.persistCookies()

            authenticatedUser?.id?.let{userId ->
                Amplitude.getInstance().setUserId(userId)
                MParticleAnalytics.login(authenticatedUser)
                Sift.setUserId(userId)
            }
            // Embrace is linked for any non-null user, including one without an id.
            authenticatedUser?.let { user ->
                EmbraceUtils.linkUser(user)
            }
            it
        }
    }
}
