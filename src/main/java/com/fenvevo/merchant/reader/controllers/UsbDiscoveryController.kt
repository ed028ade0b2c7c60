/*
 * Finds the attached USB device, checks that it is a Solo reader and then runs a permission check.
 * Each outcome is posted as an event on the event bus. discover() refreshes the cached device,
 * then either posts a failure reason at once or launches the permission check on an IO coroutine.
 * The result arrives later as UsbConnectionEvent or UsbConnectionFailedEvent, so callers must
 * listen on the bus and not rely on discover() returning.
 */
package com.fenvevo.merchant.reader.controllers

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.base.common.eventbus.EventBusWrapper
import com.fenvevo.merchant.reader.events.UsbConnectionEvent
import com.fenvevo.merchant.reader.events.UsbConnectionFailedEvent
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier
import com.fenvevo.merchant.reader.plugandplay.CheckUsbPermissions
import com.fenvevo.merchant.reader.util.ReaderOSUtils

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import logging.Logger2

open class UsbDiscoveryController @Inject constructor(
    private val context: Context,
    private val usbManager: UsbManager,
    private val eventBusWrapper: EventBusWrapper,
    private val readerOsUtils: ReaderOSUtils,
    private val soloUsbIdentifier: SoloUsbIdentifier,
    private val checkUsbPermissionsUseCase: CheckUsbPermissions,
    dispatcherProvider: CoroutinesDispatcherProvider,
) {
    /**
     * The device is read once at construction and replaced by discover() and by each
     * isPermissionGranted read; it is null when nothing is attached.
     */
    var device: UsbDevice? = readerOsUtils.retrieveConnectedUsbDevice(context)

    /**
     * SupervisorJob stops one failed permission check from cancelling the scope, so later
     * discover() calls can still launch.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.io)

    private fun handleUsbPermission() {
        // Copying to a local gives the coroutine one stable non-null device; when the device is
        // null, nothing is posted.
        val device = device ?: return
        coroutineScope.launch {
            val isPermissionGranted = checkUsbPermissionsUseCase(device)
            if (isPermissionGranted) {
                eventBusWrapper.postEvent(UsbConnectionEvent())
            } else {
                eventBusWrapper.postEvent(
                    UsbConnectionFailedEvent(UsbConnectionFailedEvent.Reason.PERMISSION_DENIED)
                )
            }
        }
    }

    fun discover() {
        device = readerOsUtils.retrieveConnectedUsbDevice(context)

        // Order matters: first no USB device at all, then a device that is not eligible, and only
        // after that the permission check.
        when {
            !soloUsbIdentifier.isAnyUsbDeviceConnected -> {
                eventBusWrapper.postEvent(
                    UsbConnectionFailedEvent(UsbConnectionFailedEvent.Reason.NO_USB_DEVICE)
                )
            }

            !soloUsbIdentifier.isEligibleToConnect -> {
                Logger2.log("UsbDevice plugged in is not Solo")
                eventBusWrapper.postEvent(
                    UsbConnectionFailedEvent(UsbConnectionFailedEvent.Reason.NO_SOLO_USB_DEVICE)
                )
            }

            else -> {
                handleUsbPermission()
            }
        }
    }

    val isPermissionGranted: Boolean
        get() {
            // Returns false without refreshing device when nothing is attached.
            if (!soloUsbIdentifier.isAnyUsbDeviceConnected) return false
            // Refreshed before asking UsbManager, so the answer reflects the current attachment
            // rather than the last discover().
            device = readerOsUtils.retrieveConnectedUsbDevice(context)
            return usbManager.hasPermission(device)
        }
}
