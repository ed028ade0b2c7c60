/*
 * Supplies SoloUsbIdentifier objects from an Android Context, the system UsbManager and
 * FeatureUtils. Each comes from its own provider when get() runs and is passed, in that order, to
 * the SoloUsbIdentifier constructor through newInstance.
 */
package com.fenvevo.merchant.reader.helpers;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.fenvevo.base.common.featureflag.FeatureUtils;

import javax.inject.Provider;

public final class SoloUsbIdentifier_Factory implements Provider<SoloUsbIdentifier> {
  private final Provider<Context> contextProvider;

  private final Provider<UsbManager> managerProvider;

  private final Provider<FeatureUtils> featureUtilsProvider;

  public SoloUsbIdentifier_Factory(Provider<Context> contextProvider,
      Provider<UsbManager> managerProvider, Provider<FeatureUtils> featureUtilsProvider) {
    this.contextProvider = contextProvider;
    this.managerProvider = managerProvider;
    this.featureUtilsProvider = featureUtilsProvider;
  }

  public static SoloUsbIdentifier_Factory create(Provider<Context> contextProvider,
      Provider<UsbManager> managerProvider, Provider<FeatureUtils> featureUtilsProvider) {
    return new SoloUsbIdentifier_Factory(contextProvider, managerProvider, featureUtilsProvider);
  }

  public static SoloUsbIdentifier newInstance(Context context, UsbManager manager,
      FeatureUtils featureUtils) {
    return new SoloUsbIdentifier(context, manager, featureUtils);
  }

  /**
   * No instance is cached here: two calls to get() return two separate SoloUsbIdentifier objects,
   * each holding whatever Context and UsbManager the providers returned at that moment.
   */
  @Override
  public SoloUsbIdentifier get() {
    return newInstance(contextProvider.get(), managerProvider.get(), featureUtilsProvider.get());
  }
}
