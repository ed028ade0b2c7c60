/*
 * Either a Success holding data or an Error holding a message; dataOrNull returns the data, or
 * null for Error.
 */
package com.fenvevo.base.network.model

sealed class ApiResponse<T> {
    class Success<T>(val data: T) : ApiResponse<T>()

    class Error<T>(val message: String) : ApiResponse<T>()

    fun dataOrNull(): T? {
        return when (this) {
            is Success<T> -> this.data
            is Error<T> -> null
        }
    }
}
