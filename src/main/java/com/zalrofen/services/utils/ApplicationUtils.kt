package com.zalrofen.services.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import timber.log.Timber

object ApplicationUtils {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    fun callIntent(context: Context, phone: String) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        startActivity(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    fun openBrowser(context: Context, url: String) {
        // Uri.parse does not check the url; a url no app can open is only logged.
        startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** A device with no app for the intent logs it instead of crashing. */
    private fun startActivity(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
    }
}
