/*
 * Retrofit calls for a customer's account, its payment cards, delivery addresses and order
 * history, built by ApiManager.createAPI. That client sends the cookies held by the shared
 * CookieManager, the User-Agent and an X-Api-Version header taken from the method's @ApiVersion,
 * or the default version without one. Each call gives a Single of the raw Response, so an HTTP
 * error status arrives as a value, not as an error, unless throwIfUnsuccessful is applied. The
 * caller then reads it with toCNResult or getErrors.
 */
package com.zalrofen.services.api.interfaces

import com.zalrofen.models.Address
import com.zalrofen.models.Authentication
import com.zalrofen.models.DeviceToken
import com.zalrofen.models.PaginationOrderHistory
import com.zalrofen.models.PaymentMethod
import com.zalrofen.models.RestaurantMenu
import com.zalrofen.models.User
import com.zalrofen.services.api.annotations.ApiVersion
import com.zalrofen.services.api.annotations.ApiVersionType
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Customer endpoints. All but login, signUp and resetPassword act on the customer of the session
 * cookie.
 */
interface SharedCustomerInterface {

    /**
     * The credentials go out as a JSON body; any cookie the response sets is stored by the shared
     * CookieManager and sent again on later calls.
     */
    @POST("customer/login")
    fun login(@Body authentication: Authentication): Single<Response<User>>

    /**
     * Sends no credentials: the session cookie names the customer.
     */
    @GET("customer/session")
    fun loginWithSession(): Single<Response<User>>

    /**
     * Only the status is of use; the body stays a raw ResponseBody and is not decoded.
     */
    @POST("customer/logout")
    fun logout(): Single<Response<ResponseBody>>

    /**
     * serverResponse is marked ignore for Moshi, so it never becomes part of this body.
     */
    @POST("customer")
    fun signUp(@Body user: User): Single<Response<User>>

    @GET("customer/me")
    fun getMyProfile(): Single<Response<User>>

    /**
     * userId fills the path; the body is a whole User.
     */
    @PUT("customer/{userId}")
    fun updateProfile(@Path("userId") userId: String, @Body user: User): Single<Response<User>>

    @PUT("customer/{userId}/notification")
    fun updateNotification(@Path("userId") userId: String, @Body user: User): Single<Response<User>>

    /**
     * The body holds the email, the current password and the new one.
     */
    @PUT("customer/password")
    fun changePassword(@Body emailAuthentication: Authentication): Single<Response<User>>

    @POST("customer/password/reset")
    fun resetPassword(@Body authentication: Authentication): Single<Response<ResponseBody>>

    /**
     * The answer is decoded as a PaymentMethod, the card as the server returns it.
     */
    @POST("customer/{userId}/card")
    fun addCreditCard(@Path("userId") userId: String, @Body card: PaymentMethod): Single<Response<PaymentMethod>>

    /**
     * Both ids go into the path; the body is left raw, so only the status tells the outcome.
     */
    @DELETE("customer/{userId}/card/{cardId}")
    fun removeCreditCard(@Path("userId") userId: String, @Path("cardId") cardId: String): Single<Response<ResponseBody>>

    @POST("customer/{userId}/address")
    fun addDeliveryAddress(@Path("userId") userId: String, @Body address: Address): Single<Response<Address>>

    /**
     * addressId picks the saved address that the body replaces.
     */
    @PUT("customer/{userId}/address/{addressId}")
    fun updateDeliveryAddress(@Path("userId") userId: String, @Path("addressId") addressId: String, @Body address: Address): Single<Response<Address>>

    @DELETE("customer/{userId}/address/{addressId}")
    fun removeDeliveryAddress(@Path("userId") userId: String, @Path("addressId") addressId: String): Single<Response<ResponseBody>>

    @POST("customer/device-token")
    fun updateDeviceToken(@Body deviceToken: DeviceToken): Single<Response<ResponseBody>>

    /**
     * The map holds company_id, limit and offset (and any caller entries) as query parameters.
     */
    @ApiVersion(ApiVersionType.v5)
    @GET("customer/orders")
    fun getOrderHistory(@QueryMap queryMap: Map<String, @JvmSuppressWildcards Any>): Single<Response<PaginationOrderHistory>>

    /**
     * The session customer's past items as a one-category menu; v5 like the restaurant menu.
     */
    @ApiVersion(ApiVersionType.v5)
    @GET("restaurant/{restaurantId}/menu/{menuTime}/order-again")
    fun getOrderAgainMenuItems(@Path("restaurantId") restaurantId: String, @Path("menuTime") menuTime: String): Single<Response<RestaurantMenu>>
}
