/*
 * Builds the environment and merchant-country parameters used by both merchant environment
 * modifiers.
 */
@file:JvmName("MerchantEnvironmentModifierKt")

package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.observabilitylib.core.LogParameterValue

/**
 * Only the first character of the environment name is uppercased, so production becomes
 * Production. The country code passes through observabilityStringValueOrEmpty.
 */
internal fun EnvironmentHandler.baseInfo(
    userDetailsProvider: UserDetailsProvider,
): Map<String, LogParameterValue> = mapOf(
    "sumup.server.environment" to LogParameterValue.StringLiteral(environmentName.replaceFirstChar { it.uppercase() }),
    "sumup.merchant.country" to
            observabilityStringValueOrEmpty(
                userDetailsProvider
                    .businessCountryCode,
            ),
)
