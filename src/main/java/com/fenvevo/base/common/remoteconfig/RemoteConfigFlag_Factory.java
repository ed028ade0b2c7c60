/*
 * Builds RemoteConfigFlag objects for dependency injection from two providers, one for
 * RemoteConfig and one for UserDetailsProvider. create only wraps the providers; each get pulls a
 * value from both and passes them to newInstance, which calls the constructor.
 */
package com.fenvevo.base.common.remoteconfig;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.config.UserDetailsProvider;

import javax.inject.Provider;

public final class RemoteConfigFlag_Factory implements Provider {
  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<UserDetailsProvider> userDetailsProvider;

  public RemoteConfigFlag_Factory(
      final Provider<RemoteConfig> remoteConfigProvider,
      final Provider<UserDetailsProvider> userDetailsProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.userDetailsProvider = userDetailsProvider;
  }

  @Override
  public RemoteConfigFlag get() {
    // Both providers are asked on every call, so each flag gets whatever instances they hand out
    // at that moment.
    return newInstance(remoteConfigProvider.get(), userDetailsProvider.get());
  }

  public static RemoteConfigFlag_Factory create(
      final Provider<RemoteConfig> remoteConfigProvider,
      final Provider<UserDetailsProvider> userDetailsProvider) {
    return new RemoteConfigFlag_Factory(remoteConfigProvider, userDetailsProvider);
  }

  public static RemoteConfigFlag newInstance(RemoteConfig remoteConfig,
      UserDetailsProvider userDetailsProvider) {
    return new RemoteConfigFlag(remoteConfig, userDetailsProvider);
  }
}
