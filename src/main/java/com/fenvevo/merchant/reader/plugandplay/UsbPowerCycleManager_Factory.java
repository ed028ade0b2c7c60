/*
 * Builds UsbPowerCycleManager from a Context and a ConfigProvider. Both stay unresolved until
 * get(), which creates a new manager per call.
 */
package com.fenvevo.merchant.reader.plugandplay;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;

import javax.inject.Provider;

public final class UsbPowerCycleManager_Factory implements Provider<UsbPowerCycleManager> {
  private final Provider<Context> contextProvider;

  /**
   * A Provider wrapping ConfigProvider, despite the field name.
   */
  private final Provider<ConfigProvider> configProvider;

  public UsbPowerCycleManager_Factory(Provider<Context> contextProvider,
      Provider<ConfigProvider> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public UsbPowerCycleManager get() {
    // Arguments resolve left to right, Context first. If an upstream provider throws, no manager
    // is created.
    return newInstance(contextProvider.get(), configProvider.get());
  }

  public static UsbPowerCycleManager_Factory create(Provider<Context> contextProvider,
      Provider<ConfigProvider> configProvider) {
    return new UsbPowerCycleManager_Factory(contextProvider, configProvider);
  }

  /**
   * Static constructor path, so the caller supplies concrete instances directly.
   */
  public static UsbPowerCycleManager newInstance(Context context, ConfigProvider configProvider) {
    return new UsbPowerCycleManager(context, configProvider);
  }
}
