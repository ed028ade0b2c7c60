/*
 * Builds a ReceiptsService for the dependency graph from six inputs: an IdentityModel, an
 * AuthToken, an IdentityAuthLoginToggle, DeviceInformation, an OkHttpClient and an
 * EnvironmentHandler. The constructor or create stores one provider per input. get() resolves all
 * of them and calls the static provideReceiptService, which delegates to
 * HiltReaderReceiptModule.Companion.provideReceiptService and passes the result through
 * Preconditions.checkNotNullFromProvides. No service is held between calls.
 */
package com.fenvevo.merchant.reader.di.hilt;

import auth.AuthToken;

import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.receipts.core.ReceiptsService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import checks.Preconditions;

public final class HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory implements Provider {
  private final Provider<IdentityModel> identityModelProvider;

  /**
   * Resolved again on each get() call, so each service build receives whatever token the provider
   * yields at that moment, not one captured when the factory was created.
   */
  private final Provider<AuthToken> tokenProvider;

  private final Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;

  private final Provider<DeviceInformation> deviceInformationProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<EnvironmentHandler> environmentHandlerProvider;

  /**
   * Only stores the providers, so no token, identity or HTTP client is requested until get() runs.
   */
  public HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory(
      Provider<IdentityModel> identityModelProvider, Provider<AuthToken> tokenProvider,
      Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      Provider<DeviceInformation> deviceInformationProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    this.identityModelProvider = identityModelProvider;
    this.tokenProvider = tokenProvider;
    this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
    this.deviceInformationProvider = deviceInformationProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  @Override
  public ReceiptsService get() {
    // Arguments are evaluated left to right, so the identity model provider is queried first and
    // the environment handler provider last.
    return provideReceiptService(identityModelProvider.get(), tokenProvider.get(), identityAuthLoginToggleProvider.get(), deviceInformationProvider.get(), okHttpClientProvider.get(), environmentHandlerProvider.get());
  }

  public static HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory create(
      Provider<IdentityModel> identityModelProvider, Provider<AuthToken> tokenProvider,
      Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      Provider<DeviceInformation> deviceInformationProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    return new HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory(identityModelProvider, tokenProvider, identityAuthLoginToggleProvider, deviceInformationProvider, okHttpClientProvider, environmentHandlerProvider);
  }

  /**
   * Because it is static, callers holding the six values can build a service directly. It goes
   * through the same module call and check as get().
   */
  public static ReceiptsService provideReceiptService(IdentityModel identityModel, AuthToken token,
      IdentityAuthLoginToggle identityAuthLoginToggle, DeviceInformation deviceInformation,
      OkHttpClient okHttpClient, EnvironmentHandler environmentHandler) {
    ReceiptsService service = HiltReaderReceiptModule.Companion.provideReceiptService(identityModel, token, identityAuthLoginToggle, deviceInformation, okHttpClient, environmentHandler);
    Preconditions.checkNotNullFromProvides(service);
    return service;
  }
}
