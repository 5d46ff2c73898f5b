/*
 * Tests the item-details flow in a launched MainActivity against the ordering server. It covers
 * the host fragment with its item screen and nested-modifier screen, opened from the menu or from
 * checkout, and the older dialog version. setUp seeds the server, stores the Downtown restaurant
 * in MemoryStorage and fetches its menu, which menuItem later reads from
 * MemoryStorage.restaurantMenu. Each test opens the host through the nav controller with a bundle
 * naming either a menu item id or a bag line's clientId, waits for a child screen to fill its
 * list, clicks option rows found by their shown names, then checks the bag, prices and the
 * destination. The helpers here advance the looper's clock instead of only idling it, so frames
 * and delayed posts run.
 */
package com.garrero.modules.menu.item

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.garrero.MainActivity
import com.garrero.R
import com.garrero.TestServer
import com.garrero.models.MenuItemDetailListItem
import com.garrero.modules.checkout.CheckoutFragment
import com.garrero.modules.menu.MenuFragment
import com.garrero.modules.menu.nestedModifier.NestedModifierDetailsFragment
import com.garrero.services.api.useCases.restaurant.GetRestaurantDetail
import com.garrero.services.api.useCases.restaurant.GetRestaurantMenu
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.MenuItemUI
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Item details (the host, its two child screens) and the older item dialog, against the ordering server. */
@RunWith(RobolectricTestRunner::class)
class MenuItemDetailHostFragmentTest {

    @Before
    fun setUp() {
        TestServer.start()
        // Stores the Downtown details as the selected restaurant; the old dialog test later passes
        // this object in its bundle.
        MemoryStorage.selectedRestaurant = GetRestaurantDetail.execute(DOWNTOWN).blockingGet().body()
        // The fetch result is discarded here; menuItem reads MemoryStorage.restaurantMenu
        // afterwards, so the tests rely on this call having stored the menu.
        GetRestaurantMenu.execute(DOWNTOWN, "202501011200").blockingGet()
    }

    @After
    fun tearDown() = TestServer.stop()

