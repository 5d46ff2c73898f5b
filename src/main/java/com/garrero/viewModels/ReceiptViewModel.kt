/*
 * Drives a receipt screen: it loads one order by the id found under "receiptKey" in the saved
 * state and later checks whether that order can be placed again. Results reach the screen through
 * two channels: uiState holds what to render (loading, the order, or a load error), and uiEvent
 * carries one-off actions such as navigation or reorder dialogs. A reorder runs in stages:
 * onReorderClick asks the backend for a reorder cart, then handleReorderFlow takes one error or
 * warning from that cart at a time, maps it to an event, and navigates to the menu once the cart
 * has none left. The loaded order, its help type and the reorder cart are held in fields that
 * later steps read, so results depend on which requests have finished. All subscriptions share one
 * CompositeDisposable, which is disposed when the ViewModel is cleared.
 */
package com.garrero.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.garrero.models.ReorderShoppingCart
import com.garrero.modules.help.HelpType
import com.garrero.services.SingleLiveEvent
import com.garrero.services.api.API
import com.garrero.services.api.useCases.restaurant.GetOrderDetail
import com.garrero.services.api.useCases.restaurant.ValidateReorder
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.CNError
import com.zalrofen.models.CNFailure
import com.zalrofen.models.CNSuccess
import com.zalrofen.models.Order
import com.zalrofen.models.OrderOptions
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.models.Warning
import com.zalrofen.services.extensions.getErrors
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class ReceiptViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * Event codes sent through uiEvent.uiEvent; the numbers are not contiguous, and only the
     * ReceiptVMEventData fields that go with each code are filled in.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.TYPE)
    annotation class ReceiptUiEvent {
        companion object {
            const val NAVIGATE_TO_MENU_W_REORDER = 3
            const val NAVIGATE_TO_HELP = 4
            const val DISPLAY_REORDER_ERROR = 9
            const val DISPLAY_REORDER_WARNING_CURBSIDE_UNAVAILABLE = 10
            const val DISPLAY_REORDER_WARNING_DELIVERY_UNAVAILABLE = 11
            const val DISPLAY_REORDER_WARNING_ITEMS_UNAVAILABLE = 12
            const val DISPLAY_REORDER_UNAVAILABLE = 13
            const val CONTINUE_WITH_REORDER = 15
        }
    }

    /**
     * State codes sent through uiState.uiState; DISPLAY_ORDER_DETAIL comes with the loaded order,
     * and DISPLAY_ERROR comes with the load error, which may be null.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.TYPE)
    annotation class ReceiptUiState {
        companion object {
            const val DISPLAY_LOADING = 0
            const val DISPLAY_ORDER_DETAIL = 1
            const val DISPLAY_ERROR = 2
        }
    }

    // Memory Extras
    private var orderDetail: Order? = null
    /**
     * Set from the order's fulfillment method once the detail loads, and reset to null when
     * loading fails; onHelpButtonClick sends whatever value it holds at the time.
     */
    private var orderHelpType: String? = null
    /**
     * Filled only by a successful ValidateReorder call; handleReorderFlow reads it again on each
     * pass, and its carts' error and warning lists are emptied as they are checked.
     */
    private var reorderShoppingCart: ReorderShoppingCart? = null
    // Navigation Extras
    val orderDetailId: String = savedStateHandle.get<String>("receiptKey") ?: ""

    // State management.
    data class ReceiptVMUiData(
        val uiState: Int,
        val orderDetail: Order? = null,
        val error: CNError<Any>? = null,
    )

    /**
     * Starts in DISPLAY_LOADING, so the screen shows loading before the first request returns.
     */
    private val mutableUiState: MutableLiveData<ReceiptVMUiData> =
        MutableLiveData(ReceiptVMUiData(uiState = ReceiptUiState.DISPLAY_LOADING))

    val uiState: LiveData<ReceiptVMUiData> = mutableUiState

    // Event management.
    data class ReceiptVMEventData(
        val uiEvent: Int,
        val error: CNError<Any>? = null,
        // ReceiptUiEvent.NAVIGATE_TO_HELP
        val orderId: String? = null,
        @HelpType var helpType: String? = null,
        val restaurantId: String? = null,
        val restaurantName: String? = null,
        val restaurantLatLng: LatLng? = null,
        val restaurantPhoneNumber: String? = null,
        val trackingUrl: String? = null,
        // ReceiptUiEvent.DISPLAY_REORDER_ERROR
        val reorderError: com.zalrofen.models.Error? = null,
        val reorderWarning: Warning? = null,
        // ReceiptUiEvent.NAVIGATE_TO_MENU_W_REORDER
        val reorderShoppingCart: ReorderShoppingCart? = null,
    )

    /**
     * Events go to the screen through this object, so navigation and dialogs are kept apart from
     * the render state.
     */
    private val mutableUiEvent: SingleLiveEvent<ReceiptVMEventData> = SingleLiveEvent()
    val uiEvent: LiveData<ReceiptVMEventData> = mutableUiEvent

    // Local state
    var reorderUnavailableItems: List<ShoppingCartItem> = emptyList()
        /**
         * Only the "34006" warning branch writes this list, so the screen can read the items that
         * were reported.
         */
        private set

    /**
     * Holds every request and validation subscription so that onCleared can dispose of all of them
     * together.
     */
    private val disposable = CompositeDisposable()

    init {
        // The recent-order entry is cleared only for a real id; an empty id (no "receiptKey")
        // skips it, but the detail is still requested.
        if (orderDetailId.isNotEmpty()) MemoryStorage.clearRecentOrder(orderDetailId)

        // Loading starts in the constructor, so uiState leaves DISPLAY_LOADING without any call
        // from the screen.
        getOrderDetail()
    }

    fun onReorderClick() {
        validateReorder(orderDetailId)
    }

    private fun validateReorder(orderId: String) {
        Timber.d("validateReorder")

        // Loading is shown at once; every outcome below posts DISPLAY_ORDER_DETAIL again.
        mutableUiState.postValue(ReceiptVMUiData(uiState = ReceiptUiState.DISPLAY_LOADING))

        disposable.add(ValidateReorder
            .invoke(orderId)
            .subscribeOn(Schedulers.io())
            .subscribe({
                // A CNSuccess holds the reorder cart that the next stage checks; a CNFailure means
                // the order cannot be reordered at all, which differs from the thrown-error path
                // below that reports DISPLAY_REORDER_ERROR.
                when (it) {
                    is CNSuccess -> {
                        reorderShoppingCart = it.value
                        // This call is made on the io thread; handleReorderFlow starts its own
                        // subscription and does not wait for it.
                        handleReorderFlow()
                    }
                    is CNFailure -> {
                        mutableUiState.postValue(ReceiptVMUiData(
                            uiState = ReceiptUiState.DISPLAY_ORDER_DETAIL,
                            orderDetail = orderDetail,
                        ))

                        mutableUiEvent.postValue(ReceiptVMEventData(
                            uiEvent = ReceiptUiEvent.DISPLAY_REORDER_UNAVAILABLE,
                        ))
                    }
                }
            }, { error ->
                Timber.e(error)

                mutableUiState.postValue(ReceiptVMUiData(
                    uiState = ReceiptUiState.DISPLAY_ORDER_DETAIL,
                    orderDetail = orderDetail
                ))

                mutableUiEvent.postValue(ReceiptVMEventData(
                    uiEvent = ReceiptUiEvent.DISPLAY_REORDER_ERROR,
                ))
            }))
    }

    fun handleReorderFlow() {

        Timber.d("handleReorderFlow")

        // With no reorder cart or no cart inside it, the fallback at the end reports
        // DISPLAY_REORDER_ERROR without starting any work.
        reorderShoppingCart?.shoppingCart?.let {
            mutableUiState.postValue(ReceiptVMUiData(uiState = ReceiptUiState.DISPLAY_LOADING))

            disposable.add(
                Single
                    .fromCallable { validateReorderShoppingCart(it) }
                    .delay(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ reorderVSData ->
                        when {
                            // An error outranks any warning, because validateReorderShoppingCart
                            // checks the errors list first and returns as soon as it finds one.
                            reorderVSData.first != null -> {
                                mutableUiState.postValue(ReceiptVMUiData(
                                    uiState = ReceiptUiState.DISPLAY_ORDER_DETAIL,
                                    orderDetail = orderDetail
                                ))

                                mutableUiEvent.postValue(ReceiptVMEventData(
                                    uiEvent = ReceiptUiEvent.DISPLAY_REORDER_ERROR,
                                    orderId = orderDetailId,
                                    reorderError = reorderVSData.first,
                                ))
                            }
                            reorderVSData.second != null -> {
                                mutableUiState.postValue(ReceiptVMUiData(
                                    uiState = ReceiptUiState.DISPLAY_ORDER_DETAIL,
                                    orderDetail = orderDetail
                                ))

                                // Each handled warning code maps to one event; for example "37008"
                                // gives the same curbside event as "37001".
                                when (reorderVSData.second?.code) {
                                    "33001" -> {
                                        mutableUiEvent.postValue(ReceiptVMEventData(
                                            uiEvent = ReceiptUiEvent.DISPLAY_REORDER_WARNING_DELIVERY_UNAVAILABLE,
                                        ))
                                    }
                                    "37001", "37008" -> {
                                        mutableUiEvent.postValue(ReceiptVMEventData(
                                            uiEvent = ReceiptUiEvent.DISPLAY_REORDER_WARNING_CURBSIDE_UNAVAILABLE,
                                        ))
                                    }
                                    "34006" -> {
                                        (reorderVSData.second?.value as? ArrayList<*>)?.also {
                                            // This list is replaced only when the warning's value
                                            // is an ArrayList; otherwise the list from any earlier
                                            // warning stays.
                                            reorderUnavailableItems = it as List<ShoppingCartItem>
                                        }

                                        // The event carries the cart, whose lists have already
                                        // lost the entries checked so far, so another
                                        // handleReorderFlow call would resume with the entries
                                        // that remain.
                                        mutableUiEvent.postValue(ReceiptVMEventData(
                                            uiEvent = ReceiptUiEvent.DISPLAY_REORDER_WARNING_ITEMS_UNAVAILABLE,
                                            reorderShoppingCart = reorderShoppingCart,
                                        ))
                                    }
                                    else -> handleReorderFlow()
                                }
                            }
                            else -> {
                                // This is reached only after validation has emptied both lists, so
                                // the cart is prepared for checkout and stored here.
                                reorderShoppingCart?.shoppingCart?.let { shoppingCart ->
                                    val orderOptions = OrderOptions()

                                    // A cart with no fulfillment method falls back to "pickup",
                                    // and that value becomes the selected delivery type.
                                    orderOptions.selectedDeliveryType =
                                        shoppingCart.fulfillmentMethod ?: "pickup"

                                    if (shoppingCart.fulfillmentMethod == "delivery") {
                                        // The address is copied only for delivery carts and only
                                        // when the loaded order has one; if orderDetail has not
                                        // loaded, no address is set.
                                        orderDetail?.customer?.delivery?.address?.also { address ->
                                            orderOptions.selectedAddress = address
                                        }
                                    }

                                    // The selected time is cleared, so no time from the earlier
                                    // order is carried over.
                                    orderOptions.selectedTime = null
                                    shoppingCart.orderOptions = orderOptions

                                    // The cart is stored before the navigation event is posted, so
                                    // it is already in MemoryStorage when the screen reacts.
                                    MemoryStorage.setShoppingCart(shoppingCart)
                                    mutableUiState.postValue(
                                        ReceiptVMUiData(
                                            uiState = ReceiptUiState.DISPLAY_ORDER_DETAIL,
                                            orderDetail = orderDetail
                                        )
                                    )

                                    mutableUiEvent.postValue(ReceiptVMEventData(
                                        uiEvent = ReceiptUiEvent.NAVIGATE_TO_MENU_W_REORDER,
                                        reorderShoppingCart = reorderShoppingCart,
                                        restaurantId = orderDetail?.restaurant?.id,
                                    ))
                                } ?: run {
                                    mutableUiState.postValue(ReceiptVMUiData(
                                        uiState = ReceiptUiState.DISPLAY_ORDER_DETAIL,
                                        orderDetail = orderDetail
                                    ))

                                    mutableUiEvent.postValue(ReceiptVMEventData(
                                        uiEvent = ReceiptUiEvent.DISPLAY_REORDER_ERROR,
                                    ))
                                }
                            }
                        }
                    }, { error ->
                        Timber.e(error)

                        mutableUiState.postValue(ReceiptVMUiData(
                            uiState = ReceiptUiState.DISPLAY_ORDER_DETAIL,
                            orderDetail = orderDetail
                        ))

                        mutableUiEvent.postValue(ReceiptVMEventData(
                            uiEvent = ReceiptUiEvent.DISPLAY_REORDER_ERROR,
                        ))
                    })
            )
        } ?: run {
            Timber.e("Reorder shopping cart is null")

            mutableUiState.postValue(ReceiptVMUiData(
                uiState = ReceiptUiState.DISPLAY_ORDER_DETAIL,
                orderDetail = orderDetail
            ))

            mutableUiEvent.postValue(ReceiptVMEventData(
                uiEvent = ReceiptUiEvent.DISPLAY_REORDER_ERROR,
            ))
        }
    }

    /**
     * It returns (error, null), (null, warning) or (null, null), and it removes entries from the
     * cart's lists as it goes. It recurses until one entry is found or both lists are empty.
     * Example: errors empty and warnings [X, "34006"], where X has some other code: the first pass
     * removes X and ignores it, the lists are not yet empty, the second pass removes "34006", and
     * the result is (null, that warning).
     */
    private fun validateReorderShoppingCart(shoppingCart: ShoppingCart): Pair<com.zalrofen.models.Error?, Warning?> {
        Timber.d("validateReorderShoppingCart")

        // checkForErrors runs again on every recursive pass, so a remaining error is always
        // returned before any further warning is looked at.
        checkForErrors(shoppingCart)?.also {
            return Pair(it, null)
        }

        checkForWarnings(shoppingCart)?.also {
            return Pair(null, it)
        }

        // Entries not handled above were removed; keep going until both lists are drained
        if (!(
                    shoppingCart.warnings.isNullOrEmpty() &&
                            shoppingCart.errors.isNullOrEmpty()
                    )
        ) {
            // Each pass removes at least one entry while a list is non-empty, so the recursion
            // always ends; the call depth grows with the number of ignored warnings.
            return validateReorderShoppingCart(shoppingCart)
        }

        return Pair(null, null)
    }


    private fun checkForWarnings(shoppingCart: ShoppingCart): Warning? {
        // The first warning is removed whatever its code; only the four codes handled in
        // handleReorderFlow are returned, and any other code is dropped and gives null.
        shoppingCart.warnings?.removeFirstOrNull()?.also { warning ->
            when (warning.code) {
                "33001" -> { return warning }
                "34006" -> { return warning }
                "37001" -> { return warning }
                "37008" -> { return warning }
            }
        }

        return null
    }

    private fun checkForErrors(shoppingCart: ShoppingCart): com.zalrofen.models.Error? {
        // Removes and returns the first error, or null when the list is empty or null.
        return shoppingCart.errors?.removeFirstOrNull()
    }

    private fun getOrderDetail() {
        disposable.add(GetOrderDetail
            .execute(orderDetailId)
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.isSuccessful) {
                    // A successful response with an empty body is handled as a failure with a null
                    // error, the same as a thrown exception.
                    val orderDetail = response.body()
                    if (orderDetail == null) {
                        handleOrderDetailFailure(null)
                    } else {
                        handleOrderDetailSuccess(orderDetail)
                    }
                } else {
                    // Only the first error parsed from the response body is kept, and it is
                    // wrapped as a NetworkError even when parsing finds none.
                    val error = response.getErrors(API.moshi)?.firstOrNull()
                    handleOrderDetailFailure(CNError.NetworkError(error))
                }
            }, { error ->
                handleOrderDetailFailure(null)
                Timber.e(error)
            }))
    }

    private fun handleOrderDetailSuccess(orderDetail: Order) {

        this.orderDetail = orderDetail
        // The help type is worked out once, here, from the loaded order rather than on each help
        // click.
        orderHelpType = getHelpType(orderDetail)

        mutableUiState.postValue(
            ReceiptVMUiData(
                uiState = ReceiptUiState.DISPLAY_ORDER_DETAIL,
                orderDetail = orderDetail
            )
        )
    }

    private fun handleOrderDetailFailure(error: CNError<Any>?) {

        // The help type is cleared, so a help click after a failed load sends a null help type.
        orderHelpType = null

        mutableUiState.postValue(
            ReceiptVMUiData(
                uiState = ReceiptUiState.DISPLAY_ERROR,
                error = error
            )
        )
    }

    fun onHelpButtonClick() {
        // postValue is used as on the other paths, so a click before the order has loaded sends a
        // null help type and a null restaurant id.
        mutableUiEvent.postValue(
            ReceiptVMEventData(
                uiEvent = ReceiptUiEvent.NAVIGATE_TO_HELP,
                helpType = orderHelpType,
                orderId = orderDetailId,
                restaurantId = orderDetail?.restaurant?.id
            )
        )
    }

    @HelpType
    private fun getHelpType(orderDetail: Order): String? {
        // A missing fulfillment method gives no help type, as an unknown method does.
        val fulfillmentMethod = orderDetail.fulfillmentMethod ?: return null

        // For example "curbside" maps to RECEIPT_PICKUP, and "delivery" with a null
        // managedDelivery maps to RECEIPT_DELIVERY_INHOUSE.
        return when (fulfillmentMethod) {
            "pickup",
            "curbside",
            "dine_in" -> HelpType.RECEIPT_PICKUP

            "delivery" -> if (orderDetail.managedDelivery == null) HelpType.RECEIPT_DELIVERY_INHOUSE else HelpType.RECEIPT_DELIVERY_THIRDPARTY
            else -> null
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Disposing stops any request or delayed validation still pending, so no callback posts to
        // this ViewModel after it is cleared.
        disposable.dispose()
    }
}
