/*
 * Maps an exception thrown during a network call to an ApiResponse.Error with a user-facing
 * message.
 */
package com.fenvevo.base.network.helper

import com.fenvevo.base.network.model.ApiResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun <T> handleUnexpectedError(ex: Exception): ApiResponse.Error<T> {
    ex.toString()
    // Timeout, unknown-host and connect failures share one message; any other exception yields
    // "Unknown error".
    return when {
        (ex is SocketTimeoutException) || (ex is UnknownHostException) ||
            (ex is ConnectException) -> ApiResponse.Error("Error connecting with the server")
        else -> ApiResponse.Error("Unknown error")
    }
}
