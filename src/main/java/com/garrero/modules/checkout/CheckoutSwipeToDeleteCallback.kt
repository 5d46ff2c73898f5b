/*
 * Handles a swipe on a checkout order-summary row by taking the row's item from the adapter and
 * removing the matching entry from the fragment's shopping cart. It then notifies the adapter,
 * stores the updated cart in MemoryStorage and revalidates the order through the fragment.
 */
package com.garrero.modules.checkout

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.ShoppingCart
import com.zalrofen.services.ui.itemHelpers.SwipeToDeleteCallback

class CheckoutSwipeToDeleteCallback(private val fragment: CheckoutFragment, context: Context) :
    SwipeToDeleteCallback(context) {
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val shoppingCartItem = fragment.orderSummaryAdapter.getItem(viewHolder.adapterPosition) ?: return

        val items = fragment.retrieveShoppingCart()?.items ?: return
        // Matches by clientId, so the first cart entry sharing the swiped row's clientId is the
        // one removed.
        val productToDelete = items.firstOrNull { it.clientId == shoppingCartItem.clientId } ?: return
        fragment.retrieveShoppingCart()?.items?.remove(productToDelete)

        fragment.orderSummaryAdapter.notifyItemRemoved(viewHolder.adapterPosition)

        val shoppingCart: ShoppingCart = fragment.retrieveShoppingCart() ?: return
        MemoryStorage.shoppingCart = shoppingCart
        fragment.validateOrder(shoppingCart)
    }
}
