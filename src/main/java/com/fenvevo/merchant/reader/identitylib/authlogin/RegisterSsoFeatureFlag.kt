package com.fenvevo.merchant.reader.identitylib.authlogin

import com.fenvevo.merchant.reader.identitylib.models.RegisterRemoteConfig
import javax.inject.Inject

/**
 * Remote feature flag that controls whether the new register SSO is enabled.
 */
class RegisterSsoFeatureFlag @Inject constructor(
    private val registerRemoteConfig: RegisterRemoteConfig,
) {

    /**
     * Queried on each call, not cached here; the key must match the remote config entry.
     */
    fun isEnabled(): Boolean =
        registerRemoteConfig.isEnabled(
            "register_new_sso_enabled",
        )
}
