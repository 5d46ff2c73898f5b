/*
 * Renders one menu modifier group per list row: a header with the group's name and selection
 * limits, then a column of radio-button or checkbox cells, one per modifier. bind clears the
 * reused row. It then takes either a String title with a list of size options, or a
 * MenuModifierCategory with its modifiers, and stores that list in itemList so the cell listeners
 * can count and uncheck siblings. Each cell toggle writes isChecked back into the shared
 * MenuItemUIModifier objects, refreshes the header through setupHeader and reports the row through
 * updateItemView when a listener is present. Cells are built only after itemList is set, and each
 * listener is attached after the cell's initial check state, so building a row fires no callbacks.
 */
package com.garrero.modules.menu.item

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.core.view.children
import com.garrero.R
import com.garrero.databinding.ItemMenuItemBinding
import com.garrero.databinding.ItemMenuItemDetailCheckboxBinding
import com.garrero.databinding.ItemMenuItemDetailRadiobuttonBinding
import com.zalrofen.models.MenuItemUIModifier
import com.zalrofen.models.MenuModifierCategory
import com.zalrofen.services.extensions.capitalized
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

class MenuItemDetailAdapterDelegateOLD : BaseAdapterDelegate<Pair<*, *>>() {

    override fun getLayoutId(): Int = R.layout.item_menu_item

    /**
     * Matches on Pair alone, without checking element types; bind draws nothing for pairs whose
     * first element is neither a String nor a MenuModifierCategory, so such rows stay blank.
     */
    override fun equalsItemViewType(item: Any): Boolean = item is Pair<*, *>

    override fun getViewBinding(itemView: View): ItemMenuItemBinding = ItemMenuItemBinding.bind(itemView)

    /**
     * The inflated row is bound and wrapped together with the optional click listener, which cell
     * toggles later notify.
     */
    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<Pair<*, *>> {
        return MenuItemDetailViewHolder(getViewBinding(itemView), itemListener)
    }

