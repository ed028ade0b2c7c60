/*
 * Handles the period while a deactivate request is outstanding and errors return the machine to
 * LoggedIn. New client requests such as transaction, login or reboot are answered with a
 * request-in-progress error. Only cancel, the timers, connection events and the terminal's
 * responses change state. A normal response ends in LoggedIn, or in LoggingOut when auto-logout is
 * enabled and no event is pending. Busy and wrong-state answers may restore the pending message
 * and hand over to BusyRetryLoggedIn or RecoverWrongState. The pending-event, pending-cancel and
 * recovering-wrong-state flags live in the shared context, and most exits clear the first two
 * before leaving.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * State Machine <code>DeactivatingInClosed</code>
 */
public class DeactivatingInClosed extends DefaultState 
{

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.sixml.AbstractState#showSignatureCapture()
	 */
	public void showSignatureCapture() throws Exception {
		

			// Answers with a request-in-progress error and stays in this state, the pattern shared
			// by the other rejected requests below.
			getContext().actionErrorRequestInProgress();
		
	}

	
	public void ageCheck() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void finishCheckout() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void reconfig() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void loyaltyData() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void reboot() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void provideVasResult() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void initTransactionWithDialog() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void counterRequest() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void mobileTopup() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void closeMaintenanceWindow() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void hardwareInformation() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void provideLoyaltyBasket() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void sendCardCommand() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void mobileTopupIssuerInfo() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void activateServiceMenu() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void receiptRequest() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void showDialog() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void transaction() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void reconciliation() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void commit() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void changeSettings() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	
	/**
	 * Login is refused here too; in this class the state only moves on through responses, cancel,
	 * timers and connection events.
	 */
	public void login() throws Exception {
		

			getContext().actionErrorRequestInProgress();
		
	}

	
	
	public void closeDialogMode() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void closeReader() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void openReader() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void initTransaction() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void clientIdentification() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void transactionInfoRequest() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	/**
	 * Activation is refused while the deactivate is outstanding, so the two never run side by side
	 * through this state.
	 */
	public void activate() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void openDialogMode() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void startCheckout() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void openMaintenanceWindow() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void rollback() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	/**
	 * An explicit logout is refused; within this class actionLogout is reached only from
	 * responseRequest when auto-logout is enabled.
	 */
	public void logout() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
			
		
	
	public void printOnTerminal() throws Exception {
		

		if (true) {
			getContext().actionErrorRequestInProgress();
			return;
		}
	}
	
	/**
		 * Constructor
		 * @param context The surrounding context
		 */
		public 
		DeactivatingInClosed(AbstractContext context) 
		
		{
			super(context);
		}

		/**
		 * Lets code that holds only a SixmlStateFactories.Factory create a fresh
		 * DeactivatingInClosed bound to a given context.
		 */
		public static class Factory implements SixmlStateFactories.Factory {
			
			/* (non-Javadoc)
			 * @see com.velneria.timapi.statemachine.sixml.SixmlStateFactories.Factory#createState(com.velneria.timapi.statemachine.sixml.AbstractContext)
			 */
			public AbstractState createState(final AbstractContext context) {
				return new DeactivatingInClosed(context);
			}         
		} // Factory

	static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.DeactivatingInClosed";
	
	public 
	void
	balanceInquiry() 
	throws Exception
	{
		
			getContext().actionErrorRequestInProgress();
		
	}
	
	/**
	 * The cancel is issued in both branches. When an event is pending, the cancel is also recorded
	 * as pending, so enterState will see it if this state is entered again while the flag is still
	 * set.
	 */
	public 
	void
	cancel() 
	throws Exception
	{
		
			if (getContext().conditionHasPendingEvent())
			{
				getContext().actionSetPendingCancel();
				getContext().actionCancel();
			}
			else
			{
				getContext().actionCancel();
			}

	}
	
	public 
	void
	connect() 
	throws Exception
	{
		
			getContext().actionErrorRequestInProgress();
		
	}
	
