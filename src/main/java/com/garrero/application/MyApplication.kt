/*
 * Sets up process-wide services when the app process starts. It stores the application context in
 * the companion for global access. It then builds an ApiManager that shares one CookieManager with
 * API. After that it initializes Places, Amplitude session tracking, date-time support,
 * Crashlytics keys and the analytics sessions.
 */
package com.garrero.application

import android.app.Application
import android.content.Context
import com.amplitude.api.Amplitude
import com.garrero.R
import com.garrero.services.analytics.AmplitudeAnalytics
import com.garrero.services.analytics.MParticleAnalytics
import com.garrero.services.api.API
import com.garrero.services.api.jsonAdapters.OrderDirectJsonFactoryAdapter
import com.garrero.services.utils.AppUtils
import com.zalrofen.application.SharedApplication
import com.zalrofen.services.api.managers.ApiManager
import com.zalrofen.services.api.managers.CookieManager
import com.google.android.libraries.places.api.Places
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.threetenabp.AndroidThreeTen
import timber.log.Timber

class MyApplication : Application() {
    
    companion object {
        /**
         * Assigned in onCreate; because it is lateinit, reading it before onCreate runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context
            private set

        private fun logToken(token: String) {
            Timber.e("TOKEN -> $token")
        }
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        // This same instance is passed to both ApiManager and API.initApi, so the two hold one
        // shared CookieManager.
        val cookieManager = CookieManager()
        val apiManager = ApiManager(
            appContext = appContext,
            baseUrl = getString(R.string.garrero_baseurl),
            userAgent = AppUtils.getUserAgent(appContext),
            shouldStub = false,
            cookieManager = cookieManager,
            jsonAdapterFactory = OrderDirectJsonFactoryAdapter(),
        )
        API.initApi(appContext, apiManager, cookieManager)

        Places.initialize(this, this.resources.getString(R.string.google_maps_key))

        // 30 * 60L * 1000L = 1,800,000 ms, i.e. 30 minutes; it is set on the shared instance
        // before initialize is called.
        Amplitude.getInstance().setMinTimeBetweenSessionsMillis(30 * 60L * 1000L)
        Amplitude.getInstance().trackSessionEvents(true)
        val client = Amplitude.getInstance().initialize(appContext, getString(R.string.amplitude_key))
        client.enableForegroundTracking(this)
        // Loads the time-zone data needed by the threetenabp date-time backport.
        AndroidThreeTen.init(this)
        FirebaseCrashlytics.getInstance().setCustomKey("version", "release")
        FirebaseCrashlytics.getInstance().setCustomKey("package", "com.garrero.dineonthegomidlant")
        AmplitudeAnalytics.startSession()
        SharedApplication.initialize(2)
        MParticleAnalytics.initialize(this)
    }
}
