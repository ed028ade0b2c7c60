/*
 * Only enterState is overridden, and it leaves this state at once by passing a new Open to
 * setState after the inherited entry handling, so the state has no behaviour of its own beyond
 * that switch.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

/**
 * A request ended with the shift open: back to Open, which starts a request queued meanwhile.
 */
public class CommandFinishedInOpen extends DefaultState {

    static final String CLASS_NAME = CommandFinishedInOpen.class.getName();

    public CommandFinishedInOpen(AbstractContext context) {
        super(context);
    }

    @Override
    public void enterState() throws Exception {
        super.enterState();
        getContext().setState(new Open(getContext()));
    }

    /**
     * Lets SixmlStateFactories create this state from a context.
     */
    public static class Factory implements SixmlStateFactories.Factory {
        @Override
        public AbstractState createState(AbstractContext context) {
            return new CommandFinishedInOpen(context);
        }
    }
}
