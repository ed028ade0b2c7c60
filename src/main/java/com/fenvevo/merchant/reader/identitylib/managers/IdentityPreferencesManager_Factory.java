/*
 * Creates IdentityPreferencesManager objects backed by Android SharedPreferences. get() pulls a
 * SharedPreferences instance from the stored provider, and newInstance wraps it in a new manager.
 */
package com.fenvevo.merchant.reader.identitylib.managers;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class IdentityPreferencesManager_Factory implements Provider<IdentityPreferencesManager> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public IdentityPreferencesManager_Factory(Provider<SharedPreferences> provider) {
        this.sharedPreferencesProvider = provider;
    }

    public static IdentityPreferencesManager_Factory create(Provider<SharedPreferences> provider) {
        return new IdentityPreferencesManager_Factory(provider);
    }

    /**
     * Can be called directly when a SharedPreferences object is already at hand. It does no lookup
     * and no caching.
     */
    public static IdentityPreferencesManager newInstance(SharedPreferences sharedPreferences) {
        return new IdentityPreferencesManager(sharedPreferences);
    }

    @Override // javax.inject.Provider
    public IdentityPreferencesManager get() {
        return newInstance(this.sharedPreferencesProvider.get());
    }
}
