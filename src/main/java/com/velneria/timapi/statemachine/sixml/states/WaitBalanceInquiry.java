/*
 * Holds the machine while a balance inquiry is outstanding, and works like the balance wait state,
 * with two differences. Every finished path goes to CommandFinishedInOpen, and retries go to
 * BusyRetryOpen. Busy and wrong-state answers also check for a pending event, and in that case
 * they move to the retry or recovery state without re-marking the command. Other commands are
 * refused with a request-in-progress error. Entering the state clears pending flags and arms the
 * long-request timer, and timer expiry sends a cancel and then arms a dead timer.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WaitBalanceInquiry extends DefaultState {
	static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitBalanceInquiry";

	public WaitBalanceInquiry(AbstractContext context) {
		super(context);
	}

	/**
	 * Command handlers that only make this call refuse any new request while the inquiry is
	 * outstanding, and the state does not change.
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
		// A busy terminal ends the command at once with a cancelled-by-ECR error. With an event
		// pending, the cancel is recorded as pending and also sent. Otherwise the
		// cancel is forwarded and the state keeps waiting for the response.
		if (getContext().conditionIsStateBusy()) {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorCancelledByEcr();
			getContext().actionCancel();
			getContext().setState(new CommandFinishedInOpen(getContext()));
		} else if (getContext().conditionHasPendingEvent()) {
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
		// Not expected.
	}

	/**
	 * Pending cancel and event are cleared so ErrorState starts with no carry-over from the
	 * inquiry.
	 */
	@Override
	public void connectFailed() throws Exception {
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

	/**
	 * This fires only after timeout() has sent a cancel and armed the dead timer with no answer
	 * since. The outcome is a timeout error, a disconnect, and then Disconnected.
	 */
	@Override
	public void deadTimerTimeout() throws Exception {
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

	/**
	 * The disconnect error response goes out before the link is closed, and the flags are cleared
	 * in between.
	 */
	@Override
	public void disconnect() throws Exception {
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

	/**
	 * The superclass entry runs first, then leftover pending flags are cleared. The long-request
	 * timer armed last is what drives timeout().
	 */
	@Override
	public void enterState() throws Exception {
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

	/**
	 * Failures in the cleanup are caught as Throwable and logged, and the move to Disconnected is
	 * repeated in the catch. The machine therefore leaves this state even if reporting the lost
	 * connection throws.
	 */
	@Override
	public void keepAliveTimeout() throws Exception {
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

	/**
	 * The notification is handled and the transaction timer is rearmed, and the state is
	 * unchanged.
	 */
	@Override
	public void notificationStatusChanged() throws Exception {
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

	/**
	 * Four outcomes depend on two flags. With restorable=true and pendingEvent=false, the message
	 * is restored and the inquiry is marked pending before BusyRetryOpen. With restorable=true and
	 * pendingEvent=true, it goes straight to BusyRetryOpen and leaves the pending event as set.
	 * With restorable=false, either way, the inquiry fails with an error in CommandFinishedInOpen.
	 */
	@Override
	public void responseBusy() throws Exception {
		if (getContext().conditionCanRestorePendingMessage() && !getContext().conditionHasPendingEvent()) {
			getContext().actionRestorePendingMessage();
			getContext().actionSetPendingBalanceInquiry();
			getContext().setState(new BusyRetryOpen(getContext()));
		} else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
			getContext().setState(new BusyRetryOpen(getContext()));
		} else {
			getContext().actionClearRecoveringWrongState();
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionProcessResponseError();
			getContext().setState(new CommandFinishedInOpen(getContext()));
		}
	}

	/**
	 * The recovery flag and pending flags are reset before the error is processed and the command
	 * is closed out.
	 */
	@Override
	public void responseError() throws Exception {
		getContext().actionClearRecoveringWrongState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/**
	 * The success path. The reply is processed as a balance-inquiry result and the command ends in
	 * CommandFinishedInOpen.
	 */
	@Override
	public void responseRequest() throws Exception {
		getContext().actionClearRecoveringWrongState();
		getContext().actionProcessResponseBalanceInquiry();
		getContext().setState(new CommandFinishedInOpen(getContext()));
	}

	/**
	 * The order of the tests matters. A wrong-state answer while already recovering ends the
	 * command, so recovery cannot repeat. A pending event with a restorable message enters
	 * RecoverWrongState without marking the inquiry pending. A restorable message with no pending
	 * event marks it pending first. Otherwise the inquiry fails.
	 */
	@Override
	public void responseWrongState() throws Exception {
		if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionClearRecoveringWrongState();
			getContext().actionProcessResponseError();
			getContext().setState(new CommandFinishedInOpen(getContext()));
		} else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
			getContext().setState(new RecoverWrongState(getContext()));
		} else if (getContext().conditionCanRestorePendingMessage()) {
			getContext().actionSetPendingBalanceInquiry();
			getContext().setState(new RecoverWrongState(getContext()));
		} else {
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

	/**
	 * The request outlived the long-request timer, so a cancel is sent and the dead timer is
	 * armed. deadTimerTimeout() handles the case where nothing comes back.
	 */
	@Override
	public void timeout() throws Exception {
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
	 * Each call returns a new WaitBalanceInquiry bound to the given context, for
	 * SixmlStateFactories.
	 */
	public static class Factory implements SixmlStateFactories.Factory {
		@Override
		public AbstractState createState(AbstractContext context) {
			return new WaitBalanceInquiry(context);
		}
	}

}
