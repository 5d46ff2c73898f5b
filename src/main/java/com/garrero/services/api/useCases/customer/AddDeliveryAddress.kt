/*
 * Stamps the address with a server response code and app meta, then posts it for the user; the
 * caller's Address object is changed in place.
 */
package com.garrero.services.api.useCases.customer

import com.garrero.services.api.API
import com.zalrofen.models.Address
import com.zalrofen.models.Meta
import io.reactivex.Single
import retrofit2.Response

object AddDeliveryAddress {
    fun execute(userId: String, address: Address):Single<Response<Address>> {
        // Server response code and app meta data for this request
        address.apply {
            serverResponse = 19
            meta = Meta("android_v3")
        }
        return API.customer.addDeliveryAddress(userId, address)
    }
}
