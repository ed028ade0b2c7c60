/*
 * Handles every event of the state machine while an init transaction request is outstanding,
 * running context actions and switching state through getContext().setState. Entry clears the
 * pending event and pending cancel flags and arms the dialog timeout. Further command requests are
 * refused with the request-in-progress error, and the state is kept. Success, errors and
 * unrestorable busy or wrong-state replies end in CommandFinishedInOpen. Restorable busy replies
 * go to BusyRetryOpen and restorable wrong-state replies to RecoverWrongState; timeouts,
 * keep-alive loss and disconnects end in Disconnected, and a failed connect ends in ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * Represents the wait_inittransaction state of the sixml statemachine 
 */
@SuppressWarnings("WeakerAccess")
public class WaitInitTransaction extends DefaultState
{
    /**
     * The full name of this class.
     */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitInitTransaction";

    /**
     * defines a default factory that creates a WaitInitTransaction State.
     * 
     */
    public static class Factory implements SixmlStateFactories.Factory
    {
        /**
         * create new instance of state.
         * 
         * @param context state machine instance the new state belongs to
         * @return new state
         */
        public AbstractState createState(final AbstractContext context)
        {
            // Returns a new WaitInitTransaction bound to the given context on every call.
            return new WaitInitTransaction(context);
        }
    }

    /**
     * Create new instance of wait init transaction state.
     * 
     * @param context state machine
     */
    public WaitInitTransaction(AbstractContext context)
    {
        // Hands the context to DefaultState, whose getContext() every handler below uses.
        super(context);
    }

    @Override
    public void activate() throws Exception
    {
        // Any new command request is answered with the request-in-progress error and no setState,
        // so the init transaction stays outstanding; the other refusing handlers follow the same
        // rule.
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

    @Override
    public void cancel() throws Exception
    {
        // Tested in order: busy state first, then a pending event. Example: busy with an event
        // pending takes the first branch, so the command finishes in CommandFinishedInOpen with
        // the cancelled-by-ECR error, and the pending event is cleared.
        if (getContext().conditionIsStateBusy())
        {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
        else if (getContext().conditionHasPendingEvent())
        {
            // An event is pending, so the cancel is flagged as pending as well as sent, and the
            // state does not change here.
            getContext().actionSetPendingCancel();
            getContext().actionCancel();
        }
        else
        {
            // Plain case: only the cancel is sent, and a later response handler decides the next
            // state.
            getContext().actionCancel();
        }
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

    @Override
    public void connected() throws Exception
    {
        // ignore
    }

    @Override
    public void connectFailed() throws Exception
    {
        // Only the pending flags are cleared; no disconnect action runs before the switch to
        // ErrorState.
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

    @Override
    public void deadTimerTimeout() throws Exception
    {
        // The dead timer armed by timeout has run out: both flags are dropped, the timeout error
        // is reported, and the connection is closed before the move to Disconnected.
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

    @Override
    public void disconnect() throws Exception
    {
        // The error response is sent ahead of the flag clearing and actionDisconnect, so it is
        // issued before the connection is dropped.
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

    @Override
    public void enterState() throws Exception
    {
        // The base entry logic runs before this state's own setup.
        super.enterState();
        // Pending event and cancel flags from the previous state are wiped, so the checks in
        // cancel, responseBusy and responseWrongState see only what happens in this state.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        // Unlike the hardware information wait, which arms a request timeout, this state arms the
        // dialog timeout; notificationStatusChanged later rearms the transaction timeout.
        getContext().actionArmTimeoutDialog();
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

    @Override
    public void keepAliveTimeout() throws Exception
    {
        // Whatever an action throws, the catch still moves the machine to Disconnected; the
        // Throwable is logged at WARNING and not rethrown.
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

    @Override
    public void notificationStatusChanged() throws Exception
    {
        // Notifications don't end the wait: after processing, the transaction timeout is rearmed
        // and the state is kept.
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

    @Override
    public void responseBusy() throws Exception
    {
        // If the pending message can be restored and no event is pending, it is put back, marked as
        // init transaction, and retried from BusyRetryOpen. With an event already pending, only the
        // retry happens. Otherwise the busy response ends the command as an error.
        if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
        {
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingInitTransaction();
            getContext().setState(new BusyRetryOpen(getContext()));
        }
        else if (getContext().conditionCanRestorePendingMessage())
        {
            getContext().setState(new BusyRetryOpen(getContext()));
        }
        else
        {
            // Any busy reply whose message cannot be restored ends here, whether or not an event
            // is pending, with the recovering flag and both pending flags cleared before the error
            // is processed.
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
    }

    @Override
    public void responseError() throws Exception
    {
        // An error response clears all three flags, processes the error and finishes in
        // CommandFinishedInOpen.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void responseRequest() throws Exception
    {
        // On success only the recovering flag is reset before the init transaction response is
        // processed.
        getContext().actionClearRecoveringWrongState();
        getContext().actionProcessResponseInitTransaction();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    @Override
    public void responseWrongState() throws Exception
    {
        // The recovering flag is checked first, so a wrong-state reply during recovery with a
        // restorable message ends the command rather than going to RecoverWrongState. Example:
        // recovering false, pending event false and restorable true fail the first two tests and
        // reach the third branch.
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
            // An event is already pending, so recovery starts with it unchanged.
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else if (getContext().conditionCanRestorePendingMessage())
        {
            // Marks init transaction as the pending request before RecoverWrongState; unlike
            // responseBusy, actionRestorePendingMessage is not called here.
            getContext().actionSetPendingInitTransaction();
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else
        {
            // Without a restorable message the command ends with an error; the recovering flag is
            // not touched on this path.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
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

    @Override
    public void timeout() throws Exception
    {
        // Arming the dead timer before cancelling bounds the wait for the cancel: if it expires
        // while still in this state, deadTimerTimeout disconnects.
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
}
