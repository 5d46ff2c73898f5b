/*
 * Draws the category header rows of the menu list from one layout for both header kinds. Only the
 * title text and its size differ between them. The companion's isHeader and headerTitle work on
 * any item, so code outside a view holder can test and label rows with the same rules.
 */
package com.garrero.modules.menu

import android.view.View
import android.util.TypedValue
import com.garrero.R
import com.garrero.databinding.ItemMenuHeaderDefaultBinding
import com.garrero.models.DefaultHeaderData
import com.garrero.models.FocusedHeaderData
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/**
 * A category header of the menu list (item_menu_header_default): [DefaultHeaderData], or the larger
 * [FocusedHeaderData] that opens the first section.
 */
class MenuHeaderAdapterDelegate : BaseAdapterDelegate<Any>() {
    override fun getLayoutId(): Int = R.layout.item_menu_header_default

    /**
     * Answers true for either header kind, the same test as isHeader, so one delegate and one
     * layout serve both.
     */
    override fun equalsItemViewType(item: Any): Boolean = isHeader(item)

    override fun getViewBinding(itemView: View): ItemMenuHeaderDefaultBinding = ItemMenuHeaderDefaultBinding.bind(itemView)

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<Any> =
        HeaderViewHolder(getViewBinding(itemView), itemListener)

    inner class HeaderViewHolder(
        private val binding: ItemMenuHeaderDefaultBinding,
        itemListener: AdapterClickListener?
    ) : BaseViewHolder<Any>(binding, itemListener) {

        override fun bind(item: Any, position: Int) {
            binding.imhTitle.text = headerTitle(item)
            // The size is set on every bind, so a recycled holder that last showed a focused
            // header goes back to the title size for a default header.
            val size = if (item is FocusedHeaderData) R.dimen.menu_header_focused_text_size else R.dimen.text_size_title
            // getDimension already returns pixels for the screen's density, so COMPLEX_UNIT_PX
            // applies the value unchanged, where an SP unit would scale it a second time.
            binding.imhTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.root.resources.getDimension(size))
        }
    }

    companion object {
        /**
         * Null and every other type give false.
         */
        fun isHeader(item: Any?): Boolean = item is DefaultHeaderData || item is FocusedHeaderData

        /** The category name of a header row, "" for any other row. */
        fun headerTitle(item: Any?): String = when (item) {
            is DefaultHeaderData -> item.category.name
            is FocusedHeaderData -> item.category.name
            else -> null
        }.orEmpty()
    }
}
