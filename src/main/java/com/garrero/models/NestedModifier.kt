/*
 * Pairs a modifier, its parent category and its index with the detail rows nested beneath it.
 */
package com.garrero.models

import com.zalrofen.models.MenuItemUIModifier
import com.zalrofen.models.MenuItemUIModifierCategory

data class NestedModifier(
    val parentCategory: MenuItemUIModifierCategory,
    val modifier: MenuItemUIModifier,
    val modifierIndex: Int,
    val items: List<MenuItemDetailListItem>,
)
