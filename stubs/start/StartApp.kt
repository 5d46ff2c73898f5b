package com.garrero

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.garrero.models.MenuItemDetailListItem
import com.garrero.modules.mainViewPager.MainFragment
import com.garrero.modules.mainViewPager.PageSwitcher.Page
import com.garrero.modules.menu.item.MenuItemDetailHostFragment
import com.garrero.modules.menu.item.MenuItemDetailsFragment
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.MenuItemUI
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (not a test of the suite): runs the ordering server on 8089, launches the
 * launcher Activity under Robolectric and walks the app as a user would, writing one
 * target/screens/<screen>.png per screen and printing the texts on it: home (the locations), menu
 * (the first location's menu), item-details (Club Sandwich on sourdough), checkout (the bag priced by
 * the server), login and payment (the dialogs of the payment row), receipt (the placed order) and
 * reorder-menu (the menu with the bag rebuilt from that order).
 *
 * `mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        TestServer.start() // waits while another build holds the port
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario -> scenario.onActivity(::walk) }
        } finally {
            TestServer.stop()
        }
    }

    private fun walk(activity: MainActivity) {
        // HOME: the company's locations; the first one (Downtown) opens its MENU
        val locations = awaitList(activity, R.id.location_picker_list) { it.isNotEmpty() }
        screen(activity, "home")
        tap(locations.findViewHolderForAdapterPosition(0)!!.itemView)
        val menu = awaitList(activity, R.id.menu_list) { list -> list.any { it is MenuItemUI } }
        screen(activity, "menu")

        // item details: Club Sandwich, Sourdough as its bread, then into the bag
        tap(menu.row(menu.items().indexOfFirst { (it as? MenuItemUI)?.name == "Club Sandwich" }))
        val details = await("item details") {
            activity.currentFragment<MenuItemDetailHostFragment>()?.childFragmentManager?.fragments
                ?.filterIsInstance<MenuItemDetailsFragment>()?.lastOrNull()?.view
                ?.takeIf { it.findViewById<RecyclerView>(R.id.menuitem_list).childCount > 1 }
        }
        val options = details.findViewById<RecyclerView>(R.id.menuitem_list)
        val bread = options.row(options.items().indexOfFirst { (it as? MenuItemDetailListItem.ModifierSection)?.category?.name == "Bread" })
        tap(bread.findViewById<ViewGroup>(R.id.imi_cells_frame).children
            .first { it.findViewById<TextView>(R.id.imidr_name).text.toString() == "Sourdough" }.findViewById(R.id.imidr_modifier))
        screen(activity, "item-details")
        tap(details.findViewById(R.id.menuitem_add))
        await("the bag button") { activity.findViewById<View>(R.id.menu_bag)?.takeIf { it.isShown } }

        // checkout: the bag priced by the server
        tap(activity.findViewById(R.id.menu_bag))
        await("checkout prices") { MemoryStorage.shoppingCart?.total?.takeIf { activity.at(R.id.checkoutFragment) } }
        screen(activity, "checkout")

        // payment row: sign in first, then choose the card
        tap(activity.findViewById(R.id.checkout_payment_frame))
        val login = awaitDialog(activity, R.id.loginSignupDialogFragment)
        login.findViewById<EditText>(R.id.login_email).setText(TestServer.EMAIL)
        login.findViewById<EditText>(R.id.login_password).setText(TestServer.PASSWORD)
        screen(activity, "login", login)
        tap(login.findViewById(R.id.login_button))
        await("sign-in") { MemoryStorage.user?.takeIf { activity.at(R.id.checkoutFragment) } }
        tap(activity.findViewById(R.id.checkout_payment_frame))
        val payment = awaitDialog(activity, R.id.selectPaymentMethodDialogFragment)
        val card = await("the cards") { payment.findViewById<RecyclerView>(R.id.spm_list).findViewHolderForAdapterPosition(0) }
        screen(activity, "payment", payment)
        tap(card.itemView)
        await("the chosen card") { activity.takeIf { it.at(R.id.checkoutFragment) } }

        // place the order: its receipt
        tap(activity.findViewById(R.id.checkout_placeorder))
        await("the receipt") {
            activity.findViewById<View>(R.id.receipt_nestedScrollView)?.takeIf { it.isShown && activity.at(R.id.receiptFragment) }
        }
        screen(activity, "receipt")

        // reorder: back to MENU with the bag rebuilt from the order
        tap(activity.findViewById(R.id.receipt_reorder))
        await("the reordered menu") {
            activity.currentFragment<MainFragment>()?.takeIf { it.currentPage == Page.MENU && MemoryStorage.shoppingCart != null }
        }
        awaitList(activity, R.id.menu_list) { list -> list.any { it is MenuItemUI } }
        screen(activity, "reorder-menu")
    }

    // ---- waiting and tapping ----

    /** Runs the main looper with the clock moving (frames, delayed posts) until [probe] answers. */
    private fun <T : Any> await(what: String, probe: () -> T?): T {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            probe()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** The list [id] once it shows rows whose items pass [ready], settled. */
    private fun awaitList(activity: MainActivity, id: Int, ready: (List<Any>) -> Boolean): RecyclerView =
        await(activity.resources.getResourceEntryName(id)) {
            activity.findViewById<RecyclerView>(id)?.takeIf { it.isShown && it.childCount > 0 && ready(it.items()) }
        }.also { settle() }

    /** The root view of the dialog destination [id] once it shows. */
    private fun awaitDialog(activity: MainActivity, id: Int): View = await("dialog ${activity.resources.getResourceEntryName(id)}") {
        activity.takeIf { it.at(id) }?.navHost()?.childFragmentManager?.fragments
            ?.filterIsInstance<DialogFragment>()?.lastOrNull()?.view?.takeIf { it.isAttachedToWindow }
    }.also { settle() }

    /** A tap, past the safe-click interval of the previous one. */
    private fun tap(view: View) {
        settle(1_500)
        check(view.performClick()) { "Nothing answers a tap on ${view.resources.getResourceEntryName(view.id)}" }
        settle()
    }

    private fun settle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun MainActivity.navHost() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun MainActivity.at(id: Int) = navController.currentDestination?.id == id

    private inline fun <reified F : Fragment> MainActivity.currentFragment() =
        navHost().childFragmentManager.primaryNavigationFragment as? F

    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.items() = (adapter as NonPaginatedAdapterRecylerview<Any>).list

    /** The row at [position], scrolled into view. */
    private fun RecyclerView.row(position: Int): View {
        check(position >= 0) { "No such row in ${resources.getResourceEntryName(id)}" }
        scrollToPosition(position)
        settle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    // ---- screens ----

    /**
     * Writes target/screens/<name>.png (the Activity, and over it, dimmed, the dialog holding [dialogView])
     * and prints the texts of the visible TextViews.
     */
    private fun screen(activity: MainActivity, name: String, dialogView: View? = null) {
        val root = activity.window.decorView
        val dialogRoot = dialogView?.rootView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Robolectric runs no frames of its own: a first draw lets what follows the drawing (the menu's
        // category bar) catch up, and checked states skip their animations.
        root.draw(canvas)
        settle()
        listOfNotNull(root, dialogRoot).forEach { it.jumpDrawablesToCurrentState() }
        bitmap.eraseColor(0)
        root.draw(canvas)
        if (dialogRoot != null) {
            canvas.drawColor(0x99000000.toInt())
            canvas.save()
            canvas.translate((root.width - dialogRoot.width) / 2f, (root.height - dialogRoot.height) / 2f)
            dialogRoot.draw(canvas)
            canvas.restore()
        }
        val out = File("target/screens/$name.png")
        out.parentFile!!.mkdirs()
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== $name: ${out.path} (${root.width}x${root.height})")
        visibleTexts(dialogRoot ?: root).forEach { println("  $it") }
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.getGlobalVisibleRect(Rect()) })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
