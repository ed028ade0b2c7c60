/*
 * Handles the events a session can receive while a reconciliation is running, and moves to
 * closed-session states once it completes. Other requests, including a further reconciliation, are
 * rejected as already in progress and leave the state unchanged. enterState clears the context's
 * pending event and cancel flags and arms the long request timeout. Responses then finish in
 * CommandFinishedInClosed, retry through BusyRetryLoggedIn, or recover through RecoverWrongState,
 * while timeouts and lost connections end in Disconnected and a failed connect ends in ErrorState.
 * The class keeps no session data of its own, so each handler's call order on the context decides
 * which flags are still set when the state changes.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WaitReconciliation extends DefaultState
{
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitReconciliation"; //$NON-NLS-1$

    /**
     * Binds the state to the given context; each handler below acts on the session only through
     * getContext() on that context.
     */
    public WaitReconciliation(AbstractContext context)
    {
        super(context);
    }

    /**
     * Rejects the request through actionErrorRequestInProgress and stays in this state, since no
     * setState follows; every handler below with only that call works the same way.
     */
    @Override
    public void activate() throws Exception
    {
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

    /**
     * Cancel has three outcomes. When conditionIsStateBusy holds, the command is ended at once:
     * the flags are cleared, the cancel is reported as coming from the ECR, the cancel is sent and
     * the state becomes CommandFinishedInClosed. Otherwise the reconciliation keeps waiting and
     * only a cancel is sent, with a pending cancel recorded first when an event is pending.
     */
    @Override
    public void cancel() throws Exception
    {
        if (getContext().conditionIsStateBusy())
        {
            // Clearing both flags before the switch keeps a leftover pending event or pending
            // cancel out of CommandFinishedInClosed.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
        else
        {
            // Neither branch changes state, so the reconciliation answer is still expected after
            // the cancel has gone out.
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

    /**
     * A failed connection clears both pending flags and switches to ErrorState, with no error
     * report made here.
     */
    @Override
    public void connectFailed() throws Exception
    {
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

    /**
     * Runs once the dead timer armed by timeout() expires: the flags are cleared, a timeout error
     * is reported and the connection is dropped before the state becomes Disconnected.
     */
    @Override
    public void deadTimerTimeout() throws Exception
    {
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

    /**
     * The error response for the running reconciliation is sent while the connection still exists;
     * clearing the flags and disconnecting come after it.
     */
    @Override
    public void disconnect() throws Exception
    {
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

    /**
     * Runs the inherited entry logic, then clears both pending flags, and arms the long request
     * timeout rather than the normal request timeout used by other wait states.
     */
    @Override
    public void enterState() throws Exception
    {
        super.enterState();
        // setup timer
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionArmTimeoutLongRequest();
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

    /**
     * Catching Throwable guarantees the switch to Disconnected even when the connection-lost
     * report or the socket close fails; the exception is logged and not rethrown.
     */
    @Override
    public void keepAliveTimeout() throws Exception
    {
        try
        {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorConnectionLost();
            // connection is broken and socket should be closed
            getContext().actionDisconnectConnectionLost();
            getContext().setState(new Disconnected(getContext()));
        }
        catch (Throwable ex)
        {
            logger.log(Level.WARNING, "Exception", ex); //$NON-NLS-1$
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

    /**
     * The notification is passed on and the transaction timeout is rearmed; the state and the
     * pending flags stay as they are.
     */
    @Override
    public void notificationStatusChanged() throws Exception
    {
        // send event to client
        getContext().actionProcessNotificationStatusChanged();
        // rearm cancel timeout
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

    /**
     * A reconciliation request arriving while one is already running is rejected like any other
     * request.
     */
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

    /**
     * When the message cannot be restored, the recovery flag and both pending flags are cleared
     * and the reconciliation ends with an error in CommandFinishedInClosed.
     */
    @Override
    public void responseBusy() throws Exception
    {
        // If no event is pending and the sent message can be restored, it is put back and marked
        // as a pending reconciliation. Retrying goes through BusyRetryLoggedIn, not the open-state retry.
        if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
        {
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingReconciliation();
            getContext().setState(new BusyRetryLoggedIn(getContext()));
        }
        else
        {
            // Reached when an event is pending but the message can still be restored: nothing is
            // restored or re-marked, and the state moves straight to BusyRetryLoggedIn. Example:
            // pending event true and restorable true fail the first test only through the negation
            // and land here, while pending false and restorable false fall through to the error
            // branch.
            if (getContext().conditionCanRestorePendingMessage())
            {
                getContext().setState(new BusyRetryLoggedIn(getContext()));
            }
            else
            {
                // busy retry interrupted
                getContext().actionClearRecoveringWrongState();
                getContext().actionClearPendingEvent();
                getContext().actionClearPendingCancel();
                getContext().actionProcessResponseError();
                getContext().setState(new CommandFinishedInClosed(getContext()));
            }
        }
    }

    /**
     * An error answer clears the recovery flag and both pending flags before the error is
     * processed, so the closed finish state starts with none of them set.
     */
    @Override
    public void responseError() throws Exception
    {
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        // error response
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * A successful answer clears only the wrong-state recovery flag, passes on the reconciliation
     * response and finishes; the pending event and cancel flags are not touched here.
     */
    @Override
    public void responseRequest() throws Exception
    {
        getContext().actionClearRecoveringWrongState();
        // send event to client
        getContext().actionProcessResponseReconciliation();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Branches are checked in order and the first match wins. A wrong-state answer while recovery
     * is already flagged ends the command with an error instead of recovering again. A restorable
     * message goes to RecoverWrongState, and is first marked as the pending reconciliation only
     * when no event is pending. A message that cannot be restored ends in an error. Example:
     * recovering true and restorable false skips the first test and, with no pending event,
     * reaches the final error branch.
     */
    @Override
    public void responseWrongState() throws Exception
    {
        if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage())
        {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            // error response
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
        else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
        {
            // restore message
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else if (getContext().conditionCanRestorePendingMessage())
        {
            // Marking the reconciliation as pending happens only here; the branch above keeps the
            // event that is already pending.
            getContext().actionSetPendingReconciliation();
            // restore message
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else
        {
            // we are out of control!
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

    /**
     * The long request timeout changes no state; it arms the dead timer and sends a cancel,
     * leaving deadTimerTimeout to disconnect if that timer runs out.
     */
    @Override
    public void timeout() throws Exception
    {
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

    @Override
    public void connected() throws Exception
    {
        // ignore
    }

    /**
     * Builds a new WaitReconciliation for the given context on each call, so separate contexts
     * never share a state object.
     */
    public static class Factory implements SixmlStateFactories.Factory
    {
        public AbstractState createState(AbstractContext context)
        {
            return new WaitReconciliation(context);
        }
    }
}
