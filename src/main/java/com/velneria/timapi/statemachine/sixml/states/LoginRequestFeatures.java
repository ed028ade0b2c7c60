/*
 * One state of the same machine, active while a feature request is outstanding before login;
 * handlers read and update the shared context and choose the next state with setState. Caller
 * requests are refused with a request-in-progress error, and keep-alive events are ignored. A
 * feature response leads to actionLogin and the LoggingIn state, while cancel, error and
 * wrong-state responses and timeouts all end in LoggingInFailed. A busy response keeps this state,
 * re-arms the busy timeout and simulates a busy terminal status, and a later trxStateBusyToIdle
 * event sends the feature request again.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * State LoginRequestFeatures. 
 */	
public class LoginRequestFeatures extends DefaultState
{			
	static final String CLASS_NAME = 
			"com.velneria.timapi.statemachine.sixml.states.LoginRequestFeatures";		
	
	/**
	 * Creates this state from the context through the SixmlStateFactories.Factory interface.
	 */
	public static class Factory implements SixmlStateFactories.Factory
	{
		@Override
		public AbstractState createState(AbstractContext context)
		{
			return new LoginRequestFeatures(context);
		}
	}
	
	/**
	 * Constructor with state machine context.
	 * 
	 * @param context State machine context.
	 */
	public LoginRequestFeatures(final AbstractContext context)
	{
		super(context);		
	}
	
	/**
	 * Requests made while features are being fetched get a request-in-progress error and the state
	 * is kept; each handler below that makes only this call behaves alike.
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
		// The cancel is sent first. Then the recovering mark and both pending flags are cleared
		// before actionErrorCancelledByEcr reports the error, so LoggingInFailed is entered with
		// none of them set.
		getContext().actionCancel();
		getContext().actionClearRecoveringWrongState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionErrorCancelledByEcr();
		getContext().setState(new LoggingInFailed(getContext()));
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
		// Clears the pending event and cancel so ErrorState does not start with them recorded.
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
		// When the dead timer fires, the flags are cleared, a timeout error is reported and the
		// link is closed before the move to Disconnected.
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
		// The disconnect error response goes out before the flags are cleared and the link is
		// closed.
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
		super.enterState();
		
		// Entry arms only the busy timeout; timeout later reads conditionIsStateBusy to choose
		// which error to report.
		getContext().actionArmTimeoutBusy();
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

	/**
	 * Unlike LoggingOut, which disconnects on this event, a keep-alive timeout here leaves both
	 * the state and the connection unchanged.
	 */
	@Override
	public void keepAliveTimeout() 
		throws Exception
	{
		// Ignore.
	}

	@Override
	public void keepAliveTimer()
		throws Exception
	{
		// Ignore.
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
	public void notificationKeepAlive() 
		throws Exception
	{
		// Ignore.
	}

	@Override
	public void notificationStatusChanged() 
		throws Exception
	{
		// Processes the status notification and re-arms the transaction timeout without changing
		// state.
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
		// Both branches re-arm the busy timeout, restore the pending message and simulate a busy
		// terminal status. Only when no event is pending is a pending login recorded first.
		if (!getContext().conditionHasPendingEvent()) {
			getContext().actionSetPendingLogin();			
			getContext().actionArmTimeoutBusy();
			getContext().actionRestorePendingMessage();
			getContext().actionSimulateTerminalstatusBusy();
		}
		else {
			getContext().actionArmTimeoutBusy();
			// Restore the pending message.
			getContext().actionRestorePendingMessage();
			getContext().actionSimulateTerminalstatusBusy();
		}		
	}
	
	@Override
	public void responseError()
		throws Exception
	{
		// An error reply clears the recovering mark and both flags, then processes the error
		// before login is marked as failed.
		getContext().actionClearRecoveringWrongState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new LoggingInFailed(getContext()));
	}
		
	@Override
	public void responseRequest()
		throws Exception
	{						
		// The feature response is processed and the login request is sent, and LoggingIn is set
		// only after both succeed. Any throwable from these steps is logged and leads to
		// LoggingInFailed instead of propagating.
		try {
			getContext().actionClearRecoveringWrongState();
			getContext().actionProcessResponseFeatureRequest();
			getContext().actionLogin();
			getContext().setState(new LoggingIn(getContext()));
		} catch (final Throwable t) {
			logger.log(Level.WARNING, "Exception", t);
			getContext().setState(new LoggingInFailed(getContext()));
		}
	}

	@Override
	public void responseWrongState()
		throws Exception
	{		
		// Unlike LoggingOut, no recovery is tried here: the flags are cleared, the error is
		// processed and login fails.
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new LoggingInFailed(getContext()));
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
		// The reported error depends on conditionIsStateBusy: a busy terminal gives
		// actionErrorBusy, otherwise actionErrorTimeout is used. Both branches clear the same
		// marks and end in LoggingInFailed.
		if (getContext().conditionIsStateBusy()) {
			getContext().actionClearRecoveringWrongState();
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorBusy();
			getContext().setState(new LoggingInFailed(getContext()));
		} else {
			getContext().actionClearRecoveringWrongState();
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorTimeout();
			getContext().setState(new LoggingInFailed(getContext()));
		}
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
	
	@Override
	public void trxStateBusyToIdle() 
		throws Exception
	{		
		// Pairs with responseBusy. Once the busy-to-idle event arrives, the feature request is
		// sent again and the busy timeout is re-armed, and the state stays LoginRequestFeatures.
		getContext().actionRequestFeatures();
		getContext().actionArmTimeoutBusy();
	}
}
