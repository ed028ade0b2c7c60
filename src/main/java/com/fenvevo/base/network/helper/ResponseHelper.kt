/*
 * Turns a Retrofit Response into an ApiResponse: a non-null body becomes Success, and anything
 * else becomes an Error.
 */
package com.fenvevo.base.network.helper

import com.fenvevo.base.network.model.ApiResponse
import retrofit2.Response

fun <T> Response<*>.getErrorFromResponse(): ApiResponse.Error<T> {
    return ApiResponse.Error("Unknown error")
}

fun <T> Response<*>.getResponseFromBody(errorMessageClass: String?): ApiResponse<T> {
    val responseExists = this.body() != null
    val responseBody = this.body()
    if (responseExists) {
        return ApiResponse.Success(responseBody as T)
    } else {
        // A null body, as on non-2xx responses, always yields the fixed "Unknown error".
        return this.getErrorFromResponse()
    }
}
