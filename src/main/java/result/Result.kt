/*
 * The closed family of result types; this file defines only the success case, whose status
 * defaults to "OK".
 */
package result

sealed class Result {
    data class SuccessResult(
            val statusCode: String = "OK"
    ) : Result() {
        override fun toString(): String = "Success(statusCode=$statusCode)"
    }
}
