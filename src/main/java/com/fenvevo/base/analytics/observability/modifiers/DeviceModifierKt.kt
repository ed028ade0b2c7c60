/*
 * Derives coarse device parameters used by both DeviceMetricModifier and DeviceModifier.
 */
@file:JvmName("DeviceModifierKt")

package com.fenvevo.base.analytics.observability.modifiers

import android.content.Context
import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.ResourceIds
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue

/**
 * os.type lowercases systemName, so Android becomes android. The device kind comes from the
 * isTablet boolean resource. The major version is the text before the first dot, so 13.1.2 gives
 * 13 and 14 gives 14.
 */
internal fun DeviceInformation.baseInfo(
    context: Context,
): Map<String, LogParameterValue> = mapOf(
    "os.type" to LogParameterValue.StringLiteral(systemName.lowercase()),
    "sumup.device.kind" to LogParameterValue.StringLiteral(
        if (context.resources.getBoolean(ResourceIds.bool.isTablet)) {
            "tablet"
        } else {
            "phone"
        },
    ),
    "os.version.major" to observabilityStringValueOrEmpty(
        systemVersion.split(".").firstOrNull(),
    ),
)
