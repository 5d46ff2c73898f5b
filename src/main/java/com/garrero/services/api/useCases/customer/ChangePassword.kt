/*
 * Sends a change-password request. When the reply holds a user with an id, it stores that user in
 * MemoryStorage, persists cookies, and links the id to Amplitude, mParticle, Sift and Embrace.
 */
package com.garrero.services.api.useCases.customer

import com.amplitude.api.Amplitude
import com.garrero.services.analytics.MParticleAnalytics
import com.garrero.services.api.API
import com.garrero.services.embrace.EmbraceUtils
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.Authentication
import com.zalrofen.models.Meta
import com.zalrofen.models.User
import io.reactivex.Single
import retrofit2.Response
import siftscience.android.Sift

object ChangePassword {
    fun execute(emailAuthentication: Authentication): Single<Response<User>> {
        // Server response code and app meta data for this request
        emailAuthentication.apply {
            serverResponse = 20
            meta = Meta("android_v3")
        }

        return API.customer.changePassword(emailAuthentication).map {
            // Update stored user with logged in user.
            val authenticatedUser = it.body()
            // A missing body or id leaves the stored user, cookies and analytics untouched, but
            // the response still passes through unchanged.
            if(authenticatedUser != null && authenticatedUser.id != null){
                // Login and LoginWithSession set this same value on their users.
                authenticatedUser.serverResponse = 1
                MemoryStorage.user = authenticatedUser
                API.cookieManager.persistCookies()

                //Analytics utilities tracking the change password
                Amplitude.getInstance().setUserId(authenticatedUser.id)
                MParticleAnalytics.login(authenticatedUser)
                Sift.setUserId(authenticatedUser.id)
                EmbraceUtils.linkUser(authenticatedUser)
            }
            it
        }
    }
}
