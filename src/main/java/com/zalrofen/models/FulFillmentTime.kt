package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Times of an order, each "yyyyMMddHHmm".
 */
data class FulFillmentTime(
    @Json(name = "estimated_pickup") var estimatedPickup: String? = null,
    @Json(name = "estimated_arrival") var estimatedArrival: String? = null,
    @Json(name = "created_at") var createdAt: String? = null,
    @Json(name = "updated_at") var updatedAt: String? = null
) : Serializable
