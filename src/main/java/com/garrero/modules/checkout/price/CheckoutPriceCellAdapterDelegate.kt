package com.garrero.modules.checkout.price

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemPriceCellBinding
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/**
 * Draws a [PriceCellUI] as a label and its amount. A tap on a row goes to the adapter's listener,
 * which decides what a cell type opens (checkout and the receipt show a promo's description).
 */
class CheckoutPriceCellAdapterDelegate : BaseAdapterDelegate<PriceCellUI>() {

    override fun getLayoutId(): Int = R.layout.item_price_cell

    override fun getViewBinding(itemView: View): ItemPriceCellBinding = ItemPriceCellBinding.bind(itemView)

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<PriceCellUI> =
        PriceCellViewHolder(getViewBinding(itemView), itemListener)

    override fun equalsItemViewType(item: Any): Boolean = item is PriceCellUI

    class PriceCellViewHolder(
        private val binding: ItemPriceCellBinding,
        private val itemListener: AdapterClickListener?
    ) : BaseViewHolder<PriceCellUI>(binding, itemListener) {

        override fun bind(item: PriceCellUI, position: Int) {
            binding.ipcTitle.text = item.title
            // A null price leaves the amount empty. It is set on every bind so a reused row never
            // keeps another cell's amount.
            binding.ipcPrice.text = item.price?.convertToCurrency() ?: ""
            // With no listener the rows are not clickable. The position is read at tap time, so a
            // row that moved reports where it is now.
            itemListener?.let { listener ->
                binding.root.setOnSafeClickListener { listener.onClick(it, bindingAdapterPosition) }
            }
        }
    }
}
