/*
 * Supplies GetBtResetOptionUiModelUseCase objects via javax.inject Provider. The constructor takes
 * nothing, so a single shared factory is enough.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import javax.inject.Provider;

public final class GetBtResetOptionUiModelUseCase_Factory implements Provider<GetBtResetOptionUiModelUseCase> {
  @Override
  public GetBtResetOptionUiModelUseCase get() {
    return newInstance();
  }

  public static GetBtResetOptionUiModelUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static entry point that bypasses the factory; get() uses it too, so both paths build the
   * object identically.
   */
  public static GetBtResetOptionUiModelUseCase newInstance() {
    return new GetBtResetOptionUiModelUseCase();
  }

  public static final class InstanceHolder {
    private static final GetBtResetOptionUiModelUseCase_Factory INSTANCE = new GetBtResetOptionUiModelUseCase_Factory();

    private InstanceHolder() {}
  }
}
