/*
 * Loads restaurant detail, checks the delivery range and loads the menu through use-case calls,
 * each run on the io scheduler and delivered on the main thread. On success, each call sets its
 * own LiveData with the payload. Each call publishes a ServerResponse to the single shared
 * serverResponse, tagged with a type code so observers can tell the calls apart. HTTP error bodies
 * and thrown errors both become failed ServerResponses and are logged. All subscriptions live in
 * one CompositeDisposable that resetDisposable swaps out and onCleared disposes.
 */
package com.garrero.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrero.services.api.useCases.restaurant.GetRestaurantDetail
import com.garrero.services.api.useCases.restaurant.GetRestaurantMenu
import com.garrero.services.api.useCases.restaurant.ValidateDeliveryRange
import com.zalrofen.models.Address
import com.zalrofen.models.DeliveryArea
import com.zalrofen.models.Restaurant
import com.zalrofen.models.RestaurantMenu
import com.zalrofen.models.ServerResponse
import com.zalrofen.services.api.MutableLiveDataNullable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class RestaurantViewModel : ViewModel() {

    var disposable = CompositeDisposable()

    var restaurant: MutableLiveData<Restaurant> = MutableLiveData()
    var deliveryArea: MutableLiveData<DeliveryArea> = MutableLiveData()
    var menu: MutableLiveData<RestaurantMenu> = MutableLiveData()
    
    /**
     * Shared by all three requests; the type field tells which call set it, with 17 for detail, 3
     * for delivery range and 4 for the menu.
     */
    var serverResponse = MutableLiveDataNullable<ServerResponse>()

    fun getRestaurantDetail(restaurantId: String) {
        disposable.add(
            GetRestaurantDetail.execute(restaurantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Both are set on the main thread, the body before the status, so no response
                    // replaces another before observers see it.
                    if (it.isSuccessful) {
                        // setValue is only allowed on the main thread, which the observeOn above
                        // ensures.
                        restaurant.setValue(it.body())
                        serverResponse.setValue(ServerResponse(
                            isSuccess = true,
                            messageId = "",
                            type = 17,
                            responseCode = it.code()
                        ))
                    } else {
                        // The error body is read once into a string so it can feed both the
                        // message and the log; with no body, the message reads "Failed Because
                        // null".
                        val errorText = it.errorBody()?.string()
                        serverResponse.setValue(ServerResponse(
                            isSuccess = false,
                            messageId = "Failed Because $errorText",
                            type = 17,
                            responseCode = it.code()
                        ))
                        Timber.e(errorText)
                    }
                }, {
                    // Reached on thrown errors such as network failures, where there is no HTTP
                    // code, so responseCode is left out and restaurant is not touched.
                    serverResponse.setValue(ServerResponse(
                        isSuccess = false,
                        messageId = "${it.message}",
                        type = 17
                    ))
                    Timber.e(it)
                }))
    }

    fun validateDeliveryRange(restaurantId: String, address: Address) {
        disposable.add(
            ValidateDeliveryRange.execute(restaurantId, address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccessful) {
                        // Same order as in getRestaurantDetail: payload first, then the status
                        // tagged with type 3.
                        deliveryArea.setValue(it.body())
                        serverResponse.setValue(ServerResponse(
                            isSuccess = true,
                            messageId = "",
                            type = 3,
                            responseCode = it.code()
                        ))
                    } else {
                        val errorText = it.errorBody()?.string()
                        serverResponse.setValue(ServerResponse(
                            isSuccess = false,
                            messageId = "Failed Because $errorText",
                            type = 3,
                            responseCode = it.code()
                        ))
                        Timber.e(errorText)
                    }
                }, {
                    serverResponse.setValue(ServerResponse(
                        isSuccess = false,
                        messageId = "${it.message}",
                        type = 3)
                    )
                    Timber.e(it)
                }))
    }

    /**
     * menuTime goes to the use case unchanged; a successful result lands in menu with type 4.
     */
    fun getMenu(restaurantId: String, menuTime: String) {
        disposable.add(
            GetRestaurantMenu.execute(restaurantId, menuTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccessful) {
                        menu.setValue(it.body())
                        serverResponse.setValue(ServerResponse(
                            isSuccess = true,
                            messageId = "",
                            type = 4,
                            responseCode = it.code()
                        ))
                    } else {
                        val errorText = it.errorBody()?.string()
                        serverResponse.setValue(ServerResponse(
                            isSuccess = false,
                            messageId = "Failed Because $errorText",
                            type = 4,
                            responseCode = it.code()
                        ))
                        Timber.e(errorText)
                    }
                }, {
                    // As in the other calls, a thrown error carries only the exception message and
                    // no response code.
                    serverResponse.setValue(ServerResponse(
                        isSuccess = false,
                        messageId = "${it.message}",
                        type = 4
                    ))
                    Timber.e(it)
                }))
    }

    /**
     * Disposing cancels requests still in flight. A disposed composite would dispose anything
     * added later, so a fresh one is installed to let later calls run.
     */
    fun resetDisposable() {
        disposable.dispose()
        disposable.clear()
        disposable = CompositeDisposable()
    }

    /**
     * Cancels any pending request when the ViewModel ends; no new composite is made, since nothing
     * runs after this.
     */
    override fun onCleared() {
        disposable.dispose()
        disposable.clear()
        Timber.e("Cleared")
        super.onCleared()
    }
}
