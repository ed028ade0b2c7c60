/*
 * Builds FirmwareUpdateUtil objects for dependency injection. The factory holds one provider for
 * CardReaderHelper and one for RemoteConfig. Each get() call pulls one value from each provider
 * and hands both to newInstance, which calls the constructor.
 */
package com.fenvevo.merchant.reader.util;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;

import javax.inject.Provider;

public final class FirmwareUpdateUtil_Factory implements Provider {
  private final Provider<CardReaderHelper> cardReaderHelperProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  public FirmwareUpdateUtil_Factory(Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public FirmwareUpdateUtil get() {
    // The helper is requested before the remote config, so each get() yields a new
    // FirmwareUpdateUtil built from whatever the two providers return at that moment.
    return newInstance(cardReaderHelperProvider.get(), remoteConfigProvider.get());
  }

  public static FirmwareUpdateUtil_Factory create(
      Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    return new FirmwareUpdateUtil_Factory(cardReaderHelperProvider, remoteConfigProvider);
  }

  public static FirmwareUpdateUtil newInstance(CardReaderHelper cardReaderHelper,
      RemoteConfig remoteConfig) {
    return new FirmwareUpdateUtil(cardReaderHelper, remoteConfig);
  }
}
