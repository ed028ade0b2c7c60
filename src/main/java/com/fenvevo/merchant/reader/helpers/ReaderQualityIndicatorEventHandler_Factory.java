/*
 * Supplies ReaderQualityIndicatorEventHandler objects from four stored providers: the reader
 * preferences manager, card reader helper, observability adapter and event bus wrapper. get()
 * resolves each provider once per call and forwards the four values to newInstance, which passes
 * them unchanged to the handler's constructor. create is a static shortcut for the constructor,
 * and both only store the providers, so dependency lookups are put off until the first get().
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import javax.inject.Provider;

public final class ReaderQualityIndicatorEventHandler_Factory implements Provider<ReaderQualityIndicatorEventHandler> {
  private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

  private final Provider<CardReaderHelper> cardReaderHelperProvider;

  private final Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider;

  private final Provider<EventBusWrapper> eventBusWrapperProvider;

  /**
   * Stores the providers without null checks, so a null provider is only noticed when get()
   * dereferences it and throws NullPointerException.
   */
  public ReaderQualityIndicatorEventHandler_Factory(
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
      Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      Provider<EventBusWrapper> eventBusWrapperProvider) {
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.observabilityAdapterProvider = observabilityAdapterProvider;
    this.eventBusWrapperProvider = eventBusWrapperProvider;
  }

  public static ReaderQualityIndicatorEventHandler_Factory create(
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
      Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      Provider<EventBusWrapper> eventBusWrapperProvider) {
    return new ReaderQualityIndicatorEventHandler_Factory(readerPreferencesManagerProvider, cardReaderHelperProvider, observabilityAdapterProvider, eventBusWrapperProvider);
  }

  public static ReaderQualityIndicatorEventHandler newInstance(
      ReaderPreferencesManager readerPreferencesManager, CardReaderHelper cardReaderHelper,
      ReaderObservabilityAdapterApi observabilityAdapter, EventBusWrapper eventBusWrapper) {
    return new ReaderQualityIndicatorEventHandler(readerPreferencesManager, cardReaderHelper, observabilityAdapter, eventBusWrapper);
  }

  /**
   * Providers are called left to right, so if the observability adapter provider throws, the event
   * bus provider is never asked and no handler is built; every successful call yields a new
   * handler instance.
   */
  @Override
  public ReaderQualityIndicatorEventHandler get() {
    return newInstance(readerPreferencesManagerProvider.get(), cardReaderHelperProvider.get(), observabilityAdapterProvider.get(), eventBusWrapperProvider.get());
  }
}
