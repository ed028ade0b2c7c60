/*
 * Provides NetworkTracingSpanControllerImpl objects, which need no dependencies: get() delegates
 * to newInstance(), and newInstance() builds a new controller on every call.
 */
package com.fenvevo.base.analytics.observability.exporters.otel.span;

import javax.inject.Provider;

public final class NetworkTracingSpanControllerImpl_Factory implements Provider<NetworkTracingSpanControllerImpl> {
  @Override
  public NetworkTracingSpanControllerImpl get() {
    return newInstance();
  }

  public static NetworkTracingSpanControllerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NetworkTracingSpanControllerImpl newInstance() {
    return new NetworkTracingSpanControllerImpl();
  }

  /**
   * JVM class initialization creates INSTANCE once, on the first create() call, so every caller of
   * create() shares one factory.
   */
  public static final class InstanceHolder {
    private static final NetworkTracingSpanControllerImpl_Factory INSTANCE = new NetworkTracingSpanControllerImpl_Factory();

    private InstanceHolder() {}
  }
}
