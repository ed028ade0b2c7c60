/*
 * Collects the reader's replies to a batch of requests for one PinPlusReaderDevice. Each onResult
 * wraps the raw bytes in a ReaderResponse and appends it. Once the number of responses equals the
 * number of requests, the whole list goes to the device's listener through onProcessedMessage.
 * onError instead passes the error code and the responses gathered so far to the device.
 */
package app.reader;

import com.fenvevo.reader.core.Devices.PinPlusReaderDevice;
import com.fenvevo.reader.core.model.ReaderResponse;

import app.reader.model.ReaderErrorCode;
import app.codec2.HexCodec;
import app.reader.session.ReaderCommandCallback;

import java.util.ArrayList;

public final class PinPlusMessageCallback extends ReaderCommandCallback {
    public final PinPlusReaderDevice device;
    public final ArrayList requests;
    public final ArrayList responses;

    public PinPlusMessageCallback(
        PinPlusReaderDevice device, ArrayList requests
    ) {
        // Owned by this callback and passed by reference both to the listener and to the device on
        // error.
        this.responses = new ArrayList<>();
        this.device = device;
        this.requests = requests;
    }

    @Override
    public final void onError(ReaderErrorCode errorCode) {
        this.device.e(errorCode, this.responses);
    }

    @Override
    public final void onResult(byte[] bs) {
        PinPlusReaderDevice device = this.device;
        HexCodec.encodeHex(bs);
        device.f.a();
        ReaderResponse response = new ReaderResponse(bs, null);
        ArrayList responses = this.responses;
        responses.add(response);
        // Fires only when the counts match exactly. Replies beyond the request count are still
        // stored but never delivered again.
        if (responses.size() == this.requests.size()) {
            responses.size();
            // The listener is read at delivery time. If it is null by then, for example after
            // stop, the finished batch is not delivered.
            if (device.listener != null) {
                device.listener.onProcessedMessage(
                    device,
                    responses
                );
            }
        }
    }
}
