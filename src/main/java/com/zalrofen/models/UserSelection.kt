/*
 * Records choices for one item: size id, modifier categories, instructions, quantity and totals,
 * all nullable except the two lists.
 */
package com.zalrofen.models

/**
 * modifiers is deprecated in favour of modifierCategories, and each defaults to its own empty
 * list.
 */
data class UserSelection(
    var selectedSizeId: String? = null,
    @Deprecated(message = "Remove and do not use", replaceWith = ReplaceWith("modifierCategories")) var modifiers: ArrayList<ShoppingCartMenuItemCategory> = arrayListOf<ShoppingCartMenuItemCategory>(),
    var modifierCategories: ArrayList<ShoppingCartMenuItemCategory> = arrayListOf(),
    var specialInstructions: String? = null,
    var quantity: Int? = null,
    var perItemTotal: Double? = null,
    var itemSumTotal: Double? = null) : BaseModel()
