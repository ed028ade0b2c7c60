/*
 * Drives the SIXml connection while a reboot request is outstanding, turning each event the
 * context delivers into a fixed sequence of context actions and, for most events, a switch to the
 * next state. On entry it drops any leftover pending event and cancel and arms the request
 * timeout. A request reply processes the reboot result, disconnects and moves to Disconnected.
 * Busy and wrong-state replies either hand the restored message, marked as a pending reboot, to
 * BusyRetryLoggedIn or RecoverWrongState, or finish the command with an error. Each request method
 * here answers with a request-in-progress error, and a timeout escalates from a cancel to a dead
 * timer that finally disconnects.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * Represents the state while the device is waiting for the device to reboot
 *
 *
 */
public class WaitReboot extends DefaultState {

	/**
	 * Fully qualified name of this state class, held as a package-visible constant.
	 */
	static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitReboot";

	/**
	 * The state holds nothing but the context passed to DefaultState; every condition and action
	 * below goes through getContext().
	 */
	public WaitReboot(AbstractContext context) {
		super(context);
	}

	// **************
	// connected
	// **************
	@Override
	public void connected() throws Exception {
		// Ignore connect event while waiting for reboot
	}

	// **************
	// cancel
	// **************

	@Override
	public void cancel() throws Exception {
		// A busy terminal means the command is abandoned at once: pending event and cancel are
		// cleared first so no stale pending work survives the switch, the cancelled-by-ECR error
		// is reported, a cancel is sent and the command closes.
		if (getContext().conditionIsStateBusy()) {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorCancelledByEcr();
			getContext().actionCancel();

			getContext().setState(new CommandFinishedInClosed(getContext()));
		} else {
			// Not busy: with an event pending the cancel is recorded as pending as well as sent;
			// otherwise it is only sent. In both cases the state stays WaitReboot and waits for
			// the reply.
			if (getContext().conditionHasPendingEvent()) {
				getContext().actionSetPendingCancel();
				getContext().actionCancel();
			} else {
				getContext().actionCancel();
			}
		}
	}

	// **************
	// timeout
	// **************
	@Override
	public void timeout() throws Exception {
		// A timeout does not disconnect by itself: it sends a cancel and arms the dead timer, and
		// only deadTimerTimeout ends the connection.
		getContext().actionArmDeadTimer();
		getContext().actionCancel();
	}

	// **************
	// errorRequestInProgress
	// **************
	@Override
	public void activate() throws Exception {
		// This and each request method below rejects the call with a request-in-progress error and
		// leaves the state and the outstanding reboot untouched.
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
	public void deviceMaintenance() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void ejectCard() throws Exception {
		getContext().actionErrorRequestInProgress();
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
	public void transaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void transactionInfoRequest() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	// **************
	// disconnect
	// **************
	@Override
	public void disconnect() throws Exception {
		// The error response is sent before pending work is cleared and the link is closed, so the
		// caller still gets a result for the unfinished reboot.
		getContext().actionSendErrorResponseDisconnect();

		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}

	// **************
	// keepAliveTimeout
	// **************
	@Override
	public void keepAliveTimeout() throws Exception {
		// Catching Throwable means the state still becomes Disconnected, after the failure is
		// logged, even if any of the cleanup actions throws.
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

	// **************
	// deadTimerTimeout
	// **************

	@Override
	public void deadTimerTimeout() throws Exception {
		// Reached after timeout() armed the dead timer: pending work is dropped, a timeout error
		// is reported and the connection is closed.
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionErrorTimeout();
		getContext().actionDisconnect();

		getContext().setState(new Disconnected(getContext()));
	}

	// *************
	// connectFailed
	// **************
	@Override
	public void connectFailed() throws Exception {
		// A failed connection attempt only clears pending work and moves to ErrorState; no error
		// is reported from here.
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();

		getContext().setState(new ErrorState(getContext()));
	}

	// **************
	// responseBusy
	// **************
	@Override
	public void responseBusy() throws Exception {
		// Busy reply: if the sent message can be restored it is put back and flagged as a pending
		// reboot, so BusyRetryLoggedIn has the request to try again.
		if (getContext().conditionCanRestorePendingMessage()) {
			getContext().actionRestorePendingMessage();
			getContext().actionSetPendingReboot();
			getContext().setState(new BusyRetryLoggedIn(getContext()));
		} else {
			if (getContext().conditionCanRestorePendingMessage()) {
				getContext().setState(new BusyRetryLoggedIn(getContext()));
			} else {
				// With no restorable message the command ends with the terminal's error response.
				// The wrong-state recovery flag and pending work are cleared first.
				getContext().actionClearRecoveringWrongState();

				getContext().actionClearPendingEvent();
				getContext().actionClearPendingCancel();
				getContext().actionProcessResponseError();
				getContext().setState(new CommandFinishedInClosed(getContext()));
			}
		}
	}

	// **************
	// responseError
	// **************
	@Override
	public void responseError() throws Exception {
		// An error reply always ends the command. The recovery flag and pending work are cleared
		// before the error is processed.
		getContext().actionClearRecoveringWrongState();

		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}

	// **************
	// responseWrongState
	// **************
	@Override
	public void responseWrongState() throws Exception {
		// Branch order matters. A wrong-state reply while already recovering ends the command with
		// an error, so a second wrong-state reply does not start another recovery.
		if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionClearRecoveringWrongState();
			getContext().actionProcessResponseError();
			getContext().setState(new CommandFinishedInClosed(getContext()));
		} else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
			getContext().setState(new RecoverWrongState(getContext()));
		} else if (getContext().conditionCanRestorePendingMessage()) {
			getContext().actionSetPendingReboot();
			getContext().setState(new RecoverWrongState(getContext()));
		} else {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionProcessResponseError();
			getContext().setState(new CommandFinishedInClosed(getContext()));
		}
	}

	// **************
	// enter state
	// **************
	@Override
	public void enterState() throws Exception {
		// DefaultState's entry runs first. Then any event or cancel left from the previous state
		// is discarded and the request timeout is armed.
		super.enterState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();

		getContext().actionArmTimeoutRequest();
	}

	// **************
	// responseRequest
	// **************
	@Override
	public void responseRequest() throws Exception {
		// Reboot reply: after it is processed the connection is closed and the state goes to
		// Disconnected instead of closing the command in place.
		getContext().actionClearRecoveringWrongState();

		getContext().actionProcessResponseReboot();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}

	// **************
	// notificationStatusChanged
	// **************
	@Override
	public void notificationStatusChanged() throws Exception {
		// Status notifications do not end the wait; they are processed and the transaction timeout
		// is rearmed, a different timer action from the request timeout armed on entry.
		getContext().actionProcessNotificationStatusChanged();
		getContext().actionRearmTimeoutTransaction();
	}

	/**
	 * Builds a new WaitReboot on the given context each time SixmlStateFactories asks for this
	 * state.
	 */
	public static class Factory implements SixmlStateFactories.Factory {

		@Override
		public AbstractState createState(AbstractContext context) {
			return new WaitReboot(context);
		}
	}

}
