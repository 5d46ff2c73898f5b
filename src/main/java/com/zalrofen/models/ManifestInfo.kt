package com.zalrofen.models

/**
 * The app manifest served by the backend.
 */
data class ManifestInfo(
    var version: String? = null
) : BaseModel()
