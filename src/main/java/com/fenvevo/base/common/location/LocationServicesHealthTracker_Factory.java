/*
 * Provider that creates a new LocationServicesHealthTracker from the analytics provider each time
 * get is called. create wraps the provider, and newInstance calls the constructor directly.
 */
package com.fenvevo.base.common.location;

import com.fenvevo.analyticskit.Analytics;

import javax.inject.Provider;

public final class LocationServicesHealthTracker_Factory implements Provider<LocationServicesHealthTracker> {
  private final Provider<Analytics> analyticsProvider;

  public LocationServicesHealthTracker_Factory(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public LocationServicesHealthTracker get() {
    // Each call gives a fresh tracker with its own counter and handler; sharing one tracker
    // depends on scoping outside this factory.
    return newInstance(analyticsProvider.get());
  }

  public static LocationServicesHealthTracker_Factory create(
      Provider<Analytics> analyticsProvider) {
    return new LocationServicesHealthTracker_Factory(analyticsProvider);
  }

  public static LocationServicesHealthTracker newInstance(Analytics analyticsTracker) {
    return new LocationServicesHealthTracker(analyticsTracker);
  }
}
