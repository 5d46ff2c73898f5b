/*
 * Shows the promos row of the menu list as a list of promo cards. Each carousel holder builds its
 * card adapter once, in init, and each bind only replaces the cards. A tap on a card goes from the
 * card holder's listener, with the card's position, to the carousel's listener. That listener
 * looks the card up and hands it to onCardClick.
 */
package com.garrero.modules.menu

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemMenuPromoCardBinding
import com.garrero.databinding.ItemPromosCarouselBinding
import com.garrero.models.CNMenuPromoCardModel
import com.garrero.models.CNMenuPromosCarouselModel
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/**
 * The promos carousel at the top of the menu list (item_promos_carousel): one card per promo;
 * [onCardClick] gets the tapped card.
 */
class MenuPromosCarouselAdapterDelegate(
    private val onCardClick: (CNMenuPromoCardModel<*>) -> Unit
) : BaseAdapterDelegate<CNMenuPromosCarouselModel<*>>() {
    override fun getLayoutId(): Int = R.layout.item_promos_carousel

    override fun equalsItemViewType(item: Any): Boolean = item is CNMenuPromosCarouselModel<*>

    override fun getViewBinding(itemView: View): ItemPromosCarouselBinding = ItemPromosCarouselBinding.bind(itemView)

    override fun getViewHolder(
        itemView: View,
        itemListener: AdapterClickListener?
    ): BaseViewHolder<CNMenuPromosCarouselModel<*>> = CarouselViewHolder(getViewBinding(itemView), itemListener)

    /**
     * binding is used only in init, so it stays a constructor parameter and is not kept as a
     * property.
     */
    inner class CarouselViewHolder(
        binding: ItemPromosCarouselBinding,
        itemListener: AdapterClickListener?
    ) : BaseViewHolder<CNMenuPromosCarouselModel<*>>(binding, itemListener) {

        // Uses lateinit because the click listener created in init refers to cards before the
        // assignment completes, and reads it only when a card is tapped.
        private lateinit var cards: NonPaginatedAdapterRecylerview<CNMenuPromoCardModel<*>>

        init {
            cards = NonPaginatedAdapterRecylerview(object : AdapterClickListener {
                override fun onClick(v: View, position: Int) {
                    cards.getItem(position)?.let(onCardClick)
                }
            }, PromoCardAdapterDelegate())
            // The root view of item_promos_carousel takes the adapter itself. This code sets no
            // layout manager.
            binding.root.adapter = cards
        }

        override fun bind(item: CNMenuPromosCarouselModel<*>, position: Int) {
            // The adapter from init is kept, and only its list is replaced when the holder is
            // recycled to another carousel row.
            cards.updateList(item.items)
        }
    }

    /** One promo card: its text and the "see more" action. */
    private class PromoCardAdapterDelegate : BaseAdapterDelegate<CNMenuPromoCardModel<*>>() {
        override fun getLayoutId(): Int = R.layout.item_menu_promo_card

        override fun equalsItemViewType(item: Any): Boolean = item is CNMenuPromoCardModel<*>

        override fun getViewBinding(itemView: View): ItemMenuPromoCardBinding = ItemMenuPromoCardBinding.bind(itemView)

        override fun getViewHolder(
            itemView: View,
            itemListener: AdapterClickListener?
        ): BaseViewHolder<CNMenuPromoCardModel<*>> {
            val binding = getViewBinding(itemView)
            return object : BaseViewHolder<CNMenuPromoCardModel<*>>(binding, itemListener) {
                override fun bind(item: CNMenuPromoCardModel<*>, position: Int) {
                    binding.impcTitle.text = item.title
                    binding.impcAction.text = item.actionText
                    // The handler is set again on each bind, so the reported position matches the
                    // card now shown. Without a listener a tap does nothing.
                    binding.root.setOnSafeClickListener { itemListener?.onClick(it, position) }
                }
            }
        }
    }
}
