package com.velneria.timapi.backends;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.sixml.Request_CounterRequest;
import com.velneria.timapi.statemachine.sixml.StateMachine;

/**
 * SIXml backend: every public request runs guard checks, marks itself as the running request and
 * fires one state machine event under the stateMachine lock. Blocking variants then wait outside
 * the lock, while Async variants report only through failRunningRequest or later completion.
 */
public class BackendSixml extends BackendComm {
    public static final String CLASS_NAME;

    private int nextSequenceNumber = 0;

    /**
     * One shared listener serves all blocking calls. The hasRunningRequest guards are what keep
     * two blocking calls from sharing it at once.
     */
    private SynchronousTerminalListener synchronousRequest = new SynchronousTerminalListener();

    private final StateMachine stateMachine;

    @Override
    public void clientIdentificationAsync() throws TimException {
        logger.entering(CLASS_NAME, "clientIdentificationAsync");
        // Guards run in a fixed order: guide, then function, then pending request. A call not
        // permitted here fails with API_FUNCTION_DISALLOWED even while another request is running.
        if (!hasGuide(Guides.BANKING)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasNonFinancialFunction(NonFinancialTransactions.CLIENT_IDENTIFICATION)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.CLIENT_IDENTIFICATION);
            try {
                stateMachine.eventClientIdentification();
            } catch (TimException e) {
                // Async variants never throw once the request is set running. Errors from the
                // event are delivered only through failRunningRequest.
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "clientIdentificationAsync");
    }

    @Override
    public void closeDialogMode() throws TimException {
        logger.entering(CLASS_NAME, "closeDialogMode");
        if (!hasGuide(Guides.DIALOG)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasAdminFunction(AdminFunctions.CLOSE_DIALOG_MODE)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            // The waiter is prepared before the request is marked running and the event is fired,
            // so a completion for this request type has a waiter registered before it can be
            // reported.
            synchronousRequest.prepareWait(RequestType.CLOSE_DIALOG_MODE);
            setRunningRequest(RequestType.CLOSE_DIALOG_MODE);
            try {
                stateMachine.eventCloseDialogMode();
            } catch (TimException e) {
                // A failing event both fails the running request, so listeners and the waiter see
                // it, and is rethrown to the blocking caller.
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                // Listeners get SIXML_GENERAL_ERROR for any unexpected exception, but the blocking
                // caller receives the original exception.
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        // The wait happens outside the synchronized block. Completion paths such as connected and
        // connectionFailed need the stateMachine monitor, and holding it here would block them
        // while this thread waits.
        synchronousRequest.waitForRequestCompleted();
        // Failures reported while waiting, not only those thrown by the event, reach the caller
        // here.
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "closeDialogMode");
    }

    @Override
    public void closeDialogModeAsync() throws TimException {
        logger.entering(CLASS_NAME, "closeDialogModeAsync");
        if (!hasGuide(Guides.DIALOG)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasAdminFunction(AdminFunctions.CLOSE_DIALOG_MODE)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.CLOSE_DIALOG_MODE);
            try {
                stateMachine.eventCloseDialogMode();
            } catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "closeDialogModeAsync");
    }

