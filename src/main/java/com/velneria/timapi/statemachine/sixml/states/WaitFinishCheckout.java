/*
 * Handles the events that can reach the state machine while a finish-checkout request is
 * outstanding. On entry it clears the pending event and pending cancel flags and arms the
 * long-request timeout. Most new ECR requests are refused through actionErrorRequestInProgress.
 * Terminal responses decide the next state: a normal response is processed and leads to
 * CommandFinishedInOpen, while busy and wrong-state answers go to BusyRetryOpen or
 * RecoverWrongState when the pending message can be restored, and otherwise end as an error.
 * Timeouts, disconnects and failed connects leave the command through Disconnected or ErrorState,
 * and the nested Factory builds the state for a given context.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WaitFinishCheckout extends DefaultState {

    /**
     * Fully qualified class name stored as a plain string literal, so it does not follow the class
     * if it is renamed or moved.
     */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitFinishCheckout";

    /**
     * Constructor
     *
     * Initializes a new instance of the {@link WaitFinishCheckout} class.
     *
     * @param context The context to use
     */
    public WaitFinishCheckout(AbstractContext context) {
        super(context);
    }

    @Override
    public void activate() throws Exception {
        // Only one request may be outstanding at a time, so a new command is refused while the
        // finish checkout is pending; the other request handlers below answer the same way.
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
        // When the context reports a busy state, the command ends at once: the pending flags are
        // cleared, the cancelled-by-ECR error is reported, the cancel is sent and the machine
        // moves to CommandFinishedInOpen without waiting for the terminal. When it is not busy, a
        // cancel is only sent and this state stays active so the terminal's answer still arrives
        // here.
        if (getContext().conditionIsStateBusy()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInOpen(getContext()));

        } else {

            if (getContext().conditionHasPendingEvent()) {
                // With an event already pending, the cancel is also recorded as pending before it
                // is sent. Both branches send the cancel and keep the current state.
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

        // The pending flags are cleared before the switch, so ErrorState does not inherit an event
        // or cancel that belonged to this request.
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
        // The dead timer is armed by timeout(), so this runs when the terminal ignored the cancel
        // as well. The timeout error is reported before the connection is dropped.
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
        // The error response for the open request is sent first, while the connection still
        // exists. The flags are cleared and the connection is closed after that.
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
        // Base entry work runs first. Clearing both pending flags next makes sure that cancel,
        // responseBusy and responseWrongState start from a clean state, whatever an earlier state
        // left behind. The long-request timeout that is armed last leads to timeout() if no
        // response arrives.
        super.enterState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionArmTimeoutLongRequest();
    }

    @Override
    public void finishCheckout() throws Exception {
        // A second finish checkout is refused like any other request, because the first one is
        // still waiting for its answer.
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

        // Any Throwable from the cleanup, error report or disconnect is caught and logged at
        // WARNING level. The switch to Disconnected is then repeated, so losing the keep-alive
        // still takes the machine out of this state when one of those actions fails.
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
        // A status notification does not end the request. After the notification is processed the
        // transaction timeout is re-armed, so a terminal that keeps reporting progress does not
        // hit timeout(), and the state stays the same.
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
        // On a busy answer with no pending event, a restorable message is re-queued and marked as
        // a pending finish checkout, so BusyRetryOpen can send it again.
        if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingFinishCheckout();
            getContext().setState(new BusyRetryOpen(getContext()));
        } else {
            // This branch is reached when a pending event exists or the message cannot be
            // restored. If the message can still be restored, the retry goes ahead without setting
            // the pending finish-checkout marker again. If it cannot, the busy answer is handled
            // exactly like responseError.
            if (getContext().conditionCanRestorePendingMessage()) {
                getContext().setState(new BusyRetryOpen(getContext()));
            } else {
                getContext().actionClearRecoveringWrongState();
                getContext().actionClearPendingEvent();
                getContext().actionClearPendingCancel();
                getContext().actionProcessResponseError();
                getContext().setState(new CommandFinishedInOpen(getContext()));
            }
        }
    }

    @Override
    public void responseError() throws Exception {
        // The recovery flag and both pending flags are cleared before the error is processed, so
        // the next command starts without any state left over from this failed request.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void responseRequest() throws Exception {
        getContext().actionClearRecoveringWrongState();
        // On a successful answer only the recovery flag is cleared and the finish-checkout result
        // is processed. The pending event and cancel flags are left as they are here, unlike in
        // the error paths.
        getContext().actionProcessResponseFinishCheckout();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void responseWrongState() throws Exception {
        // The branches are tested in this order. 1) Already recovering and restorable: the command
        // ends with an error, so a second wrong-state answer during recovery does not start
        // another recovery. 2) Pending event and restorable: go to RecoverWrongState. 3)
        // Restorable without a pending event: mark a pending finish checkout, then go to
        // RecoverWrongState. 4) Not restorable: clear the flags and end with an error. Example:
        // not recovering, no pending event, restorable leads to case 3.
        if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else {
            if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
                getContext().setState(new RecoverWrongState(getContext()));
            } else {
                if (getContext().conditionCanRestorePendingMessage()) {
                    // The marker stands in for the missing pending event, so the recovery state
                    // has a finish checkout to resend.
                    getContext().actionSetPendingFinishCheckout();
                    getContext().setState(new RecoverWrongState(getContext()));
                } else {
                    getContext().actionClearPendingEvent();
                    getContext().actionClearPendingCancel();
                    getContext().actionProcessResponseError();
                    getContext().setState(new CommandFinishedInOpen(getContext()));
                }
            }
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
        // The dead timer is armed before the cancel is sent, so a terminal that ignores the cancel
        // still ends the command through deadTimerTimeout. The state does not change here.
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
     * A connected event needs no handling while a request is already running.
     */
    @Override
    public void connected() throws Exception {
        // n/a
    }

    /**
     * Returns a new WaitFinishCheckout bound to the given context on every call. Nothing is cached
     * between calls.
     */
    public static class Factory implements SixmlStateFactories.Factory {

        @Override
        public AbstractState createState(AbstractContext context) {
            return new WaitFinishCheckout(context);
        }
    }
}
