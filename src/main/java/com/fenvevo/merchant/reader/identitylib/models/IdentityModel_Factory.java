/*
 * Constructs IdentityModel objects from four dependencies: an IdentityAuthLoginToggle, an
 * AuthProvider, an IdentityPreferencesManager and a Utils.DeviceUuidFactory. The factory keeps a
 * Provider for each one. get() resolves all four in that order and hands them to newInstance,
 * which calls the IdentityModel constructor in the same order. create() is a static shortcut for
 * the constructor, and newInstance lets callers that already hold the four objects bypass the
 * providers.
 */
package com.fenvevo.merchant.reader.identitylib.models;

import auth.AuthProvider;

import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.util.Utils;

import javax.inject.Provider;

public final class IdentityModel_Factory implements Provider<IdentityModel> {
    private final Provider<AuthProvider> authRequestProvider;
    private final Provider<Utils.DeviceUuidFactory> deviceUuidFactoryProvider;
    private final Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;
    private final Provider<IdentityPreferencesManager> identityPreferencesManagerProvider;

    /**
     * Arguments map by position: provider is the toggle, provider2 the AuthProvider, provider3 the
     * preferences manager and provider4 the device UUID factory. This differs from the order the
     * fields are declared in.
     */
    public IdentityModel_Factory(Provider<IdentityAuthLoginToggle> provider, Provider<AuthProvider> provider2, Provider<IdentityPreferencesManager> provider3, Provider<Utils.DeviceUuidFactory> provider4) {
        this.identityAuthLoginToggleProvider = provider;
        this.authRequestProvider = provider2;
        this.identityPreferencesManagerProvider = provider3;
        this.deviceUuidFactoryProvider = provider4;
    }

    public static IdentityModel_Factory create(Provider<IdentityAuthLoginToggle> provider, Provider<AuthProvider> provider2, Provider<IdentityPreferencesManager> provider3, Provider<Utils.DeviceUuidFactory> provider4) {
        return new IdentityModel_Factory(provider, provider2, provider3, provider4);
    }

    public static IdentityModel newInstance(IdentityAuthLoginToggle identityAuthLoginToggle, AuthProvider authProvider, IdentityPreferencesManager identityPreferencesManager, Utils.DeviceUuidFactory deviceUuidFactory) {
        return new IdentityModel(identityAuthLoginToggle, authProvider, identityPreferencesManager, deviceUuidFactory);
    }

    @Override // javax.inject.Provider
    public IdentityModel get() {
        return newInstance(this.identityAuthLoginToggleProvider.get(), this.authRequestProvider.get(), this.identityPreferencesManagerProvider.get(), this.deviceUuidFactoryProvider.get());
    }
}
