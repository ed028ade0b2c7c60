/*
 * A state that wakes the terminal link up before going back to the open state. On entry it sends a
 * wakeup notification and arms a wakeup-disconnect timeout, and each timeout() sends the
 * notification again. On wokeUp it cancels the timeout and moves to Open. A keep-alive timeout
 * drops the connection and goes to Disconnected, and other events go to DefaultState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WakeupOpen
  extends DefaultState
{

  static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WakeupOpen";

  public WakeupOpen(AbstractContext context)
  {
    super(context);
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#enterState()
   */
  public void enterState()
    throws Exception
  {
    super.enterState();
    // The notification goes out before the timeout is armed, so the timer counts from this send.
    getContext().actionSendWakeupNotification();
    getContext().actionArmTimeoutWakeupDisconnect();
  }

  /**
   * No response received from POI.
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#keepAliveTimeout()
   */
  public void keepAliveTimeout()
      throws Exception
  {
    try
    {
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionErrorConnectionLost();
      getContext().actionDisconnectConnectionLost();
      getContext().setState(new Disconnected(getContext() ));
    }
    catch (Throwable xc)
    {
      // A failure while reporting or disconnecting is only logged, and the machine still ends up
      // in Disconnected.
      logger.log(Level.WARNING, "Exception", xc); 
      getContext().setState(new Disconnected(getContext() ));
    }
  }
  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#timeout()
   */
  public void timeout()
    throws Exception
  {
    // A timeout here only resends the notification; no timeout is rearmed in this handler.
    getContext().actionSendWakeupNotification();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#wokeUp()
   */
  public void wokeUp()
    throws Exception
  {
    // The timeout is cancelled before moving to Open, so it cannot fire in the next state.
    getContext().actionCancelTimeout();
    getContext().setState(new Open(getContext()));
  }
  public static class Factory implements SixmlStateFactories.Factory
  {
    public AbstractState createState(AbstractContext context)
    {
      return new WakeupOpen(context);
    }
  }


}
