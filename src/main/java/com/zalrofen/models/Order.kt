/*
 * Adds the pricing, customer, discounts, cart and delivery details of one placed order to the
 * history entry. Every field is nullable or has a default, so an Order can be built with any of
 * them left unset.
 */
package com.zalrofen.models

/**
 * A placed order with its prices, read and written by OrderJsonAdapter.
 */
class Order : OrderHistory() {
    var managedDelivery: ManagedDelivery? = null
    var customer: User? = null
    var discounts: List<Discount>? = null
    var orderShoppingCart: ShoppingCart? = null
    var credits: List<MiscFee>? = null
    var miscFee: MiscFee? = null
    var itemTotal: Double? = null
    var salesTax: Double? = null
    var subtotal: Double? = null
    var totalDue: Double? = null
    var refundAmount: Double? = null
    var tip: Double? = null
    var deliveryFee: Double? = null
    var deliveryInstructions: String? = null
    var isEligibleForCustomReorder: Boolean = false
    var tipLabel: String? = null
    var dinerLifetimeSavings: Double? = null
    var orderRestaurantSavings: Double? = null
    var marketplaceDinerSavingsAmount: Double? = null
    var marketplaceDinerFee: DinerFee? = null
    var orderAdjustment: OrderAdjustment? = null

    /**
     * Reordering rests only on the eligibility flag, which stays false until something sets it to
     * true.
     */
    val canReorder: Boolean
        get() = isEligibleForCustomReorder
}
