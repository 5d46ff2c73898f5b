/*
 * Deletes a delivery address on the server; unlike RemoveCreditCard, it leaves MemoryStorage
 * unchanged.
 */
package com.garrero.services.api.useCases.customer

import com.garrero.services.api.API
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response

object RemoveDeliveryAddress {
    fun execute(userId: String, addressId: String): Single<Response<ResponseBody>> {
        return API.customer.removeDeliveryAddress(userId, addressId)
    }
}
