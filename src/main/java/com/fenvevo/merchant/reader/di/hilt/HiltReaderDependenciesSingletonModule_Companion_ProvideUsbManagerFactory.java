/*
 * Supplies the UsbManager by resolving a Context from its provider on each get() call and passing
 * it to HiltReaderDependenciesSingletonModule.Companion.provideUsbManager. The result goes through
 * Preconditions.checkNotNullFromProvides.
 */
package com.fenvevo.merchant.reader.di.hilt;

import android.content.Context;
import android.hardware.usb.UsbManager;

import javax.inject.Provider;

import checks.Preconditions;

public final class HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory implements Provider {
  private final Provider<Context> contextProvider;

  public HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UsbManager get() {
    // No manager is kept here, so every call looks up the Context again and repeats the module
    // call.
    return provideUsbManager(contextProvider.get());
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory create(
      Provider<Context> contextProvider) {
    return new HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory(contextProvider);
  }

  public static UsbManager provideUsbManager(Context context) {
    UsbManager manager = HiltReaderDependenciesSingletonModule.Companion.provideUsbManager(context);
    // Reached by both get() and direct static calls.
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
