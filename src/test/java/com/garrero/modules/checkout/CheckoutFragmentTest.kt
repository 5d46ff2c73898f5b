/*
 * Drives the checkout screen inside a launched MainActivity against the ordering server that
 * TestServer starts before and stops after each test. Each test puts a bag in MemoryStorage and
 * opens checkoutFragment through the nav controller in withCheckout, which waits until the
 * server's validation has filled the cart total. The test then taps rows and dialogs and checks
 * MemoryStorage, the current destination and the shown texts. Taps go through tap, which moves the
 * main looper's clock first; waits go through TestServer.await, which idles the looper until a
 * probe returns non-null. Two tests replace API.restaurant, one with a recording proxy and one
 * with a client aimed at a port where nothing answers.
 */
package com.garrero.modules.checkout

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.garrero.MainActivity
import com.garrero.R
import com.garrero.TestServer
import com.garrero.modules.checkout.price.PriceCellUI
import com.garrero.modules.checkout.promoCodeDialog.PromoCodeDialogFragment
import com.garrero.modules.navBarMenu.authorization.login.LoginSignupDialogFragment
import com.garrero.modules.navBarMenu.paymentMethod.SelectPaymentMethodDialogFragment
import com.garrero.services.api.API
import com.garrero.services.api.interface_.RestaurantInterface
import com.garrero.services.api.jsonAdapters.OrderDirectJsonFactoryAdapter
import com.garrero.services.api.useCases.customer.Login
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.Authentication
import com.zalrofen.models.Meta
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.models.ShoppingCartMenuItemCategory
import com.zalrofen.models.ShoppingCartMenuItemModifier
import com.zalrofen.services.api.managers.ApiManager
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import java.lang.reflect.Proxy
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

/** Checkout through MainActivity against the ordering server: the bag, its rows and dialogs, placing the order. */
@RunWith(RobolectricTestRunner::class)
class CheckoutFragmentTest {

    /**
     * start clears MemoryStorage, including user and company, and seeds a new server, so each test
     * begins signed out with no bag.
     */
    @Before
    fun setUp() = TestServer.start()

    @After
    fun tearDown() = TestServer.stop()

    /**
     * Builds one bag line in which each pick pair becomes a category, with the first value as its
     * id, holding one modifier with the second value as its id. For example "mc-bread" to
     * "mod-sourdough" yields category mc-bread with the single modifier mod-sourdough.
     */
    private fun line(id: String, name: String, quantity: Int, vararg picks: Pair<String, String>) =
        ShoppingCartItem(name = name, quantity = quantity).apply {
            this.id = id
            picks.forEach { (category, modifier) ->
                modifierCategories.add(ShoppingCartMenuItemCategory(
                    modifiers = listOf(ShoppingCartMenuItemModifier().apply { this.id = modifier })
                ).apply { this.id = category })
            }
            generateUniqueId()
        }

    /** Club Sandwich ×2 on sourdough ($18.98) and a water ($1.50) at Downtown. */
    private fun bag() = ShoppingCart(restaurantId = "loc-downtown", meta = Meta("android_v3")).apply {
        // Only names, ids and quantities are set on the lines, so the prices checked later are the
        // ones the server's validation puts on the cart.
        items.add(line("item-club", "Club Sandwich", 2, "mc-bread" to "mod-sourdough"))
        items.add(line("item-water", "Bottled Water", 1))
    }

    /**
     * blockingGet makes the sign-in finish on the calling thread, so callers can read
     * MemoryStorage.user on the next line.
     */
    private fun signIn() = Login.execute(Authentication(email = TestServer.EMAIL, password = TestServer.PASSWORD)).blockingGet()

    /**
     * Screens and dialogs reached by navigation live in the nav host's child fragment manager, not
     * in the activity's own manager.
     */
    private fun MainActivity.fragments(): List<Fragment> =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments

    private fun MainActivity.destination() = navController.currentDestination?.id

    /**
     * takeIf turns any other destination into null, so await keeps idling the looper until the
     * wanted one is current.
     */
    private fun MainActivity.awaitDestination(id: Int) = TestServer.await { destination().takeIf { it == id } }

