/*
 * Only enterState is overridden, and it leaves this state at once by passing a new LoggedIn to
 * setState after the inherited entry handling, so the state has no behaviour of its own beyond
 * that switch.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

/**
 * A request ended with the shift closed: back to LoggedIn, which starts a request queued meanwhile.
 */
public class CommandFinishedInClosed extends DefaultState {

    static final String CLASS_NAME = CommandFinishedInClosed.class.getName();

    public CommandFinishedInClosed(AbstractContext context) {
        super(context);
    }

    @Override
    public void enterState() throws Exception {
        super.enterState();
        getContext().setState(new LoggedIn(getContext()));
    }

    /**
     * Lets SixmlStateFactories create this state from a context.
     */
    public static class Factory implements SixmlStateFactories.Factory {
        @Override
        public AbstractState createState(AbstractContext context) {
            return new CommandFinishedInClosed(context);
        }
    }
}
