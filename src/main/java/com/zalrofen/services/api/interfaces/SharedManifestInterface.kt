/*
 * Fetches a manifest JSON at a fixed path under the base URL, decoded as ManifestInfo.
 */
package com.zalrofen.services.api.interfaces

import com.zalrofen.models.ManifestInfo
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET

interface SharedManifestInterface {

    @GET("android/manifest/manifest.json")
    fun getManifest(): Single<Response<ManifestInfo>>
}
