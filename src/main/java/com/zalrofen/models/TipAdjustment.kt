/*
 * Pairs a nullable description with tip options, empty by default.
 */
package com.zalrofen.models

data class TipAdjustment(
        var description: String? = null,
        var tipOptions : List<TipOption> = emptyList()
): BaseModel()
