/*
 * Drives one reader connection. The transport reports frames, readiness, sleep and failures
 * through the TransportListener callbacks, and the session checks sequence numbers, moves
 * SessionState forward, and hands each result either to responseCallback or to the device. Timeout
 * tasks and follow-up runnables are posted on a main-looper Handler, so they run on the main
 * thread. A sender waiting on responseLatch is woken through releaseLatch when a response arrives,
 * the transport becomes ready, communication fails, or the reader rejects a request. The last
 * session constructed is kept in sInstance until shutdown clears it.
 */
package app.reader.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.codec2.HexCodec;
import app.reader.ReaderDevice;
import app.transport.ReaderTransport;
import app.transport.TransportListener;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.reader.core.CardReaderManager;
import com.fenvevo.reader.core.Devices.PinPlusReaderDevice;
import com.fenvevo.reader.core.model.ReaderParameters;
import com.fenvevo.reader.core.pinplus.ReaderQualityIndicatorCollector;
import device.CardReaderListener;
import device.DeviceTypeUtils;
import logging.Logger2;
import model.ReaderErrorCode;
import pinplus.FrameUtils;
import pinplus.PinPlusConstants;
import result.BaseMessage;
import result.ProtocolException2;
import result.SequenceHolder;
import tasks.MessageRunnable;

import j$.util.Objects;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

public final class ReaderSession implements TransportListener {
    /**
     * Base timeout that calculateTimeout adds to its allowance of 50 per payload byte.
     */
    private static final int ACCEPTANCE_TIMEOUT_REQUEST = 2500;
    /**
     * Cap that calculateTimeout applies to readers of type CAPPED_TIMEOUT_READER.
     */
    private static final long MAX_TIMEOUT_TAPPING = 5000;
    public static ReaderSession sInstance;
    public final EventBus eventBus;
    public final Handler handler;
    /**
     * Not assigned in this class; it must be set before any path reaches releaseLatch, which
     * counts it down.
     */
    public CountDownLatch responseLatch;
    public SessionState state;
    public final CardReaderManager cardReaderManager;
    public final Context context;
    /**
     * Assigned from outside this class; shutdown closes it, so it must be set before shutdown
     * runs.
     */
    public ReaderTransport connection;
    /**
     * Receiver of the current exchange; most paths clear it after delivering a result or error, so
     * a later frame is logged as unexpected instead of being delivered twice.
     */
    public TextCallbackStub responseCallback;
    public final ReaderQualityIndicatorCollector qualityIndicatorCollector;
    public final RemoteConfig remoteConfig;
    /**
     * Delay used to reschedule responseTimeoutTask after an acknowledgement or a status request.
     */
    public int retryDelay;
    /**
     * Expected sequence number on ordinary frames; protectedSequenceNumber is the one expected on
     * protected acknowledgements and is copied from the last plain acknowledgement.
     */
    public int sequenceNumber;
    public int protectedSequenceNumber;
    /**
     * The three timeout tasks share this session and differ only by the int passed in; each is
     * scheduled and cancelled by its own Handler calls below.
     */
    public final SessionTimeoutTask sequenceTimeoutTask = new SessionTimeoutTask(this, 1);
    public final SessionTimeoutTask responseTimeoutTask = new SessionTimeoutTask(this, 3);
    public final SessionTimeoutTask initTimeoutTask = new SessionTimeoutTask(this, 2);
    public final ReaderParameters readerParameters;
    public byte[] pendingPayload;
    /**
     * The methods here cast this to PinPlusReaderDevice, so it must be one.
     */
    public final SessionCallbacks device;

