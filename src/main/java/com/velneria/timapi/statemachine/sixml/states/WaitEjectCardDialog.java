/*
 * Handles the events a card-terminal state machine receives while an eject-card request is waiting
 * for its response, with the state returning to DialogMode when the request ends. Each event
 * arrives as a method call on this state. The state acts through the shared context from
 * getContext() and moves on by calling setState with a new state object. New requests are refused
 * with a request-in-progress error. Responses, cancels, timers and connection events choose the
 * next state: DialogMode, a busy-retry or wrong-state recovery state, Disconnected or ErrorState.
 * The pending-event and pending-cancel flags on the context are cleared on entry and on most
 * exits, so they only describe events seen while this state is active.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WaitEjectCardDialog extends DefaultState {
    final static String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitEjectCardDialog";

    /**
     * Creates state
     * @param pContext Context
     */
    public WaitEjectCardDialog(AbstractContext pContext) {
        // The superclass keeps the context, and every handler below reaches it through
        // getContext().
        super(pContext);
    }

    /**
     * Factory
     */
    public static class Factory implements SixmlStateFactories.Factory {
        /**
         * Each call builds a new state bound to the given context, so no state object is shared
         * between contexts.
         */
        public AbstractState createState(AbstractContext context) {
            return new WaitEjectCardDialog(context);
        }
    }

    /**
     * Requests that arrive while the eject-card response is outstanding are neither queued nor
     * forwarded. Like every other handler that only calls actionErrorRequestInProgress, this one
     * reports the error and leaves the state unchanged.
     */
    public void activate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void activateServiceMenu() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void ageCheck() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void applicationInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void balance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void balanceInquiry() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void cancel() throws Exception {
        // In a busy state the cancel is final. The pending flags are dropped, the ECR-cancel error
        // is reported, the cancel is sent and control returns to DialogMode without waiting for
        // the eject-card response.
        if (getContext().conditionIsStateBusy()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new DialogMode(getContext()));
        } else if (getContext().conditionHasPendingEvent()) {
            getContext().actionSetPendingCancel();
            getContext().actionCancel();
        } else {
            getContext().actionCancel();
        }
    }

    public void changeSettings() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void clientIdentification() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void closeDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void closeMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void closeReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void commit() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void connect() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void connectFailed() throws Exception {
        // The pending flags are cleared before leaving, so nothing recorded here carries over into
        // ErrorState.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * A connected event is ignored here, and the state does not change.
     */
    public void connected() throws Exception {
    }

    public void counterRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void dccRates() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void deactivate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * The dead timer is armed by timeout(), so this fires when no response followed the cancel.
     * The request fails with a timeout error, and the link is dropped before the move to
     * Disconnected.
     */
    public void deadTimerTimeout() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionErrorTimeout();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    public void deviceMaintenance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void disconnect() throws Exception {
        // The error response for the interrupted request goes out first, while the connection
        // still exists. Only after that are the flags cleared and the link closed.
        getContext().actionSendErrorResponseDisconnect();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    public void ejectCard() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void enterState() throws Exception {
        super.enterState();
        // Flags left by the previous state are cleared before the request timeout is armed. If
        // that timeout runs out, timeout() is called.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionArmTimeoutRequest();
    }

    public void finishCheckout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void hardwareInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void initTransaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void initTransactionWithDialog() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void keepAliveTimeout() throws Exception {
        // Throwable is caught so the state reaches Disconnected even if clearing or disconnecting
        // fails. The fault is logged at WARNING and not rethrown.
        try {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnectConnectionLost();
            getContext().setState(new Disconnected(getContext()));
        } catch (Throwable t) {
            // Consume fault.
            logger.log(Level.WARNING, "Exception", t);
            getContext().setState(new Disconnected(getContext()));
        }
    }

    public void login() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void logout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void loyaltyData() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void mobileTopup() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void mobileTopupIssuerInfo() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void notificationStatusChanged() throws Exception {
        // A status notification keeps the state and rearms the transaction timeout, so progress
        // notifications extend the wait.
        getContext().actionProcessNotificationStatusChanged();
        getContext().actionRearmTimeoutTransaction();
    }

    public void openDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void openMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void openReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void printOnTerminal() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void provideLoyaltyBasket() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void provideVasResult() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void reboot() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void receiptRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void reconciliation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void reconfig() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void responseBusy() throws Exception {
        // If the pending message can be restored, it is put back and eject-card is marked as the
        // pending request. BusyRetryDialogMode can then send it again.
        if (getContext().conditionCanRestorePendingMessage()) {
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingEjectCard();
            getContext().setState(new BusyRetryDialogMode(getContext()));
        } else if (getContext().conditionCanRestorePendingMessage()) {
            getContext().setState(new BusyRetryDialogMode(getContext()));
        } else {
            // With nothing to restore, recovery and pending flags are cleared and the busy answer
            // is processed as an error response, ending in DialogMode.
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new DialogMode(getContext()));
        }
    }

    public void responseError() throws Exception {
        // An error response ends the request. Wrong-state recovery and the pending flags are reset
        // before the error is processed and the state returns to DialogMode.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new DialogMode(getContext()));
    }

    public void responseRequest() throws Exception {
        // A normal response clears the recovery flag, and the eject-card result is processed
        // before the return to DialogMode.
        getContext().actionClearRecoveringWrongState();
        getContext().actionProcessResponseEjectCard();
        getContext().setState(new DialogMode(getContext()));
    }

    public void responseWrongState() throws Exception {
        // If a wrong-state answer comes while recovery is already running, the request gives up
        // and ends with an error instead of entering RecoverWrongState again.
        if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new DialogMode(getContext()));
        } else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
            // An event is already pending, so RecoverWrongState is entered without marking
            // eject-card as the request to repeat.
            getContext().setState(new RecoverWrongState(getContext()));
        } else if (getContext().conditionCanRestorePendingMessage()) {
            // Eject-card is marked as the request RecoverWrongState should send again once
            // recovery succeeds.
            getContext().actionSetPendingEjectCard();
            getContext().setState(new RecoverWrongState(getContext()));
        } else {
            // With no pending message to restore, no recovery is possible, and the answer is
            // processed as an error.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new DialogMode(getContext()));
        }
    }

    public void rollback() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void sendCardCommand() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void showDialog() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void showSignatureCapture() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void softwareUpdate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void startCheckout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void systemInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void timeout() throws Exception {
        // The dead timer is armed before the cancel is sent. If no response follows,
        // deadTimerTimeout ends the request, and until then the state stays here.
        getContext().actionArmDeadTimer();
        getContext().actionCancel();
    }

    public void transaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public void transactionInfoRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

}
