/*
 * Builds UsbPlugAndPlayToastHelper from a Context and a CoroutinesDispatcherProvider. Both are
 * resolved only when get() is called, and each call yields a new helper.
 */
package com.fenvevo.merchant.reader.plugandplay;

import android.content.Context;

import com.fenvevo.base.CoroutinesDispatcherProvider;

import javax.inject.Provider;

public final class UsbPlugAndPlayToastHelper_Factory implements Provider<UsbPlugAndPlayToastHelper> {
  private final Provider<Context> contextProvider;

  /**
   * Holds a Provider of CoroutinesDispatcherProvider, not the dispatcher provider itself. get()
   * unwraps it.
   */
  private final Provider<CoroutinesDispatcherProvider> dispatcherProvider;

  public UsbPlugAndPlayToastHelper_Factory(Provider<Context> contextProvider,
      Provider<CoroutinesDispatcherProvider> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public UsbPlugAndPlayToastHelper get() {
    // The Context is resolved before the dispatcher provider. Neither is cached in this factory.
    return newInstance(contextProvider.get(), dispatcherProvider.get());
  }

  public static UsbPlugAndPlayToastHelper_Factory create(Provider<Context> contextProvider,
      Provider<CoroutinesDispatcherProvider> dispatcherProvider) {
    return new UsbPlugAndPlayToastHelper_Factory(contextProvider, dispatcherProvider);
  }

  /**
   * Order follows the helper's constructor: context, then dispatchers.
   */
  public static UsbPlugAndPlayToastHelper newInstance(Context context,
      CoroutinesDispatcherProvider dispatcherProvider) {
    return new UsbPlugAndPlayToastHelper(context, dispatcherProvider);
  }
}
