/*
 * Drives the session while a transaction-info request is outstanding and the state machine is
 * closed. Each event method reads conditions from the shared context, runs context actions in
 * order, and may switch state through setState. Other requests are mostly refused. Responses lead
 * to CommandFinishedInClosed, BusyRetryLoggedIn or RecoverWrongState. Connection loss and the dead
 * timer lead to Disconnected or ErrorState. Entry clears the pending flags and arms the ordinary
 * request timeout.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WaitTransactionInfoRequestClosed extends DefaultState {

	final static String CLASS_NAME= WaitTransactionInfoRequestClosed.class.getName();


    public WaitTransactionInfoRequestClosed(AbstractContext context) {
        super(context);
    }

    /**
     * A new request during the info request gets the request-in-progress error and leaves the
     * state as it is; most request handlers here follow this pattern.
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

    /**
     * When busy, the cancel finishes the command in the closed state after clearing flags and
     * setting the ECR-cancel error. Otherwise only the cancel is sent, marked as pending first if
     * an event is already queued.
     */
    public void cancel() throws Exception {
        if(getContext().conditionIsStateBusy()) {
        	getContext().actionClearPendingEvent();
        	getContext().actionClearPendingCancel();
        	getContext().actionErrorCancelledByEcr();
        	getContext().actionCancel();
        	getContext().setState(new CommandFinishedInClosed(getContext()));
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
     * Empty on purpose, so a connect notice changes nothing here.
     */
    public void connected() throws Exception {
    }

    /**
     * Flags are cleared in the shared context before ErrorState takes over.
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
     * When the dead timer armed by timeout() runs out, the request is reported as timed out and
     * the link is closed.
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
    	// The error response goes out before the flags are cleared and the link is closed, while
    	// the outstanding request is still known.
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
    	// After the base entry logic, stale flags are dropped and the ordinary request timeout is
    	// armed, not the long one.
    	super.enterState();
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
    	// Any Throwable in the cleanup is logged and swallowed, and the state still becomes
    	// Disconnected, so the machine does not stay here after a lost connection.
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
    	// Notifications keep the state and rearm the transaction timeout.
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
    	// No branch cancels the timeout. With no queued event and a restorable message, the
    	// message is restored, marked as a pending info request and retried in BusyRetryLoggedIn.
    	// With a queued event, only the state changes. Without a restorable message, the busy
    	// answer ends the command as an error.
    	if(!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
    		getContext().actionRestorePendingMessage();
    		getContext().actionSetPendingTransactionInfoRequest();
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

    public void responseError() throws Exception {
    	getContext().actionClearRecoveringWrongState();
    	getContext().actionClearPendingEvent();
    	getContext().actionClearPendingCancel();
    	getContext().actionProcessResponseError();
    	getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    public void responseRequest() throws Exception {
    	// The info response has a single outcome: it is processed and the command finishes closed,
    	// with no commit step.
    	getContext().actionClearRecoveringWrongState();
    	getContext().actionProcessResponseTransactionInfoRequest();
    	getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    public void responseWrongState() throws Exception {
    	// The recovering test comes first, so a repeated wrong-state answer ends the command
    	// instead of restarting recovery. Only the third branch adds the pending info-request
    	// mark, because no event is queued there.
    	if(getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
    		getContext().actionClearPendingEvent();
    		getContext().actionClearPendingCancel();
    		getContext().actionClearRecoveringWrongState();
    		getContext().actionProcessResponseError();
    		getContext().setState(new CommandFinishedInClosed(getContext()));
    	} else if(getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
    		getContext().setState(new RecoverWrongState(getContext()));
    	} else if(getContext().conditionCanRestorePendingMessage()) {
    		getContext().actionSetPendingTransactionInfoRequest();
    		getContext().setState(new RecoverWrongState(getContext()));
    	} else {
    		getContext().actionClearPendingEvent();
    		getContext().actionClearPendingCancel();
    		getContext().actionProcessResponseError();
    		getContext().setState(new CommandFinishedInClosed(getContext()));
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
    	// Arms the dead timer, then sends a cancel and stays; deadTimerTimeout handles the case
    	// where nothing answers.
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
     * Builds a new WaitTransactionInfoRequestClosed for the given context on each call.
     */
    public static class Factory implements SixmlStateFactories.Factory {
        public AbstractState createState(AbstractContext context) {
            return new WaitTransactionInfoRequestClosed(context);
        }
    }
	
}
