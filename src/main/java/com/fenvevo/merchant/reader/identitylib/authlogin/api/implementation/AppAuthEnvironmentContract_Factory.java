/*
 * Supplies AppAuthEnvironmentContract objects on demand. The factory holds a Provider of
 * EnvironmentHandler, and on each get() it pulls one handler from it and passes it to newInstance,
 * which builds a new contract.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin.api.implementation;

import com.fenvevo.base.common.environment.EnvironmentHandler;

import javax.inject.Provider;

public final class AppAuthEnvironmentContract_Factory implements Provider<AppAuthEnvironmentContract> {
    /**
     * Stored unresolved, so no handler is fetched until get() is called.
     */
    private final Provider<EnvironmentHandler> environmentHandlerProvider;

    public AppAuthEnvironmentContract_Factory(Provider<EnvironmentHandler> provider) {
        this.environmentHandlerProvider = provider;
    }

    public static AppAuthEnvironmentContract_Factory create(Provider<EnvironmentHandler> provider) {
        return new AppAuthEnvironmentContract_Factory(provider);
    }

    public static AppAuthEnvironmentContract newInstance(EnvironmentHandler environmentHandler) {
        return new AppAuthEnvironmentContract(environmentHandler);
    }

    @Override // javax.inject.Provider
    public AppAuthEnvironmentContract get() {
        return newInstance(this.environmentHandlerProvider.get());
    }
}
