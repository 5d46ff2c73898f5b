/*
 * Checks OrderDirectJsonFactoryAdapter as it sits on a Moshi instance ahead of
 * KotlinJsonAdapterFactory. The factory therefore gets first claim on Order, TipOption,
 * UserSelection, POAAdjustment and ReorderShoppingCart, and types it does not handle fall through
 * to reflection. Each test reads a JSON fixture and checks fields reached through renamed or
 * nested keys. It then writes the model back and inspects the output keys through a plain Map, in
 * one case reading that output again. One test changes SharedApplication's app type and restores
 * it in finally, so later tests see the original value.
 */
package com.garrero.services.api.jsonAdapters

import com.garrero.models.ReorderShoppingCart
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.zalrofen.application.SharedApplication
import com.zalrofen.models.Order
import com.zalrofen.models.POAAdjustment
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.models.TipOption
import com.zalrofen.models.UserSelection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import android.app.Application
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Robolectric runs with the plain Application instead of the app's own subclass.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderDirectJsonFactoryAdapterTest {

    private val moshi = Moshi.Builder().add(OrderDirectJsonFactoryAdapter()).addLast(KotlinJsonAdapterFactory()).build()

    /**
     * Moshi's generic Map adapter lets output keys, including ones written as null, be inspected
     * without the model classes. Numbers come back as Double, hence comparisons with 2.0 and 1.0.
     */
    private fun toMap(json: String): Map<*, *> = moshi.adapter(Map::class.java).fromJson(json)!!

    /**
     * The fixture mixes unknown keys, explicit nulls, a null inside tip_options, an object for
     * marketplace savings and a two-level modifier selection. One read therefore covers skipping,
     * defaults and nesting.
     */
    private val orderJson = """{"id":"o1","guid":"G-1","status":"Completed","fulfill_method":"delivery",
        "unknown":{"a":[1,{"b":null}]},"is_order_ahead":null,"subtotal":10.5,"total_due":12.0,"tip":1.5,
        "diner_restaurant_savings":2.0,"marketplace_diner_savings":{"amount":3.0},
        "reorder":{"other":1,"is_eligible_for_custom_reorder":true},
        "fulfillment_times":{"created_at":"202403051530"},
        "managed_delivery":{"status":"delivering","tracking_url":"http://t"},
        "customer":{"id":"cust-1","first_name":"Sam","billing":{"card_type":"Visa","card_number_ending":"1111"}},
        "restaurant":{"id":"r1","locale_name":"Main St","address":{"city":"Springfield","zip_code":"62701"},
            "days":[{"date":"2024-03-05","pickup_index_range":[{"from":44,"to":46}]}]},
        "adjustments":{"id":"a1","can_adjust_tip":null,"tip":{"description":"Tip",
            "tip_options":[{"amount":1.0,"rate":0.1,"is_current_tip":true},null]}},
        "errors":[{"code":"1","message":"m"}],
        "items":[{"id":"s1","name":"Burger","quantity":2,"price":9.0,"modifier_categories":[{"id":"c1","name":"Toppings",
            "modifiers":[{"id":"m1","modifier_categories":[]}],
            "selections":[{"id":"m1","name":"Cheese","price":0.5,"modifier_categories":[{"id":"c2","name":"Kind",
                "selections":[{"id":"m2","name":"Cheddar","price":0}]}]}]}]}]}"""

    @Test
    fun orderAdapterReadsRenamedAndNestedKeysAndWritesThemBack() {
        val adapter = moshi.adapter(Order::class.java)
        val order = adapter.fromJson(orderJson)!!
        assertEquals("delivery", order.fulfillmentMethod)
        // dinerLifetimeSavings is filled from the diner_restaurant_savings key.
        assertEquals(2.0, order.dinerLifetimeSavings!!, 0.0)
        assertNull(order.marketplaceDinerSavingsAmount) // read by the diner app only
        // canReorder comes from reorder.is_eligible_for_custom_reorder, and is_order_ahead given
        // as null reads as false.
        assertTrue(order.canReorder)
        assertFalse(order.isOrderAhead)
        assertEquals("1", order.errors?.single()?.code)
        assertEquals("Springfield", order.restaurant?.address?.city)
        assertEquals(44, order.restaurant?.days?.single()?.pickupIndexRange?.single()?.from)
        assertEquals("1111", order.customer?.billing?.cardNumberEnding)
        assertEquals("http://t", order.managedDelivery?.trackingUrl)
        // can_adjust_tip given as null reads as false.
        assertFalse(order.orderAdjustment!!.canAdjustTip)
        // The null entry in tip_options is dropped, so single() finds exactly one option.
        assertTrue(order.orderAdjustment!!.tip!!.tipOptions.single().isCurrentTip)
        // nestedModName joins a selection with its nested selection: Cheese with Cheddar gives
        // "Cheese (Cheddar)".
        assertEquals("Cheese (Cheddar)", order.items.single().modifierCategories.single().selections.single().nestedModName)

        val written = toMap(adapter.toJson(order))
        // id was present in the input but is absent from the written JSON.
        assertFalse(written.containsKey("id"))
        assertEquals("delivery", written["fulfill_method"])
        assertEquals(2.0, written["diner_restaurant_savings"])
        // Only the known reorder key is written; the input's other key is gone.
        assertEquals(mapOf("is_eligible_for_custom_reorder" to true), written["reorder"])
        assertEquals(mapOf("id" to "a1", "can_adjust_tip" to false, "tip" to mapOf("description" to "Tip",
            "tip_options" to listOf(mapOf("amount" to 1.0, "rate" to 0.1, "is_current_tip" to true)))), written["adjustments"])
        // refund_amount was not in the input yet is written with an explicit null.
        assertTrue(written.containsKey("refund_amount") && written["refund_amount"] == null)

        // A second read of the written JSON still yields guid, category names, nested modifier ids
        // and the zip code.
        val again = adapter.fromJson(adapter.toJson(order))!!
        assertEquals("G-1", again.guid)
        assertEquals("Toppings", again.items.single().modifierCategories.single().name)
        assertEquals("m1", again.items.single().modifierCategories.single().modifiers.single().id)
        assertEquals("62701", again.restaurant?.address?.zipCode)
    }

    @Test
    fun dinerAppReadsMarketplaceSavingsObjectAndWritesTheAmount() {
        // The current app type is saved first so finally can put it back whether or not an
        // assertion fails.
        val appType = SharedApplication.appType
        SharedApplication.initialize(1)
        try {
            val adapter = moshi.adapter(Order::class.java)
            val order = adapter.fromJson(orderJson)!!
            // Under this type the object {"amount":3.0} reads as 3.0 and is written back as a bare
            // number rather than an object.
            assertEquals(3.0, order.marketplaceDinerSavingsAmount!!, 0.0)
            assertEquals(3.0, toMap(adapter.toJson(order))["marketplace_diner_savings"])
        } finally {
            SharedApplication.initialize(appType)
        }
    }

    @Test
    fun smallAdaptersKeepDefaultsOnNullAndWriteTheirKeys() {
        // Nulls, a rate that is a string and an unknown array all leave defaults. The result
        // therefore equals a fresh TipOption with only id set.
        val tip = moshi.adapter(TipOption::class.java).fromJson("""{"id":"t","amount":null,"rate":"x","is_current_tip":null,"extra":[1]}""")!!
        assertEquals(TipOption().apply { id = "t" }, tip)
        assertEquals("t", tip.id)

        val selectionAdapter = moshi.adapter(UserSelection::class.java)
        val selection = selectionAdapter.fromJson("""{"selected_size_id":"s2","quantity":2,"special_instructions":null,
            "modifier_categories":[{"id":"c1","modifiers":[{"id":"m1"}]}],"unknown":true}""")!!
        assertEquals("s2", selection.selectedSizeId)
        assertEquals(2, selection.quantity)
        assertEquals("m1", selection.modifierCategories.single().modifiers.single().id)
        val written = toMap(selectionAdapter.toJson(selection))
        // The written keys are exactly these seven. per_item_total and item_sum_total appear
        // though absent from the input, and the input's unknown key does not.
        assertEquals(setOf("id", "selected_size_id", "modifier_categories", "special_instructions", "quantity",
            "per_item_total", "item_sum_total"), written.keys)

        // POAAdjustment writes only its tip; the id p is left out.
        assertEquals("""{"tip":2.5}""", moshi.adapter(POAAdjustment::class.java).toJson(POAAdjustment(2.5).apply { id = "p" }))
    }

    @Test
    fun reorderWrapperSendsMetaAndReadsTheRebuiltCartWithItsWarnings() {
        val adapter = moshi.adapter(ReorderShoppingCart::class.java)
        // An empty wrapper writes only the meta block with its fixed client_data.
        assertEquals("""{"meta":{"client_data":"android_v3"}}""", adapter.toJson(ReorderShoppingCart()))

        // This is a template line with a %d quantity, so the two copies below differ only in
        // quantity.
        val line = """{"id":"s1","name":"Burger","quantity":%d,"modifier_categories":[{"id":"c1",
            "selections":[{"id":"m1","name":"Cheese","price":0.5}]}]}"""
        val reply = adapter.fromJson("""{"id":"cart","restaurant_id":"r1","fulfillment_method":"pickup",
            "items":[${line.format(1)},${line.format(3)},{"id":"s1","name":"Burger","quantity":1}],
            "warnings":[{"value":[{"id":"s9","name":"Gone","quantity":2}],"code":"34006","message":"Not offered"},
                {"code":"33001","value":"x"}],
            "order_options":{"selected_delivery_type":"pickup","selected_time":null}}""")!!
        val cart = reply.shoppingCart!!
        // reorder is true on the rebuilt cart although the reply JSON has no such key.
        assertTrue(cart.reorder)
        assertEquals("r1", cart.restaurantId)
        // first and second share modifiers and get the same clientId despite different quantities.
        // plain has no modifiers and gets a different one.
        val (first, second, plain) = cart.items
        assertNotNull(first.clientId)
        assertEquals(first.clientId, second.clientId)
        assertFalse(first.clientId == plain.clientId)
        // A warning whose value is an array decodes into ShoppingCartItem objects, while a string
        // value stays a string.
        val gone = cart.warnings!![0].value as ArrayList<*>
        assertEquals("Gone", (gone.single() as ShoppingCartItem).name)
        assertEquals(2, (gone.single() as ShoppingCartItem).quantity)
        assertEquals("x", cart.warnings!![1].value)
    }
}
