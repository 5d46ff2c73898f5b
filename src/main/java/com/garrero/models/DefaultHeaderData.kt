package com.garrero.models

import com.zalrofen.models.MenuCategory

/**
 * The header row of a menu category.
 */
data class DefaultHeaderData(val category: MenuCategory)
