package com.velneria.timapi.statemachine.ogone.states;

import com.velneria.timapi.statemachine.ogone.AbstractContext;

/**
 * No request running. Entering it stops the request timeout and drops the data of the last request.
 */
public class Idle extends DefaultState
{
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.ogone.states.Idle";

    public Idle(AbstractContext context)
    {
        super(context);
    }

    @Override
    public void enterState() throws Exception
    {
        super.enterState();
        getContext().actionCancelTimeout();
        getContext().actionClearStoredData();
    }

    @Override
    public void refund() throws Exception
    {
        getContext().actionRefund();
        getContext().setState(new WaitRefund(getContext()));
    }
}
