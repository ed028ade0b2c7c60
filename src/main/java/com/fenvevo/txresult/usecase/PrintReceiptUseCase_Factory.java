/*
 * Produces PrintReceiptUseCase objects for dependency injection from five providers: an
 * application Context, the receipt printing helper API, permission utilities, an event bus wrapper
 * and a coroutine dispatcher provider. On each call, get resolves every provider and forwards the
 * values to newInstance, which calls the use case constructor. The static create method wraps the
 * providers in this class. A new use case is built on every get call, while whether the
 * dependencies themselves are shared depends only on the providers passed in.
 */
package com.fenvevo.txresult.usecase;

import android.content.Context;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.print.contract.ReceiptPrintingHelperApi;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PrintReceiptUseCase_Factory implements Provider<PrintReceiptUseCase> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<ReceiptPrintingHelperApi> printerApiProvider;

  private final Provider<PermissionUtils> permissionUtilsProvider;

  private final Provider<EventBusWrapper> eventBusWrapperProvider;

  private final Provider<CoroutinesDispatcherProvider> coroutinesDispatcherProvider;

  public PrintReceiptUseCase_Factory(Provider<Context> applicationContextProvider,
      Provider<ReceiptPrintingHelperApi> printerApiProvider,
      Provider<PermissionUtils> permissionUtilsProvider,
      Provider<EventBusWrapper> eventBusWrapperProvider,
      Provider<CoroutinesDispatcherProvider> coroutinesDispatcherProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.printerApiProvider = printerApiProvider;
    this.permissionUtilsProvider = permissionUtilsProvider;
    this.eventBusWrapperProvider = eventBusWrapperProvider;
    this.coroutinesDispatcherProvider = coroutinesDispatcherProvider;
  }

  @Override
  public PrintReceiptUseCase get() {
    // All five providers are invoked once each, in constructor argument order. An exception from
    // any of them propagates, and no use case is built.
    return newInstance(applicationContextProvider.get(), printerApiProvider.get(), permissionUtilsProvider.get(), eventBusWrapperProvider.get(), coroutinesDispatcherProvider.get());
  }

  public static PrintReceiptUseCase_Factory create(Provider<Context> applicationContextProvider,
      Provider<ReceiptPrintingHelperApi> printerApiProvider,
      Provider<PermissionUtils> permissionUtilsProvider,
      Provider<EventBusWrapper> eventBusWrapperProvider,
      Provider<CoroutinesDispatcherProvider> coroutinesDispatcherProvider) {
    return new PrintReceiptUseCase_Factory(applicationContextProvider, printerApiProvider, permissionUtilsProvider, eventBusWrapperProvider, coroutinesDispatcherProvider);
  }

  // The arguments are passed by position, so their order must match the PrintReceiptUseCase
  // constructor. Reordering the parameters of either one without the other would break
  // compilation, or, where two adjacent types match, silently swap the values.
  public static PrintReceiptUseCase newInstance(Context applicationContext,
      ReceiptPrintingHelperApi printerApi, PermissionUtils permissionUtils,
      EventBusWrapper eventBusWrapper, CoroutinesDispatcherProvider coroutinesDispatcherProvider) {
    return new PrintReceiptUseCase(applicationContext, printerApi, permissionUtils, eventBusWrapper, coroutinesDispatcherProvider);
  }
}
