/*
 * Builds ReaderObservabilityAdapter from an ObservabilityProvider and a ReaderPreferencesManager.
 * Both are held as providers and resolved only in get(). Which ObservabilityProvider arrives
 * depends on the provider passed to create(). It could be the reader one from
 * HiltReaderObservabilityModule.
 */
package com.fenvevo.merchant.reader.monitoring.reader;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import javax.inject.Provider;

public final class ReaderObservabilityAdapter_Factory implements Provider<ReaderObservabilityAdapter> {
  private final Provider<ObservabilityProvider> observabilityProvider;

  private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

  public ReaderObservabilityAdapter_Factory(Provider<ObservabilityProvider> observabilityProvider,
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider) {
    this.observabilityProvider = observabilityProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
  }

  @Override
  public ReaderObservabilityAdapter get() {
    // Observability is resolved before preferences, and a new adapter is built per call.
    return newInstance(observabilityProvider.get(), readerPreferencesManagerProvider.get());
  }

  /**
   * Nothing is resolved here, so a failing upstream surfaces only on get().
   */
  public static ReaderObservabilityAdapter_Factory create(
      Provider<ObservabilityProvider> observabilityProvider,
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider) {
    return new ReaderObservabilityAdapter_Factory(observabilityProvider, readerPreferencesManagerProvider);
  }

  /**
   * The parameter order follows the adapter constructor. The two types differ, so a swap would not
   * compile.
   */
  public static ReaderObservabilityAdapter newInstance(ObservabilityProvider observabilityProvider,
      ReaderPreferencesManager readerPreferencesManager) {
    return new ReaderObservabilityAdapter(observabilityProvider, readerPreferencesManager);
  }
}
