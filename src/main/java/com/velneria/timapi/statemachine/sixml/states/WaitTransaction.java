/*
 * Drives the session while a transaction request is outstanding and the state machine is open.
 * Each event method reads conditions from the shared context, runs context actions in a fixed
 * order, and may hand control to a successor through setState. Requests that arrive meanwhile are
 * mostly refused. Responses lead to CommandFinishedInOpen, WaitForCommit, BusyRetryOpen or
 * RecoverWrongState. Connection loss, failed connects and the dead timer lead to Disconnected or
 * ErrorState. Pending-event and pending-cancel flags live in the context and are cleared on entry,
 * so each stay starts without them.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WaitTransaction extends DefaultState {

	final static String CLASS_NAME= WaitTransaction.class.getName();


    public WaitTransaction(AbstractContext context) {
        super(context);
    }

    /**
     * A second request cannot start while the transaction runs, so it gets the request-in-progress
     * error and the state does not change; most request handlers below do the same.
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

    public void amtAdjustment() throws Exception {
        // Amount adjustment is allowed during the transaction only if at least one of the two
        // guides is present. For example, unattended true and value-added services false makes the
        // negated test false, so actionAmtAdjustment runs; both false gives the disabled-feature
        // error.
        if(!getContext().conditionHasGuideUnattended() && !getContext().conditionHasGuideValueAddedServices()) {
        	getContext().actionErrorDisabledFeature();
        } else {
        	getContext().actionAmtAdjustment();
        }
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
        // When busy, the cancel ends the command at once: pending flags are cleared, the
        // ECR-cancel error is set, the cancel is sent and the state moves to
        // CommandFinishedInOpen. Otherwise the state stays. A queued event first gets the
        // pending-cancel mark so the cancel is remembered alongside it, and without one the cancel
        // is only sent.
        if(getContext().conditionIsStateBusy()) {
        	getContext().actionClearPendingEvent();
        	getContext().actionClearPendingCancel();
        	getContext().actionErrorCancelledByEcr();
        	getContext().actionCancel();
        	getContext().setState(new CommandFinishedInOpen(getContext()));
        } else {
        	if(getContext().conditionHasPendingEvent()) {
        		getContext().actionSetPendingCancel();
        		getContext().actionCancel();
        	} else {
        		getContext().actionCancel();
        	}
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

    /**
     * Empty on purpose: a connect notice here changes neither flags nor timers nor state.
     */
    public void connected() throws Exception {
    }

    /**
     * Pending event and cancel flags are cleared in the shared context before the switch, so
     * ErrorState starts without them.
     */
    public void connectFailed() throws Exception {
    	getContext().actionClearPendingEvent();
    	getContext().actionClearPendingCancel();
        getContext().setState(new ErrorState(getContext()));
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
     * The dead timer armed in timeout() has run out. The request is reported as timed out, the
     * link is dropped and the state becomes Disconnected.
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
    	// The error response is sent first, while the context still holds the outstanding request,
    	// and only then are the flags cleared and the link closed.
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
    	// The base entry logic runs first, then stale flags from the previous state are dropped
    	// and the long request timeout is armed for the transaction.
    	super.enterState();
    	getContext().actionClearPendingEvent();
    	getContext().actionClearPendingCancel();
    	getContext().actionArmTimeoutLongRequest();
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
    	// Any Throwable from clearing, reporting or disconnecting is caught so the state still
    	// becomes Disconnected. The throwable is only logged, so the caller sees a normal return.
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
    	// A status notification keeps the state and rearms the transaction timeout, so ongoing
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

    /**
     * A restorable message is resent through BusyRetryOpen. Without a queued event, the running
     * timeout is cancelled and the transaction marked pending before the switch. Without a
     * restorable message, the busy answer is processed
     * as an error result.
     */
    public void responseBusy() throws Exception {
    	// With a queued event and a restorable message, the second branch only switches to
    	// BusyRetryOpen: the timeout stays armed, the message is not restored and no
    	// pending-transaction mark is set.
    	if(!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
    		getContext().actionCancelTimeout();
    		getContext().actionRestorePendingMessage();
    		getContext().actionSetPendingTransaction();
    		getContext().setState(new BusyRetryOpen(getContext()));
    	} else if(getContext().conditionCanRestorePendingMessage()) {
    		getContext().setState(new BusyRetryOpen(getContext()));
    	} else {
    		getContext().actionCancelTimeout();
    		getContext().actionClearRecoveringWrongState();
    		getContext().actionClearPendingEvent();
    		getContext().actionClearPendingCancel();
    		getContext().actionProcessResponseError();
    		getContext().setState(new CommandFinishedInOpen(getContext()));
    	}
    }

    public void responseError() throws Exception {
    	getContext().actionClearRecoveringWrongState();
    	getContext().actionClearPendingEvent();
    	getContext().actionClearPendingCancel();
    	getContext().actionProcessResponseError();
    	getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    public void responseRequest() throws Exception {
    	// Three outcomes, tested in order. For no-commit, completion is reported and the command
    	// finishes. With auto-commit enabled but not mandatory, the state moves to WaitForCommit
    	// without the completion notice. Otherwise completion is reported and the state still
    	// waits for commit. For example, no-commit false, auto-commit true and mandatory false
    	// takes the second branch.
    	if(getContext().conditionTransactionNoCommit()) {
    		getContext().actionClearRecoveringWrongState();
    		getContext().actionProcessResponseTransaction();
    		getContext().actionNotifyTransactionCompleted();
    		getContext().setState(new CommandFinishedInOpen(getContext()));
    	} else if(getContext().conditionIsEnabledAutoCommit() && !getContext().conditionMandatoryFeatureAutoCommit()) {
    		getContext().actionClearRecoveringWrongState();
    		getContext().actionProcessResponseTransaction();
    		getContext().setState(new WaitForCommit(getContext()));
    	} else {
    		getContext().actionClearRecoveringWrongState();
    		getContext().actionProcessResponseTransaction();
    		getContext().actionNotifyTransactionCompleted();
    		getContext().setState(new WaitForCommit(getContext()));
    	}
    }

    public void responseWrongState() throws Exception {
    	// The recovering test comes first. A second wrong-state answer during recovery therefore
    	// ends the command with an error instead of entering RecoverWrongState again.
    	if(getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
    		getContext().actionClearPendingEvent();
    		getContext().actionClearPendingCancel();
    		getContext().actionClearRecoveringWrongState();
    		getContext().actionProcessResponseError();
    		getContext().setState(new CommandFinishedInOpen(getContext()));
    	} else if(getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
    		// With a queued event, recovery starts without a pending-transaction mark. The third
    		// branch sets that mark because nothing else is queued.
    		getContext().setState(new RecoverWrongState(getContext()));
    	} else if(getContext().conditionCanRestorePendingMessage()) {
    		getContext().actionSetPendingTransaction();
    		getContext().setState(new RecoverWrongState(getContext()));
    	} else {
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
    	// Arms the dead timer and then sends a cancel without leaving the state. If nothing
    	// answers before the dead timer runs out, deadTimerTimeout disconnects.
    	getContext().actionArmDeadTimer();
    	getContext().actionCancel();
    }

    public void transaction() throws Exception {
    	getContext().actionErrorRequestInProgress();
    }

    public void transactionInfoRequest() throws Exception {
    	getContext().actionErrorRequestInProgress();
    }
    /**
     * Builds a new WaitTransaction for the given context on each call.
     */
    public static class Factory implements SixmlStateFactories.Factory {
        public AbstractState createState(AbstractContext context) {
            return new WaitTransaction(context);
        }
    }
	
}
