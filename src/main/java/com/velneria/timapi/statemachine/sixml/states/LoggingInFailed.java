/*
 * Refused-login state. It adds nothing to LoggedOut, so queued events, connect, login and logout
 * behave exactly as they do there. Its own class and Factory let the machine enter, and look up by
 * name, the refused case separately.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

/**
 * The terminal refused the login: connected and logged out.
 */
public class LoggingInFailed extends LoggedOut {

    static final String CLASS_NAME = LoggingInFailed.class.getName();

    public LoggingInFailed(AbstractContext context) {
        super(context);
    }


    public static class Factory implements SixmlStateFactories.Factory {
        @Override
        public AbstractState createState(AbstractContext context) {
            return new LoggingInFailed(context);
        }
    }
}
