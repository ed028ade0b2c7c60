/*
 * Creates RegisterSerialNumberTracking objects from an Analytics instance and an
 * IdentityPreferencesManager. get() resolves the Analytics provider first and the preferences
 * manager second. newInstance then passes both to the constructor in that order.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;

import javax.inject.Provider;

public final class RegisterSerialNumberTracking_Factory implements Provider<RegisterSerialNumberTracking> {
    /**
     * Supplies the Analytics object, which is the first argument given to
     * RegisterSerialNumberTracking.
     */
    private final Provider<Analytics> analyticsTrackerProvider;
    private final Provider<IdentityPreferencesManager> identityPreferencesManagerProvider;

    public RegisterSerialNumberTracking_Factory(Provider<Analytics> provider, Provider<IdentityPreferencesManager> provider2) {
        this.analyticsTrackerProvider = provider;
        this.identityPreferencesManagerProvider = provider2;
    }

    public static RegisterSerialNumberTracking_Factory create(Provider<Analytics> provider, Provider<IdentityPreferencesManager> provider2) {
        return new RegisterSerialNumberTracking_Factory(provider, provider2);
    }

    public static RegisterSerialNumberTracking newInstance(Analytics analytics, IdentityPreferencesManager identityPreferencesManager) {
        return new RegisterSerialNumberTracking(analytics, identityPreferencesManager);
    }

    /**
     * Nothing is cached. Each call resolves both providers again and returns a new
     * RegisterSerialNumberTracking.
     */
    @Override // javax.inject.Provider
    public RegisterSerialNumberTracking get() {
        return newInstance(this.analyticsTrackerProvider.get(), this.identityPreferencesManagerProvider.get());
    }
}
