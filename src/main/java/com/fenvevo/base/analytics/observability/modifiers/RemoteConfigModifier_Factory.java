/*
 * Creates RemoteConfigModifier objects around a RemoteConfig from the analyticskit package. Each
 * get() resolves the RemoteConfig from the stored provider and hands it to newInstance(),
 * producing a new modifier per call.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.analyticskit.RemoteConfig;

import javax.inject.Provider;

public final class RemoteConfigModifier_Factory implements Provider<RemoteConfigModifier> {
  private final Provider<RemoteConfig> remoteConfigProvider;

  public RemoteConfigModifier_Factory(Provider<RemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public RemoteConfigModifier get() {
    return newInstance(remoteConfigProvider.get());
  }

  public static RemoteConfigModifier_Factory create(Provider<RemoteConfig> remoteConfigProvider) {
    return new RemoteConfigModifier_Factory(remoteConfigProvider);
  }

  /**
   * Usable without a factory instance when a RemoteConfig is already at hand.
   */
  public static RemoteConfigModifier newInstance(RemoteConfig remoteConfig) {
    return new RemoteConfigModifier(remoteConfig);
  }
}
