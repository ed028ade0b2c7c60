/*
 * Creates GetCardReaderSetupActivityIntentUseCase objects that need both a SoloUsbIdentifier and a
 * ReaderPreferencesManager. The factory stores a provider for each and resolves them only in
 * get(), which then passes both to newInstance. Since the factory holds per-instance providers,
 * create() builds a new factory every time instead of sharing one.
 */
package com.fenvevo.merchant.reader.usecase;

import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import javax.inject.Provider;

public final class GetCardReaderSetupActivityIntentUseCase_Factory implements Provider<GetCardReaderSetupActivityIntentUseCase> {
  /**
   * Resolved lazily in get(); a failure in this provider propagates out of get() before the second
   * provider is touched.
   */
  private final Provider<SoloUsbIdentifier> soloUsbIdentifierProvider;

  private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

  public GetCardReaderSetupActivityIntentUseCase_Factory(
      Provider<SoloUsbIdentifier> soloUsbIdentifierProvider,
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider) {
    this.soloUsbIdentifierProvider = soloUsbIdentifierProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
  }

  @Override
  public GetCardReaderSetupActivityIntentUseCase get() {
    // Arguments are evaluated left to right, so the SoloUsbIdentifier is fetched before the
    // ReaderPreferencesManager on every call.
    return newInstance(soloUsbIdentifierProvider.get(), readerPreferencesManagerProvider.get());
  }

  public static GetCardReaderSetupActivityIntentUseCase_Factory create(
      Provider<SoloUsbIdentifier> soloUsbIdentifierProvider,
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider) {
    return new GetCardReaderSetupActivityIntentUseCase_Factory(soloUsbIdentifierProvider, readerPreferencesManagerProvider);
  }

  /**
   * The parameter order matches the use case's constructor; callers that skip the providers can
   * pass both dependencies here directly.
   */
  public static GetCardReaderSetupActivityIntentUseCase newInstance(
      SoloUsbIdentifier soloUsbIdentifier, ReaderPreferencesManager readerPreferencesManager) {
    return new GetCardReaderSetupActivityIntentUseCase(soloUsbIdentifier, readerPreferencesManager);
  }
}
