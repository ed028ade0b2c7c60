/*
 * Provides GetReaderNotFoundUiModelUseCase objects as a javax.inject Provider; the use case has no
 * dependencies, so a single factory instance is shared.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import javax.inject.Provider;

public final class GetReaderNotFoundUiModelUseCase_Factory implements Provider<GetReaderNotFoundUiModelUseCase> {
  @Override
  public GetReaderNotFoundUiModelUseCase get() {
    // Builds a new use case on each call; nothing is kept between calls.
    return newInstance();
  }

  public static GetReaderNotFoundUiModelUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetReaderNotFoundUiModelUseCase newInstance() {
    return new GetReaderNotFoundUiModelUseCase();
  }

  public static final class InstanceHolder {
    private static final GetReaderNotFoundUiModelUseCase_Factory INSTANCE = new GetReaderNotFoundUiModelUseCase_Factory();

    private InstanceHolder() {}
  }
}
