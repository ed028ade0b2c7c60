/*
 * Waiting state for the payment fetch. Entry asks the context to fetch the payment and arms a
 * request timeout. Every outcome except a repeated refund returns the context to Idle.
 */
package com.velneria.timapi.statemachine.ogone.states;

import com.velneria.timapi.statemachine.ogone.AbstractContext;

/**
 * Wait for getPayment response.
 */
public class WaitGetpayment extends DefaultState
{
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.ogone.states.WaitGetpayment";

    /**
     * Constructor.
     * 
     * @param context context.
     */
    public WaitGetpayment(AbstractContext context)
    {
        super(context);
    }

    @Override
    public void enterState() throws Exception
    {
        super.enterState();
        getContext().actionGetPayment();
        // The timeout is armed after the request is issued, so if no response arrives, the timeout
        // event ends this wait with an error and Idle.
        getContext().actionArmTimeoutRequest();
    }

    @Override
    public void refund()throws Exception
    {
        // A second refund is rejected as in progress and the state is kept, so the pending fetch
        // is not disturbed.
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void refundWithoutGetPayment()throws Exception
    {
        getContext().actionNotifyTransactionCompleted();
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void responseError()throws Exception
    {
        getContext().actionProcessResponseErrorGetpayment();
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void responseInvalid()throws Exception
    {
        getContext().actionProcessResponseInvalid();
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void responseRequest()throws Exception
    {
        getContext().actionProcessResponseGetpayment();
        // Completion is notified only here and in refundWithoutGetPayment; errors, invalid
        // responses and timeouts go to Idle without it.
        getContext().actionNotifyTransactionCompleted();
        getContext().setState(new Idle(getContext()));
    }

    @Override
    public void timeout()throws Exception
    {
        getContext().actionErrorTimeout();
        getContext().setState(new Idle(getContext()));
    }
}
