/*
 * Brings up the USB cable transport: opens the first attached device, chooses a vendor-specific
 * interface and its endpoints, and claims it. If no device, interface or claim is available, it
 * disconnects and reports a fatal error. After a 500 ms pause it marks the transport connected,
 * signals readiness, and launches readUsb on scope, which feeds bytes into the cacheManager
 * created here.
 */
package app.transport

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import app.camera2.CaptureResultHolder
import app.collections.CollectionUtils
import app.dispatch.DispatchListener
import app.logging.Logger2
import com.fenvevo.reader.core.pinplus.transport.UsbCableTransport
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.nio.ByteBuffer
import java.util.Objects

suspend fun UsbCableTransport.initUsb() {
    val checkedDevice: Boolean
    val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
    // cacheManager must exist before readUsb starts, since every received chunk is appended to it.
    cacheManager = CaptureResultHolder(DispatchListener(this, 17))
    val deviceList = usbManager.deviceList
    if (deviceList.isEmpty()) {
        Logger2.debug("No USB devices found")
        Logger2.debug("onCommunicationFailed()")
        disconnect()
        listener.onFatalTransportError()
        checkedDevice = false
    } else {
        // Only the first device in the manager's map is tried, even if several are attached.
        val usbDevice = CollectionUtils.first(deviceList.values) as UsbDevice
        Objects.toString(usbDevice)
        var claimResult: Boolean? = null
        var usbInt: UsbInterface? = null
        val interfaceCount = usbDevice.interfaceCount
        // The last vendor-specific (class 255) interface wins; its endpoint directions decide read/write
        var i = 0
        while (i < interfaceCount) {
            val usbInd = usbDevice.getInterface(i)
            if (usbInd.interfaceClass == 255) {
                usbInt = usbInd
                usbInt.toString()
                val endpoint = usbInt.getEndpoint(0)
                // Direction 128 is USB_DIR_IN: if endpoint 0 reads toward the host it becomes the
                // read endpoint and endpoint 1 the write one, otherwise the roles swap.
                if (endpoint != null && endpoint.direction == 128) {
                    writeEndpoint = usbInt.getEndpoint(1)
                    readEndpoint = usbInt.getEndpoint(0)
                } else {
                    writeEndpoint = usbInt.getEndpoint(0)
                    readEndpoint = usbInt.getEndpoint(1)
                }
            }
            i++
        }
        usbInterface = usbInt
        if (usbInt != null) {
            val deviceConnection = usbManager.openDevice(usbDevice)
            if (deviceConnection != null) {
                // The connection is stored before claiming, so it is kept even when the claim
                // fails; force true detaches any kernel driver holding the interface.
                claim@ run { this@initUsb.connection = deviceConnection; claimResult = deviceConnection.claimInterface(usbInt, true) }
            } else {
                claimResult = false
            }
        }
        // claimResult stays null when no class-255 interface exists, so that case also counts as a
        // failure.
        checkedDevice = claimResult == true
        if (!checkedDevice) {
            Logger2.debug("Failed to claim USB interface")
            Logger2.debug("onCommunicationFailed()")
            disconnect()
            listener.onFatalTransportError()
        }

    }
    if (!checkedDevice) {
        return
    }
    delay(500)
    try {
        // connected is set before the read loop launches, because readUsb returns as soon as it
        // sees connected false.
        connected = true
        listener.onTransportReady()
        val readDataBuffer = ByteBuffer.allocate(4096)
        scope.launch {
            readUsb(readDataBuffer)
        }
    } catch (e: IllegalStateException) {
        Logger2.error("onTransportReady() failed", e)
        val usbCode = UsbCableTransport.usbCode
        Logger2.debug("onCommunicationFailed()")
        disconnect()
        listener.onFatalTransportError()
    }
}
