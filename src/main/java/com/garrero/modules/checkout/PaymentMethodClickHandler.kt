/*
 * Handles taps on the checkout payment-method control. A signed-in user whose billing has a card
 * list is sent to the payment-method selection dialog, with their id, the fragment's current
 * selection and those cards. Otherwise the login/signup dialog opens.
 */
package com.garrero.modules.checkout

import android.view.View
import com.garrero.R
import com.garrero.databinding.FragmentCheckoutBinding
import com.garrero.modules.navBarMenu.authorization.login.LoginSignupDialogFragment
import com.garrero.modules.navBarMenu.paymentMethod.SelectPaymentMethodDialogFragment
import com.garrero.services.storage.MemoryStorage

class PaymentMethodClickHandler(
    private val binding: FragmentCheckoutBinding,
    private val fragment: CheckoutFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        // Stays false when there is no user or billing.cards is null, which leads to the login
        // dialog.
        var dialogOpened = false
        MemoryStorage.user?.run {
            billing.cards?.let { cards ->
                fragment.navigate(
                    R.id.selectPaymentMethodDialogFragment,
                    SelectPaymentMethodDialogFragment.getBundle(
                        id.orEmpty(), fragment.selectedPaymentMethod, cards
                    )
                )
                dialogOpened = true
            }
        }

        if (!dialogOpened) {
            fragment.navigate(
                R.id.loginSignupDialogFragment,
                LoginSignupDialogFragment.getBundle()
            )
        }
    }
}