    inner class MenuItemDetailViewHolder(private val binding: ItemMenuItemBinding, private val itemListener: AdapterClickListener?) : BaseViewHolder<Pair<*, *>>(binding, itemListener) {

        private var optionsLimit = Pair(0, 0)
        /**
         * Modifiers of the row last bound. Listeners count the checked entries in it and clear the
         * other entries' isChecked. In the String branch it is replaced only when the second
         * element is a List.
         */
        private var itemList: List<MenuItemUIModifier>? = null

        override fun bind(item: Pair<*, *>, position: Int) {
            binding.apply {
                // A recycled holder may still show a previous row, so the header text, the
                // required badge colour and state, and all cells are reset before anything is
                // drawn.
                imiHeaderTitle.text = ""
                imiRequiredFrame.isEnabled = false
                imiRequiredFrame.setCardBackgroundColor(itemView.context.getColor(R.color.PE1))
                imiRequiredText.isEnabled = false
                imiRequiredText.text = ""
                imiCellsFrame.removeAllViews()
            }
            when {
                // A String first element gives a plain title, with size options built as radio
                // cells against a default MenuModifierCategory.
                item.first is String -> {
                    setupHeader(item.first as String)
                    (item.second as? List<MenuItemUIModifier>)?.let {
                        itemList = it
                        setupSizeList(MenuModifierCategory(), it)
                    }
                }
                // itemList is assigned before the cells are built because their listeners read it.
                item.first is MenuModifierCategory -> {
                    itemList = item.second as? ArrayList<MenuItemUIModifier>
                    setupHeader(item.first as MenuModifierCategory)
                    setupMenuItemList(item as Pair<MenuModifierCategory, ArrayList<MenuItemUIModifier>>)
                }
                else -> {}
            }
        }

        private fun setupHeader(item: String) {
            binding.apply {
                imiRequiredFrame.visibility = View.INVISIBLE
                imiHeaderTitle.text = item.capitalized()
            }
        }

        /**
         * totalCheckedCount is the caller's count of selected modifiers after the change, and it
         * only matters while showError is set. Example: min 2, max 4, showError true and count 1
         * give the error colour, enabled text and the title "Name (Up to 4)".
         */
        private fun setupHeader(item: MenuModifierCategory, totalCheckedCount: Int = 0) {

            binding.apply {

                optionsLimit = Pair(item.minQuantity, item.maxQuantity)
                imiRequiredFrame.visibility = View.VISIBLE

                // Badge colour and text enabled state change only while showError is true. The
                // flag is cleared right after, so later toggles leave them as they are until bind
                // resets them to the neutral colour.
                if (item.showError) {
                    imiRequiredFrame.setCardBackgroundColor(if (totalCheckedCount >= item.minQuantity) itemView.context.getColor(R.color.PE1) else itemView.context.getColor(R.color.RE2))
                    imiRequiredText.isEnabled = totalCheckedCount < item.minQuantity
                    item.showError = false
                }

                if (item.minQuantity > 0) {
                    if (item.minQuantity == 1)
                        imiRequiredText.text = itemView.context.getString(R.string.required_menu_items)
                    else
                        imiRequiredText.text = String.format(itemView.context.getString(R.string.required_menuitem_with_param), item.minQuantity)

                    // The "Up to" suffix appears only when the cap is above one and differs from
                    // the minimum: min 1 max 3 shows it, min 2 max 2 does not.
                    if (item.maxQuantity > 1 && item.maxQuantity != item.minQuantity) {
                        imiHeaderTitle.text = "${item.name.capitalized()} (Up to ${item.maxQuantity})"
                    } else {
                        imiHeaderTitle.text = item.name.capitalized()
                    }
                } else {
                    imiHeaderTitle.text = item.name.capitalized()
                    // With no minimum, a positive cap shows the "up to" text. Min 0 and max 0
                    // means no limits, so the badge is hidden.
                    if (item.maxQuantity > 0) {
                        imiRequiredText.text = itemView.context.getString(R.string.upto_menu_items, item.maxQuantity)
                    } else {
                        imiRequiredFrame.visibility = View.INVISIBLE
                    }
                }

                // This is a one-shot attention pulse. Frame and text each shrink by 0.1, grow
                // back, shrink and grow again in four 300 ms steps chained through end actions,
                // about 1.2 s in all, with both views running at once. Scale ends where it started
                // because the deltas cancel.
                if (item.animate) {
                    imiRequiredFrame.animate()
                        ?.alphaBy(1f)
                        ?.scaleXBy(-.1f)?.scaleYBy(-.1f)
                        ?.setDuration(300)
                        ?.apply {
                            withEndAction {
                                imiRequiredFrame.animate()
                                    ?.scaleXBy(0.1f)?.scaleYBy(0.1f)
                                    ?.setDuration(300)
                                    ?.apply {
                                        withEndAction {
                                            imiRequiredFrame.animate()
                                                ?.scaleXBy(-.1f)?.scaleYBy(-.1f)
                                                ?.setDuration(300)
                                                ?.apply {
                                                    withEndAction {
                                                        imiRequiredFrame.animate()
                                                            ?.scaleXBy(0.1f)?.scaleYBy(0.1f)
                                                            ?.setDuration(300)
                                                            ?.apply { withEndAction { } }
                                                            ?.start()
                                                    }
                                                }
                                                ?.start()
                                        }
                                    }
                                    ?.start()
                            }
                        }
                    imiRequiredText.animate()
                        ?.alphaBy(1f)
                        ?.scaleXBy(-.1f)?.scaleYBy(-.1f)
                        ?.setDuration(300)
                        ?.apply {
                            withEndAction {
                                imiRequiredText.animate()
                                    ?.scaleXBy(0.1f)?.scaleYBy(0.1f)
                                    ?.setDuration(300)
                                    ?.apply {
                                        withEndAction {
                                            imiRequiredText.animate()
                                                ?.scaleXBy(-.1f)?.scaleYBy(-.1f)
                                                ?.setDuration(300)
                                                ?.apply {
                                                    withEndAction {
                                                        imiRequiredText.animate()
                                                            ?.scaleXBy(0.1f)?.scaleYBy(0.1f)
                                                            ?.setDuration(300)
                                                            ?.apply { withEndAction { } }
                                                            ?.start()
                                                    }
                                                }
                                                ?.start()
                                        }
                                    }
                                    ?.start()
                            }
                        }
                    // Clearing the flag stops the pulse from repeating when later toggles or
                    // rebinds redraw the header.
                    item.animate = false
                }
            }
        }

        /**
         * Size options get radio cells with no row-wide click handler, so only the button itself
         * toggles them.
         */
        private fun setupSizeList(menuModifierCategory: MenuModifierCategory, item: List<MenuItemUIModifier>) {
            binding.apply {
                imiCellsFrame.removeAllViews()
                item.forEach {
                    imiCellsFrame.addView(getRadioButtonForSizes(menuModifierCategory, it).root)
                }
            }
        }

        /**
         * Exactly one choice (min 1 and max 1) gets radio cells, and any other limits get
         * checkboxes. The pair is returned unchanged.
         */
        private fun setupMenuItemList(menuItemModel: Pair<MenuModifierCategory, ArrayList<MenuItemUIModifier>>): Pair<MenuModifierCategory, ArrayList<MenuItemUIModifier>> {
            binding.apply {
                imiCellsFrame.removeAllViews()
                if (menuItemModel.first.minQuantity == 1 && menuItemModel.first.maxQuantity == 1) {
                    menuItemModel.second.forEach {
                        imiCellsFrame.addView(getRadioButton(menuItemModel.first, it).root)
                    }
                } else {
                    menuItemModel.second.forEach {
                        imiCellsFrame.addView(getCheckbox(menuItemModel.first, it, menuItemModel.second).root)
                    }
                }
            }
            return menuItemModel
        }

        private fun getCheckbox(menuModifierCategory: MenuModifierCategory, item: MenuItemUIModifier, allItems: ArrayList<MenuItemUIModifier>): ItemMenuItemDetailCheckboxBinding {
            return ItemMenuItemDetailCheckboxBinding.inflate(LayoutInflater.from(itemView.context), binding.imiCellsFrame, false).apply {
                // The tag is the child count before this cell is added, which is its index in
                // imiCellsFrame because the frame was just emptied and cells are appended in
                // order. Listeners use it to tell this cell from its siblings.
                imidcCheckbox.tag = binding.imiCellsFrame.childCount
                imidcCheckbox.text = item.name
                // Initial state is set before the listener is attached, so building the row does
                // not fire it.
                imidcCheckbox.isChecked = item.isChecked
                // A null or zero price leaves the price text empty.
                imidcPrice.text = if ((item.price ?: 0.0) > 0.0) item.price?.convertToCurrency() else ""
                // Tapping anywhere on the row flips the checkbox, which fires the change listener
                // attached below.
                root.setOnSafeClickListener {
                    imidcCheckbox.isChecked = !imidcCheckbox.isChecked
                }
                imidcCheckbox.setOnCheckedChangeListener(checkBoxListener(menuModifierCategory, item))
            }
        }

        private fun checkBoxListener(menuModifierCategory: MenuModifierCategory, item: MenuItemUIModifier): CompoundButton.OnCheckedChangeListener {
            return CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                if (menuModifierCategory.minQuantity < 1 && menuModifierCategory.maxQuantity == 1) { // this is radio button, one selection at a time
                    // Siblings that are unchecked programmatically below are disabled first, so
                    // their own listeners skip this branch and do not recurse into one another.
                    if (buttonView.isEnabled) {
                        item.isChecked = isChecked
                        item.id?.let {
                            itemList?.filter { it.id != item.id }?.forEach { it.isChecked = false }
                            itemListener?.updateItemView(itemView)
                        }
                            .let { result -> // runs again when no listener was notified
                                if (result == null && item.id != null) {
                                    itemList?.filter { it.id != item.id }?.forEach { it.isChecked = false }
                                    itemListener?.updateItemView(itemView)
                                }
                            }
                        // Each child is re-bound as a checkbox cell, and every cell but the
                        // toggled one is unchecked while disabled and then re-enabled, so the
                        // views match the model entries cleared above.
                        binding.imiCellsFrame.children.mapNotNull { ItemMenuItemDetailCheckboxBinding.bind(it).imidcCheckbox }.filter { it.tag != buttonView.tag }.forEach {
                            it.isEnabled = false
                            it.isChecked = false
                            it.isEnabled = true
                        }
                        // The header is refreshed with a fixed count of 1, even when the tap
                        // unchecked the button.
                        if (menuModifierCategory.id != null) setupHeader(menuModifierCategory, 1)
                    }
                } else { // this is checkboxes, multiple selections
                    // The count is taken before item.isChecked changes, so it excludes the
                    // modifier being checked.
                    val itemsChecked = itemList?.filter { it.isChecked }?.size ?: 0
                    // A cap of 0 means unlimited. Example: with max 2 and 2 already checked,
                    // checking a third gives 2 >= 2, so the box is set back to unchecked, which
                    // calls this listener again with isChecked false.
                    if ((isChecked && itemsChecked >= menuModifierCategory.maxQuantity) && menuModifierCategory.maxQuantity != 0) {
                        buttonView.isChecked = false
                    } else {
                        when (isChecked) {
                            true -> {
                                // Example: with min 1, max 3 and one checked, checking another
                                // refreshes the header with 2.
                                setupHeader(menuModifierCategory, itemsChecked + 1)
                                item.isChecked = isChecked
                            }
                            false -> {
                                setupHeader(menuModifierCategory, itemsChecked - 1)
                                // The box is already unchecked, so this assignment fires no
                                // further callback.
                                buttonView.isChecked = false
                                item.isChecked = false
                            }
                        }
                    }
                    // The row is reported after every multi-select toggle, including rejected
                    // ones.
                    itemListener?.updateItemView(itemView)
                }
            }
        }

