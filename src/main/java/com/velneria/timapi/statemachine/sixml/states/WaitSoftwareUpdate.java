/*
 * Handles the wait for the answer to a software update request. On entry the state clears the
 * pending event and pending cancel buffered in the shared context and arms the request timeout. A
 * response, an error reply or a cancel while busy ends in CommandFinishedInClosed. Wrong-state
 * replies go to RecoverWrongState when the message can be restored and no recovery is under way;
 * otherwise they end with an error. Restorable busy replies retry through BusyRetryLoggedIn. A
 * timeout sends a cancel and arms the dead timer. Dead-timer expiry, keep-alive loss and
 * disconnect end in Disconnected, and a failed connect ends in ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * Every command request overridden here, connect and softwareUpdate included, is answered only
 * with actionErrorRequestInProgress, so no second command can start while the update answer is
 * awaited.
 */
public class WaitSoftwareUpdate extends DefaultState {

    /**
     * Fully qualified class name held as a package-visible string constant.
     */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitSoftwareUpdate";

    /**
     * Creation hook used through SixmlStateFactories.Factory; every createState call yields a
     * separate WaitSoftwareUpdate for the given context.
     */
    public static class Factory implements SixmlStateFactories.Factory
    {
        @Override
        public AbstractState createState (AbstractContext context)
        {
            return new WaitSoftwareUpdate(context);
        }
    }

    /**
     * All mutable data the handlers use, such as the buffers and the recovery marker, is reached
     * through getContext(); the class declares no instance fields.
     */
    public WaitSoftwareUpdate(AbstractContext ctx)
    {
        super(ctx);
    }

    /**
     * Empty override: a connected event while waiting runs no action and keeps the state.
     */
    @Override
    public void connected()
        throws Exception
    {
    }

    @Override
    public void enterState()
        throws Exception
    {
        // After the inherited entry steps, buffered events and cancels from earlier states are
        // dropped, and the request variant of the timeout is armed for this wait.
        super.enterState();

        /*
         * Clear buffered end conditions.
         */
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();

        /*
         * Initialize/rearm timeout timer.
         */
        getContext().actionArmTimeoutRequest();
    }

