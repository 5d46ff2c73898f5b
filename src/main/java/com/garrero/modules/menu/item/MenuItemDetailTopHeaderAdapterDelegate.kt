/*
 * Renders the header row of the menu item detail list: the item's name, plus its description when
 * one is given. The delegate matches only Header items, and its holder fills the title and body,
 * making the whole row clickable when a listener is present.
 */
package com.garrero.modules.menu.item

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemMenuItemDetailTopheaderBinding
import com.garrero.models.MenuItemDetailListItem
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

class MenuItemDetailTopHeaderAdapterDelegate : BaseAdapterDelegate<MenuItemDetailListItem.Header>() {


    override fun getLayoutId() = R.layout.item_menu_item_detail_topheader

    override fun getViewBinding(itemView: View) = ItemMenuItemDetailTopheaderBinding.bind(itemView)

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<MenuItemDetailListItem.Header> {

        return MenuItemDetailTopHeaderViewHolder(getViewBinding(itemView), itemListener)
    }

    /**
     * Matches by type, unlike the footer delegate, which accepts every item.
     */
    override fun equalsItemViewType(item: Any) = item is MenuItemDetailListItem.Header


    inner class MenuItemDetailTopHeaderViewHolder(

        private val binding : ItemMenuItemDetailTopheaderBinding,
        val itemListener: AdapterClickListener?

    ) : BaseViewHolder<MenuItemDetailListItem.Header>(binding, itemListener) {

        override fun bind(item: MenuItemDetailListItem.Header, position: Int) {

            binding.imidthTitle.text = item.name

            // An empty description hides the body; a non-empty one shows it again on a recycled
            // holder.
            if (item.description.isNotEmpty()) {
                binding.imidthBody.text = item.description
                binding.imidthBody.visibility = View.VISIBLE
            } else
                binding.imidthBody.visibility = View.GONE

            itemListener?.let { // clickable only when a listener is set

                binding.root.setOnSafeClickListener {

                    // Reports the root view and the position read at click time, so the call stays
                    // correct after rows move.
                    itemListener.onClick(binding.root, bindingAdapterPosition)
                }
            }
        }
    }
}
