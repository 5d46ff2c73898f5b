/*
 * Shows one unavailable cart item: the delegate claims ShoppingCartItem rows, and its holder fills
 * the quantity, the name and a details line built from the size and every named modifier
 * selection; the listener only goes to the base holder.
 */
package com.garrero.modules.checkout.itemExpiredDialog

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemUnavailableItemBinding
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/**
 * One item that can no longer be ordered (a reorder's "34006" warning): quantity, name, then its
 * size and the chosen modifiers as the server names them in `selections`. Display only.
 */
class ItemUnavailableAdapterDelegate : BaseAdapterDelegate<ShoppingCartItem>() {

    override fun getLayoutId(): Int = R.layout.item_unavailable_item

    override fun getViewBinding(itemView: View): ItemUnavailableItemBinding = ItemUnavailableItemBinding.bind(itemView)

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<ShoppingCartItem> =
        UnavailableItemViewHolder(getViewBinding(itemView), itemListener)

    override fun equalsItemViewType(item: Any): Boolean = item is ShoppingCartItem

    class UnavailableItemViewHolder(
        private val binding: ItemUnavailableItemBinding,
        itemListener: AdapterClickListener?
    ) : BaseViewHolder<ShoppingCartItem>(binding, itemListener) {

        override fun bind(item: ShoppingCartItem, position: Int) {
            // A missing quantity is shown as 1.
            binding.iuiQuantity.text = "${item.quantity ?: 1}"
            binding.iuiName.text = item.name.orEmpty()
            val selections = item.modifierCategories.flatMap { it.selections }.mapNotNull { it.name }
            // The size comes first, then the selections in category order, with blanks dropped:
            // size "Large" with selections "Bacon", "" and "Egg" gives "Large, Bacon, Egg".
            binding.iuiDetails.text = (listOfNotNull(item.size) + selections).filter { it.isNotBlank() }.joinToString(", ")
            // With no size and no named selections the text is empty and the line is hidden,
            // leaving no gap.
            binding.iuiDetails.visibility = if (binding.iuiDetails.text.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
