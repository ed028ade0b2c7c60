/*
 * Builds AppAuthRequestConfigProvider objects from six injected dependencies: the Android context,
 * device information, a config provider, locale utilities, the reader MFA preference storage and a
 * URI wrapper. The constructor only stores one Provider for each dependency, and nothing is
 * resolved until get runs. At that point get pulls a value from each provider and passes the
 * values to newInstance in a fixed order. Each get call therefore builds a new config provider,
 * and whether its dependencies are shared or fresh depends on the providers handed to create.
 */
package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.network.UriWrapper;
import com.fenvevo.base.common.util.LocaleUtils;

import javax.inject.Provider;

public final class AppAuthRequestConfigProvider_Factory implements Provider<AppAuthRequestConfigProvider> {
    private final Provider<Context> contextProvider;

    private final Provider<DeviceInformation> deviceInformationProvider;

    private final Provider<ConfigProvider> configProvider;

    private final Provider<LocaleUtils> localeUtilsProvider;

    private final Provider<ReaderMfaPreferenceStorage> mfaPreferenceStorageProvider;

    private final Provider<UriWrapper> uriWrapperProvider;

    /**
     * Keeps the providers without calling them, so creating the factory has no side effects and
     * dependency lookups happen only when an instance is actually needed.
     */
    public AppAuthRequestConfigProvider_Factory(Provider<Context> contextProvider,
                                                Provider<DeviceInformation> deviceInformationProvider,
                                                Provider<ConfigProvider> configProvider,
                                                Provider<LocaleUtils> localeUtilsProvider,
                                                Provider<ReaderMfaPreferenceStorage> mfaPreferenceStorageProvider,
                                                Provider<UriWrapper> uriWrapperProvider) {
        this.contextProvider = contextProvider;
        this.deviceInformationProvider = deviceInformationProvider;
        this.configProvider = configProvider;
        this.localeUtilsProvider = localeUtilsProvider;
        this.mfaPreferenceStorageProvider = mfaPreferenceStorageProvider;
        this.uriWrapperProvider = uriWrapperProvider;
    }

    @Override
    public AppAuthRequestConfigProvider get() {
        // Calls every provider on each get, context first and URI wrapper last, then constructs a
        // new AppAuthRequestConfigProvider; if any provider fails, the failure propagates out
        // before construction.
        return newInstance(contextProvider.get(), deviceInformationProvider.get(), configProvider.get(), localeUtilsProvider.get(), mfaPreferenceStorageProvider.get(), uriWrapperProvider.get());
    }

    /**
     * Wraps the six providers in a new factory on every call, unlike the dependency-free stub
     * factories, which hand back one shared factory.
     */
    public static AppAuthRequestConfigProvider_Factory create(Provider<Context> contextProvider,
                                                              Provider<DeviceInformation> deviceInformationProvider,
                                                              Provider<ConfigProvider> configProvider,
                                                              Provider<LocaleUtils> localeUtilsProvider,
                                                              Provider<ReaderMfaPreferenceStorage> mfaPreferenceStorageProvider,
                                                              Provider<UriWrapper> uriWrapperProvider) {
        return new AppAuthRequestConfigProvider_Factory(contextProvider, deviceInformationProvider, configProvider, localeUtilsProvider, mfaPreferenceStorageProvider, uriWrapperProvider);
    }

    /**
     * Builds the config provider directly from already-resolved values, bypassing the providers;
     * get also routes through here, so both paths share one constructor call.
     */
    public static AppAuthRequestConfigProvider newInstance(Context context,
                                                           DeviceInformation deviceInformation,
                                                           ConfigProvider configProvider,
                                                           LocaleUtils localeUtils,
                                                           ReaderMfaPreferenceStorage mfaPreferenceStorage,
                                                           UriWrapper uriWrapper) {
        return new AppAuthRequestConfigProvider(context, deviceInformation, configProvider, localeUtils, mfaPreferenceStorage, uriWrapper);
    }
}
