package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * A delivery run by a delivery partner, with its tracking page.
 */
data class ManagedDelivery(
    var status: String? = null,
    @Json(name = "tracking_url") var trackingUrl: String? = null
) : Serializable
