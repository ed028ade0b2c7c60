/*
 * Handles the events a card-terminal state machine receives while an eject-card request is waiting
 * for its response, with the state returning to CommandFinishedInOpen when the request ends. Each
 * event arrives as a method call, and the state acts through the context from getContext(), moving
 * on with setState. New requests are refused with a request-in-progress error. Responses, cancels,
 * timers and connection events pick the next state: CommandFinishedInOpen, BusyRetryOpen,
 * RecoverWrongState, Disconnected or ErrorState. The pending-event and pending-cancel flags on the
 * context are cleared on entry and on most exits, so they only reflect events received in this
 * state.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WaitEjectCardOpen extends DefaultState {
    final static String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitEjectCardOpen";

    /**
     * Creates state
     *
     * @param pContext Context
     */
    public WaitEjectCardOpen(AbstractContext pContext) {
        // The superclass stores the context, and getContext() returns it to every handler below.
        super(pContext);
    }

    /**
     * Factory
     */
    public static class Factory implements SixmlStateFactories.Factory {
        /**
         * Each call returns a new state bound to the supplied context.
         */
        public AbstractState createState(AbstractContext context) {
            return new WaitEjectCardOpen(context);
        }
    }

    /**
     * Requests are not accepted while the eject-card response is outstanding. This handler, like
     * every other one that only calls actionErrorRequestInProgress, reports the error and keeps
     * the state.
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
        // If the context is busy, the cancel ends the request at once. Flags are cleared, the
        // ECR-cancel error is reported, the cancel is sent and the state becomes
        // CommandFinishedInOpen.
        if (getContext().conditionIsStateBusy()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInOpen(getContext()));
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
        // Pending flags are dropped before entering ErrorState, so they do not leak into it.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * A connected event needs no action while waiting for the response.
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

    public void deadTimerTimeout() throws Exception {
        // This runs when the dead timer armed by timeout() expires with no response. The request
        // is failed with a timeout error, and the connection is closed before the move to
        // Disconnected.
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
        // The error response is sent before disconnecting, because no link remains to carry it
        // afterwards.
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
        // Flags from the previous state are cleared first, then the request timeout is armed. When
        // it runs out, timeout() is called.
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
        // Every Throwable is caught, so the state still ends in Disconnected if an action fails.
        // The fault is only logged at WARNING.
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
        // The state is unchanged, but the transaction timeout is rearmed, so each status
        // notification lengthens the wait.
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
        // When the pending message can be restored, it is put back and eject-card is marked
        // pending. BusyRetryOpen can then resend it.
        if (getContext().conditionCanRestorePendingMessage()) {
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingEjectCard();
            getContext().setState(new BusyRetryOpen(getContext()));
        } else if (getContext().conditionCanRestorePendingMessage()) {
            getContext().setState(new BusyRetryOpen(getContext()));
        } else {
            // Without a message to restore, all recovery and pending flags are cleared and the
            // busy answer is handled as an error response.
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
    }

    public void responseError() throws Exception {
        // An error response resets recovery and the pending flags, processes the error and ends in
        // CommandFinishedInOpen.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    public void responseRequest() throws Exception {
        // A successful response clears the recovery flag, processes the eject-card result and
        // finishes in CommandFinishedInOpen.
        getContext().actionClearRecoveringWrongState();
        getContext().actionProcessResponseEjectCard();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    public void responseWrongState() throws Exception {
        // A second wrong-state answer during recovery ends the request with an error, so
        // RecoverWrongState is not re-entered in a loop.
        if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
            // Because an event is already pending, recovery starts without marking eject-card for
            // repetition.
            getContext().setState(new RecoverWrongState(getContext()));
        } else if (getContext().conditionCanRestorePendingMessage()) {
            // Eject-card is recorded as the request to repeat after RecoverWrongState has restored
            // the terminal state.
            getContext().actionSetPendingEjectCard();
            getContext().setState(new RecoverWrongState(getContext()));
        } else {
            // Nothing can be restored, so recovery is skipped and the answer is processed as an
            // error.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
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
        // The dead timer is armed before the cancel goes out. The state remains here until a
        // response arrives or deadTimerTimeout fires.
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
