package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.statemachine.saferpay.AbstractContext;
import com.velneria.timapi.statemachine.saferpay.AbstractState;

import java.util.logging.Logger;

/**
 * Error state - on entering it reports a failed request and returns to {@link Idle}.
 */
public class ErrorState implements AbstractState {

    /** The fully qualified name of the instance. */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.saferpay.states.ErrorState"; //$NON-NLS-1$

    /** the logger */
    @SuppressWarnings("nls")
    protected Logger logger = null;

    /** The context of this state. */
    private final AbstractContext context;

    /**
     * ErrorState's constructor.
     *
     * @param context the {@link AbstractContext} implementation that uses this state.
     */
    @SuppressWarnings("nls")
    public ErrorState(AbstractContext context) {
        // This class does not extend DefaultState, so it repeats the same null check and logger
        // setup itself.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context;
        // Same naming rule as DefaultState: the terminal logger name plus the package name past
        // its first Terminal.LOGGER_NAME.length() characters.
        this.logger = Logger.getLogger(this.context.getTerminal().getLoggerName()
                + getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));

    }

    /**
     * Action for the event {@link AuthorizeDirect#doEvent()}.
     */
    @Override
    public void authorizeDirect() throws Exception {
        // Every event throws IllegalStateException here. enterState moves on to Idle at once, so
        // events are expected to find Idle rather than this state.
        throw new IllegalStateException("...");
    }

    /**
     * Action for the event {@link AuthorizeDirectCommit#doEvent()}.
     */
    @Override
    public void authorizeDirectCommit() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Action for the event {@link AuthorizeReferenced#doEvent()}.
     */
    @Override
    public void authorizeReferenced() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Action for the event {@link AuthorizeReferencedCommit#doEvent()}.
     */
    @Override
    public void authorizeReferencedCommit() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Action for the event {@link Balance#doEvent()}.
     */
    @Override
    public void balance() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Action for the event {@link Cancel#doEvent()}.
     */
    @Override
    public void cancel() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Action for the event {@link CaptureTransaction#doEvent()}.
     */
    @Override
    public void captureTransaction() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Action for the commit event.
     */
    @Override
    public void commit() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Just issue error event.
     */
    @Override
    @SuppressWarnings("nls")
    public void enterState() throws Exception {
        // The failure is reported first, then Idle is set from inside enterState. Idle's entry
        // stops the timeout and clears stored data, so the report runs before that cleanup.
        getContext().actionErrorRequestFailed();
        getContext().setState(new Idle(getContext()));
    }

    /**
     * Gives the context of this state.
     * 
     * @return the associated {@link AbstractContext}
     */
    public AbstractContext getContext() {
        return this.context;
    }

    /**
     * Nothing to undo on exit; this state holds no data of its own.
     */
    @Override
    public void exitState() throws Exception {        
    }

    /**
     * Action for the event {@link RefundDirect#doEvent()}.
     */
    @Override
    public void refundDirect() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Action for the event {@link RefundLookup#doEvent()}.
     */
    @Override
    public void refundLookup() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Action for the event {@link RefundReferenced#doEvent()}.
     */
    @Override
    public void refundReferenced() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Action for the event {@link RequestAlias#doEvent()}.
     */
    @Override
    public void requestAlias() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Action for the event {@link ResponseError#doEvent()}.
     */
    @Override
    public void responseError() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Action for the event {@link ResponseInvalid#doEvent()}.
     */
    @Override
    public void responseInvalid() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Action for the event {@link ResponseRequest#doEvent()}.
     */
    @Override
    public void responseRequest() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Action for the rollback event.
     */
    @Override
    public void rollback() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Action for the event {@link Timeout#doEvent()}.
     */
    @Override
    public void timeout() throws Exception {
        throw new IllegalStateException("...");
    }

    /**
     * Gives the canonical classname of this state.
     * 
     * @return the classname
     */
    @Override
    public String toString() {
        // Gives the canonical name of the concrete class, the same rule as DefaultState.
        return getClass().getCanonicalName();
    }
}
