/*
 * Builds DeviceModifier objects, one new object per get() call. The factory holds a
 * DeviceInformation provider and a Context provider. The first is handed to a_2.a and the result
 * passed on as a dagger Lazy, while the Context is resolved immediately each time get() runs.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import android.content.Context;

import com.fenvevo.base.common.config.model.DeviceInformation;

import dagger.Lazy;

import javax.inject.Provider;

import r5.a_2;

public final class DeviceModifier_Factory implements Provider<DeviceModifier> {
  private final Provider<DeviceInformation> deviceInformationProvider;

  private final Provider<Context> contextProvider;

  public DeviceModifier_Factory(Provider<DeviceInformation> deviceInformationProvider,
      Provider<Context> contextProvider) {
    this.deviceInformationProvider = deviceInformationProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceModifier get() {
    return newInstance(a_2.a(deviceInformationProvider), contextProvider.get());
  }

  /**
   * Providers are stored as given; nothing is resolved until get() is called.
   */
  public static DeviceModifier_Factory create(
      Provider<DeviceInformation> deviceInformationProvider, Provider<Context> contextProvider) {
    return new DeviceModifier_Factory(deviceInformationProvider, contextProvider);
  }

  public static DeviceModifier newInstance(Lazy<DeviceInformation> deviceInformation,
      Context context) {
    return new DeviceModifier(deviceInformation, context);
  }
}
