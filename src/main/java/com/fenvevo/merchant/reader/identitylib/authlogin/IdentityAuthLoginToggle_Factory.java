/*
 * Supplies IdentityAuthLoginToggle objects from four providers: config, the identity preferences
 * manager, the affiliate model and the SSO registration feature flag. get() resolves them in that
 * order and passes them through newInstance to the toggle's constructor. The
 * RegisterSsoFeatureFlag argument has its own provider class in this package,
 * RegisterSsoFeatureFlag_Factory, which builds it from a RegisterRemoteConfig.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import javax.inject.Provider;

public final class IdentityAuthLoginToggle_Factory implements Provider<IdentityAuthLoginToggle> {
  /**
   * Wraps a ConfigProvider in a Provider, so newInstance receives configProvider.get(), the
   * unwrapped ConfigProvider, under a parameter of the same name.
   */
  private final Provider<ConfigProvider> configProvider;

  private final Provider<IdentityPreferencesManager> identityPreferencesManagerProvider;

  private final Provider<AffiliateModel> affiliateModelProvider;

  private final Provider<RegisterSsoFeatureFlag> registerSsoFeatureFlagProvider;

  public IdentityAuthLoginToggle_Factory(Provider<ConfigProvider> configProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider,
      Provider<AffiliateModel> affiliateModelProvider,
      Provider<RegisterSsoFeatureFlag> registerSsoFeatureFlagProvider) {
    this.configProvider = configProvider;
    this.identityPreferencesManagerProvider = identityPreferencesManagerProvider;
    this.affiliateModelProvider = affiliateModelProvider;
    this.registerSsoFeatureFlagProvider = registerSsoFeatureFlagProvider;
  }

  public static IdentityAuthLoginToggle_Factory create(Provider<ConfigProvider> configProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider,
      Provider<AffiliateModel> affiliateModelProvider,
      Provider<RegisterSsoFeatureFlag> registerSsoFeatureFlagProvider) {
    return new IdentityAuthLoginToggle_Factory(configProvider, identityPreferencesManagerProvider, affiliateModelProvider, registerSsoFeatureFlagProvider);
  }

  public static IdentityAuthLoginToggle newInstance(ConfigProvider configProvider,
      IdentityPreferencesManager identityPreferencesManager, AffiliateModel affiliateModel,
      RegisterSsoFeatureFlag registerSsoFeatureFlag) {
    return new IdentityAuthLoginToggle(configProvider, identityPreferencesManager, affiliateModel, registerSsoFeatureFlag);
  }

  /**
   * Returns a new toggle on each call; if any of the four providers throws, the later ones are not
   * called and no toggle is created.
   */
  @Override
  public IdentityAuthLoginToggle get() {
    return newInstance(configProvider.get(), identityPreferencesManagerProvider.get(), affiliateModelProvider.get(), registerSsoFeatureFlagProvider.get());
  }
}
