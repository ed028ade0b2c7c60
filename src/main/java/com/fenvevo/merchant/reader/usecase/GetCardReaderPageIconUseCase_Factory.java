/*
 * Supplies GetCardReaderPageIconUseCase objects via javax.inject Provider, using one shared
 * factory because the use case takes no constructor arguments.
 */
package com.fenvevo.merchant.reader.usecase;

import javax.inject.Provider;

public final class GetCardReaderPageIconUseCase_Factory implements Provider<GetCardReaderPageIconUseCase> {
  @Override
  public GetCardReaderPageIconUseCase get() {
    return newInstance();
  }

  public static GetCardReaderPageIconUseCase_Factory create() {
    // The returned factory is the same object on every call, created lazily on the first call.
    return InstanceHolder.INSTANCE;
  }

  public static GetCardReaderPageIconUseCase newInstance() {
    return new GetCardReaderPageIconUseCase();
  }

  public static final class InstanceHolder {
    private static final GetCardReaderPageIconUseCase_Factory INSTANCE = new GetCardReaderPageIconUseCase_Factory();

    private InstanceHolder() {}
  }
}
