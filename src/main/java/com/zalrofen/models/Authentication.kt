package com.zalrofen.models

import com.squareup.moshi.Json

/**
 * Credentials for login, password change ([newPassword]) and password reset (email only).
 */
data class Authentication(
    var email: String? = null,
    var password: String? = null,
    @Json(name = "new_password") var newPassword: String? = null,
    @Json(name = "authentication_type") var authenticationType: Int = 0,
    var meta: Meta? = null
) : BaseModel() {

    /** Local only: tells which call sent these credentials. */
    @Json(ignore = true)
    var serverResponse: Int = 0
}
