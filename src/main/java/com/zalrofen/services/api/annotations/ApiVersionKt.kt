@file:JvmName("ApiVersionKt")

package com.zalrofen.services.api.annotations

import okhttp3.Request
import retrofit2.Invocation

/**
 * First ApiVersion on the Retrofit method behind this request, or null when the request carries no
 * Invocation tag or no annotation.
 */
val Request.annotation get() = tag(Invocation::class.java)?.method()?.annotations?.filterIsInstance<ApiVersion>()?.firstOrNull()
