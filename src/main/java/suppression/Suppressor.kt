/*
 * Attaches one throwable to another as suppressed, through a method on Throwable that is found by
 * reflection. The lookup runs once, when AddSuppressedHolder is first used, and suppress reuses
 * what it found.
 */
package suppression

import java.lang.reflect.Method

internal open class Suppressor {
    /**
     * If no matching method was found, the call does nothing and the exception is dropped. Any
     * error from invoke goes back to the caller.
     */
    open fun suppress(cause: Throwable, exception: Throwable) {
        val addSuppressedMethod = AddSuppressedHolder.addSuppressedMethod
        if (addSuppressedMethod != null) {
            addSuppressedMethod.invoke(cause, exception)
        }
    }

    private object AddSuppressedHolder {
        val addSuppressedMethod: Method?
        init {
            val methods = Throwable::class.java.methods
            var method: Method? = null
            for (m in methods) {
                if (m.getName() == "addSuppressed") {
                    val params = m.getParameterTypes()
                    // Only a method whose single parameter is exactly Throwable matches, and the
                    // scan stops at the first one.
                    val type = if (params.size == 1) params[0] else null
                    if (type == Throwable::class.java) {
                        method = m
                        break
                    }
                }
            }
            addSuppressedMethod = method
            // Also scans for getSuppressed; the match is not kept
            for (method1 in methods) {
                if (method1.getName() == "getSuppressed") {
                    break
                }
            }
        }
    }
}
