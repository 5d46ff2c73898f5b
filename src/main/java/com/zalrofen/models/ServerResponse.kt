package com.zalrofen.models

/**
 * Outcome of a call as posted to the UI; [type] tells which call it was. [responseCode] stays 0
 * when no HTTP response came back.
 */
data class ServerResponse(
    val isSuccess: Boolean,
    val messageId: String,
    val type: Int,
    val responseCode: Int = 0
)
