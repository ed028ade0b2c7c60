/*
 * Supplies an OrderModel from HiltReaderDependenciesSingletonModule.Companion.provideOrderModel,
 * which takes no inputs. The factory therefore needs no providers, and one shared instance serves
 * every caller of create.
 */
package com.fenvevo.merchant.reader.di.hilt;

import com.fenvevo.merchant.reader.models.OrderModel;

import javax.inject.Provider;

import checks.Preconditions;

public final class HiltReaderDependenciesSingletonModule_Companion_ProvideOrderModelFactory implements Provider {
  @Override
  public OrderModel get() {
    return provideOrderModel();
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideOrderModelFactory create() {
    // Returns the same INSTANCE on each call instead of allocating a new factory.
    return InstanceHolder.instance();
  }

  public static OrderModel provideOrderModel() {
    OrderModel model = HiltReaderDependenciesSingletonModule.Companion.provideOrderModel();
    Preconditions.checkNotNullFromProvides(model);
    return model;
  }

  /**
   * The JVM initializes this nested class, and with it INSTANCE, only on the first use of
   * instance().
   */
  public static final class InstanceHolder {
    private static final HiltReaderDependenciesSingletonModule_Companion_ProvideOrderModelFactory INSTANCE = new HiltReaderDependenciesSingletonModule_Companion_ProvideOrderModelFactory();

    private InstanceHolder() {}

    public static HiltReaderDependenciesSingletonModule_Companion_ProvideOrderModelFactory instance() {
      return INSTANCE;
    }
  }
}
