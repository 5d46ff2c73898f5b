package com.garrero.services.navigation

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.garrero.services.analytics.AmplitudeAnalytics
import com.garrero.services.embrace.EmbraceUtils

/**
 * Base of the app's dialogs: the screen name and its view tracking, a main-thread [handler], the
 * NavController (read as [navController] or called as getNavController()) and the result handed to
 * the screen below through [updatePreviousStackEntry]. [T] is not used by the base.
 */
abstract class BaseDialogFragment<T> : DialogFragment() {

    /** Name logged when the dialog shows. */
    open var screenName: String = javaClass.simpleName

    /** When true the dialog logs its own view and exit through Amplitude and Embrace. */
    open var autoTrackViewScreenAnalytics: Boolean = true

    /** Main-thread handler; what is still pending goes when the view does. */
    val handler: Handler = Handler(Looper.getMainLooper())

    /** The app's NavController, or null while the dialog is not inside the nav host. */
    @get:JvmName("navControllerOrNull")
    val navController: NavController?
        get() = runCatching { findNavController() }.getOrNull()

    /** The call form of [navController]. */
    fun getNavController(): NavController? = navController

    override fun onResume() {
        super.onResume()
        if (autoTrackViewScreenAnalytics) {
            AmplitudeAnalytics.viewScreen(screenName)
            EmbraceUtils.viewScreen(screenName)
        }
    }

    override fun onPause() {
        // Only Embrace records the exit. Amplitude logs views only.
        if (autoTrackViewScreenAnalytics) {
            EmbraceUtils.exitScreen(screenName)
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // This removes only what was posted through this handler, so none of it runs after the
        // view is gone. Other posts on the main looper stay.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Reports a success to the screen below this dialog (its BaseFragment.updateParentFragmentWithSuccess
     * gets [data]). The screen below is the nav host's current fragment destination, which a dialog
     * never replaces, so it is the same whether the dialog was already popped or not.
     */
    fun updatePreviousStackEntry(isSuccess: Boolean, vararg data: Any) {
        // A failure reports nothing to the screen below.
        if (!isSuccess) return
        val parent = parentFragment
        // When the dialog was shown by navigation, parent is the nav host, and its primary
        // navigation fragment is the current screen. Otherwise the parent itself is asked.
        // Anything that is not a BaseFragment gets nothing.
        val below = parent?.childFragmentManager?.primaryNavigationFragment ?: parent
        (below as? BaseFragment)?.updateParentFragmentWithSuccess(*data)
    }
}
