/*
 * Renders the special-instructions footer row of the menu item detail list as a read-only box that
 * forwards taps to the adapter listener. The delegate supplies the layout, binding and holder, and
 * the holder fills hint and text, then wires touch and click handlers that report the holder's
 * current adapter position.
 */
package com.garrero.modules.menu.item

import android.view.MotionEvent
import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemMenuItemDetailFooterBinding
import com.garrero.models.MenuItemDetailListItem
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

class MenuItemDetailFooterAdapterDelegate : BaseAdapterDelegate<MenuItemDetailListItem.SpecialInstructions>() {


    override fun getLayoutId() = R.layout.item_menu_item_detail_footer

    override fun getViewBinding(itemView: View) = ItemMenuItemDetailFooterBinding.bind(itemView)

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<MenuItemDetailListItem.SpecialInstructions> {

        return MenuItemDetailFooterViewHolder(getViewBinding(itemView), itemListener)
    }

    /**
     * Returns true for any item, so this delegate accepts whatever item it is asked about.
     */
    override fun equalsItemViewType(item: Any) = true


    inner class MenuItemDetailFooterViewHolder(

        private val binding : ItemMenuItemDetailFooterBinding,
        val itemListener: AdapterClickListener?

    ) : BaseViewHolder<MenuItemDetailListItem.SpecialInstructions>(binding, itemListener) {

        override fun bind(item: MenuItemDetailListItem.SpecialInstructions, position: Int) {

            binding.imidfEdittext.hint = item.hint

            // Empty text shows the default resource string, so "" shows that string while "no
            // onions" shows as is.
            binding.imidfEdittext.setText(item.text.ifEmpty {

                binding.root.context.getString(R.string.special_instruction_default)
            })

            // The handler returns true and so consumes every touch on the root; it calls the
            // listener only on ACTION_UP, so one tap gives one call.
            binding.root.setOnTouchListener { _, motionEvent ->

                if (motionEvent.action == MotionEvent.ACTION_UP)
                    // bindingAdapterPosition is read at tap time, not the bound position, so the
                    // call reflects where the row is now.
                    itemListener?.onClick(itemView, bindingAdapterPosition)

                true
            }

            binding.imidfEdittext.apply {

                setOnSafeClickListener {

                    itemListener?.onClick(itemView, bindingAdapterPosition)
                }

                // Without focus the keyboard does not open, so a tap reaches the click listener
                // instead of starting an edit.
                isFocusable = false  // can't type in box
            }

            binding.root.apply {

                setOnSafeClickListener {

                    itemListener?.onClick(itemView, bindingAdapterPosition)
                }
            }
        }
    }
}
