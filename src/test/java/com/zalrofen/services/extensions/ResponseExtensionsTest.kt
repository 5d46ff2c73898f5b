/*
 * Checks the Retrofit Response helpers. toCNResult wraps a response in CNSuccess or CNFailure and
 * runs its block only for a success body. getErrors reads the errors array from an error body
 * using the Moshi instance it is given.
 */
package com.zalrofen.services.extensions

import com.squareup.moshi.Moshi
import com.zalrofen.models.CNError
import com.zalrofen.models.CNFailure
import com.zalrofen.models.CNSuccess
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import android.app.Application
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResponseExtensionsTest {

    @Test
    fun toCNResultRunsTheBlockOnlyOnSuccess() {
        val seen = mutableListOf<String>()
        val success = Response.success("menu").toCNResult { seen += it }
        assertEquals("menu", (success as CNSuccess).value)
        assertEquals(listOf("menu"), seen)

        val body = """{"errors":[{"code":"401","message":"No session"}]}""".toResponseBody("application/json".toMediaType())
        // The block does not run for an error, so seen still holds only the earlier value.
        val failure = Response.error<String>(401, body).toCNResult { seen += it }
        // The HTTP status is carried on the NetworkError.
        assertEquals(401, ((failure as CNFailure).error as CNError.NetworkError).httpCode)
        assertEquals(listOf("menu"), seen)
        // A failure has no value to return.
        assertEquals(null, failure.valueOrNull())
    }

    @Test
    fun getErrorsReadsTheErrorBody() {
        val moshi = Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()
        // Keys next to errors are ignored.
        val body = """{"other":1,"errors":[{"code":"401","message":"No session"}]}""".toResponseBody("application/json".toMediaType())
        val error = Response.error<String>(401, body).getErrors(moshi)?.single()
        assertEquals("401", error?.code)
        assertEquals("No session", error?.message)
        // A body that is not JSON gives null rather than throwing, and so does a successful
        // response.
        assertNull(Response.error<String>(500, "oops".toResponseBody()).getErrors(moshi))
        assertNull(Response.success("x").getErrors(moshi))
    }
}
