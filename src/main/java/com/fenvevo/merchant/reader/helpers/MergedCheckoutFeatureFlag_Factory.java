/*
 * Supplies MergedCheckoutFeatureFlag objects: get() asks the card reader helper, remote config and
 * config providers for one value each and passes them, in that order, through newInstance to the
 * MergedCheckoutFeatureFlag constructor. The providers sit in final fields set once at
 * construction, and none is called before get().
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.config.ConfigProvider;

import javax.inject.Provider;

public final class MergedCheckoutFeatureFlag_Factory implements Provider<MergedCheckoutFeatureFlag> {
  private final Provider<CardReaderHelper> cardReaderHelperProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  /**
   * Holds a provider of ConfigProvider, not a ConfigProvider itself; get() unwraps it with
   * configProvider.get().
   */
  private final Provider<ConfigProvider> configProvider;

  public MergedCheckoutFeatureFlag_Factory(Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<RemoteConfig> remoteConfigProvider, Provider<ConfigProvider> configProvider) {
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.configProvider = configProvider;
  }

  public static MergedCheckoutFeatureFlag_Factory create(
      Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<RemoteConfig> remoteConfigProvider, Provider<ConfigProvider> configProvider) {
    return new MergedCheckoutFeatureFlag_Factory(cardReaderHelperProvider, remoteConfigProvider, configProvider);
  }

  /**
   * Builds directly from ready objects without touching the stored providers, so callers that
   * already hold the three dependencies can skip the provider lookups.
   */
  public static MergedCheckoutFeatureFlag newInstance(CardReaderHelper cardReaderHelper,
      RemoteConfig remoteConfig, ConfigProvider configProvider) {
    return new MergedCheckoutFeatureFlag(cardReaderHelper, remoteConfig, configProvider);
  }

  @Override
  public MergedCheckoutFeatureFlag get() {
    return newInstance(cardReaderHelperProvider.get(), remoteConfigProvider.get(), configProvider.get());
  }
}
