/*
 * Attaches device details to events, exceptions and traces by combining the Context-based baseInfo
 * entries with the device id, model, manufacturer, preferred ABI and full OS version.
 * DeviceInformation is resolved through dagger.Lazy only when parameters is first read, and the
 * resulting map is cached.
 */
package com.fenvevo.base.analytics.observability.modifiers

import android.content.Context
import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import dagger.Lazy
import javax.inject.Inject

class DeviceModifier @Inject constructor(
    private val deviceInformation: Lazy<DeviceInformation>,
    private val context: Context,
) : EventModifier, ExceptionModifier, TraceModifier {

    override val parameters: Map<String, LogParameterValue> by lazy {
        // None of these keys overlap with those from baseInfo. os.version holds the full version,
        // while os.version.major from baseInfo holds only its first segment. The preferred ABI
        // goes through observabilityStringValueOrEmpty, unlike the other device fields.
        deviceInformation.get().baseInfo(context) + mapOf(
            "device.id" to LogParameterValue.StringLiteral(deviceInformation.get().deviceId),
            "device.model.identifier" to LogParameterValue.StringLiteral(
                deviceInformation.get().deviceModel,
            ),
            "device.manufacturer" to LogParameterValue.StringLiteral(
                deviceInformation.get().deviceManufacturer,
            ),
            "device.supported_abis" to observabilityStringValueOrEmpty(
                deviceInformation.get().preferredAbi,
            ),
            "os.version" to LogParameterValue.StringLiteral(deviceInformation.get().systemVersion),
        )
    }
}
