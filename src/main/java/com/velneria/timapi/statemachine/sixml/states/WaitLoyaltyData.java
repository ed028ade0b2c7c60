/*
 * Handles the SIXML state machine while a loyalty data request is waiting for the terminal's
 * answer, turning each incoming event into context actions and a possible next state. Entering the
 * state clears the context's pending-event and pending-cancel flags and arms the long request
 * timeout. Most POS requests are refused with a request-in-progress error without leaving the
 * state. Terminal responses finish the command in CommandFinishedInOpen or start a retry through
 * BusyRetryOpen or RecoverWrongState. Timeouts and connection events move to Disconnected or
 * ErrorState, and a plain timeout only sends a cancel and arms a dead timer that later forces the
 * disconnect.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * State object built per transition by the context or by its Factory; it keeps no fields of its
 * own and reads and changes only context state.
 */
public class WaitLoyaltyData extends DefaultState {

    final static String CLASS_NAME = WaitLoyaltyData.class.getName();

    public WaitLoyaltyData(AbstractContext context) {
        super(context);
    }

    @Override
    public void connected() throws Exception {
        //ignore
    }

    /**
     * Like most POS requests in this state, activation is refused with a request-in-progress error
     * and the state is kept, so the outstanding loyalty data request goes on unaffected.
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

    @Override
    public void cancel() throws Exception {
        // If the context is busy, the command ends at once: pending flags are cleared, a
        // cancelled-by-ECR error is reported, a cancel is sent and the state moves to
        // CommandFinishedInOpen. Otherwise the cancel is sent and the state is kept to await the
        // terminal's answer; if an event is pending, the pending-cancel flag is set first so the
        // cancel is not lost while that event is handled.
        if (getContext().conditionIsStateBusy()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else {
            if (getContext().conditionHasPendingEvent()) {
                getContext().actionSetPendingCancel();
                getContext().actionCancel();
            } else {
                getContext().actionCancel();
            }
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

    @Override
    public void connectFailed() throws Exception {
        // Both pending flags are cleared before entering ErrorState so no queued event or cancel
        // is replayed from there.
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

    @Override
    public void deadTimerTimeout() throws Exception {
        // Fires only after timeout() has sent a cancel and armed the dead timer without an answer
        // arriving; the command is then failed with a timeout error and the connection is dropped.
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

    @Override
    public void disconnect() throws Exception {
        // The error response goes out before the flags are cleared and the disconnect is
        // performed, while the request is still the current one.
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

    @Override
    public void enterState() throws Exception {
        // Flags left over from an earlier command are cleared here so the cancel, busy and
        // wrong-state decisions below see only this request; the long request timeout armed last
        // is what later delivers timeout().
        super.enterState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionArmTimeoutLongRequest();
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

    @Override
    public void keepAliveTimeout() throws Exception {
        // The whole sequence is wrapped so that any Throwable from one of the actions is logged
        // and the state still ends in Disconnected instead of staying here.
        try {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnectConnectionLost();
            getContext().setState(new Disconnected(getContext()));
        } catch (Throwable e) {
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
        // A second loyalty data request while one is outstanding is refused like any other
        // request.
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

    @Override
    public void notificationStatusChanged() throws Exception {

        //Stay in the current state, timeout is re-armed
        //Perform required action for the updated State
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
        // Busy from the terminal
        if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {

            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingLoyaltyData();
            getContext().setState(new BusyRetryOpen(getContext()));

        } else if (getContext().conditionCanRestorePendingMessage()) {

            getContext().setState(new BusyRetryOpen(getContext()));

        } else { // Do not retry, report error to POS
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }

    }

    @Override
    public void responseError() throws Exception {
        // The recovering-wrong-state flag is cleared along with the pending flags so a later
        // command does not start in recovery mode.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void responseRequest() throws Exception {
        // Success path: the loyalty data response is processed and the command finishes; unlike
        // the error paths, the pending flags are not cleared here.
        getContext().actionClearRecoveringWrongState();
        getContext().actionProcessResponseLoyaltyData();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void responseWrongState() throws Exception {
        // A wrong-state answer that arrives while already recovering, with the message still
        // restorable, ends the command with an error, so recovery is tried at most once per
        // request instead of looping.
        if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));

        } else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {

            // An existing pending event is kept as the one RecoverWrongState will replay.
            getContext().setState(new RecoverWrongState(getContext()));

        } else if (getContext().conditionCanRestorePendingMessage()) {

            // With nothing pending, the loyalty data request itself is marked pending so
            // RecoverWrongState resends it.
            getContext().actionSetPendingLoyaltyData();
            getContext().setState(new RecoverWrongState(getContext()));

        } else { // Do not retry, report error to POS
            // Reached when the message cannot be restored, whether or not recovery was under way.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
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

    @Override
    public void timeout() throws Exception {
        // The dead timer is armed before the cancel is sent, so if the terminal never answers the
        // cancel, deadTimerTimeout() still ends the command; the state itself is kept to await
        // that answer.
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
     * The Factory for creating WaitLoyaltyData State objects
     *
     */
    public static class Factory implements SixmlStateFactories.Factory {

        /**
         * Each call builds a new state bound to the given context.
         */
        @Override
        public AbstractState createState(AbstractContext context) {
            return new WaitLoyaltyData(context);
        }

    }
}
