/*
 * Builds DeviceInformation from an Android Context and an IdentityModel, both pulled from injected
 * providers, by delegating to HiltReaderMobileDeviceModule.Companion.provideDeviceInformation.
 * get() resolves the two providers and calls the static provideDeviceInformation. That method runs
 * the module method and then Preconditions.checkNotNullFromProvides on its result. create is a
 * static alternative to the constructor.
 */
package com.fenvevo.merchant.reader.di.hilt;

import android.content.Context;

import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import javax.inject.Provider;

import checks.Preconditions;

public final class HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory implements Provider {
  private final Provider<Context> contextProvider;

  private final Provider<IdentityModel> identityModelProvider;

  public HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory(
      Provider<Context> contextProvider, Provider<IdentityModel> identityModelProvider) {
    this.contextProvider = contextProvider;
    this.identityModelProvider = identityModelProvider;
  }

  @Override
  public DeviceInformation get() {
    // The context provider is asked before the identity model provider. Both are asked anew on
    // each call because nothing is cached.
    return provideDeviceInformation(contextProvider.get(), identityModelProvider.get());
  }

  public static HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory create(
      Provider<Context> contextProvider, Provider<IdentityModel> identityModelProvider) {
    return new HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory(contextProvider, identityModelProvider);
  }

  public static DeviceInformation provideDeviceInformation(Context context,
      IdentityModel identityModel) {
    DeviceInformation information = HiltReaderMobileDeviceModule.Companion.provideDeviceInformation(context, identityModel);
    Preconditions.checkNotNullFromProvides(information);
    return information;
  }
}
