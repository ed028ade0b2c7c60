/*
 * Supplies MixpanelAnalyticsFlag objects built from a RemoteConfig. The factory stores a
 * RemoteConfig provider; get() resolves it at call time and passes the value to newInstance(), so
 * each call returns a new flag object holding that RemoteConfig.
 */
package com.fenvevo.base.analytics.tracking;

import com.fenvevo.analyticskit.RemoteConfig;

import javax.inject.Provider;

public final class MixpanelAnalyticsFlag_Factory implements Provider<MixpanelAnalyticsFlag> {
  private final Provider<RemoteConfig> remoteConfigurationProvider;

  public MixpanelAnalyticsFlag_Factory(Provider<RemoteConfig> remoteConfigurationProvider) {
    this.remoteConfigurationProvider = remoteConfigurationProvider;
  }

  @Override
  public MixpanelAnalyticsFlag get() {
    return newInstance(remoteConfigurationProvider.get());
  }

  /**
   * Returns a new factory per call; the provider is not resolved here.
   */
  public static MixpanelAnalyticsFlag_Factory create(
      Provider<RemoteConfig> remoteConfigurationProvider) {
    return new MixpanelAnalyticsFlag_Factory(remoteConfigurationProvider);
  }

  public static MixpanelAnalyticsFlag newInstance(RemoteConfig remoteConfiguration) {
    return new MixpanelAnalyticsFlag(remoteConfiguration);
  }
}
