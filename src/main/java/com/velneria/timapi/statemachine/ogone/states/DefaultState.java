/*
 * Base behaviour for the states in this package: enterState and exitState do nothing, refund
 * reports a wrong-state error, and the other events throw IllegalStateException. A subclass
 * overrides only the events it accepts. Each state keeps the shared context, which its events act
 * on and hand the next state to.
 */
package com.velneria.timapi.statemachine.ogone.states;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.statemachine.ogone.AbstractContext;
import com.velneria.timapi.statemachine.ogone.AbstractState;

import java.util.logging.Logger;

/**
 * Default state class.
 */
public class DefaultState implements AbstractState
{

    static final String CLASS_NAME = "com.velneria.timapi.statemachine.ogone.states.DefaultState";

    protected Logger logger = null;

    private final AbstractContext mContext;

    /**
     * Constructor.
     * 
     * @param context logically related context, never null
     */
    public DefaultState(AbstractContext context)
    {
        if (null == context)
        {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
        // The logger name is the terminal's logger name followed by the runtime class's package
        // name, minus as many leading characters as Terminal.LOGGER_NAME has. A package name
        // shorter than that throws StringIndexOutOfBoundsException.
        logger = Logger.getLogger(context.getTerminal().getLoggerName() + getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));

    }

    /**
     * Getter.
     * 
     * @return the context
     */
    public AbstractContext getContext()
    {
        return mContext;
    }

    @Override
    public void enterState() throws Exception
    {
    }

    @Override
    public void exitState() throws Exception
    {
    }

    @Override
    public void refund() throws Exception
    {
        // A refund in a state that does not override this is reported through the context as a
        // wrong-state error rather than thrown, unlike every other event here.
        getContext().actionErrorWrongState();

    }

    @Override
    public void refundWithoutGetPayment() throws Exception
    {
        throw new IllegalStateException("...");
    }

    @Override
    public void responseError() throws Exception
    {
        throw new IllegalStateException("...");
    }

    @Override
    public void responseInvalid() throws Exception
    {
        throw new IllegalStateException("...");
    }

    @Override
    public void responseRequest() throws Exception
    {
        throw new IllegalStateException("...");
    }

    @Override
    public void timeout() throws Exception
    {
        throw new IllegalStateException("...");
    }

    @Override
    public String toString()
    {
        return this.getClass().getCanonicalName();
    }

}