    @Override
    public void responseRequest()
        throws Exception
    {
        // A real response ends any wrong-state recovery, then the update result is processed and
        // the machine goes to CommandFinishedInClosed. The buffered event and cancel are not
        // cleared on this path, unlike on the error path.
        getContext().actionClearRecoveringWrongState();

        /*
         * Process received response.
         */
        getContext().actionProcessResponseSoftwareUpdate();

        /*
         * Switch to next state.
         */
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void responseError()
        throws Exception
    {
        // Error replies clear the marker and both buffers before processing the error, and share
        // the success target CommandFinishedInClosed.
        getContext().actionClearRecoveringWrongState();

        /*
         * Clear buffered end conditions.
         */
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();

        /*
         * Process received response.
         */
        getContext().actionProcessResponseError();

        /*
         * Switch to next state.
         */
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    /**
     * Checked in order. Recovering and restorable: end the request with an error in
     * CommandFinishedInClosed. Event buffered and restorable: go to RecoverWrongState with that
     * event. Restorable alone: mark software update pending and go to RecoverWrongState. Anything
     * else: report an error and go to CommandFinishedInClosed, leaving the recovery marker
     * untouched.
     */
    @Override
    public void responseWrongState()
        throws Exception
    {
        /*
         * No wrong state after wrong state.
         */
        if ( (getContext().conditionIsRecoveringWrongState()) && (getContext().conditionCanRestorePendingMessage()) )
        {
            /*
             * Clear buffered end conditions.
             */
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();

            /*
             * Clear wrong state marker.
             */
            getContext().actionClearRecoveringWrongState();

            /*
             * Process received response.
             */
            getContext().actionProcessResponseError();

            /*
             * Switch to next state.
             */
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
        else if ( (getContext().conditionHasPendingEvent()) && (getContext().conditionCanRestorePendingMessage()) )
        {
            // The event already buffered is carried into RecoverWrongState as it is; no
            // software-update marker is added.
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else if (getContext().conditionCanRestorePendingMessage())
        {
            /* Workaround!
               Try to process lost response by reentering the state. */
            getContext().actionSetPendingSoftwareUpdate();
            // The marker is set ahead of setState, so it exists by the time RecoverWrongState
            // takes over.
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else
        {
            /*
             * Clear buffered end conditions.
             */
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();

            /*
             * Process received response.
             */
            getContext().actionProcessResponseError();

            /*
             * Switch to next state.
             */
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
    }

    /**
     * A busy reply is retried when the pending message can be restored. Unless an event is already
     * pending, the message is restored and software update is marked pending; either way
     * BusyRetryLoggedIn takes over. Only when nothing can
     * be restored does the reply end the request with an error.
     */
    @Override
    public void responseBusy()
        throws Exception
    {
        // In the first branch the restore runs before the pending flag is set, and both run before
        // setState, so BusyRetryLoggedIn starts with the message and the flag in place. In the
        // second branch neither call is made, and the buffered event stays as it is.
        if ( (!getContext().conditionHasPendingEvent()) && (getContext().conditionCanRestorePendingMessage()) )
        {
            /*
             * Restore the pending message.
             */
            getContext().actionRestorePendingMessage();

            /*
             * Set pending software update.
             */
            getContext().actionSetPendingSoftwareUpdate();

            /*
             * Switch to next state.
             */
            getContext().setState(new BusyRetryLoggedIn(getContext()));
        }
        else if (getContext().conditionCanRestorePendingMessage())
        {
            /*
             * Switch to next state.
             */
            getContext().setState(new BusyRetryLoggedIn(getContext()));
        }
        else
        {
            /*
             * Clear buffered end conditions.
             */
            getContext().actionClearRecoveringWrongState();
            // The recovery marker, cleared just above, is reset only in this failing branch; both
            // retry branches leave it unchanged.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();

            /*
             * Process received response.
             */
            getContext().actionProcessResponseError();

            /*
             * Switch to next state.
             */
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
    }

    @Override
    public void notificationStatusChanged()
        throws Exception
    {
        // The state is kept because the update answer is still outstanding.
        getContext().actionProcessNotificationStatusChanged();

        /*
         * Refresh timeout timer.
         */
        getContext().actionRearmTimeoutTransaction();
    }

    @Override
    public void cancel()
        throws Exception
    {
        // If the state is busy: report cancelled-by-ECR, send the cancel and end at
        // CommandFinishedInClosed without awaiting a reply. If an event is buffered: store the
        // cancel as pending next to it, send it and keep waiting. Otherwise: only send the cancel;
        // the terminal's answer is then handled by the response methods.
        if (getContext().conditionIsStateBusy())
        {
            /*
             * Clear buffered end conditions.
             */
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();

            /*
             * Process cancelled by ECR.
             */
            getContext().actionErrorCancelledByEcr();

            /*
             * Send cancel.
             */
            getContext().actionCancel();

            /*
             * Switch to next state.
             */
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
        else if (getContext().conditionHasPendingEvent())
        {
            /*
             * Set cancel as pending event.
             */
            getContext().actionSetPendingCancel();
            /*
             * Send cancel.
             */
            getContext().actionCancel();
        }
        else
        {
            /*
             * Send cancel.
             */
            getContext().actionCancel();
        }
    }

    /**
     * Timeout starts a two-step shutdown. It sends a cancel and arms the dead timer, staying here
     * so a late answer is still processed; deadTimerTimeout is the second step.
     */
    @Override
    public void timeout()
        throws Exception
    {
        /*
         * Arm dead timer.
         */
        getContext().actionArmDeadTimer();

        /*
         * Send cancel.
         */
        getContext().actionCancel();
    }

    /**
     * Runs when the dead timer expires, for example after timeout() armed it: clear the buffers,
     * report a timeout, close the connection and go to Disconnected.
     */
    @Override
    public void deadTimerTimeout()
        throws Exception
    {
        /*
         * Clear buffered end conditions.
         */
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();

        /*
         * Process dead timer timeout.
         */
        getContext().actionErrorTimeout();

        /*
         * Close communication.
         */
        getContext().actionDisconnect();

        /*
         * Switch to next state.
         */
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void keepAliveTimeout()
        throws Exception
    {
        // Any Throwable from these actions is logged at WARNING and not rethrown, and the catch
        // still switches to Disconnected, so a failure while handling the lost connection does not
        // keep the machine here.
        try
        {
            /*
             * Clear buffered end conditions.
             */
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();

            /*
             * Process connection lost.
             */
            getContext().actionErrorConnectionLost();

            /*
             * Close communication.
             */
            getContext().actionDisconnectConnectionLost();

            /*
             * Switch to next state.
             */
            getContext().setState(new Disconnected(getContext()));
        }
        catch (Throwable th)
        {
            logger.log(Level.WARNING, "Exception", th);

            /*
             * Switch to next state.
             */
            getContext().setState(new Disconnected(getContext()));
        }
    }

    /**
     * The error response goes out before the buffers are cleared and actionDisconnect runs; only
     * then does the switch to Disconnected happen.
     */
    @Override
    public void disconnect()
        throws Exception
    {
        /*
         * If a response is expected set an appropriate error;
         */
        getContext().actionSendErrorResponseDisconnect();

        /*
         * Clear buffered end conditions.
         */
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();

        /*
         * Close communication.
         */
        getContext().actionDisconnect();
        
        /*
         * Switch to next state.
         */
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void connect()
        throws Exception
    {
        // Connect is refused while the update answer is pending; state, buffers and timers are
        // untouched.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A failed connect goes to ErrorState. It sends no error response and calls no disconnect
     * action, unlike disconnect(); only the buffers are cleared first.
     */
    @Override
    public void connectFailed()
        throws Exception
    {
        /*
         * Clear buffered end conditions.
         */
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();

        /*
         * Switch to next state.
         */
        getContext().setState(new ErrorState(getContext()));
    }

    @Override
    public void initTransaction()
        throws Exception
    {
        // This handler and each request handler after it only report request-in-progress and
        // return without changing state.
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void initTransactionWithDialog()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void transaction()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void rollback()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void finishCheckout()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeReader()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openReader()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void ejectCard()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void startCheckout()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void commit()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void receiptRequest()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void transactionInfoRequest()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void mobileTopup()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void mobileTopupIssuerInfo()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void loyaltyData()
    throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void provideLoyaltyBasket()
    throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void provideVasResult()
    throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void activate()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void activateServiceMenu()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void deactivate()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void softwareUpdate()
        throws Exception
    {
        // A further software update request while one is awaited is refused like any other
        // command.
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reconfig()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void changeSettings()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void hardwareInformation()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void applicationInformation()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void systemInformation()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void showSignatureCapture()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void printOnTerminal()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void showDialog()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void dccRates()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void counterRequest()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void balance()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void ageCheck()
            throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reconciliation()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void deviceMaintenance()
            throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void balanceInquiry()
            throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void reboot()
            throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void sendCardCommand()
            throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void clientIdentification()
            throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void openMaintenanceWindow()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void closeMaintenanceWindow()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void login()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void logout()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    @Override
    public void openDialogMode()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
    
    /**
     * Closing dialog mode is refused as well; this state is left only by setState to
     * CommandFinishedInClosed, RecoverWrongState, BusyRetryLoggedIn, Disconnected or ErrorState.
     */
    @Override
    public void closeDialogMode()
        throws Exception
    {
        getContext().actionErrorRequestInProgress();
    }
}
