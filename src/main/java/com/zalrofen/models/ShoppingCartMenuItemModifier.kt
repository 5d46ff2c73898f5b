/*
 * Holds one list of modifier categories, empty by default.
 */
package com.zalrofen.models

data class ShoppingCartMenuItemModifier(var modifierCategories: List<ShoppingCartMenuItemCategory> = arrayListOf()) : BaseModel()
