/*
 * Supplies LocaleUtils objects for dependency injection: create returns one shared factory held in
 * InstanceHolder, and each get or newInstance call builds a new LocaleUtils with no arguments.
 */
package com.fenvevo.base.common.util;

import javax.inject.Provider;

public final class LocaleUtils_Factory implements Provider {
  public static LocaleUtils_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static LocaleUtils newInstance() {
    return new LocaleUtils();
  }

  @Override
  public LocaleUtils get() {
    return newInstance();
  }

  public static final class InstanceHolder {
    private static final LocaleUtils_Factory INSTANCE = new LocaleUtils_Factory();

    public static LocaleUtils_Factory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
