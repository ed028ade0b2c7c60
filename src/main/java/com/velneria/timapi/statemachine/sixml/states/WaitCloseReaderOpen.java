package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * A class representing the WAIT_CLOSE_READER_OPEN state.
 *
 */
public class WaitCloseReaderOpen extends DefaultState {
    /**
     * While the close reader request is outstanding, every new ECR request is rejected with a
     * request-in-progress error and the state does not change. Only cancel, disconnect, timeouts,
     * notifications and the terminal's responses lead elsewhere. Responses that end the request go
     * to CommandFinishedInOpen. Busy and wrong-state answers can instead hand over to
     * BusyRetryOpen or RecoverWrongState.
     */
    static final String CLASS_NAME = WaitCloseReaderOpen.class.getName();
    
    /**
     * Constructor.
     * @param context State machine context
     */
    public WaitCloseReaderOpen(final AbstractContext context) {
        super(context);
    }
    /**
     * Activate action.
     * @throws Exception exception
     */
    @Override
    public void activate() throws Exception {
        // This and the other one-line rejecting handlers leave the state, the pending event and
        // the pending cancel untouched.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Activate service menu action.
     * @throws Exception exception
     */
    @Override
    public void activateServiceMenu() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Age check action.
     * @throws Exception exception
     */
    @Override
    public void ageCheck() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Application information action.
     * @throws Exception exception
     */
    @Override
    public void applicationInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Balance action.
     * @throws Exception exception
     */
    @Override
    public void balance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Balance inquiry action.
     * @throws Exception exception
     */
    @Override
    public void balanceInquiry() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Cancel action.
     * @throws Exception exception
     */
    @Override
    public void cancel() throws Exception {
        // When busy, the cancel ends the request at once: pending flags are dropped,
        // cancelled-by-ECR is reported, cancel is sent and the state finishes. Otherwise cancel is
        // only sent and the state keeps waiting for the terminal's answer.
        if (getContext().conditionIsStateBusy()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else {
            // With a pending event, the cancel is also recorded as pending so it is not lost
            // behind that event. Both branches send the cancel, so this flag is the only
            // difference.
            if (getContext().conditionHasPendingEvent()) {
                getContext().actionSetPendingCancel();
                getContext().actionCancel();
            } else {
                getContext().actionCancel();
            }
        }
    }

    /**
     * Change settings action.
     * @throws Exception exception
     */
    @Override
    public void changeSettings() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Client identification action.
     * @throws Exception exception
     */
    @Override
    public void clientIdentification() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Close dialog mode action.
     * @throws Exception exception
     */
    @Override
    public void closeDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Close maintenance window action.
     * @throws Exception exception
     */
    @Override
    public void closeMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Close reader action.
     * @throws Exception exception
     */
    @Override
    public void closeReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Commit action.
     * @throws Exception exception
     */
    @Override
    public void commit() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Connect action.
     * @throws Exception exception
     */
    @Override
    public void connect() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Connected action.
     * @throws Exception exception
     */
    @Override
    public void connected() throws Exception {
        // nothing to do
    }

    /**
     * Connect failed.
     * @throws Exception exception
     */
    @Override
    public void connectFailed() throws Exception {
        // No error result is reported to the ECR here, unlike deadTimerTimeout. The pending flags
        // are cleared before the switch so no queued event or cancel carries into ErrorState.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * Counter request action.
     * @throws Exception exception
     */
    @Override
    public void counterRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * DCC rates action.
     * @throws Exception exception
     */
    @Override
    public void dccRates() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Deactivate action.
     * @throws Exception exception
     */
    @Override
    public void deactivate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Dead timer timeout action.
     * @throws Exception exception
     */
    @Override
    public void deadTimerTimeout() throws Exception {
        // timeout() arms the dead timer before sending cancel. When the dead timer expires, the
        // request is failed with a timeout and the connection is dropped, leaving the state
        // Disconnected.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionErrorTimeout();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    /**
     * Device maintenance action.
     * @throws Exception exception
     */
    @Override
    public void deviceMaintenance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Disconnect action.
     * @throws Exception exception
     */
    @Override
    public void disconnect() throws Exception {
        // The error response for the outstanding request is sent first, while the connection is
        // still up. actionDisconnect comes only after the pending flags are cleared.
        getContext().actionSendErrorResponseDisconnect();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    /**
     * Eject card action.
     * @throws Exception exception
     */
    @Override
    public void ejectCard() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Enter state action.
     * @throws Exception exception
     */
    @Override
    public void enterState() throws Exception {
        // Base entry logic runs first. Then any pending event or cancel left over from the
        // previous state is cleared, and the request timeout is armed for this close reader
        // request.
        super.enterState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionArmTimeoutRequest();
    }

    /**
     * Finish checkout action.
     * @throws Exception exception
     */
    @Override
    public void finishCheckout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Hardware information action.
     * @throws Exception exception
     */
    @Override
    public void hardwareInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Init transaction action.
     * @throws Exception exception
     */
    @Override
    public void initTransaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Init transaction with dialog action.
     * @throws Exception exception
     */
    @Override
    public void initTransactionWithDialog() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Keep alive timeout action.
     * @throws Exception exception
     */
    @Override
    public void keepAliveTimeout() throws Exception {
        // Every step runs inside the try so that a failure in any clearing, reporting or
        // disconnect action still ends in Disconnected. The Throwable is only logged, never
        // rethrown.
        try {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnectConnectionLost();
            getContext().setState(new Disconnected(getContext()));
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Exception", t);
            getContext().setState(new Disconnected(getContext()));
        }
    }

    /**
     * Login action.
     * @throws Exception exception
     */
    @Override
    public void login() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Logout action.
     * @throws Exception exception
     */
    @Override
    public void logout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Loyalty data action.
     * @throws Exception exception
     */
    @Override
    public void loyaltyData() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Mobile topup action.
     * @throws Exception exception
     */
    @Override
    public void mobileTopup() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Mobile topup issuer info action.
     * @throws Exception exception
     */
    @Override
    public void mobileTopupIssuerInfo() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Notification action.
     * @throws Exception exception
     */
    @Override
    public void notificationStatusChanged() throws Exception {
        // A status notification rearms the transaction timeout, so notifications from the terminal
        // extend the wait for the close reader response.
        getContext().actionProcessNotificationStatusChanged();
        getContext().actionRearmTimeoutTransaction();
    }

    /**
     * Open dialog mode action.
     * @throws Exception exception
     */
    @Override
    public void openDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Open maintenance window action.
     * @throws Exception exception
     */
    @Override
    public void openMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Open reader action.
     * @throws Exception exception
     */
    @Override
    public void openReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Print on terminal action.
     * @throws Exception exception
     */
    @Override
    public void printOnTerminal() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Provide loyalty basket action.
     * @throws Exception exception
     */
    @Override
    public void provideLoyaltyBasket() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Provide VAS result action.
     * @throws Exception exception
     */
    @Override
    public void provideVasResult() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Reboot action.
     * @throws Exception exception
     */
    @Override
    public void reboot() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Receipt request action.
     * @throws Exception exception
     */
    @Override
    public void receiptRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Reconciliation action.
     * @throws Exception exception
     */
    @Override
    public void reconciliation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Reconfig action.
     * @throws Exception exception
     */
    @Override
    public void reconfig() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Response busy action.
     * @throws Exception exception
     */
    @Override
    public void responseBusy() throws Exception {
        // When the pending message can be restored, close reader is marked pending again and
        // BusyRetryOpen takes over the retry. Otherwise the busy answer is handled like
        // responseError.
        if (getContext().conditionCanRestorePendingMessage()) {
            // recover pending message
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingCloseReader();
            getContext().setState(new BusyRetryOpen(getContext()));
        } else if (getContext().conditionCanRestorePendingMessage()) {
            getContext().setState(new BusyRetryOpen(getContext()));
        } else {
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
    }

    /**
     * Response error action.
     * @throws Exception exception
     */
    @Override
    public void responseError() throws Exception {
        // Clears the recovering flag and both pending flags before the error is processed. Each
        // path out of this state that finishes the command starts with no leftovers.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * Response request action.
     * @throws Exception exception
     */
    @Override
    public void responseRequest() throws Exception {
        // ignore pending event and pending cancel    
        getContext().actionClearRecoveringWrongState();
        // Pending event and pending cancel are left as they are; only the recovering-wrong-state
        // flag is cleared. This differs from responseError, which clears all three.
        getContext().actionProcessResponseCloseReader();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * Response wrong state action.
     * @throws Exception exception
     */
    @Override
    public void responseWrongState() throws Exception {
        // Branch order matters. A wrong state while already recovering fails at once, so recovery
        // is tried at most once per request. All three recovery branches require a restorable
        // pending message.
        if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
            // repeated wrong state -> fail
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
            // handle pending event before restoring pending message
            getContext().setState(new RecoverWrongState(getContext()));
        } else if (getContext().conditionCanRestorePendingMessage()) {
            // simply restore pending message
            getContext().actionSetPendingCloseReader();
            getContext().setState(new RecoverWrongState(getContext()));
        } else {
            // Reached when the pending message cannot be restored; the request fails without any
            // recovery attempt.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
    }

    /**
     * Rollback action.
     * @throws Exception exception
     */
    @Override
    public void rollback() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Send Card Command.
     * @throws Exception exception
     */
    @Override
    public void sendCardCommand() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Show dialog action.
     * @throws Exception exception
     */
    @Override
    public void showDialog() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Show signature capture action.
     * @throws Exception exception
     */
    @Override
    public void showSignatureCapture() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Software update action.
     * @throws Exception exception
     */
    @Override
    public void softwareUpdate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Start checkout action.
     * @throws Exception exception
     */
    @Override
    public void startCheckout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * System information action.
     * @throws Exception exception
     */
    @Override
    public void systemInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Timeout action.
     * @throws Exception exception
     */
    @Override
    public void timeout() throws Exception {
        // The dead timer is armed before the cancel is sent, so it is running even if sending
        // cancel throws. The state stays WaitCloseReaderOpen until a response or deadTimerTimeout
        // arrives.
        getContext().actionArmDeadTimer();
        getContext().actionCancel();
    }

    /**
     * Transaction action.
     * @throws Exception exception
     */
    @Override
    public void transaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Transaction info action.
     * @throws Exception exception
     */
    @Override
    public void transactionInfoRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Creates a new WaitCloseReaderOpen on every call; no instance is shared between contexts.
     */
    public static class Factory implements SixmlStateFactories.Factory {
		@Override
		public AbstractState createState(AbstractContext context) {
			return new WaitCloseReaderOpen(context);
		}
    }

}
