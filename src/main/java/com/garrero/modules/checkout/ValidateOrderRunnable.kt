/*
 * Revalidates the checkout order when run, but only if the fragment's view is still attached.
 * Before validating, it copies the single-use switch state into the cart.
 */
package com.garrero.modules.checkout

class ValidateOrderRunnable(private val fragment: CheckoutFragment) : Runnable {

    override fun run() = fragment.view.let { v ->
        if (v == null || !v.isAttachedToWindow) {
            return@let
        }

        (fragment.retrieveShoppingCart() ?: return@let).run {
            this.includeSingleUseItems = fragment.binding.checkoutSvSingleUse.isChecked
            fragment.validateOrder(this)
        }
    }
}
