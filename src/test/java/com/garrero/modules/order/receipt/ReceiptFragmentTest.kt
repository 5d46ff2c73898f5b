/*
 * Runs the receipt screen end to end under Robolectric against TestServer. Each test launches
 * MainActivity, waits for MemoryStorage.company, and navigates to the receipt graph with an order
 * id. It then reads views, list rows and dialogs. The MainActivity extensions share one pattern: a
 * block that yields null until a view, dialog or destination is ready is handed to
 * TestServer.await, and its result is then used directly. Because setUp and tearDown start and
 * stop the server around every test, each test signs in or opens a known order id such as ord-1001
 * or ord-1003 itself.
 */
package com.garrero.modules.order.receipt

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.garrero.MainActivity
import com.garrero.R
import com.garrero.TestServer
import com.garrero.modules.mainViewPager.MainFragment
import com.garrero.modules.mainViewPager.PageSwitcher.Page
import com.garrero.services.api.useCases.customer.Login
import com.garrero.services.api.useCases.restaurant.SubmitOrder
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.Authentication
import com.zalrofen.models.OrderOptions
import com.zalrofen.models.PaymentMethod
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The receipt graph opened from the main screen: order details, tracking, help, reorder, back and close. */
@RunWith(RobolectricTestRunner::class)
class ReceiptFragmentTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    /**
     * The cast throws ClassCastException if the nav_host_fragment container holds anything other
     * than a NavHostFragment.
     */
    private fun MainActivity.navHost() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    /**
     * This is null while the controller has no destination yet, so comparisons against an id fail
     * until navigation has happened.
     */
    private fun MainActivity.current() = navController.currentDestination?.id
    /**
     * The takeIf turns any destination other than id into null, so await keeps waiting until that
     * exact destination is current.
     */
    private fun MainActivity.awaitAt(id: Int) {
        TestServer.await { current().takeIf { it == id } }
    }
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * This takes the last DialogFragment among the nav host's children, which is the most recently
     * added dialog destination. requireView throws if that dialog has no view yet.
     */
    private fun MainActivity.dialogView() =
        navHost().childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()

    /**
     * This waits until at least one child is laid out, because rows only reads children that are
     * currently attached.
     */
    private fun MainActivity.list(id: Int) = TestServer.await { findViewById<RecyclerView>(id).takeIf { it.childCount > 0 } }

    /**
     * This builds one string per attached child by joining the texts of the given TextView ids
     * with spaces. For example, the quantity, name and price ids give "2 Veggie Wrap $14.50". Rows
     * that are not attached are not counted.
     */
    private fun RecyclerView.rows(vararg ids: Int) = (0 until childCount).map { i ->
        ids.joinToString(" ") { getChildAt(i).findViewById<TextView>(it).text }
    }

    /**
     * This picks the newest AlertDialog Robolectric has recorded that is still showing, so a
     * dialog dismissed earlier in the same test is skipped.
     */
    private fun shownAlert() = TestServer.await {
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
    }

    /** Launches the app, waits for HOME's locations, then opens the receipt of [orderId] as checkout does. */
    private fun onReceipt(orderId: String, block: (MainActivity) -> Unit) {
        // use closes the scenario after block returns, which tears the activity down even when an
        // assertion inside block throws.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                TestServer.await { MemoryStorage.company }
                activity.openReceipt(orderId)
                block(activity)
            }
        }
    }

    /**
     * Every test starts from a receipt whose scroll view is visible and whose header names the
     * requested order. This is the same bundle ReceiptFragment.getBundle builds for checkout.
     */
    private fun MainActivity.openReceipt(orderId: String) {
        navController.navigate(R.id.receipt_graph_start, ReceiptFragment.getBundle(orderId))
        TestServer.await { findViewById<View>(R.id.receipt_nestedScrollView)?.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Order #$orderId", text(R.id.receipt_order_number))
    }

    /**
     * The cast to MainFragment throws if another fragment is the primary navigation fragment.
     */
    private fun MainActivity.mainFragment() = navHost().childFragmentManager.primaryNavigationFragment as MainFragment

    @Test
    fun placedDeliveryOrderShowsLinesPricesCardPromoTextAndTracking() {
        // Signing in first gives SubmitOrder a session, so the order below is placed for the test
        // account.
        Login.execute(Authentication(email = TestServer.EMAIL, password = TestServer.PASSWORD)).blockingGet()
        // The cart holds two veggie wraps from loc-downtown, for delivery, with promo SAVE5, a
        // 2.00 tip and the stored card card-1.
        val cart = ShoppingCart(
            restaurantId = "loc-downtown",
            items = arrayListOf(ShoppingCartItem(quantity = 2).apply { id = "item-veggie-wrap" }),
            fulfillmentMethod = "delivery",
            orderOptions = OrderOptions("delivery"),
            promoCode = "SAVE5",
            tip = 2.0,
            paymentMethod = PaymentMethod().apply { id = "card-1" }
        )
        // The receipt is opened with the submitted order's guid, and its discounts and tracking
        // URL are what the screen is checked against.
        val order = SubmitOrder.execute(cart).blockingGet().body()!!

        onReceipt(order.guid!!) { activity ->
            assertEquals("Delivery order", activity.text(R.id.receipt_fulfilment_type))
            assertEquals(listOf("2 Veggie Wrap \$14.50"), activity.list(R.id.receipt_sv_ordersummary_list).rows(R.id.ios_quantity, R.id.ios_name, R.id.ios_price))
            val prices = activity.list(R.id.receipt_sv_subprice_list)
            // The price rows come in this order: subtotal, taxes, delivery fee, promo, tip. This
            // is why index 3 below is the promo row.
            assertEquals(
                listOf("Subtotal \$14.50", "Taxes \$0.78", "Delivery fee \$2.99", "Promo \"SAVE5\" -\$5.00", "Tip \$2.00"),
                prices.rows(R.id.ipc_title, R.id.ipc_price)
            )
            // The total is 14.50 + 0.78 + 2.99 − 5.00 + 2.00 = 15.27.
            assertEquals("\$15.27", activity.text(R.id.receipt_sv_total_value))
            assertEquals("Card ending in 4242", activity.text(R.id.vfsp_info))

            // the promo row tells what the promotion is
            prices.getChildAt(3).performClick()
            // The promo row's click is expected to show an AlertDialog; shownAlert waits until one
            // is showing.
            val promo = shownAlert()
            // The message is compared with the first discount description of the submitted order,
            // not with a fixed string.
            assertEquals(order.discounts!![0].descriptionText, promo.findViewById<TextView>(android.R.id.message)!!.text.toString())
            promo.dismiss()

            // tracking: the courier's page in the web view dialog, closed by its button
            activity.findViewById<View>(R.id.receipt_manageddelivery_group).performClick()
            // The tracking group opens a dialog destination, so the current destination changes
            // without leaving the activity.
            activity.awaitAt(R.id.webViewContainerDialogFragment)
            // The dialog view is read only after it is attached, since requireView inside
            // dialogView would throw before the view exists.
            TestServer.await { activity.dialogView().takeIf { it.isAttachedToWindow } }
            val web = activity.dialogView()
            // shadowOf exposes the last URL the WebView was asked to load, which must equal the
            // order's tracking URL.
            assertEquals(order.managedDelivery!!.trackingUrl, shadowOf(web.findViewById<WebView>(R.id.wvc_webview)).lastLoadedUrl)
            assertEquals("Track your delivery", web.findViewById<TextView>(R.id.wvc_title).text.toString())
            web.findViewById<View>(R.id.wvc_close).performClick()
            // The close button pops the web view dialog and returns to the receipt destination.
            activity.awaitAt(R.id.receiptFragment)
        }
    }

    /**
     * This reorders order ord-1001. The first alert mentions delivery, accepting it opens the
     * items-unavailable dialog, and its continue button leads to the MENU page with a rebuilt bag.
     */
    @Test
    fun reorderWithDeliveryAndAnItemGoneContinuesWithPickupToTheMenu() = onReceipt("ord-1001") { activity ->
        activity.findViewById<View>(R.id.receipt_reorder).performClick()
        val modal = shownAlert()
        val message = modal.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message, message.contains("offering delivery"))
        // Only the positive button leads on to the items-unavailable dialog checked next.
        modal.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        activity.awaitAt(R.id.itemsUnavailableDialogFragment)
        // This advances the main looper by 400 ms of virtual time so work posted by the dialog
        // runs before its view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val dialog = activity.dialogView()
        val list = TestServer.await { dialog.findViewById<RecyclerView>(R.id.reorder_itemavailable_list).takeIf { it.childCount > 0 } }
        assertEquals(listOf("1 Pumpkin Soup Bowl"), list.rows(R.id.iui_quantity, R.id.iui_name, R.id.iui_details))
        // The bag is still empty while the dialog is shown; it is filled only after continue.
        assertNull(MemoryStorage.shoppingCart)

        dialog.findViewById<View>(R.id.reorder_itemavailable_cotinue).performClick()
        // The takeIf chain yields null until the main destination is current and its pager shows
        // MENU.
        TestServer.await { activity.takeIf { it.current() == R.id.mainFragment }?.mainFragment()?.takeIf { it.currentPage == Page.MENU } }
        val bag = MemoryStorage.shoppingCart!!
        // Only item-club reaches the bag; the pumpkin soup listed as unavailable does not.
        assertEquals(listOf("item-club"), bag.items.map { it.id })
        // the line is linked to today's menu with the order's choices checked
        val checked = bag.items[0].menuItemUI!!.modifierCategories.flatMap { c -> c.modifierList.filter { it.isChecked }.map { it.id } }
        // containsAll still passes if more modifiers than these two are checked.
        assertTrue(checked.toString(), checked.containsAll(listOf("mod-sourdough", "mod-cheese")))
        // Continuing switches the bag to pickup and the selected restaurant to loc-lakeside.
        assertEquals("pickup", bag.orderOptions?.selectedDeliveryType)
        assertEquals("loc-lakeside", MemoryStorage.selectedRestaurant?.id)
    }

    /**
     * This uses pickup order ord-1003 to walk help, back and close.
     */
    @Test
    fun helpOpensItsPageAndBackOrCloseReturnHome() = onReceipt("ord-1003") { activity ->
        activity.findViewById<View>(R.id.receipt_help).performClick()
        activity.awaitAt(R.id.helpFragment)
        // The wait is on the title text itself, not only on the destination being current.
        TestServer.await { activity.findViewById<TextView>(R.id.help_title)?.takeIf { it.text.toString() == "Help with your pickup order" } }
        val body = activity.text(R.id.help_body)
        // The body must start with the pickup wording and contain the location's phone line.
        assertTrue(body, body.startsWith("Picking up") && body.contains("Call Downtown at 217-555-0101."))

        // Back from help returns to the receipt, not to home.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.awaitAt(R.id.receiptFragment)

        // back leaves the stored order data alone, close clears it; both land on HOME
        MemoryStorage.shoppingCart = ShoppingCart()
        activity.onBackPressedDispatcher.onBackPressed()
        // The wait needs both the main destination and the HOME page before the cart is checked.
        TestServer.await { activity.mainFragment().takeIf { activity.current() == R.id.mainFragment && it.currentPage == Page.HOME } }
        assertNotNull(MemoryStorage.shoppingCart)

        // The receipt is reopened on the same activity, starting from the home screen that back
        // reached.
        activity.openReceipt("ord-1003")
        activity.findViewById<View>(R.id.receipt_close).performClick()
        activity.awaitAt(R.id.mainFragment)
        assertNull(MemoryStorage.shoppingCart)
    }
}