    @Override
    public void closeMaintenanceWindow() throws TimException {
        logger.entering(CLASS_NAME, "closeMaintenanceWindow");
        if (!hasGuide(Guides.UNATTENDED)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasAdminFunction(AdminFunctions.CLOSE_MAINTENANCE_WINDOW)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.CLOSE_MAINTENANCE_WINDOW);
            setRunningRequest(RequestType.CLOSE_MAINTENANCE_WINDOW);
            try {
                stateMachine.eventCloseMaintenanceWindow();
            } catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "closeMaintenanceWindow");
    }

    @Override
    public void closeMaintenanceWindowAsync() throws TimException {
        logger.entering(CLASS_NAME, "closeMaintenanceWindowAsync");
        if (!hasGuide(Guides.UNATTENDED)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasAdminFunction(AdminFunctions.CLOSE_MAINTENANCE_WINDOW)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.CLOSE_MAINTENANCE_WINDOW);
            try {
                stateMachine.eventCloseMaintenanceWindow();
            } catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "closeMaintenanceWindowAsync");
    }

    @Override
    public void closeReader() throws TimException {
        logger.entering(CLASS_NAME, "closeReader");
        if (!hasGuide(Guides.UNATTENDED)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasAdminFunction(AdminFunctions.CLOSE_READER)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.CLOSE_READER);
            setRunningRequest(RequestType.CLOSE_READER);
            try {
                stateMachine.eventCloseReader();
            } catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "closeReader");
    }

    @Override
    public void closeReaderAsync() throws TimException {
        logger.entering(CLASS_NAME, "closeReaderAsync");
        if (!hasGuide(Guides.UNATTENDED)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasAdminFunction(AdminFunctions.CLOSE_READER)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.CLOSE_READER);
            try {
                stateMachine.eventCloseReader();
            } catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "closeReaderAsync");
    }

    @Override
    public void commit() throws TimException {
        logger.entering(CLASS_NAME, "commit");
        // commit only needs the financial function. No guide is checked.
        if (!hasFinancialFunction(FinancialTransactions.COMMIT)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.COMMIT);
            setRunningRequest(RequestType.COMMIT);
            try {
                stateMachine.eventCommit();
            } catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "commit");
    }

    @Override
    public void commitAsync() throws TimException {
        logger.entering(CLASS_NAME, "commitAsync");
        if (!hasFinancialFunction(FinancialTransactions.COMMIT)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.COMMIT);
            try {
                stateMachine.eventCommit();
            } catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "commitAsync");
    }

    @Override
    public void connect() throws TimException {
        logger.entering(CLASS_NAME, "connect");
        // connect has no guide or function check. Only a request already running blocks it.
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.CONNECT);
            setRunningRequest(RequestType.CONNECT);
            try {
                stateMachine.eventConnect();
            } catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "connect");
    }

    @Override
    public void connectAsync() throws TimException {
        logger.entering(CLASS_NAME, "connectAsync");
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.CONNECT);
            try {
                stateMachine.eventConnect();
            } catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "connectAsync");
    }

    @Override
    public void connected() {
        logger.entering(CLASS_NAME, "connected");
        synchronized (stateMachine) {
            // A null exception reports the connect as successful. It is signalled before the state
            // machine sees the event.
            notifyConnectCompleted(null);

            try {
                stateMachine.eventConnected();
            } catch (TimException e) {
                /* state machine errors are ignored here */
            }
        }
        logger.exiting(CLASS_NAME, "connected");
    }

    @Override
    public void connectionFailed(ResultCode resultCode) {
        logger.entering(CLASS_NAME, "connectionFailed");
        synchronized (stateMachine) {
            // The communication link is dropped first, then the same exception is reported both to
            // the pending connect and to whatever request was running.
            commDisconnect();
            TimException e = new TimException(resultCode);
            notifyConnectCompleted(e);
            failRunningRequest(e);

            try {
                // This is a callback with no caller to throw to, so the state machine is still
                // told of the failure after the listeners have been notified.
                stateMachine.eventConnectFailed();
            } catch (TimException ex) {
                /* state machine errors are ignored here */
            }
        }
        logger.exiting(CLASS_NAME, "connectionFailed");
    }

    /**
     * Hands out request sequence numbers from an int counter widened to long. The first call
     * returns 0, later calls count up, and after Integer.MAX_VALUE the sequence restarts at 1, so
     * 0 is handed out only once.
     */
    public long consumeNextSequenceNumber() {
        logger.entering(CLASS_NAME, "consumeNextSequenceNumber");
        // Incrementing past Integer.MAX_VALUE would wrap to a negative value. Instead, MAX_VALUE
        // itself is returned and the counter resets, so the call after 2147483647 yields 1.
        if (nextSequenceNumber == Integer.MAX_VALUE) {
            /* Sonderfall, bei dem wir nicht nocheinmal hochzählen, sondern wieder mit 1 anfangen */
            nextSequenceNumber = 1;
            return Integer.MAX_VALUE;
        }
        logger.exiting(CLASS_NAME, "consumeNextSequenceNumber", (nextSequenceNumber + 1));
        // Post-increment: the current value is returned and the counter moves to the next one.
        return nextSequenceNumber++;
    }

    @Override
    public Counters counterRequest(CounterType counterType) throws TimException {
        logger.entering(CLASS_NAME, "counterRequest", counterType);
        if (!hasAdminFunction(AdminFunctions.COUNTER_REQUEST)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        /* create request object and add parameter */
        Request_CounterRequest request = new Request_CounterRequest();
        // The public CounterType is converted to the SIXml protocol constant before it is put into
        // the request.
        request.setCounterType(com.velneria.timapi.protocol.constants.sixml.CounterType.convert(counterType));

        /* prepare request */
        synchronized (stateMachine) {
            // The request is handed to the state machine and the event is fired inside the same
            // lock, so the event reads the request set for this call.
            synchronousRequest.prepareWait(RequestType.COUNTER_REQUEST);

            /* hand request to state machine */
            stateMachine.setRequestCounterRequest(request);

            /* execute request */
            setRunningRequest(RequestType.COUNTER_REQUEST);
            try {
                stateMachine.eventCounterRequest();
            } catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        /* lock the calling thread until the result is available */
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "counterRequest");
        // Valid only after waitForRequestCompleted returned with no exception recorded.
        return synchronousRequest.getLastCountersRequestResponse();
    }

    @Override
    public void counterRequestAsync(CounterType counterType) throws TimException {
        logger.entering(CLASS_NAME, "counterRequestAsync", counterType);
        if (!hasAdminFunction(AdminFunctions.COUNTER_REQUEST)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        /* create request object and add parameter */
        Request_CounterRequest request = new Request_CounterRequest();
        request.setCounterType(com.velneria.timapi.protocol.constants.sixml.CounterType.convert(counterType));

        /* hand request to state machine */
        synchronized (stateMachine) {
            // Set and fired under the same lock as in the blocking variant, so concurrent callers
            // cannot swap the request object between the two steps.
            stateMachine.setRequestCounterRequest(request);

            setRunningRequest(RequestType.COUNTER_REQUEST);
            try {
                stateMachine.eventCounterRequest();
            } catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "counterRequestAsync");
    }

    @Override
    public TimSavedState createSavedState() {
        // Saved state is tagged "backendSixml" and then filled by updateSavedState.
        TimSavedState savedState = new TimSavedState("backendSixml");
        updateSavedState(savedState);
        return savedState;
    }

    @Override
    public PrintData dccRates() throws TimException {
        logger.entering(CLASS_NAME, "dccRates");
        if (!hasAdminFunction(AdminFunctions.DCC_RATES)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.DCC_RATES);
            setRunningRequest(RequestType.DCC_RATES);
            try {
                stateMachine.eventDccRates();
            } catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "dccRates");
        return synchronousRequest.getLastDccRatesResponse();
    }

    @Override
    public void dccRatesAsync() throws TimException {
        logger.entering(CLASS_NAME, "dccRatesAsync");
        if (!hasAdminFunction(AdminFunctions.DCC_RATES)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.DCC_RATES);
            try {
                stateMachine.eventDccRates();
            } catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "dccRatesAsync");
    }

    @Override
    public DeactivateResponse deactivate() throws TimException {
        logger.entering(CLASS_NAME, "deactivate");
        if (!hasAdminFunction(AdminFunctions.DEACTIVATE)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.DEACTIVATE);
            setRunningRequest(RequestType.DEACTIVATE);
            try {
                stateMachine.eventDeactivate();
            } catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "deactivate");
        return synchronousRequest.getLastDeactivateResponse();
    }
}
