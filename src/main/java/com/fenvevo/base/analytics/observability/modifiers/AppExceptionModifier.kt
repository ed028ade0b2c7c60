package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import javax.inject.Inject

/**
 * Exception modifier that marks reported exceptions with the exception flag.
 */
class AppExceptionModifier @Inject constructor() : ExceptionModifier {

    /**
     * Built once on first access, so every reported exception carries this same single flag entry.
     */
    override val parameters: Map<String, LogParameterValue> by lazy {
        mapOf(
            "is_exception" to LogParameterValue.BooleanLiteral(true),
        )
    }
}
