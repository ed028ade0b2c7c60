/*
 * Handles each event the SIXml state machine receives while a start-checkout request is waiting
 * for the terminal's answer. Handlers act through the shared context: they test condition methods,
 * run action methods, and pick the next state with setState. Most new requests are refused with a
 * request-in-progress error, and the state stays the same. Cancel, the timers, connection events
 * and the four kinds of response move the machine on. A response or error ends in
 * CommandFinishedInOpen. A retry goes to BusyRetryOpen or RecoverWrongState. A lost link goes to
 * Disconnected or ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * Extends DefaultState, so any event not overridden in this class uses that class's handling.
 */
public class WaitStartCheckout extends com.velneria.timapi.statemachine.sixml.states.DefaultState
{
  final static String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitStartCheckout";

  public WaitStartCheckout(AbstractContext context)
  {
    super(context);
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#activate()
   */
  @Override
  public void activate() throws Exception
  {
    // Requests that arrive while the start-checkout answer is still outstanding are turned away
    // with a request-in-progress error. setState is not called, so the outstanding request keeps
    // waiting. Each of the other one-line request handlers below uses the same rule.
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#activateServiceMenu()
   */
  @Override
  public void activateServiceMenu() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#ageCheck()
   */
  @Override
  public void ageCheck() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#applicationInformation()
   */
  @Override
  public void applicationInformation() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#balance()
   */
  @Override
  public void balance() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#balanceInquiry()
   */
  @Override
  public void balanceInquiry() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#cancel()
   */
  @Override
  public void cancel() throws Exception
  {
    // If the state is busy, force the current command to
    // finish with an error, otherwise record the cancel whish
    // and send the cancel
    if (getContext().conditionIsStateBusy())
    {
      // Busy case. Both pending flags are dropped first, so no queued event or earlier cancel wish
      // outlives the command. Then the cancelled-by-ECR error is raised and a cancel is still sent
      // to the terminal. The command finishes in the open state without waiting for the terminal's
      // reply.
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionErrorCancelledByEcr();
      getContext().actionCancel();
      getContext().setState(new CommandFinishedInOpen(getContext()));
    }
    else if (getContext().conditionHasPendingEvent())
    {
      // A queued event exists, so the cancel wish is recorded as pending next to it before the
      // cancel is sent. The state does not change; the outcome arrives later as one of the
      // response events.
      getContext().actionSetPendingCancel();
      getContext().actionCancel();
    }
    else
    {
      // Nothing is queued and the state is not busy, so only the cancel is sent. The
      // start-checkout answer, or an error for it, is still awaited here.
      getContext().actionCancel();
    }
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#changeSettings()
   */
  @Override
  public void changeSettings() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#clientIdentification()
   */
  @Override
  public void clientIdentification() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#closeDialogMode()
   */
  @Override
  public void closeDialogMode() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#closeMaintenanceWindow()
   */
  @Override
  public void closeMaintenanceWindow() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#closeReader()
   */
  @Override
  public void closeReader() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#commit()
   */
  @Override
  public void commit() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#connect()
   */
  @Override
  public void connect() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#connected()
   */
  @Override
  public void connected() throws Exception
  {
    // Nothing to do here. Wait for a disconnect
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#connectFailed()
   */
  @Override
  public void connectFailed() throws Exception
  {
    // On a connect failure, the pending event and pending cancel flags are cleared before the move
    // to ErrorState. No error for the outstanding request is raised on this path.
    getContext().actionClearPendingEvent();
    getContext().actionClearPendingCancel();
    getContext().setState(new ErrorState(getContext()));
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#counterRequest()
   */
  @Override
  public void counterRequest() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#dccRates()
   */
  @Override
  public void dccRates() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#deactivate()
   */
  @Override
  public void deactivate() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#deadTimerTimeout()
   */
  @Override
  public void deadTimerTimeout() throws Exception
  {
    // The dead timer has run out; it is armed by timeout() below. Example: the long request
    // timeout fires, timeout() arms the dead timer and sends a cancel, and no response comes
    // before the dead timer elapses. This handler then clears both pending flags, raises the
    // timeout error, closes the connection and enters Disconnected.
    getContext().actionClearPendingEvent();
    getContext().actionClearPendingCancel();
    getContext().actionErrorTimeout();
    getContext().actionDisconnect();
    getContext().setState(new Disconnected(getContext()));
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#deviceMaintenance()
   */
  @Override
  public void deviceMaintenance() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#disconnect()
   */
  @Override
  public void disconnect() throws Exception
  {
    // The error response for the disconnect is sent first. Only after that are the pending flags
    // cleared, the connection closed and Disconnected set as the new state.
    getContext().actionSendErrorResponseDisconnect();
    getContext().actionClearPendingEvent();
    getContext().actionClearPendingCancel();
    getContext().actionDisconnect();
    getContext().setState(new Disconnected(getContext()));
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#ejectCard()
   */
  @Override
  public void ejectCard() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#enterState()
   */
  @Override
  public void enterState() throws Exception
  {
    // The base entry logic runs first. Then any pending event or cancel flag left by the previous
    // state is cleared, so it cannot act on this request. Last, the long request timeout is armed;
    // WaitSystemInformation arms the ordinary request timeout at this point instead.
    super.enterState();
    getContext().actionClearPendingEvent();
    getContext().actionClearPendingCancel();
    getContext().actionArmTimeoutLongRequest();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#finishCheckout()
   */
  @Override
  public void finishCheckout() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#hardwareInformation()
   */
  @Override
  public void hardwareInformation() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#initTransaction()
   */
  @Override
  public void initTransaction() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#initTransactionWithDialog()
   */
  @Override
  public void initTransactionWithDialog() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#keepAliveTimeout()
   */
  @Override
  public void keepAliveTimeout() throws Exception
  {
    // Any Throwable from the cleanup or disconnect actions is caught, logged as a warning, and
    // followed by the same move to Disconnected. Without the catch, a failing action would leave
    // the machine in this waiting state after the keep-alive has already failed.
    try
    {
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionErrorConnectionLost();
      getContext().actionDisconnectConnectionLost();
      getContext().setState(new Disconnected(getContext()));
    }
    catch (Throwable t)
    {
      logger.log(Level.WARNING,"Exception",t);
      getContext().setState(new Disconnected(getContext()));
    }
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#login()
   */
  @Override
  public void login() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#logout()
   */
  @Override
  public void logout() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#loyaltyData()
   */
  @Override
  public void loyaltyData() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#mobileTopup()
   */
  @Override
  public void mobileTopup() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#mobileTopupIssuerInfo()
   */
  @Override
  public void mobileTopupIssuerInfo() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#notificationStatusChanged()
   */
  @Override
  public void notificationStatusChanged() throws Exception
  {
    // A status notification from the terminal is processed, and then the transaction timeout is
    // re-armed. This keeps the start-checkout request from timing out while notifications keep
    // arriving.
    getContext().actionProcessNotificationStatusChanged();
    getContext().actionRearmTimeoutTransaction();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#openDialogMode()
   */
  @Override
  public void openDialogMode() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#openMaintenanceWindow()
   */
  @Override
  public void openMaintenanceWindow() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#openReader()
   */
  @Override
  public void openReader() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#printOnTerminal()
   */
  @Override
  public void printOnTerminal() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#provideLoyaltyBasket()
   */
  @Override
  public void provideLoyaltyBasket() throws Exception 
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#provideVasResult()
   */
  @Override
  public void provideVasResult() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#reboot()
   */
  @Override
  public void reboot() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#receiptRequest()
   */
  @Override
  public void receiptRequest() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#reconciliation()
   */
  @Override
  public void reconciliation() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#reconfig()
   */
  @Override
  public void reconfig() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#responseBusy()
   */
  @Override
  public void responseBusy() throws Exception
  {
    // If nothing is queued and the sent message can be restored, restore it and mark start
    // checkout as pending. BusyRetryOpen can then send it again.
    if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
    {
      getContext().actionRestorePendingMessage();
      getContext().actionSetPendingStartCheckout();
      getContext().setState(new BusyRetryOpen(getContext()));
    }
    else if (getContext().conditionCanRestorePendingMessage())
    {
      // A queued event exists, but the sent message can still be restored. The machine goes
      // straight to BusyRetryOpen without restoring the message or setting the pending
      // start-checkout flag, so the queued event is left as it is.
      getContext().setState(new BusyRetryOpen(getContext()));
    }
    else
    {
      // The message cannot be restored, so no retry is possible. This branch does the same cleanup
      // and error processing as responseError and finishes in the open state.
      getContext().actionClearRecoveringWrongState();
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionProcessResponseError();
      getContext().setState(new CommandFinishedInOpen(getContext()));
    }
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#responseError()
   */
  @Override
  public void responseError() throws Exception
  {
    // Error response. The recovering-wrong-state flag and both pending flags are cleared before
    // the error is processed, so none of them carries over into CommandFinishedInOpen.
    getContext().actionClearRecoveringWrongState();
    getContext().actionClearPendingEvent();
    getContext().actionClearPendingCancel();
    getContext().actionProcessResponseError();
    getContext().setState(new CommandFinishedInOpen(getContext()));
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#responseRequest()
   */
  @Override
  public void responseRequest() throws Exception
  {
    // Successful answer. Only the recovering-wrong-state flag is cleared, then the start-checkout
    // response is processed and the command finishes in the open state.
    getContext().actionClearRecoveringWrongState();
    getContext().actionProcessResponseStartCheckout();
    getContext().setState(new CommandFinishedInOpen(getContext()));
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#responseWrongState()
   */
  @Override
  public void responseWrongState() throws Exception
  {
    // Branches are tried in order. Example: a first wrong-state reply comes with the recovering
    // flag unset, no queued event and a restorable message, so the third branch sets pending start
    // checkout and enters RecoverWrongState. If a wrong-state reply comes while the recovering
    // flag is set and the message is restorable, this first branch finishes with an error instead,
    // so no second recovery starts while the flag is set.
    if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage())
    {
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionClearRecoveringWrongState();
      getContext().actionProcessResponseError();
      getContext().setState(new CommandFinishedInOpen(getContext()));
    }
    else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
    {
      // A queued event exists, so recovery starts without setting the start-checkout flag, and the
      // queued event stays in place.
      getContext().setState(new RecoverWrongState(getContext()));
    }
    else if (getContext().conditionCanRestorePendingMessage())
    {
      // Nothing is queued, so the start-checkout request is marked as the pending work before
      // RecoverWrongState takes over.
      getContext().actionSetPendingStartCheckout();
      getContext().setState(new RecoverWrongState(getContext()));
    }
    else
    {
      // The message cannot be restored, so recovery is impossible. The pending flags are cleared
      // and the command finishes with the error in the open state.
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionProcessResponseError();
      getContext().setState(new CommandFinishedInOpen(getContext()));
    }
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#rollback()
   */
  @Override
  public void rollback() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#sendCardCommand()
   */
  @Override
  public void sendCardCommand() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#showDialog()
   */
  @Override
  public void showDialog() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#showSignatureCapture()
   */
  @Override
  public void showSignatureCapture() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#softwareUpdate()
   */
  @Override
  public void softwareUpdate() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#startCheckout()
   */
  @Override
  public void startCheckout() throws Exception
  {
    // A second start-checkout while one is outstanding is refused like any other request.
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#systemInformation()
   */
  @Override
  public void systemInformation() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#timeout()
   */
  @Override
  public void timeout() throws Exception
  {
    // The request timed out. The dead timer is armed before the cancel is sent, so if the terminal
    // never answers the cancel, deadTimerTimeout closes the connection. The state is not changed
    // here.
    getContext().actionArmDeadTimer();
    getContext().actionCancel();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#transaction()
   */
  @Override
  public void transaction() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#transactionInfoRequest()
   */
  @Override
  public void transactionInfoRequest() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * Factory registered through SixmlStateFactories; each createState call builds a new
   * WaitStartCheckout for the given context.
   */
  public static class Factory implements SixmlStateFactories.Factory {
    @Override
    public AbstractState createState(AbstractContext context) {
      return new WaitStartCheckout(context);
    }
  }
}
