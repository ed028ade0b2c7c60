/*
 * Attaches merchant and server environment data to exceptions, events and traces. The environment
 * and country come from EnvironmentHandler.baseInfo, and the merchant code and business category
 * code are read from UserDetailsProvider. Both dependencies are obtained through dagger.Lazy on
 * first read, and the map is rebuilt on each access rather than cached.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import dagger.Lazy
import javax.inject.Inject

/**
 * Adds merchant data.
 */
class MerchantEnvironmentModifier @Inject constructor(
    private val userDetailsProvider: Lazy<UserDetailsProvider>,
    private val environmentHandler: Lazy<EnvironmentHandler>,
) : ExceptionModifier, EventModifier, TraceModifier {

    /**
     * Merchant code and category code go through observabilityStringValueOrEmpty. Their keys do
     * not collide with those from baseInfo, so plus only adds entries.
     */
    override val parameters: Map<String, LogParameterValue>
        get() = environmentHandler.get()
            .baseInfo(userDetailsProvider.get()) +
            mapOf(
                "sumup.merchant.code" to
                        observabilityStringValueOrEmpty(
                            userDetailsProvider
                                .get()
                                .merchantCode,
                        ),
                "sumup.merchant.mcc" to
                        observabilityStringValueOrEmpty(
                            userDetailsProvider
                                .get()
                                .businessCategoryCode,
                        ),
            )
}
