package com.zalrofen.models

import com.squareup.moshi.Json

/**
 * A discount, applied automatically or through its [promoCode]. [amount] is positive.
 */
data class Discount(
    @Json(name = "promo_code") var promoCode: String? = null,
    var name: String? = null,
    var amount: Double? = null,
    @Json(name = "description_text") var descriptionText: String? = null
) : BaseModel()
