/*
 * Handles SIXML state machine events while a counter request waits for its response, working only
 * through the shared context returned by getContext(). On entry the pending event and cancel flags
 * are cleared and the request timeout is armed. Most other commands are refused with
 * actionErrorRequestInProgress instead of being started. The response handlers pick the next
 * state: a normal or error response ends in CommandFinishedInOpen, busy and wrong-state answers
 * with a restorable message go to BusyRetryOpen or RecoverWrongState, and connection or timer
 * failures lead to Disconnected or ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WaitCounterRequest extends DefaultState {
	/**
	 * Holds the fully qualified name of this class as a string constant.
	 */
	static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitCounterRequest";

	public WaitCounterRequest(AbstractContext ctx) {
		super(ctx);
	}

	/**
	 * Creates a new WaitCounterRequest bound to the given context, so SixmlStateFactories can
	 * build this state without calling the constructor directly.
	 */
	public static class Factory implements SixmlStateFactories.Factory {
		@Override
		public AbstractState createState(AbstractContext ctx) {
			return new WaitCounterRequest(ctx);
		}
	}

	@Override
	public void activate() throws Exception {
		// A new command is refused while the counter request is outstanding: only the
		// request-in-progress error is raised and the state stays. Every handler below that makes
		// only this call behaves the same way.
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
		// Three cases, checked in order. If the context reports the state as busy, both pending
		// flags are cleared, a cancelled-by-ECR error is raised, the cancel is issued and the
		// command finishes in CommandFinishedInOpen. If an event is pending, the cancel is first
		// marked as pending and then issued. Otherwise the cancel is issued and the state stays
		// here.
		if (getContext().conditionIsStateBusy()) {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorCancelledByEcr();
			getContext().actionCancel();
			getContext().setState(new CommandFinishedInOpen(getContext()));
		}
		else if (getContext().conditionHasPendingEvent()) {
			getContext().actionSetPendingCancel();
			getContext().actionCancel();
		}
		else {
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
	
	
	@Override
	public void connected() throws Exception {
		// waiting only.
	}
	@Override
	public void keepAliveTimeout() throws Exception {
		// A Throwable from any cleanup step is logged, and the state still moves to Disconnected,
		// so a failure in these steps does not leave the machine waiting here.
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
	@Override
	public void connectFailed() throws Exception {
		// Only the pending flags are cleared before switching to ErrorState; unlike the timer
		// paths, no error action and no disconnect are issued here.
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
		// The dead timer is armed in timeout(). When it expires, the request is dropped: the flags
		// are cleared, a timeout error is raised, the connection is closed and the state becomes
		// Disconnected.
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
		// The error response for the outstanding request is sent first, while the connection is
		// still open. Only after that are the flags cleared and the link closed.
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
		// super.enterState() runs first. Then any pending event or cancel left over from an
		// earlier state is cleared, and the request timeout is armed; timeout() handles its
		// expiry.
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
		// The notification is processed and the transaction timeout is then rearmed, so each
		// notification received during the request moves the timeout back.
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
		// If the pending message can be restored and no event is pending, the counter request is
		// flagged as pending so BusyRetryOpen can send it again. With an event pending, the state
		// moves to BusyRetryOpen without the flag. Without a restorable message, busy is handled
		// like an error response.
		if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
			getContext().actionRestorePendingMessage();
			getContext().actionSetPendingCounterRequest();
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
	@Override
	public void responseError() throws Exception {
		// Clears the recovery and pending flags, processes the error response and finishes in
		// CommandFinishedInOpen. responseBusy uses this same sequence when no message can be
		// restored.
		getContext().actionClearRecoveringWrongState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}
	@Override
	public void responseRequest() throws Exception {
		// This is the successful answer: the wrong-state recovery flag is cleared, the counter
		// request response is processed and the command finishes in CommandFinishedInOpen. The
		// pending event and cancel flags are left unchanged.
		getContext().actionClearRecoveringWrongState();
		getContext().actionProcessResponseCounterRequest();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}
	@Override
	public void responseWrongState() throws Exception {
		// Branches in order. If the recovering flag is set, a wrong-state answer ends the command
		// with an error. If an event is pending, the state goes to RecoverWrongState without
		// flagging the request. Otherwise the counter request is flagged as pending before
		// RecoverWrongState. Every branch except the last needs a restorable message. Example:
		// recovering=false, pendingEvent=false, canRestore=true takes the third branch.
		if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionClearRecoveringWrongState();
			getContext().actionProcessResponseError();
			getContext().setState(new CommandFinishedInOpen(getContext()));
		} else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
			getContext().setState(new RecoverWrongState(getContext()));
		} else if (getContext().conditionCanRestorePendingMessage()) {
			getContext().actionSetPendingCounterRequest();
			getContext().setState(new RecoverWrongState(getContext()));
		} else {
			// No restorable message: the command ends like an error response, but the recovering
			// flag is not cleared here.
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
		// The request timeout armed in enterState has expired. The dead timer is armed before the
		// cancel is sent, so deadTimerTimeout can close the connection if nothing else moves the
		// state on.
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
}
