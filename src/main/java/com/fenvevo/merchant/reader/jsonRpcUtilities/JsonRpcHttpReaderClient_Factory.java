/*
 * Builds JsonRpcHttpReaderClient instances from six injected providers: analytics, the
 * observability adapter, the JSON-RPC logger, the OkHttp client, device information and the
 * environment handler. The constructor and create only store the providers. get resolves all six
 * and passes them to newInstance, which calls the client's constructor. Each get therefore makes a
 * new client, and because that constructor copies the OkHttp client and may add a proxy, each
 * result holds its own derived HTTP client.
 */
package com.fenvevo.merchant.reader.jsonRpcUtilities;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class JsonRpcHttpReaderClient_Factory implements Provider<JsonRpcHttpReaderClient> {
    private final Provider<Analytics> analyticsTrackerProvider;

    private final Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider;

    private final Provider<JsonRpcLogger> jsonRpcLoggerProvider;

    /**
     * The client from this provider is not used as is: JsonRpcHttpReaderClient copies it through
     * newBuilder and sends requests only through derived copies.
     */
    private final Provider<OkHttpClient> httpClientProvider;

    private final Provider<DeviceInformation> deviceInformationProvider;

    private final Provider<EnvironmentHandler> environmentHandlerProvider;

    public JsonRpcHttpReaderClient_Factory(Provider<Analytics> analyticsTrackerProvider,
            Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
            Provider<JsonRpcLogger> jsonRpcLoggerProvider,
            Provider<OkHttpClient> httpClientProvider,
            Provider<DeviceInformation> deviceInformationProvider,
            Provider<EnvironmentHandler> environmentHandlerProvider) {
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.observabilityAdapterProvider = observabilityAdapterProvider;
        this.jsonRpcLoggerProvider = jsonRpcLoggerProvider;
        this.httpClientProvider = httpClientProvider;
        this.deviceInformationProvider = deviceInformationProvider;
        this.environmentHandlerProvider = environmentHandlerProvider;
    }

    @Override
    public JsonRpcHttpReaderClient get() {
        // All six providers are called on every get, in parameter order, so a provider that fails
        // stops construction before any client is made.
        return newInstance(analyticsTrackerProvider.get(), observabilityAdapterProvider.get(), jsonRpcLoggerProvider.get(), httpClientProvider.get(), deviceInformationProvider.get(), environmentHandlerProvider.get());
    }

    /**
     * Wraps the given providers in a new factory each time it is called; no factory or client is
     * cached.
     */
    public static JsonRpcHttpReaderClient_Factory create(
            Provider<Analytics> analyticsTrackerProvider,
            Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
            Provider<JsonRpcLogger> jsonRpcLoggerProvider,
            Provider<OkHttpClient> httpClientProvider,
            Provider<DeviceInformation> deviceInformationProvider,
            Provider<EnvironmentHandler> environmentHandlerProvider) {
        return new JsonRpcHttpReaderClient_Factory(analyticsTrackerProvider, observabilityAdapterProvider, jsonRpcLoggerProvider, httpClientProvider, deviceInformationProvider, environmentHandlerProvider);
    }

    public static JsonRpcHttpReaderClient newInstance(Analytics analyticsTracker,
            ReaderObservabilityAdapterApi observabilityAdapter, JsonRpcLogger jsonRpcLogger,
            OkHttpClient httpClient, DeviceInformation deviceInformation,
            EnvironmentHandler environmentHandler) {
        return new JsonRpcHttpReaderClient(analyticsTracker, observabilityAdapter, jsonRpcLogger, httpClient, deviceInformation, environmentHandler);
    }
}
