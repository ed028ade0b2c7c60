/*
 * Waits for the answer to a device-maintenance request and reacts to every event the machine can
 * receive meanwhile. Caller requests that would start other work are each answered with
 * actionErrorRequestInProgress, with no change of state. Responses, cancel, timers and connection
 * events move the context on through setState. Responses normally end in CommandFinishedInClosed,
 * but go to BusyRetryLoggedIn or RecoverWrongState when the pending message can be restored.
 * enterState clears the pending-event and pending-cancel flags and arms the request timeout. A
 * timeout arms the dead timer and sends a cancel, and if deadTimerTimeout then fires, the
 * connection is dropped.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WaitDeviceMaintenanceClosed
	extends DefaultState
{
	/**
	 * Holds the fully qualified name of this class as text, so it no longer matches if the class
	 * is renamed or moved unless it is updated too.
	 */
	static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitDeviceMaintenanceClosed";

	/**
	 * Builds a new instance bound to the given context on each call, so no state object is shared
	 * between contexts.
	 */
	public static class Factory
		implements SixmlStateFactories.Factory
	{
		@Override
		public AbstractState createState( AbstractContext context )
		{
			return new WaitDeviceMaintenanceClosed( context );
		}
	}

	public WaitDeviceMaintenanceClosed( AbstractContext context )
	{
		super( context );
	}
	
	@Override
	public void activate() throws Exception
	{
		// Handlers that only call actionErrorRequestInProgress never call setState, so the machine
		// keeps waiting for the maintenance response after answering them.
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void activateServiceMenu() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void ageCheck() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void applicationInformation() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void balance() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void balanceInquiry() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void cancel() throws Exception
	{
		// The cases are tried in order. When the state is busy, both flags are cleared, the
		// cancelled-by-ECR error is reported, a cancel is sent and the machine moves to
		// CommandFinishedInClosed. When only a pending event exists, the pending-cancel flag is
		// set, a cancel is sent and the state stays. Otherwise only the cancel is sent.
		if (getContext().conditionIsStateBusy())
		{
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorCancelledByEcr();
			getContext().actionCancel();
			getContext().setState( new CommandFinishedInClosed(getContext()) );
			return;
		}

		if (getContext().conditionHasPendingEvent())
		{
			getContext().actionSetPendingCancel();
			getContext().actionCancel();
			return;
		}
		
		getContext().actionCancel();
		return;
	}

	@Override
	public void changeSettings() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void clientIdentification() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void closeDialogMode() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void closeMaintenanceWindow() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void closeReader() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void commit() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void connect() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}
	
	@Override
	public void connected() throws Exception
	{
		// A connected event is ignored here; the state and all flags stay as they are.
		return;
	}

	@Override
	public void connectFailed() throws Exception
	{
		// Clears both pending flags before switching to ErrorState. No error action is called on
		// this path.
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().setState( new ErrorState(getContext()) );
		return;
	}

	@Override
	public void counterRequest() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void dccRates() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void deactivate() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void deadTimerTimeout() throws Exception
	{
		// Reached after timeout armed the dead timer and no answer followed. The timeout error is
		// reported, then the machine disconnects and becomes Disconnected.
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionErrorTimeout();
		getContext().actionDisconnect();
		getContext().setState( new Disconnected(getContext()) );
		return;
	}

	@Override
	public void deviceMaintenance() throws Exception
	{
		// A further device-maintenance request is refused like the other requests, not started
		// again.
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void disconnect() throws Exception
	{
		// The error response for the open request is sent first, before the flags are cleared and
		// the link is closed.
		getContext().actionSendErrorResponseDisconnect();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionDisconnect();
		getContext().setState( new Disconnected(getContext()) );
		return;
	}

	@Override
	public void ejectCard() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}
	
	@Override
	public void enterState() throws Exception
	{
		// Runs the base entry logic first, then starts this request with empty pending flags and a
		// fresh request timeout.
		super.enterState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionArmTimeoutRequest();
		return;
	}

	@Override
	public void finishCheckout() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void hardwareInformation() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void initTransaction() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void initTransactionWithDialog() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void keepAliveTimeout() throws Exception
	{
		// Throwable is caught, logged at WARNING and not rethrown. If any action fails, setState
		// to Disconnected is called again in the catch, so the machine still ends there.
		try
		{
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionErrorConnectionLost();
			getContext().actionDisconnectConnectionLost();
			getContext().setState( new Disconnected( getContext() ) );
		}
		catch (Throwable t)
		{
			logger.log( Level.WARNING, "Exception", t );
			getContext().setState( new Disconnected( getContext() ) );
		}
		return;
	}

	@Override
	public void login() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void logout() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void loyaltyData() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void mobileTopup() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void mobileTopupIssuerInfo() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void notificationStatusChanged() throws Exception
	{
		// Handles the status notification and rearms the transaction timeout, staying in this
		// state.
		getContext().actionProcessNotificationStatusChanged();
		getContext().actionRearmTimeoutTransaction();
		return;
	}

	@Override
	public void openDialogMode() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void openMaintenanceWindow() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void openReader() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void printOnTerminal() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void provideLoyaltyBasket() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void provideVasResult() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void reboot() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void receiptRequest() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void reconciliation() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void reconfig() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void responseBusy() throws Exception
	{
		// With no pending event and a restorable message, the message is restored and device
		// maintenance is marked pending before BusyRetryLoggedIn. With a pending event and a
		// restorable message, the machine goes to BusyRetryLoggedIn without restoring, keeping the
		// existing pending event. With nothing restorable, the response is processed as an error
		// and the command finishes.
		if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
		{
			getContext().actionRestorePendingMessage();
			getContext().actionSetPendingDeviceMaintenance();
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
		getContext().setState( new CommandFinishedInClosed(getContext()) );
		return;
	}

	@Override
	public void responseError() throws Exception
	{
		// Clears the recovering flag and both pending flags before processing the error, so the
		// next state starts without leftovers.
		getContext().actionClearRecoveringWrongState();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState( new CommandFinishedInClosed(getContext()) );
		return;
	}

	@Override
	public void responseRequest() throws Exception
	{
		// On the success path only the recovering flag is cleared; unlike the error paths, the
		// pending-event and pending-cancel flags are left as they are.
		getContext().actionClearRecoveringWrongState();
		getContext().actionProcessResponseDeviceMaintenance();
		getContext().setState( new CommandFinishedInClosed(getContext()) );
		return;
	}

	@Override
	public void responseWrongState() throws Exception
	{
		// The recovering check comes first: a wrong-state response that arrives while recovery is
		// already running ends the command with an error. Without this check, the later branches
		// would send the machine back into RecoverWrongState again.
		if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage())
		{
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionClearRecoveringWrongState();
			getContext().actionProcessResponseError();
			getContext().setState( new CommandFinishedInClosed(getContext()) );
			return;
		}

		if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
		{
			getContext().setState( new RecoverWrongState( getContext() ) );
			return;
		}
		
		// Reached when no event is pending yet, so device maintenance is marked as the pending
		// event before recovery begins.
		if (getContext().conditionCanRestorePendingMessage())
		{
			getContext().actionSetPendingDeviceMaintenance();
			getContext().setState( new RecoverWrongState( getContext() ) );
			return;
		}
		
		// Nothing can be restored, so the wrong-state response is handled as a plain error.
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState( new CommandFinishedInClosed(getContext()) );
		return;
	}

	@Override
	public void rollback() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void sendCardCommand() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void showDialog() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void showSignatureCapture() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void softwareUpdate() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void startCheckout() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void systemInformation() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void timeout() throws Exception
	{
		// The dead timer is armed before the cancel is sent, and the state does not change. If no
		// response follows, deadTimerTimeout disconnects.
		getContext().actionArmDeadTimer();
		getContext().actionCancel();
		return;
	}

	@Override
	public void transaction() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}

	@Override
	public void transactionInfoRequest() throws Exception
	{
		getContext().actionErrorRequestInProgress();
		return;
	}
}
