/*
 * Converts Order to and from JSON with Moshi, mapping each property to a fixed snake_case key by
 * hand. toJson writes a single object. It leaves out most optional properties when they are null,
 * but always writes the amounts, errors, items and the nested reorder block. fromJson walks the
 * object key by key, assigns into a fresh Order and skips keys it does not know. Nested models go
 * through adapters built from the injected Moshi, and marketplace diner savings depend on
 * SharedApplication.appType in both directions.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.application.SharedApplication
import com.zalrofen.models.DinerFee
import com.zalrofen.models.DinerSavings
import com.zalrofen.models.Discount
import com.zalrofen.models.Error
import com.zalrofen.models.FulFillmentTime
import com.zalrofen.models.ManagedDelivery
import com.zalrofen.models.MiscFee
import com.zalrofen.models.Order
import com.zalrofen.models.OrderAdjustment
import com.zalrofen.models.Restaurant
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.models.User
import com.zalrofen.services.extensions.boolean
import com.zalrofen.services.extensions.double
import com.zalrofen.services.extensions.field
import com.zalrofen.services.extensions.getArray
import com.zalrofen.services.extensions.getObject
import com.zalrofen.services.extensions.name
import com.zalrofen.services.extensions.startObject
import com.zalrofen.services.extensions.string
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import timber.log.Timber
import java.io.IOException

/**
 * The only state is the Moshi instance. Every nested adapter is looked up from it on each call, so
 * that Moshi must be able to build adapters for each model class named below.
 */
class OrderJsonAdapter(private val moshi: Moshi) : JsonAdapter<Order>() {

    /**
     * A null value writes nothing at all, not even a JSON null. Otherwise the properties are
     * written into one object, in the order they appear below.
     */
    override fun toJson(jsonWriter: JsonWriter, value: Order?) {
        value?.let { order ->
            val miscFeeJsonAdapter = moshi.adapter(MiscFee::class.java)

            // With serializeNulls on, a null that reaches the writer appears as an explicit JSON
            // null instead of being dropped with its key. The flag is set on the caller's writer
            // and stays set after this call.
            jsonWriter.serializeNulls = true
            jsonWriter.startObject { writer ->

                //region - ManagedDelivery
                order.managedDelivery?.also {
                    // Optional nested models are written only when present, so a null
                    // managedDelivery produces no managed_delivery key rather than a null one.
                    writer.name("managed_delivery", it, moshi.adapter(ManagedDelivery::class.java))
                }
                //endregion

                //region - Restaurant
                order.restaurant?.apply {
                    writer.name("restaurant", this, moshi.adapter(Restaurant::class.java))
                }
                //endregion

                //region - Customer
                order.customer?.apply {
                    writer.name("customer", this, moshi.adapter(User::class.java))
                }
                //endregion

                // region - Discounts
                order.discounts?.apply {
                    writer.name("discounts", this, moshi.adapter(Discount::class.java))
                }
                //endregion

                //region - ShoppingCart
                // The shopping cart goes out under "order_create_payload", the same key fromJson
                // maps back to orderShoppingCart.
                order.orderShoppingCart?.apply {
                    writer.name("order_create_payload", this, moshi.adapter(ShoppingCart::class.java))
                }
                //endregion

                //region - Guid
                order.guid?.also { guid ->
                    writer.name("guid", guid)
                }
                //endregion

                //region - MiscFees
                order.credits?.also {
                    writer.name("credits", it, miscFeeJsonAdapter)
                }
                //endregion

                writer.field("is_order_ahead", order.isOrderAhead)

                //region - MiscFee
                order.miscFee?.also {
                    writer.name("misc_fee", it, miscFeeJsonAdapter)
                }
                //endregion

                writer.name("errors", order.errors, moshi.adapter(Error::class.java))

                // These amounts go through field with no null check. Together with serializeNulls,
                // they are present in every object this method writes.
                writer.field("item_total", order.itemTotal)
                writer.field("total", order.total)

                writer.field("sales_tax", order.salesTax)

                writer.field("subtotal", order.subtotal)

                writer.field("total_due", order.totalDue)

                // Tip and delivery fee are optional, unlike the totals above, and are omitted when
                // null.
                order.tip?.also { tip ->
                    writer.name("tip", tip)
                }

                order.deliveryFee?.also { deliveryFee ->
                    writer.name("delivery_fee", deliveryFee)
                }

                order.status?.also { status ->
                    writer.name("status", status)
                }

                //region - Delivery Instruction
                order.deliveryInstructions?.also { instructions ->
                    writer.name("delivery_instructions", instructions)
                }
                //endregion

                writer.field("refund_amount", order.refundAmount)

                //region - Items
                order.items.also { items ->
                    writer.name("items", items, moshi.adapter(ShoppingCartItem::class.java))
                }
                //endregion

                //region - Fulfillment Method
                order.fulfillmentMethod?.also { method ->
                    writer.name("fulfill_method", method)
                }
                //endregion

                //region - Reorder
                writer.name("reorder") {
                    // isEligibleForCustomReorder is not a top-level key. It sits inside a nested
                    // reorder object, which fromJson unpacks in its own loop.
                    writer.name("is_eligible_for_custom_reorder", order.isEligibleForCustomReorder)
                }
                //endregion

                //region - Fulfillment Time
                order.fulfillmentTimes?.also { fulfillmentTime ->
                    writer.name("fulfillment_times", fulfillmentTime, moshi.adapter(FulFillmentTime::class.java))
                }
                //endregion

                //region - Tip Label
                order.tipLabel?.also { tipLabel ->
                    writer.name("tip_label", tipLabel)
                }
                //endregion

                // region - DinerRestaurantSavings
                order.dinerLifetimeSavings?.also {
                    // The property dinerLifetimeSavings goes out under diner_restaurant_savings,
                    // which is the same key fromJson reads back into it.
                    writer.name("diner_restaurant_savings", it)
                }
                // endregion

                //region - OrderRestaurantSavings
                order.orderRestaurantSavings?.also {
                    writer.name("order_restaurant_savings", it)
                }
                //endregion

                //region - EstimatedFulfillmentTime
                order.estimatedFulfillmentTime?.also { eft ->
                    writer.name("estimated_fulfillment_time", eft)
                }
                //endregion

                //region - Marketplace Diner Savings
                order.marketplaceDinerSavingsAmount?.also { amount ->
                    // diner app
                    if (SharedApplication.appType == 1) {
                        // The amount is written only when appType is 1. For any other app type the
                        // key is absent even if the property holds a value.
                        writer.name("marketplace_diner_savings", amount)
                    }
                }
                //endregion

                //region - DinerFee
                order.marketplaceDinerFee?.also { fee ->
                    writer.name("marketplace_diner_fee", fee, moshi.adapter(DinerFee::class.java))
                }
                //endregion

                //region - OrderAdjustment
                order.orderAdjustment?.also { adj ->
                    writer.name("adjustments", adj, moshi.adapter(OrderAdjustment::class.java))
                }
                //endregion
            }
        }
    }

