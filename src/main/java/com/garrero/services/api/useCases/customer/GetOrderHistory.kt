/*
 * Loads a page of the customer's order history. The query is built from the company id, limit and
 * offset, and OrderUtils.checkForProgressAndCalendarIcon then runs over each returned order.
 */
package com.garrero.services.api.useCases.customer

import com.garrero.R
import com.garrero.application.MyApplication
import com.garrero.services.api.API
import com.zalrofen.models.PaginationOrderHistory
import com.zalrofen.services.api.useCases.pagination.PaginationUseCase
import com.zalrofen.services.utils.OrderUtils
import io.reactivex.Single
import retrofit2.Response

object GetOrderHistory: PaginationUseCase<PaginationOrderHistory>() {

    override fun execute(limit: Int, offset: Int, queryMap: Map<String, Any>?, pathParam: String?): Single<Response<PaginationOrderHistory>> {
      val updatedMap = hashMapOf<String, Any>()
        updatedMap["company_id"] = MyApplication.appContext.getString(R.string.company_id)
        updatedMap["limit"] = limit
        updatedMap["offset"] = offset
        // Caller entries go in last, so a queryMap key overrides the computed value; limit 20 with
        // queryMap limit=5 sends 5.
        queryMap?.let {
            updatedMap.putAll(it)
        }
        return API.customer.getOrderHistory(updatedMap).map {
            it.body()?.results?.forEach {orderHistory ->
                OrderUtils.checkForProgressAndCalendarIcon(orderHistory)
            }
            it
        }
    }
}