        private fun getRadioButtonForSizes(menuModifierCategory: MenuModifierCategory, item: MenuItemUIModifier): ItemMenuItemDetailRadiobuttonBinding {
            return ItemMenuItemDetailRadiobuttonBinding.inflate(LayoutInflater.from(itemView.context), binding.imiCellsFrame, false).apply {
                // Same index tag as the checkbox cells, used by radioButtonListener to skip the
                // toggled cell.
                imidrRadibutton.tag = binding.imiCellsFrame.childCount
                imidrRadibutton.text = item.name
                imidrRadibutton.isChecked = item.isChecked
                // A null or zero price leaves the price text empty.
                imidrPrice.text = if ((item.price ?: 0.0) > 0.0) item.price?.convertToCurrency() else ""
                imidrRadibutton.setOnCheckedChangeListener(radioButtonListener(menuModifierCategory, item))
            }
        }

        /**
         * Unlike size cells, the whole row toggles the button, so tapping a selected option
         * unchecks it.
         */
        private fun getRadioButton(menuModifierCategory: MenuModifierCategory, item: MenuItemUIModifier): ItemMenuItemDetailRadiobuttonBinding {
            return ItemMenuItemDetailRadiobuttonBinding.inflate(LayoutInflater.from(itemView.context), binding.imiCellsFrame, false).apply {
                imidrRadibutton.tag = binding.imiCellsFrame.childCount
                imidrRadibutton.text = item.name
                imidrRadibutton.isChecked = item.isChecked
                imidrPrice.text = if ((item.price ?: 0.0) > 0.0) item.price?.convertToCurrency() else ""
                root.setOnSafeClickListener {
                    imidrRadibutton.isChecked = !imidrRadibutton.isChecked
                }
                imidrRadibutton.setOnCheckedChangeListener(radioButtonListener(menuModifierCategory, item))
            }
        }

