/*
 * Connected but logged-out state. On entry it starts a login or logout that was queued earlier,
 * consuming the pending event first. A login moves to LoginRequest. Connect and logout are
 * answered through the context's simulated completions, and the state does not change.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

/**
 * Connected but not logged in.
 */
public class LoggedOut extends DefaultState {

    static final String CLASS_NAME = LoggedOut.class.getName();

    public LoggedOut(AbstractContext context) {
        super(context);
    }

    /**
     * A login or logout queued while connecting is started now.
     */
    @Override
    public void enterState() throws Exception {
        // The inherited entry steps run before any queued event can move the machine on.
        super.enterState();
        // Login is tested first, so at most one queued event starts on each entry.
        if (getContext().conditionHasPendingLogin()) {
            // The event is cleared before login(), so a later entry here does not find it and
            // start it again.
            getContext().actionClearPendingEvent();
            login();
        }
        else if (getContext().conditionHasPendingLogout()) {
            getContext().actionClearPendingEvent();
            logout();
        }
    }

    @Override
    public void connect() throws Exception {
        // The link is already up, so the context reports the connect as completed instead of
        // starting a new one.
        getContext().actionSimulateConnectCompleted();
    }

    @Override
    public void login() throws Exception {
        getContext().setState(new LoginRequest(getContext()));
    }

    @Override
    public void logout() throws Exception {
        // Nobody is logged in, so the logout is reported as completed at once.
        getContext().actionSimulateLogoutCompleted();
    }

    public static class Factory implements SixmlStateFactories.Factory {
        @Override
        public AbstractState createState(AbstractContext context) {
            return new LoggedOut(context);
        }
    }
}
