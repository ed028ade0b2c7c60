/*
 * Creates DeviceMetricModifier objects from two providers kept by the factory. get() passes the
 * DeviceInformation provider through a_2.a to obtain the Lazy argument that newInstance() expects.
 * The Context, by contrast, is taken eagerly with contextProvider.get() at the same moment, and
 * each call yields a new modifier.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import android.content.Context;

import com.fenvevo.base.common.config.model.DeviceInformation;

import dagger.Lazy;

import javax.inject.Provider;

import r5.a_2;

public final class DeviceMetricModifier_Factory implements Provider<DeviceMetricModifier> {
  private final Provider<DeviceInformation> deviceInformationProvider;

  private final Provider<Context> contextProvider;

  public DeviceMetricModifier_Factory(Provider<DeviceInformation> deviceInformationProvider,
      Provider<Context> contextProvider) {
    this.deviceInformationProvider = deviceInformationProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceMetricModifier get() {
    // Argument order matches newInstance(): the DeviceInformation handle comes first, then the
    // Context.
    return newInstance(a_2.a(deviceInformationProvider), contextProvider.get());
  }

  public static DeviceMetricModifier_Factory create(
      Provider<DeviceInformation> deviceInformationProvider, Provider<Context> contextProvider) {
    return new DeviceMetricModifier_Factory(deviceInformationProvider, contextProvider);
  }

  public static DeviceMetricModifier newInstance(Lazy<DeviceInformation> deviceInformation,
      Context context) {
    return new DeviceMetricModifier(deviceInformation, context);
  }
}
