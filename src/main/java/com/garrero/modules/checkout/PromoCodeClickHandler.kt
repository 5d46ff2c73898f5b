/*
 * Handles taps on the checkout promo-code control. With a signed-in user and a shopping cart from
 * the fragment, it opens the promo-code dialog for that cart. If either is missing, it opens the
 * login/signup dialog instead.
 */
package com.garrero.modules.checkout

import android.view.View
import com.garrero.R
import com.garrero.databinding.FragmentCheckoutBinding
import com.garrero.modules.checkout.promoCodeDialog.PromoCodeDialogFragment
import com.garrero.modules.navBarMenu.authorization.login.LoginSignupDialogFragment
import com.garrero.services.storage.MemoryStorage

class PromoCodeClickHandler(
    private val binding: FragmentCheckoutBinding,
    private val fragment: CheckoutFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        var dialogOpened = false
        MemoryStorage.user?.run {
            fragment.retrieveShoppingCart()?.let { cart ->
                fragment.navigate(
                    R.id.promoCodeDialogFragment,
                    PromoCodeDialogFragment.getBundle(
                        cart
                    )
                )
                dialogOpened = true
            }
        }

        // The early return keeps the login dialog from also opening after the promo-code dialog.
        if (dialogOpened) return

        fragment.navigate(
            R.id.loginSignupDialogFragment,
            LoginSignupDialogFragment.getBundle()
        )
    }
}
