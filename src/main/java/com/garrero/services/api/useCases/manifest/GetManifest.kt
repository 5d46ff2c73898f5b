/*
 * Fetches the manifest info and passes the response Single through throwIfUnsuccessful before
 * returning it.
 */
package com.garrero.services.api.useCases.manifest

import com.garrero.services.api.API
import com.zalrofen.models.ManifestInfo
import com.zalrofen.services.extensions.throwIfUnsuccessful
import io.reactivex.Single
import retrofit2.Response

object GetManifest {

    fun execute(): Single<Response<ManifestInfo>> = API.manifest.getManifest().throwIfUnsuccessful()

}
