/*
 * Builds RegisterModifier objects: on each call, get() obtains a ConfigProvider from the stored
 * javax.inject provider and passes it to newInstance(). Every modifier is therefore new and holds
 * a resolved ConfigProvider.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.base.common.config.ConfigProvider;

import javax.inject.Provider;

public final class RegisterModifier_Factory implements Provider<RegisterModifier> {
  /**
   * Holds a Provider of ConfigProvider, not the ConfigProvider itself, despite the field name.
   */
  private final Provider<ConfigProvider> configProvider;

  public RegisterModifier_Factory(Provider<ConfigProvider> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public RegisterModifier get() {
    return newInstance(configProvider.get());
  }

  public static RegisterModifier_Factory create(Provider<ConfigProvider> configProvider) {
    return new RegisterModifier_Factory(configProvider);
  }

  public static RegisterModifier newInstance(ConfigProvider configProvider) {
    return new RegisterModifier(configProvider);
  }
}
