/*
 * Provides GetBtConnectionFailureUiModelUseCase objects through javax.inject Provider, using one
 * shared, lazily created factory because the use case has no dependencies.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import javax.inject.Provider;

public final class GetBtConnectionFailureUiModelUseCase_Factory implements Provider<GetBtConnectionFailureUiModelUseCase> {
  @Override
  public GetBtConnectionFailureUiModelUseCase get() {
    // Delegates to newInstance, so each call yields a separate use case and no state is shared
    // between results.
    return newInstance();
  }

  public static GetBtConnectionFailureUiModelUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetBtConnectionFailureUiModelUseCase newInstance() {
    return new GetBtConnectionFailureUiModelUseCase();
  }

  public static final class InstanceHolder {
    private static final GetBtConnectionFailureUiModelUseCase_Factory INSTANCE = new GetBtConnectionFailureUiModelUseCase_Factory();

    private InstanceHolder() {}
  }
}
