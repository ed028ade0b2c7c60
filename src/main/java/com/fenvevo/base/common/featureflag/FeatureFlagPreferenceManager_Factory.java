/*
 * Builds a FeatureFlagPreferenceManager from SharedPreferences and a FeatureFlagProvider, each
 * reached through its own Provider. get resolves both when called, SharedPreferences first, and
 * passes them to newInstance, which calls the constructor with them in the same order.
 */
package com.fenvevo.base.common.featureflag;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class FeatureFlagPreferenceManager_Factory implements Provider<FeatureFlagPreferenceManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<FeatureFlagProvider> featureFlagProvider;

  /**
   * Both providers are only stored here; nothing is resolved until get, so creating this factory
   * never touches the preferences.
   */
  public FeatureFlagPreferenceManager_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<FeatureFlagProvider> featureFlagProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.featureFlagProvider = featureFlagProvider;
  }

  @Override
  public FeatureFlagPreferenceManager get() {
    return newInstance(sharedPreferencesProvider.get(), featureFlagProvider.get());
  }

  public static FeatureFlagPreferenceManager_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<FeatureFlagProvider> featureFlagProvider) {
    return new FeatureFlagPreferenceManager_Factory(sharedPreferencesProvider, featureFlagProvider);
  }

  /**
   * Static path for callers that already hold both objects.
   */
  public static FeatureFlagPreferenceManager newInstance(SharedPreferences sharedPreferences,
      FeatureFlagProvider featureFlagProvider) {
    return new FeatureFlagPreferenceManager(sharedPreferences, featureFlagProvider);
  }
}
