/*
 * Handles every event of the state machine while a hardware information request is outstanding,
 * picking context actions per event and switching state through getContext().setState. On entry it
 * clears the pending event and pending cancel flags and arms the request timeout. Any other
 * command request is refused with the request-in-progress error without leaving the state. A
 * response, an error, or a busy or wrong-state reply that cannot be restored ends in
 * CommandFinishedInClosed. Restorable replies go to BusyRetryLoggedIn or RecoverWrongState,
 * timeouts and disconnects go to Disconnected, and a failed connect goes to ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * represents the wait_hardwareinformation state of the sixml statemachine
 */
@SuppressWarnings("WeakerAccess")
public class WaitHardwareInformation extends DefaultState
{

    /**
     * The full name of this class.
     */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitHardwareInformation";

    /**
     * the default factory that creates a WaitHardwareInformation State.
     * 
     */
    public static class Factory implements SixmlStateFactories.Factory
    {
        /**
         * created new instance of state WaitHardwareInformation.
         * 
         * @param context state machine
         * @return state
         */
        public AbstractState createState(final AbstractContext context)
        {
            // Each call builds a fresh state bound to the given context, so two calls yield two
            // separate instances.
            return new WaitHardwareInformation(context);
        }
    }

    /**
     * Create new instance of state wait hardware information.
     * 
     * @param context state machine
     */
    public WaitHardwareInformation(AbstractContext context)
    {
        // The context handed to DefaultState here is what getContext() returns in every handler
        // below, so it must be the machine this state is installed in.
        super(context);
    }

    @Override
    public void activate() throws Exception
    {
        // A new command while the hardware information request is outstanding is refused with the
        // request-in-progress error, and no setState follows, so the machine keeps waiting; the
        // other refusing handlers below follow the same rule.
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
        // Three cases are tested in this order: busy state, then a pending event, then neither.
        // Example: if conditionIsStateBusy is true, the command ends at once with the
        // cancelled-by-ECR error whatever the pending event says, because the first branch wins.
        if (getContext().conditionIsStateBusy())
        {
            // The pending event and cancel flags are cleared before the error is reported and the
            // cancel sent, so CommandFinishedInClosed starts with neither flag set.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
        else if (getContext().conditionHasPendingEvent())
        {
            // With an event pending, the cancel is recorded as pending as well as sent, and the
            // state is kept; this flag is what actionClearPendingCancel wipes on the exit paths
            // below.
            getContext().actionSetPendingCancel();
            getContext().actionCancel();
        }
        else
        {
            // Neither busy nor pending: only the cancel is sent, and a later response handler
            // decides the next state.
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
        // A failed connect leaves through ErrorState rather than Disconnected; no disconnect
        // action runs, and only the two pending flags are cleared.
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
        // Reached once the dead timer armed by timeout runs out in this state: the flags are
        // cleared, the timeout error is reported, and the link is dropped before the switch to
        // Disconnected.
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
        // The error response goes out before actionDisconnect; reordering them would run the send
        // after the connection has been dropped.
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
        // Both flags start cleared rather than carrying values left by the previous state, so the
        // conditionHasPendingEvent checks in cancel, responseBusy and responseWrongState reflect
        // only what happens while waiting here.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        // A request timeout is armed here, while notificationStatusChanged later rearms the
        // transaction timeout instead.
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

    @Override
    public void keepAliveTimeout() throws Exception
    {
        // The try makes the switch to Disconnected happen even when one of the actions throws; any
        // Throwable, Errors included, is logged at WARNING and not rethrown.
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
        // A status notification does not end the wait: it is processed, the transaction timeout is
        // rearmed, and the state is kept.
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
        // hardware information, and retried from BusyRetryLoggedIn. With an event pending, it is
        // retried as it is. Otherwise the busy response is handled as an ordinary error.
        if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
        {
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingHardwareInformation();
            getContext().setState(new BusyRetryLoggedIn(getContext()));
        }
        else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
        {
            // Both branches need a restorable message, so they differ only in the pending event;
            // with one already pending, the message is neither restored nor re-marked before the
            // retry.
            getContext().setState(new BusyRetryLoggedIn(getContext()));
        }
        else
        {
            // Reached whenever the message cannot be restored, pending event or not. Example:
            // pending event true and restorable false fails both tests above and lands here.
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
    }

    @Override
    public void responseError() throws Exception
    {
        // Same clean-up as the final responseBusy branch: the recovering flag and both pending
        // flags are cleared before the error is processed.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void responseRequest() throws Exception
    {
        // On success only the recovering flag is reset; the hardware information response is
        // processed before the switch to CommandFinishedInClosed.
        getContext().actionClearRecoveringWrongState();
        getContext().actionProcessResponseHardwareInformation();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void responseWrongState() throws Exception
    {
        // Branch order matters: the recovering flag is tested first, so a wrong-state reply during
        // recovery with a restorable message ends the command with an error instead of going to
        // RecoverWrongState. If the flag is set but the message cannot be restored, every test
        // fails and the final branch runs, which leaves the recovering flag as it is.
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
            // An event is already pending, so it is kept unchanged while RecoverWrongState takes
            // over.
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else if (getContext().conditionCanRestorePendingMessage())
        {
            // With no event pending, hardware information is marked as the pending request before
            // recovery, as in the first responseBusy branch, though actionRestorePendingMessage is
            // not called here.
            getContext().actionSetPendingHardwareInformation();
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else
        {
            // Nothing can be restored, so the command ends with the error response.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInClosed(getContext()));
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
        // The dead timer is armed before the cancel is sent; if it expires while still in this
        // state, deadTimerTimeout above reports the timeout and disconnects.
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
