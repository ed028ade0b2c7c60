/*
 * Waits for the terminal's reply to a change-settings request and turns each incoming event into a
 * stay, a retry, a recovery or a finish. While the reply is outstanding, new command requests are
 * refused through the context's request-in-progress error and the state stays as it is. The reply
 * handlers read and clear flags kept on the context (pending event, pending cancel, recovering
 * wrong state). They then hand over to a new state object such as CommandFinishedInClosed,
 * BusyRetryLoggedIn or RecoverWrongState. Timing runs in order: enterState arms the request
 * timeout, timeout arms the dead timer and sends a cancel, and deadTimerTimeout then disconnects.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * Instances keep no instance fields of their own. Each transition builds a new state object from
 * the same context, so anything that must outlive a transition has to live on the context.
 */
public class WaitChangeSettings extends DefaultState
{
	static final String CLASS_NAME = WaitChangeSettings.class.getName();

    public WaitChangeSettings(AbstractContext context)
    {
        super(context);
    }

    /**
     * This method and every other one here whose body is the same single call refuse a new request
     * while the change-settings reply is outstanding. None of them changes state, so the wait goes
     * on.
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
        // The busy check comes first. Once a Busy reply has been seen, the command is abandoned
        // outright, while the other two branches only send the cancel and keep waiting for a
        // reply.
        if (getContext().conditionIsStateBusy())
        {
            // response Busy received, abort command reception
            getContext().actionClearPendingEvent();
            // Both pending flags are cleared before the cancel is reported. This matches every
            // path in this class that ends in CommandFinishedInClosed, except responseRequest.
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
        else if (getContext().conditionHasPendingEvent())
        {
            // An event is still outstanding, so the cancel is recorded as pending as well as sent.
            // The state does not change, and a later reply handler settles the outcome.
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
     * A failed connection clears the pending flags and moves to ErrorState. Unlike
     * deadTimerTimeout and keepAliveTimeout, it neither reports an error nor calls a disconnect
     * action.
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
     * Follows the dead timer armed in timeout. When it expires, the command ends with a timeout
     * error, the link is dropped and the machine moves to Disconnected.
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
        // The disconnect error response is sent first, before the flags are cleared and before
        // actionDisconnect closes the connection.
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
     * The base entry work runs first. Flags left by earlier states are then cleared, so a stale
     * pending event or cancel cannot steer the reply handlers. Finally the normal request timeout
     * is armed; WaitClientIdentification arms the long one instead.
     */
    public void enterState() throws Exception
    {
        super.enterState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionArmTimeoutRequest();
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
    		// Any failure in these actions, including the disconnect itself, is logged as a
    		// warning and still ends in Disconnected. The exception is not passed on to the
    		// caller.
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
     * A status notification is handled without leaving the state. Note that it rearms the
     * transaction timeout, not the request timeout armed in enterState.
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

    public void responseBusy() throws Exception
    {
        // If the sent message can be restored and no event is pending, it is put back and change
        // settings is marked pending, so BusyRetryLoggedIn can resend it. With a pending event it
        // goes to BusyRetryLoggedIn without marking change settings pending. Otherwise the Busy
        // response is handled as a final error.
        if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
        {
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingChangeSettings();
            getContext().setState(new BusyRetryLoggedIn(getContext()));
        } else if (getContext().conditionCanRestorePendingMessage())
        {
            getContext().setState(new BusyRetryLoggedIn(getContext()));
        }
        else
        {
            // The recovering-wrong-state flag is cleared here along with the pending flags, so it
            // does not stay set once this command has ended with an error.
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
    }

    /**
     * Any error reply ends the command at once, with no retry. The flags are reset, the error is
     * processed and the state becomes CommandFinishedInClosed.
     */
    public void responseError() throws Exception
    {
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * On success only the recovery flag is cleared before the reply is processed. The pending
     * event and cancel flags are left as they are, unlike on the error paths that lead to
     * CommandFinishedInClosed.
     */
    public void responseRequest() throws Exception
    {
        getContext().actionClearRecoveringWrongState();
        getContext().actionProcessResponseChangeSettings();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Branch order matters, and each recovery branch needs a restorable message. With recovering
     * set and a restorable message, the command finishes with an error, so a second wrong-state
     * reply during recovery stops the retry. With recovering unset, an event pending and a
     * restorable message, it goes to RecoverWrongState without marking anything. With no event but
     * a restorable message, change settings is marked pending first. With no restorable message,
     * it always finishes with an error.
     */
    public void responseWrongState() throws Exception
	{
        if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage())
        {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInClosed(getContext()));
		}
		else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
		{
			getContext().setState(new RecoverWrongState(getContext()));
		}
        else if (getContext().conditionCanRestorePendingMessage())
        {
            getContext().actionSetPendingChangeSettings();
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else
        {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInClosed(getContext()));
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
     * The request timeout does not leave the state. The dead timer is armed before the cancel is
     * sent, so if no reply follows, deadTimerTimeout ends the command and disconnects.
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
     * Lets code that holds only a SixmlStateFactories.Factory build a fresh WaitChangeSettings for
     * a given context.
     */
    static public class Factory implements SixmlStateFactories.Factory
    {
        public AbstractState createState(AbstractContext context)
        {
            return new WaitChangeSettings(context);
        }
    }
}
