package com.zalrofen.models

import com.squareup.moshi.Json

/**
 * A push notification token registered for a target app and company.
 */
data class DeviceToken(
    var token: String? = null,
    @Json(name = "target_id") var targetId: String = "",
    @Json(name = "company_id") var companyId: String = ""
) : BaseModel()
