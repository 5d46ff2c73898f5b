/*
 * Opens the special-instructions dialog when an adapter row is clicked, filling its multiline
 * field from the dialog fragment's state. The hint comes from the adapter's last entry and the
 * text from the fragment's current instructions, with the cursor at the end. Showing the dialog
 * logs a screen view, and dismissing it logs the screen exit.
 */
package com.garrero.modules.menu.item

import android.app.Dialog
import android.view.View
import com.garrero.databinding.ModalEdittextMultilineBinding
import com.garrero.services.analytics.AmplitudeAnalytics
import com.garrero.services.embrace.EmbraceUtils
import com.zalrofen.services.ui.listeners.AdapterClickListener

class MenuItemDetailDialogFragmentOLDClickListener(
        private val dialog: Dialog,
        private val dialogFragment: MenuItemDetailDialogFragmentOLD,
        private val binding: ModalEdittextMultilineBinding
) : AdapterClickListener {

    override fun onClick(view: View, position: Int) {

        // While the dialog is already showing, clicks do nothing, so the typed text is not reset
        // and no second screen view is logged.
        if (!dialog.isShowing) {

            val adapter = dialogFragment.adapter

            // The hint is taken from the last adapter entry, whose first value must be a
            // CharSequence.
            adapter.list.last().let {

                binding.memEdittext.hint = it.first as CharSequence

                with (binding.memEdittext) {

                    setText(dialogFragment.specialInstructions)
                    // orEmpty turns null instructions into a length of 0, so the cursor goes to
                    // the start of an empty field.
                    setSelection(dialogFragment.specialInstructions.orEmpty().length)
                }
            }

            dialog.apply {

                // The dismiss listener is set again on each open and replaces the previous one, so
                // each dismissal logs one exit.
                setOnDismissListener {

                    EmbraceUtils.exitScreen("Item Special Instructions")
                }

                show()
            }

            // analytics
            AmplitudeAnalytics.viewScreen("Item Special Instructions")
            EmbraceUtils.viewScreen("Item Special Instructions")
        }
    }
}
