/*
 * Builds the API client from ApiManager against a MockWebServer, with stubbing off and a JSON
 * adapter factory that returns null for every type. Requests are made blocking and then read back
 * from the server in order. Each test enqueues as many responses as it makes requests, because a
 * request with nothing queued gets no answer.
 */
package com.zalrofen.services.api.managers

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.JsonAdapter
import com.zalrofen.services.api.annotations.ApiVersion
import com.zalrofen.services.api.annotations.ApiVersionType
import io.reactivex.Single
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Response
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiManagerTest {

    /**
     * One method has no version annotation and one is marked v5, so the headers each sends can be
     * compared.
     */
    interface TestApi {
        @GET("plain")
        fun plain(): Single<Response<ResponseBody>>

        @ApiVersion(ApiVersionType.v5)
        @GET("versioned")
        fun versioned(): Single<Response<ResponseBody>>
    }

    private val server = MockWebServer()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Each call builds a new client; passing a new CookieManager models an app restart that starts
     * from whatever cookies were persisted.
     */
    private fun api(cookieManager: CookieManager) = ApiManager(
        appContext = context,
        baseUrl = server.url("/").toString(),
        userAgent = "TestAgent/1.0",
        shouldStub = false,
        cookieManager = cookieManager,
        jsonAdapterFactory = JsonAdapter.Factory { _, _, _ -> null },
    ).createAPI(TestApi::class.java)

    @Test
    fun versionHeaderFollowsTheMethodAnnotation() {
        repeat(2) { server.enqueue(MockResponse()) }
        val api = api(CookieManager())
        api.plain().blockingGet()
        api.versioned().blockingGet()

        val plain = server.takeRequest()
        // Without an annotation the version header is 3.0.
        assertEquals("3.0", plain.getHeader("X-Api-Version"))
        assertEquals("TestAgent/1.0", plain.getHeader("User-Agent"))
        // The v5 annotation on the method gives 5.0.
        assertEquals("5.0", server.takeRequest().getHeader("X-Api-Version"))
    }

    @Test
    fun cookiesAreKeptAndPersistedCookiesComeBackAfterARestart() {
        server.enqueue(MockResponse().addHeader("Set-Cookie", "session=abc; Path=/"))
        repeat(3) { server.enqueue(MockResponse()) }
        val cookieManager = CookieManager()
        val api = api(cookieManager)
        api.plain().blockingGet()
        api.plain().blockingGet()
        // The first request carries no cookie; the cookie set by its response goes out with the
        // second request.
        assertNull(server.takeRequest().getHeader("Cookie"))
        assertEquals("session=abc", server.takeRequest().getHeader("Cookie"))

        // Nothing saved yet: a new start has no session.
        api(CookieManager()).plain().blockingGet()
        assertNull(server.takeRequest().getHeader("Cookie"))

        // After persistCookies, a client built with a new CookieManager sends the session again.
        cookieManager.persistCookies()
        api(CookieManager()).plain().blockingGet()
        assertEquals("session=abc", server.takeRequest().getHeader("Cookie"))
    }
}
