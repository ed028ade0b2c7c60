/*
 * Supplies GetReaderMarketingNameUseCase objects, each built with an IdentityModel resolved from
 * the stored provider when get() runs. Because the factory carries that provider, create() always
 * allocates a new factory.
 */
package com.fenvevo.merchant.reader.usecase;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import javax.inject.Provider;

public final class GetReaderMarketingNameUseCase_Factory implements Provider<GetReaderMarketingNameUseCase> {
  private final Provider<IdentityModel> identityModelProvider;

  public GetReaderMarketingNameUseCase_Factory(Provider<IdentityModel> identityModelProvider) {
    this.identityModelProvider = identityModelProvider;
  }

  @Override
  public GetReaderMarketingNameUseCase get() {
    // Looks up the provider on every call, so whether two use cases share one IdentityModel
    // depends on the provider's scope.
    return newInstance(identityModelProvider.get());
  }

  public static GetReaderMarketingNameUseCase_Factory create(
      Provider<IdentityModel> identityModelProvider) {
    return new GetReaderMarketingNameUseCase_Factory(identityModelProvider);
  }

  public static GetReaderMarketingNameUseCase newInstance(IdentityModel identityModel) {
    return new GetReaderMarketingNameUseCase(identityModel);
  }
}
