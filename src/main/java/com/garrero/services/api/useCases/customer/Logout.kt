/*
 * Calls the logout endpoint only; the stored user and cookies are left untouched here.
 */
package com.garrero.services.api.useCases.customer

import com.garrero.services.api.API
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response

object Logout {

    fun execute(): Single<Response<ResponseBody>> {
        return API.customer.logout()
    }
}
