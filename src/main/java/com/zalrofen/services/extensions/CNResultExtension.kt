/*
 * Unwraps a CNResultBase into a plain value, a fallback value or its error, and can wrap it in an
 * RxJava Single. On failure, valueOrNull and valueOrDefault log NetworkError and InternalError
 * details through Timber before falling back; errorOrNull does not log.
 */
package com.zalrofen.services.extensions

import com.zalrofen.models.CNError
import com.zalrofen.models.CNFailure
import com.zalrofen.models.CNResultBase
import com.zalrofen.models.CNSuccess
import io.reactivex.Scheduler
import io.reactivex.Single
import timber.log.Timber

fun <V, E> CNResultBase<V, E>.valueOrNull(): V? {
    return when (this) {
        is CNFailure -> {
            when (val error = this.error) {
                is CNError.NetworkError -> {
                    Timber.e("Network - ${error.httpCode}")
                }
                is CNError.InternalError -> {
                    Timber.e("Internal - ${error.reason} - ${error.code}")
                }
            }
            // The failure is swallowed here, so callers see only null and cannot tell it from a
            // success that carries a null value.
            null
        }
        is CNSuccess -> {
            value
        }
    }
}

fun <V, E> CNResultBase<V, E>.valueOrDefault(defaultValue: V) : V {
    return when (this) {
        is CNFailure -> {
            when (val error = this.error) {
                is CNError.NetworkError -> {
                    Timber.e("Network - ${error.httpCode}")
                }
                is CNError.InternalError -> {
                    Timber.e("Internal - ${error.reason} - ${error.code}")
                }
            }
            // The default is returned for every failure, whatever its error type.
            defaultValue
        }
        is CNSuccess -> {
            value
        }
    }
}

fun <V, E> CNResultBase<V, E>.errorOrNull(): CNError<E>? {
    return when(this) {
        is CNFailure -> this.error
        is CNSuccess -> null
    }
}

/**
 * The Single emits this same result object unchanged. The emission runs on the given scheduler
 * only once subscribed.
 */
fun <V, E> CNResultBase<V, E>.toSingle(scheduler: Scheduler) : Single<CNResultBase<V, E>> {
    return Single.create<CNResultBase<V, E>> { emitter ->
        emitter.onSuccess(this)
    }.subscribeOn(scheduler)
}
