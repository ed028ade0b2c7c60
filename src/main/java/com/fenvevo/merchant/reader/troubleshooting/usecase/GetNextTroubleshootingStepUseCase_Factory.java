/*
 * Supplies GetNextTroubleshootingStepUseCase objects through javax.inject Provider, with one
 * shared factory since no dependencies are needed.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import javax.inject.Provider;

public final class GetNextTroubleshootingStepUseCase_Factory implements Provider<GetNextTroubleshootingStepUseCase> {
  @Override
  public GetNextTroubleshootingStepUseCase get() {
    // No caching: two get() calls return two distinct use cases.
    return newInstance();
  }

  public static GetNextTroubleshootingStepUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetNextTroubleshootingStepUseCase newInstance() {
    return new GetNextTroubleshootingStepUseCase();
  }

  public static final class InstanceHolder {
    /**
     * Created once, on first use of InstanceHolder, which happens when create() first runs.
     */
    private static final GetNextTroubleshootingStepUseCase_Factory INSTANCE = new GetNextTroubleshootingStepUseCase_Factory();

    private InstanceHolder() {}
  }
}
