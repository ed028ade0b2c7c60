/*
 * Supplies EndpointResolver objects on demand: get() pulls a MergedCheckoutFeatureFlag and an
 * EnvironmentHandler from the two stored providers and hands them to newInstance, which calls the
 * EndpointResolver constructor with them in that order. create and the constructor only store the
 * providers, so nothing is resolved until get() runs.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.base.common.environment.EnvironmentHandler;

import javax.inject.Provider;

public final class EndpointResolver_Factory implements Provider<EndpointResolver> {
  private final Provider<MergedCheckoutFeatureFlag> mergedCheckoutFeatureFlagProvider;

  private final Provider<EnvironmentHandler> environmentHandlerProvider;

  public EndpointResolver_Factory(
      Provider<MergedCheckoutFeatureFlag> mergedCheckoutFeatureFlagProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    this.mergedCheckoutFeatureFlagProvider = mergedCheckoutFeatureFlagProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  public static EndpointResolver_Factory create(
      Provider<MergedCheckoutFeatureFlag> mergedCheckoutFeatureFlagProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    return new EndpointResolver_Factory(mergedCheckoutFeatureFlagProvider, environmentHandlerProvider);
  }

  public static EndpointResolver newInstance(MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag,
      EnvironmentHandler environmentHandler) {
    return new EndpointResolver(mergedCheckoutFeatureFlag, environmentHandler);
  }

  /**
   * Each call builds a new EndpointResolver, and the feature flag provider is asked before the
   * environment provider because Java evaluates arguments left to right.
   */
  @Override
  public EndpointResolver get() {
    return newInstance(mergedCheckoutFeatureFlagProvider.get(), environmentHandlerProvider.get());
  }
}
