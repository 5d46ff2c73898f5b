/*
 * Row kinds for a menu item's detail list: a header, size and modifier sections that each wrap one
 * category, and special-instructions text with a hint. Because the interface is sealed, matches
 * over it can be exhaustive.
 */
package com.garrero.models

import com.zalrofen.models.MenuItemUIModifierCategory

sealed interface MenuItemDetailListItem {

    data class Header(
        val name: String,
        val description: String,
    ) : MenuItemDetailListItem

    @JvmInline
    value class SizeSection(
        val category: MenuItemUIModifierCategory
    ) : MenuItemDetailListItem

    @JvmInline
    value class ModifierSection(
        val category: MenuItemUIModifierCategory
    ) : MenuItemDetailListItem

    data class SpecialInstructions(
        val text: String,
        val hint: String,
    ) : MenuItemDetailListItem
}
