/*
 * Supplies metrics with the app's version, bundle identifier and service name, built from
 * DeviceInformation through the no-argument baseInfo.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.MetricModifier
import dagger.Lazy
import javax.inject.Inject
import com.fenvevo.base.common.config.model.DeviceInformation

/**
 * Metric modifier that adds Observability base app parameters to metrics.
 */
class AppMetricModifier @Inject constructor(
    private val deviceInformation: Lazy<DeviceInformation>,
) : MetricModifier {

    /**
     * Computed once on first read, then cached for the life of the instance.
     */
    override val parameters: Map<String, LogParameterValue> by lazy {
        deviceInformation.get().baseInfo()
    }
}
