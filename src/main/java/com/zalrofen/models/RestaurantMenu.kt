package com.zalrofen.models

import com.squareup.moshi.Json

/**
 * A restaurant's menu. [modifierCategories] holds every modifier category of the menu by id; items
 * and modifiers point at them through their modifier_category_ids.
 */
class RestaurantMenu(
    @Json(name = "menu_categories") var menuCategories: List<MenuCategory>? = null,
    @Json(name = "modifier_categories") var modifierCategories: Map<String, MenuModifierCategory> = emptyMap()
) : BaseModel() {

    /** The categories in the order the server sends them, which is the display order. */
    val sortedMenuCategories: List<MenuCategory>
        get() = menuCategories.orEmpty()

    /**
     * Fills every category's menuItemUIs: one MenuItemUI per item name, with one size option per
     * item of that name. An order-again item (one with a user selection) stays a MenuItemUI of its
     * own, pre-checked as it was ordered. Builds fresh objects on every call.
     */
    fun buildMenuItemsUI() {
        // The key is the item's index for order-again items, so they never merge with each other
        // or with same-named sizes; the rest group by name. groupBy keeps first-seen order, e.g.
        // [Pizza S, Pizza L, Soda] gives Pizza with two sizes, then Soda.
        menuCategories?.forEach { category ->
            category.menuItemUIs = category.items.withIndex()
                .groupBy({ (index, item) -> if (item.userSelection != null) index else item.name }, { it.value })
                .values
                .map { sizes -> buildMenuItemUI(category, sizes) }
        }
    }

    private fun buildMenuItemUI(category: MenuCategory, sizes: List<MenuCategoryItem>): MenuItemUI {
        // groupBy never makes an empty group, so first() can't throw.
        val first = sizes.first()
        val sizeOptions = sizes.map { MenuItemUIModifier(it) }
        // One size is always chosen: the default one, else the first.
        if (sizeOptions.none { it.isChecked }) sizeOptions.first().isChecked = true

        val menuItemUI = MenuItemUI(
            name = first.name,
            description = first.description,
            image = first.image,
            sizeOptions = sizeOptions,
            modifierCategories = first.modifierCategoryIds.mapNotNull { buildModifierCategory(it) },
            parentMenuCategoryItem = first,
            categoryName = category.name
        ).apply { id = first.id }

        // Applied last, so the ordered size and modifiers override the default checks.
        first.userSelection?.let { selection -> applyUserSelection(menuItemUI, selection) }
        return menuItemUI
    }

    private fun buildModifierCategory(categoryId: String): MenuItemUIModifierCategory? {
        // Ids not in the map are dropped rather than failing the whole item.
        val category = modifierCategories[categoryId] ?: return null
        // Builds new objects on each call, so a category used by two items is never shared between
        // their UIs.
        val modifiers = category.modifiers.map { modifier ->
            MenuItemUIModifier(modifier, modifier.modifierCategoryIds.mapNotNull { buildModifierCategory(it) })
        }
        return MenuItemUIModifierCategory(category, modifiers)
    }

    /** Checks the size and the modifiers the customer ordered, and only those. */
    private fun applyUserSelection(menuItemUI: MenuItemUI, selection: UserSelection) {
        // An unknown size id leaves the default size checked instead of unchecking every size.
        selection.selectedSizeId?.let { sizeId ->
            if (menuItemUI.sizeOptions.any { it.id == sizeId }) {
                menuItemUI.sizeOptions.forEach { it.isChecked = it.id == sizeId }
            }
        }
        applySelectedCategories(menuItemUI.modifierCategories, selection.modifierCategories)
    }

    private fun applySelectedCategories(
        uiCategories: List<MenuItemUIModifierCategory>,
        selectedCategories: List<ShoppingCartMenuItemCategory>
    ) {
        uiCategories.forEach { uiCategory ->
            val selected = selectedCategories.firstOrNull { it.id == uiCategory.id }
            uiCategory.modifierList.forEach { uiModifier ->
                val selectedModifier = selected?.modifiers?.firstOrNull { it.id == uiModifier.id }
                // Every modifier is reset, defaults included: one the customer didn't pick ends
                // unchecked even if its category wasn't ordered.
                uiModifier.isChecked = selectedModifier != null
                // An unchecked modifier passes an empty list, so all its nested modifiers end
                // unchecked too.
                applySelectedCategories(
                    uiModifier.nestedModifierCategory,
                    selectedModifier?.modifierCategories.orEmpty()
                )
            }
        }
    }
}
