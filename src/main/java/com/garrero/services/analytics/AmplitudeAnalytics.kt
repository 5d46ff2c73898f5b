/*
 * Sends analytics events to the Amplitude client. Each public method builds a JSONObject of
 * properties and passes it, with an event name, to log, the one place that calls logEvent. The
 * cart events start from cartProperties, so they share location, menu and order type. Several keys
 * and one event name come from MParticleEventAttribute and MParticleEventName, so both tools use
 * the same names.
 */
package com.garrero.services.analytics

import com.amplitude.api.Amplitude
import com.zalrofen.models.Restaurant
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import org.json.JSONObject

/**
 * Amplitude events of the app. The client is set up in MyApplication; logEvent queues on the
 * SDK's own thread, so these may be called from any thread.
 */
object AmplitudeAnalytics {

    fun startSession() {
        // Hands the SDK the current time, so it can judge whether a new session is needed.
        Amplitude.getInstance().startNewSessionIfNeeded(System.currentTimeMillis())
    }

    fun viewScreen(screenName: String) {
        log("view_screen", JSONObject().put("screen_name", screenName))
    }

    fun startOrder(screenName: String, shoppingCart: ShoppingCart) {
        log("start_order", cartProperties(shoppingCart)
            .put(MParticleEventAttribute.SOURCE, screenName)
            .put(MParticleEventAttribute.ORDER_IS_REORDER, shoppingCart.reorder))
    }

    fun addToCart(
        item: ShoppingCartItem,
        shoppingCart: ShoppingCart,
        restaurant: Restaurant?,
        isUserLoggedIn: Boolean,
        isCartUpdate: Boolean,
        source: String
    ) {
        // org.json's put removes the key for a null value. With restaurant null, putting
        // restaurant?.id removes the location id that cartProperties had set, so the event carries
        // neither location id nor name.
        log(MParticleEventName.ADD_TO_CART, cartProperties(shoppingCart)
            .put(MParticleEventAttribute.MENU_ITEM_ID, item.id)
            .put("menu_item_name", item.name)
            .put("quantity", item.quantity)
            .put(MParticleEventAttribute.RESTAURANT_LOCATION_ID, restaurant?.id)
            .put(MParticleEventAttribute.RESTAURANT_LOCATION_NAME, restaurant?.localeName)
            .put(MParticleEventAttribute.USER_IS_AUTHENTICATED, isUserLoggedIn)
            .put(MParticleEventAttribute.IS_CART_UPDATE, isCartUpdate)
            .put(MParticleEventAttribute.MENU_ITEM_SOURCE, source))
    }

    fun addMenuItemsToBag(categoryName: String, shoppingCartItem: ShoppingCartItem, totalPrice: Double) {
        // Starts from an empty object, so unlike the cart events it has no location, menu or order
        // type. A NaN or infinite totalPrice makes put throw JSONException.
        log("add_menu_items_to_bag", JSONObject()
            .put("category_name", categoryName)
            .put(MParticleEventAttribute.MENU_ITEM_ID, shoppingCartItem.id)
            .put("menu_item_name", shoppingCartItem.name)
            .put("quantity", shoppingCartItem.quantity)
            .put("total_price", totalPrice))
    }

    /**
     * Base properties of the cart events; a null field leaves its key out.
     */
    private fun cartProperties(shoppingCart: ShoppingCart) = JSONObject()
        .put(MParticleEventAttribute.RESTAURANT_LOCATION_ID, shoppingCart.restaurantId)
        .put(MParticleEventAttribute.MENU_ID, shoppingCart.menuId)
        .put(MParticleEventAttribute.ORDER_TYPE, shoppingCart.fulfillmentMethod)

    private fun log(eventType: String, properties: JSONObject) {
        Amplitude.getInstance().logEvent(eventType, properties)
    }
}