    /** A click past the safe-click interval of the previous one. */
    private fun tap(view: View) {
        // Moves the looper clock two seconds forward so a throttle comparing click timestamps
        // accepts this tap; the idle after the click runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * The cast exposes the backing list of PriceCellUI held by the library's non-paginated
     * adapter.
     */
    @Suppress("UNCHECKED_CAST")
    private fun CheckoutFragment.prices() = (binding.checkoutSvSubpriceList.adapter as NonPaginatedAdapterRecylerview<PriceCellUI>).list

    /** Opens checkout with [cart] as the bag and waits for the server's prices. */
    private fun withCheckout(cart: ShoppingCart, block: (MainActivity, CheckoutFragment) -> Unit) {
        // Set before launch so the checkout screen finds this bag when it is created.
        MemoryStorage.shoppingCart = cart
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.navController.navigate(R.id.checkoutFragment)
                // Waits for the navigation to commit and the checkout fragment to exist in the nav
                // host.
                val checkout = TestServer.await { activity.fragments().filterIsInstance<CheckoutFragment>().firstOrNull() }
                // cart.total is null until the validation reply fills it in on this same cart
                // object, so this waits for the server's prices.
                TestServer.await { cart.total }
                block(activity, checkout)
            }
        }
    }

    @Test
    fun bagShowsItsLinesAndServerPricesAndASwipedLineIsRemovedAndRevalidated() {
        val cart = bag()
        withCheckout(cart) { activity, checkout ->
            val lines = checkout.binding.checkoutSvOrdersummaryList
            // Waiting on position 1 first makes sure both rows are laid out before row 0 is
            // returned.
            val first = TestServer.await { lines.findViewHolderForAdapterPosition(1)?.let { lines.findViewHolderForAdapterPosition(0) } }
            assertEquals("Club Sandwich", first.itemView.findViewById<TextView>(R.id.ios_name).text.toString())
            assertTrue(first.itemView.findViewById<TextView>(R.id.ios_modifiers).text.contains("Sourdough"))
            assertEquals("$18.98", first.itemView.findViewById<TextView>(R.id.ios_price).text.toString())
            // The subtotal 20.48 is the club line's 18.98 plus the water's 1.50.
            assertEquals(PriceCellUI(activity.getString(R.string.subtotal), 20.48), checkout.prices().first())
            assertEquals("$%.2f".format(cart.total), checkout.binding.checkoutSvTotalValue.text.toString())

            // Calls the swipe callback directly instead of simulating a gesture; the club line
            // leaves the cart at once, and new prices come only after revalidation.
            CheckoutSwipeToDeleteCallback(checkout, activity).onSwiped(first, ItemTouchHelper.LEFT)
            assertEquals(listOf("Bottled Water"), MemoryStorage.shoppingCart!!.items.map { it.name })
            // The subtotal becomes 1.5, the water alone, once the server has revalidated the
            // smaller bag.
            TestServer.await { checkout.prices().firstOrNull()?.takeIf { it.price == 1.5 } }
            assertEquals(1, lines.adapter!!.itemCount)
        }
    }

    @Test
    fun paymentRowSignsInFirstThenTheChosenCardBecomesThePaymentMethod() {
        withCheckout(bag()) { activity, checkout ->
            tap(checkout.binding.checkoutPaymentFrame)
            // With no signed-in user, the payment row leads to the login dialog instead of the
            // card list.
            activity.awaitDestination(R.id.loginSignupDialogFragment)
            val login = activity.fragments().first { it is LoginSignupDialogFragment }
            login.requireView().findViewById<EditText>(R.id.login_email).setText(TestServer.EMAIL)
            login.requireView().findViewById<EditText>(R.id.login_password).setText("wrong")
            tap(login.requireView().findViewById(R.id.login_button))
            // The error view stays empty until the server's rejection arrives.
            TestServer.await { login.text(R.id.login_error).takeIf { it.isNotEmpty() } }
            assertEquals("Wrong email or password", login.text(R.id.login_error))
            assertNull(MemoryStorage.user)

            login.requireView().findViewById<EditText>(R.id.login_password).setText(TestServer.PASSWORD)
            tap(login.requireView().findViewById(R.id.login_button))
            // A successful sign-in closes the dialog and returns to checkout.
            activity.awaitDestination(R.id.checkoutFragment)
            assertNotNull(MemoryStorage.user)

            tap(checkout.binding.checkoutPaymentFrame)
            activity.awaitDestination(R.id.selectPaymentMethodDialogFragment)
            val cards = activity.fragments().first { it is SelectPaymentMethodDialogFragment }
                .requireView().findViewById<RecyclerView>(R.id.spm_list)
            // Row 0 is the first saved card of the seeded user; per the asserts below, its id is
            // card-1 and it ends in 4242.
            val card = TestServer.await { cards.findViewHolderForAdapterPosition(0) }
            tap(card.itemView)
            activity.awaitDestination(R.id.checkoutFragment)
            assertEquals("card-1", checkout.selectedPaymentMethod?.id)
            assertEquals(activity.getString(R.string.paymentMethod_card_ending_in, "4242"), checkout.text(R.id.vfsp_info))
        }
    }

    @Test
    fun promoRowSignsInFirstAndAnAcceptedCodeShowsItsDiscount() {
        val cart = bag()
        withCheckout(cart) { activity, checkout ->
            tap(checkout.binding.checkoutSvPromocode)
            activity.awaitDestination(R.id.loginSignupDialogFragment)
            // Pops the login dialog and signs in directly through Login, skipping the form this
            // time.
            activity.navController.popBackStack()
            signIn()

            tap(checkout.binding.checkoutSvPromocode)
            activity.awaitDestination(R.id.promoCodeDialogFragment)
            val promo = activity.fragments().first { it is PromoCodeDialogFragment }
            promo.requireView().findViewById<EditText>(R.id.promo_input).setText("NOPE")
            tap(promo.requireView().findViewById(R.id.promo_apply))
            TestServer.await { promo.text(R.id.promo_error).takeIf { it.isNotEmpty() } }
            assertEquals("Promo code not valid", promo.text(R.id.promo_error))
            // A rejected code leaves the cart's promoCode unset.
            assertNull(cart.promoCode)

            promo.requireView().findViewById<EditText>(R.id.promo_input).setText("SAVE5")
            tap(promo.requireView().findViewById(R.id.promo_apply))
            activity.awaitDestination(R.id.checkoutFragment)
            // The accepted code shows as a price cell of type promo once revalidation returns;
            // SAVE5 gives -5.0.
            val discount = TestServer.await { checkout.prices().firstOrNull { it.priceCellType == "promo" } }
            assertEquals(-5.0, discount.price!!, 0.001)
            assertEquals(activity.getString(R.string.checkout_promo_code_applied, "SAVE5"), checkout.binding.checkoutSvPromocode.text.toString())
        }
    }

    @Test
    fun singleUseSwitchIsSentForValidation() {
        // what validateOrder sends, in the JSON its Moshi makes of the cart
        val sent = mutableListOf<String>()
        // Keeps the real service so the proxy can forward every call to it.
        val server = API.restaurant
        // A dynamic proxy over RestaurantInterface records the cart of each validateOrder call as
        // JSON, using the app's own Moshi, then forwards the call unchanged.
        API.restaurant = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RestaurantInterface::class.java)) { _, method, args ->
            if (method.name == "validateOrder") sent += API.moshi.adapter(ShoppingCart::class.java).toJson(args[0] as ShoppingCart)
            // args is null for methods without parameters, hence orEmpty before spreading.
            method.invoke(server, *args.orEmpty())
        } as RestaurantInterface
        withCheckout(bag()) { _, checkout ->
            assertTrue(sent.last().contains("\"include_single_use_items\":false"))
            // Counts the requests so far; the next one recorded is the one caused by the tap.
            val before = sent.size
            tap(checkout.binding.checkoutSvSingleUse)
            val request = TestServer.await { sent.getOrNull(before) }
            assertTrue(request, request.contains("\"include_single_use_items\":true"))
        }
    }

    @Test
    fun placingTheOrderEmptiesTheBagAndOpensItsReceipt() {
        // Sign-in comes before the bag because the bag's payment method is the signed-in user's
        // first card.
        signIn()
        val cart = bag().apply { paymentMethod = MemoryStorage.user!!.billing.cards!!.first() }
        withCheckout(cart) { activity, checkout ->
            tap(checkout.binding.checkoutPlaceorder)
            activity.awaitDestination(R.id.receiptFragment)
            // A placed order drops the bag from MemoryStorage.
            assertNull(MemoryStorage.shoppingCart)
            // The receipt key is read from the arguments of the receipt graph's start entry on the
            // back stack.
            val orderId = activity.navController.getBackStackEntry(R.id.receipt_graph_start).arguments?.getString("receiptKey")
            assertTrue(orderId!!.isNotEmpty())
        }
    }

    @Test
    fun anOrderSubmitWithoutAnswerOpensTheUnknownPaymentDialog() {
        signIn()
        val cart = bag().apply { paymentMethod = MemoryStorage.user!!.billing.cards!!.first() }
        withCheckout(cart) { activity, checkout ->
            // Orders now go to a port where nothing answers.
            API.restaurant = ApiManager(activity.applicationContext, "http://localhost:1/", "test", false,
                API.cookieManager, OrderDirectJsonFactoryAdapter()).createAPI(RestaurantInterface::class.java)
            tap(checkout.binding.checkoutPlaceorder)
            activity.awaitDestination(R.id.unknownPaymentStatusDialogFragment)
            val dialog = TestServer.await { activity.fragments().firstOrNull { it is UnknownPaymentStatusDialogFragment }?.view }
            // The dialog title carries the cart's own id as the order number, and the bag stays in
            // MemoryStorage because the outcome is unknown.
            assertEquals(activity.getString(R.string.order_number, cart.id),
                dialog.findViewById<TextView>(R.id.unknownpaymentstatus_title).text.toString())
            assertNotNull(MemoryStorage.shoppingCart)
        }
    }
}
