package com.garrero.modules.order.orderSummary

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemOrderSummaryBinding
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/**
 * One line of a bag or an order: quantity, name, then the size, the chosen modifiers (as the
 * server names them in `selections`, nested ones in parentheses) and the special instructions,
 * and the line price. A tap goes to the adapter's listener, when there is one.
 */
class ConfirmationOrderAdapterDelegate : BaseAdapterDelegate<ShoppingCartItem>() {

    override fun getLayoutId(): Int = R.layout.item_order_summary

    override fun getViewBinding(itemView: View): ItemOrderSummaryBinding = ItemOrderSummaryBinding.bind(itemView)

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<ShoppingCartItem> =
        OrderLineViewHolder(getViewBinding(itemView), itemListener)

    override fun equalsItemViewType(item: Any): Boolean = item is ShoppingCartItem

    class OrderLineViewHolder(
        private val binding: ItemOrderSummaryBinding,
        private val itemListener: AdapterClickListener?
    ) : BaseViewHolder<ShoppingCartItem>(binding, itemListener) {

        override fun bind(item: ShoppingCartItem, position: Int) {
            // A missing quantity shows as 1.
            binding.iosQuantity.text = "${item.quantity ?: 1}"
            binding.iosName.text = item.name.orEmpty()
            // The modifiers of all categories, in category order, each as one piece of text.
            val selections = item.modifierCategories.flatMap { it.selections }.map { selection ->
                // nestedModName is built once: building appends, so a rebind must not build again.
                if (selection.nestedModName.isEmpty()) selection.buildNestedModName()
                selection.nestedModName
            }
            // The details run in order: size, then modifiers, then instructions. A null size or
            // null instructions are dropped, and so are blank entries. For example, "Large",
            // "Extra cheese" and "No onions" give "Large, Extra cheese, No onions".
            val details = listOfNotNull(item.size) + selections + listOfNotNull(item.specialInstructions)
            binding.iosModifiers.text = details.filter { it.isNotBlank() }.joinToString(", ")
            // Hidden when nothing is left, so an item with no details takes no room.
            binding.iosModifiers.visibility = if (binding.iosModifiers.text.isEmpty()) View.GONE else View.VISIBLE
            // An item with no price shows an empty price, not a zero.
            binding.iosPrice.text = item.price?.convertToCurrency() ?: ""
            // The position is read when the row is tapped, so it stays right after the list
            // changes.
            itemListener?.let { listener ->
                binding.root.setOnSafeClickListener { listener.onClick(it, bindingAdapterPosition) }
            }
        }
    }
}
