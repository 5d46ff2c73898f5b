package com.garrero.modules.checkout

import android.app.Dialog
import com.garrero.databinding.ModalEdittextSinglelineBinding
import com.garrero.services.embrace.EmbraceUtils

class CustomTipModalInitializer(private val modalName: String) :
    (ModalEdittextSinglelineBinding, Dialog) -> Unit {
    override fun invoke(view: ModalEdittextSinglelineBinding, dlg: Dialog) {
        // The dismiss listener is set before show so closing the modal always ends its tracked
        // screen.
        dlg.setOnDismissListener { EmbraceUtils.exitScreen(modalName) }
        dlg.show()
    }
}
