/*
 * Stamps fixed response, authentication-type and meta values onto the caller's Authentication
 * object in place, then hands that same object to the password-reset call.
 */
package com.garrero.services.api.useCases.customer

import com.garrero.services.api.API
import com.zalrofen.models.Authentication
import com.zalrofen.models.Meta
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response

object ResetPassword {

    fun execute(authentication: Authentication): Single<Response<ResponseBody>> = authentication.run {
        serverResponse = 7
        authenticationType = 1
        meta = Meta("android_v3")

        API.customer.resetPassword(this)
    }

}
