/*
 * Builds GetTroubleshootedReaderArrayByCountryUseCase objects, each wired to an IdentityModel
 * taken from the injected provider. Unlike the argument-free factories, this one holds a provider
 * field, so create() makes a new factory on every call instead of returning a shared instance.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import javax.inject.Provider;

public final class GetTroubleshootedReaderArrayByCountryUseCase_Factory implements Provider<GetTroubleshootedReaderArrayByCountryUseCase> {
  /**
   * Not read until get() runs, so the IdentityModel is resolved on demand rather than when the
   * factory is built.
   */
  private final Provider<IdentityModel> identityModelProvider;

  public GetTroubleshootedReaderArrayByCountryUseCase_Factory(
      Provider<IdentityModel> identityModelProvider) {
    this.identityModelProvider = identityModelProvider;
  }

  @Override
  public GetTroubleshootedReaderArrayByCountryUseCase get() {
    // Calls identityModelProvider.get() each time; whether successive use cases share one
    // IdentityModel depends on how that provider is scoped.
    return newInstance(identityModelProvider.get());
  }

  public static GetTroubleshootedReaderArrayByCountryUseCase_Factory create(
      Provider<IdentityModel> identityModelProvider) {
    return new GetTroubleshootedReaderArrayByCountryUseCase_Factory(identityModelProvider);
  }

  public static GetTroubleshootedReaderArrayByCountryUseCase newInstance(
      IdentityModel identityModel) {
    return new GetTroubleshootedReaderArrayByCountryUseCase(identityModel);
  }
}
