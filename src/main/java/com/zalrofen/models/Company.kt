package com.zalrofen.models

import com.squareup.moshi.Json

/**
 * A restaurant company and its locations.
 */
data class Company(
    var name: String? = null,
    var address: Address? = null,
    @Json(name = "is_delivery_only") var isDeliveryOnly: Boolean = false,
    var locations: List<Restaurant>? = null
) : BaseModel()
