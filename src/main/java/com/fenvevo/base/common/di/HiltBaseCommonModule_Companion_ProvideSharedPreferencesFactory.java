/*
 * Produces SharedPreferences on demand: get pulls a Context from the injected provider, hands it
 * to the module companion, passes the result to b_2.b and returns it.
 */
package com.fenvevo.base.common.di;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import r5.b_2;

public final class HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory implements Provider<SharedPreferences> {
  /**
   * The factory keeps no Context of its own and asks this provider again on every get call.
   */
  private final Provider<Context> contextProvider;

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(contextProvider.get());
  }

  public HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory create(
      Provider<Context> contextProvider) {
    return new HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory(contextProvider);
  }

  /**
   * Static path for callers that already hold a Context; it takes the same route as get.
   */
  public static SharedPreferences provideSharedPreferences(Context context) {
    SharedPreferences sharedPreferences = HiltBaseCommonModule.Companion.provideSharedPreferences(context);
    b_2.b(sharedPreferences);
    return sharedPreferences;
  }
}
