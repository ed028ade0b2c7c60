/*
 * Builds MigrationTrialPreferencesManager objects from an Android Context and a Gson instance.
 * get() resolves the Context first and the Gson second. newInstance then passes both to the
 * manager's constructor in that order.
 */
package com.fenvevo.merchant.reader.identitylib.managers;

import android.content.Context;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class MigrationTrialPreferencesManager_Factory implements Provider<MigrationTrialPreferencesManager> {
    private final Provider<Context> contextProvider;
    private final Provider<Gson> gsonProvider;

    /**
     * provider supplies the Context and provider2 the Gson. create() and this constructor take
     * them in the same order, and nothing is resolved until get() runs.
     */
    public MigrationTrialPreferencesManager_Factory(Provider<Context> provider, Provider<Gson> provider2) {
        this.contextProvider = provider;
        this.gsonProvider = provider2;
    }

    public static MigrationTrialPreferencesManager_Factory create(Provider<Context> provider, Provider<Gson> provider2) {
        return new MigrationTrialPreferencesManager_Factory(provider, provider2);
    }

    public static MigrationTrialPreferencesManager newInstance(Context context, Gson gson) {
        return new MigrationTrialPreferencesManager(context, gson);
    }

    @Override // javax.inject.Provider
    public MigrationTrialPreferencesManager get() {
        return newInstance(this.contextProvider.get(), this.gsonProvider.get());
    }
}
