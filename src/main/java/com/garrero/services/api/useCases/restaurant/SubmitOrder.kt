/*
 * Forwards the shopping cart to API.restaurant.submitOrder and returns that Single of the Retrofit
 * response unchanged, without subscribing to it.
 */
package com.garrero.services.api.useCases.restaurant

import com.garrero.services.api.API
import com.zalrofen.models.Order
import com.zalrofen.models.ShoppingCart
import io.reactivex.Single
import retrofit2.Response

object SubmitOrder {

    fun execute(shoppingCart: ShoppingCart) : Single<Response<Order>> {

        return API.restaurant.submitOrder(shoppingCart)
    }
}
