/*
 * Names a cart item category and holds its modifiers and selections, both empty by default.
 */
package com.zalrofen.models

data class ShoppingCartMenuItemCategory(
    var modifiers: List<ShoppingCartMenuItemModifier> = arrayListOf(),
    var name: String = "",
    var selections: List<ShoppingCartMenuItemCategorySelection> = arrayListOf()
) : BaseModel()
