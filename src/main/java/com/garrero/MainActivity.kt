/*
 * Inflates activity_main, then installs a back-press callback that sends each press to the visible
 * BaseFragment, or else pops the NavController and finishes the activity once nothing is left to
 * pop. It then logs each push message the activity-scoped PushNotificationViewModel delivers to
 * the observer, starts that view model's push stream, and passes the Firebase messaging token to
 * it wrapped in a DeviceToken.
 */
package com.garrero

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.garrero.services.navigation.BaseFragment
import com.garrero.viewModels.PushNotificationViewModel
import com.google.firebase.messaging.FirebaseMessaging
import com.zalrofen.models.DeviceToken
import timber.log.Timber

/**
 * The launcher: hosts the navigation graph (start: mainFragment), hands the system back press to
 * the current screen, and registers the device for push notifications.
 */
class MainActivity : AppCompatActivity() {

    private val pushNotificationViewModel: PushNotificationViewModel by viewModels()

    /**
     * Looked up again on every access, so it can be read only after setContentView has put
     * nav_host_fragment on screen; otherwise the cast fails.
     */
    private val navHostFragment: NavHostFragment
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    val navController: NavController
        get() = navHostFragment.navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The current fragment destination decides (dialogs handle their own back key)
                val current = navHostFragment.childFragmentManager.primaryNavigationFragment
                if (current is BaseFragment) {
                    current.onBackPressed()
                } else if (!navController.popBackStack()) {
                    finish()
                }
            }
        })

        pushNotificationViewModel.pushNotification.observe(this) { message ->
            Timber.d("Push notification received: $message")
        }
        pushNotificationViewModel.initiatePushNotificationObservable()
        // Runs on each onCreate. Only success is handled, so a failed token fetch leaves the view
        // model without an update.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            pushNotificationViewModel.updateDeviceToken(DeviceToken(token = token))
        }
    }
}
