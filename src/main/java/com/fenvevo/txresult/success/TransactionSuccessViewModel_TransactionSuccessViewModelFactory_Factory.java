/*
 * Builds TransactionSuccessViewModelFactory objects for dependency injection from four providers:
 * the transaction result API, the printing setup use case, the receipt printing use case and a
 * failure reason string mapper. On each call, get resolves all four providers and forwards the
 * results to newInstance, which invokes the factory constructor. The static create method wraps a
 * set of providers in this class. Nothing is cached, so each get call yields a fresh factory, and
 * the providers alone decide whether the dependencies inside it are shared.
 */
package com.fenvevo.txresult.success;

import com.fenvevo.print.contract.helper.FailureReasonStringMapper;
import com.fenvevo.txresult.api.TxResultApi;
import com.fenvevo.txresult.usecase.PrintReceiptUseCase;
import com.fenvevo.txresult.usecase.SetupPrintingUseCase;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TransactionSuccessViewModel_TransactionSuccessViewModelFactory_Factory implements Provider<TransactionSuccessViewModel.TransactionSuccessViewModelFactory> {
  private final Provider<TxResultApi> txResultApiProvider;

  private final Provider<SetupPrintingUseCase> setupPrintingUseCaseProvider;

  private final Provider<PrintReceiptUseCase> printReceiptUseCaseProvider;

  private final Provider<FailureReasonStringMapper> failureReasonStringMapperProvider;

  public TransactionSuccessViewModel_TransactionSuccessViewModelFactory_Factory(
      Provider<TxResultApi> txResultApiProvider,
      Provider<SetupPrintingUseCase> setupPrintingUseCaseProvider,
      Provider<PrintReceiptUseCase> printReceiptUseCaseProvider,
      Provider<FailureReasonStringMapper> failureReasonStringMapperProvider) {
    this.txResultApiProvider = txResultApiProvider;
    this.setupPrintingUseCaseProvider = setupPrintingUseCaseProvider;
    this.printReceiptUseCaseProvider = printReceiptUseCaseProvider;
    this.failureReasonStringMapperProvider = failureReasonStringMapperProvider;
  }

  @Override
  public TransactionSuccessViewModel.TransactionSuccessViewModelFactory get() {
    // The providers are resolved in the constructor's argument order, each exactly once per call.
    // If any provider throws, the exception propagates and no factory is returned.
    return newInstance(txResultApiProvider.get(), setupPrintingUseCaseProvider.get(), printReceiptUseCaseProvider.get(), failureReasonStringMapperProvider.get());
  }

  public static TransactionSuccessViewModel_TransactionSuccessViewModelFactory_Factory create(
      Provider<TxResultApi> txResultApiProvider,
      Provider<SetupPrintingUseCase> setupPrintingUseCaseProvider,
      Provider<PrintReceiptUseCase> printReceiptUseCaseProvider,
      Provider<FailureReasonStringMapper> failureReasonStringMapperProvider) {
    return new TransactionSuccessViewModel_TransactionSuccessViewModelFactory_Factory(txResultApiProvider, setupPrintingUseCaseProvider, printReceiptUseCaseProvider, failureReasonStringMapperProvider);
  }

  // The arguments are passed by position, so their order must match the
  // TransactionSuccessViewModelFactory constructor. This method can also be called with
  // dependencies that are already built, without going through any provider.
  public static TransactionSuccessViewModel.TransactionSuccessViewModelFactory newInstance(
      TxResultApi txResultApi, SetupPrintingUseCase setupPrintingUseCase,
      PrintReceiptUseCase printReceiptUseCase, FailureReasonStringMapper failureReasonStringMapper) {
    return new TransactionSuccessViewModel.TransactionSuccessViewModelFactory(txResultApi, setupPrintingUseCase, printReceiptUseCase, failureReasonStringMapper);
  }
}
