/*
 * Drives the SIXml state machine while an age-check request waits for the terminal's answer. The
 * shared context supplies the conditions, such as busy, pending event and restorable message, and
 * the actions that report, send, clear flags and arm timers. Handlers call setState to leave the
 * wait. Requests received in the meantime are turned away with a request-in-progress error. Busy
 * and wrong-state replies may set age check as the pending event, so BusyRetryLoggedIn or
 * RecoverWrongState can resend it. Other replies end in CommandFinishedInClosed.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

// CHECKSTYLE:OFF UPM-OFF
public class WaitAgeCheckClosed extends DefaultState {
	static final String CLASS_NAME="com.velneria.timapi.statemachine.sixml.states.WaitAgeCheckClosed";

	public WaitAgeCheckClosed(AbstractContext context) {
		super(context);
	}

	/**
	 * A second request can't start while the age check is outstanding, so it gets a
	 * request-in-progress error and the state stays. The other one-line request handlers below
	 * behave the same way.
	 */
	@Override
	public void activate() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void activateServiceMenu() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void ageCheck() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void applicationInformation() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void balance() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void balanceInquiry() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	/**
	 * When the state is busy, the cancel ends the wait at once: the flags are cleared,
	 * cancelled-by-ECR is reported and the machine moves to CommandFinishedInClosed. When an event
	 * is only pending, a pending cancel is recorded before sending, so a later retry still knows
	 * about the cancel. In all other cases the cancel is sent and the state keeps waiting.
	 */
	@Override
	public void cancel() throws Exception
	{
		if (getContext().conditionIsStateBusy())
		{
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorCancelledByEcr();
			getContext().actionCancel();
			getContext().setState(new CommandFinishedInClosed(getContext()));
			return;
		}
		if (getContext().conditionHasPendingEvent())
		{
			getContext().actionSetPendingCancel();
			getContext().actionCancel();
			return;
		}
		getContext().actionCancel();
	}
	
	@Override
	public void changeSettings() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void clientIdentification() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void closeDialogMode() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void closeMaintenanceWindow() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void closeReader() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void commit() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void connect() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	/**
	 * The event does nothing here. The state, the timers and the flags are left as they are.
	 */
	@Override
	public void connected() throws Exception
	{
	}
	
	/**
	 * The pending flags are cleared so that ErrorState starts with no queued age check or cancel.
	 */
	@Override
	public void connectFailed() throws Exception
	{
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().setState(new ErrorState(getContext()));
	}
	
	@Override
	public void counterRequest() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void dccRates() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void deactivate() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	/**
	 * Fires after the cancel sent from timeout() gets no answer. The age check is failed with a
	 * timeout error, the link is closed and the machine moves to Disconnected.
	 */
	@Override
	public void deadTimerTimeout() throws Exception
	{
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionErrorTimeout();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}
	
	@Override
	public void deviceMaintenance() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	/**
	 * The error response has to go out before actionDisconnect closes the link. Clearing the flags
	 * in between keeps Disconnected free of stale retry marks.
	 */
	@Override
	public void disconnect() throws Exception
	{
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}
	
	@Override
	public void ejectCard() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	/**
	 * Runs the inherited entry steps first. It then drops any pending event or cancel from the
	 * previous state and arms the request timeout for the age-check reply.
	 */
	@Override
	public void enterState() throws Exception
	{
		super.enterState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionArmTimeoutRequest();
	}
	
	@Override
	public void finishCheckout() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void hardwareInformation() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void initTransaction() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void initTransactionWithDialog() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	/**
	 * Every failure inside the try block is caught, logged at WARNING and swallowed. The state is
	 * still set to Disconnected, so a throwing action can't leave the machine stuck here.
	 */
	@Override
	public void keepAliveTimeout() throws Exception
	{
		try
		{
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnectConnectionLost();
			getContext().setState(new Disconnected(getContext()));
		}
		catch(Throwable e)
		{
			logger.log(Level.WARNING,"Exception",e);
			getContext().setState(new Disconnected(getContext()));
		}
	}
	
	@Override
	public void login() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void logout() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void loyaltyData() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void mobileTopup() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void mobileTopupIssuerInfo() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	/**
	 * Each notification is processed and restarts the transaction timeout. The wait goes on in the
	 * same state.
	 */
	@Override
	public void notificationStatusChanged() throws Exception
	{
		getContext().actionProcessNotificationStatusChanged();
		getContext().actionRearmTimeoutTransaction();
	}
	
	@Override
	public void openDialogMode() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void openMaintenanceWindow() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void openReader() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void printOnTerminal() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void provideLoyaltyBasket() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void provideVasResult() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void reboot() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void receiptRequest() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void reconciliation() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void reconfig() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	/**
	 * If nothing is pending and the message can be restored, the message is restored, age check is
	 * set as the pending event and BusyRetryLoggedIn resends it. If an event is pending but
	 * restoring is possible, only the state switches. If restoring is impossible, the recovery
	 * mark and the flags are cleared and the error is reported as for an error reply.
	 */
	@Override
	public void responseBusy() throws Exception
	{
		if (!getContext().conditionHasPendingEvent()&&getContext().conditionCanRestorePendingMessage())
		{
			getContext().actionRestorePendingMessage();
			getContext().actionSetPendingAgeCheck();
			getContext().setState(new BusyRetryLoggedIn(getContext()));
			return;
		}
		if (getContext().conditionCanRestorePendingMessage())
		{
			getContext().setState(new BusyRetryLoggedIn(getContext()));
			return;
		}
		getContext().actionClearRecoveringWrongState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}
	
	/**
	 * Error replies finish the request. Clearing the recovery mark and both pending flags first
	 * keeps them from affecting the next command.
	 */
	@Override
	public void responseError() throws Exception
	{
		getContext().actionClearRecoveringWrongState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}
	
	/**
	 * The answer is processed as an age-check result. The recovery mark is reset, so a later
	 * wrong-state reply is not treated as a repeated recovery failure.
	 */
	@Override
	public void responseRequest() throws Exception
	{
		getContext().actionClearRecoveringWrongState();
		getContext().actionProcessResponseAgeCheck();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}
	
	/**
	 * The four branches are checked in order. Recovery already running with a restorable message
	 * gives an error, which stops a recovery loop. A pending event with a restorable message goes
	 * to RecoverWrongState as it is. A restorable message without a pending event first sets age
	 * check as pending. Without a restorable message, the flags are cleared and the error is
	 * reported.
	 */
	@Override
	public void responseWrongState() throws Exception
	{
		if (getContext().conditionIsRecoveringWrongState()&&getContext().conditionCanRestorePendingMessage())
		{
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionClearRecoveringWrongState();
			getContext().actionProcessResponseError();
			getContext().setState(new CommandFinishedInClosed(getContext()));
			return;
		}
		if (getContext().conditionHasPendingEvent()&&getContext().conditionCanRestorePendingMessage())
		{
			getContext().setState(new RecoverWrongState(getContext()));
			return;
		}
		if (getContext().conditionCanRestorePendingMessage())
		{
			getContext().actionSetPendingAgeCheck();
			getContext().setState(new RecoverWrongState(getContext()));
			return;
		}
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new CommandFinishedInClosed(getContext()));
	}
	
	@Override
	public void rollback() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void sendCardCommand() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void showDialog() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void showSignatureCapture() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void softwareUpdate() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void startCheckout() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void systemInformation() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	/**
	 * The dead timer is started before the cancel goes out. An unanswered cancel then reaches
	 * deadTimerTimeout, which disconnects.
	 */
	@Override
	public void timeout() throws Exception
	{
		getContext().actionArmDeadTimer();
		getContext().actionCancel();
	}
	
	@Override
	public void transaction() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void transactionInfoRequest() throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	/**
	 * Builds a WaitAgeCheckClosed for the supplied context. This gives the state factories a way
	 * to create this state.
	 */
	public static class Factory implements SixmlStateFactories.Factory {
		@Override
		public AbstractState createState(AbstractContext cx) {
			return new WaitAgeCheckClosed(cx);
		}
	}
}
// CHECKSTYLE:ON UPM-ON
