/*
 * Wires the OpenTelemetry setup into dependency injection. The SDK instance is read from the app
 * configurator and kept as a singleton. Each OpenTelemetry interface is bound to its
 * implementation class. As a result, one configurator both produces the SDK and serves as the
 * OtelConfigurator.
 */
package com.fenvevo.base.analytics.di

import com.fenvevo.base.analytics.observability.exporters.otel.OtelAppConfigurator
import com.fenvevo.base.analytics.observability.exporters.otel.OtelConfigurator
import com.fenvevo.base.analytics.observability.exporters.otel.OtelNetworkAttributesMapper
import com.fenvevo.base.analytics.observability.exporters.otel.OtelNetworkAttributesMapperImpl
import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory
import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactoryImpl
import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController
import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanControllerImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import io.opentelemetry.sdk.OpenTelemetrySdk
import javax.inject.Singleton

@Module
interface HiltOpenTelemetryModule {

    companion object {

        /**
         * The SDK comes from the configurator's otelSDK property. Singleton scope means that
         * property is read once per component and the same SDK instance is shared.
         */
        @Singleton
        @Provides
        fun provideTelemetrySDK(
            otelAppConfigurator: OtelAppConfigurator,
        ): OpenTelemetrySdk {
            return otelAppConfigurator.otelSDK
        }
    }

    /**
     * Singleton scope here keeps a single shared factory. The unscoped bindings below follow
     * whatever scope their implementation classes declare.
     */
    @Singleton
    @Binds
    fun bindOtelOkHttp(otelOkhttpInterceptorFactory: OtelOkhttpFactoryImpl): OtelOkhttpFactory

    /**
     * The configurator that supplies the SDK above is also exposed through the OtelConfigurator
     * interface.
     */
    @Binds
    fun bindOtelConfiguration(otelAppConfigurator: OtelAppConfigurator): OtelConfigurator

    @Binds
    fun bindOtelNetworkAttributesMapper(otelNetworkAttributesMapper: OtelNetworkAttributesMapperImpl): OtelNetworkAttributesMapper

    @Binds
    fun bindNetworkTracingSpanController(
        networkTracingSpanController: NetworkTracingSpanControllerImpl
    ): NetworkTracingSpanController
}
