/*
 * Fetches a restaurant's details and, when the body is present, sets its state and fulfilment text
 * from RestaurantUtils before returning the same Response.
 */
package com.garrero.services.api.useCases.restaurant

import com.garrero.application.MyApplication
import com.garrero.services.api.API
import com.zalrofen.models.Restaurant
import com.zalrofen.services.utils.RestaurantUtils

import io.reactivex.Single

import retrofit2.Response

object GetRestaurantDetail {
    fun execute(restaurantId: String): Single<Response<Restaurant>> {
        return API.restaurant.getRestaurantDetail(restaurantId).map { response ->
            response.body()?.let { restaurant ->
                restaurant.state = RestaurantUtils.getRestaurantState(restaurant)
                // Uses the application context, so callers need not supply one.
                restaurant.fulfilmentText =
                    RestaurantUtils.getFulfilmentTextForDetailsAPI(MyApplication.appContext, restaurant)
            }
            return@map response
        }
    }
}
