package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

/**
 * In this state we are waiting for a request or the user closes the terminal session.
 */
public class Idle extends DefaultState {

    /** The fully qualified name of the instance. */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.saferpay.states.Idle"; //$NON-NLS-1$

    /**
     * Idle's constructor.
     *
     * @param context the {@link AbstractContext} implementation that uses this state.
     */
    public Idle(AbstractContext context) {
        // This is the only state that starts requests. Each handler sends the request first and
        // switches state after, so if the action throws, the machine stays in Idle. Commit,
        // rollback, responses and timeout fall through to DefaultState.
        super(context);
    }

    /**
     * Action for the event {@link AuthorizeDirect#doEvent()}.
     */
    @Override
    public void authorizeDirect() throws Exception {
        getContext().actionAuthorizeDirect();
        getContext().setState(new WaitAuthorizeDirect(getContext()));
    }

    /**
     * Action for the event {@link AuthorizeDirectCommit#doEvent()}.
     */
    @Override
    public void authorizeDirectCommit() throws Exception {
        // This sends the same request as authorizeDirect. Only the next state differs: it waits
        // for a commit after the response.
        getContext().actionAuthorizeDirect();
        getContext().setState(new WaitAuthorizeDirectCommit(getContext()));
    }

    /**
     * Action for the event {@link AuthorizeReferenced#doEvent()}.
     */
    @Override
    public void authorizeReferenced() throws Exception {
        getContext().actionAuthorizeReferenced();
        getContext().setState(new WaitAuthorizeReferenced(getContext()));
    }

    /**
     * Action for the event {@link AuthorizeReferencedCommit#doEvent()}.
     */
    @Override
    public void authorizeReferencedCommit() throws Exception {
        // This sends the same request as authorizeReferenced. The next state waits for a commit
        // after the response.
        getContext().actionAuthorizeReferenced();
        getContext().setState(new WaitAuthorizeReferencedCommit(getContext()));
    }

    /**
     * Action for the event {@link Balance#doEvent()}.
     */
    @Override
    public void balance() throws Exception {
        getContext().actionBatchClose();
        getContext().setState(new WaitBalance(getContext()));
    }

    /**
     * Action for the event {@link Cancel#doEvent()}.
     */
    @Override
    public void cancel() throws Exception {
        // Cancel and capture both start with a transaction lookup, and the chosen wait state
        // decides what follows.
        getContext().actionTransactionLookup();
        getContext().setState(new WaitCancelLookup(getContext()));
    }

    /**
     * Action for the event {@link CaptureTransaction#doEvent()}.
     */
    @Override
    public void captureTransaction() throws Exception {
        getContext().actionTransactionLookup();
        getContext().setState(new WaitCaptureLookup(getContext()));
    }

    /**
     * Action for the event {@link DefaultState#enterState()}.
     */
    @Override
    public void enterState() throws Exception {
        // This runs on every return to Idle, whether after success, error or timeout. A running
        // timeout is stopped and the finished request's stored data is dropped.
        super.enterState();
        // Just stop a running timeout
        getContext().actionCancelTimeout();
        getContext().actionClearStoredData();
    }

    /**
     * Action for the event {@link RefundDirect#doEvent()}.
     */
    @Override
    public void refundDirect() throws Exception {
        getContext().actionRefundDirect();
        getContext().setState(new WaitRefundDirect(getContext()));
    }

    /**
     * Action for the event {@link RefundLookup#doEvent()}.
     */
    @Override
    public void refundLookup() throws Exception {
        // A refund lookup first acquires the transaction; it does not send the refund itself.
        getContext().actionAcquireTransaction();
        getContext().setState(new WaitRefundLookupAcquire(getContext()));
    }

    /**
     * Action for the event {@link RefundReferenced#doEvent()}.
     */
    @Override
    public void refundReferenced() throws Exception {
        getContext().actionRefund();
        getContext().setState(new WaitRefundReferenced(getContext()));
    }

    /**
     * Action for the event {@link RequestAlias#doEvent()}.
     */
    @Override
    public void requestAlias() throws Exception {
        getContext().actionInsertAlias();
        getContext().setState(new WaitInsertAlias(getContext()));
    }
}
