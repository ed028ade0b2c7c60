/*
 * Supplies ReaderOSUtils objects that depend only on a ReaderConfigurationModel. The model is read
 * from its provider on each get(), and the utility is constructed through newInstance.
 */
package com.fenvevo.merchant.reader.util;

import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;

import javax.inject.Provider;

public final class ReaderOSUtils_Factory implements Provider {
  private final Provider<ReaderConfigurationModel> readerConfigurationModelProvider;

  public ReaderOSUtils_Factory(
      Provider<ReaderConfigurationModel> readerConfigurationModelProvider) {
    this.readerConfigurationModelProvider = readerConfigurationModelProvider;
  }

  @Override
  public ReaderOSUtils get() {
    return newInstance(readerConfigurationModelProvider.get());
  }

  public static ReaderOSUtils_Factory create(
      Provider<ReaderConfigurationModel> readerConfigurationModelProvider) {
    return new ReaderOSUtils_Factory(readerConfigurationModelProvider);
  }

  /**
   * Lets code that already has a ReaderConfigurationModel build ReaderOSUtils without going
   * through a provider.
   */
  public static ReaderOSUtils newInstance(ReaderConfigurationModel readerConfigurationModel) {
    return new ReaderOSUtils(readerConfigurationModel);
  }
}
