/*
 * Lists every object the host app's Hilt singleton graph lends to the reader's app-side Dagger
 * component. Because ReaderAppSingletonComponent names this interface as a component dependency,
 * Dagger turns each accessor's return type into a binding inside that component. DaggerHandler
 * obtains the implementation through EarlyEntryPoints.get and passes it to the component factory,
 * so the Hilt graph must exist before the reader component is built. Objects reached this way
 * belong to the Hilt graph, not the reader component, so their lifetime follows the scope of their
 * Hilt binding.
 */
package com.fenvevo.merchant.reader.di.dagger

import experiments.OptimizelyAnalyticsClient

import android.content.Context
import android.content.SharedPreferences
import android.hardware.usb.UsbManager

import com.google.gson.Gson
import com.nostra13.universalimageloader.core.ImageLoader
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.analytics.observability.FirebaseWrapper
import com.fenvevo.base.common.affiliate.AffiliateHelper
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.config.LoginStateProvider
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.base.common.eventbus.EventBusWrapper
import com.fenvevo.base.common.location.LocationManager
import com.fenvevo.base.common.permission.PermissionUtils
import com.fenvevo.base.common.token.AccessTokenChecker
import com.fenvevo.base.common.token.ExpiredTokenHandler
import com.fenvevo.merchant.reader.TipOnCardReaderHelper
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.controllers.CardReaderBTSmartDiscoveryController
import com.fenvevo.merchant.reader.controllers.CardReaderPaymentFlowController
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController
import com.fenvevo.merchant.reader.controllers.EmvCardReaderController
import com.fenvevo.merchant.reader.controllers.PaymentController
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper
import com.fenvevo.merchant.reader.helpers.CardReaderHelper
import com.fenvevo.merchant.reader.helpers.CardReaderMetricsHelper
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.identitylib.observability.IdentityObservabilityLogger
import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracker
import com.fenvevo.merchant.reader.identitylib.observability.RegisterSerialNumberTracking
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcReaderClient
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.AffiliateModel
import com.fenvevo.merchant.reader.models.OrderModel
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi
import com.fenvevo.merchant.reader.network.rpcReaderManager
import com.fenvevo.merchant.reader.paymentinitiation.CancelConsentUnauthenticatedUseCase
import com.fenvevo.merchant.reader.plugandplay.CheckUsbPermissions
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract
import com.fenvevo.merchant.reader.troubleshooting.model.BtTroubleshootingModel
import com.fenvevo.migration.MigrationTrialHelper
import com.fenvevo.print.contract.ReceiptPrintingHelperApi
import com.fenvevo.print.contract.helper.FailureReasonStringMapper
import com.fenvevo.receipts.core.ReceiptsService
import com.fenvevo.txresult.api.TxResultApi
import com.fenvevo.txresult.api.autoreceipt.AutoReceiptFeatureFlag

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import okhttp3.OkHttpClient

import authcore.AuthEnvironment
import authcore.InvalidTokenHandler

import auth.AuthProvider

import experiments.Optimizely
import experiments.OptimizelyRemoteConfig

import tokens.TokenProvider

