package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Tags a request with the client that sent it, e.g. "android_v3".
 */
data class Meta(
    @Json(name = "client_data") var clientData: String? = null
) : Serializable
