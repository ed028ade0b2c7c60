/*
 * Reports a failed result with a status code and an optional printer error.
 */
package result

data class ErrorResult(
        val statusCode: String,
        val errorCode: PrinterError?
) : Result() {
    /**
     * Callers that give only the error get "GENERIC_ERROR" as the status code.
     */
    constructor(errorCode: PrinterError?) : this("GENERIC_ERROR", errorCode)

    override fun toString(): String = "Error(statusCode=$statusCode, errorCode=$errorCode)"
}
