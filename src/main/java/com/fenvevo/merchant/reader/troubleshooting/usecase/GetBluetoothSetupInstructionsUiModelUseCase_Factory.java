/*
 * Supplies GetBluetoothSetupInstructionsUiModelUseCase objects as a javax.inject Provider. The use
 * case takes no arguments, so a single lazily created factory is shared. No instance is cached:
 * get() constructs a new use case every time.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import javax.inject.Provider;

public final class GetBluetoothSetupInstructionsUiModelUseCase_Factory implements Provider<GetBluetoothSetupInstructionsUiModelUseCase> {
  @Override
  public GetBluetoothSetupInstructionsUiModelUseCase get() {
    return newInstance();
  }

  public static GetBluetoothSetupInstructionsUiModelUseCase_Factory create() {
    // Always the same factory object; callers can compare it by identity.
    return InstanceHolder.INSTANCE;
  }

  public static GetBluetoothSetupInstructionsUiModelUseCase newInstance() {
    return new GetBluetoothSetupInstructionsUiModelUseCase();
  }

  public static final class InstanceHolder {
    private static final GetBluetoothSetupInstructionsUiModelUseCase_Factory INSTANCE = new GetBluetoothSetupInstructionsUiModelUseCase_Factory();

    private InstanceHolder() {}
  }
}
