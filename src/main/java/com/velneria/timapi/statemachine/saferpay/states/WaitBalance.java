package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

/**
 * In this state we are waiting for a response of the Saferpay terminal to a balance request.
 */
@SuppressWarnings("nls")
public class WaitBalance extends DefaultState {

    /** The fully qualified name of the instance. */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.saferpay.states.WaitBalance"; //$NON-NLS-1$

    /**
     * WaitBalance's constructor.
     *
     * @param context the {@link AbstractContext} implementation that uses this state.
     */
    public WaitBalance(AbstractContext context) {
        // This state waits for the batch close response started by Idle.balance. New requests and
        // commit are rejected as request in progress. refundLookup reports a wrong state, and
        // rollback throws IllegalStateException.
        super(context);
    }

    /**
     * Action for the event {@link AuthorizeDirect#doEvent()}.
     */
    @Override
    public void authorizeDirect() throws Exception {
        // An authorize call is only allowed in state: Idle
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Action for the event {@link AuthorizeDirectCommit#doEvent()}.
     */
    @Override
    public void authorizeDirectCommit() throws Exception {
        // An authorize call is only allowed in state: Idle
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Action for the event {@link AuthorizeReferenced#doEvent()}.
     */
    @Override
    public void authorizeReferenced() throws Exception {
        // An authorize call is only allowed in state: Idle
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Action for the event {@link AuthorizeReferencedCommit#doEvent()}.
     */
    @Override
    public void authorizeReferencedCommit() throws Exception {
        // An authorize call is only allowed in state: Idle
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Action for the event {@link Balance#doEvent()}.
     */
    @Override
    public void balance() throws Exception {
        // A balance call is only allowed in state: Idle
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Action for the event {@link Cancel#doEvent()}.
     */
    @Override
    public void cancel() throws Exception {
        // A cancel call is only allowed in state: Idle
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Action for the event {@link CaptureTransaction#doEvent()}.
     */
    @Override
    public void captureTransaction() throws Exception {
        // A capture call is only allowed in state: Idle
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Action for the commit event.
     */
    @Override
    public void commit() throws Exception {
        // There is no commit step for a balance, so a commit here is refused like any new request.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Action for the event {@link RefundDirect#doEvent()}.
     */
    @Override
    public void refundDirect() throws Exception {
        // A refund call is only allowed in state: Idle
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Action for the event {@link RefundReferenced#doEvent()}.
     */
    @Override
    public void refundReferenced() throws Exception {
        // A refund call is only allowed in state: Idle
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Action for the event {@link RequestAlias#doEvent()}.
     */
    @Override
    public void requestAlias() throws Exception {
        // A request call is only allowed in state: Idle
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Action for the event {@link ResponseError#doEvent()}.
     */
    @Override
    public void responseError() throws Exception {
        // Terminal stated that the request can't be processed - session closed
        getContext().actionProcessResponseError();
        // The error is processed before the switch, because Idle.enterState clears stored data and
        // stops the timeout.
        getContext().setState(new Idle(getContext()));
    }

    /**
     * Action for the event {@link ResponseInvalid#doEvent()}.
     */
    @Override
    public void responseInvalid() throws Exception {
        // An invalid response is handled like an error.
        getContext().actionErrorRequestFailed();
        // No response data is processed; only a failed request is reported.
        getContext().setState(new Idle(getContext()));
    }

    /**
     * Action for the event {@link ResponseRequest#doEvent()}.
     */
    @Override
    public void responseRequest() throws Exception {
        // Terminal sent response
        getContext().actionProcessResponseBatchClose();
        // Unlike the authorize and cancel states, a balance response sends no
        // transaction-completed notification. Only the batch close data is processed.
        getContext().setState(new Idle(getContext()));
    }

    /**
     * Action for the event {@link Timeout#doEvent()}.
     */
    @Override
    public void timeout() throws Exception {
        // We failed to get a response (from this or a previous request) to a request.
        getContext().actionErrorTimeout();
        // The timeout ends the balance request. A response arriving later finds Idle and throws
        // IllegalStateException through DefaultState.
        getContext().setState(new Idle(getContext()));
    }

}
