package com.zalrofen.models

import com.squareup.moshi.Json

/**
 * A group of modifiers with selection limits. [showError] and [animate] are local UI flags.
 */
data class MenuModifierCategory(
    var name: String = "",
    @Json(name = "min_quantity") var minQuantity: Int = 0,
    @Json(name = "max_quantity") var maxQuantity: Int = 0,
    var modifiers: List<MenuModifier> = emptyList()
) : BaseModel() {

    @Json(ignore = true)
    var showError: Boolean = false

    @Json(ignore = true)
    var animate: Boolean = false
}
