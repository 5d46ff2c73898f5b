/*
 * Holds process-wide API clients built from one ApiManager: initApi creates the customer, company,
 * restaurant and manifest interfaces and stores the manager's Moshi and the cookie manager. Every
 * property is lateinit, so initApi must run before any of them is read.
 */
package com.garrero.services.api

import android.content.Context
import com.garrero.services.api.interface_.ManifestInterface
import com.garrero.services.api.interface_.RestaurantInterface
import com.zalrofen.services.api.interfaces.SharedCompanyInterface
import com.zalrofen.services.api.interfaces.SharedCustomerInterface
import com.zalrofen.services.api.managers.ApiManager
import com.zalrofen.services.api.managers.CookieManager
import com.squareup.moshi.Moshi

object API {
    /**
     * Reading any of these before initApi assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var apiManager: ApiManager
    lateinit var customer: SharedCustomerInterface
    lateinit var company: SharedCompanyInterface
    lateinit var restaurant: RestaurantInterface
    lateinit var manifest: ManifestInterface
    lateinit var moshi: Moshi
    lateinit var cookieManager: CookieManager

    fun initApi(context: Context, apiManager: ApiManager, cookieManager: CookieManager) {
        // Assigned first because the Moshi read below goes through this field.
        this.apiManager = apiManager
        this.customer = apiManager.createAPI(SharedCustomerInterface::class.java)
        this.company = apiManager.createAPI(SharedCompanyInterface::class.java)
        this.restaurant = apiManager.createAPI(RestaurantInterface::class.java)
        this.manifest = apiManager.createAPI(ManifestInterface::class.java)
        this.moshi = this.apiManager.moshi
        this.cookieManager = cookieManager
    }
}
