package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

/**
 * A login is due: the terminal's features are asked for first when they are not known yet, then
 * the login request is sent.
 */
public class LoginRequest extends DefaultState {

    static final String CLASS_NAME = LoginRequest.class.getName();

    public LoginRequest(AbstractContext context) {
        super(context);
    }

    @Override
    public void enterState() throws Exception {
        super.enterState();
        if (!getContext().conditionHasTerminalFeatures()) {
            getContext().actionRequestFeatures();
            getContext().setState(new LoginRequestFeatures(getContext()));
            return;
        }
        getContext().actionLogin();
        getContext().setState(new LoggingIn(getContext()));
    }

    public static class Factory implements SixmlStateFactories.Factory {
        @Override
        public AbstractState createState(AbstractContext context) {
            return new LoginRequest(context);
        }
    }
}
