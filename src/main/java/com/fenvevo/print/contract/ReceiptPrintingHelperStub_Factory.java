/*
 * Supplies ReceiptPrintingHelperStub objects, which need no dependencies. Every get() constructs a
 * new stub, while create() always returns one shared factory.
 */
package com.fenvevo.print.contract;

import javax.inject.Provider;

public final class ReceiptPrintingHelperStub_Factory implements Provider {
  @Override
  public ReceiptPrintingHelperStub get() {
    return newInstance();
  }

  public static ReceiptPrintingHelperStub_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static ReceiptPrintingHelperStub newInstance() {
    return new ReceiptPrintingHelperStub();
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first initialised on the first create() call; the JVM
     * initialises the class once, so concurrent callers see one factory.
     */
    private static final ReceiptPrintingHelperStub_Factory INSTANCE = new ReceiptPrintingHelperStub_Factory();

    private InstanceHolder() {
    }

    public static ReceiptPrintingHelperStub_Factory getInstance() {
      return INSTANCE;
    }
  }
}
