/*
 * A state that waits for the answer to an outstanding transaction info request while the
 * connection is open. On entry it resets the pending-event and pending-cancel flags held in the
 * shared context and arms a request timeout. While it waits, most command events are refused with
 * a request-in-progress error. The answer events (success, error, busy, wrong state) are processed
 * through the context and lead to CommandFinishedInOpen, BusyRetryOpen or RecoverWrongState.
 * Cancel, timeout, disconnect and connection loss have their own paths, some of which stay in this
 * state. Each handler does its work through AbstractContext actions and ends, where it moves on,
 * with setState on a new state object.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WaitTransactionInfoRequestOpen
  extends DefaultState
{
  
  static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitTransactionInfoRequestOpen";

  /**
   * The context passed here is what getContext() returns in the handlers, so each action and
   * setState call acts on that shared machine.
   */
  public WaitTransactionInfoRequestOpen(AbstractContext context)
  {
    super(context);
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#enterState()
   */
  public void enterState()
    throws Exception
  {
    // The base entry behaviour runs first, then this state's own setup on top of it.
    super.enterState();
    // Pending-event and pending-cancel flags left by an earlier state would steer the branches in
    // cancel, responseBusy and responseWrongState, so they are reset before the wait starts.
    getContext().actionClearPendingEvent();
    getContext().actionClearPendingCancel();
    // When this request timeout expires, the machine calls timeout() below.
    getContext().actionArmTimeoutRequest();
  }
  
  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#activate()
   */
  public void activate()
    throws Exception
  {
    // A second command cannot start while this request is outstanding: the caller gets a
    // request-in-progress error and the state does not change. The other handlers that make only
    // this call follow the same rule.
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#activateServiceMenu()
   */
  public void activateServiceMenu() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#ageCheck()
   */
  public void ageCheck()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#applicationInformation()
   */
  public void applicationInformation()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#balance()
   */
  public void balance()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#balanceInquiry()
   */
  public void balanceInquiry()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * ECR cancels the request.
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#cancel()
   */
  public void cancel()
    throws Exception
  {
    // The branches are tried in order, for example: not busy and pending event set gives the
    // second branch, and neither condition gives the third.
    if (getContext().conditionIsStateBusy())
    {
      // In the busy case the request ends at once: the flags are reset before the cancelled-by-ECR
      // error is reported and the cancel is sent, and the state change comes last.
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionErrorCancelledByEcr();
      getContext().actionCancel();
      getContext().setState(new CommandFinishedInOpen(getContext()));
    }
    else if (getContext().conditionHasPendingEvent())
    {
      // A pending event exists, so the cancel is also recorded as pending and the cancel is sent,
      // while the state stays as it is.
      getContext().actionSetPendingCancel();
      getContext().actionCancel();
    }
    else
    {
      // With nothing busy or pending, only the cancel is sent, and the answer is still handled by
      // this state's response handlers.
      getContext().actionCancel();
    }        
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#changeSettings()
   */
  public void changeSettings() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#clientIdentification()
   */
  public void clientIdentification()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#closeDialogMode()
   */
  public void closeDialogMode() throws Exception
  {
    getContext().actionErrorRequestInProgress();    
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#closeMaintenanceWindow()
   */
  public void closeMaintenanceWindow() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#closeReader()
   */
  public void closeReader()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#commit()
   */
  public void commit()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#connect()
   */
  public void connect() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }


  /**
   * ECR failed to connect to POI.
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#connectFailed()
   */
  public void connectFailed() throws Exception {
    // A failed connect resets both pending flags and goes to ErrorState, with no error report made
    // by this handler.
    getContext().actionClearPendingEvent();
    getContext().actionClearPendingCancel();
    getContext().setState(new ErrorState(getContext()));
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#counterRequest()
   */
  public void counterRequest()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#dccRates()
   */
  public void dccRates() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#deactivate()
   */
  public void deactivate()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * The dead timer of the POI has expired.
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#deadTimerTimeout()
   */
  public void deadTimerTimeout()
    throws Exception
  {
    // The dead timer is the one armed by timeout(). When it expires, the request ends with a
    // timeout error, the connection is dropped and the machine goes to Disconnected. The flags are
    // reset first so that no pending work is carried over.
    getContext().actionClearPendingEvent();
    getContext().actionClearPendingCancel();
    getContext().actionErrorTimeout();    
    getContext().actionDisconnect();
    getContext().setState(new Disconnected(getContext()));
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#deviceMaintenance()
   */
  public void deviceMaintenance() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * ECR disconnects from POI.
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#disconnect()
   */
  public void disconnect() throws Exception
  {
    // The disconnect error response is sent first, while the connection still exists; only after
    // that are the flags reset and the connection closed.
    getContext().actionSendErrorResponseDisconnect();
    getContext().actionClearPendingEvent();
    getContext().actionClearPendingCancel();
    getContext().actionDisconnect();
    getContext().setState(new Disconnected(getContext()));
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#ejectCard()
   */
  public void ejectCard() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#connected()
   */
  public void connected()
    throws Exception
  {
  }


  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#finishCheckout()
   */
  public void finishCheckout() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#hardwareInformation()
   */
  public void hardwareInformation() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#initTransaction()
   */
  public void initTransaction()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#initTransactionWithDialog()
   */
  public void initTransactionWithDialog()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * No response received from POI.
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#keepAliveTimeout()
   */
  public void keepAliveTimeout()
      throws Exception
  {
    // Any Throwable raised while reporting the loss or disconnecting is caught. It is logged as a
    // warning and the machine still moves to Disconnected, so a failing action cannot leave it
    // waiting here.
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
      logger.log(Level.WARNING, "Exception", xc); 
      getContext().setState(new Disconnected(getContext() ));
    }
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#login()
   */
  public void login()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#logout()
   */
  public void logout()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#loyaltyData()
   */
  public void loyaltyData() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#mobileTopup()
   */
  public void mobileTopup()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#mobileTopupIssuerInfo()
   */
  public void mobileTopupIssuerInfo() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * One of the Notification Status in the Common Header has changed.
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#notificationStatusChanged()
   */
  public void notificationStatusChanged()
    throws Exception
  {
    // The notification change is handled first, then the transaction timeout is rearmed, so the
    // wait for the answer starts its countdown again.
    getContext().actionProcessNotificationStatusChanged();
    getContext().actionRearmTimeoutTransaction();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#openDialogMode()
   */
  public void openDialogMode() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#openMaintenanceWindow()
   */
  public void openMaintenanceWindow() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#openReader()
   */
  public void openReader()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#printOnTerminal()
   */
  public void printOnTerminal() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#provideLoyaltyBasket()
   */
  public void provideLoyaltyBasket() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }
  
  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#provideVasResult()
   */
  public void provideVasResult() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#reboot()
   */
  public void reboot() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#receiptRequest()
   */
  public void receiptRequest()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#reconciliation()
   */
  public void reconciliation()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#reconfig()
   */
  public void reconfig() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#responseBusy()
   */
  public void responseBusy() throws Exception
  {
    // Three cases: no pending event and a message that can be restored, then a restorable message
    // with a pending event, then no restorable message. For example, pending event false and
    // restore possible restores the message and marks the info request as pending before retrying.
    if (
      !getContext().conditionHasPendingEvent() &&
      getContext().conditionCanRestorePendingMessage()
      )
    {
      getContext().actionRestorePendingMessage();    
      getContext().actionSetPendingTransactionInfoRequest();
      getContext().setState(new BusyRetryOpen(getContext()));
    }
    else if (
      getContext().conditionCanRestorePendingMessage()
      )
    {
      // A pending event already exists, so nothing is restored or marked, and the retry state
      // takes over with the current pending data.
      getContext().setState(new BusyRetryOpen(getContext()));
    }
    else
    {
      // The busy answer cannot be retried, so it is handled like an error answer: the flags are
      // reset, the error is processed and the command finishes.
      getContext().actionClearRecoveringWrongState();
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionProcessResponseError();
      getContext().setState(new CommandFinishedInOpen(getContext()));
    }
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#responseError()
   */
  public void responseError()
    throws Exception
  {
    // The recovery flag and both pending flags are reset before the error is processed, so the
    // finished state starts without leftover recovery or cancel data.
    getContext().actionClearRecoveringWrongState();
    getContext().actionClearPendingEvent();
    getContext().actionClearPendingCancel();
    getContext().actionProcessResponseError();
    getContext().setState(new CommandFinishedInOpen(getContext()));
  }

  /**
   * ECR receives a response from POI.
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#responseRequest()
   */
  public void responseRequest()
    throws Exception
  {
    // The success path resets only the recovery flag and then hands the answer to the transaction
    // info processing before finishing. The pending-event and pending-cancel flags are not touched
    // here.
    getContext().actionClearRecoveringWrongState();
    getContext().actionProcessResponseTransactionInfoRequest();
    getContext().setState(new CommandFinishedInOpen(getContext()));
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#responseWrongState()
   */
  public void responseWrongState() throws Exception
  {
    // The branch order matters here. A wrong-state answer that arrives while already recovering
    // ends the request with an error and does not enter RecoverWrongState a second time. Example:
    // recovering false, pending event true and restore possible gives the second branch.
    if (getContext().conditionIsRecoveringWrongState() && 
        getContext().conditionCanRestorePendingMessage()
    )
    {
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionClearRecoveringWrongState();
      getContext().actionProcessResponseError();
      getContext().setState(new CommandFinishedInOpen(getContext()));
    }
    else if (getContext().conditionHasPendingEvent() && 
        getContext().conditionCanRestorePendingMessage()
    )
    {
      // The existing pending event is kept as it is and recovery starts.
      getContext().setState(new RecoverWrongState(getContext()));
    }
    else if (
      getContext().conditionCanRestorePendingMessage()
    )
    {
      // No event is pending yet, so the transaction info request is marked as the pending one
      // before recovery starts.
      getContext().actionSetPendingTransactionInfoRequest();    
      getContext().setState(new RecoverWrongState(getContext()));
    }
    else
    {
      // The message cannot be restored, so the request ends with the error processed. Unlike the
      // first branch, the recovery flag is not reset here.
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionProcessResponseError();
      getContext().setState(new CommandFinishedInOpen(getContext()));
    }    
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#rollback()
   */
  public void rollback() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#sendCardCommand()
   */
  public void sendCardCommand() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#showDialog()
   */
  public void showDialog() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#showSignatureCapture()
   */
  public void showSignatureCapture() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#softwareUpdate()
   */
  public void softwareUpdate() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#startCheckout()
   */
  public void startCheckout() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#systemInformation()
   */
  public void systemInformation() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * Timeout occured.
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#timeout()
   */
  public void timeout()
    throws Exception
  {
    // The dead timer is armed before the cancel is sent, and the state does not change. What
    // happens next depends on the answer that comes back or on deadTimerTimeout.
    getContext().actionArmDeadTimer();
    getContext().actionCancel();    
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#transaction()
   */
  public void transaction()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * @see com.velneria.timapi.statemachine.sixml.eventmachine.EventMachine#transactionInfoRequest()
   */
  public void transactionInfoRequest()
    throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }
  /**
   * Returns a new WaitTransactionInfoRequestOpen bound to the given context, so this state can be
   * created through SixmlStateFactories.Factory.
   */
  public static class Factory implements SixmlStateFactories.Factory
  {
    public AbstractState createState(AbstractContext context)
    {
      return new WaitTransactionInfoRequestOpen(context);
    }
  }


}
