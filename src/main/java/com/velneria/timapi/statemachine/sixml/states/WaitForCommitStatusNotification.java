/*
 * Commit-wait state entered after the terminal reported a status change. It adds nothing to
 * WaitForCommit, so it behaves exactly like it, but its own class and Factory let the machine and
 * SixmlStateFactories keep this case apart.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

/**
 * Waiting for the commit after the terminal reported a status change; otherwise as WaitForCommit.
 */
public class WaitForCommitStatusNotification extends WaitForCommit {

    static final String CLASS_NAME = WaitForCommitStatusNotification.class.getName();

    public WaitForCommitStatusNotification(AbstractContext context) {
        super(context);
    }


    public static class Factory implements SixmlStateFactories.Factory {
        @Override
        public AbstractState createState(AbstractContext context) {
            return new WaitForCommitStatusNotification(context);
        }
    }
}
