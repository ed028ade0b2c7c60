/*
 * Creates LocaleModifier objects: each get() call fetches a LocaleUtils from the stored provider
 * right away and passes it to newInstance(), so the modifier holds a resolved LocaleUtils.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.base.common.util.LocaleUtils;

import javax.inject.Provider;

public final class LocaleModifier_Factory implements Provider<LocaleModifier> {
  private final Provider<LocaleUtils> localeUtilsProvider;

  public LocaleModifier_Factory(Provider<LocaleUtils> localeUtilsProvider) {
    this.localeUtilsProvider = localeUtilsProvider;
  }

  @Override
  public LocaleModifier get() {
    return newInstance(localeUtilsProvider.get());
  }

  /**
   * A null provider is accepted here and fails with NullPointerException only on the first get().
   */
  public static LocaleModifier_Factory create(Provider<LocaleUtils> localeUtilsProvider) {
    return new LocaleModifier_Factory(localeUtilsProvider);
  }

  public static LocaleModifier newInstance(LocaleUtils localeUtils) {
    return new LocaleModifier(localeUtils);
  }
}
