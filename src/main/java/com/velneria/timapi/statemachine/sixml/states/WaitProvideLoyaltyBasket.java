/*
 * Handles events while a provide-loyalty-basket request is outstanding and its reply is awaited.
 * Almost every new command gets a request-in-progress error and leaves the state unchanged. Only
 * cancel, the timers, connection events and the four reply kinds (request, error, busy, wrong
 * state) can move the machine on, to CommandFinishedInOpen, BusyRetryOpen, RecoverWrongState,
 * Disconnected or ErrorState. All shared state lives in the context: the pending-event,
 * pending-cancel and recovering-wrong-state flags, plus a pending message that may be restorable.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * state WaitProvideLoyaltyBasket
 */
public class WaitProvideLoyaltyBasket extends DefaultState {
	static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitProvideLoyaltyBasket";
	
	/**
	 * Creates a fresh WaitProvideLoyaltyBasket bound to the given context on each call.
	 */
	public static class Factory implements SixmlStateFactories.Factory {
		public AbstractState createState(AbstractContext context) {
			return new WaitProvideLoyaltyBasket(context);
		}
	}

	public WaitProvideLoyaltyBasket(AbstractContext context) {
		super(context);
	}

	public void activate() throws Exception {
		// Rejects the new command with the request-in-progress error without changing state, so
		// the loyalty-basket reply is still awaited; every handler below that makes only this call
		// behaves the same way.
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
		// When busy, the command ends at once: both pending flags are cleared, then the
		// cancelled-by-ECR error is reported and cancel is issued, and the machine returns to
		// CommandFinishedInOpen.
		if(getContext().conditionIsStateBusy()) {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorCancelledByEcr();
			getContext().actionCancel();
			getContext().setState(new CommandFinishedInOpen(this.getContext()));
		}
		else if (getContext().conditionHasPendingEvent()) {
			getContext().actionSetPendingCancel();
			getContext().actionCancel();
		}
		else {
			// With nothing pending, only cancel is issued and the state is kept, so any reply that
			// follows is handled by the response methods below.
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

	public void connected() throws Exception {
	}

	/**
	 * Clears both pending flags and enters ErrorState; unlike deadTimerTimeout and disconnect, it
	 * reports no error from here.
	 */
	public void connectFailed() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().setState(new ErrorState(this.getContext()));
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
	 * The dead timer is armed by timeout. On its expiry the pending flags are cleared, a timeout
	 * error is reported, and the connection is dropped.
	 */
	public void deadTimerTimeout() throws Exception {
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionErrorTimeout();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(this.getContext()));
	}

	public void deviceMaintenance() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * The error response for the outstanding request is sent before the flags are cleared and the
	 * connection is dropped.
	 */
	public void disconnect() throws Exception {
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(this.getContext()));
	}

	public void ejectCard() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * Runs the base entry logic first. Each wait then starts with no pending event or cancel left
	 * over from an earlier state, and the long-request timeout is armed.
	 */
	public void enterState() throws Exception {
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
		// Every step is inside the try, so a Throwable from any cleanup call is logged as a
		// warning and the machine still ends in Disconnected.
		try {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnectConnectionLost();
			getContext().setState(new Disconnected(this.getContext()));
		} catch (Throwable t) {
			logger.log(Level.WARNING, "Exception", t);
			getContext().setState(new Disconnected(this.getContext()));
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
		// The state is kept, and the transaction timeout is rearmed after each status notification
		// is processed.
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

	/**
	 * A repeated provide-loyalty-basket request is refused as well while the first one's reply is
	 * outstanding.
	 */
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
	 * When the pending message can be restored, the request is retried from BusyRetryOpen, and
	 * queued again unless an event is pending. Otherwise the command ends with the busy reply
	 * reported as an error.
	 */
	public void responseBusy() throws Exception {
		if(!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
			getContext().actionRestorePendingMessage();
			getContext().actionSetPendingProvideLoyaltyBasket();
			getContext().setState(new BusyRetryOpen(this.getContext()));
		} else if(getContext().conditionCanRestorePendingMessage()) {
			getContext().setState(new BusyRetryOpen(this.getContext()));
		} else {
			// All three flags are cleared before the busy reply is processed as an error, so
			// CommandFinishedInOpen starts with no recovery or pending work.
			getContext().actionClearRecoveringWrongState();
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionProcessResponseError();
			getContext().setState(new CommandFinishedInOpen(this.getContext()));
		}
	}

	public void responseError() throws Exception {
		getContext().actionClearRecoveringWrongState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(this.getContext()));
	}

	/**
	 * A normal reply clears only the recovering flag before it is processed; the pending event and
	 * cancel flags are not touched here.
	 */
	public void responseRequest() throws Exception {
		getContext().actionClearRecoveringWrongState();
		getContext().actionProcessResponseProvideLoyaltyBasket();
		getContext().setState(new CommandFinishedInOpen(this.getContext()));
	}

	public void responseWrongState() throws Exception {
		// Cases in order: already recovering with a restorable message ends with an error, so a
		// second wrong-state reply during recovery does not start another recovery. With an event
		// pending, the machine goes to RecoverWrongState and keeps that event. Otherwise a
		// restorable message gets this request marked pending before recovery. With nothing
		// restorable, the command ends with an error.
		if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionClearRecoveringWrongState();
			getContext().actionProcessResponseError();
			getContext().setState(new CommandFinishedInOpen(this.getContext()));
		} else if(getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
			getContext().setState(new RecoverWrongState(this.getContext()));
		} else if (getContext().conditionCanRestorePendingMessage()) {
			getContext().actionSetPendingProvideLoyaltyBasket();
			getContext().setState(new RecoverWrongState(this.getContext()));
		} else {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionProcessResponseError();
			getContext().setState(new CommandFinishedInOpen(this.getContext()));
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
		// The dead timer is armed before cancel is issued, and the state is kept; the timer's
		// expiry is handled by deadTimerTimeout.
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
