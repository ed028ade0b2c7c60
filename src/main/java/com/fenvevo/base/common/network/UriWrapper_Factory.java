/*
 * Supplies UriWrapper objects for dependency injection: create returns one shared factory held in
 * InstanceHolder, and each get or newInstance call builds a new UriWrapper with no arguments.
 */
package com.fenvevo.base.common.network;

import javax.inject.Provider;

public final class UriWrapper_Factory implements Provider {
  public static UriWrapper_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static UriWrapper newInstance() {
    return new UriWrapper();
  }

  @Override
  public UriWrapper get() {
    return newInstance();
  }

  public static final class InstanceHolder {
    private static final UriWrapper_Factory INSTANCE = new UriWrapper_Factory();

    public static UriWrapper_Factory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
