/*
 * Runs checkout over the one ShoppingCart held in MemoryStorage: handlers fetch it through
 * retrieveShoppingCart, change it in place and call validateOrder. validateOrder draws the bag at
 * once and draws it again when the server's priced copy arrives. Three adapters show the lines,
 * price rows and tip options, and all must exist before the first validateOrder.
 * selectedPaymentMethod lives on the fragment, not the view, and is written onto the bag before
 * each validation and submit. Requests run on the io scheduler, answer on the main thread, and sit
 * in one CompositeDisposable that is cleared with the view.
 */
package com.garrero.modules.checkout

import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.FragmentCheckoutBinding
import com.garrero.databinding.ViewValidatefragmentSelectedpaymentBinding
import com.garrero.modules.checkout.price.CheckoutPriceCellAdapterDelegate
import com.garrero.modules.checkout.price.PriceCellUI
import com.garrero.modules.checkout.promoCodeDialog.PromoCodeDialogFragment
import com.garrero.modules.menu.item.MenuItemDetailHostFragment
import com.garrero.modules.navBarMenu.paymentMethod.SelectPaymentMethodDialogFragment
import com.garrero.modules.order.orderSummary.ConfirmationOrderAdapterDelegate
import com.garrero.modules.order.receipt.ReceiptFragment
import com.garrero.services.api.API
import com.garrero.services.api.useCases.restaurant.SubmitOrder
import com.garrero.services.api.useCases.restaurant.ValidateOrder
import com.garrero.services.embrace.EmbraceUtils
import com.garrero.services.navigation.BaseFragment
import com.garrero.services.storage.MemoryStorage
import com.garrero.services.ui.views.ModalUtils
import com.zalrofen.models.Order
import com.zalrofen.models.PaymentMethod
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.models.TipOption
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.convertToLocalDateTime
import com.zalrofen.services.extensions.getFulfillmentDateWithTime
import com.zalrofen.services.extensions.getErrors
import com.zalrofen.services.extensions.getLastFourFromCardNumber
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.utils.PaymentUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.UUID
import timber.log.Timber

/**
 * The bag before ordering: its lines (swipe to delete, tap to edit), where and when it is picked up
 * or delivered, the prices the server works out (ValidateOrder), tip, single-use items, payment
 * method, promo code, and placing the order (SubmitOrder → the receipt).
 */
class CheckoutFragment : BaseFragment(R.layout.fragment_checkout) {
    override var screenName: String = "Checkout"
    val binding: FragmentCheckoutBinding by viewBinding(FragmentCheckoutBinding::bind)
    lateinit var orderSummaryAdapter: NonPaginatedAdapterRecylerview<ShoppingCartItem>
    private lateinit var priceAdapter: NonPaginatedAdapterRecylerview<PriceCellUI>
    private lateinit var tipAdapter: NonPaginatedAdapterRecylerview<TipOption>
    /**
     * A single instance, so removeCallbacks can cancel a pending post of it, both from the
     * single-use switch listener and from onDestroyView.
     */
    private val validateOrderRunnable = ValidateOrderRunnable(this)
    /**
     * Holds the validate and submit subscriptions; clearing it in onDestroyView disposes them, so
     * no answer reaches views that are gone.
     */
    private val disposables = CompositeDisposable()
    /**
     * The latest validation subscription, kept apart so the next validateOrder can remove it from
     * disposables; CompositeDisposable.remove also disposes it.
     */
    private var validation: Disposable? = null