    public ReaderSession(Context context, ReaderParameters params, SessionCallbacks device, RemoteConfig remoteConfig, CardReaderManager cardReaderManager) {
        SessionState notReady = SessionState.NOT_READY;
        notReady.verify();
        this.state = SessionState.NOT_READY;
        // Keeps the application context so a shorter-lived caller context is not retained.
        this.context = context.getApplicationContext();
        // Every timeout and task this session posts runs on the main thread through this handler.
        this.handler = new Handler(Looper.getMainLooper());
        // The most recently constructed session replaces any earlier one in sInstance.
        sInstance = this;
        this.readerParameters = params;
        this.cardReaderManager = cardReaderManager;
        EventBus bus = cardReaderManager.eventBus;
        this.eventBus = bus;
        // The collector posts to the same bus as the manager.
        this.qualityIndicatorCollector = new ReaderQualityIndicatorCollector(bus);
        this.device = device;
        this.remoteConfig = remoteConfig;
    }

    /**
     * Allows 50 per byte plus ACCEPTANCE_TIMEOUT_REQUEST; null data gives 0. Example: 60 bytes
     * give 3000 + 2500 = 5500, cut to 5000 only when the remote flag capped_reader_timeout is
     * false and deviceType equals CAPPED_TIMEOUT_READER.
     */
    public final long calculateTimeout(byte[] data) {
        if (data == null) {
            return 0L;
        }
        long timeout = (data.length * 50) + ACCEPTANCE_TIMEOUT_REQUEST;
        if (!this.remoteConfig.boolForIdentifier("capped_reader_timeout")) {
            UUID type = this.readerParameters.deviceType;
            if ((PinPlusConstants.CAPPED_TIMEOUT_READER.equals(type)) && timeout > MAX_TIMEOUT_TAPPING) {
                return MAX_TIMEOUT_TAPPING;
            }
        }
        return timeout;
    }

    /**
     * Moves to IDLE before reporting so that handleFatalError skips its NOT_READY and STOPPED
     * early returns and delivers TRANSMISSION_ERROR. The latch is released last, so the waiting
     * sender wakes with the error already delivered.
     */
    public final void onCommunicationFailed(CommunicationException exception) {
        Logger2.log("handleCommunicationFailedException() " + exception.getMessage());
        SessionState idle = SessionState.IDLE;
        idle.verify();
        setState(SessionState.IDLE);
        handleFatalError(ReaderErrorCode.TRANSMISSION_ERROR);
        releaseLatch();
    }

    /**
     * Runs on an unparsable or unexpected frame: the current state picks the next one, and if that
     * throws CommunicationException the exchange fails as a transmission error. The
     * invalid-message count rises in both cases.
     */
    public final void advanceState() {
        try {
            setState(this.state.onInvalidMessage());
        } catch (CommunicationException e) {
            onCommunicationFailed(e);
        }
        ReaderQualityIndicatorCollector collector = this.qualityIndicatorCollector;
        ReaderListener listener = collector.listener;
        if (listener != null) {
            listener.invalidMessageCount = listener.invalidMessageCount + 1;
        }
    }

    @Override
    public final void cancelInitTimeout() {
        this.handler.removeCallbacks(this.initTimeoutTask);
    }

    /**
     * Ends a normal exchange. It stops the response timeout, advances the state and posts a
     * quality report on the main thread. It then passes the frame without its first byte and last
     * three bytes to responseCallback and clears the callback. Example: a 10-byte frame yields
     * bytes 1 to 6. The finally block wakes the waiting sender even if the callback throws.
     */
    public final void handleResponse(byte[] data) {
        this.handler.removeCallbacks(this.responseTimeoutTask);
        setState(this.state.onResponseReceived());
        ReaderQualityIndicatorCollector collector = this.qualityIndicatorCollector;
        QualityReport validator = collector.buildReport(data);
        new Handler(Looper.getMainLooper()).post(new PrinterServiceProxy(collector, validator, data));
        try {
            if (this.responseCallback != null) {
                HexCodec.toHex(data);
                TextCallbackStub apiMethod = this.responseCallback;
                byte[] strippedData = new byte[data.length - 4];
                System.arraycopy(data, 1, strippedData, 0, strippedData.length);
                apiMethod.onResult(strippedData);
                this.responseCallback = null;
            } else {
                Logger2.log("Unexpected response received: " + (data == null ? "No Data" : HexCodec.encodeHex(data)));
            }
        } finally {
            releaseLatch();
        }
    }

