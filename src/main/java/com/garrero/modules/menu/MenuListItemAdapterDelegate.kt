/*
 * Draws a single menu item row and reports taps on it to the adapter's click listener, passing the
 * row's position. Each bind rewrites every field and the click handler, so a recycled holder
 * carries nothing over from the item it showed before.
 */
package com.garrero.modules.menu

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemMenuListItemBinding
import com.zalrofen.models.MenuItemUI
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/**
 * A menu item row (item_menu_list_item): name, description, price and an image placeholder. A tap
 * is reported through the adapter's listener (onClick).
 */
class MenuListItemAdapterDelegate : BaseAdapterDelegate<MenuItemUI>() {
    override fun getLayoutId(): Int = R.layout.item_menu_list_item

    override fun equalsItemViewType(item: Any): Boolean = item is MenuItemUI

    override fun getViewBinding(itemView: View): ItemMenuListItemBinding = ItemMenuListItemBinding.bind(itemView)

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<MenuItemUI> =
        MenuItemViewHolder(getViewBinding(itemView), itemListener)

    inner class MenuItemViewHolder(
        private val binding: ItemMenuListItemBinding,
        private val itemListener: AdapterClickListener?
    ) : BaseViewHolder<MenuItemUI>(binding, itemListener) {

        override fun bind(item: MenuItemUI, position: Int) {
            binding.imliName.text = item.name
            binding.imliDescription.text = item.description
            // An empty description collapses its view, and a non-empty one makes it visible again
            // on a recycled holder that had hidden it.
            binding.imliDescription.visibility = if (item.description.isEmpty()) View.GONE else View.VISIBLE
            // totalPrice is shown through convertToCurrency rather than as a raw number.
            binding.imliPrice.text = item.totalPrice.convertToCurrency()
            // The handler is set again on each bind so that the position it captures is the one
            // this item now holds. With no listener a tap does nothing.
            binding.root.setOnSafeClickListener { itemListener?.onClick(it, position) }
        }
    }
}
