/*
 * Shows one order's receipt: restaurant, fulfillment label, date, items, addresses, payment
 * method, price breakdown and total, with optional delivery tracking and a reorder button. The
 * navigation-graph-scoped ReceiptViewModel drives the screen through two LiveData streams. uiState
 * feeds updateView, which passes the order to the address, payment-method and price-list helpers.
 * uiEvent carries reorder outcomes, help navigation and warning modals, and several of these paths
 * end in viewModel.handleReorderFlow. Both adapters are created in onViewCreated before the
 * observers are registered, because updateView writes into them.
 */
package com.garrero.modules.order.receipt

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.FragmentReceiptBinding
import com.garrero.databinding.ViewValidatefragmentSelectedpaymentBinding
import com.garrero.models.ReorderShoppingCart
import com.garrero.modules.checkout.price.CheckoutPriceCellAdapterDelegate
import com.garrero.modules.checkout.price.PriceCellUI
import com.garrero.modules.help.HelpFragment
import com.garrero.modules.mainViewPager.PageSwitcher
import com.garrero.modules.order.orderSummary.ConfirmationOrderAdapterDelegate
import com.garrero.modules.order.receipt.itemUnavailableDialog.ItemsUnavailableDialogFragment
import com.garrero.modules.webViewDialog.WebViewContainerDialogFragment
import com.garrero.services.analytics.AmplitudeAnalytics
import com.garrero.services.navigation.BaseFragment
import com.garrero.services.storage.MemoryStorage
import com.garrero.services.ui.views.ModalUtils
import com.garrero.viewModels.ReceiptViewModel
import com.garrero.viewModels.ReceiptViewModel.ReceiptUiEvent
import com.garrero.viewModels.ReceiptViewModel.ReceiptUiState
import com.zalrofen.models.Order
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.extensions.capitalized
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.convertToLocalDateTime
import com.zalrofen.services.extensions.getFulfillmentDateWithTime
import com.zalrofen.services.extensions.getLastFourFromCardNumber
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.itemDecorations.VerticalDividerItemDecoration
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.utils.PaymentUtils
import java.util.Locale
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

/**
 * Every exit from the screen goes through dismiss, which chooses between popping back to order
 * history and returning to the main pager.
 */
