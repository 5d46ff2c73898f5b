/*
 * Passes the cart to API.restaurant.validateOrder and returns its Single, whose response carries a
 * ShoppingCart, unchanged.
 */
package com.garrero.services.api.useCases.restaurant

import com.garrero.services.api.API
import com.zalrofen.models.ShoppingCart
import io.reactivex.Single
import retrofit2.Response

object ValidateOrder {

    fun execute(shoppingCart: ShoppingCart) : Single<Response<ShoppingCart>> {

        return API.restaurant.validateOrder(shoppingCart)
    }
}
