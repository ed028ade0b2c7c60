package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

/**
 * In this state we are waiting for a response of the Saferpay terminal to a direct authorize commit request.
 */
@SuppressWarnings("nls")
public class WaitAuthorizeDirectCommit extends DefaultState {

    /** The fully qualified name of the instance. */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.saferpay.states.WaitAuthorizeDirectCommit"; //$NON-NLS-1$

    /**
     * WaitAuthorizeDirectCommit's constructor.
     *
     * @param context the {@link AbstractContext} implementation that uses this state.
     */
    public WaitAuthorizeDirectCommit(AbstractContext context) {
        // This state waits for the authorize response only. New requests and commit are rejected
        // as request in progress. refundLookup reports a wrong state, and rollback throws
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
        // A commit is only taken once the authorize response has moved the machine to
        // WaitForCommit. Until then it is refused.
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
        // No response data is processed; only a failed request is reported before Idle.
        getContext().setState(new Idle(getContext()));
    }

    /**
     * Action for the event {@link ResponseRequest#doEvent()}.
     */
    @Override
    public void responseRequest() throws Exception {
        // Terminal sent response - now wait for the commit.
        getContext().actionProcessResponseAuthorizeDirect();
        // No completion notification is sent here, unlike WaitAuthorizeDirect. The machine goes on
        // to WaitForCommit with the processed response instead of to Idle.
        getContext().setState(new WaitForCommit(getContext()));
    }

    /**
     * Action for the event {@link Timeout#doEvent()}.
     */
    @Override
    public void timeout() throws Exception {
        // We failed to get a response (from this or a previous request) to a request.
        getContext().actionErrorTimeout();
        // The timeout ends the request before any commit step. A later response finds Idle and
        // throws IllegalStateException there.
        getContext().setState(new Idle(getContext()));
    }

}
