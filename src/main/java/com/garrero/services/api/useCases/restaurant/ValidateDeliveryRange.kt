/*
 * Forwards the restaurant id and delivery address to API.restaurant.validateDeliveryRange and
 * returns its Single of the Retrofit response without subscribing to it.
 */
package com.garrero.services.api.useCases.restaurant

import com.garrero.services.api.API
import com.zalrofen.models.Address
import com.zalrofen.models.DeliveryArea
import io.reactivex.Single
import retrofit2.Response

object ValidateDeliveryRange {

    fun execute(restaurantId: String, deliveryAddress: Address) : Single<Response<DeliveryArea>> {

        return API.restaurant.validateDeliveryRange(restaurantId, deliveryAddress)
    }
}
