/*
 * Builds GetMobileDeviceTypeUseCase objects around a ConfigProvider that is taken from an injected
 * javax.inject Provider at get() time. The factory keeps that provider, so create() returns a
 * fresh factory rather than a shared singleton.
 */
package com.fenvevo.merchant.reader.usecase;

import com.fenvevo.base.common.config.ConfigProvider;

import javax.inject.Provider;

public final class GetMobileDeviceTypeUseCase_Factory implements Provider<GetMobileDeviceTypeUseCase> {
  private final Provider<ConfigProvider> configProvider;

  public GetMobileDeviceTypeUseCase_Factory(Provider<ConfigProvider> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public GetMobileDeviceTypeUseCase get() {
    // Resolves the ConfigProvider on each call, so every use case receives whatever instance the
    // provider returns at that moment.
    return newInstance(configProvider.get());
  }

  public static GetMobileDeviceTypeUseCase_Factory create(
      Provider<ConfigProvider> configProvider) {
    return new GetMobileDeviceTypeUseCase_Factory(configProvider);
  }

  public static GetMobileDeviceTypeUseCase newInstance(ConfigProvider configProvider) {
    return new GetMobileDeviceTypeUseCase(configProvider);
  }
}
