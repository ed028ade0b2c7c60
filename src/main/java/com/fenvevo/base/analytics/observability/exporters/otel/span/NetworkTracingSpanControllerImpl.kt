/*
 * Tracks active spans as a stack shared through this singleton, and every method locks the same
 * list.
 */
package com.fenvevo.base.analytics.observability.exporters.otel.span

import com.fenvevo.observabilitylib.tracking.trace.Span
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetworkTracingSpanControllerImpl @Inject constructor() : NetworkTracingSpanController {

    private val activeSpans = mutableListOf<Span>()

    override fun activate(span: Span) {
        synchronized(activeSpans) {
            activeSpans += span
        }
    }

    override fun activeSpan(): Span? = synchronized(activeSpans) { activeSpans.lastOrNull() }

    override fun deactivate(span: Span) {
        synchronized(activeSpans) {
            // Removes the first equal entry. After activating A and then B, deactivating B makes
            // activeSpan return A.
            activeSpans -= span
        }
    }
}
