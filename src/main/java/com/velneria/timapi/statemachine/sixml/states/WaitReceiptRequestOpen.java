/*
 * Handles the events a session can receive while a receipt request is outstanding and the session
 * is open. Request handlers only report that a request is already in progress and leave the state
 * unchanged. Cancels, timeouts, responses and connection events drive the transitions. enterState
 * clears the context's pending event and pending cancel flags and arms the request timeout.
 * Responses then finish in CommandFinishedInOpen, retry through BusyRetryOpen, or recover through
 * RecoverWrongState, while connection failures lead to ErrorState or Disconnected. The class keeps
 * no session data of its own, so the order of the context calls inside each handler decides which
 * flags are still set after a transition.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WaitReceiptRequestOpen extends DefaultState
{
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitReceiptRequestOpen"; //$NON-NLS-1$

    /**
     * Binds the state to the given context; every handler below reads and changes the session only
     * through getContext() on that context.
     */
    public WaitReceiptRequestOpen(AbstractContext context)
    {
        super(context);
    }

    /**
     * Rejects the request through actionErrorRequestInProgress and keeps this state, because no
     * setState follows; every handler below whose body is only that call behaves the same way.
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

    /**
     * Cancel takes one of three paths. When conditionIsStateBusy holds, both pending flags are
     * cleared, the cancel is reported as coming from the ECR, the cancel is sent and the command
     * finishes. Otherwise the cancel is sent and the state stays, still waiting for the receipt
     * answer; if an event is pending, a pending cancel is recorded first.
     */
    public void cancel() throws Exception
    {
        if (getContext().conditionIsStateBusy())
        {
            // Both flags are cleared before the switch, so neither a pending event nor a pending
            // cancel is carried into CommandFinishedInOpen.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
        else
        {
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

    /**
     * A failed connection clears both pending flags and moves to ErrorState without reporting
     * anything through the context first.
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

    public void dccRates() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void deactivate() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * The dead timer is armed in timeout(); when it expires here, the flags are cleared, a timeout
     * error is reported, the link is dropped and the state becomes Disconnected.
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

    /**
     * The error response for the outstanding request is sent first, while the connection is still
     * up, and only then are the flags cleared and the connection closed.
     */
    public void disconnect() throws Exception
    {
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
     * Runs the inherited entry logic first, then starts each receipt request with neither a
     * pending event nor a pending cancel before arming the request timeout.
     */
    public void enterState() throws Exception
    {
        super.enterState();
        // setup timer
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionArmTimeoutRequest();
    }

    public void finishCheckout() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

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

    /**
     * Any Throwable thrown during the connection-lost cleanup is caught, so the state still ends
     * as Disconnected; the failure is only logged.
     */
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

    public void login() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void logout() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void loyaltyData() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void mobileTopup() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void mobileTopupIssuerInfo() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A status notification is forwarded without a state change; it rearms the transaction
     * timeout, not the request timeout armed in enterState.
     */
    public void notificationStatusChanged() throws Exception
    {
        // send event to client
        getContext().actionProcessNotificationStatusChanged();
        // rearm cancel timeout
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

    public void provideVasResult() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void reboot() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A second receipt request is rejected like any other request while this one is still waiting.
     */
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
     * A busy answer is retried when the sent message can be restored: the message is put back,
     * marked as the pending receipt request and handed to BusyRetryOpen. When it cannot be
     * restored, the recovery flag and both pending flags are cleared and the command ends with an
     * error in CommandFinishedInOpen.
     */
    public void responseBusy() throws Exception
    {
        if (getContext().conditionCanRestorePendingMessage())
        {
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingReceiptRequest();
            getContext().setState(new BusyRetryOpen(getContext()));
        }
        else
        {
            if (getContext().conditionCanRestorePendingMessage())
            {
                getContext().setState(new BusyRetryOpen(getContext()));
            }
            else
            {
                // busy retry interrupted
                getContext().actionClearRecoveringWrongState();
                getContext().actionClearPendingEvent();
                getContext().actionClearPendingCancel();
                getContext().actionProcessResponseError();
                getContext().setState(new CommandFinishedInOpen(getContext()));
            }
        }
    }

    /**
     * An error answer clears the wrong-state recovery flag and both pending flags before the error
     * is processed, so the finish state starts with none of them set.
     */
    public void responseError() throws Exception
    {
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        // error response
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * A successful answer clears only the wrong-state recovery flag; the pending event and cancel
     * flags are left as they are while the receipt response is passed on and the command finishes.
     */
    public void responseRequest() throws Exception
    {
        getContext().actionClearRecoveringWrongState();
        // send event to client
        getContext().actionProcessResponseReceiptRequest();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * The branches are tested in order and the first match wins. If recovery is already flagged, a
     * further wrong-state answer ends the command with an error instead of recovering again. With
     * a restorable message, a pending event goes straight to RecoverWrongState; without one, the
     * receipt request is marked as pending first. If the message cannot be restored, the command
     * ends with an error. Example: recovering false, pending event false, restorable true skips
     * the first two tests and reaches the marking branch.
     */
    public void responseWrongState() throws Exception
    {
        if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage())
        {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            // error response
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
        else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
        {
            // restore message
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else if (getContext().conditionCanRestorePendingMessage())
        {
            // Only this branch marks the receipt request as pending; the branch above leaves the
            // existing pending event untouched.
            getContext().actionSetPendingReceiptRequest();
            // restore message
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else
        {
            // we are out of control!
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
     * The request timeout changes no state: it arms the dead timer and sends a cancel, and
     * deadTimerTimeout handles the case where that timer runs out.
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

    public void transactionInfoRequest() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    public void connected() throws Exception
    {
        // ignore
    }

    /**
     * Creates a new WaitReceiptRequestOpen bound to the given context on each call, so no state
     * object is shared between contexts.
     */
    public static class Factory implements SixmlStateFactories.Factory
    {
        public AbstractState createState(AbstractContext context)
        {
            return new WaitReceiptRequestOpen(context);
        }
    }
}
