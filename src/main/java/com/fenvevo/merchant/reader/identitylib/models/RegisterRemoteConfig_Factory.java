/*
 * Creates RegisterRemoteConfig objects from an Android Context, a ConfigProvider, a RemoteConfig
 * and a Gson instance. Each dependency sits behind its own Provider. get() resolves them in
 * constructor order, and newInstance builds a new RegisterRemoteConfig from the results.
 */
package com.fenvevo.merchant.reader.identitylib.models;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.config.ConfigProvider;

import javax.inject.Provider;

public final class RegisterRemoteConfig_Factory implements Provider<RegisterRemoteConfig> {
    private final Provider<ConfigProvider> configProvider;
    private final Provider<Context> contextProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<RemoteConfig> remoteConfigProvider;

    /**
     * Argument order is Context, ConfigProvider, RemoteConfig, Gson. create(), newInstance() and
     * get() all follow it; the different order in which the fields are declared has no effect.
     */
    public RegisterRemoteConfig_Factory(Provider<Context> provider, Provider<ConfigProvider> provider2, Provider<RemoteConfig> provider3, Provider<Gson> provider4) {
        this.contextProvider = provider;
        this.configProvider = provider2;
        this.remoteConfigProvider = provider3;
        this.gsonProvider = provider4;
    }

    public static RegisterRemoteConfig_Factory create(Provider<Context> provider, Provider<ConfigProvider> provider2, Provider<RemoteConfig> provider3, Provider<Gson> provider4) {
        return new RegisterRemoteConfig_Factory(provider, provider2, provider3, provider4);
    }

    public static RegisterRemoteConfig newInstance(Context context, ConfigProvider configProvider, RemoteConfig remoteConfig, Gson gson) {
        return new RegisterRemoteConfig(context, configProvider, remoteConfig, gson);
    }

    /**
     * No instance is cached here, so every call yields a new RegisterRemoteConfig.
     */
    @Override // javax.inject.Provider
    public RegisterRemoteConfig get() {
        return newInstance(this.contextProvider.get(), this.configProvider.get(), this.remoteConfigProvider.get(), this.gsonProvider.get());
    }
}
