/*
 * Creates MerchantEnvironmentMetricModifier objects from a user-details provider and an
 * environment-handler provider. On each get(), both providers go through a_2.a, and the two
 * results are passed as dagger Lazy arguments to newInstance(). The factory itself never reads
 * either dependency from its provider, and every call returns a new modifier.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.base.common.config.UserDetailsProvider;
import com.fenvevo.base.common.environment.EnvironmentHandler;

import dagger.Lazy;

import javax.inject.Provider;

import r5.a_2;

public final class MerchantEnvironmentMetricModifier_Factory implements Provider<MerchantEnvironmentMetricModifier> {
  private final Provider<UserDetailsProvider> userDetailsProvider;

  private final Provider<EnvironmentHandler> environmentHandlerProvider;

  public MerchantEnvironmentMetricModifier_Factory(
      Provider<UserDetailsProvider> userDetailsProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    this.userDetailsProvider = userDetailsProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  @Override
  public MerchantEnvironmentMetricModifier get() {
    // Both providers are passed through a_2.a to match newInstance()'s two Lazy parameters: user
    // details first, environment handler second.
    return newInstance(a_2.a(userDetailsProvider), a_2.a(environmentHandlerProvider));
  }

  public static MerchantEnvironmentMetricModifier_Factory create(
      Provider<UserDetailsProvider> userDetailsProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    return new MerchantEnvironmentMetricModifier_Factory(userDetailsProvider, environmentHandlerProvider);
  }

  public static MerchantEnvironmentMetricModifier newInstance(Lazy<UserDetailsProvider> userDetails,
      Lazy<EnvironmentHandler> environmentHandler) {
    return new MerchantEnvironmentMetricModifier(userDetails, environmentHandler);
  }
}
