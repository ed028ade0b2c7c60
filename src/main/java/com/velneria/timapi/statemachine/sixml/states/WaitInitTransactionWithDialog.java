package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * State held while an init-transaction-with-dialog request waits for the terminal's response.
 * Every other ECR command is refused. It leaves only through cancel, a response, a timeout, a
 * failed connect or a disconnect.
 */
public class WaitInitTransactionWithDialog extends DefaultState {

    final static String CLASS_NAME = WaitInitTransactionWithDialog.class.getName();

    public WaitInitTransactionWithDialog(AbstractContext context) {
        super(context);
    }

    /**
     * Ignored, and the outstanding request stays as it is.
     */
    @Override
    public void connected() throws Exception {
        //ignore
    }

    @Override
    public void activate() throws Exception {
        // Every request other than cancel and disconnect is refused with a request-in-progress
        // error, and the state does not change.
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
     * A cancel is always sent to the terminal. Only when the terminal is busy does the ECR get a
     * cancelled-by-ECR error and the machine move straight to CommandFinishedInOpen. Otherwise it
     * stays here and waits for the terminal's response.
     */
    @Override
    public void cancel() throws Exception {
        if (getContext().conditionIsStateBusy()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else {
            if (getContext().conditionHasPendingEvent()) {
                // With an event pending, the cancel is also recorded as pending.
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
        // Pending event and cancel are dropped, so ErrorState starts with neither.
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
        // The error response for the outstanding request goes out before pending data is dropped
        // and the link is closed.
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
        // Pending event and cancel left over from earlier states are dropped before the dialog
        // timeout is armed.
        super.enterState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionArmTimeoutDialog();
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
        // A failure while reporting or disconnecting is logged and swallowed, so the machine still
        // ends up Disconnected.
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
        if (getContext().conditionCanRestorePendingMessage()) {

            // The sent message is restored and marked pending again, so BusyRetryOpen has a
            // request to resend.
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingInitTransactionWithDialog();
            getContext().setState(new BusyRetryOpen(getContext()));

        } else if (getContext().conditionCanRestorePendingMessage()) {

            getContext().setState(new BusyRetryOpen(getContext()));

        } else { // Do not retry, report error to POS
            // The recovering flag is cleared here too, so a later request does not start as a
            // wrong-state retry.
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }

    }

    @Override
    public void responseError() throws Exception {
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void responseRequest() throws Exception {
        // A successful response clears the wrong-state flag before the result is processed.
        getContext().actionClearRecoveringWrongState();
        getContext().actionProcessResponseInitTransactionWithDialog();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void responseWrongState() throws Exception {
        // A second wrong-state reply while already recovering ends the request with an error
        // instead of going back into recovery, so recovery is tried at most once.
        if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));

        } else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {

            // An event that is already pending is kept as it is, so recovery resends that event
            // rather than this request.
            getContext().setState(new RecoverWrongState(getContext()));

        } else if (getContext().conditionCanRestorePendingMessage()) {

            // Records this request as the pending one, so RecoverWrongState has it to resend once
            // the terminal is back in the right state.
            getContext().actionSetPendingInitTransactionWithDialog();
            getContext().setState(new RecoverWrongState(getContext()));

        } else { // Do not retry, report error to POS
            // The pending message cannot be restored, so nothing is left to retry.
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

    /**
     * The dead timer is armed before the cancel goes out. If the terminal still does not answer,
     * deadTimerTimeout reports the timeout and disconnects.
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
     * The Factory for creating WaitInitTransactionWithDialog State objects
     *
     */
    public static class Factory implements SixmlStateFactories.Factory {

        @Override
        public AbstractState createState(AbstractContext context) {
            return new WaitInitTransactionWithDialog(context);
        }

    }
}