    /**
     * Takes byte 2 of the payload as a sequence and posts it, with the int 6, as a MessageRunnable
     * on the main thread; payloads shorter than 3 bytes are dropped without notice.
     */
    public final void handleStatusMessage(BaseMessage message) {
        int sequenceNumber;
        try {
            if (message.payload == null || message.payload.length < 3) {
                throw new IllegalArgumentException("Payload is too short" + HexCodec.toHex(message.payload));
            }
            // byte 2 read as an unsigned value
            sequenceNumber = message.payload[2];
            // Example: a byte of -1 gives -1 & 0x80 = 128, so the value becomes 127 + 128 = 255.
            if ((sequenceNumber & 0x80) == 128) {
                sequenceNumber = (sequenceNumber & 0x7f) + 128;
            }
        } catch (IllegalArgumentException e) {
            return;
        }
        SequenceHolder validator = new SequenceHolder();
        validator.sequence = sequenceNumber;
        new Handler(Looper.getMainLooper()).post(new MessageRunnable(this, validator, 6, false));
    }

    /**
     * Synchronized, so it cannot interleave with onReceive. Before the transport is ready, an
     * error only fires initTimeoutTask at once, removing it first so a single copy stays pending;
     * after shutdown, errors are ignored. Otherwise the error code goes into a quality report and
     * the error goes to the pending callback or, with none, to the device. A disconnect also shuts
     * the session down.
     */
    public final synchronized void handleFatalError(ReaderErrorCode error) {
        if (this.state == SessionState.NOT_READY) {
            this.handler.removeCallbacks(this.initTimeoutTask);
            this.handler.post(this.initTimeoutTask);
            return;
        }
        if (this.state == SessionState.STOPPED) {
            return;
        }
        Logger2.log("onFatalError() " + error);
        ReaderQualityIndicatorCollector collector = this.qualityIndicatorCollector;
        ReaderListener listener = collector.listener;
        if (listener != null) {
            listener.errorCode = error.mErrorCode;
            QualityReport validator = collector.buildReport(null);
            ReaderQualityIndicatorCollector collector2 = this.qualityIndicatorCollector;
            new Handler(Looper.getMainLooper()).post(new PrinterServiceProxy(collector2, validator, null));
        }
        TextCallbackStub onResponse = this.responseCallback;
        if (onResponse != null) {
            onResponse.onError(error);
            this.responseCallback = null;
        } else {
            ((PinPlusReaderDevice) this.device).notifyError(error, null);
        }
        if (error == ReaderErrorCode.TRANSPORT_DISCONNECTED) {
            shutdown();
        }
    }

    @Override
    public final void onFatalTransportError() {
        // A transport failure is reported as TRANSPORT_ERROR without shutting down.
        handleFatalError(ReaderErrorCode.TRANSPORT_ERROR);
    }

    @Override
    public final void onMessageSent() {
    }

    @Override
    public final void onReaderSleeping(boolean isSleeping) {
        ((PinPlusReaderDevice) this.device).sleeping = isSleeping;
        if (isSleeping) {
            setState(this.state.onSleep());
        }
    }

