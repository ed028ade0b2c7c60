/*
 * Waits out a busy reply received during dialog mode, either retrying later or giving up. On entry
 * it simulates a busy terminal status and either arms a retry timer or, once the busy counter has
 * reached the retry limit, fails with a busy error. The retry timer and the terminal turning idle
 * both bump the counter and return to DialogMode. Events not overridden here take DefaultState's
 * handling.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class BusyRetryDialogMode extends DefaultState {

    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.BusyRetryDialogMode";

    public BusyRetryDialogMode(AbstractContext context) {
        super(context);
    }

    /**
     * Cancel drops the retry: flags cleared, cancelled-by-ECR reported, cancel sent, back to
     * DialogMode.
     */
    @Override
    public void cancel() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionErrorCancelledByEcr();
        getContext().actionCancel();
        getContext().setState(new DialogMode(getContext()));
    }

    @Override
    public void enterState() throws Exception {
        super.enterState();
        getContext().actionSimulateTerminalstatusBusy();
        // Example: with a counter below the limit the retry timer is armed; at the limit the busy
        // error ends the attempt.
        if (getContext().conditionBusycounterLessMaxretries()) {
            getContext().actionArmTimeoutBusyRetry();
        } else {
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorBusy();
            getContext().setState(new DialogMode(getContext()));
        }
    }

    /**
     * Logged Throwables still end in Disconnected.
     */
    @Override
    public void keepAliveTimeout() throws Exception {
        try {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnectConnectionLost();
            getContext().setState(new Disconnected(getContext()));
        } catch (Throwable e) {
            logger.log(Level.WARNING, "Exception", e);
            getContext().setState(new Disconnected(getContext()));
        }
    }

    /**
     * Counting each retry here is what lets enterState eventually stop at the limit.
     */
    @Override
    public void timeout() throws Exception {
        getContext().actionBusycounterIncrement();
        getContext().setState(new DialogMode(getContext()));
    }

    @Override
    public void trxStateBusyToIdle() throws Exception {
        getContext().actionBusycounterIncrement();
        getContext().setState(new DialogMode(getContext()));
    }

    /**
     * Factory to create instances of the {@link com.velneria.timapi.statemachine.sixml.states.BusyRetryDialogMode}
     */
    public static class Factory implements SixmlStateFactories.Factory {
        @Override
        public AbstractState createState(AbstractContext context) {
            return new BusyRetryDialogMode(context);
        }
    }
}
