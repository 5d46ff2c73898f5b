package com.garrero.models

import com.zalrofen.models.MenuCategory

/**
 * The larger header of the first section of the menu list.
 */
data class FocusedHeaderData(val category: MenuCategory)
