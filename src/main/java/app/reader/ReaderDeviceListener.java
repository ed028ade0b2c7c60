/*
 * Callbacks through which a ReaderDevice reports lifecycle changes, errors and reader replies to
 * its owner. All methods except onTipResponseReceived and onDeviceInfoError pass the device that
 * raised the event.
 */
package app.reader;

import com.fenvevo.reader.core.model.ReaderResponse;
import com.fenvevo.reader.core.pinplus.model.EnterTipResponse;

import app.reader.model.DeviceInfoErrorCode;
import app.reader.model.ReaderErrorDetails;
import result.ProtocolException2;

import java.util.List;

public interface ReaderDeviceListener {

    void onStarted(ReaderDevice readerDevice);

    void onStopped(ReaderDevice readerDevice);

    void onReady(ReaderDevice readerDevice);

    /**
     * The list is a raw List, so the signature does not fix its element type.
     */
    void onError(ReaderDevice readerDevice, List protocolExceptions2, ReaderErrorDetails readerErrorDetails);

    void onDisplayTextPleaseWait(ReaderDevice readerDevice);

    void onTipResponseReceived(EnterTipResponse enterTipResponse);

    /**
     * Takes a single ProtocolException2, whatever its parameter name says.
     */
    void onDeviceInfoError(ProtocolException2 protocolException2ArrayList, DeviceInfoErrorCode deviceInfoErrorCode);

    void onDeviceInfoReceived(ReaderDevice readerDevice);

    void onPrepareFileLoadResult(ReaderDevice readerDevice);

    void onLoadFileResult(ReaderDevice readerDevice);

    void onEnteredProtectedMode(ReaderDevice readerDevice, ReaderResponse readerResponse);

    void onWaitingForCardResultPinPlus(ReaderDevice readerDevice, ReaderResponse readerResponse);

    void onCardStatusResult(ReaderDevice readerDevice, ReaderResponse readerResponse);

    /**
     * PinPlusMessageCallback calls this once its response count equals its request count, passing
     * the list of ReaderResponse objects.
     */
    void onProcessedMessage(ReaderDevice readerDevice, List cardResponse);
}
