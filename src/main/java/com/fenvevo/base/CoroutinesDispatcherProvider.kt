/*
 * Supplies the coroutine dispatchers as open properties that subclasses can override. The main
 * dispatcher uses its immediate variant.
 */
package com.fenvevo.base

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Suppress("KDocMissingDocumentation")
open class CoroutinesDispatcherProvider @Inject constructor() {
    open val default: CoroutineDispatcher = Dispatchers.Default
    open val io: CoroutineDispatcher = Dispatchers.IO
    /**
     * The immediate variant runs work at once when the caller is already on the main thread,
     * without re-dispatching.
     */
    open val main: CoroutineDispatcher = Dispatchers.Main.immediate
}
