/*
 * Produces UserLoginStateProvider objects. get() resolves an IdentityModel from the stored
 * provider and passes it to newInstance, which wraps it in a new UserLoginStateProvider.
 */
package com.fenvevo.merchant.reader.identitylib.helpers;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import javax.inject.Provider;

public final class UserLoginStateProvider_Factory implements Provider<UserLoginStateProvider> {
    private final Provider<IdentityModel> identityModelProvider;

    public UserLoginStateProvider_Factory(Provider<IdentityModel> provider) {
        this.identityModelProvider = provider;
    }

    public static UserLoginStateProvider_Factory create(Provider<IdentityModel> provider) {
        return new UserLoginStateProvider_Factory(provider);
    }

    public static UserLoginStateProvider newInstance(IdentityModel identityModel) {
        return new UserLoginStateProvider(identityModel);
    }

    /**
     * A new UserLoginStateProvider is built on every call. Whether the IdentityModel inside it is
     * shared depends on the provider passed to this factory.
     */
    @Override // javax.inject.Provider
    public UserLoginStateProvider get() {
        return newInstance(this.identityModelProvider.get());
    }
}
