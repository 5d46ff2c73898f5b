package com.zalrofen.services.extensions

import com.zalrofen.models.MenuCategoryItem
import com.zalrofen.models.MenuItemUI
import com.zalrofen.models.RestaurantMenu
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.models.ShoppingCartMenuItemCategory

/**
 * Prefers the one checked size, priced at 0.0 when it has no price, and carries over that size's
 * id.
 */
fun MenuItemUI.getBaseItem(): MenuCategoryItem? {
    // Only a single checked size counts; none or several checked fall back to the parent item
    val selectedSize = this.sizeOptions.singleOrNull { it.isChecked }
    val categoryItem = selectedSize?.let { validSize ->
        MenuCategoryItem(
            name = this.name,
            size = validSize.name,
            price = validSize.price ?: 0.0
        ).apply {
            id = validSize.id
        }
    }
    return categoryItem ?: this.parentMenuCategoryItem
}

/**
 * Returns null when there is no parent item; otherwise rebuilds a cart item against the menu to
 * order from again.
 */
fun MenuItemUI.toOrderAgainShoppingCartItem(orderAgainMenu: RestaurantMenu): ShoppingCartItem? {
    parentMenuCategoryItem?.let { parentItem ->
        val size = sizeOptions.find { it.isChecked }?.name ?: ""
        // Categories whose id is missing from the new menu are dropped, and no saved selection
        // gives an empty list.
        val modifierCategories = parentItem.userSelection?.modifierCategories?.mapNotNull { modifierCat ->
            orderAgainMenu.modifierCategories[modifierCat.id]?.let {
                // The modifiers in the category that we were adding them to aren't available anymore, the best thing we can do here is remove the modifier category
                getBaseItem()?.let { menuCategoryItem ->
                    parentItem.id = menuCategoryItem.id
                    // This changes the shared parent item itself, not a copy, and it only runs
                    // when at least one category is kept.
                    parentItem.name = menuCategoryItem.name
                    parentItem.size = menuCategoryItem.size
                }
                ShoppingCartMenuItemCategory(
                    modifiers = modifierCat.modifiers,
                    name = it.name
                ).also { category ->
                    category.id = it.id
                }
            }
        } ?: mutableListOf()

        val item = ShoppingCartItem(
            name = parentItem.name,
            size = size,
            specialInstructions = parentItem.userSelection?.specialInstructions ?: "",
            menuItemUI = this
        )
        // Replaces whatever categories the constructor added, so only the kept categories remain.
        item.modifierCategories.clear()
        item.modifierCategories.addAll(modifierCategories)
        // The id must be set before generateUniqueId, which runs last.
        item.id = parentItem.userSelection?.selectedSizeId
        item.generateUniqueId()
        return item
    }

    return null
}
