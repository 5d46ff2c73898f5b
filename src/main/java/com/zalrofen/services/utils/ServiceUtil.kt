package com.zalrofen.services.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Utility class for service related functions
 */
object ServiceUtil {
    /**
     * Check if Draw Over Other Apps permission is granted
     * @param context Context
     * @return [Boolean] whether or not the Draw Over Other Apps permission has been granted
     */
    fun isOverlayPermissionGranted(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * Generates and returns the Intent to launch the Draw Over Other Apps blanket settings screen
     * @param packageName Application package name
     * @return [Intent] to launch the Draw Over Other Apps blanket settings screen
     */
    fun getOverlayPermissionIntent(packageName: String) = Intent(
        Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")
    )

    /**
     * Returns if a background service is running within this application
     * @param context Context
     * @param serviceClass class of the service to look for
     * @return [Boolean] whether or not the service is running
     */
    fun isMyServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        // The cast holds because ACTIVITY_SERVICE always yields an ActivityManager.
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Integer.MAX_VALUE puts no practical cap on how many running services are returned.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matching is by fully qualified class name, so a same-named class in another package
            // would not match.
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }
}
