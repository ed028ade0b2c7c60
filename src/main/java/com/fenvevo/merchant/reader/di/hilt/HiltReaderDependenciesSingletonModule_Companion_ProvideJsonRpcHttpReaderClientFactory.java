/*
 * Builds a JsonRpcReaderClient for the dependency graph by pulling six dependencies from injected
 * providers and passing them to
 * HiltReaderDependenciesSingletonModule.Companion.provideJsonRpcHttpReaderClient. The constructor,
 * or the static create method, stores the providers. Each get() call then resolves all six and
 * runs the static provideJsonRpcHttpReaderClient, which hands the module's result to
 * Preconditions.checkNotNullFromProvides before returning it. The class keeps no built client, so
 * its only state is the providers.
 */
package com.fenvevo.merchant.reader.di.hilt;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcReaderClient;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import checks.Preconditions;

public final class HiltReaderDependenciesSingletonModule_Companion_ProvideJsonRpcHttpReaderClientFactory implements Provider {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider;

  private final Provider<JsonRpcLogger> jsonRpcLoggerProvider;

  private final Provider<OkHttpClient> httpclientProvider;

  private final Provider<DeviceInformation> deviceInformationProvider;

  private final Provider<EnvironmentHandler> environmentHandlerProvider;

  /**
   * Only stores the providers and queries none of them, so building the factory creates no
   * dependencies until get() runs.
   */
  public HiltReaderDependenciesSingletonModule_Companion_ProvideJsonRpcHttpReaderClientFactory(
      Provider<Analytics> analyticsProvider,
      Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      Provider<JsonRpcLogger> jsonRpcLoggerProvider,
      Provider<OkHttpClient> httpclientProvider,
      Provider<DeviceInformation> deviceInformationProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.observabilityAdapterProvider = observabilityAdapterProvider;
    this.jsonRpcLoggerProvider = jsonRpcLoggerProvider;
    this.httpclientProvider = httpclientProvider;
    this.deviceInformationProvider = deviceInformationProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  @Override
  public JsonRpcReaderClient get() {
    // Java evaluates arguments left to right, so the providers are asked in this order: analytics,
    // observability adapter, logger, HTTP client, device information, environment. Every call
    // repeats all six lookups and the module call.
    return provideJsonRpcHttpReaderClient(analyticsProvider.get(), observabilityAdapterProvider.get(), jsonRpcLoggerProvider.get(), httpclientProvider.get(), deviceInformationProvider.get(), environmentHandlerProvider.get());
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideJsonRpcHttpReaderClientFactory create(
      Provider<Analytics> analyticsProvider,
      Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      Provider<JsonRpcLogger> jsonRpcLoggerProvider,
      Provider<OkHttpClient> httpclientProvider,
      Provider<DeviceInformation> deviceInformationProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    return new HiltReaderDependenciesSingletonModule_Companion_ProvideJsonRpcHttpReaderClientFactory(analyticsProvider, observabilityAdapterProvider, jsonRpcLoggerProvider, httpclientProvider, deviceInformationProvider, environmentHandlerProvider);
  }

  /**
   * Because it is static, it can be called with ready values, without any factory instance or
   * providers.
   */
  public static JsonRpcReaderClient provideJsonRpcHttpReaderClient(Analytics analytics,
      ReaderObservabilityAdapterApi observabilityAdapter, JsonRpcLogger jsonRpcLogger,
      OkHttpClient httpclient, DeviceInformation deviceInformation,
      EnvironmentHandler environmentHandler) {
    JsonRpcReaderClient client = HiltReaderDependenciesSingletonModule.Companion.provideJsonRpcHttpReaderClient(analytics, observabilityAdapter, jsonRpcLogger, httpclient, deviceInformation, environmentHandler);
    // The module's result is checked here rather than in get(), so both paths pass through the
    // same check: get() and direct static calls.
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
