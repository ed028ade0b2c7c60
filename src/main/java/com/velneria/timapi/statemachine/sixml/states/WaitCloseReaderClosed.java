/*
 * Handles the events that arrive while a close-reader request is outstanding in the closed flow,
 * acting on the shared context and replacing itself through setState. Client requests get a
 * request-in-progress error and leave the state as it is. enterState clears the pending event and
 * cancel flags and arms the request timeout. A later timeout sends a cancel and arms the dead
 * timer, and dead-timer, keep-alive or disconnect events end in Disconnected. Close-reader replies
 * lead to CommandFinishedInClosed, unless a busy or wrong-state reply comes with a restorable
 * pending message, which sends it to BusyRetryLoggedIn or RecoverWrongState for another attempt.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * Each transition below builds a new state object from the same context rather than reusing an
 * existing one.
 */
public class WaitCloseReaderClosed extends DefaultState {

    /**
     * Repeats the package and class name as a plain string, so it goes stale if the class is moved
     * or renamed without editing it too.
     */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitCloseReaderClosed";

    public WaitCloseReaderClosed(AbstractContext context) {
        super(context);
    }

    /**
     * Client requests such as this one are refused with a request-in-progress error while the
     * close-reader reply is awaited; no flag is touched and no transition happens.
     */
    @Override
    public void activate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void activateServiceMenu() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void ageCheck() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void applicationInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void balance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void balanceInquiry() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * The cancel is sent in all three branches; they differ only in bookkeeping and in whether the
     * state is left.
     */
    @Override
    public void cancel() throws Exception {
        // When the context reports a busy state, the cancel ends the command at once: pending
        // flags are cleared, a cancelled-by-ECR error is reported and control moves to
        // CommandFinishedInClosed.
        if (getContext().conditionIsStateBusy()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInClosed(getContext()));
        } else if (getContext().conditionHasPendingEvent()) {
            getContext().actionSetPendingCancel();
            getContext().actionCancel();
        } else {
            getContext().actionCancel();
        }
    }

    @Override
    public void changeSettings() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void clientIdentification() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void commit() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void connect() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Clearing both pending flags first means ErrorState starts with no event or cancel left over
     * from this request.
     */
    @Override
    public void connectFailed() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new ErrorState(getContext()));
    }

    @Override
    public void counterRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void dccRates() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void deactivate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Second stage after timeout(), which armed the dead timer: pending flags are cleared, a
     * timeout error is reported and the link is dropped.
     */
    @Override
    public void deadTimerTimeout() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionErrorTimeout();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void deviceMaintenance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * The disconnect error response goes out before the pending flags are cleared and before
     * actionDisconnect runs.
     */
    @Override
    public void disconnect() throws Exception {
        getContext().actionSendErrorResponseDisconnect();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void ejectCard() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * The superclass entry step runs first; clearing the flags here gives every handler below a
     * clean start, and the armed request timeout is what later triggers timeout().
     */
    @Override
    public void enterState() throws Exception {
        super.enterState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionArmTimeoutRequest();
    }

    @Override
    public void finishCheckout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void hardwareInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void initTransaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void initTransactionWithDialog() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * The catch of Throwable makes sure that a failure in any of the clean-up actions is logged
     * and still ends in Disconnected.
     */
    @Override
    public void keepAliveTimeout() throws Exception {
        try {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnectConnectionLost();
            getContext().setState(new Disconnected(getContext()));
        } catch (final Throwable e) {
            logger.log(Level.WARNING, "Exception", e);
            getContext().setState(new Disconnected(getContext()));
        }
    }

    @Override
    public void login() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void logout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void loyaltyData() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void mobileTopup() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void mobileTopupIssuerInfo() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Processes the status change and rearms the transaction timeout without leaving the state, so
     * a close-reader reply is still expected.
     */
    @Override
    public void notificationStatusChanged() throws Exception {
        getContext().actionProcessNotificationStatusChanged();
        getContext().actionRearmTimeoutTransaction();
    }

    @Override
    public void openDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void printOnTerminal() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void provideLoyaltyBasket() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void provideVasResult() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reboot() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void receiptRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reconciliation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reconfig() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void responseBusy() throws Exception {
        // When the pending message can be restored and no event is pending, it is restored and
        // close-reader is marked pending, so BusyRetryLoggedIn can resend it. With a pending event
        // it goes to BusyRetryLoggedIn as is. Otherwise the busy reply is treated like
        // responseError.
        if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingCloseReader();
            getContext().setState(new BusyRetryLoggedIn(getContext()));
        } else if(getContext().conditionCanRestorePendingMessage()) {
            getContext().setState(new BusyRetryLoggedIn(getContext()));
        } else {
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
    }

    /**
     * Clearing the wrong-state recovery flag keeps a retry in progress from carrying over into the
     * next command.
     */
    @Override
    public void responseError() throws Exception {
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * A successful reply clears only the recovery flag; unlike the error paths, the pending event
     * and cancel flags are left as they are.
     */
    @Override
    public void responseRequest() throws Exception {
        getContext().actionClearRecoveringWrongState();
        getContext().actionProcessResponseCloseReader();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Example: on a first wrong-state reply with a restorable message and no pending event, the
     * recovery flag is clear, so the third branch marks close-reader pending and enters
     * RecoverWrongState. If another wrong-state reply comes once that flag is set, the first
     * branch gives up and reports an error.
     */
    @Override
    public void responseWrongState() throws Exception {
        if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInClosed(getContext()));

        } else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
            getContext().setState(new RecoverWrongState(getContext()));

        } else if (getContext().conditionCanRestorePendingMessage()) {
            getContext().actionSetPendingCloseReader();
            getContext().setState(new RecoverWrongState(getContext()));

        } else {
            // Nothing can be restored, so the reply is handled like an error and the command
            // finishes.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
    }

    @Override
    public void rollback() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void sendCardCommand() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void showDialog() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void showSignatureCapture() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void softwareUpdate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void startCheckout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void systemInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Sends a cancel but stays in this state; the dead timer armed first bounds how long the reply
     * may still take.
     */
    @Override
    public void timeout() throws Exception {
        getContext().actionArmDeadTimer();
        getContext().actionCancel();
    }

    @Override
    public void transaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void transactionInfoRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Connection events are ignored because the request is already in flight.
     */
    @Override
    public void connected() throws Exception {
        // Do nothing
    }

    /**
     * Implements SixmlStateFactories.Factory so that code holding only the factory can build this
     * state for a given context.
     */
    public static class Factory implements SixmlStateFactories.Factory {

        @Override
        public AbstractState createState(final AbstractContext context) {
            return new WaitCloseReaderClosed(context);
        }

    }
}
