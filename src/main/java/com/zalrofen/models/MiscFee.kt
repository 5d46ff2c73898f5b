package com.zalrofen.models

/**
 * An extra fee or a credit of an order.
 */
data class MiscFee(
    var amount: Double? = null,
    var label: String? = null,
    var name: String? = null,
    var description: String? = null
) : BaseModel()
