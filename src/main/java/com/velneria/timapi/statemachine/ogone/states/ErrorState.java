/*
 * Failure state that, on entry, reports the failed request through its context and then hands the
 * context a new Idle state. It does not extend DefaultState, so refund here throws
 * IllegalStateException like every other event, instead of reporting a wrong-state error.
 */
package com.velneria.timapi.statemachine.ogone.states;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.statemachine.ogone.AbstractContext;
import com.velneria.timapi.statemachine.ogone.AbstractState;

import java.util.logging.Logger;

/**
 * Error state.
 */
public class ErrorState implements AbstractState {
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.ogone.states.ErrorState";

    protected Logger logger = null;

    private final AbstractContext mContext;

    /**
     * Constructor.
     * 
     * @param context
     *            logically related context
     */
    public ErrorState(AbstractContext context) {
        if (null == context) {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
        // Same logger naming as DefaultState: the terminal logger name plus the package name
        // stripped of its first Terminal.LOGGER_NAME.length() characters.
        logger = Logger.getLogger(context.getTerminal().getLoggerName() + getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
    }

    @Override
    public void enterState() throws Exception {
        // The failure is reported first, so it is signalled before the context is switched to
        // Idle.
        getContext().actionErrorRequestFailed();
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void exitState() throws Exception {
    }

    /**
     * @return the context
     */
    public AbstractContext getContext() {
        return mContext;
    }

    @Override
    public void refund() throws Exception {
        // Events are not expected here because entry already moves the context on to Idle; any
        // event that still arrives is rejected by throwing.
        throw new IllegalStateException("...");

    }

    @Override
    public void refundWithoutGetPayment() throws Exception {
        throw new IllegalStateException("...");

    }

    @Override
    public void responseError() throws Exception {
        throw new IllegalStateException("...");

    }

    @Override
    public void responseInvalid() throws Exception {
        throw new IllegalStateException("...");

    }

    @Override
    public void responseRequest() throws Exception {
        throw new IllegalStateException("...");

    }

    @Override
    public void timeout() throws Exception {
        throw new IllegalStateException("...");

    }

    @Override
    public String toString() {
        return this.getClass().getCanonicalName();
    }

}
