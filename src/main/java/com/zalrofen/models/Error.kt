package com.zalrofen.models

import java.io.Serializable

/**
 * An error reported by the server, e.g. code "40001" with message "Promo code not valid".
 */
data class Error(
    var code: String? = null,
    var message: String? = null
) : Serializable
