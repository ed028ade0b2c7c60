/*
 * Handles cable removal by disconnecting, then telling the listener the transport is gone.
 */
package app.transport

import app.logging.Logger2
import com.fenvevo.reader.core.pinplus.transport.UsbCableTransport

suspend fun UsbCableTransport.detachUsb() {
    val usbCode = UsbCableTransport.usbCode
    Logger2.debug("onCableDetached()")
    disconnect()
    listener.onTransportDisconnected()
}
