package com.fenvevo.base.common.util

import java.util.concurrent.CancellationException

/**
 * A copy of the [runCatching] function that takes a receiver.
 * It rethrows [CancellationException] instead of wrapping it, so that
 * cancellation still reaches the coroutine.
 */
suspend inline fun <T, R> T.runCatchingCoroutine(block: suspend T.() -> R): Result<R> {
    return try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
