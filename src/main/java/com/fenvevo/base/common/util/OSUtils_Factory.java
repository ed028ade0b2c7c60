/*
 * Builds OSUtils objects for dependency injection from a Context provider and a ConfigProvider
 * provider. create only wraps the two providers; each get asks both for a value and passes them to
 * newInstance, which calls the injected OSUtils constructor. newInstance can also be called
 * directly when both values are already at hand.
 */
package com.fenvevo.base.common.util;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;

import javax.inject.Provider;

public final class OSUtils_Factory implements Provider {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigProvider> configProvider;

  public OSUtils_Factory(final Provider<Context> contextProvider,
      final Provider<ConfigProvider> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public OSUtils get() {
    return newInstance(contextProvider.get(), configProvider.get());
  }

  public static OSUtils_Factory create(final Provider<Context> contextProvider,
      final Provider<ConfigProvider> configProvider) {
    return new OSUtils_Factory(contextProvider, configProvider);
  }

  public static OSUtils newInstance(Context context, ConfigProvider configProvider) {
    return new OSUtils(context, configProvider);
  }
}
