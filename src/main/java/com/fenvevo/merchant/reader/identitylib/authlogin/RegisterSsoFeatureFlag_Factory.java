/*
 * Supplies RegisterSsoFeatureFlag objects, each built from the one RegisterRemoteConfig that the
 * stored provider returns when get() runs; IdentityAuthLoginToggle_Factory takes these flags
 * through its own provider.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import com.fenvevo.merchant.reader.identitylib.models.RegisterRemoteConfig;

import javax.inject.Provider;

public final class RegisterSsoFeatureFlag_Factory implements Provider<RegisterSsoFeatureFlag> {
  private final Provider<RegisterRemoteConfig> registerRemoteConfigProvider;

  public RegisterSsoFeatureFlag_Factory(
      Provider<RegisterRemoteConfig> registerRemoteConfigProvider) {
    this.registerRemoteConfigProvider = registerRemoteConfigProvider;
  }

  public static RegisterSsoFeatureFlag_Factory create(
      Provider<RegisterRemoteConfig> registerRemoteConfigProvider) {
    return new RegisterSsoFeatureFlag_Factory(registerRemoteConfigProvider);
  }

  public static RegisterSsoFeatureFlag newInstance(RegisterRemoteConfig registerRemoteConfig) {
    return new RegisterSsoFeatureFlag(registerRemoteConfig);
  }

  /**
   * A new flag is created on each call, and the remote config provider is asked again every time
   * rather than having its result cached here.
   */
  @Override
  public RegisterSsoFeatureFlag get() {
    return newInstance(registerRemoteConfigProvider.get());
  }
}
