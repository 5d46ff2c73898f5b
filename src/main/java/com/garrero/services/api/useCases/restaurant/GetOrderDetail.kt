/*
 * Fetches one order and, when the response has a body, passes it to
 * OrderUtils.checkForProgressAndCalendarIcon before returning the same Response, so bodiless
 * responses pass through untouched.
 */
package com.garrero.services.api.useCases.restaurant

import com.garrero.services.api.API
import com.zalrofen.models.Order
import com.zalrofen.services.utils.OrderUtils

import io.reactivex.Single

import retrofit2.Response

object GetOrderDetail {
    fun execute(orderId: String): Single<Response<Order>> {
        return API.restaurant.getOrderDetail(orderId = orderId).map { response ->
            response.body()?.let { order ->
                OrderUtils.checkForProgressAndCalendarIcon(order)
            }
            return@map response
        }
    }
}
