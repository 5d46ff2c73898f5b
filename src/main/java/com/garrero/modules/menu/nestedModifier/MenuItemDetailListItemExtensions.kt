package com.garrero.modules.menu.nestedModifier

import com.garrero.models.MenuItemDetailListItem
import com.zalrofen.models.MenuItemUIModifierCategory

/** The category of a modifier section row; null for the other rows. */
internal fun MenuItemDetailListItem.asModifierSection(): MenuItemUIModifierCategory? =
    (this as? MenuItemDetailListItem.ModifierSection)?.category
