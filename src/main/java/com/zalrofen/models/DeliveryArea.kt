package com.zalrofen.models

import com.squareup.moshi.Json

/**
 * The delivery area an address falls in.
 */
data class DeliveryArea(
    var name: String? = null,
    @Json(name = "delivery_fee") var deliveryFee: Double? = null
) : BaseModel()
