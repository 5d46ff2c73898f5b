package com.zalrofen.models

import com.squareup.moshi.Json

/**
 * A menu section. [menuItemUIs] is local, built from [items] by RestaurantMenu.buildMenuItemsUI.
 */
data class MenuCategory(
    var name: String = "",
    var items: List<MenuCategoryItem> = emptyList()
) : BaseModel() {

    /**
     * Never read or written as JSON; buildMenuItemsUI replaces it on each run.
     */
    @Json(ignore = true)
    var menuItemUIs: List<MenuItemUI> = emptyList()
}
