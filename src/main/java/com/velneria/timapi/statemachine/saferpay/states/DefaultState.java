package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.statemachine.saferpay.AbstractContext;
import com.velneria.timapi.statemachine.saferpay.AbstractState;

import java.util.logging.Logger;

/**
 * This is the default state - all illegal events are handled by this state.
 */
public class DefaultState implements AbstractState {

    /** The fully qualified name of the instance. */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.saferpay.states.DefaultState";

    /** the logger */
    @SuppressWarnings("nls")
    protected Logger logger = null;

    /** The context of this state. */
    private final AbstractContext context;

    /**
     * DefaultState's constructor.
     * 
     * @param context the {@link AbstractContext} implementation that uses this state.
     */
    @SuppressWarnings("nls")
    public DefaultState(AbstractContext context) {
        // Every state needs a context, because the logger below and all actions go through it. A
        // null context fails here instead of at the first event.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context;
        // The logger name is the terminal's logger name plus this package name with its first
        // Terminal.LOGGER_NAME.length() characters removed. If the package name is shorter,
        // substring throws StringIndexOutOfBoundsException. getClass() gives the subclass's
        // package, which is the same for all states here.
        this.logger = Logger.getLogger(this.context.getTerminal().getLoggerName()
                + getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));

    }

    /**
     * Action for the event {@link AuthorizeDirect#doEvent()}.
     */
    @Override
    public void authorizeDirect() throws Exception {
        // An authorize call is only allowed in state: Idle
        getContext().actionErrorWrongState();
    }

    /**
     * Action for the event {@link AuthorizeDirectCommit#doEvent()}.
     */
    @Override
    public void authorizeDirectCommit() throws Exception {
        // An authorize call is only allowed in state: Idle
        getContext().actionErrorWrongState();
    }

    /**
     * Action for the event {@link AuthorizeReferenced#doEvent()}.
     */
    @Override
    public void authorizeReferenced() throws Exception {
        // An authorize call is only allowed in state: Idle
        getContext().actionErrorWrongState();
    }

    /**
     * Action for the event {@link AuthorizeReferencedCommit#doEvent()}.
     */
    @Override
    public void authorizeReferencedCommit() throws Exception {
        // An authorize call is only allowed in state: Idle
        getContext().actionErrorWrongState();
    }

    /**
     * Action for the event {@link Balance#doEvent()}.
     */
    @Override
    public void balance() throws Exception {
        // A balance call is only allowed in state: Idle
        getContext().actionErrorWrongState();
    }

    /**
     * Action for the event {@link Cancel#doEvent()}.
     */
    @Override
    public void cancel() throws Exception {
        // A cancel call is only allowed in state: Idle
        getContext().actionErrorWrongState();
    }

    /**
     * Action for the event {@link CaptureTransaction#doEvent()}.
     */
    @Override
    public void captureTransaction() throws Exception {
        // A capture call is only allowed in state: Idle
        getContext().actionErrorWrongState();
    }

    /**
     * Action for the commit event.
     */
    @Override
    public void commit() throws Exception {
        // Requests and commit in this class report a wrong-state error and leave the state
        // unchanged. Responses, rollback and timeout throw instead, so a state that expects one of
        // those events must override it.
        getContext().actionErrorWrongState();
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
     * Empty hooks. Idle calls super.enterState() before its own work, so code added here also runs
     * on every entry to Idle.
     */
    @Override
    public void enterState() throws Exception {
    }

    @Override
    public void exitState() throws Exception {
    }

    /**
     * Action for the event {@link RefundDirect#doEvent()}.
     */
    @Override
    public void refundDirect() throws Exception {
        // A refund call is only allowed in state: Idle
        getContext().actionErrorWrongState();
    }

    /**
     * Action for the event {@link RefundLookup#doEvent()}.
     */
    @Override
    public void refundLookup() throws Exception {
        // A refund call is only allowed in state: Idle
        getContext().actionErrorWrongState();
    }

    /**
     * Action for the event {@link RefundReferenced#doEvent()}.
     */
    @Override
    public void refundReferenced() throws Exception {
        // A refund call is only allowed in state: Idle
        getContext().actionErrorWrongState();
    }

    /**
     * Action for the event {@link RequestAlias#doEvent()}.
     */
    @Override
    public void requestAlias() throws Exception {
        // A request alias call is only allowed in state: Idle
        getContext().actionErrorWrongState();
    }

    /**
     * Action for the event {@link ResponseError#doEvent()}.
     */
    @Override
    public void responseError() throws Exception {
        throw new IllegalStateException("..."); //$NON-NLS-1$
    }

    /**
     * Action for the event {@link ResponseInvalid#doEvent()}.
     */
    @Override
    public void responseInvalid() throws Exception {
        throw new IllegalStateException("..."); //$NON-NLS-1$
    }

    /**
     * Action for the event {@link ResponseRequest#doEvent()}.
     */
    @Override
    public void responseRequest() throws Exception {
        throw new IllegalStateException("..."); //$NON-NLS-1$
    }

    /**
     * Action for the rollback event.
     */
    @Override
    public void rollback() throws Exception {
        throw new IllegalStateException("..."); //$NON-NLS-1$
    }

    /**
     * Action for the event {@link Timeout#doEvent()}.
     */
    @Override
    public void timeout() throws Exception {
        throw new IllegalStateException("..."); //$NON-NLS-1$
    }

    /**
     * Gives the canonical classname of this state.
     * 
     * @return the classname
     */
    @Override
    public String toString() {
        // Name of the concrete subclass, e.g. the canonical name of Idle for an Idle instance, not
        // DefaultState.
        return getClass().getCanonicalName();
    }
}
