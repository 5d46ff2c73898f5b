/*
 * Shows one tip choice in a list: the delegate supplies the layout, the binding and the holder for
 * TipOption items, and bind sets the label, the selected state and the text colour, then forwards
 * taps with the row's current adapter position.
 */
package com.garrero.modules.checkout

import android.view.View
import androidx.core.content.ContextCompat
import com.garrero.R
import com.garrero.databinding.ItemTipOptionBinding
import com.zalrofen.models.TipOption
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder
import kotlin.math.roundToInt

/**
 * One tip choice of checkout: its rate ("15%") or, without a rate, its amount; the current tip is
 * shown selected. A tap goes to the adapter's listener.
 */
class TipOptionAdapterDelegate : BaseAdapterDelegate<TipOption>() {

    override fun getLayoutId(): Int = R.layout.item_tip_option

    override fun getViewBinding(itemView: View): ItemTipOptionBinding = ItemTipOptionBinding.bind(itemView)

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<TipOption> =
        TipOptionViewHolder(getViewBinding(itemView), itemListener)

    override fun equalsItemViewType(item: Any): Boolean = item is TipOption

    class TipOptionViewHolder(
        private val binding: ItemTipOptionBinding,
        private val itemListener: AdapterClickListener?
    ) : BaseViewHolder<TipOption>(binding, itemListener) {

        override fun bind(item: TipOption, position: Int) {
            val context = binding.root.context
            // A positive rate wins over the amount: 0.125 becomes 12.5, which roundToInt rounds to
            // 13; a rate of 0.0 or below shows the amount as currency instead.
            binding.itipText.text = if (item.rate > 0.0) {
                context.getString(R.string.checkout_tip_percent, (item.rate * 100).roundToInt())
            } else {
                item.amount.convertToCurrency()
            }
            // The selected state and the colour both follow isCurrentTip, so a recycled row loses
            // the highlight when it is bound to another option.
            binding.itipText.isSelected = item.isCurrentTip
            binding.itipText.setTextColor(
                ContextCompat.getColor(context, if (item.isCurrentTip) R.color.text_on_accent else R.color.text_primary)
            )
            // The position is read when the tap happens, not captured at bind time, so a row that
            // moved since binding still reports its current place.
            itemListener?.let { listener ->
                binding.root.setOnSafeClickListener { listener.onClick(it, bindingAdapterPosition) }
            }
        }
    }
}
