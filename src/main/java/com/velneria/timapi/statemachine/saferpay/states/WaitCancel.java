package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

/**
 * In this state we are waiting for a response of the Saferpay terminal to a cancel request.
 */
@SuppressWarnings("nls")
public class WaitCancel extends DefaultState {

    /** The fully qualified name of the instance. */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.saferpay.states.WaitCancel"; //$NON-NLS-1$

    /**
     * WaitCancel's constructor.
     *
     * @param context the {@link AbstractContext} implementation that uses this state.
     */
    public WaitCancel(AbstractContext context) {
        // This state waits for one cancel response. New requests and commit are rejected as
        // request in progress. refundLookup reports a wrong state, and rollback throws
        // IllegalStateException.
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
        // A cancel has no commit step, so a commit here is refused like any new request.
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
        // Terminal sent response, all ok - notify client about success.
        getContext().actionProcessResponseCancel();
        // Notification follows processing of the cancel response. Swapping them would notify
        // before its data is handled.
        getContext().actionNotifyTransactionCompleted();
        // The switch to Idle comes last, so both actions still run in this state.
        getContext().setState(new Idle(getContext()));
    }

    /**
     * Action for the event {@link Timeout#doEvent()}.
     */
    @Override
    public void timeout() throws Exception {
        // We failed to get a response (from this or a previous request) to a request.
        getContext().actionErrorTimeout();
        // The timeout ends the cancel request. A later response finds Idle and throws
        // IllegalStateException there.
        getContext().setState(new Idle(getContext()));
    }

}
