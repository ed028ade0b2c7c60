/*
 * Builds EnableCardReaderPaymentOptionUseCase from a ReaderConfigurationModel and an
 * rpcReaderManager, resolving both only when get() is called. The rpcReaderManager type starts
 * with a lowercase letter and must be referred to exactly as written.
 */
package com.fenvevo.merchant.reader.plugandplay;

import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.network.rpcReaderManager;

import javax.inject.Provider;

public final class EnableCardReaderPaymentOptionUseCase_Factory implements Provider<EnableCardReaderPaymentOptionUseCase> {
  private final Provider<ReaderConfigurationModel> readerConfigurationModelProvider;

  /**
   * The field and the type differ only in the trailing word. The type is rpcReaderManager.
   */
  private final Provider<rpcReaderManager> rpcReaderManagerProvider;

  public EnableCardReaderPaymentOptionUseCase_Factory(
      Provider<ReaderConfigurationModel> readerConfigurationModelProvider,
      Provider<rpcReaderManager> rpcReaderManagerProvider) {
    this.readerConfigurationModelProvider = readerConfigurationModelProvider;
    this.rpcReaderManagerProvider = rpcReaderManagerProvider;
  }

  @Override
  public EnableCardReaderPaymentOptionUseCase get() {
    // The configuration model is resolved first, then the manager. A new use case is built on each
    // call.
    return newInstance(readerConfigurationModelProvider.get(), rpcReaderManagerProvider.get());
  }

  public static EnableCardReaderPaymentOptionUseCase_Factory create(
      Provider<ReaderConfigurationModel> readerConfigurationModelProvider,
      Provider<rpcReaderManager> rpcReaderManagerProvider) {
    return new EnableCardReaderPaymentOptionUseCase_Factory(readerConfigurationModelProvider, rpcReaderManagerProvider);
  }

  /**
   * The parameter named rpcReaderManager shadows the type name inside this method. That compiles,
   * but it can confuse edits.
   */
  public static EnableCardReaderPaymentOptionUseCase newInstance(
      ReaderConfigurationModel readerConfigurationModel, rpcReaderManager rpcReaderManager) {
    return new EnableCardReaderPaymentOptionUseCase(readerConfigurationModel, rpcReaderManager);
  }
}
