package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * How and when the order is fulfilled. [selectedTime] is "yyyyMMddHHmm"; null means as soon as
 * possible.
 */
class OrderOptions(
    @Json(name = "selected_delivery_type") var selectedDeliveryType: String = "pickup",
    @Json(name = "selected_address") var selectedAddress: Address? = null,
    @Json(name = "selected_time") var selectedTime: String? = null
) : Serializable {

    /** Options for [shoppingCart]: its fulfillment method, keeping the address and time it had. */
    constructor(shoppingCart: ShoppingCart) : this(
        selectedDeliveryType = shoppingCart.fulfillmentMethod ?: "pickup",
        selectedAddress = shoppingCart.orderOptions?.selectedAddress,
        selectedTime = shoppingCart.orderOptions?.selectedTime
    )
}
