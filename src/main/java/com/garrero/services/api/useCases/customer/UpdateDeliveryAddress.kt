/*
 * Saves a user's delivery address after stamping a fixed response code and meta onto the passed
 * address.
 */
package com.garrero.services.api.useCases.customer

import com.garrero.services.api.API
import com.zalrofen.models.Address
import com.zalrofen.models.Meta
import io.reactivex.Single
import retrofit2.Response

object UpdateDeliveryAddress {

    fun execute(userId: String, address: Address): Single<Response<Address>> = address.run {
        serverResponse = 19
        meta = Meta("android_v3")

        // Existing addresses are updated, new ones are added
        id?.let {
            API.customer.updateDeliveryAddress(userId, it, this)
        }
        ?: run {
            // Both branches return the call's Single directly, so the caller subscribes to
            // whichever request was chosen.
            API.customer.addDeliveryAddress(userId, this)
        }
    }

}
