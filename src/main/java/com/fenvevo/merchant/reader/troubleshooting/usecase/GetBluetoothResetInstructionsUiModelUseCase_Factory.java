/*
 * Hands out GetBluetoothResetInstructionsUiModelUseCase objects through the javax.inject Provider
 * interface. The use case needs no constructor arguments, so one shared factory can serve every
 * caller, and each get() call builds a fresh use case.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import javax.inject.Provider;

public final class GetBluetoothResetInstructionsUiModelUseCase_Factory implements Provider<GetBluetoothResetInstructionsUiModelUseCase> {
  @Override
  public GetBluetoothResetInstructionsUiModelUseCase get() {
    return newInstance();
  }

  public static GetBluetoothResetInstructionsUiModelUseCase_Factory create() {
    // Returns the single factory kept by InstanceHolder; nothing is allocated here.
    return InstanceHolder.INSTANCE;
  }

  public static GetBluetoothResetInstructionsUiModelUseCase newInstance() {
    return new GetBluetoothResetInstructionsUiModelUseCase();
  }

  /**
   * The JVM builds INSTANCE only when this holder is first touched, and builds it once even under
   * concurrent calls, so create() needs no locking.
   */
  public static final class InstanceHolder {
    private static final GetBluetoothResetInstructionsUiModelUseCase_Factory INSTANCE = new GetBluetoothResetInstructionsUiModelUseCase_Factory();

    private InstanceHolder() {}
  }
}
