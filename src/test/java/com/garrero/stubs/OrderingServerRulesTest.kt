package com.garrero.stubs

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Pricing and reorder-warning rules of the stand-in ordering server, on its seed data
 * (stubs/resources/ordering-data.json). Plain JUnit, no Android.
 */
class OrderingServerRulesTest {

    private val state = OrderingState(OrderingState.map(Json.parse(javaClass.getResource("/ordering-data.json")!!.readText())))

    private fun price(json: String) = state.price(OrderingState.map(Json.parse(json)), false)

    private fun Any?.field(key: String) = (this as Map<*, *>)[key]

    private fun Any?.each(key: String) = (this as List<*>).map { it.field(key) }

    @Test
    fun pricesSizesNestedModifiersPromoTaxDefaultTipAndDeliveryFee() {
        val cart = price(
            """{"restaurant_id":"loc-downtown","fulfillment_method":"delivery","promo_code":"tenoff","items":[
            {"id":"item-club","quantity":2,"modifier_categories":[{"id":"mc-bread","modifiers":[{"id":"mod-sourdough"}]},
             {"id":"mc-extras","modifiers":[{"id":"mod-cheese","modifier_categories":[{"id":"mc-cheese","modifiers":[{"id":"mod-swiss"}]}]}]}]},
            {"id":"item-lemonade-md","quantity":1}]}"""
        )
        // Club (8.99 + sourdough 0.50 + cheese 1.00 + swiss 0.25) x 2; medium lemonade 3.00
        assertEquals(listOf(21.48, 3.0), cart["items"].each("price"))
        assertEquals(24.48, cart["subtotal"])
        assertEquals(listOf(2.45), cart["discounts"].each("amount"))
        assertEquals(1.82, cart["sales_tax"])
        assertEquals(4.41, cart["tip"])
        assertEquals(listOf(false, true, false), cart["tip_options"].each("is_current_tip"))
        assertEquals(2.99, cart["delivery_fee"])
        assertEquals(31.25, cart["total"])
        assertEquals(emptyList<Any>(), cart["errors"])
    }

    @Test
    fun reportsMissingRequiredModifiersUnknownItemsAndBadPromo() {
        val cart = price(
            """{"restaurant_id":"loc-downtown","promo_code":"NOPE","tip":1.5,"items":[{"id":"item-blt","quantity":1},
            {"id":"item-gone","name":"Gone","quantity":1},{"id":"item-club","quantity":1,"modifier_categories":[
            {"id":"mc-bread","modifiers":[{"id":"mod-white"}]},{"id":"mc-extras","modifiers":[{"id":"mod-cheese"}]}]}]}"""
        )
        // BLT without bread, an item not on the menu, cheese without its cheese type, an unknown code
        assertEquals(listOf("35001", "34001", "35001", "40001"), cart["errors"].each("code"))
        assertEquals(1.5, cart["tip"])
    }

    @Test
    fun reorderWarnsAboutFulfilmentAndItemsNoLongerOffered() {
        // ord-1001: a Lakeside delivery with a Pumpkin Soup; Lakeside is pickup-only now and the soup is gone
        val delivery = state.reorder("ord-1001", null)
        assertEquals(listOf("33001", "34006"), delivery["warnings"].each("code"))
        assertEquals(listOf("Pumpkin Soup"), (delivery["warnings"] as List<*>)[1].field("value").each("name"))
        assertEquals(listOf("item-club"), delivery["items"].each("id"))
        assertEquals("pickup", delivery["fulfillment_method"])
        assertEquals(listOf("37001"), state.reorder("ord-1002", null)["warnings"].each("code"))
        assertEquals(emptyList<Any>(), state.reorder("ord-1003", null)["warnings"])
    }
}
