package com.garrero.models

/**
 * One card of the order-again carousel; [payload] is the cart line to order again.
 */
data class CNMenuOrderAgainCardModel<T>(
    val title: String,
    val subtitle: String,
    val price: String,
    val lastOrderedAtText: String,
    val imageUrl: String?,
    val payload: T
)