	/**
	 * Three outcomes. With no pending event and a restorable message, the message is restored, a
	 * pending deactivate is marked and BusyRetryLoggedIn takes over. With a pending event and a
	 * restorable message, the retry state is entered without restoring. With nothing restorable,
	 * all three flags are cleared, the error is processed and the machine returns to LoggedIn.
	 */
	public 
	void
	responseBusy() 
	throws Exception
	{
		
			if (
			!getContext().conditionHasPendingEvent() && 
			getContext().conditionCanRestorePendingMessage()
			)
			{
				getContext().actionRestorePendingMessage();
				getContext().actionSetPendingDeactivate();
				getContext().setState(new BusyRetryLoggedIn(getContext()));
			}
			else
			{
				if (
				getContext().conditionCanRestorePendingMessage()
				)
				{
					getContext().setState(new BusyRetryLoggedIn(getContext()));
				}
				else
				{
					getContext().actionClearRecoveringWrongState();
					getContext().actionClearPendingEvent();
					getContext().actionClearPendingCancel();
					getContext().actionProcessResponseError();
					getContext().setState(new LoggedIn(getContext()));
				}
			}
	}
	
	/**
	 * Base entry work runs first. A cancel recorded earlier then ends the deactivate at once with
	 * a cancelled-by-ECR error and a return to LoggedIn. Otherwise the request timeout is armed
	 * and the state waits for an answer.
	 */
	public 
	void
	enterState() 
	throws Exception
	{
		
			
			super.enterState();

			if (
			getContext().conditionHasPendingCancel()
			)
			{
				getContext().actionClearPendingCancel();
				getContext().actionClearPendingEvent();
				getContext().actionErrorCancelledByEcr();
				getContext().setState(new LoggedIn(getContext()));
			}
			else
			{
				getContext().actionArmTimeoutRequest();
			}
	}
	
	/**
	 * Each status notification is processed and then rearms the transaction timeout, restarting
	 * its count from this notification.
	 */
	public 
	void
	notificationStatusChanged() 
	throws Exception
	{
		
			getContext().actionProcessNotificationStatusChanged();
			getContext().actionRearmTimeoutTransaction();
	}
	
	public 
	void
	connected() 
	throws Exception
	{
		
			/*
				Don't care.
			*/
	}
	
