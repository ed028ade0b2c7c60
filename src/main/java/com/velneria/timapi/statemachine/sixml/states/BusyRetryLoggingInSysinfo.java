/*
 * Waits and retries when the terminal reports busy during the system-information step of login. On
 * entry it simulates a busy terminal status. Once the busy counter has reached the retry limit, it
 * marks login completed and moves to LoggedIn without an error; otherwise it arms the busy-retry
 * timeout. The timeout or a busy-to-idle transaction state increments the counter, sends the
 * system-information request again and moves back to LoggingInSysinfo to await its answer.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class BusyRetryLoggingInSysinfo extends com.velneria.timapi.statemachine.sixml.states.DefaultState {

  static final String CLASS_NAME = BusyRetryLoggingInSysinfo.class.getName();

  public BusyRetryLoggingInSysinfo(AbstractContext context) {
    super(context);
  }

  /**
   * Like the other exits from login, cancel marks login completed and clears the
   * recovering-wrong-state flag before reporting the cancelled-by-ECR error.
   */
  public void cancel() throws Exception {
    getContext().actionNotifyLoginCompleted();
    getContext().actionClearRecoveringWrongState();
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
      getContext().actionNotifyLoginCompleted();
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
    getContext().actionSystemInformation();
    getContext().setState(new LoggingInSysinfo(getContext()));
  }

  public void trxStateBusyToIdle() throws Exception {
    getContext().actionBusycounterIncrement();
    getContext().actionSystemInformation();
    getContext().setState(new LoggingInSysinfo(getContext()));
  }

  public static class Factory implements SixmlStateFactories.Factory {

    public AbstractState createState(AbstractContext context) {
      return new BusyRetryLoggingInSysinfo(context);
    }
  }
}
