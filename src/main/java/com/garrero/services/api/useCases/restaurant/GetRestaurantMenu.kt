/*
 * Fetches the restaurant menu as a raw Response, runs buildMenuItemsUI on its body and caches that
 * body in MemoryStorage.restaurantMenu.
 */
package com.garrero.services.api.useCases.restaurant

import com.garrero.BuildConfig
import com.garrero.R
import com.garrero.application.MyApplication
import com.garrero.services.api.API
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.RestaurantMenu

import io.reactivex.Single

import retrofit2.Response

object GetRestaurantMenu {
    fun execute(restaurantId: String, menuTime: String): Single<Response<RestaurantMenu>> {
        @Suppress("KotlinConstantConditions")
        val menuSingle = if (BuildConfig.BUILD_TYPE == "debug") {
            API.restaurant.getRestaurantSampleMenu(MyApplication.appContext.getString(R.string.company_id))
        } else {
            API.restaurant.getRestaurantMenu(restaurantId, menuTime)
        }

        return menuSingle.map { response ->
            MemoryStorage.restaurantMenu = response.body()?.apply {
                // Set UI values to menu items.
                buildMenuItemsUI()
            }
            return@map response
        }
    }
}
