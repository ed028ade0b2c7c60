/*
 * Builds GetBaseSupportUrlByCountryUseCase objects, passing each one an IdentityModel taken from
 * the injected provider when get() is called. Because the factory holds that provider, create()
 * returns a new factory on every call rather than a shared one.
 */
package com.fenvevo.merchant.reader.usecase;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import javax.inject.Provider;

public final class GetBaseSupportUrlByCountryUseCase_Factory implements Provider<GetBaseSupportUrlByCountryUseCase> {
  private final Provider<IdentityModel> identityModelProvider;

  public GetBaseSupportUrlByCountryUseCase_Factory(Provider<IdentityModel> identityModelProvider) {
    this.identityModelProvider = identityModelProvider;
  }

  @Override
  public GetBaseSupportUrlByCountryUseCase get() {
    // The provider is resolved on every call, so each use case gets whatever IdentityModel the
    // provider returns at that moment.
    return newInstance(identityModelProvider.get());
  }

  public static GetBaseSupportUrlByCountryUseCase_Factory create(
      Provider<IdentityModel> identityModelProvider) {
    return new GetBaseSupportUrlByCountryUseCase_Factory(identityModelProvider);
  }

  public static GetBaseSupportUrlByCountryUseCase newInstance(IdentityModel identityModel) {
    return new GetBaseSupportUrlByCountryUseCase(identityModel);
  }
}
