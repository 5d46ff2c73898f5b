package com.zalrofen.models

import com.squareup.moshi.Json

/**
 * A past order as listed in the order history; parsed by OrderJsonAdapter as an [Order].
 * [showProgress] and [showCalendarIcon] are local display flags.
 */
open class OrderHistory : BaseModel() {
    var guid: String? = null
    var status: String? = null
    var fulfillmentMethod: String? = null
    var fulfillmentTimes: FulFillmentTime? = null
    var estimatedFulfillmentTime: String? = null
    var isOrderAhead: Boolean = false
    var restaurant: Restaurant? = null
    var total: Double? = null
    /**
     * Starts empty rather than null.
     */
    var items: ArrayList<ShoppingCartItem> = ArrayList()

    /**
     * Local display flags, kept out of JSON.
     */
    @Json(ignore = true)
    var showProgress: Boolean = false

    @Json(ignore = true)
    var showCalendarIcon: Boolean = false
}
