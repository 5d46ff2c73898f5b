/*
 * Connects the in-memory push notification stream and device-token updates to the view layer.
 * initiatePushNotificationObservable forwards each message from MemoryStorage to pushNotification,
 * while updateDeviceToken sends the token and only logs the reply. Both subscriptions share one
 * CompositeDisposable, which resetDisposable replaces and onCleared disposes.
 */
package com.garrero.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrero.services.api.useCases.customer.UpdateDeviceToken
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.DeviceToken
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class PushNotificationViewModel : ViewModel() {

    var pushNotification: MutableLiveData<RemoteMessage> = MutableLiveData()
    
    var disposable = CompositeDisposable()
    
    fun initiatePushNotificationObservable() {
        // The subscription runs off the main thread, so postValue is used; it hands values to the
        // main thread, and rapid messages may merge into the latest one.
        disposable.add(
            MemoryStorage.pushNotificationObservable
                .subscribeOn(Schedulers.newThread())
                .subscribe { pushNotification.postValue(it) })
    }

    fun updateDeviceToken(deviceToken: DeviceToken) {
        disposable.add(
            UpdateDeviceToken.execute(deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe({
                    Timber.e("Updating Device token was successful? : ${it.isSuccessful}  - reason = ${it.errorBody()}")
                }, {
                    Timber.e(it)
                }))
    }

    fun resetDisposable() {
        // A disposed composite disposes anything added to it at once, so a new one is installed to
        // let later calls subscribe.
        disposable.dispose()
        disposable.clear()
        disposable = CompositeDisposable()
    }

    override fun onCleared() {
        disposable.dispose()
        disposable.clear()
        Timber.e("Cleared")
        super.onCleared()
    }
}
