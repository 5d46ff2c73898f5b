/*
 * Binds one PaymentMethod per row of the card list: the delegate names the layout and binding and
 * claims only PaymentMethod items, and its view holder fills the row from the card and passes taps
 * on with the row's current position.
 */
package com.garrero.modules.navBarMenu.paymentMethod

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemPaymentMethodBinding
import com.zalrofen.models.PaymentMethod
import com.zalrofen.services.extensions.getLastFourFromCardNumber
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder
import com.zalrofen.services.utils.PaymentUtils

/**
 * One saved card: its brand icon, "card ending in", and a mark on the card with [selectedId].
 */
class PaymentMethodAdapterDelegate(private val selectedId: String?) : BaseAdapterDelegate<PaymentMethod>() {

    override fun getLayoutId(): Int = R.layout.item_payment_method

    override fun getViewBinding(itemView: View): ItemPaymentMethodBinding = ItemPaymentMethodBinding.bind(itemView)

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<PaymentMethod> =
        PaymentMethodViewHolder(getViewBinding(itemView), itemListener)

    override fun equalsItemViewType(item: Any): Boolean = item is PaymentMethod

    /**
     * Inner, so bind can read the delegate's selectedId; every holder made by one delegate marks
     * the same card.
     */
    inner class PaymentMethodViewHolder(
        private val binding: ItemPaymentMethodBinding,
        private val itemListener: AdapterClickListener?
    ) : BaseViewHolder<PaymentMethod>(binding, itemListener) {

        override fun bind(item: PaymentMethod, position: Int) {
            // A null cardType is passed to PaymentUtils.getCardIcon as "".
            binding.ipmImage.setImageResource(PaymentUtils.getCardIcon(item.cardType ?: ""))
            binding.ipmText.text = binding.root.context.getString(
                R.string.paymentMethod_card_ending_in, item.cardNumberEnding?.getLastFourFromCardNumber()
            )
            // The null check keeps a card without an id from matching when nothing is selected;
            // with both null, == alone would be true. INVISIBLE, not GONE, keeps the mark's space
            // so rows line up.
            binding.ipmCheck.visibility = if (selectedId != null && item.id == selectedId) View.VISIBLE else View.INVISIBLE
            // The position is read at tap time through bindingAdapterPosition, so it stays right
            // after rows move. With no listener, no tap handler is set.
            itemListener?.let { listener ->
                binding.root.setOnSafeClickListener { listener.onClick(it, bindingAdapterPosition) }
            }
        }
    }
}