/**
 * Installed in SingletonComponent, so the application-level Hilt component implements these
 * methods and each returns whatever that component binds for the type.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ReaderEntryPoint {

    /**
     * Dagger matches these accessors by return type and qualifier, not by method name, so the
     * names here can differ from the types without effect.
     */
    fun tipOnCardReaderHelper(): TipOnCardReaderHelper

    /**
     * Unqualified Context; it does not clash with the app component's own Context, which is bound
     * under the "readerAppContext" name.
     */
    fun context(): Context
    fun receiptPrinterInterface(): ReceiptPrintingHelperApi
    fun failureReasonStringMapper(): FailureReasonStringMapper
    fun loginMigrationTrialHelper(): MigrationTrialHelper
    fun optimizely(): Optimizely
    fun jsonRpcReaderClient(): JsonRpcReaderClient
    fun emvCardReaderController(): EmvCardReaderController
    fun cardReaderBtSmartDiscoveryController(): CardReaderBTSmartDiscoveryController
    fun expiredTokenHandler(): ExpiredTokenHandler
    /**
     * The return type is the class rpcReaderManager imported from the network package, used as it
     * is named.
     */
    fun rpcReaderManager(): rpcReaderManager
    fun readerCoreManager(): ReaderCoreManager
    fun paymentController(): PaymentController
    fun bluetoothStateChangeHelper(): BluetoothStateChangeHelper
    fun orderModel(): OrderModel
    fun readerConfigurationModel(): ReaderConfigurationModel
    fun cardReaderMetricsHelper(): CardReaderMetricsHelper
    fun analytics(): Analytics
    fun affiliateHelper(): AffiliateHelper
    fun affiliateModel(): AffiliateModel
    fun identityPreferencesManager(): IdentityPreferencesManager
    fun identityModel(): IdentityModel
    fun identityObservabilityLogger(): IdentityObservabilityLogger
    fun loginFlowTracker(): LoginFlowTracker
    fun registerSerialNumberTracking(): RegisterSerialNumberTracking
    fun optimizelyRemoteConfig(): OptimizelyRemoteConfig
    fun optimizelyAnalytics(): OptimizelyAnalyticsClient
    fun firebaseWrapper(): FirebaseWrapper
    fun cardReaderPaymentFlowController(): CardReaderPaymentFlowController
    fun readerPreferencesManager(): ReaderPreferencesManager
    fun locationManager(): LocationManager
    fun remoteConfig(): RemoteConfig
    fun environmentHandler(): EnvironmentHandler
    fun usbManager(): UsbManager
    fun gson(): Gson
    /**
     * Exposes the single unqualified SharedPreferences binding from the Hilt graph; a qualified
     * one would need the same qualifier on this method.
     */
    fun sharedPreferences(): SharedPreferences
    fun invalidTokenHandler(): InvalidTokenHandler
    fun checkUsbPermissions(): CheckUsbPermissions
    fun cardReaderHelper(): CardReaderHelper
    fun permissionUtils(): PermissionUtils
    fun receiptsService(): ReceiptsService
    fun imageLoader(): ImageLoader
    /**
     * Written with its package prefix, but it is the same tokens.TokenProvider type that is
     * imported above.
     */
    fun tokenProvider(): tokens.TokenProvider
    fun authEnvironment(): AuthEnvironment
    /**
     * Same type as the imported auth.AuthProvider; the method name authRequestProvider has no
     * bearing on which binding is used.
     */
    fun authRequestProvider(): auth.AuthProvider
    fun cardReaderSetupController(): CardReaderSetupController
    /**
     * Returns the contract interface, so the reader component can inject the presenter without
     * knowing which class Hilt binds to it.
     */
    fun btTroubleshootingPresenter(): BtTroubleshootingContract.Presenter
    fun btTroubleshootingModel(): BtTroubleshootingModel
    fun readerQualityIndicatorEventHandler(): ReaderQualityIndicatorEventHandler
    fun loginStateProvider(): LoginStateProvider
    fun accessTokenCheck(): AccessTokenChecker
    fun loginIntentProvider(): LoginIntentProvider
    fun readerObservabilityAdapter(): ReaderObservabilityAdapterApi
    fun okHttpClient(): OkHttpClient
    /**
     * Returns EventBusWrapper itself, not a provider, despite the method name.
     */
    fun eventBusWrapperProvider(): EventBusWrapper
    fun configProvider(): ConfigProvider
    fun deviceInformation(): DeviceInformation
    fun txResultApi(): TxResultApi
    fun autoReceiptFeatureFlag(): AutoReceiptFeatureFlag
    fun cancelConsentUnauthenticatedUseCase(): CancelConsentUnauthenticatedUseCase
    /**
     * Adding an accessor here is what makes another Hilt binding injectable in the app component;
     * removing one breaks, at compile time, every injection site there that needs that type.
     */
    fun userDetailProvider(): UserDetailsProvider
}
