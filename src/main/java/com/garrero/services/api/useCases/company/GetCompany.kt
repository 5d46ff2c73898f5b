/*
 * Fetches a company and, before returning the response, fills in each location's state and
 * fulfilment text through RestaurantUtils and the application context.
 */
package com.garrero.services.api.useCases.company

import com.garrero.application.MyApplication
import com.garrero.services.api.API
import com.zalrofen.models.Company
import com.zalrofen.services.utils.RestaurantUtils
import io.reactivex.Single
import retrofit2.Response

object GetCompany {
    fun execute(companyId: String): Single<Response<Company>> {
        return API.company.getCompany(companyId).map {
            it.body()?.also { company ->
                company.locations?.forEach { restaurant ->
                    restaurant.state = RestaurantUtils.getRestaurantState(restaurant)
                    restaurant.fulfilmentText = RestaurantUtils.getFulfilmentTextForDetailsAPI(MyApplication.appContext, restaurant)
                }
            }
            // The original Response is returned with its body changed in place; a null body or
            // null locations skips the enrichment.
            it
        }
    }
}
