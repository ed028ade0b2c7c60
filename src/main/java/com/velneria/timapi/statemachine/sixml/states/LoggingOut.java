/*
 * One state of the message-driven state machine, active while a logout request is outstanding.
 * Each handler reacts to one event by calling condition and action methods on the shared context
 * and, where the event ends the wait, installs the next state with setState. New caller requests
 * are refused with actionErrorRequestInProgress and leave the state unchanged. The response
 * handlers decide the exit: a logout response leads to LoggedOut, or to Disconnected when
 * auto-disconnect is enabled, and busy or error responses return to LoggedIn or Disconnected.
 * enterState arms the request timeout, timeout arms a dead timer and cancels, and deadTimerTimeout
 * is the final fallback that disconnects.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * State LoggingOut. 
 */	
public class LoggingOut extends DefaultState
{			
	static final String CLASS_NAME = 
			"com.velneria.timapi.statemachine.sixml.states.LoggingOut";		
	
	/**
	 * Builds this state from the context alone through the SixmlStateFactories.Factory interface,
	 * so the constructor need not be called directly.
	 */
	public static class Factory implements SixmlStateFactories.Factory
	{
		@Override
		public AbstractState createState(AbstractContext context)
		{
			return new LoggingOut(context);
		}
	}
	
	/**
	 * Constructor with state machine context.
	 * 
	 * @param context State machine context.
	 */
	public LoggingOut(final AbstractContext context)
	{
		super(context);		
	}
	
	/**
	 * A request arriving while the logout is pending gets a request-in-progress error and the
	 * state stays LoggingOut; every handler below that makes only this call behaves the same way.
	 */
	@Override
	public void activate()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void activateServiceMenu() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void ageCheck() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void applicationInformation() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void balance()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void balanceInquiry()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void cancel() 
		throws Exception 
	{
		// With a pending event, the pending-cancel flag is raised before the cancel is sent, so
		// conditionHasPendingCancel, which enterState checks, can see it; without a pending event
		// only the cancel is sent. Neither branch changes state.
		if (getContext().conditionHasPendingEvent()) {
			getContext().actionSetPendingCancel();
			getContext().actionCancel();
		}
		else {
			getContext().actionCancel();
		}
	}

	@Override
	public void changeSettings()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
		
	@Override
	public void clientIdentification()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
		
	@Override
	public void closeDialogMode() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void closeMaintenanceWindow() 
		throws Exception 
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void closeReader() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void commit() 
		throws Exception 
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void connect() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void connected() 
		throws Exception
	{
		// Ignore.
	}
	
	@Override
	public void connectFailed() 
		throws Exception
	{
		// Both pending flags are cleared before leaving, so ErrorState is not entered with a
		// queued event or cancel still recorded.
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().setState(new ErrorState(getContext()));
	}

	@Override
	public void counterRequest()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void dccRates()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void deactivate() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void deadTimerTimeout() 
		throws Exception
	{
		// Runs when the dead timer armed by timeout expires with no response: the flags are
		// cleared, a timeout error is reported, and the link is closed before the move to
		// Disconnected.
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionErrorTimeout();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}

	@Override
	public void deviceMaintenance()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void disconnect() 
		throws Exception
	{
		// The disconnect error response is sent before the pending flags are cleared and before
		// the link is closed.
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionDisconnect();
		getContext().setState(new Disconnected(getContext()));
	}

	@Override
	public void ejectCard()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void enterState()
		throws Exception
	{
		// The inherited entry steps run before this state's own checks.
		super.enterState();
		
		// A cancel recorded before entry takes precedence over the logout. It is reported through
		// actionErrorCancelledByEcr, the state moves straight to LoggedOut, and the return skips
		// the timer arming below.
		if (getContext().conditionHasPendingCancel()) {
			getContext().actionClearPendingCancel();
			getContext().actionClearPendingEvent();
			getContext().actionErrorCancelledByEcr();
			getContext().setState(new LoggedOut(getContext()));
			return;
		} else if (getContext().conditionHasPendingLogout()) {			
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionArmTimeoutRequest();
		}
		
		// Reached on every path except the pending-cancel one.
		getContext().actionArmTimeoutRequest();
	}

	@Override
	public void finishCheckout()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void hardwareInformation() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void initTransaction()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void initTransactionWithDialog()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void keepAliveTimeout() 
		throws Exception
	{
		// The move to Disconnected happens even if a cleanup or error action throws. The catch
		// logs the throwable, sets the same state and does not rethrow.
		try {
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnectConnectionLost();
			getContext().setState(new Disconnected(getContext()));
		} catch (final Throwable t) {
			logger.log(Level.WARNING, "Exception", t);
			getContext().setState(new Disconnected(getContext()));
		}
	}

