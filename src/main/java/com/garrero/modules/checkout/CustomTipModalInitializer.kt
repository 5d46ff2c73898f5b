/*
 * Callback for a single-line edit-text modal that records the modal's screen exit through
 * EmbraceUtils on dismiss, then shows the dialog.
 */
package com.garrero.modules.checkout

import android.app.Dialog
import com.garrero.databinding.ModalEdittextSinglelineBinding
import com.garrero.services.embrace.EmbraceUtils

class CustomTipModalInitializer(private val modalName: String) :
    (ModalEdittextSinglelineBinding, Dialog) -> Unit {
    override fun invoke(binding: ModalEdittextSinglelineBinding, dialog: Dialog) {
        dialog.setOnDismissListener { EmbraceUtils.exitScreen(modalName) }
        dialog.show()
    }
}
