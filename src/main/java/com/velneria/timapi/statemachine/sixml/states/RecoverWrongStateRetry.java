package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

/**
 * The terminal status was fetched after a wrong-state answer: the refused request is put back and the idle state that the status names sends it again.
 */
public class RecoverWrongStateRetry extends DefaultState {

    static final String CLASS_NAME = RecoverWrongStateRetry.class.getName();

    public RecoverWrongStateRetry(AbstractContext context) {
        super(context);
    }

    @Override
    public void enterState() throws Exception {
        super.enterState();
        if (getContext().conditionCanRestorePendingMessage()) {
            getContext().actionRestorePendingMessage();
        }
        if (getContext().conditionIsStateDialog()) {
            getContext().setState(new DialogMode(getContext()));
        } else if (getContext().conditionIsStateOpen()) {
            getContext().setState(new Open(getContext()));
        } else {
            getContext().setState(new LoggedIn(getContext()));
        }
    }

    public static class Factory implements SixmlStateFactories.Factory {
        @Override
        public AbstractState createState(AbstractContext context) {
            return new RecoverWrongStateRetry(context);
        }
    }
}