    /** Runs the main looper with the clock moving (frames, delayed posts). */
    private fun settle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Like TestServer.await, but each pass moves the clock 100 ms through settle and the limit is
     * fixed at 10 seconds; on timeout, check throws IllegalStateException rather than
     * AssertionError.
     */
    private fun <T : Any> await(probe: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            settle()
            probe()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** A tap, past the safe-click interval of the previous one. */
    private fun click(view: View) {
        // 1.1 seconds of looper time before the click gets past the click-throttle interval.
        settle(1_100)
        view.performClick()
        settle()
    }

    /**
     * Searches every category of the fetched menu by name; first throws if no item has that name.
     */
    private fun menuItem(name: String): MenuItemUI =
        MemoryStorage.restaurantMenu!!.menuCategories!!.flatMap { it.menuItemUIs }.first { it.name == name }

    private fun withApp(block: (MainActivity) -> Unit) =
        ActivityScenario.launch(MainActivity::class.java).use { scenario -> scenario.onActivity(block) }

    private fun MainActivity.destination() = navController.currentDestination!!.id

    /**
     * The host becomes the nav host's primary navigation fragment once navigation commits; until
     * then the safe cast gives null and await keeps waiting.
     */
    private fun MainActivity.open(bundle: android.os.Bundle): MenuItemDetailHostFragment {
        navController.navigate(R.id.menuItemDetailHostFragment, bundle)
        return await {
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                .childFragmentManager.primaryNavigationFragment as? MenuItemDetailHostFragment
        }
    }

    /** The child screen of type [F] once it shows its list. */
    private inline fun <reified F : Fragment> MenuItemDetailHostFragment.screen(listId: Int): View = await {
        // lastOrNull takes the newest screen of type F, and more than one child in its list means
        // rows beyond the first are laid out.
        childFragmentManager.fragments.filterIsInstance<F>().lastOrNull()?.view
            ?.takeIf { it.findViewById<RecyclerView>(listId).childCount > 1 }
    }

    /** The row at [index], laid out. */
    private fun RecyclerView.row(index: Int): View {
        // Scrolls first because the RecyclerView only keeps holders for laid-out positions; the !!
        // fails if the row is still not laid out.
        scrollToPosition(index)
        settle()
        return findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** The option category row named [name]. */
    private fun RecyclerView.section(name: String): View = row(
        (adapter as NonPaginatedAdapterRecylerview<*>).list.indexOfFirst {
            ((it as? MenuItemDetailListItem.ModifierSection)?.category ?: (it as? MenuItemDetailListItem.SizeSection)?.category)?.name == name
        })

    /** The option row of [section] whose name view ([nameId]) reads [name]. */
    private fun option(section: View, nameId: Int, name: String): View =
        section.findViewById<ViewGroup>(R.id.imi_cells_frame).children
            .first { it.findViewById<TextView>(nameId).text.toString() == name }

    /**
     * The right-hand text of the add button holds the running price.
     */
    private fun price(screen: View) = screen.findViewById<TextView>(R.id.side_text_button_right).text.toString()

    @Test
    fun fromTheMenuARequiredChoiceMustBeMadeThenTheItemLandsInTheBag() {
        val club = menuItem("Club Sandwich")
        // Clears the Bread choices on the shared menu object, so the item opens with that required
        // category empty.
        club.modifierCategories.first { it.name == "Bread" }.modifierList.forEach { it.isChecked = false }
        withApp { activity ->
            val host = activity.open(MenuItemDetailHostFragment.getBundle(DOWNTOWN, menuItemId = club.id,
                openedFrom = MenuFragment::class.java.simpleName))
            val screen = host.screen<MenuItemDetailsFragment>(R.id.menuitem_list)
            val list = screen.findViewById<RecyclerView>(R.id.menuitem_list)
            val add = screen.findViewById<View>(R.id.menuitem_add)
            assertEquals(activity.getString(R.string.add), screen.findViewById<TextView>(R.id.side_text_button_left).text.toString())

            // Add with nothing chosen in Bread puts nothing in the bag and enables the required
            // marker of that section.
            click(add)
            assertNull(MemoryStorage.shoppingCart)
            assertTrue(list.section("Bread").findViewById<TextView>(R.id.imi_required_text).isEnabled)

            click(option(list.section("Bread"), R.id.imidr_name, "Sourdough").findViewById(R.id.imidr_modifier))
            click(screen.findViewById(R.id.quantity_button_plus))
            // The expected total is 2 × 9.49 = 18.98, so choosing sourdough adds no surcharge.
            assertEquals((2 * 9.49).convertToCurrency(), price(screen))

            // special instructions through the modal
            click(list.row(list.adapter!!.itemCount - 1).findViewById(R.id.imidf_edittext))
            // The instructions editor opens as a dialog outside the fragment tree, so it is
            // reached through ShadowDialog.
            val modal = ShadowDialog.getLatestDialog()
            modal.findViewById<EditText>(R.id.mem_edittext).setText("No tomato")
            click(modal.findViewById(R.id.mem_done))

            click(add)
            // single fails if the add produced more than one line.
            val line = MemoryStorage.shoppingCart!!.items.single()
            assertEquals("item-club", line.id)
            assertEquals(2, line.quantity)
            assertEquals("No tomato", line.specialInstructions)
            assertEquals(listOf("mod-sourdough"), line.modifierCategories.single { it.id == "mc-bread" }.modifiers.map { it.id })
            // Adding from the menu returns to mainFragment.
            await<Any> { activity.takeIf { it.destination() == R.id.mainFragment } }
        }
    }

    @Test
    fun aNestedModifierIsChosenOnItsOwnScreenAndShowsOnItsParentRow() {
        val club = menuItem("Club Sandwich")
        // Unchecks every choice in the nested category under the Cheese extra, so the nested
        // screen opens with none picked.
        club.modifierCategories.first { it.name == "Extras" }.modifierList.first { it.name == "Cheese" }
            .nestedModifierCategory.single().modifierList.forEach { it.isChecked = false }
        withApp { activity ->
            val host = activity.open(MenuItemDetailHostFragment.getBundle(DOWNTOWN, menuItemId = club.id,
                openedFrom = MenuFragment::class.java.simpleName))
            var screen = host.screen<MenuItemDetailsFragment>(R.id.menuitem_list)
            // A local function over the reassigned screen variable, so each call finds the Cheese
            // row on the item screen currently stored there.
            fun cheese() = option(screen.findViewById<RecyclerView>(R.id.menuitem_list).section("Extras"), R.id.imidc_name, "Cheese")

            // back on the nested screen leaves that level only, discarding its choice
            click(cheese().findViewById(R.id.imidc_modifier))
            // Waits for the nested screen to show before pressing back, so the back press acts on
            // that level.
            host.screen<NestedModifierDetailsFragment>(R.id.nestedmod_list)
            activity.onBackPressedDispatcher.onBackPressed()
            // Fetched again after the pop so cheese() reads the item screen now shown.
            screen = host.screen<MenuItemDetailsFragment>(R.id.menuitem_list)
            assertTrue(host.childFragmentManager.fragments.none { it is NestedModifierDetailsFragment })
            assertFalse(cheese().findViewById<CompoundButton>(R.id.imidc_checkbox).isChecked)

            click(cheese().findViewById(R.id.imidc_modifier))
            val nested = host.screen<NestedModifierDetailsFragment>(R.id.nestedmod_list)
            // continue with the required cheese type still open stays on this level
            click(nested.findViewById(R.id.nestedmod_continue))
            assertTrue(host.childFragmentManager.fragments.any { it is NestedModifierDetailsFragment })
            val cheeseType = nested.findViewById<RecyclerView>(R.id.nestedmod_list).section("Cheese type")
            click(option(cheeseType, R.id.imidr_name, "Swiss").findViewById(R.id.imidr_modifier))
            click(nested.findViewById(R.id.nestedmod_continue))

            screen = host.screen<MenuItemDetailsFragment>(R.id.menuitem_list)
            assertTrue(cheese().findViewById<CompoundButton>(R.id.imidc_checkbox).isChecked)
            assertEquals("Swiss", cheese().findViewById<TextView>(R.id.imidc_selected_nested_modifiers).text.toString())
            // With Cheese and Swiss chosen, the price must read 8.99 + 1.00 + 0.25 = 10.24.
            assertEquals((8.99 + 1.00 + 0.25).convertToCurrency(), price(screen))

            // back on the item leaves the screen without touching the bag
            activity.onBackPressedDispatcher.onBackPressed()
            await { activity.takeIf { it.destination() == R.id.mainFragment } }
            // Leaving by back never created a bag.
            assertNull(MemoryStorage.shoppingCart)
        }
    }

    @Test
    fun fromCheckoutQuantityZeroRemovesTheLineAndTheLastOneLeavesCheckout() {
        // Builds a bag line straight from the menu, and the first size option supplies both the
        // line's size name and its id.
        fun line(name: String) = menuItem(name).let { ui ->
            ShoppingCartItem(quantity = 1, size = ui.sizeOptions.first().name, menuItemUI = ui).apply {
                id = ui.sizeOptions.first().id
                generateUniqueId()
            }
        }
        val lemonade = line("Lemonade")
        val salad = line("Caesar Salad")
        MemoryStorage.shoppingCart = ShoppingCart(restaurantId = DOWNTOWN, items = arrayListOf(lemonade, salad))
        withApp { activity ->
            activity.navController.navigate(R.id.checkoutFragment)
            settle()
            // Each pass takes one line down to zero and names the lines left and the destination
            // expected afterwards. Removing the lemonade stays on checkout; removing the salad,
            // the last line, returns to mainFragment.
            for ((item, left, after) in listOf(Triple(lemonade, listOf(salad), R.id.checkoutFragment),
                    Triple(salad, emptyList(), R.id.mainFragment))) {
                val host = activity.open(MenuItemDetailHostFragment.getBundle(DOWNTOWN, cartItemClientId = item.clientId,
                    openedFrom = CheckoutFragment::class.java.simpleName))
                val screen = host.screen<MenuItemDetailsFragment>(R.id.menuitem_list)
                // Opened with a cartItemClientId, the left button reads Update instead of Add.
                assertEquals(activity.getString(R.string.update), screen.findViewById<TextView>(R.id.side_text_button_left).text.toString())
                // Minus from quantity 1 gives 0, so the update removes the line.
                click(screen.findViewById(R.id.quantity_button_minus))
                click(screen.findViewById(R.id.menuitem_add))
                await { activity.takeIf { it.destination() == after } }
                // the last line leaves checkout at once (checkout itself would drop an empty bag)
                assertEquals(left, MemoryStorage.shoppingCart!!.items)
            }
        }
    }

    @Test
    fun theSameChoicesMergeIntoOneLineFromTheMenuAndFromCheckout() {
        // Finds the size section by its localized title, picks the size and adds.
        fun chooseSizeAndAdd(host: MenuItemDetailHostFragment, size: String) {
            val screen = host.screen<MenuItemDetailsFragment>(R.id.menuitem_list)
            val sizes = screen.findViewById<RecyclerView>(R.id.menuitem_list).section(screen.context.getString(R.string.choose_size))
            click(option(sizes, R.id.imidr_name, size).findViewById(R.id.imidr_modifier))
            click(screen.findViewById(R.id.menuitem_add))
        }
        withApp { activity ->
            for (size in listOf("Small", "Large", "Small")) {
                chooseSizeAndAdd(activity.open(MenuItemDetailHostFragment.getBundle(DOWNTOWN, menuItemId = menuItem("Caesar Salad").id,
                    openedFrom = MenuFragment::class.java.simpleName)), size)
                await { activity.takeIf { it.destination() == R.id.mainFragment } }
            }
            val cart = MemoryStorage.shoppingCart!!
            // Small ends with quantity 2 and Large with 1, in the order they were first added.
            assertEquals(listOf("item-caesar-sm" to 2, "item-caesar-lg" to 1), cart.items.map { it.id to it.quantity })

            // the large line edited to small takes the small line in
            activity.navController.navigate(R.id.checkoutFragment)
            settle()
            // The large line at index 1 becomes Small; its one unit joins the small line's two,
            // giving 3 in a single line.
            chooseSizeAndAdd(activity.open(MenuItemDetailHostFragment.getBundle(DOWNTOWN, cartItemClientId = cart.items[1].clientId,
                openedFrom = CheckoutFragment::class.java.simpleName)), "Small")
            await { activity.takeIf { it.destination() == R.id.checkoutFragment } }
            assertEquals(listOf("item-caesar-sm" to 3), cart.items.map { it.id to it.quantity })
        }
    }

    @Test
    fun theOldDialogAddsTheChosenSizeWithItsInstructionsToTheBag() {
        withApp { activity ->
            val dialog = MenuItemDetailDialogFragmentOLD().apply {
                arguments = MenuItemDetailDialogFragmentOLD.getBundle(MemoryStorage.selectedRestaurant!!, menuItem("Caesar Salad"))
            }
            dialog.show(activity.supportFragmentManager, "old")
            // At least three rows laid out means the size row and the instructions row at
            // positions 1 and 2 can be reached.
            val list = await {
                dialog.view?.findViewById<RecyclerView>(R.id.menuitem_list)?.takeIf { it.childCount > 2 }
            }
            val sizes = list.row(1)
            // In this dialog each option row carries its name on the radio button itself, so it is
            // both matched and clicked there.
            click(option(sizes, R.id.imidr_radibutton, "Large").findViewById(R.id.imidr_radibutton))
            // The price updates asynchronously; this waits until it shows the Large price of 9.50.
            await { price(dialog.requireView()).takeIf { it == 9.50.convertToCurrency() } }

            click(list.row(2).findViewById(R.id.imidf_edittext))
            val modal = ShadowDialog.getLatestDialog()
            modal.findViewById<EditText>(R.id.mem_edittext).setText("Dressing aside")
            click(modal.findViewById(R.id.mem_done))

            click(dialog.requireView().findViewById(R.id.menuitem_add))
            val line = MemoryStorage.shoppingCart!!.items.single()
            assertEquals("item-caesar-lg", line.id)
            assertEquals(1, line.quantity)
            assertEquals("Dressing aside", line.specialInstructions)
        }
    }

    /**
     * Restaurant id used by every request and bundle in these tests.
     */
    private companion object {
        const val DOWNTOWN = "loc-downtown"
    }
}
