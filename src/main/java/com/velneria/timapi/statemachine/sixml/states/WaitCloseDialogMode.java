package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * State <i>Wait Close Dialog Mode</i>.
 *
 */
public class WaitCloseDialogMode extends DefaultState
{
    /**
     * Creates new state.
     *
     * @param context  context
     */
    public WaitCloseDialogMode(AbstractContext context)
    {
        super(context);
    }

    /**
     * A handler for <i>activate</i> request.
     * <br/>
     * <b>Transitions:</b>
     * <ul>
     * <li>Action: ActionErrorRequestInProgress
     * </ul>
     *
     * @see AbstractListener#activate()
     */
    @Override
    public void activate() throws Exception
    {
        // While the close is outstanding, every new request is rejected with a request-in-progress
        // error. Only cancel, disconnect, timers and responses are acted on.
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#activateServiceMenu() */
    @Override
    public void activateServiceMenu() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#ageCheck() */
    @Override
    public void ageCheck() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#applicationInformation() */
    @Override
    public void applicationInformation() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#balance() */
    @Override
    public void balance() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#balanceInquiry() */
    @Override
    public void balanceInquiry() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A handler for <i>cancel</i> request.
     * <br/>
     * <b>Transitions:</b>
     * <ul>
     * <li>Condition: ConditionHasPendingEvent
     * <li>Action: ActionSetPendingCancel
     * <li>Action: ActionCancel
     * <br>
     * <li>Action: ActionCancel
     * </ul>
     *
     * @see AbstractListener#cancel()
     */
    @Override
    public void cancel() throws Exception
    {
        // The state never changes on cancel. With a pending event, the cancel is also recorded as
        // pending before it is sent.
        if(getContext().conditionHasPendingEvent())
        {
            getContext().actionSetPendingCancel();
            getContext().actionCancel();
        }
        else
            getContext().actionCancel();
    }

    /** @see AbstractListener#changeSettings() */
    @Override
    public void changeSettings() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#clientIdentification() */
    @Override
    public void clientIdentification() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#closeDialogMode() */
    @Override
    public void closeDialogMode() throws Exception
    {
        // A second close-dialog-mode is rejected as well, so only one close is outstanding at a
        // time.
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#closeMaintenanceWindow() */
    @Override
    public void closeMaintenanceWindow() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#closeReader() */
    @Override
    public void closeReader() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#commit() */
    @Override
    public void commit() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#connect() */
    @Override
    public void connect() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#connected() */
    @Override
    public void connected() throws Exception
    { }

    /**
     * A handler for <i>connectFailed</i> request.
     * <br/>
     * <b>Transitions:</b>
     * <ul>
     * <li>Action: ActionClearPendingEvent
     * <li>Action: ActionClearPendingCancel
     * <li>State: ErrorState
     * </ul>
     *
     * @see AbstractListener#connectFailed()
     */
    @Override
    public void connectFailed() throws Exception
    {
        // A failed connect only clears markers and moves to ErrorState. No error action is issued
        // here.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new ErrorState(getContext()));
    }

    /** @see AbstractListener#counterRequest() */
    @Override
    public void counterRequest() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#dccRates() */
    @Override
    public void dccRates() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#deactivate() */
    @Override
    public void deactivate() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A handler for <i>deadTimerTimeout</i> request.
     * <br/>
     * <b>Transitions:</b>
     * <ul>
     * <li>Action: ActionClearPendingEvent
     * <li>Action: ActionClearPendingCancel
     * <li>Action: ActionErrorTimeout
     * <li>Action: ActionDisconnect
     * <li>State: Disconnected
     * </ul>
     *
     * @see AbstractListener#deadTimerTimeout()
     */
    @Override
    public void deadTimerTimeout() throws Exception
    {
        // Markers are cleared before the timeout error is reported, then the link is dropped and
        // the machine moves to Disconnected.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionErrorTimeout();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    /** @see AbstractListener#deviceMaintenance() */
    @Override
    public void deviceMaintenance() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A handler for <i>disconnect</i> request.
     * <br/>
     * <b>Transitions:</b>
     * <ul>
     * <li>Action: ActionSendErrorResponseDisconnect
     * <li>Action: ActionClearPendingEvent
     * <li>Action: ActionClearPendingCancel
     * <li>Action: ActionDisconnect
     * <li>State: Disconnected
     * </ul>
     *
     * @see AbstractListener#disconnect()
     */
    @Override
    public void disconnect() throws Exception
    {
        // The error response goes out first, while the connection is still open. Cleanup and
        // disconnect follow.
        getContext().actionSendErrorResponseDisconnect();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    /** @see AbstractListener#ejectCard() */
    @Override
    public void ejectCard() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * An entry point into the state.
     * <br/>
     * <b>Transitions:</b>
     * <ul>
     * <li>Action: ActionArmTimeoutRequest
     * </ul>
     *
     * @see AbstractState#enterState()
     */
    @Override
    public void enterState() throws Exception
    {
        // After the base entry, only the request timer is armed. Pending event and cancel are not
        // cleared on entry, unlike WaitCloseMaintenanceWindow, so markers carried in stay set.
        super.enterState();
        getContext().actionArmTimeoutRequest();
    }

    /** @see AbstractListener#finishCheckout() */
    @Override
    public void finishCheckout() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#hardwareInformation() */
    @Override
    public void hardwareInformation() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#initTransaction() */
    @Override
    public void initTransaction() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#initTransactionWithDialog() */
    @Override
    public void initTransactionWithDialog() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A handler for <i>keepAliveTimeout</i> request.
     * <br/>
     * <b>Transitions:</b>
     * <ul>
     * <li>Action: ActionClearPendingEvent
     * <li>Action: ActionClearPendingCancel
     * <li>Action: ActionErrorConnectionLost
     * <li>Action: ActionDisconnectConnectionLost
     * <li>State: Disconnected
     * </ul>
     *
     * @see AbstractListener#keepAliveTimeout()
     */
    @Override
    public void keepAliveTimeout() throws Exception
    {
        // Any Throwable from the cleanup actions is logged, and the machine still moves to
        // Disconnected. A failing action cannot leave it waiting here.
        try
        {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnectConnectionLost();
            getContext().setState(new Disconnected(getContext()));
        }
        catch(Throwable thr)
        {
            logger.log(Level.WARNING, "Exception", thr);
            getContext().setState(new Disconnected(getContext()));
        }
    }

    /** @see AbstractListener#login() */
    @Override
    public void login() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#logout() */
    @Override
    public void logout() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#loyaltyData() */
    @Override
    public void loyaltyData() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#mobileTopup() */
    @Override
    public void mobileTopup() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#mobileTopupIssuerInfo() */
    @Override
    public void mobileTopupIssuerInfo() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A handler for <i>notificationStatusChanged</i> request.
     * <br/>
     * <b>Transitions:</b>
     * <ul>
     * <li>Action: ActionProcessNotificationStatusChanged
     * <li>Action: ActionRearmTimeoutTransaction
     * </ul>
     *
     * @see AbstractListener#notificationStatusChanged()
     */
    @Override
    public void notificationStatusChanged() throws Exception
    {
        // The notification is processed, then the transaction timer is rearmed. The state stays
        // unchanged.
        getContext().actionProcessNotificationStatusChanged();
        getContext().actionRearmTimeoutTransaction();
    }

    /** @see AbstractListener#openDialogMode() */
    @Override
    public void openDialogMode() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#openMaintenanceWindow() */
    @Override
    public void openMaintenanceWindow() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#openReader() */
    @Override
    public void openReader() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#printOnTerminal() */
    @Override
    public void printOnTerminal() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#provideLoyaltyBasket() */
    @Override
    public void provideLoyaltyBasket() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#provideVasResult() */
    @Override
    public void provideVasResult() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#reboot() */
    @Override
    public void reboot() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#receiptRequest() */
    @Override
    public void receiptRequest() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#reconciliation() */
    @Override
    public void reconciliation() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#reconfig() */
    @Override
    public void reconfig() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A handler for <i>responseBusy</i> request.
     * <br/>
     * <b>Transitions:</b>
     * <ul>
     * <li>Condition: ConditionCanRestorePendingMessage
     * <li>Action: ActionRestorePendingMessage
     * <li>Action: ActionSetPendingCloseDialogMode
     * <li>State: BusyRetryDialogMode
     * <br>
     * <li>Condition: ConditionCanRestorePendingMessage
     * <li>State: BusyRetryDialogMode
     * <br>
     * <li>Action: ActionClearRecoveringWrongState
     * <li>Action: ActionClearPendingEvent
     * <li>Action: ActionClearPendingCancel
     * <li>Action: ActionProcessResponseError
     * <li>State: Open
     * </ul>
     *
     * @see AbstractListener#responseBusy()
     */
    @Override
    public void responseBusy() throws Exception
    {
        // The pending message is restored first, then close-dialog-mode is marked pending. Both
        // happen before the switch to BusyRetryDialogMode.
        if(!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
        {
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingCloseDialogMode();
            getContext().setState(new BusyRetryDialogMode(getContext()));
        }
        else
        if(getContext().conditionCanRestorePendingMessage())
            getContext().setState(new BusyRetryDialogMode(getContext()));
        else
        {
            // Nothing can be restored, so the busy reply becomes an error. The recovery flag and
            // pending markers are cleared before processing. This fallback goes to Open, while
            // responseError returns to DialogMode.
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new Open(getContext()));
        }
    }

    /**
     * A handler for <i>responseError</i> request.
     * <br/>
     * <b>Transitions:</b>
     * <ul>
     * <li>Action: ActionClearRecoveringWrongState
     * <li>Action: ActionClearPendingEvent
     * <li>Action: ActionClearPendingCancel
     * <li>Action: ActionProcessResponseError
     * <li>State: DialogMode
     * </ul>
     *
     * @see AbstractListener#responseError()
     */
    @Override
    public void responseError() throws Exception
    {
        // Any error reply leaves dialog mode open in DialogMode. The recovery flag and pending
        // markers are cleared first.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new DialogMode(getContext()));
    }

    /**
     * A handler for <i>responseRequest</i> request.
     * <br/>
     * <b>Transitions:</b>
     * <ul>
     * <li>Condition: ConditionIsEnabledAutoDeactivate
     * <li>Condition: !ConditionHasPendingEvent Negation
     * <li>Action: ActionClearRecoveringWrongState
     * <li>Action: ActionProcessResponseCloseDialogMode
     * <li>Action: ActionDeactivate
     * <li>State: DeactivatingInOpen
     * <br>
     * <li>Action: ActionClearRecoveringWrongState
     * <li>Action: ActionProcessResponseCloseDialogMode
     * <li>State: Open
     * </ul>
     *
     * @see AbstractListener#responseRequest()
     */
    @Override
    public void responseRequest() throws Exception
    {
        // Auto-deactivate runs only when it is enabled and no event is pending. With a pending
        // event the dialog closes into Open, and that event is not cleared here.
        if(getContext().conditionIsEnabledAutoDeactivate() && !getContext().conditionHasPendingEvent())
        {
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseCloseDialogMode();
            // Deactivation is requested before the switch to DeactivatingInOpen.
            getContext().actionDeactivate();
            getContext().setState(new DeactivatingInOpen(getContext()));
        }
        else
        {
            // The recovery flag is cleared on both paths before the close response is processed.
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseCloseDialogMode();
            getContext().setState(new Open(getContext()));
        }
    }

    /**
     * A handler for <i>responseWrongState</i> request.
     * <br/>
     * <b>Transitions:</b>
     * <ul>
     * <li>Condition: ConditionIsRecoveringWrongState
     * <li>Condition: ConditionCanRestorePendingMessage
     * <li>Action: ActionClearPendingEvent
     * <li>Action: ActionClearPendingCancel
     * <li>Action: ActionClearRecoveringWrongState
     * <li>Action: ActionProcessResponseError
     * <li>State: DialogMode
     * <br>
     * <li>Condition: ConditionHasPendingEvent
     * <li>Condition: ConditionCanRestorePendingMessage
     * <li>State: RecoverWrongState
     * <br>
     * <li>Condition: ConditionCanRestorePendingMessage
     * <li>Action: ActionSetPendingCloseDialogMode
     * <li>State: RecoverWrongState
     * <br>
     * <li>Action: ActionClearPendingEvent
     * <li>Action: ActionClearPendingCancel
     * <li>Action: ActionProcessResponseError
     * <li>State: DialogMode
     * </ul>
     *
     * @see AbstractListener#responseWrongState()
     */
    @Override
    public void responseWrongState() throws Exception
    {
        // Checks run in this order. A wrong-state reply during a running recovery that still has a
        // restorable message ends with an error in DialogMode instead of looping back into
        // RecoverWrongState.
        if(getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage())
        {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new DialogMode(getContext()));
        }
        else
        if(getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
            getContext().setState(new RecoverWrongState(getContext()));
        else
        if(getContext().conditionCanRestorePendingMessage())
        {
            // No event is pending yet, so close-dialog-mode is marked pending before
            // RecoverWrongState is entered. An event that is already pending, in the branch above,
            // is kept and no marker is set.
            getContext().actionSetPendingCloseDialogMode();
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else
        {
            // With nothing to restore, markers are cleared, the error is processed and dialog mode
            // stays open in DialogMode.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new DialogMode(getContext()));
        }
    }

    /** @see AbstractListener#rollback() */
    @Override
    public void rollback() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#sendCardCommand() */
    @Override
    public void sendCardCommand() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#showDialog() */
    @Override
    public void showDialog() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#showSignatureCapture() */
    @Override
    public void showSignatureCapture() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#softwareUpdate() */
    @Override
    public void softwareUpdate() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#startCheckout() */
    @Override
    public void startCheckout() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#systemInformation() */
    @Override
    public void systemInformation() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A handler for <i>timeout</i> request.
     * <br/>
     * <b>Transitions:</b>
     * <ul>
     * <li>Action: ActionArmDeadTimer
     * <li>Action: ActionCancel
     * </ul>
     *
     * @see AbstractListener#timeout()
     */
    @Override
    public void timeout() throws Exception
    {
        // The dead timer is armed before the cancel is sent. If no reply follows, deadTimerTimeout
        // disconnects.
        getContext().actionArmDeadTimer();
        getContext().actionCancel();
    }

    /** @see AbstractListener#transaction() */
    @Override
    public void transaction() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /** @see AbstractListener#transactionInfoRequest() */
    @Override
    public void transactionInfoRequest() throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * The factory class.
     */
    public static class Factory
    implements SixmlStateFactories.Factory
    {
        /**
         * Main factory method.
         *
         * @param context  the context
         *
         * @return the created <i>WaitCloseDialogMode</i> state
         */
        @Override
        public AbstractState createState(AbstractContext context)
        {
            // Each call returns a new instance bound to the given context.
            return new WaitCloseDialogMode(context);
        }
    }

    /**
     * The fully qualified name of this class as a string. It must be updated if the class is
     * renamed or moved.
     */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitCloseDialogMode";
}
