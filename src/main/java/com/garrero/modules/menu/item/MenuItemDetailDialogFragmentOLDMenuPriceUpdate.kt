/*
 * Sets the add button's right-hand text to the constructor's price, formatted as currency.
 */
package com.garrero.modules.menu.item

import com.zalrofen.services.extensions.convertToCurrency

/**
 * Shows the final price on the add button
 */
internal class MenuItemDetailDialogFragmentOLDMenuPriceUpdate(
        private val dialogFragment: MenuItemDetailDialogFragmentOLD,
        private val finalPrice: Double
) : (MenuItemDetailDialogFragmentOLD) -> Unit {

    override fun invoke(fragment: MenuItemDetailDialogFragmentOLD) {

        // The fragment argument is ignored; the stored dialogFragment's binding is updated.
        dialogFragment.binding.menuitemAdd.setRightText(finalPrice.convertToCurrency())
    }
}
