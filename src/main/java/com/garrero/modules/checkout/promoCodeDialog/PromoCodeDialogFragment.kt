/*
 * Lets the user enter a promo code for a cart passed in the arguments: applyPromoCode sets the
 * code on that cart and validates it off the main thread, then on the main thread either reports
 * to the previous back-stack entry and pops, or restores the old code and shows an error. The
 * request is held in disposables, which onDestroyView clears so no answer reaches a destroyed
 * view.
 */
package com.garrero.modules.checkout.promoCodeDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.garrero.R
import com.garrero.databinding.DialogFragmentPromoCodeBinding
import com.garrero.services.api.API
import com.garrero.services.api.useCases.restaurant.ValidateOrder
import com.garrero.services.navigation.BaseDialogFragment
import com.zalrofen.models.ShoppingCart
import com.zalrofen.services.extensions.getErrors
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * A promo code for the bag: the code is put on the cart and the cart validated. A refused code
 * shows the server's message and the cart keeps its previous code; an accepted one is handed to
 * the screen below (its updateParentFragmentWithSuccess gets this class's name and the code) and
 * the dialog closes.
 */
class PromoCodeDialogFragment : BaseDialogFragment<Any>() {
    private val binding by viewBinding(DialogFragmentPromoCodeBinding::bind)
    private val disposables = CompositeDisposable()

    companion object {
        private const val shoppingCartKey = "modelKey"

        // The cart goes in under shoppingCartKey and retrieveShoppingCart reads it back; a missing
        // value, or one that is not a ShoppingCart, gives null.
        fun getBundle(shoppingCart: ShoppingCart): Bundle = bundleOf(shoppingCartKey to shoppingCart)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_promo_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A code already on the cart is shown for editing.
        retrieveShoppingCart()?.promoCode?.let { binding.promoInput.setText(it) }
        binding.promoClose.setOnSafeClickListener { navController?.popBackStack() }
        binding.promoApply.setOnSafeClickListener { applyPromoCode(binding.promoInput.text.toString().trim()) }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the dialog spans the full width while its height follows the
        // content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    @Suppress("DEPRECATION")
    private fun retrieveShoppingCart(): ShoppingCart? = arguments?.getSerializable(shoppingCartKey) as? ShoppingCart

    private fun applyPromoCode(code: String) {
        val cart = retrieveShoppingCart() ?: return
        // A blank entry, trimmed before the call, sends nothing and shows nothing.
        if (code.isEmpty()) return
        val previousCode = cart.promoCode
        // The code goes on the cart before the call because ValidateOrder is given the whole cart.
        cart.promoCode = code
        binding.promoError.visibility = View.GONE
        disposables.add(
            ValidateOrder.execute(cart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val validated = response.body()
                    // A message in the parsed body's errors wins; otherwise the error body, parsed
                    // with API.moshi, is tried.
                    val error = validated?.errors?.firstOrNull()?.message
                        ?: response.getErrors(API.moshi)?.firstOrNull()?.message
                    // Success needs a 2xx response, a body and no error message, so a 2xx body
                    // that carries errors still counts as refused.
                    if (response.isSuccessful && validated != null && error == null) {
                        updatePreviousStackEntry(true, PromoCodeDialogFragment::class.simpleName.orEmpty(), code)
                        navController?.popBackStack()
                    } else {
                        cart.promoCode = previousCode
                        showError(error)
                    }
                }, { throwable ->
                    Timber.e(throwable)
                    cart.promoCode = previousCode
                    // A network or parsing failure has no server message, so the generic text is
                    // shown.
                    showError(null)
                })
        )
    }

    private fun showError(message: String?) {
        binding.promoError.text = message ?: getString(R.string.checkout_error_generic)
        binding.promoError.visibility = View.VISIBLE
    }
}
