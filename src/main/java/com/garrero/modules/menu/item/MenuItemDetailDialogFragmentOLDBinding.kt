/*
 * Wraps the generated binding's bind call as a function object, usable wherever a (View) ->
 * binding function is expected.
 */
package com.garrero.modules.menu.item

import android.view.View
import com.garrero.databinding.DialogFragmentMenuItemDetailOldBinding

internal object MenuItemDetailDialogFragmentOLDBinding :
        (View) -> DialogFragmentMenuItemDetailOldBinding {
    override fun invoke(parentView: View): DialogFragmentMenuItemDetailOldBinding {

        return DialogFragmentMenuItemDetailOldBinding.bind(parentView)
    }
}
