/*
 * Supplies the fallback reaction of the SIXml state machine to every event declared by
 * AbstractState. Most request events are rejected through the context's wrong-state error, and
 * notification events are passed to the matching context processing action. Connection-level
 * events (failed connect, dead-timer or keep-alive timeout, lost connection, unexpected responses)
 * clear the pending queues and switch the context to a Disconnected, Connecting or ErrorState.
 * Each new state receives the same context, which holds all shared data. The only other field is
 * the logger. Because the methods are public and not final, a subclass can override the events it
 * accepts and inherit the rest.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The DefaultState is the default state of the statemachine.
 */
public class DefaultState implements AbstractState {
   /** ClassName. */
   static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.DefaultState";

// ---------------------------------------------------------------------------//
// fields
// ---------------------------------------------------------------------------//
    /** Context. */
    private final AbstractContext context;

    /** Logger. */
    protected Logger logger = null;
    
// ---------------------------------------------------------------------------//
// C/DTOR
// ---------------------------------------------------------------------------//
    /**
     * <b>Default constructor with the given context</b>.
     * 
     * @param context Context
     */
    public DefaultState(AbstractContext context) {
        super();

        // The null check comes before the field assignment and the logger lookup. A null context
        // therefore fails with an IllegalArgumentException carrying a message, instead of a
        // NullPointerException from context.getTerminal() below.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        this.context = context;
        // The logger name is the terminal's logger name plus the part of the runtime class's
        // package name that follows the first Terminal.LOGGER_NAME.length() characters. For
        // example, if LOGGER_NAME were "com.velneria.timapi", this package would append
        // ".statemachine.sixml.states". Because getClass() is used, a subclass in another package
        // gets that package's suffix. A package name shorter than LOGGER_NAME makes substring
        // throw StringIndexOutOfBoundsException.
        logger = Logger.getLogger(context.getTerminal().getLoggerName() + 
            getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
    }

// ---------------------------------------------------------------------------//
// public methods
// ---------------------------------------------------------------------------//
    /** {@inheritDoc} */
    @Override
    public void activate() throws Exception {
        // Like most request events in this class, activation is not accepted in this state. The
        // rejection is reported through the context's wrong-state action rather than by throwing
        // from here.
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void activateServiceMenu() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void ageCheck() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void amtAdjustment() throws Exception {
        // nothing to do
    }

    /** {@inheritDoc} */
    @Override
    public void applicationInformation() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void balance() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void balanceInquiry() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void cancel() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void changeLanguage() throws Exception {
        // Changing the language is one of the few requests that the default behaviour carries out
        // instead of rejecting, so it works in any state that does not override it.
        getContext().actionChangeLanguage();
    }

    /** {@inheritDoc} */
    @Override
    public void changeSettings() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void clientIdentification() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void closeDialogMode() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void closeMaintenanceWindow() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void closeReader() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void commit() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void connect() throws Exception {
        // Unlike request events, a connect in this state is treated as a programming error. It
        // throws IllegalStateException and is not reported through actionErrorWrongState.
        throw new IllegalStateException("...");
    }

    /** {@inheritDoc} */
    @Override
    public void connectFailed() throws Exception {
        // clear queues
        getContext().actionClearPendingEvent();
        // Both pending queues are emptied before the transition, so nothing queued is carried into
        // ErrorState. The error state is built with the same context, which setState then
        // installs.
        getContext().actionClearPendingCancel();
        // change state
        getContext().setState(new ErrorState(getContext()));
    }

    /** {@inheritDoc} */
    @Override
    public void connected() throws Exception {
        // A connected event is also unexpected by default and throws IllegalStateException,
        // mirroring connect above.
        throw new IllegalStateException("...");
    }

    /** {@inheritDoc} */
    @Override
    public void counterRequest() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void dccRates() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void deactivate() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void deadTimerTimeout() throws Exception {
        // clear queues
        getContext().actionClearPendingEvent();
        // The order here is: clear both queues, report the timeout, disconnect, then switch state.
        // Note that the error is reported before actionDisconnect, whereas the response handlers
        // below disconnect first and report afterwards.
        getContext().actionClearPendingCancel();
        // error
        getContext().actionErrorTimeout();
        // change state
        getContext().actionDisconnect();
        // After an explicit disconnect the state becomes Disconnected. No further connection
        // attempt is made from this handler.
        getContext().setState(new Disconnected(getContext()));
    }

    /** {@inheritDoc} */
    @Override
    public void deviceMaintenance() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void disconnect() throws Exception {
        getContext().actionDisconnect();
        // A disconnect request is accepted in the default state. The context disconnects first,
        // and only then is the Disconnected state installed. Unlike the failure handlers, the
        // pending queues are not cleared and no error is reported.
        getContext().setState(new Disconnected(getContext()));
    }

    /** {@inheritDoc} */
    @Override
    public void disconnected() throws Exception {
        // A reconnect happens only when auto-connect is enabled and run-away protection does not
        // hold. For example, with auto-connect true and protection false, the first branch runs.
        // With auto-connect false, or with protection true, the else branch runs. Both branches
        // clear the queues and report a lost connection before choosing the next state.
        if (getContext().conditionIsEnabledAutoConnect() && !getContext().conditionRunAwayProtection()) {
            // clear queues
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            // error
            getContext().actionErrorConnectionLost();
            // change state
            getContext().actionConnect();
            // The connect action is started before the state is set to Connecting, so the new
            // connection attempt is already under way when that state takes over.
            getContext().setState(new Connecting(getContext()));
        } else {
            // clear queues
            getContext().actionClearPendingEvent();
            // This branch makes no connect attempt and leaves the machine Disconnected after the
            // same queue clearing and error report as above.
            getContext().actionClearPendingCancel();
            // error
            getContext().actionErrorConnectionLost();
            // change state
            getContext().setState(new Disconnected(getContext()));
        }
    }

    /** {@inheritDoc} */
    @Override
    public void ejectCard() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void enterState() throws Exception {
        // nothing to do
    }

    /** {@inheritDoc} */
    @Override
    public void exitState() throws Exception {
        // nothing to do
    }

    /** {@inheritDoc} */
    @Override
    public void finishCheckout() throws Exception {
        getContext().actionErrorWrongState();
    }

    /**
     * Returns the context of this state.
     * 
     * @return Context
     */
    public AbstractContext getContext() {
        return context;
    }

    /** {@inheritDoc} */
    @Override
    public void hardwareInformation() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void holdCommit() throws Exception {
        // nothing to do
    }

    /** {@inheritDoc} */
    @Override
    public void initTransaction() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void initTransactionWithDialog() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void keepAliveTimeout() throws Exception {
        // The whole teardown is guarded. If any step throws, including the disconnect, the
        // Throwable is logged and the state is still forced to Disconnected, so a failure here
        // does not leave the machine in its old state. The method propagates an exception only if
        // the setState call in the catch block itself throws.
        try {
            // clear queues
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            // error
            getContext().actionErrorConnectionLost();
            // change state
            getContext().actionDisconnectConnectionLost();
            // The connection-lost variant of disconnect is used here, rather than the plain
            // actionDisconnect used by other failure handlers.
            getContext().setState(new Disconnected(getContext()));
        } catch (Throwable th) {
            // Errors are logged at WARNING with the logger built in the constructor, and the
            // exception is swallowed after that.
            logger.log(Level.WARNING, "Exception", th);
            // change state
            getContext().setState(new Disconnected(getContext()));
        }
    }

    /** {@inheritDoc} */
    @Override
    public void keepAliveTimer() throws Exception {
        // Each keep-alive timer tick just asks the context to send a keep-alive notification.
        // There is no state change and no check of the connection.
        getContext().actionSendKeepAliveNotification();
    }

    /** {@inheritDoc} */
    @Override
    public void login() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void logout() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void loyaltyData() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void mobileTopup() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void mobileTopupIssuerInfo() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void notificationConfigurationChanged() throws Exception {
        // Notifications are not rejected by default. Each one is handed to its context processing
        // action regardless of the current state, except notificationKeepAlive, which is ignored.
        getContext().actionProcessNotificationConfigurationChanged();
    }

    /** {@inheritDoc} */
    @Override
    public void notificationDeferredAuth() throws Exception {
        getContext().actionProcessNotificationDeferredAuth();
    }

    /** {@inheritDoc} */
    @Override
    public void notificationError() throws Exception {
        getContext().actionProcessNotificationError();
    }

    /** {@inheritDoc} */
    @Override
    public void notificationKeepAlive() throws Exception {
        // nothing to do
    }

    /** {@inheritDoc} */
    @Override
    public void notificationKeyPressed() throws Exception {
        getContext().actionProcessNotificationKeyPressed();
    }

    /** {@inheritDoc} */
    @Override
    public void notificationScreenshot() throws Exception {
        getContext().actionProcessNotificationScreenshot();
    }

    /** {@inheritDoc} */
    @Override
    public void notificationStatusChanged() throws Exception {
        getContext().actionProcessNotificationStatusChanged();
    }

    /** {@inheritDoc} */
    @Override
    public void notificationThirdPartyAppData() throws Exception {
        getContext().actionProcessNotificationThirdPartyAppData();
    }

    /** {@inheritDoc} */
    @Override
    public void notificationVasInfo() throws Exception {
        getContext().actionProcessNotificationVasInfo();
    }

    /** {@inheritDoc} */
    @Override
    public void openDialogMode() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void openMaintenanceWindow() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void openReader() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void printOnTerminal() throws Exception {
        getContext().actionErrorWrongState();
    }
    
    /** {@inheritDoc} */
    @Override
    public void provideLoyaltyBasket() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void provideVasResult() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void reboot() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void receiptRequest() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void reconciliation() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void reconfig() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void responseBusy() throws Exception {
        // clear all flags
        getContext().actionClearSleepState();
        // responseBusy, responseError, responseInvalid, responseRequest and responseWrongState all
        // share one sequence. First clear the sleep and recovering-wrong-state flags and both
        // queues. Then disconnect, report an invalid response, and go to Disconnected. In other
        // words, the default state treats any of these responses as a protocol error.
        getContext().actionClearRecoveringWrongState();

        // clear queues
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        // error
        getContext().actionDisconnect();
        // Here the disconnect happens before the invalid-response error is reported.
        getContext().actionErrorInvalidResponse();
        // change state
        getContext().setState(new Disconnected(getContext()));
    }

    /** {@inheritDoc} */
    @Override
    public void responseError() throws Exception {
        // clear all flags
        getContext().actionClearSleepState();
        getContext().actionClearRecoveringWrongState();

        // clear queues
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        // error
        getContext().actionDisconnect();
        getContext().actionErrorInvalidResponse();
        // change state
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void responseInvalid() throws Exception {
        // clear all flags
        getContext().actionClearSleepState();
        // The same teardown sequence as responseBusy is used: flags, then queues, then disconnect,
        // then error, then Disconnected.
        getContext().actionClearRecoveringWrongState();

        // clear queues
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        // error
        getContext().actionDisconnect();
        getContext().actionErrorInvalidResponse();
        // change state
        getContext().setState(new Disconnected(getContext()));
    }

    /** {@inheritDoc} */
    @Override
    public void responseRequest() throws Exception {
        // clear all flags
        getContext().actionClearSleepState();
        // An incoming request-type response is handled the same way as the other unexpected
        // responses.
        getContext().actionClearRecoveringWrongState();

        // clear queues
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        // error
        getContext().actionDisconnect();
        getContext().actionErrorInvalidResponse();
        // change state
        getContext().setState(new Disconnected(getContext()));
    }

    /** {@inheritDoc} */
    @Override
    public void responseWrongState() throws Exception {
        // clear all flags
        getContext().actionClearSleepState();
        // Even a wrong-state response leads to a full disconnect in the default state, not just a
        // rejection.
        getContext().actionClearRecoveringWrongState();

        // clear queues
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        // error
        getContext().actionDisconnect();
        getContext().actionErrorInvalidResponse();
        // change state
        getContext().setState(new Disconnected(getContext()));
    }

    /** {@inheritDoc} */
    @Override
    public void rollback() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void screenshot() throws Exception {
        // all screenshot events require GuideRemote
        if (!getContext().conditionHasGuideRemote()) {
            // Without GuideRemote the screenshot event is dropped silently. No wrong-state or
            // other error is raised.
            return;
        }
        // This point is reached only when GuideRemote is available, and the context then takes the
        // screenshot.
        getContext().actionScreenshot();
    }

    /** {@inheritDoc} */
    @Override
    public void sendCardCommand() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void showDialog() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void showSignatureCapture() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void softwareUpdate() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void startCheckout() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void systemInformation() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void thirdPartyAppData() throws Exception {
        // all thirdPartyAppData events require GuideValueAddedServices
        if (!getContext().conditionHasGuideValueAddedServices()) {
            // Without GuideValueAddedServices the event is dropped silently, following the same
            // pattern as screenshot.
            return;
        }
        getContext().actionThirdPartyAppData();
    }

    /** {@inheritDoc} */
    @Override
    public void timeout() throws Exception {
        // The dead timer is armed before the cancel is sent, so it is already running while the
        // cancel is in progress. If the timer expires, the deadTimerTimeout handler above clears
        // the queues and disconnects.
        getContext().actionArmDeadTimer();
        getContext().actionCancel();
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // The canonical name of the runtime class is used, so a subclass prints its own name. For
        // anonymous or local classes getCanonicalName returns null.
        return this.getClass().getCanonicalName();
    }

    /** {@inheritDoc} */
    @Override
    public void transaction() throws Exception {
        // Starting a transaction is rejected by default, just like the other payment and
        // administrative requests.
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void transactionInfoRequest() throws Exception {
        getContext().actionErrorWrongState();
    }

    /** {@inheritDoc} */
    @Override
    public void trxStateBusyToIdle() throws Exception {
        // nothing to do
    }

    /** {@inheritDoc} */
    @Override
    public void wokeUp() throws Exception {
        // nothing to do
    }
}