    /**
     * Returns a new Order on every call. The only exception it lets out is an IOException, which
     * is rethrown after logging.
     */
    override fun fromJson(jsonReader: JsonReader?): Order {
        // Every key missing from the JSON keeps the value that Order() gives it. A null jsonReader
        // skips the loop entirely and returns this default Order unchanged.
        val order = Order()
        // Any IOException from a malformed or truncated body is logged and passed on, so callers
        // never get a partly filled Order.
        try {
            // Shared between misc_fee, which is read as one object, and credits, which is read as
            // an array.
            val miscFeeJsonAdapter = moshi.adapter(MiscFee::class.java)

            // Each recognised key overwrites its property. If a key repeats, the last value wins,
            // and a JSON null clears most properties. items, isOrderAhead and
            // isEligibleForCustomReorder keep their previous value when the read gives null: for
            // example, {"items": null, "is_order_ahead": null} leaves both at their Order()
            // defaults. Unknown keys are consumed by skipValue so the next name read lines up with
            // the stream.
            jsonReader?.startObject { reader ->
                when (reader.name) {
                    "subtotal" -> order.subtotal = reader.double
                    "fulfill_method" -> order.fulfillmentMethod = reader.string
                    "estimated_fulfillment_time" -> order.estimatedFulfillmentTime = reader.string
                    "item_total" -> order.itemTotal = reader.double
                    "restaurant" -> order.restaurant = reader.getObject(moshi.adapter(Restaurant::class.java))
                    "tip_label" -> order.tipLabel = reader.string
                    "errors" -> order.errors = reader.getArray(moshi.adapter(Error::class.java))
                    "misc_fee" -> order.miscFee = reader.getObject(miscFeeJsonAdapter)
                    "refund_amount" -> order.refundAmount = reader.double
                    "fulfillment_times" -> order.fulfillmentTimes = reader.getObject(
                        moshi.adapter(FulFillmentTime::class.java)
                    )
                    "delivery_instructions" -> order.deliveryInstructions = reader.string
                    "total_due" -> order.totalDue = reader.double
                    "discounts" -> order.discounts = reader.getArray(moshi.adapter(Discount::class.java))
                    "sales_tax" -> order.salesTax = reader.double
                    "order_create_payload" -> order.orderShoppingCart = reader.getObject(
                        moshi.adapter(ShoppingCart::class.java)
                    )
                    "managed_delivery" -> {
                        // Nested objects are decoded with the adapter for their model class. What
                        // a null or missing object becomes depends on getObject.
                        order.managedDelivery = reader.getObject(moshi.adapter(ManagedDelivery::class.java))
                    }
                    "id" -> order.id = reader.string
                    "tip" -> order.tip = reader.double
                    "guid" -> order.guid = reader.string
                    "items" -> order.items = reader.getArray(moshi.adapter(ShoppingCartItem::class.java)) ?: order.items
                    "status" -> order.status = reader.string
                    "total" -> order.total = reader.double
                    "diner_restaurant_savings" -> order.dinerLifetimeSavings = reader.double
                    "is_order_ahead" -> order.isOrderAhead = reader.boolean ?: order.isOrderAhead
                    "customer" -> order.customer = reader.getObject(moshi.adapter(User::class.java))
                    "delivery_fee" -> order.deliveryFee = reader.double
                    "credits" -> order.credits = reader.getArray(miscFeeJsonAdapter)
                    "reorder" -> {
                        // The inner lambda's own parameter is ignored and the outer reader is
                        // used, which is the same stream. Only is_eligible_for_custom_reorder is
                        // taken from the nested object, and any other key inside it is skipped.
                        reader.startObject {
                            // Unlike the outer loop, this nested when has no case for a repeated
                            // key beyond letting the last value win.
                            when (reader.name) {
                                "is_eligible_for_custom_reorder" -> order.isEligibleForCustomReorder =
                                    reader.boolean ?: order.isEligibleForCustomReorder
                                else -> reader.skipValue()
                            }
                        }
                    }
                    "order_restaurant_savings" -> {
                        // Read as a plain double, which matches the bare value toJson writes for
                        // orderRestaurantSavings.
                        order.orderRestaurantSavings = reader.double
                    }
                    "adjustments" -> {
                        // The JSON key is adjustments, but the property it fills is
                        // orderAdjustment, a single object rather than a list.
                        order.orderAdjustment = reader.getObject(moshi.adapter(OrderAdjustment::class.java))
                    }
                    "marketplace_diner_savings" -> {
                        // Reading is delegated because what this value holds, and whether it is
                        // kept, depends on the app type.
                        order.marketplaceDinerSavingsAmount = fetchMarketplaceDinerSavingsAmount(reader)
                    }
                    "marketplace_diner_fee" -> {
                        // marketplace_diner_fee is decoded with the DinerFee adapter, the same
                        // adapter toJson uses when writing the fee.
                        order.marketplaceDinerFee = reader.getObject(moshi.adapter(DinerFee::class.java))
                    }

                    else -> reader.skipValue()
                }
            }
        } catch (e: IOException) {
            Timber.e(e)
            // The same exception object is rethrown, so a caller's handler sees the original type
            // and cause after Timber has logged it.
            throw e
        }
        // Reached only when the loop finishes without an IOException, so the returned Order
        // reflects every key that was read.
        return order
    }

    /**
     * Must consume exactly one JSON value on every path. Otherwise the caller's startObject loop
     * would read this value where it expects the next name.
     */
    private fun fetchMarketplaceDinerSavingsAmount(reader: JsonReader): Double? {
        // Stays null on any path that does not reach a DinerSavings object, so null means "skipped
        // or absent".
        var amount: Double? = null
        when (SharedApplication.appType) {
            // diner app
            1 -> {
                // Only the amount of the decoded DinerSavings is kept. If getObject yields null,
                // the safe call makes the result null as well.
                val dinerSavings = reader.getObject(moshi.adapter(DinerSavings::class.java))
                amount = dinerSavings?.amount
            }
            else -> reader.skipValue()
        }
        // For any appType other than 1, the value is skipped and null is returned. An app with
        // appType 2 therefore ends up with marketplaceDinerSavingsAmount null even when the JSON
        // carries an object here.
        return amount
    }
}
