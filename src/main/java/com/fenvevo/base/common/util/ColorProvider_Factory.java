/*
 * Supplies ColorProvider objects for dependency injection: create returns the single factory held
 * in InstanceHolder, and each get or newInstance call builds a new ColorProvider with no
 * arguments.
 */
package com.fenvevo.base.common.util;

import javax.inject.Provider;

public final class ColorProvider_Factory implements Provider {
  public static ColorProvider_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static ColorProvider newInstance() {
    return new ColorProvider();
  }

  @Override
  public ColorProvider get() {
    return newInstance();
  }

  public static final class InstanceHolder {
    private static final ColorProvider_Factory INSTANCE = new ColorProvider_Factory();

    public static ColorProvider_Factory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
