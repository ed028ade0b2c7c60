/*
 * Waits for the terminal's reply to a client-identification request and turns each incoming event
 * into a stay, a retry, a recovery or a finish. While the reply is outstanding, new command
 * requests are refused through the context's request-in-progress error and the state stays as it
 * is. The reply handlers use the pending-event, pending-cancel and recovering-wrong-state flags
 * kept on the context. They then hand over to new state objects such as CommandFinishedInOpen,
 * BusyRetryOpen or RecoverWrongState. Entry arms the long request timeout; timeout then arms the
 * dead timer and cancels, and deadTimerTimeout disconnects.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * Holds no instance fields. Every transition creates a new state object on the same context, so
 * data that must survive the change lives on the context.
 */
public class WaitClientIdentification extends DefaultState
{
	static final String CLASS_NAME = WaitClientIdentification.class.getName();

    public WaitClientIdentification(AbstractContext context)
    {
        super(context);
    }

    /**
     * This method and every other one here with the same single call refuse a new request while
     * the client-identification reply is pending. None of them changes state.
     */
    public void activate() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void activateServiceMenu() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    public void ageCheck() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void applicationInformation() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void balance() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void balanceInquiry() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void cancel() throws Exception
    {
        // This is checked before the pending-event case. After a Busy reply, cancelling ends the
        // command, while the other branches only send the cancel and keep waiting.
        if (getContext().conditionIsStateBusy())
        {
            // response Busy received, abort command reception
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            // This finishes in CommandFinishedInOpen. Every finishing path in this class ends
            // there, where WaitChangeSettings ends in CommandFinishedInClosed.
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
        else if (getContext().conditionHasPendingEvent())
        {
            // With an event outstanding, the cancel is both flagged as pending and sent. The state
            // stays, and a later reply decides what happens.
            getContext().actionSetPendingCancel();
            getContext().actionCancel();
        }
        else
            getContext().actionCancel();
    }
    
    public void changeSettings() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    public void clientIdentification() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    public void closeDialogMode() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void closeMaintenanceWindow() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void closeReader() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void commit() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    public void connect() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    public void connected() throws Exception
    {
        // ignore
    }
    
    /**
     * The pending flags are cleared and the state moves to ErrorState. No error is reported and no
     * disconnect action is called, unlike the timeout paths.
     */
    public void connectFailed() throws Exception
    {
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new ErrorState(getContext()));
    }

    public void counterRequest() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void dccRates() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void deactivate() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    /**
     * Expires after timeout has armed the dead timer. It reports a timeout error, drops the link
     * and moves to Disconnected.
     */
    public void deadTimerTimeout() throws Exception
    {
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionErrorTimeout();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }
    
    public void deviceMaintenance() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void disconnect() throws Exception
    {
        // The disconnect error response goes out before the flags are cleared and before
        // actionDisconnect closes the link.
        getContext().actionSendErrorResponseDisconnect();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    public void ejectCard() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * After the base entry work, stale pending flags are cleared and the long request timeout is
     * armed, not the normal one used by WaitChangeSettings.
     */
    public void enterState() throws Exception
    {
        super.enterState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionArmTimeoutLongRequest();
    }
    
    public void finishCheckout() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void hardwareInformation() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void initTransaction() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    public void initTransactionWithDialog() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void keepAliveTimeout() throws Exception
    {
    		// Whatever fails among these actions is logged as a warning rather than rethrown, and
    		// the state still ends in Disconnected.
    		try
    		{
	        getContext().actionClearPendingEvent();
	        getContext().actionClearPendingCancel();
	        getContext().actionErrorConnectionLost();
	        getContext().actionDisconnectConnectionLost();
	        getContext().setState(new Disconnected(getContext()));
    		}
    		catch (Throwable e)
    		{
    			logger.log(Level.WARNING, "Exception", e);
    			getContext().setState(new Disconnected(getContext()));
    		}
    }

    public void login() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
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
     * The notification is processed without leaving the state, and the transaction timeout is
     * rearmed instead of the long request timeout set on entry.
     */
    public void notificationStatusChanged() throws Exception
    {
        getContext().actionProcessNotificationStatusChanged();
        getContext().actionRearmTimeoutTransaction();
    }

    public void openDialogMode() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void openMaintenanceWindow() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void openReader() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void printOnTerminal() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void provideLoyaltyBasket() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void provideVasResult() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void reboot() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void receiptRequest() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void reconciliation() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    public void reconfig() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * With no pending event and a restorable message, the message is put back, client
     * identification is marked pending and the state moves to BusyRetryOpen. With an event pending
     * and a restorable message, it moves to BusyRetryOpen without marking anything. With no
     * restorable message, the Busy reply is handled as a final error.
     */
    public void responseBusy() throws Exception
    {
        if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
        {
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingClientIdentification();
            getContext().setState(new BusyRetryOpen(getContext()));
        } else if (getContext().conditionCanRestorePendingMessage())
        {
            getContext().setState(new BusyRetryOpen(getContext()));
        }
        else
        {
            // The recovery flag is cleared together with the pending flags, so it does not remain
            // set after this error finish.
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
    }

    /**
     * An error reply ends the command immediately, with no retry. Flags are reset, the error is
     * processed and the state becomes CommandFinishedInOpen.
     */
    public void responseError() throws Exception
    {
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * A successful reply clears only the recovery flag before processing. The pending event and
     * cancel flags are left untouched, unlike on the error paths.
     */
    public void responseRequest() throws Exception
    {
        getContext().actionClearRecoveringWrongState();
        getContext().actionProcessResponseClientIdentification();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * The checks run in order, and each recovery branch requires a restorable message. If
     * recovering is set, the command finishes with an error, so a repeated wrong-state reply stops
     * recovery. Otherwise, with an event pending, it goes to RecoverWrongState without marking
     * anything. With no event, client identification is marked pending first. With nothing to
     * restore, it always finishes with an error.
     */
    public void responseWrongState() throws Exception
	{
        if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage())
        {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
		}
		else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
		{
			getContext().setState(new RecoverWrongState(getContext()));
		}
        else if (getContext().conditionCanRestorePendingMessage())
        {
            getContext().actionSetPendingClientIdentification();
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else
        {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
	}

    public void rollback() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void sendCardCommand() throws Exception 
    {
        getContext().actionErrorRequestInProgress();
    }

    public void showDialog() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void showSignatureCapture() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void softwareUpdate() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void startCheckout() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void systemInformation() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A request timeout keeps the state. The dead timer is armed before the cancel is sent, so if
     * the terminal stays silent, deadTimerTimeout ends the command and disconnects.
     */
    public void timeout() throws Exception
    {
        getContext().actionArmDeadTimer();
        getContext().actionCancel();
    }
    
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
     * Lets code holding only a SixmlStateFactories.Factory create a new WaitClientIdentification
     * for a given context.
     */
    static public class Factory implements SixmlStateFactories.Factory
    {
        public AbstractState createState(AbstractContext context)
        {
            return new WaitClientIdentification(context);
        }
    }
}
