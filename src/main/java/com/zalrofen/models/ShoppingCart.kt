package com.zalrofen.models

import com.squareup.moshi.Json

/**
 * The bag sent for pricing and ordering. The prices, [discounts], [tipOptions], [warnings] and
 * errors are filled by the server. [reorder] is local: set when the cart was rebuilt from a past
 * order.
 */
class ShoppingCart(
    @Json(name = "restaurant_id") var restaurantId: String? = null,
    @Json(name = "menu_id") var menuId: String? = null,
    var meta: Meta? = null,
    var items: ArrayList<ShoppingCartItem> = ArrayList(),
    @Json(name = "fulfillment_method") var fulfillmentMethod: String? = null,
    @Json(name = "order_options") var orderOptions: OrderOptions? = null,
    @Json(name = "include_single_use_items") var includeSingleUseItems: Boolean = false,
    @Json(name = "promo_code") var promoCode: String? = null,
    var tip: Double? = null,
    @Json(name = "payment_method") var paymentMethod: PaymentMethod? = null,
    var subtotal: Double? = null,
    @Json(name = "sales_tax") var salesTax: Double? = null,
    @Json(name = "delivery_fee") var deliveryFee: Double? = null,
    var total: Double? = null,
    var discounts: List<Discount>? = null,
    @Json(name = "tip_options") var tipOptions: List<TipOption>? = null,
    var warnings: ArrayList<Warning>? = null
) : BaseModel() {

    /**
     * Local flag kept out of JSON; Java serialization still carries it into deep copies.
     */
    @Json(ignore = true)
    var reorder: Boolean = false
}
