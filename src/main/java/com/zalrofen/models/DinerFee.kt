package com.zalrofen.models

/**
 * The marketplace fee charged to the diner.
 */
data class DinerFee(
    var amount: Double? = null
) : BaseModel()
