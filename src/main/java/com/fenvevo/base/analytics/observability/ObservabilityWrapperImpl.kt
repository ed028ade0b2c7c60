/*
 * Sets up the observability library only when remote configuration enables it. It passes the
 * injected modifiers and a list of exporters: console, Crashlytics, Pythia and, when allowed,
 * OpenTelemetry spans. Internal builds are marked as test environments, both for the library setup
 * and for Pythia.
 */
package com.fenvevo.base.analytics.observability

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.analytics.model.AppConfiguration
import com.fenvevo.observabilitylib.ObservabilityFactory
import com.fenvevo.observabilitylib.core.exporter.Exporter
import com.fenvevo.observabilitylib.core.exporter.tools.ConsoleExporter
import com.fenvevo.observabilitylib.core.modifier.Modifier
import com.fenvevo.observabilitylib.instrumentation.span.OtelSpanExporter
import com.fenvevo.observabilitylib.monitoring.pythia.PythiaExporter
import com.fenvevo.observablib.crashreporting.exception.CrashlyticsExporter
import io.opentelemetry.sdk.OpenTelemetrySdk
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Implementation for [ObservabilityWrapper].
 */
@Singleton
internal class ObservabilityWrapperImpl @Inject constructor(
    private val remoteConfig: RemoteConfig,
    private val appConfiguration: AppConfiguration,
    private val openTelemetrySdk: OpenTelemetrySdk?,
    private val context: Context,
    private val modifiers: Set<@JvmSuppressWildcards Modifier>,
) : ObservabilityWrapper {

    override fun init() {
        // When this flag is off, no exporters are built and init has no effect. Each call made
        // while the flag is on repeats the setup.
        if (remoteConfig.boolForIdentifier("observabilitykit_enabled")) {
            ObservabilityFactory.setUp(
                modifiers.toList(),
                observabilityLibExporters(),
                isTestEnvironment = appConfiguration.isInternalBuild,
            )
        }
    }

    /**
     * The list is built fresh on every call, and PythiaExporter.createAndStart is invoked while
     * building it. The last entry may be null, which the List<Exporter?> return type allows.
     */
    private fun observabilityLibExporters(): List<Exporter?> {
        return listOf(
            ConsoleExporter(),
            CrashlyticsExporter(FirebaseCrashlytics.getInstance()),
            PythiaExporter.createAndStart(
                context = context,
                isTestEnvironment = appConfiguration.isInternalBuild,
            ),
            if (remoteConfig.boolForIdentifier("open_telemetry_enabled") &&
                openTelemetrySdk != null
            ) {
                // This branch runs only when the remote flag is on and an SDK was injected;
                // otherwise that slot in the list is null. The tracer is requested with a fixed
                // instrumentation name and version.
                val tracer = openTelemetrySdk.getTracer(
                    "merchant-app", "1.0.0"
                )
                OtelSpanExporter(tracer)
            } else {
                null
            },
        )
    }
}
