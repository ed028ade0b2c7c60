/*
 * Handles SIXML state machine events while a DCC rates request is outstanding, acting only through
 * the context from getContext(). Entering the state clears the pending event and cancel flags and
 * arms the request timeout. Unrelated commands raise the request-in-progress error and leave the
 * state unchanged. Response events pick the next state: a success or error ends in
 * CommandFinishedInClosed, busy and wrong-state answers with a restorable message go to
 * BusyRetryLoggedIn or RecoverWrongState, and connection or timer failures lead to Disconnected or
 * ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WaitDccRates extends DefaultState {

	/**
	 * String constant holding the fully qualified name of this class.
	 */
	static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitDccRates";

	public WaitDccRates(AbstractContext ctx) {
		super(ctx);
	}

	/**
	 * Lets SixmlStateFactories create a WaitDccRates for a given context without calling the
	 * constructor directly.
	 */
	public static class Factory implements SixmlStateFactories.Factory {
		@Override
		public AbstractState createState(AbstractContext ctx) {
			return new WaitDccRates(ctx);
		}
	}
	
	@Override
	public void activate() throws Exception {
		// The DCC rates request is still pending, so this command only raises the
		// request-in-progress error; every handler here that makes just this call does the same.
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
		// If the state is busy, the request is abandoned: both flags are cleared, a
		// cancelled-by-ECR error is raised, the cancel is issued and the command finishes in
		// CommandFinishedInClosed. If an event is pending, the cancel is marked as pending before
		// being issued. In the remaining case the cancel is simply issued and the state stays.
		if (getContext().conditionIsStateBusy()) {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorCancelledByEcr();
			getContext().actionCancel();
			getContext().setState(new CommandFinishedInClosed(getContext()));
		}
		else if (getContext().conditionHasPendingEvent()) {
			getContext().actionSetPendingCancel();
			getContext().actionCancel();
		} else {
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
		// If any step throws, the Throwable is logged and the state is still set to Disconnected,
		// so the cleanup failure does not strand the machine in this state.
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
		// Clears only the pending flags and switches to ErrorState; no error is raised and no
		// disconnect is requested.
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
		// Reached when the dead timer armed in timeout() expires: the flags are cleared, a timeout
		// error is raised, the connection is closed and the state becomes Disconnected.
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
		// The error response is sent before the link is closed, while a connection still exists to
		// carry it. The flags are cleared and the state becomes Disconnected.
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
		// The base entry logic runs first. Any pending event or cancel from an earlier state is
		// then cleared, and the request timeout is armed for timeout() to handle.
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
		// Each status notification is processed, and the transaction timeout is then rearmed, so
		// it is pushed back for as long as notifications keep arriving.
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
		// With a restorable message, the message is restored and the DCC rates request is flagged
		// as pending before moving to BusyRetryLoggedIn. Unlike responseWrongState, this branch
		// does not check for a pending event.
		if (getContext().conditionCanRestorePendingMessage()) {
			getContext().actionRestorePendingMessage();
			getContext().actionSetPendingDccRates();
			getContext().setState(new BusyRetryLoggedIn(getContext()));
		} else if (getContext().conditionCanRestorePendingMessage()) {
			getContext().setState(new BusyRetryLoggedIn(getContext()));
		} else {
			// No restorable message: busy is handled like an error response and the command
			// finishes in CommandFinishedInClosed.
			getContext().actionClearRecoveringWrongState();
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionProcessResponseError();
			getContext().setState(new CommandFinishedInClosed(getContext()));
		}
	}
	@Override
	public void responseError() throws Exception {
		// The recovery and pending flags are cleared, the error response is processed and the
		// command finishes in CommandFinishedInClosed.
		getContext().actionClearRecoveringWrongState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}
	@Override
	public void responseRequest() throws Exception {
		// Success path: the recovery flag is cleared, the DCC rates response is processed and the
		// command finishes in CommandFinishedInClosed; the pending event and cancel flags are not
		// touched.
		getContext().actionClearRecoveringWrongState();
		getContext().actionProcessResponseDccRates();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}
	@Override
	public void responseWrongState() throws Exception {
		// Checked in order. If the recovering flag is set, the command ends with an error. If an
		// event is pending, the state goes to RecoverWrongState without a flag. Otherwise DCC
		// rates is flagged as pending before RecoverWrongState. Each of these needs a restorable
		// message. Example: recovering=true, canRestore=true ends in CommandFinishedInClosed.
		if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionClearRecoveringWrongState();
			getContext().actionProcessResponseError();
			getContext().setState(new CommandFinishedInClosed(getContext()));
		} else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
			getContext().setState(new RecoverWrongState(getContext()));
		} else if (getContext().conditionCanRestorePendingMessage()) {
			getContext().actionSetPendingDccRates();
			getContext().setState(new RecoverWrongState(getContext()));
		} else {
			// Without a restorable message the command ends like an error response, but the
			// recovering flag is left as it is.
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionProcessResponseError();
			getContext().setState(new CommandFinishedInClosed(getContext()));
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
		// The request timeout has expired. The dead timer is armed first and the cancel is sent
		// afterwards, so deadTimerTimeout can close the connection if the cancel gets no answer.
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
