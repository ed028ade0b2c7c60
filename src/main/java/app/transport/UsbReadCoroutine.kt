/*
 * Polls the bulk read endpoint, passing each received chunk to cacheManager, and hands device
 * removal to detachUsb on the main dispatcher.
 */
package app.transport

import android.content.Context
import android.hardware.usb.UsbManager
import app.logging.Logger2
import com.fenvevo.reader.core.pinplus.transport.UsbCableTransport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.ByteBuffer

// Polls the read endpoint until the transport stops or the device is unplugged
suspend fun UsbCableTransport.readUsb(readBuffer: ByteBuffer) {
    while (true) {
        if (!connected) {
            return
        }
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        // An empty device list leads to detach, whereas connected turning false ends the loop
        // silently.
        if (usbManager.deviceList.isEmpty()) break
        val i = connection?.bulkTransfer(
            readEndpoint, readBuffer.array(), readBuffer.array().size, 50
        ) ?: 0
        if (i > 0) {
            val responseData = ByteArray(i)
            // Copies the first i bytes, then clear resets the position for the next transfer.
            readBuffer[responseData, 0, i]
            readBuffer.clear()
            cacheManager.append(responseData)
        }
    }
    Logger2.warn("USB device plugged out!")
    withContext(Dispatchers.Main) {
        detachUsb()
    }
}
