/*
 * Supplies ConvertAmountToAmountStringUseCase objects, which take no dependencies. The create
 * method returns one shared factory held by InstanceHolder, while get and newInstance build a new
 * use case on every call.
 */
package com.fenvevo.txresult.usecase;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConvertAmountToAmountStringUseCase_Factory implements Provider<ConvertAmountToAmountStringUseCase> {
  @Override
  public ConvertAmountToAmountStringUseCase get() {
    return newInstance();
  }

  public static ConvertAmountToAmountStringUseCase_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static ConvertAmountToAmountStringUseCase newInstance() {
    return new ConvertAmountToAmountStringUseCase();
  }

  public static final class InstanceHolder {
    /**
     * The JVM creates this object lazily and only once, when InstanceHolder is first loaded, so
     * create needs no locking.
     */
    private static final ConvertAmountToAmountStringUseCase_Factory INSTANCE = new ConvertAmountToAmountStringUseCase_Factory();

    public static ConvertAmountToAmountStringUseCase_Factory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
