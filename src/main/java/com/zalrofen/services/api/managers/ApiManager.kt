package com.zalrofen.services.api.managers

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.zalrofen.services.api.annotations.ApiVersionType
import com.zalrofen.services.api.annotations.apiVersion
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the Moshi instance and the Retrofit client every API interface is created from.
 * Requests carry the shared cookies, the User-Agent and the API version of the called method.
 * shouldStub is only kept; nothing here answers with canned data.
 */
class ApiManager(
    val appContext: Context,
    baseUrl: String,
    userAgent: String,
    val shouldStub: Boolean,
    cookieManager: CookieManager,
    jsonAdapterFactory: JsonAdapter.Factory
) {
    /**
     * The app's factory first (it hands out the library's adapters), reflection for the rest.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(jsonAdapterFactory)
        .addLast(KotlinJsonAdapterFactory())
        .build()

    /**
     * This is built once in init. Every interface from createAPI shares its client, cookie jar and
     * converters.
     */
    private val retrofit: Retrofit

    init {
        // Cookies saved by an earlier start come back first, so a session login can use them.
        cookieManager.restoreCookies(appContext)

        // The cookie jar is set on the client itself, so every request and response passes through
        // it.
        val client = OkHttpClient.Builder()
            .cookieJar(cookieManager)
            .addInterceptor { chain ->
                val request = chain.request()
                // The @ApiVersion of the invoked Retrofit method, else the default version.
                val versionType = request.apiVersion?.versionType ?: ApiVersionType.default_
                // header() replaces any value that is already there, so a User-Agent or version
                // set by a caller is overwritten.
                chain.proceed(
                    request.newBuilder()
                        .header("User-Agent", userAgent)
                        .header(API_VERSION_HEADER, versionType.versionNumber)
                        .build()
                )
            }
            .build()

        // With createWithScheduler, each call subscribes on the io scheduler, so callers need not
        // choose one for the request.
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
    }

    /**
     * Each call makes a new proxy, and all of them share the single client built above.
     */
    fun <T> createAPI(service: Class<T>): T = retrofit.create(service)

    companion object {
        const val API_VERSION_HEADER = "X-Api-Version"
    }
}
