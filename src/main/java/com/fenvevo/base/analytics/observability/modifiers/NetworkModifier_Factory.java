/*
 * Creates NetworkModifier objects that each receive an Android Context; get() resolves the Context
 * from the stored provider at call time and passes it to newInstance(), which returns a new
 * modifier.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import android.content.Context;

import javax.inject.Provider;

public final class NetworkModifier_Factory implements Provider<NetworkModifier> {
  private final Provider<Context> contextProvider;

  public NetworkModifier_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkModifier get() {
    return newInstance(contextProvider.get());
  }

  public static NetworkModifier_Factory create(Provider<Context> contextProvider) {
    return new NetworkModifier_Factory(contextProvider);
  }

  public static NetworkModifier newInstance(Context context) {
    return new NetworkModifier(context);
  }
}
