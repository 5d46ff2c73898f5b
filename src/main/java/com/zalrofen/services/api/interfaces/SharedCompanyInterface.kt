/*
 * Retrofit call fetching one company by id, answered as a Single of the raw Response and decoded
 * by Moshi.
 */
package com.zalrofen.services.api.interfaces

import com.zalrofen.models.Company
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface SharedCompanyInterface {

    /**
     * The company with its locations.
     */
    @GET("company/{companyId}")
    fun getCompany(@Path("companyId") companyId: String): Single<Response<Company>>
}
