package com.garrero.services.utils

import android.content.Context
import android.os.Build

object AppUtils {

    /**
     * The HTTP User-Agent sent with every API call: app name and version, OS version and device,
     * e.g. "Garrero/1.0 (Android 15; Google Pixel 8)".
     */
    fun getUserAgent(context: Context): String {
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        // Falls back to "unknown" when the package lookup throws or the version name is null.
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        } ?: "unknown"
        return "$appName/$version (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
    }
}