	/**
	 * The error response is sent before the connection is closed, while it can still go out. The
	 * pending flags are cleared so Disconnected starts without them.
	 */
	public 
	void
	disconnect() 
	throws Exception
	{
		
			getContext().actionSendErrorResponseDisconnect();
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));
	}
	
	public 
	void
	ejectCard() 
	throws Exception
	{
		
			getContext().actionErrorRequestInProgress();
		
	}
	
	/**
	 * Checks run in order. If the machine is already recovering and the message is restorable, it
	 * gives up: flags cleared, error processed, LoggedIn, so a second wrong-state answer cannot
	 * start another recovery. A pending event with a restorable message goes to RecoverWrongState.
	 * A restorable message alone first marks a pending deactivate, then goes to RecoverWrongState.
	 * With nothing restorable, it clears flags, reports the error and returns to LoggedIn.
	 */
	public 
	void
	responseWrongState() 
	throws Exception
	{
		
			if (
			getContext().conditionIsRecoveringWrongState() &&
			getContext().conditionCanRestorePendingMessage()
			)
			{
				getContext().actionClearPendingEvent();
				getContext().actionClearPendingCancel();
				getContext().actionClearRecoveringWrongState();
				getContext().actionProcessResponseError();
				getContext().setState(new LoggedIn(getContext()));
			}
			else
			{
				if (
				getContext().conditionHasPendingEvent() &&
				getContext().conditionCanRestorePendingMessage()
				)
				{
					getContext().setState(new RecoverWrongState(getContext()));
				}
				else
				{
					if (
					getContext().conditionCanRestorePendingMessage()
					)
					{
						getContext().actionSetPendingDeactivate();
						getContext().setState(new RecoverWrongState(getContext()));
					}
					else
					{
						getContext().actionClearPendingEvent();
						getContext().actionClearPendingCancel();
						getContext().actionProcessResponseError();
						getContext().setState(new LoggedIn(getContext()));
					}
				}
			}
	}
	
	/**
	 * Auto-logout applies only without a pending event. If auto-logout is on and no event is
	 * pending, the response is processed, logout is issued and LoggingOut follows. If auto-logout
	 * is on but an event is pending, the machine goes to LoggedIn. Pending event and cancel flags
	 * are left untouched in both branches.
	 */
	public 
	void
	responseRequest() 
	throws Exception
	{
		
			if (
			getContext().conditionIsEnabledAutoLogout() &&
			!getContext().conditionHasPendingEvent()
			)
			{
				getContext().actionClearRecoveringWrongState();
				getContext().actionProcessResponseDeactivate();
				getContext().actionLogout();
				getContext().setState(new LoggingOut(getContext()));
			}
			else
			{
				getContext().actionClearRecoveringWrongState();
				getContext().actionProcessResponseDeactivate();
				getContext().setState(new LoggedIn(getContext()));
			}
	}
	
	public 
	void
	deviceMaintenance() 
	throws Exception
	{
		
			getContext().actionErrorRequestInProgress();
		
	}
	
	public 
	void
	balance() 
	throws Exception
	{
		
			getContext().actionErrorRequestInProgress();
		
	}
	
	/**
	 * When the transaction state goes from busy to idle and an event is pending, actionDeactivate
	 * is issued. Without a pending event nothing happens.
	 */
	public 
	void
	trxStateBusyToIdle() 
	throws Exception
	{
		
			if (
			getContext().conditionHasPendingEvent()
			)
			{
				getContext().actionDeactivate();
			}
	}
	
	/**
	 * The request timeout does not leave the state: it arms the dead timer and cancels, so
	 * deadTimerTimeout handles the case where no answer follows.
	 */
	public 
	void
	timeout() 
	throws Exception
	{
		
			getContext().actionArmDeadTimer();
			getContext().actionCancel();
	}
	
	/**
	 * A second deactivate while this one is outstanding is refused like any other request.
	 */
	public 
	void
	deactivate() 
	throws Exception
	{
		
			getContext().actionErrorRequestInProgress();
		
	}
	
	/**
	 * Last step of the timeout path: the flags are cleared, the timeout error is reported, and the
	 * connection is closed before entering Disconnected.
	 */
	public 
	void
	deadTimerTimeout() 
	throws Exception
	{
		
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorTimeout();
			getContext().actionDisconnect();
			getContext().setState(new Disconnected(getContext()));
	}

	/**
	 * Goes to ErrorState after clearing the pending flags, with no error action called from here.
	 */
	public 
	void
	connectFailed() 
	throws Exception
	{
		
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().setState(new ErrorState(getContext()));
	}
	
	public 
	void
	applicationInformation() 
	throws Exception
	{
		
			getContext().actionErrorRequestInProgress();
		
	}
	
	public 
	void
	softwareUpdate() 
	throws Exception
	{
		
			getContext().actionErrorRequestInProgress();
		
	}
	
	public 
	void
	systemInformation() 
	throws Exception
	{
		
			getContext().actionErrorRequestInProgress();
		
	}
	
	public 
	void
	dccRates() 
	throws Exception
	{
		
			getContext().actionErrorRequestInProgress();
		
	}
	
	/**
	 * All three flags are cleared before the error is processed, so LoggedIn is entered with none
	 * of them set.
	 */
	public 
	void
	responseError() 
	throws Exception
	{
		
			getContext().actionClearRecoveringWrongState();
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionProcessResponseError();
			getContext().setState(new LoggedIn(getContext()));
	}
	
	/**
	 * Any Throwable from the cleanup or disconnect actions is logged, and the state still becomes
	 * Disconnected, so a failure there cannot leave the machine waiting in this state.
	 */
	public 
	void
	keepAliveTimeout() 
	throws Exception
	{
		
			try
			{
				getContext().actionClearPendingEvent();
				getContext().actionClearPendingCancel();
				getContext().actionErrorConnectionLost();
				getContext().actionDisconnectConnectionLost();
				getContext().setState(new Disconnected(getContext()));
			}
			catch (final Throwable e)
			{
				logger.log(Level.WARNING, "Exception", e);
				getContext().setState(new Disconnected(getContext()));
			}
	}
		
}
