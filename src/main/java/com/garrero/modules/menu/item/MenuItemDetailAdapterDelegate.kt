/*
 * Renders a menu item's size and modifier sections as list rows, each row being a header plus one
 * radio button or checkbox per modifier. The delegate claims only ModifierSection and SizeSection
 * items and hands each to MenuItemDetailViewHolder, which clears the recycled row and then builds
 * the header and the option rows. Selection state lives on the shared MenuItemUIModifierCategory
 * and MenuItemUIModifier objects, which the check listeners change directly before reporting
 * through the constructor callbacks. Row listeners assume that the child index in imiCellsFrame
 * equals the modifier's index in modifierList, so each row is added in list order into a cleared
 * frame.
 */
package com.garrero.modules.menu.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.children
import com.garrero.R
import com.garrero.databinding.ItemMenuItemBinding
import com.garrero.databinding.ItemMenuItemDetailCheckboxBinding
import com.garrero.databinding.ItemMenuItemDetailRadiobuttonBinding
import com.garrero.models.MenuItemDetailListItem
import com.zalrofen.models.MenuItemUIModifier
import com.zalrofen.models.MenuItemUIModifierCategory
import com.zalrofen.services.extensions.capitalized
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.enableUnderline
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/**
 * Constructor
 * @param onModifierUpdated A function that executes when a single Modifier has been updated.
 * Called primarily when a option has been selected.
 * @param onNavigateToNestedModifier A function that executes to navigate to the next nested menu item
 * referenced by a selected [MenuItemUIModifier].
 */
