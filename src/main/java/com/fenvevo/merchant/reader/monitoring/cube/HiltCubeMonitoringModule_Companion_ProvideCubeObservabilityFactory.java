/*
 * Supplies the cube ObservabilityProvider as a javax.inject Provider by delegating to
 * HiltCubeMonitoringModule.Companion. The factory holds no state, so one shared instance from
 * InstanceHolder serves every create() call.
 */
package com.fenvevo.merchant.reader.monitoring.cube;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import javax.inject.Provider;

import r5.b_2;

public final class HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory implements Provider<ObservabilityProvider> {
  @Override
  public ObservabilityProvider get() {
    // Each call asks the module again, so whether callers share one provider depends only on the
    // module.
    return provideCubeObservability();
  }

  public static HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory create() {
    return InstanceHolder.getInstance();
  }

  public static ObservabilityProvider provideCubeObservability() {
    ObservabilityProvider provider = HiltCubeMonitoringModule.Companion.provideCubeObservability();
    // The module's result goes through b_2.b before it is returned, and get() goes through the
    // same step.
    b_2.b(provider);
    return provider;
  }

  /**
   * The JVM initializes this holder on first access, so INSTANCE is built lazily and only once.
   */
  public static final class InstanceHolder {
    private static final HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory INSTANCE = new HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory();

    private InstanceHolder() {}

    public static HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory getInstance() {
      return INSTANCE;
    }
  }
}
