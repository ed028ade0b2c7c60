/*
 * Declares the standalone SDK singleton component, which builds the reader's dependencies from an
 * explicit module list instead of reaching into a host app's Hilt graph. Its factory takes only a
 * Context, and since it extends ReaderComponent, DaggerHandler installs it exactly as it installs
 * the app component.
 */
package com.fenvevo.merchant.reader.di.dagger

import sdkmodule.SdkSingletonModule

import android.content.Context

import com.fenvevo.base.common.di.HiltBaseCommonConfigurationModule
import com.fenvevo.base.common.di.HiltBaseCommonEventBusModule
import com.fenvevo.base.common.di.HiltBaseCommonModule
import com.fenvevo.base.common.di.HiltBaseSerializationModule
import com.fenvevo.base.network.di.HiltBaseNetworkModule
import com.fenvevo.merchant.reader.di.dagger.modules.DaggerNotificationCompatibilitySDKModule
import com.fenvevo.merchant.reader.di.dagger.modules.DaggerSDKSingletonModule
import com.fenvevo.merchant.reader.di.dagger.modules.stubs.DaggerSDKAnalyticsStubModule
import com.fenvevo.merchant.reader.di.dagger.modules.stubs.DaggerSDKIdentityStubModule
import com.fenvevo.merchant.reader.di.dagger.modules.stubs.DaggerSDKPrintStubModule
import com.fenvevo.merchant.reader.di.hilt.HiltReaderDependenciesModule
import com.fenvevo.merchant.reader.di.hilt.HiltReaderDependenciesSingletonModule
import com.fenvevo.merchant.reader.di.hilt.HiltReaderMobileDeviceModule
import com.fenvevo.merchant.reader.di.hilt.HiltReaderReceiptModule
import com.fenvevo.merchant.reader.identitylib.authlogin.di.HiltIdentityAuthEnvironmentModule
import com.fenvevo.merchant.reader.identitylib.authlogin.di.HiltIdentityLibAuthTokenModule

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        HiltBaseCommonModule::class,
        HiltBaseCommonConfigurationModule::class,
        HiltBaseCommonEventBusModule::class,
        HiltBaseNetworkModule::class,
        HiltBaseSerializationModule::class,

        DaggerSDKIdentityStubModule::class,
        DaggerSDKAnalyticsStubModule::class,
        DaggerSDKPrintStubModule::class,

        DaggerSDKSingletonModule::class,
        DaggerNotificationCompatibilitySDKModule::class,

        HiltReaderReceiptModule::class,
        HiltReaderMobileDeviceModule::class,
        HiltReaderDependenciesSingletonModule::class,
        HiltReaderDependenciesModule::class,
        SdkSingletonModule::class,
        HiltIdentityLibAuthTokenModule::class,
        HiltIdentityAuthEnvironmentModule::class,
    ],
)
interface ReaderSDKSingletonComponent : ReaderComponent {
    @Component.Factory
    interface Factory {
        /**
         * Bound without a qualifier, unlike the app component's "readerAppContext" context, so
         * modules here inject a plain Context; DaggerHandler passes the application context.
         */
        fun create(
            @BindsInstance context: Context,
        ): ReaderSDKSingletonComponent
    }
}