class ReceiptFragment : BaseFragment(R.layout.fragment_receipt) {
   override var statusBarColor: Int? = 1
   override var screenName: String = "Order Receipt"
   /**
    * Bound to the fragment's view, so it is only usable between view creation and view
    * destruction.
    */
   private val binding: FragmentReceiptBinding by viewBinding(FragmentReceiptBinding::bind)
   /**
    * Scoped to the receipt_graph_start navigation graph, so every destination inside that graph
    * gets the same instance, and it lives while the graph is on the back stack.
    */
   private val viewModel: ReceiptViewModel by navGraphViewModels(R.id.receipt_graph_start)
   /**
    * Assigned in setupOrderDetails; reading it before that throws
    * UninitializedPropertyAccessException.
    */
   private lateinit var orderSummaryAdapter: NonPaginatedAdapterRecylerview<ShoppingCartItem>
   /**
    * Assigned in setupPaymentList and also read inside its own click listener, which only runs
    * after assignment.
    */
   private lateinit var priceAdapter: NonPaginatedAdapterRecylerview<PriceCellUI>
   
   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      // The order number comes from the view model before any detail arrives, so it is visible
      // while loading.
      binding.receiptOrderNumber.text = getString(R.string.order_number, viewModel.orderDetailId)
      this.setupOrderDetails()
      this.setupPaymentList()
      // Observers are attached after both adapters exist, because updateView on a
      // DISPLAY_ORDER_DETAIL emission writes to them.
      this.setupViewModelObservers()
      this.setupInteractions()
   }
   
   /**
    * Child dialogs report back here; only a first argument equal to
    * ItemsUnavailableDialogFragment's simple class name continues the reorder, and empty data or
    * any other sender is ignored.
    */
   override fun updateParentFragmentWithSuccess(vararg data: Any) {
      val first = data.firstOrNull()
      if (first != null && first == ItemsUnavailableDialogFragment::class.simpleName) {
         this.viewModel.handleReorderFlow()
      }
   }
   
   /**
    * Uses the same routing as the close button but, unlike it, leaves MemoryStorage untouched.
    */
   override fun onBackPressed() {
      this.dismiss()
   }
   
   private fun setupInteractions() {
      binding.receiptClose.setOnSafeClickListener {
         // Only the close button clears in-memory storage before leaving.
         MemoryStorage.clearData()
         dismiss()
      }
      binding.receiptHelp.setOnSafeClickListener {
         viewModel.onHelpButtonClick()
      }
      binding.receiptReorder.setOnSafeClickListener {
         viewModel.onReorderClick()
      }
   }
   
   private fun dismiss() {
      // Opened from order history, a single pop returns there; from anywhere else the pager is
      // switched to HOME and the stack is unwound to mainFragment.
      if (parentName == "OrderHistoryFragment") {
         navController?.popBackStack()
      } else {
         this.navigateToMainFragment(PageSwitcher.Page.HOME, true)
      }
   }
   
   private fun navigateToMainFragment(page: PageSwitcher.Page, smoothScroll: Boolean) {
      router?.viewPagerDisplay(page, smoothScroll)
      // inclusive is false, so mainFragment itself stays and only the destinations above it are
      // removed.
      navController?.popBackStack(R.id.mainFragment, false)
   }
   
   private fun handleNavigateToMenuWithReorder(reorderShoppingCart: ReorderShoppingCart) {
      // A reorder payload without a shopping cart does nothing.
      val shoppingCart = reorderShoppingCart.shoppingCart ?: return
      // Picks the company location whose id matches the cart's restaurantId; with no match or no
      // company data, selectedRestaurant becomes null.
      MemoryStorage.selectedRestaurant = MemoryStorage.company?.locations?.firstOrNull {
         it.id == shoppingCart.restaurantId
      }
      AmplitudeAnalytics.startOrder(screenName, shoppingCart)
      // The MENU page is shown without smooth scrolling.
      this.navigateToMainFragment(PageSwitcher.Page.MENU, false)
   }
   
   private fun setupViewModelObservers() {
      // DISPLAY_ERROR only closes the loading modal, and a DISPLAY_ORDER_DETAIL state without an
      // order is ignored, so earlier content stays on screen.
      viewModel.uiState.observe(viewLifecycleOwner) { data ->
         when (data.uiState) {
            ReceiptUiState.DISPLAY_LOADING -> ModalUtils.showLoadingModal(requireActivity())
            ReceiptUiState.DISPLAY_ORDER_DETAIL -> data.orderDetail?.let { updateView(it) }
            ReceiptUiState.DISPLAY_ERROR -> ModalUtils.dismissLoadingModal()
         }
      }
      viewModel.uiEvent.observe(viewLifecycleOwner) { data ->
         when (data.uiEvent) {
            // Events whose payload is null are dropped without feedback.
            ReceiptUiEvent.NAVIGATE_TO_MENU_W_REORDER -> data.reorderShoppingCart?.let { handleNavigateToMenuWithReorder(it) }
            ReceiptUiEvent.NAVIGATE_TO_HELP -> data.helpType?.let { helpType ->
               navigate(R.id.help_graph_start, HelpFragment.getBundle(helpType, data.restaurantId, data.orderId))
            }
            ReceiptUiEvent.DISPLAY_REORDER_ERROR -> showOrderingUnavailable()
            ReceiptUiEvent.DISPLAY_REORDER_WARNING_CURBSIDE_UNAVAILABLE -> handleReorderFulfillmentUnavailable(getStringSafe(R.string.fulfillmentOption_curbside))
            ReceiptUiEvent.DISPLAY_REORDER_WARNING_DELIVERY_UNAVAILABLE -> handleReorderFulfillmentUnavailable(getStringSafe(R.string.fulfillmentOption_delivery))
            ReceiptUiEvent.DISPLAY_REORDER_WARNING_ITEMS_UNAVAILABLE -> handleReorderItemsUnavailable()
            ReceiptUiEvent.DISPLAY_REORDER_UNAVAILABLE -> showOrderingUnavailable()
            // Same continuation as the items-unavailable callback and the positive button of the
            // fulfillment warning.
            ReceiptUiEvent.CONTINUE_WITH_REORDER -> viewModel.handleReorderFlow()
         }
      }
   }
   
   private fun setupOrderDetails() {
      with(binding) {
         // A null click listener means tapping an order item does nothing.
         orderSummaryAdapter = NonPaginatedAdapterRecylerview<ShoppingCartItem>(null, ConfirmationOrderAdapterDelegate())
         receiptSvOrdersummaryList.layoutManager = LinearLayoutManager(context)
         receiptSvOrdersummaryList.addItemDecoration(
            VerticalDividerItemDecoration(resources.getDrawable(R.drawable.s_divider_rectangle, null))
         )
         receiptSvOrdersummaryList.adapter = orderSummaryAdapter
      }
   }
   
   private fun setupPaymentList() {
      with(binding) {
         priceAdapter = NonPaginatedAdapterRecylerview<PriceCellUI>(object : AdapterClickListener {
            override fun onClick(v: View, position: Int) {
               // Only cells typed "promo", which updatePaymentList gives to discounts, open a
               // modal showing the cell's description; other rows ignore taps.
               priceAdapter.getItem(position)?.let { item ->
                  if (item.priceCellType == "promo") {
                     ModalUtils.displayInfoModal(
                        requireContext(),
                        getString(R.string.promo_added),
                        item.description,
                        positiveButtonText = getString(R.string.ok)
                     )
                  }
               }
            }
         }, CheckoutPriceCellAdapterDelegate())
         receiptSvSubpriceList.layoutManager = LinearLayoutManager(context)
         receiptSvSubpriceList.adapter = priceAdapter
      }
   }
   
   private fun updateView(order: Order) {
      with(binding) {
         receiptRestaurantName.text = order.restaurant?.localeName
         // A "Canceled" status outranks the fulfillment method; an unknown method falls back to
         // the capitalized status, or empty text when status is null.
         receiptFulfilmentType.text = when {
            order.status == "Canceled" -> getString(R.string.order_status_cancelled)
            order.fulfillmentMethod == "delivery" -> getString(R.string.order_status_delivery)
            order.fulfillmentMethod == "curbside" -> getString(R.string.order_status_curbside)
            order.fulfillmentMethod == "pickup" -> getString(R.string.order_status_pickup)
            order.fulfillmentMethod == "dine_in" -> getString(R.string.order_status_dinein)
            else -> order.status?.capitalized() ?: ""
         }
         // Red-style colour only for canceled orders, the other colour for every other status.
         receiptFulfilmentType.setTextColor(
            if (order.status == "Canceled") resources.getColor(R.color.RE1, null)
            else resources.getColor(R.color.BA5, null)
         )
         // Uses estimatedArrival, else estimatedPickup, else createdAt, parsed with the
         // yyyyMMddHHmm pattern; missing times or a failed conversion leave the date empty.
         receiptDate.text = order.fulfillmentTimes?.let { times ->
            (times.estimatedArrival ?: times.estimatedPickup ?: times.createdAt)
               ?.convertToLocalDateTime("yyyyMMddHHmm")
               ?.getFulfillmentDateWithTime(isShort = true)
         } ?: ""
         orderSummaryAdapter.updateList(order.items)
         updateAddressInfo(order)
         updatePaymentMethod(order)
         // Canceled orders skip the real breakdown and show a zero subtotal and total.
         if (order.status == "Canceled") {
            updatePaymentListForCancelledOrders(order)
         } else {
            updatePaymentList(order)
         }

         // The scroll view stays hidden until the first order detail arrives.
         if (receiptNestedScrollView.visibility != View.VISIBLE) {
            receiptNestedScrollView.visibility = View.VISIBLE
         }

         if (shouldShowManagedDelivery(order)) {
            showManagedDelivery(order)
         } else {
            receiptManageddeliveryGroup.visibility = View.GONE
         }

         // Orders that cannot be reordered keep the button visible but disabled, with the
         // unavailable label.
         val canReorder = order.canReorder
         receiptReorder.isEnabled = canReorder
         receiptReorder.text = getString(if (canReorder) R.string.reorder else R.string.reorder_unavailable)
         receiptDisclaimer.visibility = View.VISIBLE
         receiptReorder.visibility = View.VISIBLE
         // Dismissed here as well as on DISPLAY_ERROR, so the loading modal closes once content is
         // drawn.
         ModalUtils.dismissLoadingModal()
      }
   }
   
   private fun updateAddressInfo(order: Order) {
      with(binding) {
         // For delivery the pickup lines show the restaurant's city and detail address, and the
         // delivery lines show the customer's address.
         if (order.fulfillmentMethod == "delivery") {
            receiptAddressDeliveryGroup.visibility = View.VISIBLE
            order.restaurant?.address?.let { address ->
               receiptAddressPickupFirstLine.text = address.city
               receiptAddressPickupSecondLine.text = address.restaurantDetailAddress
            }
            order.customer?.delivery?.address?.let { address ->
               receiptAddressDeliveryFirstLine.text = getString(R.string.orderoptions_delivery_address)
               receiptAddressDeliverySecondLine.text = address.deliveryAddressFormat
            }
            val deliveryInstructions = order.deliveryInstructions ?: ""
            receiptAddressDeliveryInstructions.text = deliveryInstructions
            // The instruction line is hidden when the order has no instructions or they are empty.
            if (deliveryInstructions.isNotEmpty()) {
               receiptAddressDeliveryInstructions.visibility = View.VISIBLE
            } else {
               receiptAddressDeliveryInstructions.visibility = View.GONE
            }
         } else {
            // Non-delivery orders hide the delivery block and reuse the pickup lines for a heading
            // plus the restaurant address.
            receiptAddressDeliveryGroup.visibility = View.GONE
            receiptAddressDeliveryInstructions.visibility = View.GONE
            order.restaurant?.address?.let { address ->
               receiptAddressPickupFirstLine.text = getString(R.string.orderoptions_pickup_address)
               receiptAddressPickupSecondLine.text = address.restaurantDetailAddress
            }
         }
      }
   }
   
   private fun updatePaymentMethod(order: Order) {
      with(binding) {
         // Cleared first because updateView runs on every DISPLAY_ORDER_DETAIL emission; without
         // this, each update would stack another payment row.
         receiptPaymentFrame.removeAllViews()
         val paymentBinding = ViewValidatefragmentSelectedpaymentBinding.inflate(layoutInflater, receiptPaymentFrame, false)
         // Clears all four compound drawables from the info text and aligns it to the end of the
         // view.
         paymentBinding.vfspInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
         paymentBinding.vfspInfo.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
         // Without billing data the row is still added, showing only the layout's own icon and
         // text.
         order.customer?.billing?.let { billing ->
            paymentBinding.vfspImage.setImageResource(PaymentUtils.getCardIcon(billing.cardType ?: ""))
            // Wallet payments get a fixed label; any other card type shows the last four digits of
            // cardNumberEnding.
            paymentBinding.vfspInfo.text = when (billing.cardType) {
               "GooglePay" -> getString(R.string.paymentMethod_googlepay)
               "ApplePay" -> getString(R.string.paymentMethod_applepay)
               else -> getString(
                  R.string.paymentMethod_card_ending_in,
                  billing.cardNumberEnding?.getLastFourFromCardNumber()
               )
            }
         }
         receiptPaymentFrame.addView(paymentBinding.root)
      }
   }
   
   private fun updatePaymentList(order: Order) {
      // Rows are added in a fixed order: subtotal, taxes, delivery fee (delivery only), misc fee,
      // discounts, credits, tip; null fields add no row.
      val list = ArrayList<PriceCellUI>()
      order.itemTotal?.let { list.add(PriceCellUI(getString(R.string.subtotal), it)) }
      order.salesTax?.let { list.add(PriceCellUI(getString(R.string.taxes), it)) }
      if (order.fulfillmentMethod == "delivery") {
         order.deliveryFee?.let { list.add(PriceCellUI(getString(R.string.delivery_fee), it)) }
      }
      order.miscFee?.let { miscFee ->
         if ((miscFee.amount ?: 0.0) > 0.0 && miscFee.label != null) {
            list.add(PriceCellUI(miscFee.label!!, miscFee.amount))
         }
      }
      // Discounts are shown negated, so an amount of 5.0 appears as -5.0; the "promo" type and
      // description feed the click listener.
      order.discounts?.forEach { discount ->
         list.add(
            PriceCellUI(
               "Promo \"${discount.promoCode ?: discount.name}\"",
               discount.amount?.times(-1),
               "promo",
               discount.descriptionText ?: discount.name ?: ""
            )
         )
      }
      order.credits?.forEach { credit ->
         val label = if (credit.name == "GarreRo Bucks") {
            getString(R.string.credit)
         } else {
            credit.description ?: ""
         }
         list.add(PriceCellUI(label, credit.amount?.times(-1)))
      }
      // A tip of 0.0 or less is left out.
      order.tip?.let { tip ->
         if (tip > 0.0) {
            list.add(PriceCellUI(getString(R.string.tip), tip))
         }
      }
      priceAdapter.updateList(list)
      // When totalDue is null the total text is not touched and keeps its previous value.
      order.totalDue?.let { totalDue ->
         binding.receiptSvTotalValue.text = totalDue.convertToCurrency()
      }
   }
   
   /**
    * Ignores the order's amounts: the list becomes a single subtotal row of 0.0, and the total
    * also shows 0.0.
    */
   fun updatePaymentListForCancelledOrders(order: Order) {
      val list = ArrayList<PriceCellUI>()
      val total = 0.0
      list.add(PriceCellUI(getString(R.string.subtotal), total))
      priceAdapter.updateList(list)
      binding.receiptSvTotalValue.text = total.convertToCurrency()
   }
   
   private fun shouldShowManagedDelivery(order: Order): Boolean {
      // Tracking is offered only for non-canceled delivery orders whose managed delivery has a
      // non-empty status other than "cancelled", a tracking URL and a parseable updatedAt.
      if (order.status == "Canceled" || order.fulfillmentMethod != "delivery") {
         return false
      }
      val managedDelivery = order.managedDelivery ?: return false
      val status = managedDelivery.status
      if (status == "cancelled" || status == "" || managedDelivery.trackingUrl.isNullOrEmpty()) {
         return false
      }
      // toHours truncates, so an update 24h50m ago gives 24 and still qualifies, while 25h ago
      // gives 25 and hides tracking.
      val updatedAt = order.fulfillmentTimes?.updatedAt?.convertToLocalDateTime("yyyyMMddHHmm") ?: return false
      // Tracking is only offered within a day of the last fulfillment update
      return Duration.between(updatedAt, LocalDateTime.now()).toHours() <= Duration.ofDays(1L).toHours()
   }
   
   /**
    * The click listener is replaced on every update and reads the tracking URL from the order
    * passed in that update.
    */
   private fun showManagedDelivery(order: Order) {
      with(binding) {
         receiptManageddeliveryGroup.visibility = View.VISIBLE
         receiptManageddeliveryGroup.setOnSafeClickListener {
            order.managedDelivery?.trackingUrl?.let { trackingUrl ->
               navigate(
                  R.id.webViewContainerDialogFragment,
                  WebViewContainerDialogFragment.getBundle(
                     getStringSafe(R.string.managed_delivery_title),
                     trackingUrl,
                     true,
                     true
                  )
               )
            }
         }
      }
   }
   
   private fun handleReorderItemsUnavailable() {
      // An empty unavailable-items list shows nothing and does not continue the reorder.
      if (viewModel.reorderUnavailableItems.isNotEmpty()) {
         navigate(R.id.itemsUnavailableDialogFragment)
      }
   }
   
   /**
    * Names the missing fulfillment option in the title and body; the positive button offers pickup
    * and continues the reorder, and the negative button only closes the modal.
    */
   private fun handleReorderFulfillmentUnavailable(fulfillment: String) {
      ModalUtils.displayInfoModal(
         requireContext(),
         getString(R.string.reorder_fulfillment_unavailable_tile, fulfillment.capitalized()),
         getString(R.string.reorder_fulfillment_unavailable_body, fulfillment.lowercase(Locale.getDefault())),
         positiveButtonText = getString(
            R.string.reorder_fulfillment_unavailable_button_continue,
            getStringSafe(R.string.fulfillmentOption_pickup)
         ),
         positiveAction = { viewModel.handleReorderFlow() },
         negativeButtonText = getString(R.string.reorder_fulfillment_unavailable_button_dismiss)
      )
   }
   
   /**
    * Shared by DISPLAY_REORDER_ERROR and DISPLAY_REORDER_UNAVAILABLE, so both show the same
    * generic message.
    */
   private fun showOrderingUnavailable() {
      ModalUtils.displayInfoModal(
         requireContext(),
         getString(R.string.reorder_error_generic_title),
         getString(R.string.reorder_error_generic_body),
         positiveButtonText = getString(R.string.reorder_error_generic_button_dismiss)
      )
   }
   
   companion object {
      const val receiptKey: String = "receiptKey"
      
      /**
       * Puts the order id under receiptKey, so callers build this screen's arguments with the same
       * key.
       */
      fun getBundle(orderId: String): Bundle {
         return bundleOf(receiptKey to orderId)
      }
   }
}
