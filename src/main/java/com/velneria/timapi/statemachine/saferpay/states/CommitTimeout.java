package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

/**
 * This state just wait for a timeout.
 * The timeout event moves then to the {@link Idle} state.
 */
public class CommitTimeout extends DefaultState {

    /** The fully qualified name of the instance. */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.saferpay.states.CommitTimeout"; //$NON-NLS-1$

    /**
     * CommitTimeout's constructor.
     *
     * @param context the {@link AbstractContext} implementation that uses this state.
     */
    public CommitTimeout(AbstractContext context) {
        // Every request and the commit event are rejected here as request in progress, and the
        // state stays unchanged. refundLookup is not overridden, so it reaches DefaultState and
        // reports a wrong state instead. rollback throws IllegalStateException.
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
        // A commit is refused here like any new request, so the caller gets a request-in-progress
        // error.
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
        // The error is processed before the switch. Idle.enterState stops the timeout and clears
        // stored data.
        getContext().setState(new Idle(getContext()));
    }

    /**
     * Action for the event {@link ResponseInvalid#doEvent()}.
     */
    @Override
    public void responseInvalid() throws Exception {
        // An invalid response is handled like an error and we return to idle.
        getContext().actionErrorRequestFailed();
        // No response data is processed. Only a failed request is reported before returning to
        // Idle.
        getContext().setState(new Idle(getContext()));
    }

    /**
     * Action for the event {@link ResponseRequest#doEvent()}.
     */
    @Override
    public void responseRequest() throws Exception {
        // A late response: process it as cancel response and report the timeout.
        getContext().actionProcessResponseCancel();
        // The timeout is reported even though a response arrived, so this request always ends in a
        // timeout error. The cancel processing runs first, while the stored data still exists.
        getContext().actionErrorTimeout();
        getContext().setState(new Idle(getContext()));
    }

    /**
     * Action for the event {@link Timeout#doEvent()}.
     */
    @Override
    public void timeout() throws Exception {
        // we failed to get a response (from this or a previous request) to a request.
        getContext().actionErrorTimeout();
        // Every way out of this state leads to Idle; none goes back to a waiting state.
        getContext().setState(new Idle(getContext()));
    }

}
