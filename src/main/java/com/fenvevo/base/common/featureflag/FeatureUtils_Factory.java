/*
 * Builds FeatureUtils from a FeatureFlagPreferenceManager and a FeatureFlagProvider. get resolves
 * the manager first, then the flag provider, and passes both to newInstance, which calls the
 * constructor in that order.
 */
package com.fenvevo.base.common.featureflag;

import javax.inject.Provider;

public final class FeatureUtils_Factory implements Provider<FeatureUtils> {
  private final Provider<FeatureFlagPreferenceManager> featureFlagPreferenceManagerProvider;

  private final Provider<FeatureFlagProvider> featureFlagProvider;

  public FeatureUtils_Factory(
      Provider<FeatureFlagPreferenceManager> featureFlagPreferenceManagerProvider,
      Provider<FeatureFlagProvider> featureFlagProvider) {
    this.featureFlagPreferenceManagerProvider = featureFlagPreferenceManagerProvider;
    this.featureFlagProvider = featureFlagProvider;
  }

  @Override
  public FeatureUtils get() {
    // Nothing is cached here, so each call yields a new FeatureUtils built from whatever the two
    // providers return at that moment.
    return newInstance(featureFlagPreferenceManagerProvider.get(), featureFlagProvider.get());
  }

  public static FeatureUtils_Factory create(
      Provider<FeatureFlagPreferenceManager> featureFlagPreferenceManagerProvider,
      Provider<FeatureFlagProvider> featureFlagProvider) {
    return new FeatureUtils_Factory(featureFlagPreferenceManagerProvider, featureFlagProvider);
  }

  /**
   * Static path for callers that already hold both dependencies.
   */
  public static FeatureUtils newInstance(
      FeatureFlagPreferenceManager featureFlagPreferenceManager,
      FeatureFlagProvider featureFlagProvider) {
    return new FeatureUtils(featureFlagPreferenceManager, featureFlagProvider);
  }
}
