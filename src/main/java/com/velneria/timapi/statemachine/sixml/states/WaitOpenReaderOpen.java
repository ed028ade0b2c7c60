/*
 * Handles events while the context waits for the answer to an open reader request, and switches
 * the context to the next state once that answer or a failure arrives. Entering the state clears
 * the pending event and pending cancel flags and arms the request timeout. New requests are
 * refused with a request-in-progress error and the state does not change. Responses lead to
 * CommandFinishedInOpen, BusyRetryOpen or RecoverWrongState. Connection loss, dead timer expiry
 * and disconnect end in Disconnected, and a failed connect ends in ErrorState. Every check and
 * action goes through the shared context, which holds the pending flags.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * Keeps no request data of its own: each transition builds a new state object on the same context,
 * so every flag carries over only through that context.
 */
public class WaitOpenReaderOpen extends DefaultState {

	static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitOpenReaderOpen";

	public WaitOpenReaderOpen(AbstractContext context) {
		super(context);
	}

	/**
	 * Requests that would start new work are refused without a state change, so the open reader
	 * request stays the only one outstanding; the same one-line handling repeats for each such
	 * event below.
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
		// Three cases. If the context reports the state busy, queued work is dropped, a
		// cancelled-by-ECR error is reported and the command ends. If another event is pending,
		// the cancel is queued beside it. Otherwise only the cancel is sent. For example, a state
		// that is not busy but has a pending event takes the second branch and also gets the
		// pending cancel flag set.
		if (getContext().conditionIsStateBusy()) {
			// Here we don't really care if there is a pending message:
			// we just discard it and return
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorCancelledByEcr();
			getContext().actionCancel();
			getContext().setState(new CommandFinishedInOpen(getContext()));
			// Returning here keeps the shared actionCancel call at the end from running a second
			// time.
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
		// The flags are cleared before leaving so that ErrorState starts with no event or cancel
		// queued by this request.
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().setState(new ErrorState(getContext()));
	}

	/**
	 * A connect notice needs no action here; the state keeps waiting for the response.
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
		// Reached after timeout has armed the dead timer and no answer followed. The request is
		// abandoned with a timeout error and the connection is dropped.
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
		// The error response for the outstanding request is sent first, before the flags are
		// cleared and the link is closed.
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
		// The parent's entry work runs first. Stale pending flags from an earlier state are
		// cleared next, and only then is the request timeout armed for this wait.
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
		// Catching Throwable makes the switch to Disconnected happen even when clearing, reporting
		// or disconnecting fails; such a failure is only logged.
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
		// A status notification is processed in place and rearms the transaction timeout, leaving
		// the state unchanged.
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
		 * Restore the pending message and retry the open reader request
		 */
		if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
			getContext().actionRestorePendingMessage();
			getContext().actionSetPendingOpenReader();
			getContext().setState(new BusyRetryOpen(getContext()));
		} else if (getContext().conditionCanRestorePendingMessage()) {
			getContext().setState(new BusyRetryOpen(getContext()));
		} else {
			/*
			 * Otherwise finish the command with error.
			 */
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
		getContext().actionClearRecoveringWrongState();
		// On success only the recovering flag is cleared; the pending event and cancel flags are
		// left as they are, unlike on the error paths.
		getContext().actionProcessResponseOpenReader();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	@Override
	public void responseWrongState() throws Exception {
		// The recovering check comes first, so a wrong-state answer that arrives while already
		// recovering ends the command with an error instead of starting another recovery. Example:
		// not recovering, no pending event and a restorable message falls through to the third
		// branch, which queues the open reader request and enters RecoverWrongState.
		if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionClearRecoveringWrongState();
			getContext().actionProcessResponseError();
			getContext().setState(new CommandFinishedInOpen(getContext()));
		} else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
			getContext().setState(new RecoverWrongState(getContext()));
		} else if (getContext().conditionCanRestorePendingMessage()) {
			getContext().actionSetPendingOpenReader();
			getContext().setState(new RecoverWrongState(getContext()));
		} else {
			/*
			* Set pending event not allowed, we cannot process old event,
			* finish command with error.
			*/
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
		// The dead timer is armed before the cancel goes out, so if no response follows,
		// deadTimerTimeout ends the wait.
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
	 * Builds a fresh WaitOpenReaderOpen bound to the given context, as the
	 * SixmlStateFactories.Factory interface requires.
	 */
	public static class Factory implements SixmlStateFactories.Factory {

		@Override
		public AbstractState createState(AbstractContext context) {
			return new WaitOpenReaderOpen(context);
		}
	}

}
