package com.zalrofen.models

import com.squareup.moshi.Json

/**
 * One option of a modifier category; [modifierCategoryIds] name its nested categories.
 */
data class MenuModifier(
    var name: String = "",
    var description: String = "",
    @Json(name = "is_default") var isDefault: Boolean = false,
    var price: Double? = null,
    @Json(name = "modifier_category_ids") var modifierCategoryIds: List<String> = emptyList()
) : BaseModel()
