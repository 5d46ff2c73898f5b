package com.zalrofen.models

/**
 * What the diner saved through the marketplace.
 */
data class DinerSavings(
    var amount: Double? = null
) : BaseModel()