    // Checks the sequence number of an incoming frame and dispatches it by module and command id.
    @Override
    public final synchronized void onReceive(byte[] data) {
        BaseMessage baseMsg;
        SessionState sessionState = this.state;
        // Frames are dropped before the transport is ready, after shutdown, and while idle.
        if (sessionState == SessionState.IDLE || sessionState == SessionState.STOPPED || sessionState == SessionState.NOT_READY) {
            Logger2.log(new StringBuilder().append("Ignoring response received in ").append(sessionState).toString());
            return;
        }
        HexCodec.encodeHex(data);
        // A frame that cannot be parsed counts as an invalid message.
        try {
            baseMsg = new BaseMessage(data);
        } catch (ProtocolException2 e) {
            Logger2.log(new StringBuilder().append("Invalid message received: ").append(e.getMessage()).toString());
            advanceState();
            return;
        }
        int sequenceNumber = baseMsg.sequenceNumber;
        int moduleId = baseMsg.moduleId;
        // Protected acknowledgements are checked against protectedSequenceNumber; every other
        // frame is checked against sequenceNumber.
        boolean isProtectedMsg = moduleId == 128 && baseMsg.commandId == 1 && baseMsg.protocolStatus == 65528;
        boolean sequenceMatches = isProtectedMsg
                ? this.protectedSequenceNumber == sequenceNumber
                : this.sequenceNumber == sequenceNumber;

        if (!sequenceMatches) {
            Logger2.log(new StringBuilder().append("Wrong sequence number: Expected: ").append(this.sequenceNumber).append(", received: ").append(data[3] & 0xff).toString());
            // A mismatched frame from module 128 command 0 is still accepted. With commandStatus
            // 65317 it fails the exchange with INVALID_SEQUENCE_NUMBER_IN_PROTECTED_MODE;
            // otherwise it is handled as a normal response. Any other mismatch counts as invalid.
            boolean isGetInfo = baseMsg.commandId == 0 && baseMsg.moduleId == 128;
            if (isGetInfo) {
                boolean isInvalidSequenceError = baseMsg.commandId == 0 && baseMsg.moduleId == 128 && baseMsg.commandStatus == 65317;
                if (isInvalidSequenceError) {
                    SessionState.IDLE.verify();
                    setState(SessionState.IDLE);
                    releaseLatch();
                    if (this.responseCallback != null) {
                        this.responseCallback.onError(ReaderErrorCode.INVALID_SEQUENCE_NUMBER_IN_PROTECTED_MODE);
                    }
                    return;
                }
                handleResponse(data);
                return;
            }
            advanceState();
            return;
        }

        // Unprotected frames from module 129 go to handleStatusMessage and leave the pending
        // callback, latch and timeouts untouched.
        if (!baseMsg.isProtectedMessage && moduleId == 129) {
            handleStatusMessage(baseMsg);
            return;
        }
        // A plain acknowledgement means the reply is now awaited. The sequence timeout is
        // cancelled, the response timeout restarts with retryDelay, and this sequence number
        // becomes the one a following protected acknowledgement must carry.
        boolean isAck = moduleId == 128 && baseMsg.commandId == 1 && baseMsg.protocolStatus == 0;
        if (isAck) {
            ReaderQualityIndicatorCollector collector = this.qualityIndicatorCollector;
            ReaderListener listener = collector.listener;
            if (listener != null) {
                listener.acknowledgementCount = listener.acknowledgementCount + 1;
            }
            this.handler.removeCallbacks(this.sequenceTimeoutTask);
            this.handler.removeCallbacks(this.responseTimeoutTask);
            this.handler.postDelayed(this.responseTimeoutTask, this.retryDelay);
            setState(this.state.onAcknowledged());
            this.protectedSequenceNumber = baseMsg.sequenceNumber;
            return;
        }
        // Same test as isProtectedMsg. If the state rejects a protected acknowledgement, it throws
        // and the exchange ends as a transmission error.
        boolean isEncryptedPin = moduleId == 128 && baseMsg.commandId == 1 && baseMsg.protocolStatus == 65528;
        if (isEncryptedPin) {
            ReaderQualityIndicatorCollector collector = this.qualityIndicatorCollector;
            ReaderListener listener = collector.listener;
            if (listener != null) {
                listener.protectedAcknowledgementCount++;
            }
            try {
                setState(this.state.onProtectedAcknowledged());
                return;
            } catch (CommunicationException e) {
                onCommunicationFailed(e);
                return;
            }
        }
        // These two statuses from module 2 command 9 go through advanceState instead of the
        // NOT_ALLOWED path below.
        boolean isClss = moduleId == 2 && baseMsg.commandId == 9;
        if (isClss && (baseMsg.commandStatus == 65531 || baseMsg.commandStatus == 65357)) { // 65531 = 0xFFFB, 65357 = 0xFF4D
            advanceState();
            return;
        }
        // From any other command, status 65357 ends the exchange as NOT_ALLOWED; the latch is
        // released before the callback is told.
        if (baseMsg.commandStatus == 65357) {
            SessionState.IDLE.verify();
            setState(SessionState.IDLE);
            releaseLatch();
            TextCallbackStub onResponse = this.responseCallback;
            if (onResponse != null) {
                onResponse.onError(ReaderErrorCode.NOT_ALLOWED);
                this.responseCallback = null;
            }
        } else {
            handleResponse(data);
        }
    }

