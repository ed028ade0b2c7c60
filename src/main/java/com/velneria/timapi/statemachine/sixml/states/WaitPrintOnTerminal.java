/*
 * Handles events while the context waits for the answer to a print-on-terminal request, then
 * returns the context to DialogMode on success, error or busy. Entering the state clears the
 * pending event and cancel flags and arms the long request timeout rather than the normal one. New
 * requests are refused with a request-in-progress error. A wrong-state answer may pass through
 * RecoverWrongState first. Connection loss, dead timer expiry and disconnect end in Disconnected.
 * A busy answer ends the command rather than being retried, and all flags and actions live in the
 * shared context.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * Holds no request data itself; each transition creates a new state object on the same context, so
 * only the context carries flags forward.
 */
public class WaitPrintOnTerminal extends DefaultState {

	static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitPrintOnTerminal";

	public WaitPrintOnTerminal(AbstractContext context) {
		super(context);
	}

	/**
	 * Requests arriving during the print are refused and the state stays put, keeping the print
	 * request the only outstanding one; the same handling repeats for each such event below.
	 */
	@Override
	public void activate() throws Exception {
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
		// If the context reports the state busy, queued work is dropped, a cancelled-by-ECR error
		// is reported and the context goes back to DialogMode. If another event is pending, the
		// cancel is queued too. Otherwise the cancel is just sent. Each branch calls actionCancel
		// exactly once.
		if (getContext().conditionIsStateBusy()) {
			// Here we don't really care if there is a pending message:
			// we just discard it and return
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorCancelledByEcr();
			getContext().actionCancel();
			getContext().setState(new DialogMode(getContext()));
			// Without this return the trailing actionCancel would run a second time.
			return;
		} else if (getContext().conditionHasPendingEvent()) {
			// another event is pending: keep the cancel pending as well
			getContext().actionSetPendingCancel();
			getContext().actionCancel();
			return;
		}
		getContext().actionCancel();
		/*
		 * Cancel is never ignored
		 */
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
		// The flags are cleared so that ErrorState inherits nothing queued by the print request.
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().setState(new ErrorState(getContext()));
	}

	/**
	 * Nothing to do on a connect notice while the print answer is outstanding.
	 */
	@Override
	public void connected() throws Exception {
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
		// Runs once the dead timer armed in timeout expires without a response; the print is
		// abandoned with a timeout error and the link is dropped.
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
		// The outstanding request gets its error response before the flags are cleared and the
		// connection is closed.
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
		// After the parent's entry work and the clearing of stale pending flags, the long request
		// timeout is armed, giving the print a longer wait than the normal request timeout.
		super.enterState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionArmTimeoutLongRequest();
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
		// Throwable is caught so that the context still ends in Disconnected if any step fails;
		// the failure is logged at warning level.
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
		// A notification is processed without leaving the state and rearms the transaction
		// timeout.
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
		/*
		 * Finish the command with error and return to dialog mode.
		 */
		getContext().actionClearRecoveringWrongState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new DialogMode(getContext()));

	}

	@Override
	public void responseError() throws Exception {
		getContext().actionClearRecoveringWrongState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new DialogMode(getContext()));
	}

	@Override
	public void responseRequest() throws Exception {
		// A successful answer clears only the recovering flag; the pending event and cancel flags
		// are not reset on this path.
		getContext().actionClearRecoveringWrongState();
		getContext().actionProcessResponsePrintOnTerminal();
		getContext().setState(new DialogMode(getContext()));
	}

	@Override
	public void responseWrongState() throws Exception {
		// Checked in this order: already recovering with a restorable message ends with an error,
		// so recovery is not repeated endlessly. A pending event with a restorable message
		// recovers while keeping that event. A restorable message alone queues the print request
		// first. Example: not recovering, no pending event and restorable takes the third branch.
		// Anything else finishes with an error in DialogMode.
		if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionClearRecoveringWrongState();
			getContext().actionProcessResponseError();
			getContext().setState(new DialogMode(getContext()));
		} else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
			getContext().setState(new RecoverWrongState(getContext()));
		} else if (getContext().conditionCanRestorePendingMessage()) {
			getContext().actionSetPendingPrintOnTerminal();
			getContext().setState(new RecoverWrongState(getContext()));
		} else {
			/*
			* Set pending event not allowed, we cannot process old event,
			* finish command with error.
			*/
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionProcessResponseError();
			getContext().setState(new DialogMode(getContext()));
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
		// Arming the dead timer before cancelling means a missing response is still caught later
		// by deadTimerTimeout.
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
	 * Builds a fresh WaitPrintOnTerminal bound to the given context, as the
	 * SixmlStateFactories.Factory interface requires.
	 */
	public static class Factory implements SixmlStateFactories.Factory {

		@Override
		public AbstractState createState(AbstractContext context) {
			return new WaitPrintOnTerminal(context);
		}
	}

}
