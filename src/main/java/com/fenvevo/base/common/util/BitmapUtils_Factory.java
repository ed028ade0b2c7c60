/*
 * Supplies BitmapUtils objects for dependency injection: create returns one shared factory held in
 * InstanceHolder, and each get or newInstance call builds a new BitmapUtils with no arguments.
 */
package com.fenvevo.base.common.util;

import javax.inject.Provider;

public final class BitmapUtils_Factory implements Provider {
  public static BitmapUtils_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static BitmapUtils newInstance() {
    return new BitmapUtils();
  }

  @Override
  public BitmapUtils get() {
    return newInstance();
  }

  public static final class InstanceHolder {
    private static final BitmapUtils_Factory INSTANCE = new BitmapUtils_Factory();

    public static BitmapUtils_Factory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
