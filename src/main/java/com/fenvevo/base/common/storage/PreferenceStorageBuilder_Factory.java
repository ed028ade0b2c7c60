/*
 * Builds PreferenceStorageBuilder objects for dependency injection: the factory keeps a Context
 * provider, and each get asks it for a Context and hands that to newInstance, which calls the
 * constructor directly.
 */
package com.fenvevo.base.common.storage;

import android.content.Context;

import javax.inject.Provider;

public final class PreferenceStorageBuilder_Factory implements Provider {
  private final Provider<Context> contextProvider;

  public PreferenceStorageBuilder_Factory(final Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceStorageBuilder get() {
    return newInstance(contextProvider.get());
  }

  public static PreferenceStorageBuilder_Factory create(final Provider<Context> contextProvider) {
    return new PreferenceStorageBuilder_Factory(contextProvider);
  }

  public static PreferenceStorageBuilder newInstance(Context context) {
    return new PreferenceStorageBuilder(context);
  }
}
