/*
 * Describes one tip choice by amount, rate and a current-tip flag.
 */
package com.zalrofen.models

data class TipOption (
        var amount: Double = 0.0,
        var rate: Double = 0.0,
        var isCurrentTip: Boolean = false
) : BaseModel()
