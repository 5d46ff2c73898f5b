/*
 * Carries a single optional tip amount, which is null by default.
 */
package com.zalrofen.models

data class POAAdjustment(
    var tip: Double? = null
) : BaseModel()
