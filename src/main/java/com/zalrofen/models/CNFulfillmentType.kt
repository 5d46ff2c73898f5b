/*
 * Models the two fulfillment options as a sealed interface whose value-class cases each carry a
 * string, pickup or delivery by default, and map to a label string resource.
 */
package com.zalrofen.models

import com.zalrofen.R
import kotlin.jvm.JvmInline

sealed interface CNFulfillmentType {

    val labelStringId: Int

    @JvmInline
    value class PICKUP(val value: String = "pickup") : CNFulfillmentType {
        override val labelStringId: Int get() = R.string.fulfillmentOption_pickup
    }

    @JvmInline
    value class DELIVERY(val value: String = "delivery") : CNFulfillmentType {
        override val labelStringId: Int get() = R.string.fulfillmentOption_delivery
    }
}
