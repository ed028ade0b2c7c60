/*
 * Handles a busy terminal while the session is logged in by waiting and then retrying. On entry it
 * simulates a busy terminal status and checks the busy counter against the retry limit. When the
 * limit is reached it clears pending work, raises the busy error and moves to LoggedIn; otherwise
 * it arms the busy-retry timeout. The timeout or a busy-to-idle transaction state increments the
 * counter and moves to LoggedIn, while cancel and a keep-alive timeout end the retry early.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class BusyRetryLoggedIn extends com.velneria.timapi.statemachine.sixml.states.DefaultState {

  static final String CLASS_NAME = BusyRetryLoggedIn.class.getName();

  public BusyRetryLoggedIn(AbstractContext context) {
    super(context);
  }

  public void cancel() throws Exception {
    getContext().actionClearPendingEvent();
    getContext().actionClearPendingCancel();
    getContext().actionErrorCancelledByEcr();
    getContext().actionCancel();
    getContext().setState(new LoggedIn(getContext()));
  }

  public void enterState() throws Exception {
    super.enterState();
    getContext().actionSimulateTerminalstatusBusy();
    if(!getContext().conditionBusycounterLessMaxretries()) {
      getContext().actionClearRecoveringWrongState();
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionErrorBusy();
      getContext().setState(new LoggedIn(getContext()));
      return;
    }
    getContext().actionArmTimeoutBusyRetry();
  }

  public void keepAliveTimeout() throws Exception {
    try {
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionErrorConnectionLost();
      getContext().actionDisconnectConnectionLost();
      getContext().setState(new Disconnected(getContext()));
      return;
    } catch(Throwable e) {
      logger.log(Level.WARNING, "Exception", e);
      getContext().setState(new Disconnected(getContext()));
    }
  }

  public void timeout() throws Exception {
    getContext().actionBusycounterIncrement();
    getContext().setState(new LoggedIn(getContext()));
  }

  public void trxStateBusyToIdle() throws Exception {
    getContext().actionBusycounterIncrement();
    getContext().setState(new LoggedIn(getContext()));
  }

  public static class Factory implements SixmlStateFactories.Factory {

    public AbstractState createState(AbstractContext context) {
      return new BusyRetryLoggedIn(context);
    }
  }
}
