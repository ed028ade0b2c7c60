/*
 * Builds IdentityObservabilityLoggerImpl objects from an ObservabilityProvider and a LocaleUtils.
 * get() resolves the ObservabilityProvider first and LocaleUtils second. newInstance then passes
 * them to the logger's constructor in that order.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import com.fenvevo.base.common.util.LocaleUtils;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import javax.inject.Provider;

public final class IdentityObservabilityLoggerImpl_Factory implements Provider<IdentityObservabilityLoggerImpl> {
    private final Provider<LocaleUtils> localeUtilsProvider;
    private final Provider<ObservabilityProvider> observabilityProvider;

    /**
     * provider is the ObservabilityProvider and provider2 the LocaleUtils. Only the providers are
     * stored, so neither dependency is requested until get() is called.
     */
    public IdentityObservabilityLoggerImpl_Factory(Provider<ObservabilityProvider> provider, Provider<LocaleUtils> provider2) {
        this.observabilityProvider = provider;
        this.localeUtilsProvider = provider2;
    }

    public static IdentityObservabilityLoggerImpl_Factory create(Provider<ObservabilityProvider> provider, Provider<LocaleUtils> provider2) {
        return new IdentityObservabilityLoggerImpl_Factory(provider, provider2);
    }

    /**
     * Lets callers that already hold both dependencies build a logger directly.
     */
    public static IdentityObservabilityLoggerImpl newInstance(ObservabilityProvider observabilityProvider, LocaleUtils localeUtils) {
        return new IdentityObservabilityLoggerImpl(observabilityProvider, localeUtils);
    }

    @Override // javax.inject.Provider
    public IdentityObservabilityLoggerImpl get() {
        return newInstance(this.observabilityProvider.get(), this.localeUtilsProvider.get());
    }
}
