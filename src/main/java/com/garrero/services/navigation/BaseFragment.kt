package com.garrero.services.navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.garrero.R
import com.garrero.modules.mainViewPager.PageSwitcher
import com.garrero.services.analytics.AmplitudeAnalytics
import com.garrero.services.embrace.EmbraceUtils
import timber.log.Timber

/**
 * Base of the app's screens: navigation helpers, the main pager's [router], the screen name and its
 * view tracking, results from the dialogs above, and the back press handed over by MainActivity.
 */
abstract class BaseFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    /** Name logged when the screen shows. */
    open var screenName: String = javaClass.simpleName

    /** When true the screen logs its own view and exit through Amplitude and Embrace. */
    open var autoTrackViewScreenAnalytics: Boolean = true

    /** Colour int given to the status bar while this screen shows; null keeps the theme's colour. */
    open var statusBarColor: Int? = null

    /** Simple class name of the screen that opened this one (null for the start screen). */
    var parentName: String? = null
        /**
         * Set only in onCreate, from the saved state or from findParentName.
         */
        private set

    private var statusBarColorBefore: Int? = null

    /** The app's NavController, or null while the fragment is not inside the nav host. */
    val navController: NavController?
        get() = runCatching { findNavController() }.getOrNull()

    /**
     * The main pager: the MainFragment holding this page, or for a screen above it, the one kept on
     * the back stack under R.id.mainFragment.
     */
    val router: PageSwitcher?
        get() {
            // First choice: the nearest enclosing fragment that is a PageSwitcher, which is the
            // case for a page inside MainFragment.
            generateSequence(parentFragment) { it.parentFragment }
                .firstOrNull { it is PageSwitcher }
                ?.let { return it as PageSwitcher }
            // getBackStackEntry throws when R.id.mainFragment is not on the back stack, and then
            // there is no pager to return.
            val entry = runCatching { navController?.getBackStackEntry(R.id.mainFragment) }.getOrNull()
                ?: return null
            // The MainFragment kept on the back stack is found in the nav host by using its
            // entry's id as the fragment tag.
            return navHostFragment()?.childFragmentManager?.findFragmentByTag(entry.id) as? PageSwitcher
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation, the saved name is used. findParentName runs only when none was saved.
        parentName = savedInstanceState?.getString(PARENT_NAME_KEY) ?: findParentName()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PARENT_NAME_KEY, parentName)
    }

    override fun onResume() {
        super.onResume()
        // The colour already in place is kept, so onPause can put it back.
        statusBarColor?.let { color ->
            activity?.window?.let { window ->
                statusBarColorBefore = window.statusBarColor
                window.statusBarColor = color
            }
        }
        if (autoTrackViewScreenAnalytics) {
            AmplitudeAnalytics.viewScreen(screenName)
            EmbraceUtils.viewScreen(screenName)
        }
    }

    override fun onPause() {
        if (autoTrackViewScreenAnalytics) {
            EmbraceUtils.exitScreen(screenName)
        }
        // Restores the colour only if onResume changed it. Clearing it means a second pause
        // changes nothing.
        statusBarColorBefore?.let { activity?.window?.statusBarColor = it }
        statusBarColorBefore = null
        super.onPause()
    }

    fun navigate(@IdRes destinationId: Int, bundle: Bundle? = null) {
        // Outside the nav host, navigation is skipped.
        val controller = navController ?: return
        try {
            controller.navigate(destinationId, bundle)
        } catch (e: IllegalArgumentException) {
            // A double tap after the first navigation left this screen: the id is not reachable
            // from the new destination.
            Timber.e(e)
        }
    }

    /** The string, or "" once the fragment is detached. */
    fun getStringSafe(@StringRes resId: Int): String = context?.getString(resId) ?: ""

    /** Called when a dialog opened above this screen reports success (updatePreviousStackEntry). */
    open fun updateParentFragmentWithSuccess(vararg data: Any) {}

    /** The system back press, handed over by MainActivity: goes back, or leaves from the start. */
    open fun onBackPressed() {
        // popBackStack returns false at the start destination, and then the activity closes.
        if (navController?.popBackStack() != true) {
            activity?.finish()
        }
    }

    private fun navHostFragment(): NavHostFragment? =
        generateSequence(parentFragment) { it.parentFragment }.firstOrNull { it is NavHostFragment } as? NavHostFragment

    /**
     * A destination is opened by the one below it on the back stack; a page or child screen by
     * the fragment holding it.
     */
    private fun findParentName(): String? {
        // A screen placed directly in the nav host was opened by the previous back stack entry.
        if (parentFragment is NavHostFragment) {
            // At the start destination there is no previous entry, so the result is null.
            val previous = navController?.previousBackStackEntry ?: return null
            // Only the simple class name is kept, so "a.b.MenuFragment" gives "MenuFragment".
            return destinationClassName(previous.destination)?.substringAfterLast('.')
        }
        return parentFragment?.javaClass?.simpleName
    }

    private companion object {
        const val PARENT_NAME_KEY = "baseFragmentParentName"
    }
}

/**
 * Other destination kinds, such as activities or nested graphs, give no class name.
 */
private fun destinationClassName(destination: androidx.navigation.NavDestination): String? = when (destination) {
    is androidx.navigation.fragment.FragmentNavigator.Destination -> destination.className
    is androidx.navigation.fragment.DialogFragmentNavigator.Destination -> destination.className
    else -> null
}
