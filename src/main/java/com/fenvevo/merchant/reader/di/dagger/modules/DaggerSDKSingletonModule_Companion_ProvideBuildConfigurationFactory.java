/*
 * Dagger factory that supplies the BuildConfiguration from the singleton module's companion. It
 * needs no inputs, so every create call returns one shared instance. Both get and the static
 * provide method pass the companion's result through Preconditions.b before returning it.
 */
package com.fenvevo.merchant.reader.di.dagger.modules;

import com.fenvevo.base.common.config.BuildConfiguration;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory implements Provider {
  @Override
  public BuildConfiguration get() {
    return provideBuildConfiguration();
  }

  public static DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory create() {
    return InstanceHolder.getInstance();
  }

  public static BuildConfiguration provideBuildConfiguration() {
    BuildConfiguration buildConfiguration = DaggerSDKSingletonModule.Companion.provideBuildConfiguration();
    Preconditions.b(buildConfiguration);
    return buildConfiguration;
  }

  /**
   * The JVM initializes this holder, and so creates INSTANCE, only when getInstance is first
   * called, and never again afterwards.
   */
  public static final class InstanceHolder {
    private static final DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory INSTANCE = new DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory();

    private InstanceHolder() {}

    public static DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory getInstance() {
      return INSTANCE;
    }
  }
}
