package com.zalrofen.models

/**
 * Result of a call: either a [CNSuccess] holding the value or a [CNFailure] holding the error.
 */
sealed class CNResultBase<out V, out E>

/**
 * With Nothing as the error type, covariance lets a success stand for any CNResultBase<V, E>.
 */
class CNSuccess<out V>(val value: V) : CNResultBase<V, Nothing>()

class CNFailure<out E>(val error: CNError<E>) : CNResultBase<Nothing, E>()

/**
 * Why a call failed: the server answered with an error, or something failed on this side.
 */
sealed class CNError<out E> {
    /** [httpCode] is null when no response came back. */
    class NetworkError(val error: Error? = null, val httpCode: Int? = null) : CNError<Nothing>()

    /**
     * For failures on this side, which have no server error body.
     */
    class InternalError(val reason: String? = null, val code: Int? = null) : CNError<Nothing>()
}
