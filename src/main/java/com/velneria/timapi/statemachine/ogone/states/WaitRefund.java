/*
 * Waits for the refund response with a request timeout armed on entry. A successful response
 * chains into WaitGetpayment, while errors, invalid responses and timeouts return to Idle.
 */
package com.velneria.timapi.statemachine.ogone.states;

import com.velneria.timapi.statemachine.ogone.AbstractContext;

/**
 * Wait for refund response.
 */
public class WaitRefund extends DefaultState
{
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.ogone.states.WaitRefund";

    /**
     * Constructor.
     * 
     * @param context context
     */
    public WaitRefund(AbstractContext context)
    {
        super(context);
    }

    @Override
    public void enterState() throws Exception
    {
        super.enterState();
        getContext().actionArmTimeoutRequest();
    }

    @Override
    public void refund()throws Exception
    {
        // A refund during the wait is rejected as in progress without leaving this state.
        // refundWithoutGetPayment is not overridden, so it throws from DefaultState.
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void responseError()throws Exception
    {
        getContext().actionProcessResponseError();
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
        getContext().actionProcessResponseRefund();
        // WaitGetpayment's enterState then requests the payment and arms a fresh timeout.
        getContext().setState(new WaitGetpayment(getContext()));
    }

    @Override
    public void timeout()throws Exception
    {
        getContext().actionErrorTimeout();
        getContext().setState(new Idle(getContext()));
    }
}
