/*
 * Exposes the identity ObservabilityProvider, obtained from
 * HiltIdentityLibObservabilityModule.Companion, through the Provider interface. The factory has no
 * fields, so one shared instance lives in InstanceHolder and create() hands it out. get()
 * delegates to provideIdentityObservabilityProvider, which calls the module and passes the result
 * through Preconditions.checkNotNull.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import javax.inject.Provider;

import util.Preconditions;

public final class HiltIdentityLibObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory implements Provider<ObservabilityProvider> {

    /**
     * Because INSTANCE sits in a nested holder class, it is created only when instance() is first
     * called. JVM class initialization makes that creation happen once, even across threads.
     */
    public static final class InstanceHolder {
        private static final HiltIdentityLibObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory INSTANCE = new HiltIdentityLibObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory();

        private InstanceHolder() {
        }

        public static HiltIdentityLibObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory instance() {
            return INSTANCE;
        }
    }

    public static HiltIdentityLibObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory create() {
        return InstanceHolder.instance();
    }

    public static ObservabilityProvider provideIdentityObservabilityProvider() {
        ObservabilityProvider provider = HiltIdentityLibObservabilityModule.Companion.provideIdentityObservabilityProvider();
        Preconditions.checkNotNull(provider);
        return provider;
    }

    @Override // javax.inject.Provider
    public ObservabilityProvider get() {
        return provideIdentityObservabilityProvider();
    }
}