    @Override
    public final void onTransportDisconnected() {
        handleFatalError(ReaderErrorCode.TRANSPORT_DISCONNECTED);
    }

    /**
     * Cancels the init timeout and advances the state. It then records the device as attached on
     * its manager and tells the manager's listener, and wakes the waiting sender last.
     */
    @Override
    public final void onTransportReady() {
        this.handler.removeCallbacks(this.initTimeoutTask);
        setState(this.state.onTransportReady());
        ReaderDevice readerDevice = (PinPlusReaderDevice) this.device;
        CardReaderManager manager = ((PinPlusReaderDevice) readerDevice).cardReaderManager;
        Objects.toString(readerDevice);
        manager.attachedDevice = readerDevice;
        CardReaderListener listener = manager.cardReaderListener;
        if (listener != null) {
            listener.onDeviceAttached(readerDevice);
        }
        releaseLatch();
    }

    public final void releaseLatch() {
        this.responseLatch.countDown();
    }

    /**
     * Frames the fixed request with the current sequenceNumber and resets the timeouts the way an
     * acknowledgement does, then posts the send as a MessageRunnable with the int 7.
     */
    public final void sendStatusRequest() {
        byte[] frame = HexCodec.decodeHex("0004FF8001FFF8");
        byte[] message = FrameUtils.buildFrame(this.sequenceNumber, frame);
        this.handler.removeCallbacks(this.sequenceTimeoutTask);
        this.handler.removeCallbacks(this.responseTimeoutTask);
        this.handler.postDelayed(this.responseTimeoutTask, this.retryDelay);
        this.handler.post(new MessageRunnable(this, message, 7, false));
    }

    public final void setState(SessionState newState) {
        SessionState oldState = this.state;
        oldState.name();
        Objects.toString(newState);
        this.state = newState;
    }

    /**
     * Clears responseCallback so no late reply reaches the caller. Inside the lock,
     * removeCallbacksAndMessages(null) drops every pending timeout and task on this handler, but
     * not reports posted through separately created Handlers. STOPPED makes onReceive and
     * handleFatalError ignore later input.
     */
    public final void shutdown() {
        this.responseCallback = null;
        synchronized (this) {
            this.handler.removeCallbacksAndMessages(null);
            setState(SessionState.STOPPED);
            sInstance = null;
            this.connection.close();
        }
    }

    /**
     * Throws before any session is constructed and after shutdown.
     */
    public static ReaderSession requireInstance() {
        ReaderSession instance = sInstance;
        if (instance == null) {
            throw new IllegalStateException("You must call prepare() before using this method.");
        }
        return instance;
    }

    /**
     * Chooses the wait before initTimeoutTask fires. It is 20000 when useLongInitTimeout is set,
     * else 6000 when useMediumInitTimeout is set. Otherwise it is 20000 for device types
     * DeviceTypeUtils.matches accepts and 5000 for the rest; for example, neither flag and a
     * non-matching type give 5000.
     */
    @Override
    public final void installInitTimeout() {
        long timeout;
        ReaderParameters params = this.readerParameters;
        if (!params.useLongInitTimeout) {
            if (params.useMediumInitTimeout) {
                timeout = 6000;
            } else if (!DeviceTypeUtils.matches(params.deviceType)) {
                timeout = 5000;
            } else {
                timeout = 20000;
            }
        } else {
            timeout = 20000;
        }
        this.handler.postDelayed(this.initTimeoutTask, timeout);
    }
}
