/*
 * Tags Retrofit service methods with an API version, and lets OkHttp code read that tag back from
 * a request.
 */
package com.zalrofen.services.api.annotations

import okhttp3.Request
import retrofit2.Invocation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class ApiVersion(val versionType: ApiVersionType)

/**
 * Gets the Retrofit Invocation tag and returns the first ApiVersion on its method, or null if
 * either is missing.
 */
val Request.apiVersion get() = tag(Invocation::class.java)?.method()?.annotations?.filterIsInstance<ApiVersion>()?.firstOrNull()
