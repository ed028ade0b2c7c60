package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * State waiting for the response to an open dialog mode request.
 */
public class WaitOpenDialogMode extends DefaultState
{
    /**
     * Fully qualified name of this class as a literal string. It does not follow a rename of the
     * package or class by itself, so it has to be changed by hand to match.
     */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitOpenDialogMode";
    
    /**
     * Constructor.
     * @param context Context.
     */
    public WaitOpenDialogMode(final AbstractContext context)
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
        // Evaluate condition hasPendingEvent.
        if (getContext().conditionHasPendingEvent())
        {
            // Execute actions.
            getContext().actionSetPendingCancel();
            // When an event is still pending, the cancel is also recorded as pending before it is
            // sent. Without a pending event it is only sent. In both branches the machine stays in
            // this state and keeps waiting for a response.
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
        // The base class entry runs first. The request timeout is then armed, so every entry into
        // this state starts a fresh wait.
        super.enterState();
        // Execute actions.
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
        // Execute actions.
        getContext().actionClearRecoveringWrongState();
        // A busy answer is handled the same way as responseError here. The recovery flag, pending
        // event and pending cancel are cleared before the error is processed, and the machine
        // returns to Open.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        // Change state to Open.
        getContext().setState(new Open(getContext()));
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
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        // Change state to Open.
        getContext().setState(new Open(getContext()));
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
        // A successful answer clears only the recovery flag. Any pending event or cancel is left
        // set when the machine moves to DialogMode, unlike the error paths.
        getContext().actionProcessResponseOpenDialogMode();
        // Change state to DialogMode.
        getContext().setState(new DialogMode(getContext()));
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
            // restorable, the request ends with an error in Open, so a repeated wrong-state answer
            // cannot loop through RecoverWrongState again. Second, an existing pending event goes
            // to RecoverWrongState unchanged. Third, open dialog mode itself is marked pending
            // before going to RecoverWrongState. This first branch clears all flags before the
            // error is processed.
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            // Change state to Open.
            getContext().setState(new Open(getContext()));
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
            getContext().actionSetPendingOpenDialogMode();
            // Change state to RecoverWrongState.
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else
        {
            // Execute actions.
            getContext().actionClearPendingEvent();
            // This branch is reached whenever the pending message cannot be restored, regardless
            // of the other conditions. The request fails with an error, and the machine returns to
            // Open with the pending flags cleared.
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            // Change state to Open.
            getContext().setState(new Open(getContext()));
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
            return new WaitOpenDialogMode(context);
        }
    }
}
