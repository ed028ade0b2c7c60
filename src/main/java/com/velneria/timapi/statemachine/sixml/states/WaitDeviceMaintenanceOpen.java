/*
 * A state of the SIXML state machine that holds while a device maintenance request is outstanding
 * and the session is open. On entry it clears the pending-event and pending-cancel flags and arms
 * the request timeout. The request methods overridden here refuse new work with a
 * request-in-progress error and leave the state unchanged. The terminal's reply picks the next
 * state: a normal response ends in CommandFinishedInOpen, a busy reply goes to BusyRetryOpen, and
 * a wrong-state reply may go to RecoverWrongState. Timeouts and link failures lead to Disconnected
 * or ErrorState; all shared data lives in the context.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WaitDeviceMaintenanceOpen extends DefaultState {

    /**
     * Fully qualified name of this class kept as a string constant; it must match the package and
     * class declaration.
     */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitDeviceMaintenanceOpen";

    /**
     * The context is handed to DefaultState, and every handler below reaches it through
     * getContext().
     */
    public WaitDeviceMaintenanceOpen(AbstractContext context) {
        super(context);
    }

    @Override
    public void activate() throws Exception {
        // A second request is refused while device maintenance is outstanding; no state change
        // happens, so the running request keeps its timeout and flags.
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
        // Busy state: the cancel completes at once. The flags are cleared, the caller gets a
        // cancelled-by-ECR error, a cancel goes to the terminal, and the command ends in the
        // open-finished state.
        if (getContext().conditionIsStateBusy()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else if (getContext().conditionHasPendingEvent()) {
            // With an event already pending, the cancel is only recorded and sent; the state
            // stays, so the terminal's next response decides the outcome.
            getContext().actionSetPendingCancel();
            getContext().actionCancel();
        } else {
            // Nothing pending: the cancel is sent and this state keeps waiting for the reply.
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
     * A connected event needs no action while the request is outstanding, so the body is empty.
     */
    @Override
    public void connected() throws Exception {
    }

    @Override
    public void connectFailed() throws Exception {
        // The flags are cleared before the switch to ErrorState so that no pending event or cancel
        // is carried into it.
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
        // Reached after timeout() armed the dead timer and sent a cancel without any answer
        // following: the caller gets a timeout error and the connection is dropped.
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
        // The error response for the outstanding request is issued first, then the flags are
        // cleared and the connection is closed before the state becomes Disconnected.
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
        // The base entry logic runs first. The flags are reset so that leftovers from earlier
        // states cannot steer responseBusy or responseWrongState. The request timeout armed last
        // is what later calls timeout().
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

    @Override
    public void keepAliveTimeout() throws Exception {
        // The try/catch makes the move to Disconnected happen even if one of the actions throws;
        // the Throwable is logged as a warning and not rethrown.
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
        // The notification is processed and the transaction timeout re-armed, so terminal activity
        // extends the wait; the state does not change.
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
        // Busy reply with no pending event and a restorable message: the message is restored and
        // device maintenance is marked pending so BusyRetryOpen can send it again.
        if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingDeviceMaintenance();
            getContext().setState(new BusyRetryOpen(getContext()));
        } else if (getContext().conditionCanRestorePendingMessage()) {
            getContext().setState(new BusyRetryOpen(getContext()));
        } else {
            // The message cannot be restored: recovery and pending flags are cleared, the busy
            // reply is reported as an error, and the command ends.
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
    }

    @Override
    public void responseError() throws Exception {
        // The wrong-state recovery marker is cleared along with the pending flags, so a later
        // request starts without recovery.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void responseRequest() throws Exception {
        // Success path: the recovery marker is cleared, the device maintenance result is
        // processed, and the command ends in the open-finished state.
        getContext().actionClearRecoveringWrongState();
        getContext().actionProcessResponseDeviceMaintenance();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void responseWrongState() throws Exception {
        // A wrong-state reply that comes while already recovering ends the command with an error
        // instead of entering RecoverWrongState again, which prevents an endless recovery loop.
        if ((getContext().conditionIsRecoveringWrongState()) && getContext().conditionCanRestorePendingMessage()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
            // An event is already pending and the message can be restored, so RecoverWrongState
            // takes over with no further marking.
            getContext().setState(new RecoverWrongState(getContext()));
        } else if (getContext().conditionCanRestorePendingMessage()) {
            // Device maintenance is marked pending first so RecoverWrongState knows which request
            // to send again after recovering.
            getContext().actionSetPendingDeviceMaintenance();
            getContext().setState(new RecoverWrongState(getContext()));
        } else {
            // Recovery is impossible because the message cannot be restored, so the wrong-state
            // reply is reported as an error.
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
        // The dead timer is armed before the cancel is sent. A reply then arrives through the
        // response handlers; if none comes, deadTimerTimeout disconnects.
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
     * Builds a fresh WaitDeviceMaintenanceOpen bound to the given context each time it is called,
     * through the common factory interface.
     */
    public static class Factory implements SixmlStateFactories.Factory {
        @Override
        public AbstractState createState(AbstractContext context) {
            return new WaitDeviceMaintenanceOpen(context);
        }
    }
}
