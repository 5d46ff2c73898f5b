package com.garrero.services.storage

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.messaging.RemoteMessage
import com.zalrofen.models.Address
import com.zalrofen.models.Company
import com.zalrofen.models.Restaurant
import com.zalrofen.models.RestaurantMenu
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.User
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The app's in-memory session: user, company, chosen location, its menus and the bag. Read and
 * written from the main thread and from background workers, so every field is volatile.
 */
object MemoryStorage {
    @Volatile var user: User? = null
    @Volatile var company: Company? = null
    @Volatile var selectedRestaurant: Restaurant? = null
    @Volatile var restaurantMenu: RestaurantMenu? = null
    @Volatile var orderAgainMenu: RestaurantMenu? = null
    /** The device's last known place; null until a location is known. */
    @Volatile var currentLocation: Address? = null

    /**
     * The bag. Assigning it does not notify; callers that change it call
     * invokeShoppingCartChangeObserver, or use setShoppingCart, which does both.
     */
    @Volatile
    @set:JvmName("assignShoppingCart")
    var shoppingCart: ShoppingCart? = null

    /**
     * Id of the order just placed from the bag; its receipt clears the bag (clearRecentOrder).
     */
    @Volatile var recentOrderId: String? = null

    /**
     * Its value is set only on the main thread, through mainHandler.
     */
    private val shoppingCartChanges = MutableLiveData<ShoppingCart?>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Emits the current bag each time it changes (badge, checkout screen). */
    val shoppingCartObservable: LiveData<ShoppingCart?> = shoppingCartChanges

    /** Notifications received by the messaging service, handed to PushNotificationViewModel. */
    val pushNotificationObservable: Subject<RemoteMessage> = PublishSubject.create<RemoteMessage>().toSerialized()

    /** Replaces the bag and notifies its observers. */
    fun setShoppingCart(shoppingCart: ShoppingCart) {
        // This assigns the property. On the JVM its setter is named assignShoppingCart, so it does
        // not clash with this function.
        this.shoppingCart = shoppingCart
        invokeShoppingCartChangeObserver()
    }

    /** Tells cart observers the bag changed; safe from any thread. */
    fun invokeShoppingCartChangeObserver() {
        // The bag is read when the post runs, not when it is posted, so observers always get the
        // latest bag.
        mainHandler.post { shoppingCartChanges.value = shoppingCart }
    }

    /**
     * Once the receipt of the order just placed is shown, the bag it came from is done with.
     * A receipt of any other order leaves the bag alone.
     */
    fun clearRecentOrder(orderId: String) {
        // orderId is never null, so a cleared recentOrderId never matches.
        if (recentOrderId == orderId) {
            recentOrderId = null
            shoppingCart = null
            invokeShoppingCartChangeObserver()
        }
    }

    /**
     * Clears the order in progress (bag, chosen location, its menus) when the receipt is closed;
     * the signed-in user and the company stay.
     */
    fun clearData() {
        // The user and the company are left as they are.
        shoppingCart = null
        recentOrderId = null
        selectedRestaurant = null
        restaurantMenu = null
        orderAgainMenu = null
        // The post reads the bag only after it has been cleared above, so observers get null.
        invokeShoppingCartChangeObserver()
    }
}
