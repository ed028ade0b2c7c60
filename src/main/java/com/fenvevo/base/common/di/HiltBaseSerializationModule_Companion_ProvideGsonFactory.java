/*
 * Supplies a Gson instance through the Provider interface: get and provideGson both ask the module
 * companion for it, pass it to b_2.b and return it.
 */
package com.fenvevo.base.common.di;

import com.google.gson.Gson;

import javax.inject.Provider;

import r5.b_2;

public final class HiltBaseSerializationModule_Companion_ProvideGsonFactory implements Provider<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static HiltBaseSerializationModule_Companion_ProvideGsonFactory create() {
    return InstanceHolder.getInstance();
  }

  public static Gson provideGson() {
    Gson gson = HiltBaseSerializationModule.Companion.provideGson();
    b_2.b(gson);
    return gson;
  }

  /**
   * One factory object, created on first load of this holder, is handed out by every create call.
   */
  public static final class InstanceHolder {
    private static final HiltBaseSerializationModule_Companion_ProvideGsonFactory INSTANCE = new HiltBaseSerializationModule_Companion_ProvideGsonFactory();

    public static HiltBaseSerializationModule_Companion_ProvideGsonFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
