/*
 * Hands out new ReaderObservabilityAdapterStub objects, which take no dependencies, through a
 * single shared factory instance.
 */
package com.fenvevo.merchant.reader.monitoring.reader.stub;

import javax.inject.Provider;

public final class ReaderObservabilityAdapterStub_Factory implements Provider<ReaderObservabilityAdapterStub> {
  @Override
  public ReaderObservabilityAdapterStub get() {
    // A fresh stub on every call. Only the factory is shared.
    return newInstance();
  }

  public static ReaderObservabilityAdapterStub_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static ReaderObservabilityAdapterStub newInstance() {
    return new ReaderObservabilityAdapterStub();
  }

  /**
   * Holder idiom, so INSTANCE is created when getInstance() is first called.
   */
  public static final class InstanceHolder {
    private static final ReaderObservabilityAdapterStub_Factory INSTANCE = new ReaderObservabilityAdapterStub_Factory();

    private InstanceHolder() {}

    public static ReaderObservabilityAdapterStub_Factory getInstance() {
      return INSTANCE;
    }
  }
}
