/*
 * Produces a FeatureFlagProvider from a ConfigProvider: get resolves the config from its Provider
 * and passes it to newInstance, which calls the constructor.
 */
package com.fenvevo.base.common.featureflag;

import com.fenvevo.base.common.config.ConfigProvider;

import javax.inject.Provider;

public final class FeatureFlagProvider_Factory implements Provider<FeatureFlagProvider> {
  private final Provider<ConfigProvider> configProvider;

  public FeatureFlagProvider_Factory(Provider<ConfigProvider> configProvider) {
    this.configProvider = configProvider;
  }

  /**
   * Each call builds a new FeatureFlagProvider, because this factory keeps no instance between
   * calls.
   */
  @Override
  public FeatureFlagProvider get() {
    return newInstance(configProvider.get());
  }

  public static FeatureFlagProvider_Factory create(Provider<ConfigProvider> configProvider) {
    return new FeatureFlagProvider_Factory(configProvider);
  }

  public static FeatureFlagProvider newInstance(ConfigProvider configProvider) {
    return new FeatureFlagProvider(configProvider);
  }
}
