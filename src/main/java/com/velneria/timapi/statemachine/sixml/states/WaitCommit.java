package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * A class representing the WAIT_COMMIT state.
 *
 */
public class WaitCommit extends DefaultState {
    /**
     * While the commit is outstanding, every new ECR request, including another commit, is
     * rejected with a request-in-progress error. Auto commit decides how results are reported:
     * general error or transaction-completed notification when enabled, processed commit or error
     * response otherwise.
     */
    static final String CLASS_NAME = WaitCommit.class.getName();
    
    /**
     * Constructor.
     * @param context State machine context
     */
    public WaitCommit(final AbstractContext context) {
        super(context);
    }
    /**
     * Activate action.
     * @throws Exception exception
     */
    @Override
    public void activate() throws Exception {
        // This and the other one-line rejecting handlers leave the state and the pending flags
        // untouched.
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
        // When busy, pending flags are dropped, cancelled-by-ECR is reported, cancel is sent and
        // the command finishes. Otherwise only cancel is sent and the state keeps waiting.
        if (getContext().conditionIsStateBusy()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else {
            // With a pending event, the cancel is also recorded as pending; both branches send the
            // cancel, so this flag is the only difference.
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
        // No result is reported to the ECR on this path; only the pending flags are cleared before
        // moving to ErrorState.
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
        // Dead timer expiry fails the request with a timeout and drops the connection, ending in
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
        // The error response is sent before the pending flags are cleared and before
        // actionDisconnect closes the connection.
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
        // Base entry logic runs first, then leftover pending event and cancel are cleared and the
        // request timeout is armed for the commit.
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
        // Every step is inside the try so that any failing action still leaves the state
        // Disconnected; the Throwable is logged at WARNING and not rethrown.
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
        // A status notification rearms the transaction timeout, extending the wait for the commit
        // response.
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
        // A busy answer to a commit is never retried here; both branches finish the command. The
        // only difference is how the result is reported: general error with auto commit enabled,
        // the terminal's error response otherwise.
        if (getContext().conditionIsEnabledAutoCommit()) {
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorGeneralError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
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
        // Same handling as responseBusy: with auto commit enabled, the terminal's error is
        // replaced by a general error.
        if (getContext().conditionIsEnabledAutoCommit()) {
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorGeneralError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else {
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
    }

    /**
     * Response request action.
     * @throws Exception exception
     */
    @Override
    public void responseRequest() throws Exception {
        // With auto commit enabled, success is reported as transaction completed instead of
        // processing a commit response; in both cases the pending event and cancel are kept.
        if (getContext().conditionIsEnabledAutoCommit()) {
            getContext().actionClearRecoveringWrongState();
            getContext().actionNotifyTransactionCompleted();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else {
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseCommit();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
    }

    /**
     * Response wrong state action.
     * @throws Exception exception
     */
    @Override
    public void responseWrongState() throws Exception {
        // Branch order matters. With auto commit enabled and a restorable message, the first two
        // branches always fail the transaction. RecoverWrongState is therefore reached only with
        // auto commit disabled. A repeated wrong state reports a general error; a first one
        // processes the terminal's error.
        if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
            // repeated wrong state -> fail transaction
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionErrorGeneralError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else if (getContext().conditionIsEnabledAutoCommit() && getContext().conditionCanRestorePendingMessage()) {
            // fail the transaction
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
            // restore pending message first
            getContext().setState(new RecoverWrongState(getContext()));
        } else if (getContext().conditionCanRestorePendingMessage()) {
            // simply restore the pending message
            getContext().actionSetPendingCommit();
            // The commit is marked pending before recovery, unlike the pending-event branch above,
            // which leaves it unset.
            getContext().setState(new RecoverWrongState(getContext()));
        } else {
            // else simply fail the transaction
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
        // Retry replaces this state with a new WaitCommit instance instead of staying in the
        // current one. Once retries are no longer allowed, the transaction times out and the
        // connection is dropped, without going through a cancel and the dead timer.
        if (getContext().conditionCanRepeatRequest()) {
            // retry commit
            getContext().actionRepeatRequest();
            getContext().setState(new WaitCommit(getContext()));
        } else {
            // timeout transaction
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorTimeout();
            getContext().actionDisconnect();
            getContext().setState(new Disconnected(getContext()));
        }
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
     * Creates a new WaitCommit on every call; no instance is shared between contexts.
     */
    public static class Factory implements SixmlStateFactories.Factory {
		@Override
		public AbstractState createState(AbstractContext context) {
			return new WaitCommit(context);
		}
    }
}
