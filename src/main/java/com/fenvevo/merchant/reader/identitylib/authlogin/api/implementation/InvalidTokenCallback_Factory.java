/*
 * Builds InvalidTokenCallback objects. Each get() asks the stored LoginIntentProvider provider for
 * a value and hands it to newInstance, which constructs a new callback around it.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin.api.implementation;

import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;

import javax.inject.Provider;

public final class InvalidTokenCallback_Factory implements Provider<InvalidTokenCallback> {
    private final Provider<LoginIntentProvider> loginIntentProvider;

    public InvalidTokenCallback_Factory(Provider<LoginIntentProvider> provider) {
        this.loginIntentProvider = provider;
    }

    public static InvalidTokenCallback_Factory create(Provider<LoginIntentProvider> provider) {
        return new InvalidTokenCallback_Factory(provider);
    }

    /**
     * Static entry point for callers that already hold a LoginIntentProvider and want to skip the
     * provider lookup.
     */
    public static InvalidTokenCallback newInstance(LoginIntentProvider loginIntentProvider) {
        return new InvalidTokenCallback(loginIntentProvider);
    }

    @Override // javax.inject.Provider
    public InvalidTokenCallback get() {
        return newInstance(this.loginIntentProvider.get());
    }
}
