/*
 * Produces JsonRpcLoggerStub instances, which need no dependencies. A single stateless factory
 * comes from InstanceHolder.
 */
package com.fenvevo.merchant.reader.monitoring.cube;

import javax.inject.Provider;

public final class JsonRpcLoggerStub_Factory implements Provider<JsonRpcLoggerStub> {
  @Override
  public JsonRpcLoggerStub get() {
    // A new stub is created on every call, even though the factory itself is shared.
    return newInstance();
  }

  public static JsonRpcLoggerStub_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static JsonRpcLoggerStub newInstance() {
    return new JsonRpcLoggerStub();
  }

  /**
   * Lazy holder, so the factory is created on first use only.
   */
  public static final class InstanceHolder {
    private static final JsonRpcLoggerStub_Factory INSTANCE = new JsonRpcLoggerStub_Factory();

    private InstanceHolder() {}

    public static JsonRpcLoggerStub_Factory getInstance() {
      return INSTANCE;
    }
  }
}
