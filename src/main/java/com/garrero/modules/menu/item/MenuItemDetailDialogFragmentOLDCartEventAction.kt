/*
 * Reports an add-to-cart event to two analytics services, using the cart item, cart and dialog
 * fragment given at construction. Both calls get the restaurant from the fragment, the source
 * MENU_ITEM_DETAILS, and a checkout flag that is true only when the fragment's recorded opener
 * equals CheckoutFragment's simple class name.
 */
package com.garrero.modules.menu.item

import com.garrero.modules.checkout.CheckoutFragment
import com.garrero.services.analytics.AmplitudeAnalytics
import com.garrero.services.analytics.MParticleAnalytics
import com.garrero.services.analytics.MenuItemEventSource
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.utils.AsyncContext

internal class MenuItemDetailDialogFragmentOLDCartEventAction(
        private val shoppingCartItem: ShoppingCartItem,
        private val shoppingCart: ShoppingCart,
        private val dialogFragment: MenuItemDetailDialogFragmentOLD
) : (AsyncContext<MenuItemDetailDialogFragmentOLD>) -> Unit {

    /**
     * The async context argument is not read; every value comes from the constructor fields or
     * from MemoryStorage.
     */
    override fun invoke(asyncContext: AsyncContext<MenuItemDetailDialogFragmentOLD>) {

        // make running operations on subThreads
        AmplitudeAnalytics.addToCart(

            shoppingCartItem,
            shoppingCart,
            dialogFragment.retrieveRestaurant(),
            MemoryStorage.user != null,
            dialogFragment.retrieveOpenedFrom() == CheckoutFragment::class.simpleName,
            MenuItemEventSource.MENU_ITEM_DETAILS
        )

        // Unlike the Amplitude call, this one gets no flag for a stored user, and its checkout
        // flag comes after the event source.
        MParticleAnalytics.addToCart(
            shoppingCartItem,
            shoppingCart,
            dialogFragment.retrieveRestaurant(),
            MenuItemEventSource.MENU_ITEM_DETAILS,
            dialogFragment.retrieveOpenedFrom() == CheckoutFragment::class.simpleName
        )
    }
}
