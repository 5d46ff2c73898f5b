package com.garrero.modules.menu.item

import android.app.Dialog
import android.view.View
import androidx.viewbinding.ViewBinding
import com.garrero.databinding.ModalEdittextMultilineBinding
import com.garrero.models.MenuItemDetailListItem
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder
import com.zalrofen.services.utils.AsyncContext

/*
 * Helpers of MenuItemDetailDialogFragmentOLD: factories for its footer listener and tasks, and the
 * item-detail header and footer rows fed from its (text, text) pairs.
 */

/** Footer click of the old dialog: opens the special-instructions modal. */
internal fun menuItemDetailFooterListener(
        dialog: Dialog,
        fragment: MenuItemDetailDialogFragmentOLD,
        binding: ModalEdittextMultilineBinding
): AdapterClickListener = MenuItemDetailDialogFragmentOLDClickListener(dialog, fragment, binding)

/** UI-thread task showing [price] on the old dialog's add button. */
internal fun updateMenuPriceTask(
        fragment: MenuItemDetailDialogFragmentOLD,
        price: Double
): (MenuItemDetailDialogFragmentOLD) -> Unit = MenuItemDetailDialogFragmentOLDMenuPriceUpdate(fragment, price)

/** Background task reporting an add-to-cart of the old dialog to analytics. */
internal fun trackItemAddedToCartTask(
        shoppingCartItem: ShoppingCartItem,
        shoppingCart: ShoppingCart,
        fragment: MenuItemDetailDialogFragmentOLD
): (AsyncContext<MenuItemDetailDialogFragmentOLD>) -> Unit =
        MenuItemDetailDialogFragmentOLDCartEventAction(shoppingCartItem, shoppingCart, fragment)

/** The header row, fed from the old dialog's (name, description) pair. */
internal fun MenuItemDetailTopHeaderAdapterDelegate.withPairs(): BaseAdapterDelegate<Pair<*, *>> =
        PairRowAdapterDelegate(this) { MenuItemDetailListItem.Header(it.first as String, it.second as? String ?: "") }

/** The special-instructions row, fed from the old dialog's (hint, instructions) pair. */
internal fun MenuItemDetailFooterAdapterDelegate.withPairs(): BaseAdapterDelegate<Pair<*, *>> =
        PairRowAdapterDelegate(this) { MenuItemDetailListItem.SpecialInstructions(it.second as? String ?: "", it.first as String) }

/** Shows a pair through [delegate], as the row [toRow] makes of it. */
private class PairRowAdapterDelegate<R>(
        private val delegate: BaseAdapterDelegate<R>,
        private val toRow: (Pair<*, *>) -> R
) : BaseAdapterDelegate<Pair<*, *>>() {

    /**
     * Layout and binding come from the wrapped delegate, so the row looks exactly like the one it
     * wraps.
     */
    override fun getLayoutId(): Int = delegate.getLayoutId()

    override fun getViewBinding(itemView: View): ViewBinding = delegate.getViewBinding(itemView)

    /**
     * Any Pair matches, whatever it holds. This test cannot tell the header version from the
     * footer version.
     */
    override fun equalsItemViewType(item: Any): Boolean = item is Pair<*, *>

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<Pair<*, *>> {
        // The wrapped holder is built on the same itemView and does all the drawing. This one only
        // converts the pair.
        val rowHolder = delegate.getViewHolder(itemView, itemListener)
        return object : BaseViewHolder<Pair<*, *>>(getViewBinding(itemView), itemListener) {
            // toRow's casts run on every bind. The header's first element and the footer's first
            // element must be Strings, or bind throws. A second element that is not a String
            // becomes "".
            override fun bind(item: Pair<*, *>, position: Int) = rowHolder.bind(toRow(item), position)
        }
    }
}
