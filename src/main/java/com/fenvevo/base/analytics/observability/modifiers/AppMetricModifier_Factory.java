/*
 * Builds AppMetricModifier objects from a DeviceInformation provider held by the factory. get()
 * passes that provider through a_2.a and hands the result to newInstance(), whose parameter type
 * means the modifier receives a dagger Lazy handle rather than a DeviceInformation value.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.base.common.config.model.DeviceInformation;

import dagger.Lazy;

import javax.inject.Provider;

import r5.a_2;

public final class AppMetricModifier_Factory implements Provider<AppMetricModifier> {
  private final Provider<DeviceInformation> appVersionInfoProvider;

  public AppMetricModifier_Factory(Provider<DeviceInformation> appVersionInfoProvider) {
    this.appVersionInfoProvider = appVersionInfoProvider;
  }

  @Override
  public AppMetricModifier get() {
    return newInstance(a_2.a(appVersionInfoProvider));
  }

  public static AppMetricModifier_Factory create(
      Provider<DeviceInformation> appVersionInfoProvider) {
    return new AppMetricModifier_Factory(appVersionInfoProvider);
  }

  /**
   * Can be called directly with any Lazy, without a factory instance.
   */
  public static AppMetricModifier newInstance(Lazy<DeviceInformation> appVersionInfo) {
    return new AppMetricModifier(appVersionInfo);
  }
}
