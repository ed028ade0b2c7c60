/*
 * Builds the app-level parameters used by AppMetricModifier and AppModifier: the version name, the
 * bundle identifier and a fixed service name.
 */
@file:JvmName("AppModifierKt")

package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue

internal fun DeviceInformation.baseInfo(): Map<String, LogParameterValue> = mapOf(
    "sumup.app.version" to LogParameterValue.StringLiteral(appVersionName),
    "sumup.app.id" to LogParameterValue.StringLiteral(bundleIdentifier),
    "service.name" to LogParameterValue.StringLiteral("merchant-app"),
)
