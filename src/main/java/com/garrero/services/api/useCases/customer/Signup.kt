/*
 * Registers a user and, when the server answers with a user that has an id, caches that user and
 * links it to each analytics and monitoring SDK.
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

object Signup {

    fun execute(user: User): Single<Response<User>> = user.run {
        // Canadian customers are opted out of marketing by default
        if (MemoryStorage.company?.address?.country == "CAN") {
            optout = true
        }

        serverResponse = 8

        // The response passes through unchanged; an error response or a body without an id skips
        // caching and SDK linking.
        API.customer.signUp(this).map {
            it.body()?.run {
                id?.let {
                    serverResponse = 8

                    MemoryStorage.user = this

                    Amplitude.getInstance().setUserId(id)
                    MParticleAnalytics.login(this)
                    Sift.setUserId(id)
                    EmbraceUtils.linkUser(this)
                }
            }

            it
        }
    }

}
