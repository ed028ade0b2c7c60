/*
 * Creates LoginFlowObservabilityTracker objects that depend on an ObservabilityProvider and a
 * LoginTracer. get() resolves both from the stored providers, ObservabilityProvider first, and
 * newInstance passes them to the tracker's constructor.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import javax.inject.Provider;

public final class LoginFlowObservabilityTracker_Factory implements Provider<LoginFlowObservabilityTracker> {
    private final Provider<LoginTracer> loginTracerProvider;
    private final Provider<ObservabilityProvider> observabilityProvider;

    /**
     * The first argument supplies the ObservabilityProvider and the second the LoginTracer,
     * matching create() and newInstance().
     */
    public LoginFlowObservabilityTracker_Factory(Provider<ObservabilityProvider> provider, Provider<LoginTracer> provider2) {
        this.observabilityProvider = provider;
        this.loginTracerProvider = provider2;
    }

    public static LoginFlowObservabilityTracker_Factory create(Provider<ObservabilityProvider> provider, Provider<LoginTracer> provider2) {
        return new LoginFlowObservabilityTracker_Factory(provider, provider2);
    }

    public static LoginFlowObservabilityTracker newInstance(ObservabilityProvider observabilityProvider, LoginTracer loginTracer) {
        return new LoginFlowObservabilityTracker(observabilityProvider, loginTracer);
    }

    /**
     * Each call returns a new tracker. The LoginTracer it receives is whatever loginTracerProvider
     * returns at that moment.
     */
    @Override // javax.inject.Provider
    public LoginFlowObservabilityTracker get() {
        return newInstance(this.observabilityProvider.get(), this.loginTracerProvider.get());
    }
}
