package com.zalrofen.models

import java.io.Serializable

/**
 * A warning reported by the server. For code "34006" (items no longer offered) [value] holds an
 * ArrayList of the ShoppingCartItem that were dropped; other codes keep the plain JSON value.
 */
data class Warning(
    var code: String? = null,
    var message: String? = null,
    var value: Any? = null
) : Serializable
