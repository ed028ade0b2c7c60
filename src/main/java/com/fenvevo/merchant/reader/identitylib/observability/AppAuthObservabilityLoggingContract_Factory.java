/*
 * Supplies AppAuthObservabilityLoggingContract objects. The factory holds a Provider of
 * ObservabilityProvider; get() resolves it and passes the result to newInstance, which constructs
 * a new contract.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import javax.inject.Provider;

public final class AppAuthObservabilityLoggingContract_Factory implements Provider<AppAuthObservabilityLoggingContract> {
    private final Provider<ObservabilityProvider> observabilityProvider;

    public AppAuthObservabilityLoggingContract_Factory(Provider<ObservabilityProvider> provider) {
        this.observabilityProvider = provider;
    }

    public static AppAuthObservabilityLoggingContract_Factory create(Provider<ObservabilityProvider> provider) {
        return new AppAuthObservabilityLoggingContract_Factory(provider);
    }

    public static AppAuthObservabilityLoggingContract newInstance(ObservabilityProvider observabilityProvider) {
        return new AppAuthObservabilityLoggingContract(observabilityProvider);
    }

    /**
     * Resolution is deferred to this call, so an ObservabilityProvider is requested once per
     * contract built rather than when the factory is created.
     */
    @Override // javax.inject.Provider
    public AppAuthObservabilityLoggingContract get() {
        return newInstance(this.observabilityProvider.get());
    }
}