class MenuItemDetailAdapterDelegate(
    private val onModifierUpdated: ((category: MenuItemUIModifierCategory, modifier: MenuItemUIModifier, modifierPosition: Int) -> Unit),
    private val onNavigateToNestedModifier: ((category: MenuItemUIModifierCategory, modifier: MenuItemUIModifier, modifierPosition: Int) -> Unit),
    val onModifierEditOptionsClick: ((category: MenuItemUIModifierCategory, modifier: MenuItemUIModifier, modifierPosition: Int) -> Unit),
) : BaseAdapterDelegate<MenuItemDetailListItem>() {

    /**
     * Only section items are drawn by this delegate; Header and SpecialInstructions items return
     * false here and are left to other delegates.
     */
    override fun equalsItemViewType(item: Any): Boolean {
        return item is MenuItemDetailListItem.ModifierSection || item is MenuItemDetailListItem.SizeSection
    }

    override fun getLayoutId(): Int {
        return R.layout.item_menu_item
    }

    override fun getViewBinding(itemView: View): ItemMenuItemBinding {
        return ItemMenuItemBinding.bind(itemView)
    }

    /**
     * The binding is created from the inflated item view, and the click listener is passed through
     * so the base holder can keep it.
     */
    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<MenuItemDetailListItem> {
        return MenuItemDetailViewHolder(getViewBinding(itemView), itemListener)
    }

    inner class MenuItemDetailViewHolder(
        private val binding: ItemMenuItemBinding,
        private val itemListener: AdapterClickListener?
    ) : BaseViewHolder<MenuItemDetailListItem>(binding, itemListener) {

        /**
         * Recycled holders keep the previous section's text and option rows, so all of them are
         * reset before the section-specific setup runs.
         */
        override fun bind(item: MenuItemDetailListItem, position: Int) {
            binding.apply {
                imiHeaderTitle.text = ""
                imiRequiredFrame.isEnabled = false
                imiRequiredText.text = ""
                // Emptying the frame keeps child indices aligned with modifier indices for the
                // rows added next.
                imiCellsFrame.removeAllViews()

                when (item) {
                    is MenuItemDetailListItem.SizeSection -> {
                        setupHeader(item.category)
                        setupSizeList(item.category)
                    }
                    is MenuItemDetailListItem.ModifierSection -> {
                        setupHeader(item.category)
                        setupModifierSectionList(item.category)
                    }
                    is MenuItemDetailListItem.Header, is MenuItemDetailListItem.SpecialInstructions -> {}
                }
            }
        }

        /**
         * Handles header populating.
         * @param category A [MenuItemUIModifierCategory] used to populate the header.
         */
        private fun setupHeader(category: MenuItemUIModifierCategory) {
            // The badge is shown by default here; it is hidden again only when the category has
            // neither a minimum nor a maximum.
            binding.apply {
                imiRequiredFrame.visibility = View.VISIBLE

                // The error colouring appears once: showError is cleared as soon as it is drawn,
                // so the next rebind falls back to the normal colour unless the flag is set again.
                if (category.showError && category.hasUnfilledModifiers) {
                    imiRequiredFrame.setCardBackgroundColor(itemView.context.getColor(R.color.RE2))
                    imiRequiredText.isEnabled = true
                    category.showError = false
                } else {
                    imiRequiredText.isEnabled = false
                    imiRequiredFrame.setCardBackgroundColor(itemView.context.getColor(R.color.PE1))
                }

                // Worked cases: min 1 and max 3 shows the plain required text with the title
                // "Sauces (Up to 3)"; min 2 and max 2 shows the formatted required text with 2 and
                // only the name as title; min 0 and max 4 shows the up-to text with 4; min 0 and
                // max 0 leaves only the title.
                if (category.minQuantity > 0) {
                    if (category.minQuantity == 1) {
                        imiRequiredText.text = itemView.context.getString(R.string.required_menu_items)
                    } else {
                        imiRequiredText.text = String.format(itemView.context.getString(R.string.required_menuitem_with_param), category.minQuantity)
                    }

                    // A maximum equal to the minimum, or of 1, already follows from the required
                    // text, so the title adds no limit in those cases.
                    if (category.maxQuantity > 1 && category.maxQuantity != category.minQuantity) {
                        imiHeaderTitle.text = "${category.name.capitalized()} (Up to ${category.maxQuantity})"
                    } else {
                        imiHeaderTitle.text = category.name.capitalized()
                    }
                } else {
                    imiHeaderTitle.text = category.name.capitalized()

                    if (category.maxQuantity > 0) {
                        imiRequiredText.text = itemView.context.getString(R.string.upto_menu_items, category.maxQuantity)
                    } else {
                        // INVISIBLE rather than GONE keeps the badge's space in the layout, so
                        // header height stays the same across sections.
                        imiRequiredFrame.visibility = View.INVISIBLE
                    }
                }

                // The pulse runs four 300 ms steps, shrinking by 0.1, growing back, shrinking and
                // growing again, for about 1.2 seconds; the badge and its text run the same
                // sequence side by side.
                if (category.animate) {
                    imiRequiredFrame.animate()
                        ?.alphaBy(1.0f)
                        ?.scaleXBy(-0.1f)
                        ?.scaleYBy(-0.1f)
                        ?.setDuration(300L)
                        ?.withEndAction {
                            imiRequiredFrame.animate()
                                ?.scaleXBy(0.1f)
                                ?.scaleYBy(0.1f)
                                ?.setDuration(300L)
                                ?.withEndAction {
                                    imiRequiredFrame.animate()
                                        ?.scaleXBy(-0.1f)
                                        ?.scaleYBy(-0.1f)
                                        ?.setDuration(300L)
                                        ?.withEndAction {
                                            imiRequiredFrame.animate()
                                                ?.scaleXBy(0.1f)
                                                ?.scaleYBy(0.1f)
                                                ?.setDuration(300L)
                                                ?.withEndAction {
                                                }
                                                ?.start()
                                        }
                                        ?.start()
                                }
                                ?.start()
                        }
                    // The text follows the same steps as the frame so both scale together.
                    imiRequiredText.animate()
                        ?.alphaBy(1.0f)
                        ?.scaleXBy(-0.1f)
                        ?.scaleYBy(-0.1f)
                        ?.setDuration(300L)
                        ?.withEndAction {
                            imiRequiredText.animate()
                                ?.scaleXBy(0.1f)
                                ?.scaleYBy(0.1f)
                                ?.setDuration(300L)
                                ?.withEndAction {
                                    imiRequiredText.animate()
                                        ?.scaleXBy(-0.1f)
                                        ?.scaleYBy(-0.1f)
                                        ?.setDuration(300L)
                                        ?.withEndAction {
                                            imiRequiredText.animate()
                                                ?.scaleXBy(0.1f)
                                                ?.scaleYBy(0.1f)
                                                ?.setDuration(300L)
                                                ?.withEndAction {
                                                }
                                                ?.start()
                                        }
                                        ?.start()
                                }
                                ?.start()
                        }
                    // Clearing the flag stops the pulse from replaying each time this category's
                    // row is bound again.
                    category.animate = false
                }
            }
        }

        /**
         * Handles sizes list population.
         * @param category A [MenuItemUIModifierCategory] used to populate the list.
         */
        private fun setupSizeList(category: MenuItemUIModifierCategory) {
            // Size sections always use radio rows, whatever the category's quantity limits.
            binding.apply {
                imiCellsFrame.removeAllViews()

                // The counter matches each row's position in modifierList and, since the frame was
                // emptied just before, its child index too.
                var modifierIndex = 0

                category.modifierList.forEach { modifier ->
                    imiCellsFrame.addView(getRadioButton(category, modifier, modifierIndex).root)
                    modifierIndex += 1
                }
            }
        }

        /**
         * Handles generic modifiers list population.
         * @param category A [MenuItemUIModifierCategory] used to populate the list.
         */
        private fun setupModifierSectionList(category: MenuItemUIModifierCategory) {
            binding.apply {
                imiCellsFrame.removeAllViews()

                var modifierIndex = 0

                // Only an exactly-one rule gets radio rows; any other pair, such as min 0 and max
                // 1, gets checkboxes, with the limit enforced in checkBoxListener.
                if (category.minQuantity == 1 && category.maxQuantity == 1) {
                    category.modifierList.forEach { modifier ->
                        imiCellsFrame.addView(getRadioButton(category, modifier, modifierIndex).root)
                        modifierIndex += 1
                    }
                } else {
                    category.modifierList.forEach { modifier ->
                        imiCellsFrame.addView(getCheckbox(category, modifier, modifierIndex).root)
                        modifierIndex += 1
                    }
                }
            }
        }

        /**
         * Retrieves an item_menu_item_detail_checkbox row based on a [MenuItemUIModifier]
         * @param category The containing Modifier Category.
         * @param modifier The target Modifier.
         * @param modifierIndex The Modifier's index within the Modifier Category
         * @return A row for a Modifier/Size selector.
         */
        private fun getCheckbox(
            category: MenuItemUIModifierCategory, modifier: MenuItemUIModifier, modifierIndex: Int
        ): ItemMenuItemDetailCheckboxBinding {
            // Inflating with attachToRoot false uses the frame's layout params without adding the
            // row; the caller adds it.
            return ItemMenuItemDetailCheckboxBinding.inflate(
                LayoutInflater.from(itemView.context), binding.imiCellsFrame, false
            ).apply {
                // childCount is read before the row is added, so for row 0 the tag is 0, equal to
                // modifierIndex.
                imidcCheckbox.tag = binding.imiCellsFrame.childCount
                imidcCheckbox.isChecked = modifier.isChecked
                imidcName.text = modifier.name
                // A null price counts as 0.0, so free and unpriced modifiers both show an empty
                // price.
                imidcPrice.text = if ((modifier.price ?: 0.0) > 0.0) {
                    modifier.price?.convertToCurrency()
                } else {
                    ""
                }

                // If the modifier is not checked, and it has nested modifiers, display the "caret"
                // indicating it may be selected.
                imidcCaret.visibility = if (modifier.isChecked || !modifier.hasNestedModifiers) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                // Tapping anywhere on the row flips the checkbox, which fires the listener set
                // below, so row taps and checkbox taps follow the same path.
                imidcModifier.setOnSafeClickListener {
                    if (imidcCheckbox.isChecked) {
                        imidcCheckbox.isChecked = false
                    } else {
                        imidcCheckbox.isChecked = true

                        if (!modifier.hasNestedModifiers) {
                            imidcCheckbox.isEnabled = false
                            imidcCheckbox.isEnabled = true
                        }
                    }
                }

                // The listener is attached only after the initial isChecked is set from the model,
                // so building the row does not call back or change the model.
                imidcCheckbox.setOnCheckedChangeListener(checkBoxListener(category, modifier, modifierIndex))

                // When nested choices exist, their names are joined with ", " under the modifier,
                // and both the edit link and the banner open the same edit callback.
                val selectedNestedModifierNamesList: List<String> = modifier.getSelectedNestedModifierNamesList()
                if (selectedNestedModifierNamesList.isEmpty()) {
                    imidcSelectedNestedModifiers.visibility = View.GONE
                    imidcEditOptions.visibility = View.GONE
                } else {
                    imidcSelectedNestedModifiers.visibility = View.VISIBLE
                    imidcSelectedNestedModifiers.text = selectedNestedModifierNamesList.joinToString()
                    imidcEditOptions.visibility = View.VISIBLE
                    imidcEditOptions.enableUnderline()
                    imidcEditOptions.setOnSafeClickListener {
                        onModifierEditOptionsClick(category, modifier, modifierIndex)
                    }
                    imidcNestedModifierBanner.setOnSafeClickListener {
                        onModifierEditOptionsClick(category, modifier, modifierIndex)
                    }
                }
            }
        }

        /**
         * Retrieves the OnCheckedChangeListener to assign to an [ItemMenuItemDetailCheckboxBinding]'s checkbox.
         * @param category The containing Modifier Category.
         * @param modifier The target Modifier.
         * @param modifierIndex The Modifier's index within the Modifier Category
         * @return An OnCheckedChangeListener
         */
        private fun checkBoxListener(
            category: MenuItemUIModifierCategory, modifier: MenuItemUIModifier, modifierIndex: Int
        ): CompoundButton.OnCheckedChangeListener {
            // The isEnabled check is what makes silent resets work: code that needs to change the
            // checked state without running this logic disables the button, sets isChecked and
            // re-enables it.
            return CompoundButton.OnCheckedChangeListener { button, checked ->
                // Check to see if the modifier is enabled to modify it.
                if (button.isEnabled) {
                    if (checked) {
                        // We're at the max! Uncheck and return.
                        if (category.maxQuantity > 0 && category.maxQuantity <= category.modifierList.filter { otherModifier -> otherModifier.isChecked }.size) {
                            button.isEnabled = false; button.isChecked = false; button.isEnabled = true
                            return@OnCheckedChangeListener
                        }
                        // If the modifier has nested modifiers, forward to the nested modifier screen.
                        if (modifier.hasNestedModifiers) {
                            // A modifier with nested options is not checked here; the box is reset
                            // and navigation is left to decide the selection.
                            button.isEnabled = false; button.isChecked = false; button.isEnabled = true
                            onNavigateToNestedModifier(category, modifier, modifierIndex)
                        }
                        // Otherwise, we just check the modifier.
                        else {
                            modifier.isChecked = true
                            // Redrawing the header lets the required badge reflect the new
                            // selection count, for example dropping the error colour once the
                            // minimum is met.
                            setupHeader(category)
                            onModifierUpdated(category, modifier, modifierIndex)
                        }
                    }
                    // Unchecking, remove nested checkboxes
                    else {
                        // uncheck is called on the modifier itself rather than setting isChecked
                        // to false, so any nested selections it holds go with it.
                        modifier.uncheck()

                        if (modifier.hasNestedModifiers) {
                            // The row is found by child position, which relies on child index
                            // equal to modifierIndex; it hides the nested summary and edit link
                            // that the unchecked modifier no longer has.
                            ItemMenuItemDetailCheckboxBinding.bind(binding.imiCellsFrame.children.elementAt(modifierIndex)).apply {
                                imidcSelectedNestedModifiers.visibility = View.GONE
                                imidcEditOptions.visibility = View.GONE
                            }
                        }

                        setupHeader(category)
                        onModifierUpdated(category, modifier, modifierIndex)
                    }
                }
            }
        }

        /**
         * Retrieves an item_menu_item_detail_radiobutton row based on a [MenuItemUIModifier]
         * @param category The containing Modifier Category.
         * @param modifier The target Modifier.
         * @param modifierIndex The Modifier's index within the Modifier Category
         * @return A row for a Modifier/Size selector.
         */
        private fun getRadioButton(
            category: MenuItemUIModifierCategory, modifier: MenuItemUIModifier, modifierIndex: Int
        ): ItemMenuItemDetailRadiobuttonBinding {
            // Built in the same way as the checkbox row; the tag again equals modifierIndex
            // because the row is not yet added.
            return ItemMenuItemDetailRadiobuttonBinding.inflate(
                LayoutInflater.from(itemView.context), binding.imiCellsFrame, false
            ).apply {
                imidrRadibutton.tag = binding.imiCellsFrame.childCount
                imidrRadibutton.isChecked = modifier.isChecked
                imidrName.text = modifier.name
                imidrPrice.text = if ((modifier.price ?: 0.0) > 0.0) {
                    modifier.price?.convertToCurrency()
                } else {
                    ""
                }

                // If the modifier is not checked, and it has nested modifiers, display the "caret"
                // indicating it may be selected.
                imidrCaret.visibility = if (modifier.isChecked || !modifier.hasNestedModifiers) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                // A tap on an unchecked row checks it, which runs the listener while enabled; a
                // tap on an already checked row is reapplied while disabled, so the listener
                // ignores it.
                imidrModifier.setOnSafeClickListener {
                    if (imidrRadibutton.isChecked && imidrRadibutton.isEnabled) {
                        imidrRadibutton.isEnabled = false
                        imidrRadibutton.isChecked = true
                        imidrRadibutton.isEnabled = true
                    } else if (!imidrRadibutton.isChecked) {
                        imidrRadibutton.isChecked = true
                        imidrRadibutton.isEnabled = false
                        imidrRadibutton.isEnabled = true
                    }
                }

                // As with checkboxes, the listener comes after the initial state so building the
                // row does not report a selection.
                imidrRadibutton.setOnCheckedChangeListener(radioButtonListener(category, modifier, modifierIndex))

                // The nested summary and edit actions are wired only when names exist; otherwise
                // both views stay hidden.
                val selectedNestedModifierNamesList: List<String> = modifier.getSelectedNestedModifierNamesList()
                if (selectedNestedModifierNamesList.isEmpty()) {
                    imidrSelectedNestedModifiers.visibility = View.GONE
                    imidrEditOptions.visibility = View.GONE
                } else {
                    imidrSelectedNestedModifiers.visibility = View.VISIBLE
                    imidrSelectedNestedModifiers.text = selectedNestedModifierNamesList.joinToString()
                    imidrEditOptions.visibility = View.VISIBLE
                    imidrEditOptions.enableUnderline()
                    imidrEditOptions.setOnSafeClickListener {
                        onModifierEditOptionsClick(category, modifier, modifierIndex)
                    }
                    imidrNestedModifierBanner.setOnSafeClickListener {
                        onModifierEditOptionsClick(category, modifier, modifierIndex)
                    }
                }
            }
        }

        /**
         * Retrieves the OnCheckedChangeListener to assign to an [ItemMenuItemDetailRadiobuttonBinding]'s radio button.
         * @param category The containing Modifier Category.
         * @param modifier The target Modifier.
         * @param modifierIndex The Modifier's index within the Modifier Category
         * @return An OnCheckedChangeListener
         */
        private fun radioButtonListener(
            category: MenuItemUIModifierCategory, modifier: MenuItemUIModifier, modifierIndex: Int
        ): CompoundButton.OnCheckedChangeListener {
            // Exclusive choice is kept by hand here: selecting one row updates every other
            // modifier and row directly.
            return CompoundButton.OnCheckedChangeListener { button, checked ->
                // Check to see if the modifier is enabled to modify it.
                if (button.isEnabled) {
                    if (checked) {
                        // If the modifier has nested modifiers, forward to the nested modifier screen.
                        if (modifier.hasNestedModifiers) {
                            // As for checkboxes, a nested modifier is left unchecked and the
                            // nested screen makes the choice.
                            button.isEnabled = false; button.isChecked = false; button.isEnabled = true
                            onNavigateToNestedModifier(category, modifier, modifierIndex)
                        }
                        // Otherwise, we just check it, and uncheck all other radio buttons.
                        else {
                            // Example: with modifiers A, B and C, selecting C (index 2) marks C
                            // checked and calls uncheck on A and B in the model.
                            modifier.isChecked = true

                            category.modifierList.forEachIndexed { index, item ->
                                if (index != modifierIndex) item.uncheck()
                            }

                            // Every child is treated as a radio row, which holds because a frame
                            // gets radio rows for all modifiers or none; each other row is
                            // unchecked silently and loses its nested summary.
                            binding.imiCellsFrame.children.forEachIndexed { index, item ->
                                if (index != modifierIndex) {
                                    ItemMenuItemDetailRadiobuttonBinding.bind(item).apply {
                                        imidrRadibutton.isEnabled = false; imidrRadibutton.isChecked = false; imidrRadibutton.isEnabled = true
                                        imidrSelectedNestedModifiers.visibility = View.GONE
                                        imidrEditOptions.visibility = View.GONE
                                    }
                                }
                            }

                            // The header is redrawn before the callback so the badge already
                            // matches the new selection when it is reported.
                            setupHeader(category)
                            onModifierUpdated(category, modifier, modifierIndex)
                        }
                    } else {
                        // Keep the selected radio button checked.
                        button.isEnabled = false; button.isChecked = true; button.isEnabled = true
                    }
                }
            }
        }

    }

}
