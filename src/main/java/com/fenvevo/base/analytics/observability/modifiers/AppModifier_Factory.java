/*
 * Creates AppModifier objects: each get() call passes the stored DeviceInformation provider
 * through a_2.a and gives the result to newInstance(). Every modifier is therefore new and holds a
 * dagger Lazy handle, not a DeviceInformation value.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.base.common.config.model.DeviceInformation;

import dagger.Lazy;

import javax.inject.Provider;

import r5.a_2;

public final class AppModifier_Factory implements Provider<AppModifier> {
  private final Provider<DeviceInformation> appVersionInfoProvider;

  public AppModifier_Factory(Provider<DeviceInformation> appVersionInfoProvider) {
    this.appVersionInfoProvider = appVersionInfoProvider;
  }

  @Override
  public AppModifier get() {
    return newInstance(a_2.a(appVersionInfoProvider));
  }

  /**
   * Each call builds a new factory; no instance is shared between callers.
   */
  public static AppModifier_Factory create(Provider<DeviceInformation> appVersionInfoProvider) {
    return new AppModifier_Factory(appVersionInfoProvider);
  }

  public static AppModifier newInstance(Lazy<DeviceInformation> appVersionInfo) {
    return new AppModifier(appVersionInfo);
  }
}
