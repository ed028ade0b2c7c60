/*
 * Builds AndroidLocationManager from the platform LocationManager and a ConfigProvider, each
 * behind a Provider; get resolves both and passes them to newInstance, which calls the
 * constructor.
 */
package com.fenvevo.base.common.location;

import com.fenvevo.base.common.config.ConfigProvider;

import javax.inject.Provider;

public final class AndroidLocationManager_Factory implements Provider<AndroidLocationManager> {
  private final Provider<android.location.LocationManager> locationManagerProvider;

  private final Provider<ConfigProvider> configProvider;

  public AndroidLocationManager_Factory(
      Provider<android.location.LocationManager> locationManagerProvider,
      Provider<ConfigProvider> configProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AndroidLocationManager get() {
    // Each call makes a new manager, and its constructor reads last-known locations from every
    // provider, so every get also queries the system for those fixes.
    return newInstance(locationManagerProvider.get(), configProvider.get());
  }

  public static AndroidLocationManager_Factory create(
      Provider<android.location.LocationManager> locationManagerProvider,
      Provider<ConfigProvider> configProvider) {
    return new AndroidLocationManager_Factory(locationManagerProvider, configProvider);
  }

  public static AndroidLocationManager newInstance(android.location.LocationManager locationManager,
      ConfigProvider configProvider) {
    return new AndroidLocationManager(locationManager, configProvider);
  }
}
