package com.garrero.models

/**
 * The promos carousel row of the menu list.
 */
data class CNMenuPromosCarouselModel<T>(
    val items: List<CNMenuPromoCardModel<T>>
)
