package com.zalrofen.services.extensions

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.zalrofen.models.CNError
import com.zalrofen.models.CNFailure
import com.zalrofen.models.CNResultBase
import com.zalrofen.models.CNSuccess
import com.zalrofen.models.Error
import io.reactivex.Single
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

/**
 * A successful response with a body calls [onSuccess] with the body, then gives it as a
 * [CNSuccess]; anything else gives a [CNFailure] carrying the HTTP code.
 */
fun <T> Response<T>.toCNResult(onSuccess: (T) -> Unit): CNResultBase<T, T> {
    // body() is null for a non-2xx response and for an empty body such as a 204, so both give a
    // CNFailure.
    val body = body()
    return if (isSuccessful && body != null) {
        onSuccess(body)
        CNSuccess(body)
    } else {
        // The error body is left unread, so getErrors can still read it.
        CNFailure(CNError.NetworkError(httpCode = code()))
    }
}

/**
 * The errors of an unsuccessful response, read from its `{"errors":[...]}` body; null when there
 * is no such body. The error body can be read only once.
 */
fun Response<*>.getErrors(moshi: Moshi): List<Error>? {
    // Reading consumes the stream, so a second call finds it empty.
    val source = errorBody()?.source() ?: return null
    return try {
        var errors: List<Error>? = null
        JsonReader.of(source).startObject { reader ->
            when (reader.getName()) {
                "errors" -> errors = reader.getArray(moshi.adapter(Error::class.java))
                else -> reader.skipValue()
            }
        }
        errors
    } catch (e: Exception) {
        Timber.e(e)
        null
    }
}

/**
 * This value as a [clazz]: itself when it already is one, parsed when it is a JSON string, else
 * null.
 */
fun <T> Any.getModel(moshi: Moshi, clazz: Class<T>): T? = when {
    // When clazz is String, a String is returned as it is and is never parsed.
    clazz.isInstance(this) -> clazz.cast(this)
    this is String -> try {
        moshi.adapter(clazz).fromJson(this)
    } catch (e: Exception) {
        Timber.e(e)
        null
    }
    else -> null
}

/** Turns an unsuccessful response into an [HttpException] error of the Single. */
fun <T> Single<Response<T>>.throwIfUnsuccessful(): Single<Response<T>> = map { response ->
    if (!response.isSuccessful) throw HttpException(response)
    // A successful response passes through unchanged, including one with a null body.
    response
}
