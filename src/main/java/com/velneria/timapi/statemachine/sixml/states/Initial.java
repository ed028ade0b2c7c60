/*
 * Entering this starting state runs the inherited entry handling and then passes a new
 * Disconnected to setState, so Initial has no behaviour beyond that one switch.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

/**
 * First state of a new machine: not connected yet.
 */
public class Initial extends DefaultState {

    static final String CLASS_NAME = Initial.class.getName();

    public Initial(AbstractContext context) {
        super(context);
    }

    @Override
    public void enterState() throws Exception {
        super.enterState();
        getContext().setState(new Disconnected(getContext()));
    }

    /**
     * Factory through which SixmlStateFactories creates this state.
     */
    public static class Factory implements SixmlStateFactories.Factory {
        @Override
        public AbstractState createState(AbstractContext context) {
            return new Initial(context);
        }
    }
}
