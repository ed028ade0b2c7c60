/*
 * Builds CheckUsbPermissionsUseCase from an Android Context and a SoloUsbIdentifier. Both stay
 * behind providers until get() resolves them, so the use case gets whatever Context the upstream
 * provider binds.
 */
package com.fenvevo.merchant.reader.plugandplay;

import android.content.Context;

import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;

import javax.inject.Provider;

public final class CheckUsbPermissionsUseCase_Factory implements Provider<CheckUsbPermissionsUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<SoloUsbIdentifier> soloUsbIdentifierProvider;

  public CheckUsbPermissionsUseCase_Factory(Provider<Context> contextProvider,
      Provider<SoloUsbIdentifier> soloUsbIdentifierProvider) {
    this.contextProvider = contextProvider;
    this.soloUsbIdentifierProvider = soloUsbIdentifierProvider;
  }

  @Override
  public CheckUsbPermissionsUseCase get() {
    // The Context is resolved before the identifier. Each call constructs a new use case.
    return newInstance(contextProvider.get(), soloUsbIdentifierProvider.get());
  }

  public static CheckUsbPermissionsUseCase_Factory create(Provider<Context> contextProvider,
      Provider<SoloUsbIdentifier> soloUsbIdentifierProvider) {
    return new CheckUsbPermissionsUseCase_Factory(contextProvider, soloUsbIdentifierProvider);
  }

  /**
   * Parameter order must follow the use case constructor, context first.
   */
  public static CheckUsbPermissionsUseCase newInstance(Context context,
      SoloUsbIdentifier soloUsbIdentifier) {
    return new CheckUsbPermissionsUseCase(context, soloUsbIdentifier);
  }
}
