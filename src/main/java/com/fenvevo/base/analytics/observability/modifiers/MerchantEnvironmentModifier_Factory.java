/*
 * Supplies a new MerchantEnvironmentModifier on every get(). The factory keeps a
 * UserDetailsProvider provider and an EnvironmentHandler provider; get() runs each through a_2.a
 * and hands the results to newInstance(). The signature of newInstance() means the modifier
 * receives two dagger Lazy handles instead of resolved values.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.base.common.config.UserDetailsProvider;
import com.fenvevo.base.common.environment.EnvironmentHandler;

import dagger.Lazy;

import javax.inject.Provider;

import r5.a_2;

public final class MerchantEnvironmentModifier_Factory implements Provider<MerchantEnvironmentModifier> {
  private final Provider<UserDetailsProvider> userDetailsProvider;

  private final Provider<EnvironmentHandler> environmentHandlerProvider;

  public MerchantEnvironmentModifier_Factory(Provider<UserDetailsProvider> userDetailsProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    this.userDetailsProvider = userDetailsProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  @Override
  public MerchantEnvironmentModifier get() {
    return newInstance(a_2.a(userDetailsProvider), a_2.a(environmentHandlerProvider));
  }

  /**
   * Wraps the two providers in a new factory on each call; the providers stay unresolved until
   * get() runs.
   */
  public static MerchantEnvironmentModifier_Factory create(
      Provider<UserDetailsProvider> userDetailsProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    return new MerchantEnvironmentModifier_Factory(userDetailsProvider, environmentHandlerProvider);
  }

  public static MerchantEnvironmentModifier newInstance(Lazy<UserDetailsProvider> userDetails,
      Lazy<EnvironmentHandler> environmentHandler) {
    return new MerchantEnvironmentModifier(userDetails, environmentHandler);
  }
}
