/*
 * Supplies TransactionFailedViewModelFactory objects for dependency injection. On each call, get
 * pulls a TxResultApi from the held provider and passes it to newInstance, which is the only place
 * the factory constructor is called. The static create method wraps an existing TxResultApi
 * provider in this class.
 */
package com.fenvevo.txresult.failed;

import com.fenvevo.txresult.api.TxResultApi;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TransactionFailedViewModel_TransactionFailedViewModelFactory_Factory implements Provider<TransactionFailedViewModel.TransactionFailedViewModelFactory> {
  private final Provider<TxResultApi> txResultApiProvider;

  public TransactionFailedViewModel_TransactionFailedViewModelFactory_Factory(
      Provider<TxResultApi> txResultApiProvider) {
    this.txResultApiProvider = txResultApiProvider;
  }

  @Override
  public TransactionFailedViewModel.TransactionFailedViewModelFactory get() {
    // Nothing is cached here, so every get call returns a new factory. Whether the TxResultApi
    // inside it is shared depends only on the provider that was injected.
    return newInstance(txResultApiProvider.get());
  }

  public static TransactionFailedViewModel_TransactionFailedViewModelFactory_Factory create(
      Provider<TxResultApi> txResultApiProvider) {
    return new TransactionFailedViewModel_TransactionFailedViewModelFactory_Factory(txResultApiProvider);
  }

  public static TransactionFailedViewModel.TransactionFailedViewModelFactory newInstance(
      TxResultApi txResultApi) {
    return new TransactionFailedViewModel.TransactionFailedViewModelFactory(txResultApi);
  }
}
