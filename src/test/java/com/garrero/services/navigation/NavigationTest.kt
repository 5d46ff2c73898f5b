/*
 * Runs MainActivity under Robolectric with its navigation graph replaced by three destinations:
 * MainFragment as the start, a plain test screen and a test dialog. Each test runs inside
 * withScreens, which sets the graph, drains the main looper and then passes the activity and host
 * to the test. After every navigation or back press the tests call idle, so queued fragment
 * transactions run before anything is checked. ScreenAbove keeps every success report it receives,
 * and the dialog test reads those reports.
 */
package com.garrero.services.navigation

import android.os.Looper
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import androidx.test.core.app.ActivityScenario
import com.garrero.MainActivity
import com.garrero.R
import com.garrero.modules.locationPicker.LocationPickerFragment
import com.garrero.modules.mainViewPager.MainFragment
import com.garrero.modules.mainViewPager.PageSwitcher.Page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A blank screen that stores each success report as one list of its arguments, so a test can
 * compare both the order of reports and their grouping.
 */
class ScreenAbove : BaseFragment(0) {
    val results = mutableListOf<List<Any>>()
    override fun updateParentFragmentWithSuccess(vararg data: Any) {
        results += data.toList()
    }
}

class DialogAbove : BaseDialogFragment<Any>()

/** The main pager's router, the launcher's back handling and dialog results, on a graph of test screens. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * Ids for the two test destinations, used both in the graph built below and in the navigate
     * calls.
     */
    private val screenId = 0x7f7f0001
    private val dialogId = 0x7f7f0002

    /**
     * Runs everything queued on the main looper; navigation commits fragment transactions later,
     * so checks made before this see the old state.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun withScreens(block: (MainActivity, NavHostFragment) -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                // Setting the graph navigates to its start destination, so MainFragment is created
                // here; idle lets it and its pages attach before the block runs.
                host.navController.graph = host.navController.createGraph(startDestination = R.id.mainFragment) {
                    fragment<MainFragment>(R.id.mainFragment)
                    fragment<ScreenAbove>(screenId)
                    dialog<DialogAbove>(dialogId)
                }
                idle()
                block(activity, host)
            }
        }
    }

    /**
     * The host's primary navigation fragment is the destination on top; this cast fails when any
     * other destination is on top.
     */
    private fun NavHostFragment.main() = childFragmentManager.primaryNavigationFragment as MainFragment

    @Test
    fun routerSwitchesPagesFromAPageAndFromAScreenAbove() = withScreens { activity, host ->
        val main = host.main()
        // The home page is found among MainFragment's child fragments; single fails if there is
        // none or more than one.
        val home = main.childFragmentManager.fragments.filterIsInstance<LocationPickerFragment>().single()
        // MainFragment hands itself to the home page as its router.
        assertSame(main, home.router)

        home.router!!.viewPagerDisplay(Page.MENU, false)
        idle()
        assertEquals(Page.MENU, main.currentPage)
        // back on MENU goes HOME
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(Page.HOME, main.currentPage)

        // A page navigates through the host, which places ScreenAbove over MainFragment.
        home.navigate(screenId)
        idle()
        val screen = host.childFragmentManager.primaryNavigationFragment as ScreenAbove
        assertEquals("MainFragment", screen.parentName)
        // as the receipt does: switch the page kept on the back stack, then pop back to it
        screen.router!!.viewPagerDisplay(Page.MENU, false)
        screen.navController!!.popBackStack(R.id.mainFragment, false)
        idle()
        // The page chosen while the screen was on top is still showing once MainFragment is back
        // on top.
        assertEquals(Page.MENU, host.main().currentPage)

        // back on a screen above goes back to it
        host.main().navigate(screenId)
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.mainFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun dialogResultReachesTheScreenBelow() = withScreens { _, host ->
        host.navController.navigate(screenId)
        idle()
        val screen = host.childFragmentManager.primaryNavigationFragment as ScreenAbove
        screen.navigate(dialogId)
        idle()
        val dialog = host.childFragmentManager.fragments.filterIsInstance<DialogAbove>().single()
        assertTrue(dialog.requireDialog().isShowing)

        // This report is sent while the dialog is still on top, with success false; the check
        // below shows it never reaches screen.results.
        dialog.updatePreviousStackEntry(false, "ignored")
        // popped before reporting, as ItemsUnavailableDialogFragment does
        dialog.getNavController()!!.popBackStack()
        // After the pop, this report reaches ScreenAbove as one list of its arguments.
        dialog.updatePreviousStackEntry(true, "DialogAbove", 2)
        idle()
        assertEquals(listOf(listOf<Any>("DialogAbove", 2)), screen.results)
        // The pop removed only the dialog, so the screen is still the current destination.
        assertEquals(screenId, host.navController.currentDestination!!.id)
    }
}
