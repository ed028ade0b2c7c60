package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * State waiting for the response to an open maintenance window request.
 */
public class WaitOpenMaintenanceWindow extends DefaultState
{
    /**
     * Fully qualified name of this class as a literal string. It does not follow a rename of the
     * package or class by itself, so it has to be changed by hand to match.
     */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitOpenMaintenanceWindow";
    
    /**
     * Constructor.
     * @param context Context.
     */
    public WaitOpenMaintenanceWindow(final AbstractContext context)
    {
        super(context);
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void activate() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void activateServiceMenu() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void ageCheck() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void applicationInformation() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void balance() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void balanceInquiry() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void cancel() throws Exception
    {
        // Evaluate if we are in state Busy.
        if (getContext().conditionIsStateBusy())
        {
            // Execute actions.
            getContext().actionClearPendingEvent();
            // Busy is tested before hasPendingEvent, so in Busy a cancel always ends the request.
            // The pending flags are cleared, the cancelled-by-ECR error is reported, the cancel is
            // sent, and the machine moves to CommandFinishedInClosed. Outside Busy the state
            // stays. The cancel is only sent, and it is recorded as pending first when an event is
            // pending.
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            // Change state to CommandFinishedInClosed.
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
        // Evaluate condition hasPendingEvent.
        else if (getContext().conditionHasPendingEvent())
        {
            // Execute actions.
            getContext().actionSetPendingCancel();
            getContext().actionCancel();
        }
        else
        {
            // Execute actions.
            getContext().actionCancel();
        }
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void changeSettings() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void clientIdentification() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void closeDialogMode() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void closeMaintenanceWindow() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void closeReader() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void commit() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void connect() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void connected() throws Exception
    {
        // No actions.
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void connectFailed() throws Exception
    {
        // Execute actions.
        getContext().actionClearPendingEvent();
        // Pending event and pending cancel are dropped before the move to ErrorState, so neither
        // is carried into it.
        getContext().actionClearPendingCancel();
        // Change state to ErrorState.
        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void counterRequest() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void dccRates() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void deactivate() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void deadTimerTimeout() throws Exception
    {
        // Execute actions.
        getContext().actionClearPendingEvent();
        // This runs when the dead timer armed by timeout() expires. The order is: clear the
        // pending flags, report the timeout error, close the connection, then move to
        // Disconnected.
        getContext().actionClearPendingCancel();
        getContext().actionErrorTimeout();
        getContext().actionDisconnect();
        // Change state to Disconnected.
        getContext().setState(new Disconnected(getContext()));
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void deviceMaintenance() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void disconnect() throws Exception
    {
        // Execute actions.
        getContext().actionSendErrorResponseDisconnect();
        // The error response is sent first. Only after that are the pending flags cleared and the
        // connection closed.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionDisconnect();
        // Change state to Disconnected.
        getContext().setState(new Disconnected(getContext()));
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void ejectCard() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void enterState() throws Exception
    {
        // The base class entry runs first. Entry then drops any pending event and cancel left from
        // before, and only after that arms the request timeout. WaitOpenDialogMode keeps those
        // flags on entry and only arms the timeout.
        super.enterState();
        // Execute actions.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionArmTimeoutRequest();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void finishCheckout() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void hardwareInformation() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void initTransaction() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void initTransactionWithDialog() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void keepAliveTimeout() throws Exception
    {
        // Every Throwable is caught, including Errors. Whichever action fails, the failure is
        // logged and the state still becomes Disconnected. Only a failure of the second setState
        // call can leave this method.
        try
        {
            // Execute actions.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnectConnectionLost();
            // Change state to Disconnected
            getContext().setState(new Disconnected(getContext()));
        }
        catch (Throwable e)
        {
            logger.log(Level.WARNING, "Exception", e);
            // In case of an exception go to Disconnected state.
            getContext().setState(new Disconnected(getContext()));
        }
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void login() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void logout() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void loyaltyData() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void mobileTopup() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void mobileTopupIssuerInfo() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * @throws Exception .
     */
    public void notificationStatusChanged() throws Exception
    {
        // Execute actions.
        getContext().actionProcessNotificationStatusChanged();
        // The status change is processed first and the transaction timeout is rearmed after it. A
        // notification therefore extends the wait without changing state.
        getContext().actionRearmTimeoutTransaction();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void openDialogMode() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void openMaintenanceWindow() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void openReader() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void printOnTerminal() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void provideLoyaltyBasket() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void provideVasResult() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void reboot() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void receiptRequest() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void reconciliation() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void reconfig() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void responseBusy() throws Exception
    {
        // Evaluate condition not hasPendingEvent and canRestorePendingMessage.
        if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
        {
            // Execute actions.
            getContext().actionRestorePendingMessage();
            // When no event is pending and the pending message can be restored, it is restored and the maintenance window
            // request is marked pending before the move. BusyRetryLoggedIn then finds that request
            // set as the pending one.
            getContext().actionSetPendingOpenMaintenanceWindow();
            // Change state to BusyRetryLoggedIn.
            getContext().setState(new BusyRetryLoggedIn(getContext()));
        }
        // Evaluate condition canRestorePendingMessage.
        else if (getContext().conditionCanRestorePendingMessage())
        {
            // Change state to BusyRetryLoggedIn.
            getContext().setState(new BusyRetryLoggedIn(getContext()));
        }
        else
        {
            // Execute actions.
            getContext().actionClearRecoveringWrongState();
            // Without a restorable message, a busy answer fails the request like an error. The
            // recovery flag and pending flags are cleared, the error is processed, and the machine
            // ends in CommandFinishedInClosed.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            // Change state to CommandFinishedInClosed.
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void responseError() throws Exception
    {
        // Execute actions.
        getContext().actionClearRecoveringWrongState();
        // Error answers end in CommandFinishedInClosed here, not in Open as in WaitOpenDialogMode.
        // All flags are cleared before the error is processed.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        // Change state to CommandFinishedInClosed.
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void responseRequest() throws Exception
    {
        // Execute actions.
        getContext().actionClearRecoveringWrongState();
        // A successful answer clears only the recovery flag, processes the response, and also ends
        // in CommandFinishedInClosed. Pending event and cancel are not touched on this path.
        getContext().actionProcessResponseOpenMaintenanceWindow();
        // Change state to CommandFinishedInClosed.
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void responseWrongState() throws Exception
    {
        // Evaluate condition isRecoveringWrongState and canRestorePendingMessage.
        if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage())
        {
            // Execute actions.
            getContext().actionClearPendingEvent();
            // The branches are checked in order. First, if already recovering and the message is
            // restorable, the request ends with an error in CommandFinishedInClosed, so a repeated
            // wrong-state answer cannot loop through RecoverWrongState again. Second, an existing
            // pending event goes to RecoverWrongState unchanged. Third, the maintenance window
            // request is marked pending before going to RecoverWrongState.
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            // Change state to CommandFinishedInClosed.
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
        // Evaluate condition hasPendingEvent and canRestorePendingMessage.
        else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
        {
            // Change state to RecoverWrongState.
            getContext().setState(new RecoverWrongState(getContext()));
        }
        // Evaluate condition canRestorePendingMessage.
        else if (getContext().conditionCanRestorePendingMessage())
        {
            // Execute actions.
            getContext().actionSetPendingOpenMaintenanceWindow();
            // Change state to RecoverWrongState.
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else
        {
            // Execute actions.
            getContext().actionClearPendingEvent();
            // This branch is reached whenever the pending message cannot be restored, regardless
            // of the other conditions. The request fails with an error, and the pending flags are
            // cleared before CommandFinishedInClosed. The recovery flag is left as it is.
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            // Change state to CommandFinishedInClosed.
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void rollback() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void sendCardCommand() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void showDialog() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void showSignatureCapture() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void softwareUpdate() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void startCheckout() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void systemInformation() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void timeout() throws Exception
    {
        // Execute actions.
        getContext().actionArmDeadTimer();
        // The dead timer is armed before the cancel is sent, so if nothing follows,
        // deadTimerTimeout() disconnects. The state itself does not change on timeout.
        getContext().actionCancel();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void transaction() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Event method.
     * 
     * @throws Exception .
     */
    public void transactionInfoRequest() throws Exception
    {
        // Execute actions.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Factory to create state objects.
     */
    public static class Factory implements SixmlStateFactories.Factory
    {
        /**
         * Create state.
         * @param context Context to create state in.
         * @return State.
         */
        public AbstractState createState(final AbstractContext context)
        {
            // Each call returns a new instance bound to the given context, so state objects are
            // never shared between calls.
            return new WaitOpenMaintenanceWindow(context);
        }
    }
}
