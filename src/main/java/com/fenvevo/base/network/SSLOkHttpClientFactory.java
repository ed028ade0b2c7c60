/*
 * Builds the app's OkHttpClient with 30-second timeouts and the interceptor set up by
 * OtelOkhttpFactory, then follows one of two branches chosen by BypassSSLHelper. The bypass branch
 * returns early with a default socket factory, while the other pins TLS 1.2, adds the handshake
 * interceptor and adds logging for test builds.
 */
package com.fenvevo.base.network;

import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.network.helper.BypassSSLHelper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class SSLOkHttpClientFactory {

    private static final int TIMEOUT = 30;

    /**
     * returns a configured okHttpClient.
     * When SSL is bypassed, TLS 1.2 is not enforced and no handshake interceptor is added.
     * Network logging will be added when isTestingBuild
     */
    public static OkHttpClient get(BypassSSLHelper bypassSSLHelper, OtelOkhttpFactory otelOkhttpFactory, ConfigProvider configProvider) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);

        // This runs before the branch, so both kinds of client get it.
        otelOkhttpFactory.configureOtelInterceptor(builder);

        if (bypassSSLHelper.shouldBypassSSL()) {
            // Takes the socket factory of a fresh default client, and this branch returns without
            // reaching the logging step.
            SocketFactory socketFactory = new OkHttpClient().socketFactory();
            builder.socketFactory(socketFactory);
            builder.retryOnConnectionFailure(false);
            return builder.build();
        } else {
            ConnectionSpec.Builder connectionSpecBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
            // Keeps the MODERN_TLS cipher suites but allows TLS 1.2 only, so a server without it
            // fails the handshake.
            connectionSpecBuilder.tlsVersions(TlsVersion.TLS_1_2);
            ConnectionSpec connectionSpec = connectionSpecBuilder.build();

            // A single TLS spec also leaves out cleartext, so plain http URLs are refused.
            builder.connectionSpecs(Collections.singletonList(connectionSpec));

            builder.addInterceptor(new SSLHandShakeInterceptor());
        }
        builder.retryOnConnectionFailure(false);

        if (configProvider.isTestingBuild()) {
            LoggingInterceptor.addToBuilder(builder);
        } else {
            configProvider.isSdk();
        }
        return builder.build();
    }

}