	@Override
	public void login()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void logout()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void loyaltyData() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void mobileTopup()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void mobileTopupIssuerInfo()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}	
	
	@Override
	public void notificationStatusChanged() 
		throws Exception
	{
		// A status notification is processed, then the transaction timeout is re-armed; the state
		// does not change.
		getContext().actionProcessNotificationStatusChanged();
		getContext().actionRearmTimeoutTransaction();
	}

	@Override
	public void openDialogMode() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void openMaintenanceWindow() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void openReader() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void printOnTerminal() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void provideLoyaltyBasket()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void provideVasResult()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void reboot()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void receiptRequest() 
		throws Exception 
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void reconciliation()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void reconfig()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void responseBusy()
		throws Exception
	{		
		// With auto-disconnect, the flags are cleared, the error is processed and the link is
		// closed; if any of these steps throws, the state becomes LoggedOut instead of
		// Disconnected and the method returns early. Without auto-disconnect, the connection is
		// kept, the recovering mark is cleared as well, and the machine returns to LoggedIn.
		if (getContext().conditionIsEnabledAutoDisconnect()) {	
			try {
				getContext().actionClearPendingEvent();
				getContext().actionClearPendingCancel();
				getContext().actionProcessResponseError();
				getContext().actionDisconnect();
			} catch (final Throwable t) {
				logger.log(Level.WARNING, "Exception", t);
				getContext().setState(new LoggedOut(getContext()));
				return;
			}
			getContext().setState(new Disconnected(getContext()));		
		} else {
			getContext().actionClearRecoveringWrongState();
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionProcessResponseError();
			getContext().setState(new LoggedIn(getContext()));
		}
	}
	
	@Override
	public void responseError()
		throws Exception
	{
		// Handled exactly like responseBusy, so busy and error replies both end the logout through
		// actionProcessResponseError.
		if (getContext().conditionIsEnabledAutoDisconnect()) {
			try {			
				getContext().actionClearPendingEvent();
				getContext().actionClearPendingCancel();
				getContext().actionProcessResponseError();
				getContext().actionDisconnect();
			} catch (final Throwable t) {
				logger.log(Level.WARNING, "Exception", t);
				getContext().setState(new LoggedOut(getContext()));
				return;
			}
			getContext().setState(new Disconnected(getContext()));		
		} else {		
			getContext().actionClearRecoveringWrongState();
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionProcessResponseError();
			getContext().setState(new LoggedIn(getContext()));
		}
	}
		
	@Override
	public void responseRequest()
		throws Exception
	{
		// Both branches clear the recovering mark and process the logout response. With
		// auto-disconnect the link is then closed and the state becomes Disconnected, or LoggedOut
		// if a step throws; without it the state becomes LoggedOut directly.
		if (getContext().conditionIsEnabledAutoDisconnect()) {
			try {
				getContext().actionClearRecoveringWrongState();		
				getContext().actionProcessResponseLogout();
				getContext().actionDisconnect();
			} catch (final Throwable t) {
				logger.log(Level.WARNING, "Exception", t);
				getContext().setState(new LoggedOut(getContext()));
				return;
			}
			getContext().setState(new Disconnected(getContext()));
		} else {
			getContext().actionClearRecoveringWrongState();		
			getContext().actionProcessResponseLogout();
			getContext().setState(new LoggedOut(getContext()));
		}
	}

	@Override
	public void responseWrongState()
		throws Exception
	{
		// Checked in order. A wrong-state reply while already recovering, with a restorable
		// message, means the recovery failed. A pending event plus a restorable message goes to
		// RecoverWrongState. A restorable message alone also goes there. Any other case reports
		// the error. For example, with the recovering mark set and a restorable message, the first
		// branch wins even when an event is pending.
		if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
			// Recovery failed. Report the error.
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionClearRecoveringWrongState();
			getContext().actionProcessResponseError();
			getContext().setState(new LoggedIn(getContext()));
		}
		else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
			getContext().setState(new RecoverWrongState(getContext()));
		}
		else if (getContext().conditionCanRestorePendingMessage()) {
			// Mark a pending logout before recovering.
			getContext().actionSetPendingLogout();
			getContext().setState(new RecoverWrongState(getContext()));
		} else {
			// No message can be restored, so the logout ends in LoggedIn with the error reported
			// and no recovery attempt.
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionProcessResponseError();
			getContext().setState(new LoggedIn(getContext()));
		}
	}
	
	@Override
	public void rollback() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void sendCardCommand() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void showDialog() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void showSignatureCapture()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void softwareUpdate() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void startCheckout() 
		throws Exception 
	{
		getContext().actionErrorRequestInProgress();
	}	
	
	@Override
	public void systemInformation() 
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void timeout()
		throws Exception
	{
		// The request timeout does not leave the state. It arms the dead timer and sends a cancel,
		// so either a response or deadTimerTimeout ends the wait.
		getContext().actionArmDeadTimer(); 
		getContext().actionCancel();
	}

	@Override
	public void transaction()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
	
	@Override
	public void transactionInfoRequest()
		throws Exception
	{
		getContext().actionErrorRequestInProgress();
	}
}