    /** The card the order is paid with; starts as the bag's own. */
    var selectedPaymentMethod: PaymentMethod? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Filled from the bag only when empty, so a card chosen earlier survives the view being
        // rebuilt while the fragment lives.
        if (selectedPaymentMethod == null) selectedPaymentMethod = retrieveShoppingCart()?.paymentMethod
        setupLists()
        setupInteractions()
        // Runs last because validateOrder calls showShoppingCart, which uses the adapters
        // setupLists creates; without a bag nothing is shown or requested.
        retrieveShoppingCart()?.let { validateOrder(it) }
    }

    override fun onDestroyView() {
        // Subscriptions and the pending switch post are cancelled before super, so neither touches
        // views of a destroyed layout.
        disposables.clear()
        binding.checkoutSvSingleUse.removeCallbacks(validateOrderRunnable)
        super.onDestroyView()
    }

    /** A dialog above reports back: a chosen card, an accepted promo code, a sign-in, an edited line. */
    override fun updateParentFragmentWithSuccess(vararg data: Any) {
        val cart = retrieveShoppingCart()
        // data[0] is the reporting dialog's simple class name and data[1] its payload. A payload
        // of the wrong type is dropped by the safe cast. Any other first value changes nothing
        // here but still leads to the revalidation below.
        when (data.firstOrNull()) {
            SelectPaymentMethodDialogFragment::class.simpleName ->
                (data.getOrNull(1) as? PaymentMethod)?.let { selectedPaymentMethod = it }
            PromoCodeDialogFragment::class.simpleName ->
                (data.getOrNull(1) as? String)?.let { cart?.promoCode = it }
        }
        if (view != null && cart != null) validateOrder(cart)
    }

    /** The bag being checked out: the one in MemoryStorage, the same object on every call. */
    fun retrieveShoppingCart(): ShoppingCart? = MemoryStorage.shoppingCart

    /**
     * Shows [shoppingCart] at once, then asks the server to price it and shows the prices, tip
     * options and any error it reports. An empty bag leaves checkout.
     */
    fun validateOrder(shoppingCart: ShoppingCart) {
        // An empty bag is dropped from storage and observers are told before the screen pops; the
        // server is not asked.
        if (shoppingCart.items.isEmpty()) {
            MemoryStorage.shoppingCart = null
            MemoryStorage.invokeShoppingCartChangeObserver()
            navController?.popBackStack()
            return
        }
        // The fragment's choice overwrites the bag's card every time, including with null when no
        // card is chosen.
        shoppingCart.paymentMethod = selectedPaymentMethod
        // The first draw uses local values, so edits show before the server answers; the success
        // path draws again.
        showShoppingCart(shoppingCart)
        // Only the latest validation is shown; an earlier answer arriving late is dropped.
        validation?.let { disposables.remove(it) }
        validation = ValidateOrder.execute(shoppingCart)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val validated = response.body()
                // A successful status with no body counts as failure. The first error message
                // parsed with API.moshi is shown, or the generic text when none can be read.
                if (response.isSuccessful && validated != null) {
                    applyPrices(shoppingCart, validated)
                    showShoppingCart(shoppingCart)
                } else {
                    showError(response.getErrors(API.moshi)?.firstOrNull()?.message)
                }
            }, { error ->
                Timber.e(error)
                showError(null)
            })
        validation?.let { disposables.add(it) }
    }

    /**
     * Copies what the server worked out onto the bag. The bag's own lines stay (they carry the local
     * ids the screen edits them by); each gets its server price and the names of its choices.
     */
    private fun applyPrices(cart: ShoppingCart, validated: ShoppingCart) {
        // A null server id keeps the local one, which placeOrder later reuses as the attempt id.
        cart.id = validated.id ?: cart.id
        cart.subtotal = validated.subtotal
        cart.salesTax = validated.salesTax
        cart.deliveryFee = validated.deliveryFee
        cart.tip = validated.tip
        cart.total = validated.total
        cart.discounts = validated.discounts
        cart.tipOptions = validated.tipOptions
        // Server errors are copied too, so showShoppingCart shows the first one or hides the row
        // when there are none.
        cart.errors = validated.errors
        // Lines are matched by position, not id: server line i prices bag line i. With three bag
        // lines and two server lines, the third keeps its old price; extra server lines are
        // skipped.
        validated.items.forEachIndexed { index, pricedItem ->
            val item = cart.items.getOrNull(index) ?: return@forEachIndexed
            item.price = pricedItem.price
            item.name = pricedItem.name ?: item.name
            // Choice groups are matched by id; a group the server leaves out keeps its current
            // selections.
            item.modifierCategories.forEach { category ->
                pricedItem.modifierCategories.firstOrNull { it.id == category.id }?.let { category.selections = it.selections }
            }
        }
    }

    private fun setupLists() {
        with(binding) {
            orderSummaryAdapter = NonPaginatedAdapterRecylerview(object : AdapterClickListener {
                override fun onClick(v: View, position: Int) {
                    // A tap opens that line's editor; a null item opens nothing.
                    orderSummaryAdapter.getItem(position)?.let { openItemDetails(it) }
                }
            }, ConfirmationOrderAdapterDelegate())
            checkoutSvOrdersummaryList.layoutManager = LinearLayoutManager(context)
            checkoutSvOrdersummaryList.adapter = orderSummaryAdapter
            ItemTouchHelper(CheckoutSwipeToDeleteCallback(this@CheckoutFragment, requireContext()))
                .attachToRecyclerView(checkoutSvOrdersummaryList)

            priceAdapter = NonPaginatedAdapterRecylerview(object : AdapterClickListener {
                override fun onClick(v: View, position: Int) {
                    // Only rows tagged "promo", the tag buildPriceList gives discount rows, react
                    // to taps, showing that row's description in an info modal.
                    priceAdapter.getItem(position)?.takeIf { it.priceCellType == "promo" }?.let { item ->
                        ModalUtils.displayInfoModal(
                            requireContext(),
                            getString(R.string.promo_added),
                            item.description,
                            positiveButtonText = getString(R.string.ok)
                        )
                    }
                }
            }, CheckoutPriceCellAdapterDelegate())
            checkoutSvSubpriceList.layoutManager = LinearLayoutManager(context)
            checkoutSvSubpriceList.adapter = priceAdapter

            tipAdapter = NonPaginatedAdapterRecylerview(object : AdapterClickListener {
                override fun onClick(v: View, position: Int) {
                    val cart = retrieveShoppingCart() ?: return
                    tipAdapter.getItem(position)?.let { option ->
                        cart.tip = option.amount
                        validateOrder(cart)
                    }
                }
            }, TipOptionAdapterDelegate())
            checkoutSvTipList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            checkoutSvTipList.adapter = tipAdapter
        }
    }

    private fun setupInteractions() {
        with(binding) {
            checkoutBack.setOnSafeClickListener { navController?.popBackStack() }
            // Both handlers get the binding and this fragment; placeOrder builds another payment
            // handler when there is no card or no user.
            checkoutPaymentFrame.setOnSafeClickListener(PaymentMethodClickHandler(binding, this@CheckoutFragment))
            checkoutSvPromocode.setOnSafeClickListener(PromoCodeClickHandler(binding, this@CheckoutFragment))
            checkoutSvAddTip.setOnSafeClickListener { showCustomTipModal() }
            checkoutPlaceorder.setOnSafeClickListener { placeOrder(it) }
            // Set before the listener, so showing the bag's choice does not validate again.
            checkoutSvSingleUse.isChecked = retrieveShoppingCart()?.includeSingleUseItems ?: false
            checkoutSvSingleUse.setOnCheckedChangeListener { switch, _ ->
                switch.removeCallbacks(validateOrderRunnable)
                switch.post(validateOrderRunnable)
            }
            checkoutPlaceorder.setLeftText(getString(R.string.checkout_place_order))
        }
    }

    private fun showShoppingCart(cart: ShoppingCart) {
        with(binding) {
            orderSummaryAdapter.updateList(cart.items)
            showFulfillment(cart)
            priceAdapter.updateList(buildPriceList(cart))
            val tipOptions = cart.tipOptions.orEmpty()
            tipAdapter.updateList(tipOptions)
            // The tip group shows only while the bag has tip options; null counts as none.
            checkoutGroupTip.visibility = if (tipOptions.isEmpty()) View.GONE else View.VISIBLE
            checkoutSvPromocode.text = cart.promoCode?.takeIf { it.isNotEmpty() }
                ?.let { getString(R.string.checkout_promo_code_applied, it) }
                ?: getString(R.string.checkout_add_promo_code)
            // A missing total shows as zero in currency, and the same text goes to the total row
            // and the place-order button.
            val total = (cart.total ?: 0.0).convertToCurrency()
            checkoutSvTotalValue.text = total
            checkoutPlaceorder.setRightText(total)
            // With orGeneric false, a bag without errors hides the error row, clearing an error
            // left by an earlier failure.
            showError(cart.errors?.firstOrNull()?.message, orGeneric = false)
        }
        showPaymentMethod()
    }

    private fun buildPriceList(cart: ShoppingCart): List<PriceCellUI> {
        val list = ArrayList<PriceCellUI>()
        // Rows run subtotal, discounts, tax, delivery fee, tip, and a null amount drops its row.
        cart.subtotal?.let { list.add(PriceCellUI(getString(R.string.subtotal), it)) }
        // A discount of 2.5 becomes a row of -2.5, labelled by its promo code or else its name,
        // tagged "promo" and carrying its description for the tap modal.
        cart.discounts?.forEach { discount ->
            list.add(
                PriceCellUI(
                    getString(R.string.checkout_promo_line, discount.promoCode ?: discount.name),
                    discount.amount?.times(-1),
                    "promo",
                    discount.descriptionText ?: discount.name ?: ""
                )
            )
        }
        cart.salesTax?.let { list.add(PriceCellUI(getString(R.string.taxes), it)) }
        // The delivery fee is listed only for delivery bags, even if the server sends one for
        // another method.
        if (cart.fulfillmentMethod == "delivery") {
            cart.deliveryFee?.let { list.add(PriceCellUI(getString(R.string.delivery_fee), it)) }
        }
        cart.tip?.takeIf { it > 0.0 }?.let { list.add(PriceCellUI(getString(R.string.tip), it)) }
        return list
    }

    /** Pickup shows the location's address; delivery the address chosen for the bag. */
    private fun showFulfillment(cart: ShoppingCart) {
        with(binding) {
            // The selected restaurant is used only when it is the bag's own; otherwise both pickup
            // lines are blank.
            val restaurant = MemoryStorage.selectedRestaurant?.takeIf { it.id == cart.restaurantId }
            val isDelivery = cart.fulfillmentMethod == "delivery"
            if (isDelivery) {
                checkoutSvPickupordeliveryTitle.text = getString(R.string.checkout_deliver_to)
                checkoutSvPickupordeliveryAddressLine1.text = getString(R.string.orderoptions_delivery_address)
                checkoutSvPickupordeliveryAddressLine2.text =
                    cart.orderOptions?.selectedAddress?.deliveryAddressFormat.orEmpty()
            } else {
                checkoutSvPickupordeliveryTitle.text = getString(R.string.checkout_pickup_from)
                checkoutSvPickupordeliveryAddressLine1.text = restaurant?.localeName.orEmpty()
                checkoutSvPickupordeliveryAddressLine2.text = restaurant?.address?.restaurantDetailAddress.orEmpty()
            }
            // selectedTime is read with the pattern yyyyMMddHHmm; when it is null or the
            // conversion yields null, the row shows the checkout_asap text.
            checkoutSvPickupordeliveryText.text = cart.orderOptions?.selectedTime
                ?.convertToLocalDateTime("yyyyMMddHHmm")?.getFulfillmentDateWithTime()
                ?: getString(R.string.checkout_asap)
            // No screen changes the delivery address or takes instructions, so that row stays hidden.
            checkoutGroupDeliveryAddress.visibility = View.GONE
            checkoutCurbsideRoot.visibility = if (cart.fulfillmentMethod == "curbside") View.VISIBLE else View.GONE
        }
    }

    /** The payment row: the chosen card, or an invitation to choose one. */
    private fun showPaymentMethod() {
        with(binding) {
            // Clearing first keeps exactly one payment row however often this runs.
            checkoutPaymentFrame.removeAllViews()
            val paymentBinding = ViewValidatefragmentSelectedpaymentBinding.inflate(layoutInflater, checkoutPaymentFrame, false)
            val card = selectedPaymentMethod
            paymentBinding.vfspImage.setImageResource(PaymentUtils.getCardIcon(card?.cardType ?: ""))
            paymentBinding.vfspInfo.text = if (card == null) {
                getString(R.string.paymentMethod_select)
            } else {
                getString(R.string.paymentMethod_card_ending_in, card.cardNumberEnding?.getLastFourFromCardNumber())
            }
            checkoutPaymentFrame.addView(paymentBinding.root)
        }
    }

    /** A validation or order error above the bag; none hides it. */
    private fun showError(message: String?, orGeneric: Boolean = true) {
        // A given message wins. With no message, the generic text shows when orGeneric is true;
        // otherwise the row is emptied and hidden.
        val text = message ?: if (orGeneric) getString(R.string.checkout_error_generic) else null
        binding.checkoutSvGreetingsBody.text = text.orEmpty()
        binding.checkoutSvGreetingsBody.visibility = if (text == null) View.GONE else View.VISIBLE
    }

    private fun openItemDetails(item: ShoppingCartItem) {
        // The line is named by clientId, the local id that applyPrices keeps, and openedFrom names
        // this screen.
        navigate(
            R.id.menuItemDetailHostFragment,
            MenuItemDetailHostFragment.getBundle(
                restaurantId = retrieveShoppingCart()?.restaurantId.orEmpty(),
                cartItemClientId = item.clientId,
                openedFrom = CheckoutFragment::class.java.simpleName
            )
        )
    }

    private fun showCustomTipModal() {
        val cart = retrieveShoppingCart() ?: return
        // The same constant names the screen for EmbraceUtils and is passed to the footer
        // initializer.
        EmbraceUtils.viewScreen(CUSTOM_TIP_MODAL)
        // Input is trimmed and one leading dollar sign is dropped, so " $5.50" becomes 5.5. Text
        // that still fails to parse, such as "5,50", leaves the tip unchanged and sends nothing.
        ModalUtils.EditTextModalSingleline(
            context = requireContext(),
            hint = getString(R.string.checkout_custom_tip_hint),
            doneText = getString(R.string.done),
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
            gravity = Gravity.BOTTOM,
            neutralOnClick = { text ->
                text.trim().removePrefix("$").toDoubleOrNull()?.let { tip ->
                    cart.tip = tip
                    validateOrder(cart)
                }
            },
            assignNewFooterClick = CustomTipModalInitializer(CUSTOM_TIP_MODAL)
        )
    }

    /**
     * Sends the bag with the chosen card. Without a card the payment row's flow starts instead
     * (sign-in, then the card). An order placed opens its receipt and empties the bag; a submit that
     * gets no answer may or may not have charged, so it opens the unknown-payment dialog.
     */
    private fun placeOrder(v: View) {
        val cart = retrieveShoppingCart() ?: return
        // A card and a signed-in user are both needed; otherwise the payment row's click flow runs
        // with the place-order button as its view.
        if (selectedPaymentMethod == null || MemoryStorage.user == null) {
            PaymentMethodClickHandler(binding, this).invoke(v)
            return
        }
        // The card is written onto the bag again just before sending. A bag without an id then
        // gets a random UUID stored on it, so resubmitting the same bag reuses that id.
        cart.paymentMethod = selectedPaymentMethod
        // The attempt's id (kept by the server in the order it stores) names it if the outcome is unknown.
        val attemptId = cart.id ?: UUID.randomUUID().toString().also { cart.id = it }
        ModalUtils.showLoadingModal(requireActivity())
        disposables.add(
            SubmitOrder.execute(cart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    ModalUtils.dismissLoadingModal()
                    val order = response.body()
                    if (response.isSuccessful && order != null) {
                        onOrderPlaced(order)
                    } else {
                        showError(response.getErrors(API.moshi)?.firstOrNull()?.message)
                    }
                }, { error ->
                    ModalUtils.dismissLoadingModal()
                    Timber.e(error)
                    // An IOException means no answer arrived, so the unknown-payment dialog opens
                    // with the attempt id; any other error shows only the generic text.
                    if (error is IOException) {
                        navigate(
                            R.id.unknownPaymentStatusDialogFragment,
                            UnknownPaymentStatusDialogFragment.getBundle(attemptId)
                        )
                    } else {
                        showError(null)
                    }
                })
        )
    }

    private fun onOrderPlaced(order: Order) {
        val orderId = order.id ?: order.guid.orEmpty()
        MemoryStorage.recentOrderId = orderId
        // The bag is cleared and observers are told before navigating, so screens watching the bag
        // see it empty.
        MemoryStorage.shoppingCart = null
        MemoryStorage.invokeShoppingCartChangeObserver()
        navigate(R.id.receipt_graph_start, ReceiptFragment.getBundle(orderId))
    }

    private companion object {
        const val CUSTOM_TIP_MODAL = "Custom Tip"
    }
}
