package com.garrero.modules.menu

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemNavBarBinding
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/** One category of the menu's category bar: its name and the position of its header in the menu list. */
data class MenuCategoryTab(val name: String, val listPosition: Int, val isSelected: Boolean = false)

/**
 * A category of the category bar (item_nav_bar); the current one is drawn in the accent colour. A
 * tap is reported through the adapter's listener (onClick).
 */
class MenuCategoryBarAdapterDelegate : BaseAdapterDelegate<MenuCategoryTab>() {
    override fun getLayoutId(): Int = R.layout.item_nav_bar

    override fun equalsItemViewType(item: Any): Boolean = item is MenuCategoryTab

    override fun getViewBinding(itemView: View): ItemNavBarBinding = ItemNavBarBinding.bind(itemView)

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<MenuCategoryTab> =
        TabViewHolder(getViewBinding(itemView), itemListener)

    inner class TabViewHolder(
        private val binding: ItemNavBarBinding,
        private val itemListener: AdapterClickListener?
    ) : BaseViewHolder<MenuCategoryTab>(binding, itemListener) {

        override fun bind(item: MenuCategoryTab, position: Int) {
            binding.inbText.text = item.name
            // Selection and colour are set on every bind so a reused tab never keeps another tab's
            // look.
            binding.inbText.isSelected = item.isSelected
            binding.inbText.setTextColor(
                binding.root.resources.getColor(if (item.isSelected) R.color.accent_primary else R.color.text_secondary, null)
            )
            // The position passed is the one given at bind time. With no listener a tap does
            // nothing.
            binding.root.setOnSafeClickListener { itemListener?.onClick(it, position) }
        }
    }
}
