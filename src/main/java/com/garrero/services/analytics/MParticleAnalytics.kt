/*
 * Wraps the mParticle SDK. initialize starts it, login and updateUser set the identity and profile
 * attributes, and addToCart and logMPEvent send events. Each call after start goes through
 * MParticle.getInstance(), so initialize has to run first. login ends by calling updateUser, so a
 * sign-in also records first name, last name and opt-out.
 */
package com.garrero.services.analytics

import android.app.Application
import com.garrero.R
import com.mparticle.MPEvent
import com.mparticle.MParticle
import com.mparticle.MParticleOptions
import com.mparticle.commerce.CommerceEvent
import com.mparticle.commerce.Product
import com.mparticle.identity.IdentityApiRequest
import com.zalrofen.models.Restaurant
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.models.User

/**
 * mParticle events and identity. Every call is skipped while the SDK is not started
 * (MParticle.getInstance() is null until initialize).
 */
object MParticleAnalytics {

    /**
     * Call once at app start, before any other method here; the key and secret come from string
     * resources.
     */
    fun initialize(application: Application) {
        MParticle.start(
            MParticleOptions.builder(application)
                .credentials(
                    application.getString(R.string.mparticle_key),
                    application.getString(R.string.mparticle_secret)
                )
                .build()
        )
    }

    /** Identifies the signed-in customer by id and email, then records their profile. */
    fun login(user: User) {
        // Starts from an empty user, so only the customer id and email identify the person.
        val request = IdentityApiRequest.withEmptyUser()
            .customerId(user.id)
            .email(user.email)
            .build()
        MParticle.getInstance()?.Identity()?.login(request)
        updateUser(user)
    }

    fun updateUser(user: User?) {
        // Returns with nothing changed when the SDK has no current user or when user is null.
        val current = MParticle.getInstance()?.Identity()?.currentUser ?: return
        user ?: return
        // Null names are sent as "" rather than skipped.
        current.setUserAttribute(MParticle.UserAttributes.FIRSTNAME, user.firstName.orEmpty())
        current.setUserAttribute(MParticle.UserAttributes.LASTNAME, user.lastName.orEmpty())
        current.setUserAttribute(MParticleEventAttribute.USER_IS_OPTOUT, user.optout)
    }

    fun addToCart(
        item: ShoppingCartItem,
        shoppingCart: ShoppingCart,
        restaurant: Restaurant?,
        source: String,
        isCartUpdate: Boolean
    ) {
        // A missing name or id becomes "", a missing price 0.0 and a missing quantity 1, sent as
        // 1.0. The size goes in as the variant.
        val product = Product.Builder(item.name.orEmpty(), item.id.orEmpty(), item.price ?: 0.0)
            .quantity((item.quantity ?: 1).toDouble())
            .variant(item.size)
            .build()
        // All custom attributes are strings. The location id comes from restaurant first, then the
        // cart's restaurantId, then "". For example, restaurant null and restaurantId "12" give
        // "12", and isCartUpdate true is sent as "true".
        val event = CommerceEvent.Builder(Product.ADD_TO_CART, product)
            .customAttributes(
                mapOf(
                    MParticleEventAttribute.RESTAURANT_LOCATION_ID to (restaurant?.id ?: shoppingCart.restaurantId.orEmpty()),
                    MParticleEventAttribute.RESTAURANT_LOCATION_NAME to restaurant?.localeName.orEmpty(),
                    MParticleEventAttribute.MENU_ID to shoppingCart.menuId.orEmpty(),
                    MParticleEventAttribute.MENU_ITEM_SOURCE to source,
                    MParticleEventAttribute.IS_CART_UPDATE to isCartUpdate.toString(),
                )
            )
            .build()
        MParticle.getInstance()?.logEvent(event)
    }

    /**
     * For events built by the caller; skipped like the rest before start.
     */
    fun logMPEvent(event: MPEvent) {
        MParticle.getInstance()?.logEvent(event)
    }
}
