/*
 * Reacts to USB attach and detach events for the reader, guarded by two feature flags and the
 * register-app config. startSoloUsbConnection checks eligibility, then on a background scope asks
 * for USB permission, connects the reader and shows a success or failure toast.
 * handleSoloUsbDisconnection only shows a disconnected toast. Both launch on one IO scope owned by
 * the controller.
 */
package com.fenvevo.merchant.reader.plugandplay

import android.hardware.usb.UsbDevice
import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.featureflag.FeatureUtils
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class UsbPlugAndPlayController @Inject constructor(
    private val featureUtils: FeatureUtils,
    private val configProvider: ConfigProvider,
    private val soloUsbIdentifier: SoloUsbIdentifier,
    private val toastHelper: UsbPlugAndPlayToastHelper,
    private val connectUSBCardReaderUseCase: ConnectUSBCardReaderUseCase,
    private val checkUsbPermissionsUseCase: CheckUsbPermissionsUseCase,
    private val dispatcherProvider: CoroutinesDispatcherProvider
) : UsbPlugAndPlay {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope or its other jobs; work
     * starts on the IO dispatcher and the toast helper switches to main itself.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.io)

    private fun isSoloPlugAndPlayEnabled(): Boolean {
        val isPlugAndPlayEnabled = featureUtils.isFeatureEnabled("Solo Plug and Play")
        val isSoloOverUsbEnabled = featureUtils.isFeatureEnabled("Solo over USB")
        val isRegisterApp = configProvider.isRegisterApp
        // All three must hold; if either flag is off or the app is not a register app, both
        // handlers return without doing anything.
        return isPlugAndPlayEnabled && isSoloOverUsbEnabled && isRegisterApp
    }

    private suspend fun showUserNotification(result: Result<String>) {
        // Only success versus failure matters here; the String carried by the Result is not used.
        val connectionState = if (result.isFailure) {
            UsbPlugAndPlayToastHelper.ConnectionState.USB_CONNECTION_FAILED
        } else {
            UsbPlugAndPlayToastHelper.ConnectionState.USB_CONNECTION_SUCCESSFUL
        }
        toastHelper.showToast(connectionState)
    }

    override fun handleSoloUsbDisconnection(usbDevice: UsbDevice) {
        if (!isSoloPlugAndPlayEnabled()) return

        coroutineScope.launch {
            toastHelper.showToast(UsbPlugAndPlayToastHelper.ConnectionState.USB_DISCONNECTED)
        }
    }

    override fun isSolo(usbDevice: UsbDevice): Boolean {
        return soloUsbIdentifier.isSoloVendorAndProductId(usbDevice)
    }

    override fun startSoloUsbConnection(usbDevice: UsbDevice) {
        usbDevice.toString()
        if (!isSoloPlugAndPlayEnabled()) return
        // Even with the flags on, the identifier can still refuse the connection, and nothing is
        // launched.
        if (!soloUsbIdentifier.isEligibleToConnect()) {
            return
        }

        coroutineScope.launch {
            val hasUsbPermission = checkUsbPermissionsUseCase(usbDevice)
            // Without permission the launch ends silently: no connection attempt and no toast.
            if (!hasUsbPermission) return@launch

            val result = connectUSBCardReaderUseCase()
            showUserNotification(result)
        }
    }
}
