/*
 * Holds an optional tip adjustment and whether that tip may be adjusted.
 */
package com.zalrofen.models

data class OrderAdjustment(
    var canAdjustTip: Boolean = false,
    var tip: TipAdjustment? = null
) : BaseModel()
