/*
 * Exposes one app-wide OkHttpClient to injection and hands its whole construction to
 * SSLOkHttpClientFactory.get, passing the BypassSSLHelper, OtelOkhttpFactory and ConfigProvider
 * that Hilt resolves from other bindings.
 */
package com.fenvevo.base.network.di

import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.network.SSLOkHttpClientFactory
import com.fenvevo.base.network.helper.BypassSSLHelper
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * Hilt module that provides a shared [OkHttpClient] instance backed by
 * [com.fenvevo.base.network.SSLOkHttpClientFactory].
 */
@Module
interface HiltBaseNetworkModule {
    companion object {
        /**
         * Hilt calls the factory once per component, so every consumer shares this client's
         * connection pool and settings.
         */
        @Singleton
        @Provides
        fun provideOkHttpClient(
            bypassSSLHelper: BypassSSLHelper,
            otelOkhttpFactory: OtelOkhttpFactory,
            configProvider: ConfigProvider
        ): OkHttpClient =
            SSLOkHttpClientFactory.get(
                bypassSSLHelper,
                otelOkhttpFactory,
                configProvider
            )
    }
}
