/*
 * Supplies TransactionSuccessScreenFactory objects, each built around the single TxResultApi
 * obtained from the stored provider when get() runs.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.txresult.api.TxResultApi;

import javax.inject.Provider;

public final class TransactionSuccessScreenFactory_Factory implements Provider<TransactionSuccessScreenFactory> {
  private final Provider<TxResultApi> txResultApiProvider;

  public TransactionSuccessScreenFactory_Factory(Provider<TxResultApi> txResultApiProvider) {
    this.txResultApiProvider = txResultApiProvider;
  }

  public static TransactionSuccessScreenFactory_Factory create(
      Provider<TxResultApi> txResultApiProvider) {
    return new TransactionSuccessScreenFactory_Factory(txResultApiProvider);
  }

  public static TransactionSuccessScreenFactory newInstance(TxResultApi txResultApi) {
    return new TransactionSuccessScreenFactory(txResultApi);
  }

  /**
   * Asks the provider for a TxResultApi on every call and wraps it in a new
   * TransactionSuccessScreenFactory; if the provider throws, no factory is constructed.
   */
  @Override
  public TransactionSuccessScreenFactory get() {
    return newInstance(txResultApiProvider.get());
  }
}
