/*
 * Supplies a LocationManager by taking an Android Context, a LocationServicesHealthTracker and a
 * ConfigProvider from injected providers and delegating construction to
 * HiltReaderDependenciesSingletonModule.Companion.provideLocationManager. get() resolves the three
 * providers. The static provideLocationManager then builds the manager and passes it through
 * Preconditions.checkNotNullFromProvides. create offers the same construction as the constructor.
 */
package com.fenvevo.merchant.reader.di.hilt;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.location.LocationServicesHealthTracker;

import javax.inject.Provider;

import checks.Preconditions;

public final class HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory implements Provider {
  private final Provider<Context> contextProvider;

  private final Provider<LocationServicesHealthTracker> locationServicesHealthTrackerProvider;

  private final Provider<ConfigProvider> configProvider;

  /**
   * Stores the providers without calling them, so no Context or config lookup happens until get().
   */
  public HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory(
      Provider<Context> contextProvider,
      Provider<LocationServicesHealthTracker> locationServicesHealthTrackerProvider,
      Provider<ConfigProvider> configProvider) {
    this.contextProvider = contextProvider;
    this.locationServicesHealthTrackerProvider = locationServicesHealthTrackerProvider;
    this.configProvider = configProvider;
  }

  @Override
  public LocationManager get() {
    // The providers are queried in order: context, then the health tracker, then config. This
    // happens again on every call, since no manager is cached here.
    return provideLocationManager(contextProvider.get(), locationServicesHealthTrackerProvider.get(), configProvider.get());
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory create(
      Provider<Context> contextProvider,
      Provider<LocationServicesHealthTracker> locationServicesHealthTrackerProvider,
      Provider<ConfigProvider> configProvider) {
    return new HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory(contextProvider, locationServicesHealthTrackerProvider, configProvider);
  }

  public static LocationManager provideLocationManager(Context context,
      LocationServicesHealthTracker locationServicesHealthTracker, ConfigProvider configProvider) {
    LocationManager manager = HiltReaderDependenciesSingletonModule.Companion.provideLocationManager(context, locationServicesHealthTracker, configProvider);
    // Both get() and direct callers of this static method reach this check.
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
