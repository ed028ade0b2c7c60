/*
 * Attaches app identity to events, exceptions and traces: the shared baseInfo entries plus the
 * numeric build version, all resolved lazily from DeviceInformation.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import dagger.Lazy
import javax.inject.Inject

/**
 * Analytics event modifier that adds Observability base parameters to domain events.
 */
class AppModifier @Inject constructor(
    private val deviceInformation: Lazy<DeviceInformation>,
) : EventModifier, ExceptionModifier, TraceModifier {

    override val parameters: Map<String, LogParameterValue> by lazy {
        // Entries on the right of plus win on duplicate keys, and the combined map is computed
        // once and then cached.
        deviceInformation.get().baseInfo() + mapOf(
            "sumup.app.build_version" to LogParameterValue.IntLiteral(deviceInformation.get().appVersionCode),
        )
    }
}
