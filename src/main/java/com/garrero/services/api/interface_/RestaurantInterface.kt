/*
 * Retrofit endpoints for restaurant details, menus, delivery-range checks and the order lifecycle:
 * validate a cart, submit it, read an order, rebuild a past order and adjust one. Each call
 * returns a Single of the raw Response, so callers inspect status and error bodies themselves.
 */
package com.garrero.services.api.interface_

import com.garrero.models.ReorderShoppingCart
import com.zalrofen.models.Address
import com.zalrofen.models.DeliveryArea
import com.zalrofen.models.Order
import com.zalrofen.models.POAAdjustment
import com.zalrofen.models.Restaurant
import com.zalrofen.models.RestaurantMenu
import com.zalrofen.models.ShoppingCart
import com.zalrofen.services.api.annotations.ApiVersion
import com.zalrofen.services.api.annotations.ApiVersionType
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface RestaurantInterface {

    @GET("restaurant/{restaurantId}")
    fun getRestaurantDetail(@Path("restaurantId") restaurantId:String):Single<Response<Restaurant>>

    /**
     * The v5 ApiVersion mark applies here; getRestaurantDetail carries no such mark.
     */
    @ApiVersion(ApiVersionType.v5)
    @GET("restaurant/{restaurantId}/menu/{menuTime}")
    fun getRestaurantMenu(@Path("restaurantId") restaurantId:String, @Path("menuTime") menuTime: String):Single<Response<RestaurantMenu>>

    /**
     * Keyed by company rather than restaurant, yet it returns the same RestaurantMenu type.
     */
    @GET ("company/{companyId}/sample-menu")

    fun getRestaurantSampleMenu(@Path("companyId") companyId:String):Single<Response<RestaurantMenu>>

    @POST ("restaurant/{restaurantId}/delivery-ranges")
    /**
     * The address travels in the POST body, and the reply is a DeliveryArea.
     */
    fun validateDeliveryRange(@Path("restaurantId") restaurantId: String, @Body address: Address): Single<Response<DeliveryArea>>

    //Shopping Cart
    @ApiVersion(ApiVersionType.v5)
    @POST ("order/validate")
    /**
     * Returns a checked ShoppingCart, not an Order as submitOrder does.
     */
    fun validateOrder(@Body shoppingCart: ShoppingCart):Single<Response<ShoppingCart>>

    @ApiVersion(ApiVersionType.v5)
    @POST ("order")
    fun submitOrder(@Body shoppingCart: ShoppingCart):Single<Response<Order>>

    @ApiVersion(ApiVersionType.v5)
    @GET ("order/{orderId}")
    fun getOrderDetail(@Path("orderId") orderId: String):Single<Response<Order>>

    @ApiVersion(ApiVersionType.v5)
    @POST ("order/{orderId}/reorder")
    /**
     * The reply is read by ReorderShoppingCartJsonAdapter, which unwraps a ShoppingCart and flags
     * it as a reorder.
     */
    fun validateReorder(@Path("orderId") orderId: String, @Body reorderShoppingCart: ReorderShoppingCart):Single<Response<ReorderShoppingCart>>

    @PATCH("order/{orderId}/adjust")
    fun adjustOrder(@Path("orderId") orderId: String, @Body poaAdjustment: POAAdjustment):Single<Response<Order>>
}
