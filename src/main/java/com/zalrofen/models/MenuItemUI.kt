package com.zalrofen.models

import java.util.UUID

/**
 * A menu item as shown and configured in the app, built by RestaurantMenu.buildMenuItemsUI. Its
 * id is the id of its first size; [sizeOptions] holds one option per size.
 */
class MenuItemUI(
    var name: String = "",
    var description: String = "",
    var image: MenuItemImage? = null,
    var sizeOptions: List<MenuItemUIModifier> = emptyList(),
    var modifierCategories: List<MenuItemUIModifierCategory> = emptyList(),
    var parentMenuCategoryItem: MenuCategoryItem? = null,
    var categoryName: String? = null
) : BaseModel() {

    /** Identity of this instance; copies get a fresh one. */
    var internalUuid: String = UUID.randomUUID().toString()

    /**
     * The checked size (when there is a choice of sizes) and the checked modifiers, nested ones
     * included, e.g. "Large, Cheese, Bacon".
     */
    val selectedModifiersLabel: String
        get() {
            val names = mutableListOf<String>()
            // With one size there is no choice, so its name is left out.
            if (sizeOptions.size > 1) sizeOptions.filter { it.isChecked }.forEach { names += it.name }
            modifierCategories.forEach { names += it.selectedModifierNamesList }
            // Blank names are dropped so no empty entries sit between commas.
            return names.filter { it.isNotBlank() }.joinToString(", ")
        }

    /**
     * Price of one item as currently configured: the checked size (or the parent item's price)
     * plus every checked modifier, nested ones included.
     */
    val totalPrice: Double
        get() {
            // Falls back to the parent price, then 0.0. E.g. size 8.50 plus modifiers of 1.00 and
            // 0.75 gives 10.25.
            val basePrice = sizeOptions.firstOrNull { it.isChecked }?.price
                ?: parentMenuCategoryItem?.price
                ?: 0.0
            return basePrice + modifierCategories.sumOf { category ->
                category.selectedModifiers.sumOf { it.getTotalPrice() }
            }
        }
}
