/*
 * Fills a device token's target and company ids in place, then sends it.
 */
package com.garrero.services.api.useCases.customer

import com.garrero.R
import com.garrero.application.MyApplication
import com.garrero.services.api.API
import com.zalrofen.models.DeviceToken
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response

object UpdateDeviceToken {

    fun execute(deviceToken: DeviceToken): Single<Response<ResponseBody>> = deviceToken.run {
        targetId = "6"
        // Read from app string resources, so the application context must be set before this runs.
        companyId = MyApplication.appContext.getString(R.string.company_id)

        API.customer.updateDeviceToken(this)
    }

}
