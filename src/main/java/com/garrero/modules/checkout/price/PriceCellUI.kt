package com.garrero.modules.checkout.price

/**
 * One label-and-amount row of a price list (subtotal, taxes, a promo...). A null price shows no
 * amount. A "promo" cell carries the promotion's description, shown when the row is tapped.
 */
data class PriceCellUI(
    val title: String,
    val price: Double?,
    val priceCellType: String = "price",
    val description: String = ""
)
