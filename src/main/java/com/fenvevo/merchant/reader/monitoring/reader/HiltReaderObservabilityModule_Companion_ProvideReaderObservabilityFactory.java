/*
 * Supplies the reader ObservabilityProvider by delegating to
 * HiltReaderObservabilityModule.Companion. It mirrors the cube factory in this document but calls
 * a different module method, so the two providers stay distinct.
 */
package com.fenvevo.merchant.reader.monitoring.reader;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import javax.inject.Provider;

import r5.b_2;

public final class HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory implements Provider<ObservabilityProvider> {
  @Override
  public ObservabilityProvider get() {
    // The module is consulted again on every get(), and there is no caching in this class.
    return provideReaderObservability();
  }

  public static HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory create() {
    return InstanceHolder.getInstance();
  }

  public static ObservabilityProvider provideReaderObservability() {
    ObservabilityProvider provider = HiltReaderObservabilityModule.Companion.provideReaderObservability();
    // The module's result goes through b_2.b before it is handed out.
    b_2.b(provider);
    return provider;
  }

  /**
   * Lazily created on first access of the holder, and the JVM's class-initialization guarantees
   * make that creation happen once.
   */
  public static final class InstanceHolder {
    private static final HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory INSTANCE = new HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory();

    private InstanceHolder() {}

    public static HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory getInstance() {
      return INSTANCE;
    }
  }
}