        /**
         * Shared by size and single-choice cells, with the same steps as the radio-style branch of
         * checkBoxListener: update the model, clear the other entries, uncheck sibling views while
         * they are disabled and refresh the header.
         */
        private fun radioButtonListener(menuModifierCategory: MenuModifierCategory, item: MenuItemUIModifier): CompoundButton.OnCheckedChangeListener {
            return CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isEnabled) {
                    item.isChecked = isChecked
                    item.id?.let {
                        itemList?.filter { it.id != item.id }?.forEach { it.isChecked = false }
                        itemListener?.updateItemView(itemView)
                    }
                        .let { result -> // runs again when no listener was notified
                            if (result == null && item.id != null) {
                                itemList?.filter { it.id != item.id }?.forEach { it.isChecked = false }
                                itemListener?.updateItemView(itemView)
                            }
                        }
                    // Every child is bound as a radio cell. This matches the frame's contents
                    // because setupSizeList and setupMenuItemList each fill it with radio cells
                    // only.
                    binding.imiCellsFrame.children.mapNotNull { ItemMenuItemDetailRadiobuttonBinding.bind(it).imidrRadibutton }.filter { it.tag != buttonView.tag }.forEach {
                        it.isEnabled = false
                        it.isChecked = false
                        it.isEnabled = true
                    }
                    // The header is refreshed with a fixed count of 1, and only when the category
                    // has an id.
                    if (menuModifierCategory.id != null) setupHeader(menuModifierCategory, 1)
                }
            }
        }
    }
}
