/*
 * Builds ToggleSoloUsbModeUseCase from a single Context resolved in get().
 */
package com.fenvevo.merchant.reader.plugandplay;

import android.content.Context;

import javax.inject.Provider;

public final class ToggleSoloUsbModeUseCase_Factory implements Provider<ToggleSoloUsbModeUseCase> {
  private final Provider<Context> contextProvider;

  public ToggleSoloUsbModeUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ToggleSoloUsbModeUseCase get() {
    // Every call resolves the Context again and builds a new use case.
    return newInstance(contextProvider.get());
  }

  public static ToggleSoloUsbModeUseCase_Factory create(Provider<Context> contextProvider) {
    return new ToggleSoloUsbModeUseCase_Factory(contextProvider);
  }

  /**
   * Static path for callers that already hold a Context.
   */
  public static ToggleSoloUsbModeUseCase newInstance(Context context) {
    return new ToggleSoloUsbModeUseCase(context);
  }
}
