package com.garrero.models

/**
 * One card of the promos carousel at the top of the menu; [payload] is what it promotes.
 */
data class CNMenuPromoCardModel<T>(
    val title: String,
    val actionText: String,
    val payload: T
)
