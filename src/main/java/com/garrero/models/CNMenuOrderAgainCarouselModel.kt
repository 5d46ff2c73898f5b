package com.garrero.models

/**
 * The order-again carousel row of the menu list.
 */
data class CNMenuOrderAgainCarouselModel<T>(
    val items: List<CNMenuOrderAgainCardModel<T>>
)
