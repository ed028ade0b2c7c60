/*
 * Handles events while a provide-VAS-result request is outstanding and its reply is awaited. New
 * commands get a request-in-progress error and leave the state as it is. Cancel, the timers,
 * connection events and the reply kinds decide whether the command finishes, is retried after a
 * busy reply, goes into wrong-state recovery, or ends the connection. These decisions read and
 * reset flags held in the context: pending event, pending cancel and recovering wrong state, plus
 * whether the pending message can be restored.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * state WaitProvideVasResult
 */
public class WaitProvideVasResult extends DefaultState {
	static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitProvideVasResult";
	
	/**
	 * Creates a fresh WaitProvideVasResult bound to the given context on each call.
	 */
	public static class Factory implements SixmlStateFactories.Factory {
		public AbstractState createState(AbstractContext context) {
			return new WaitProvideVasResult(context);
		}
	}

	public WaitProvideVasResult(AbstractContext context) {
		super(context);
	}

	public void activate() throws Exception {
		// Rejects the new command with the request-in-progress error without changing state; every
		// handler below that makes only this call behaves the same way.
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
		// When busy, both pending flags are cleared before the cancelled-by-ECR error is reported
		// and cancel is issued, and the command is finished in CommandFinishedInOpen.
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

	/**
	 * A connected notice is ignored while the reply is awaited.
	 */
	public void connected() throws Exception {
	}

	/**
	 * Only the pending flags are cleared before ErrorState is entered; no error is reported here.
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
	 * Handles expiry of the dead timer that timeout arms: the flags are cleared, a timeout error
	 * is reported, and the connection is dropped.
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
	
	public void disconnect() throws Exception {
		// The error response for the outstanding request is sent first, before the flags are
		// cleared and the link is dropped.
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
	 * After the base entry logic runs, no pending event or cancel from an earlier state survives,
	 * and the long-request timeout is armed.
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
		// Wrapping every step means a Throwable from any cleanup call is only logged at WARNING,
		// and the machine still reaches Disconnected.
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
		// Stays in this state and rearms the transaction timeout after processing each status
		// notification.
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

	/**
	 * A second provide-VAS-result request is refused as well while the first reply is pending.
	 */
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
		// With a restorable message, the message is restored and a VAS-result request is marked
		// pending before BusyRetryOpen, whether or not an event is already pending; the
		// pending-event flag is not checked here.
		if(getContext().conditionCanRestorePendingMessage()) {
			getContext().actionRestorePendingMessage();
			getContext().actionSetPendingProvideVasResult();
			getContext().setState(new BusyRetryOpen(this.getContext()));
		} else if(getContext().conditionCanRestorePendingMessage()) {
			getContext().setState(new BusyRetryOpen(this.getContext()));
		} else {
			// Without a restorable message, all three flags are cleared and the busy reply is
			// processed as an error before the command finishes.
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

	public void responseRequest() throws Exception {
		// Clears only the recovering flag before the VAS-result reply is processed; the pending
		// flags are left as they are.
		getContext().actionClearRecoveringWrongState();
		getContext().actionProcessResponseProvideVasResult();
		getContext().setState(new CommandFinishedInOpen(this.getContext()));
	}

	public void responseWrongState() throws Exception {
		// Cases in order: recovering with a restorable message ends in an error, so recovery is
		// not attempted twice. An event pending with a restorable message goes to
		// RecoverWrongState without changing that event. A restorable message alone marks the
		// VAS-result request pending before recovering. With nothing restorable, the command ends
		// in an error.
		if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionClearRecoveringWrongState();
			getContext().actionProcessResponseError();
			getContext().setState(new CommandFinishedInOpen(this.getContext()));
		} else if(getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
			getContext().setState(new RecoverWrongState(this.getContext()));
		} else if (getContext().conditionCanRestorePendingMessage()) {
			getContext().actionSetPendingProvideVasResult();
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
		// Arms the dead timer before issuing cancel and keeps the state, so deadTimerTimeout
		// handles that timer's expiry here.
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
