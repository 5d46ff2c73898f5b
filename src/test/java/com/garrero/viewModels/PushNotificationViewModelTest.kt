/*
 * Checks that a message pushed into the shared push stream in MemoryStorage shows up in the view
 * model's LiveData once the view model's subscription is in place.
 */
package com.garrero.viewModels

import android.os.Bundle
import com.garrero.TestServer
import com.garrero.services.storage.MemoryStorage
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushNotificationViewModelTest {

    @Test
    fun receivedPushReachesTheObserver() {
        val viewModel = PushNotificationViewModel()
        viewModel.initiatePushNotificationObservable()
        val message = RemoteMessage(Bundle())
        // the subscription is made on a new thread: push until it arrives
        TestServer.await {
            MemoryStorage.pushNotificationObservable.onNext(message)
            viewModel.pushNotification.value
        }
        // The same message object is delivered, not an equal copy.
        assertSame(message, viewModel.pushNotification.value)
    }
}
