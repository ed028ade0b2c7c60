/*
 * Supplies TransactionStatusScreenMigrationHelper objects from a TxResultApi, a
 * TransactionStatusScreenFeatureFlag and a TransactionSuccessScreenFactory, each drawn from its
 * own provider. get() calls the three providers in that order and passes the results through
 * newInstance to the helper's constructor. The feature flag and the success screen factory have
 * their own provider classes in this package, TransactionStatusScreenFeatureFlag_Factory and
 * TransactionSuccessScreenFactory_Factory, which build them the same way.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.txresult.api.TxResultApi;

import javax.inject.Provider;

public final class TransactionStatusScreenMigrationHelper_Factory implements Provider<TransactionStatusScreenMigrationHelper> {
  private final Provider<TxResultApi> txResultApiProvider;

  private final Provider<TransactionStatusScreenFeatureFlag> transactionStatusScreenFeatureFlagProvider;

  private final Provider<TransactionSuccessScreenFactory> transactionSuccessScreenFactoryProvider;

  public TransactionStatusScreenMigrationHelper_Factory(Provider<TxResultApi> txResultApiProvider,
      Provider<TransactionStatusScreenFeatureFlag> transactionStatusScreenFeatureFlagProvider,
      Provider<TransactionSuccessScreenFactory> transactionSuccessScreenFactoryProvider) {
    this.txResultApiProvider = txResultApiProvider;
    this.transactionStatusScreenFeatureFlagProvider = transactionStatusScreenFeatureFlagProvider;
    this.transactionSuccessScreenFactoryProvider = transactionSuccessScreenFactoryProvider;
  }

  public static TransactionStatusScreenMigrationHelper_Factory create(
      Provider<TxResultApi> txResultApiProvider,
      Provider<TransactionStatusScreenFeatureFlag> transactionStatusScreenFeatureFlagProvider,
      Provider<TransactionSuccessScreenFactory> transactionSuccessScreenFactoryProvider) {
    return new TransactionStatusScreenMigrationHelper_Factory(txResultApiProvider, transactionStatusScreenFeatureFlagProvider, transactionSuccessScreenFactoryProvider);
  }

  /**
   * Lets callers that already hold the three objects build a helper without any provider, for
   * example when wiring it up by hand.
   */
  public static TransactionStatusScreenMigrationHelper newInstance(TxResultApi txResultApi,
      TransactionStatusScreenFeatureFlag transactionStatusScreenFeatureFlag,
      TransactionSuccessScreenFactory transactionSuccessScreenFactory) {
    return new TransactionStatusScreenMigrationHelper(txResultApi, transactionStatusScreenFeatureFlag, transactionSuccessScreenFactory);
  }

  @Override
  public TransactionStatusScreenMigrationHelper get() {
    return newInstance(txResultApiProvider.get(), transactionStatusScreenFeatureFlagProvider.get(), transactionSuccessScreenFactoryProvider.get());
  }
}
