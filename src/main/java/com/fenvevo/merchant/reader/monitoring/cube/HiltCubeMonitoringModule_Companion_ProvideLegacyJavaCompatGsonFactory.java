/*
 * Turns a Gson from an upstream provider into the compat Gson built by
 * HiltCubeMonitoringModule.Companion. get() first resolves the upstream Gson, then passes it
 * through the static provideLegacyJavaCompatGson method.
 */
package com.fenvevo.merchant.reader.monitoring.cube;

import com.google.gson.Gson;

import javax.inject.Provider;

import r5.b_2;

public final class HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory implements Provider<Gson> {
  private final Provider<Gson> gsonProvider;

  public HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory(
      Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Gson get() {
    // The upstream Gson is fetched on every get(), not cached in this factory.
    return provideLegacyJavaCompatGson(gsonProvider.get());
  }

  public static HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory create(
      Provider<Gson> gsonProvider) {
    return new HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory(gsonProvider);
  }

  /**
   * Callers that already hold a Gson can use this static path and skip the provider.
   */
  public static Gson provideLegacyJavaCompatGson(Gson gson) {
    Gson compatGson = HiltCubeMonitoringModule.Companion.provideLegacyJavaCompatGson(gson);
    b_2.b(compatGson);
    return compatGson;
  }
}
