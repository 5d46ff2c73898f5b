/*
 * Shows the order-again row as a horizontal list nested inside the menu list. Each carousel holder
 * builds its own card adapter and layout manager once, in init, and each bind only swaps in the
 * carousel's cards. A tap on a card reaches the card holder's listener with the card's position.
 * The carousel's listener then looks the card up in its adapter and passes it to onCardClick.
 */
package com.garrero.modules.menu

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.ItemMenuCarouselBinding
import com.garrero.databinding.ItemMenuOrderAgainCardBinding
import com.garrero.models.CNMenuOrderAgainCardModel
import com.garrero.models.CNMenuOrderAgainCarouselModel
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/**
 * The order-again carousel of the menu list (item_menu_carousel): one card per past item;
 * [onCardClick] gets the tapped card.
 */
class MenuOrderAgainCarouselAdapterDelegate(
    private val onCardClick: (CNMenuOrderAgainCardModel<*>) -> Unit
) : BaseAdapterDelegate<CNMenuOrderAgainCarouselModel<*>>() {
    override fun getLayoutId(): Int = R.layout.item_menu_carousel

    override fun equalsItemViewType(item: Any): Boolean = item is CNMenuOrderAgainCarouselModel<*>

    override fun getViewBinding(itemView: View): ItemMenuCarouselBinding = ItemMenuCarouselBinding.bind(itemView)

    override fun getViewHolder(
        itemView: View,
        itemListener: AdapterClickListener?
    ): BaseViewHolder<CNMenuOrderAgainCarouselModel<*>> = CarouselViewHolder(getViewBinding(itemView), itemListener)

    inner class CarouselViewHolder(
        private val binding: ItemMenuCarouselBinding,
        itemListener: AdapterClickListener?
    ) : BaseViewHolder<CNMenuOrderAgainCarouselModel<*>>(binding, itemListener) {

        // Uses lateinit because the click listener built in init names cards before the assignment
        // finishes. The listener reads it only at click time, after init has set it.
        private lateinit var cards: NonPaginatedAdapterRecylerview<CNMenuOrderAgainCardModel<*>>

        init {
            cards = NonPaginatedAdapterRecylerview(object : AdapterClickListener {
                override fun onClick(v: View, position: Int) {
                    // When getItem gives null for the position, ?.let skips the call and
                    // onCardClick is not invoked.
                    cards.getItem(position)?.let(onCardClick)
                }
            }, OrderAgainCardAdapterDelegate())
            // Scrolls horizontally and is not reversed, so the first card sits at the start.
            binding.imoacList.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            binding.imoacList.adapter = cards
        }

        override fun bind(item: CNMenuOrderAgainCarouselModel<*>, position: Int) {
            // Only the list changes here. The adapter and layout manager from init stay with the
            // holder as it is recycled to other carousel rows.
            cards.updateList(item.items)
        }
    }

    /** One order-again card: item, chosen options, price and when it was last ordered. */
    private class OrderAgainCardAdapterDelegate : BaseAdapterDelegate<CNMenuOrderAgainCardModel<*>>() {
        override fun getLayoutId(): Int = R.layout.item_menu_order_again_card

        override fun equalsItemViewType(item: Any): Boolean = item is CNMenuOrderAgainCardModel<*>

        override fun getViewBinding(itemView: View): ItemMenuOrderAgainCardBinding =
            ItemMenuOrderAgainCardBinding.bind(itemView)

        override fun getViewHolder(
            itemView: View,
            itemListener: AdapterClickListener?
        ): BaseViewHolder<CNMenuOrderAgainCardModel<*>> {
            val binding = getViewBinding(itemView)
            // The anonymous holder captures the local binding, so bind writes to the views of the
            // card it was created for.
            return object : BaseViewHolder<CNMenuOrderAgainCardModel<*>>(binding, itemListener) {
                override fun bind(item: CNMenuOrderAgainCardModel<*>, position: Int) {
                    binding.imoacTitle.text = item.title
                    binding.imoacSubtitle.text = item.subtitle
                    // An empty subtitle collapses its view, and a later card with a subtitle shows
                    // it again.
                    binding.imoacSubtitle.visibility = if (item.subtitle.isEmpty()) View.GONE else View.VISIBLE
                    // price is shown as the text it already holds, with no currency conversion
                    // here.
                    binding.imoacPrice.text = item.price
                    binding.imoacLastOrdered.text = item.lastOrderedAtText
                    // The position is captured anew on each bind and goes to the carousel's
                    // listener, which turns it back into a card.
                    binding.root.setOnSafeClickListener { itemListener?.onClick(it, position) }
                }
            }
        }
    }
}
