/*
 * Provides AppExceptionModifier objects with no dependencies; each get() or newInstance() call
 * returns a new modifier, while create() returns one shared factory.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import javax.inject.Provider;

public final class AppExceptionModifier_Factory implements Provider<AppExceptionModifier> {
  @Override
  public AppExceptionModifier get() {
    return newInstance();
  }

  public static AppExceptionModifier_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppExceptionModifier newInstance() {
    return new AppExceptionModifier();
  }

  /**
   * Loaded only on first access to INSTANCE, so the single factory is built lazily and only once.
   */
  public static final class InstanceHolder {
    private static final AppExceptionModifier_Factory INSTANCE = new AppExceptionModifier_Factory();

    private InstanceHolder() {}
  }
}
