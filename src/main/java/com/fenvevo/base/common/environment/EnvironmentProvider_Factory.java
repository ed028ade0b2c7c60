/*
 * Assembles an EnvironmentProvider from three dependencies, a Context, a ConfigProvider and an
 * EnvironmentStorage, each held behind its own Provider. get resolves all three at call time and
 * passes them to newInstance in that order, which calls the constructor directly.
 */
package com.fenvevo.base.common.environment;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;

import javax.inject.Provider;

public final class EnvironmentProvider_Factory implements Provider<EnvironmentProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigProvider> configProvider;

  private final Provider<EnvironmentStorage> environmentStorageProvider;

  public EnvironmentProvider_Factory(Provider<Context> contextProvider,
      Provider<ConfigProvider> configProvider,
      Provider<EnvironmentStorage> environmentStorageProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.environmentStorageProvider = environmentStorageProvider;
  }

  @Override
  public EnvironmentProvider get() {
    // Java evaluates these arguments left to right, so the Context provider runs first and the
    // storage provider last; an exception from any of them stops construction.
    return newInstance(contextProvider.get(), configProvider.get(), environmentStorageProvider.get());
  }

  public static EnvironmentProvider_Factory create(Provider<Context> contextProvider,
      Provider<ConfigProvider> configProvider,
      Provider<EnvironmentStorage> environmentStorageProvider) {
    return new EnvironmentProvider_Factory(contextProvider, configProvider, environmentStorageProvider);
  }

  public static EnvironmentProvider newInstance(Context context, ConfigProvider configProvider,
      EnvironmentStorage environmentStorage) {
    return new EnvironmentProvider(context, configProvider, environmentStorage);
  }
}
