/*
 * Builds LoginTracerImpl objects from an ObservabilityProvider and a NetworkTracingSpanController.
 * The factory stores a Provider for each. get() resolves the ObservabilityProvider and then the
 * span controller, and passes both to newInstance, which calls the LoginTracerImpl constructor.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import javax.inject.Provider;

public final class LoginTracerImpl_Factory implements Provider<LoginTracerImpl> {
    private final Provider<NetworkTracingSpanController> networkTracingSpanControllerProvider;
    private final Provider<ObservabilityProvider> observabilityProvider;

    /**
     * Argument order is ObservabilityProvider, then NetworkTracingSpanController, the same order
     * that create() and newInstance() use.
     */
    public LoginTracerImpl_Factory(Provider<ObservabilityProvider> provider, Provider<NetworkTracingSpanController> provider2) {
        this.observabilityProvider = provider;
        this.networkTracingSpanControllerProvider = provider2;
    }

    public static LoginTracerImpl_Factory create(Provider<ObservabilityProvider> provider, Provider<NetworkTracingSpanController> provider2) {
        return new LoginTracerImpl_Factory(provider, provider2);
    }

    /**
     * Bypasses the providers for callers that already hold both objects. A new LoginTracerImpl is
     * built each time.
     */
    public static LoginTracerImpl newInstance(ObservabilityProvider observabilityProvider, NetworkTracingSpanController networkTracingSpanController) {
        return new LoginTracerImpl(observabilityProvider, networkTracingSpanController);
    }

    @Override // javax.inject.Provider
    public LoginTracerImpl get() {
        return newInstance(this.observabilityProvider.get(), this.networkTracingSpanControllerProvider.get());
    }
}
