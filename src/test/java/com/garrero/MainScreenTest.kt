/*
 * Robolectric tests that launch MainActivity against TestServer, which is started before and
 * stopped after each test. They drive the real UI: waiting for lists to fill, clicking rows and
 * dialogs, then checking the navigation destination and MemoryStorage. Rows are read through the
 * adapter's list rather than the views. Asynchronous work is waited for with TestServer.await,
 * whose lambda returns null until the state is ready, and by idling the main looper.
 */
package com.garrero

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garrero.application.MyApplication
import com.garrero.models.CNMenuOrderAgainCarouselModel
import com.garrero.models.CNMenuPromosCarouselModel
import com.garrero.models.DefaultHeaderData
import com.garrero.models.FocusedHeaderData
import com.garrero.modules.mainViewPager.MainFragment
import com.garrero.modules.mainViewPager.PageSwitcher.Page
import com.garrero.modules.menu.MenuCategoryTab
import com.garrero.services.api.useCases.customer.Login
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.Authentication
import com.zalrofen.models.MenuItemUI
import com.zalrofen.models.Restaurant
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber
import java.util.Collections

/** The launcher, HOME (the server's locations) and MENU (the chosen location's menu list). */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before
    fun setUp() = TestServer.start()

    @After
    fun tearDown() = TestServer.stop()

    /**
     * Runs every task queued on the main looper, then sleeps briefly to give background threads a
     * moment to post their results.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    /**
     * This assumes every list read this way uses NonPaginatedAdapterRecylerview. Any other adapter
     * makes the cast throw.
     */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.items() = (adapter as NonPaginatedAdapterRecylerview<Any>).list

    /**
     * Returns the list once it has laid out at least one child and ready accepts its rows. The
     * childCount check keeps callers from reading view holders before the first layout.
     */
    private fun awaitList(activity: MainActivity, id: Int, ready: (List<Any>) -> Boolean): RecyclerView =
        TestServer.await(15_000) {
            activity.findViewById<RecyclerView>(id)?.takeIf { it.childCount > 0 && ready(it.items()) }
        }

    /** Scrolls [position] into view and lays the list out at once. */
    private fun RecyclerView.showRow(position: Int) {
        scrollToPosition(position)
        // scrollToPosition only requests a layout. Measuring at the current size and laying out
        // right away lets findViewHolderForAdapterPosition see the row without waiting for a
        // frame.
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
    }

    /**
     * Gets the nav host's primary navigation fragment. The cast fails if a destination other than
     * MainFragment is current.
     */
    private fun MainActivity.mainFragment() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as MainFragment

    @Test
    fun launchesToHomeListingTheLocationsAndChoosingOneShowsItsMenu() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // Checks the manifest wiring: the application class, and MainActivity as the launcher
        // entry.
        assertTrue(app is MyApplication)
        assertEquals(MainActivity::class.java.name, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)

        // The list is synchronized because Timber can log from background threads while the test
        // reads it.
        val logs = Collections.synchronizedList(mutableListOf<String>())
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logs += message }
        }
        // The tree is planted before launch so the device-token message logged during startup is
        // captured.
        Timber.plant(tree)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                assertEquals(R.id.mainFragment, activity.navController.currentDestination!!.id)
                // the device token reached the server
                TestServer.await { logs.toList().firstOrNull { it.startsWith("Updating Device token was successful? : true") } }
                Timber.uproot(tree)
                val home = awaitList(activity, R.id.location_picker_list) { it.isNotEmpty() }
                val locations = MemoryStorage.company!!.locations!!
                // The home rows must list the company's locations in the same order.
                assertEquals(locations.map { it.id }, home.items().map { (it as Restaurant).id })
                val firstRow = home.findViewHolderForAdapterPosition(0)!!.itemView
                assertEquals(locations[0].localeName, firstRow.findViewById<TextView>(R.id.irl_title).text.toString())

                // "view hours": one row per day the server sends
                firstRow.findViewById<View>(R.id.irl_view_hours).performClick()
                // The hours dialog shows through the main looper, so idling lets it appear before
                // ShadowDialog is read.
                idle()
                val hours = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<RecyclerView>(R.id.vrih_listview)!!
                assertEquals(locations[0].days.size, hours.adapter!!.itemCount)
                ShadowDialog.getLatestDialog().dismiss()

                // Tapping the row itself selects the location and switches the pager. The menu
                // counts as ready once any MenuItemUI row exists.
                firstRow.performClick()
                awaitList(activity, R.id.menu_list) { list -> list.any { it is MenuItemUI } }
                assertEquals(locations[0].id, MemoryStorage.selectedRestaurant!!.id)
                assertEquals(Page.MENU, activity.mainFragment().currentPage)
            }
        }
    }

    @Test
    fun menuListsPromosOrderAgainAndCategoriesAndTheBarFollowsTheList() {
        // blockingGet waits for the login to finish, so the session exists before the activity
        // starts.
        Login.execute(Authentication(email = TestServer.EMAIL, password = TestServer.PASSWORD)).blockingGet()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                awaitList(activity, R.id.location_picker_list) { it.isNotEmpty() }
                // A location with discounts is picked so the promo carousel row exists. first
                // throws if no location has any.
                MemoryStorage.selectedRestaurant = MemoryStorage.company!!.locations!!.first { it.availableDiscounts.orEmpty().isNotEmpty() }
                activity.mainFragment().viewPagerDisplay(Page.MENU, false)
                val menu = awaitList(activity, R.id.menu_list) { list -> list.any { it is MenuItemUI } }
                val items = menu.items()

                // promos, the order-again header and carousel, then each category: its header, its items
                assertTrue(items[0] is CNMenuPromosCarouselModel<*>)
                assertTrue(items[1] is FocusedHeaderData)
                assertTrue(items[2] is CNMenuOrderAgainCarouselModel<*>)
                assertTrue(items[3] is DefaultHeaderData)
                // From index 3 on, only category headers and items may appear.
                assertTrue(items.drop(3).all { it is DefaultHeaderData || it is MenuItemUI })
                // Every category header must be followed by an item, which also forbids a header
                // as the last row.
                assertTrue(items.zipWithNext().none { (a, b) -> a is DefaultHeaderData && b !is MenuItemUI })

                // the category bar follows the first visible row
                val bar = activity.findViewById<RecyclerView>(R.id.menu_category_bar)
                // There is one tab per header of either kind, so the order-again header gets a tab
                // too.
                assertEquals(items.count { it is DefaultHeaderData || it is FocusedHeaderData }, bar.items().size)
                val layoutManager = menu.layoutManager as LinearLayoutManager
                menu.showRow(items.lastIndex)
                // Drawing to a bitmap and then idling lets any draw-time or posted updates of the
                // bar run before it is checked.
                menu.draw(Canvas(Bitmap.createBitmap(menu.width, menu.height, Bitmap.Config.ARGB_8888)))
                idle()
                // The expected tab is the nearest DefaultHeaderData at or above the first visible
                // row. For example, first visible row 12 with headers at 3 and 9 gives 9. Exactly
                // one tab may be selected, and it must carry that position.
                val currentHeader = (layoutManager.findFirstVisibleItemPosition() downTo 0).first { items[it] is DefaultHeaderData }
                val selected = bar.items().map { it as MenuCategoryTab }.filter { it.isSelected }
                assertEquals(listOf(currentHeader), selected.map { it.listPosition })

                // a promo card shows its text
                menu.showRow(0)
                // Row 0 is the promo carousel, which is itself a RecyclerView. Its first card
                // should open a dialog showing the first discount's description.
                val promos = menu.findViewHolderForAdapterPosition(0)!!.itemView as RecyclerView
                promos.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
                idle()
                val promo = MemoryStorage.selectedRestaurant!!.availableDiscounts!!.first()
                val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
                assertEquals(promo.descriptionText, message.text.toString())
                ShadowDialog.getLatestDialog().dismiss()

                // the bag button shows once the bag has items
                val bag = activity.findViewById<TextView>(R.id.menu_bag)
                assertEquals(View.GONE, bag.visibility)
                // Storing a cart with a quantity of 2 should reveal the bag button, with 2
                // formatted into its text.
                MemoryStorage.setShoppingCart(ShoppingCart(items = arrayListOf(ShoppingCartItem(name = "Club", quantity = 2))))
                idle()
                assertEquals(View.VISIBLE, bag.visibility)
                assertEquals(activity.getString(R.string.menu_view_bag, 2), bag.text.toString())

                // an item opens its details from the menu
                val itemPosition = items.indexOfFirst { it is MenuItemUI }
                menu.showRow(itemPosition)
                menu.findViewHolderForAdapterPosition(itemPosition)!!.itemView.performClick()
                idle()
                // The item opens the detail destination with its id and the source screen passed
                // as arguments.
                assertEquals(R.id.menuItemDetailHostFragment, activity.navController.currentDestination!!.id)
                val args = activity.navController.currentBackStackEntry!!.arguments!!
                assertEquals((items[itemPosition] as MenuItemUI).id, args.getString("menuItemIdKey"))
                assertEquals("MenuFragment", args.getString("openedFromKey"))
            }
        }
    }
}
