/*
 * Handles the step after a failed login, where a logout is sent to the terminal and the state
 * machine waits for its answer. On entry it drops any pending event and pending cancel, then
 * issues the logout. The response callbacks pick the next state. A logout answer goes to
 * Disconnected when auto-disconnect is enabled, otherwise to LoggedOut. Busy, error and
 * wrong-state answers all process the error and end in ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

public class LoggingInFailedLogout extends DefaultState {
    static final String CLASS_NAME = LoggingInFailedLogout.class.getName();
    
    public LoggingInFailedLogout(AbstractContext context) {
        super(context);
    }

    @Override
    public void enterState() throws Exception {
        super.enterState();
        // Pending work is cleared before the logout is sent, so the logout starts with no queued
        // event or cancel left over from the failed login.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
    
        getContext().actionLogout();
    }

    @Override
    public void responseBusy() throws Exception {
        // A busy answer gets no retry here; it is handled exactly like an error answer.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        
        getContext().actionProcessResponseError();
    
        getContext().setState(new ErrorState(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        
        getContext().actionProcessResponseError();
    
        getContext().setState(new ErrorState(getContext()));
    }

    @Override
    public void responseRequest() throws Exception {
        // With auto-disconnect enabled, the connection is closed right after the logout answer is
        // processed, so the machine ends in Disconnected rather than LoggedOut.
        if (getContext().conditionIsEnabledAutoDisconnect()) {
            // Unlike the error paths, neither branch of a successful logout clears the pending
            // cancel.
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
        
            getContext().actionProcessResponseLogout();
    
            getContext().actionDisconnect();
    
            getContext().setState(new Disconnected(getContext()));
        }
        else {
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
        
            getContext().actionProcessResponseLogout();
    
            getContext().setState(new LoggedOut(getContext()));
        }
    }

    @Override
    public void responseWrongState() throws Exception {
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        
        getContext().actionProcessResponseError();
    
        getContext().setState(new ErrorState(getContext()));
    }

    /**
     * Lets the state factory registry build this state for a given context without naming the
     * class directly.
     */
    public static class Factory implements SixmlStateFactories.Factory {
        @Override
        public AbstractState createState(AbstractContext context) {
            return new LoggingInFailedLogout(context);
        }
    }
}
