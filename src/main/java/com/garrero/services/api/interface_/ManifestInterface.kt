/*
 * Declares the Retrofit call that fetches a help page as JSON, in addition to
 * SharedManifestInterface.
 */
package com.garrero.services.api.interface_

import com.zalrofen.models.Help
import com.zalrofen.services.api.interfaces.SharedManifestInterface
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ManifestInterface : SharedManifestInterface {

    /**
     * The key fills the JSON file name; null query parameters are left out of the URL.
     */
    @GET("android/manifest/customer-support-page/{key}.json")
    fun getHelp(@Path("key") helpTypeKey:String, @Query("restaurant_id") restaurantId: String? = null, @Query("company_id") companyId: String? = null): Single<Response<Help>>
}
