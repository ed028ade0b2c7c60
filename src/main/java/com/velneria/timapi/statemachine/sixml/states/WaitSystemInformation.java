/*
 * Handles each event the SIXml state machine receives while a system-information request is
 * waiting for the terminal's answer, outside an open session. Handlers read condition methods on
 * the shared context, call its action methods and choose the successor with setState. Most other
 * requests are refused with a request-in-progress error, and the state stays the same. An answer
 * or error ends in CommandFinishedInClosed. A retry goes to BusyRetryLoggedIn or
 * RecoverWrongState. A lost link goes to Disconnected or ErrorState. On success, completion is
 * also signalled through actionNotifySystemInformationCompleted.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * Extends DefaultState, so any event not overridden in this class falls back to that class's
 * behaviour.
 */
public class WaitSystemInformation extends com.velneria.timapi.statemachine.sixml.states.DefaultState
{
  final static String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitSystemInformation";

  public WaitSystemInformation(AbstractContext context)
  {
    super(context);
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#activate()
   */
  @Override
  public void activate() throws Exception
  {
    // While the system-information answer is outstanding, a new request is rejected with a
    // request-in-progress error and no state change. Each of the other one-line request handlers
    // in this class follows the same rule.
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
      // Busy case. Both pending flags are cleared so nothing queued outlives the command. Then the
      // cancelled-by-ECR error is raised and a cancel is still sent. The command finishes in the
      // closed state without waiting for the terminal's reply.
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionErrorCancelledByEcr();
      getContext().actionCancel();
      getContext().setState(new CommandFinishedInClosed(getContext()));
    }
    else if (getContext().conditionHasPendingEvent())
    {
      // An event is already queued, so the cancel wish is stored as pending before the cancel is
      // sent. The state stays the same, and the result arrives later as a response event.
      getContext().actionSetPendingCancel();
      getContext().actionCancel();
    }
    else
    {
      // Not busy and nothing queued, so only the cancel is sent, and this state keeps waiting for
      // a response.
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
    // On a connect failure, both pending flags are cleared and the machine moves to ErrorState. No
    // error is raised for the outstanding system-information request on this path.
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
    // The dead timer, armed by timeout() below, has expired. Example: the request timeout fires,
    // timeout() arms the dead timer and sends a cancel, and nothing answers in time. Both pending
    // flags are then cleared, the timeout error is raised, the connection is closed and the state
    // becomes Disconnected.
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
    // The disconnect error response is sent before the pending flags are cleared and the
    // connection is closed. The machine then moves to Disconnected.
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
    // The base entry logic runs first. Then stale pending event and cancel flags from the previous
    // state are cleared. Last, the ordinary request timeout is armed, not the long one that
    // WaitStartCheckout arms at this point.
    super.enterState();
    getContext().actionClearPendingEvent();
    getContext().actionClearPendingCancel();
    getContext().actionArmTimeoutRequest();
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
    // Any Throwable raised while clearing flags, raising the connection-lost error or
    // disconnecting is caught and logged as a warning. The machine is still moved to Disconnected,
    // so a failing action cannot leave it stuck in this state.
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
    // A terminal status notification is processed, and then the transaction timeout is re-armed.
    // This keeps the request from timing out while notifications keep coming in.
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
    // If no event is queued and the sent message can be restored, restore it and mark system
    // information as pending. BusyRetryLoggedIn can then resend it.
    if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
    {
      getContext().actionRestorePendingMessage();
      getContext().actionSetPendingSystemInformation();
      getContext().setState(new BusyRetryLoggedIn(getContext()));
    }
    else if (getContext().conditionCanRestorePendingMessage())
    {
      // Something is already queued but the message is restorable. The machine moves to
      // BusyRetryLoggedIn without restoring the message or flagging system information, so the
      // queued event stays as the pending work.
      getContext().setState(new BusyRetryLoggedIn(getContext()));
    }
    else
    {
      // The message cannot be restored, so a retry is impossible. This branch does the same
      // cleanup and error processing as responseError and finishes in the closed state.
      getContext().actionClearRecoveringWrongState();
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionProcessResponseError();
      getContext().setState(new CommandFinishedInClosed(getContext()));
    }
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#responseError()
   */
  @Override
  public void responseError() throws Exception
  {
    // Error response. The recovering-wrong-state flag and both pending flags are cleared before
    // the error is processed, so no retry or cancel state reaches CommandFinishedInClosed.
    getContext().actionClearRecoveringWrongState();
    getContext().actionClearPendingEvent();
    getContext().actionClearPendingCancel();
    getContext().actionProcessResponseError();
    getContext().setState(new CommandFinishedInClosed(getContext()));
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#responseRequest()
   */
  @Override
  public void responseRequest() throws Exception
  {
    // Successful answer. The recovering flag is cleared and the response is processed. Then
    // completion is signalled, and only after that does the state change to
    // CommandFinishedInClosed.
    getContext().actionClearRecoveringWrongState();
    getContext().actionProcessResponseSystemInformation();
    getContext().actionNotifySystemInformationCompleted();
    getContext().setState(new CommandFinishedInClosed(getContext()));
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#responseWrongState()
   */
  @Override
  public void responseWrongState() throws Exception
  {
    // Branches are tried in order. Example: a first wrong-state reply comes with the recovering
    // flag unset, nothing queued and a restorable message, so the third branch marks system
    // information pending and enters RecoverWrongState. If a wrong-state reply arrives while the
    // recovering flag is set and the message is restorable, this first branch ends the command
    // with an error instead of recovering again.
    if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage())
    {
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionClearRecoveringWrongState();
      getContext().actionProcessResponseError();
      getContext().setState(new CommandFinishedInClosed(getContext()));
    }
    else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
    {
      // An event is queued, so recovery starts without flagging system information, and the queued
      // event stays in place.
      getContext().setState(new RecoverWrongState(getContext()));
    }
    else if (getContext().conditionCanRestorePendingMessage())
    {
      // Nothing is queued, so system information is marked as the pending work before
      // RecoverWrongState takes over.
      getContext().actionSetPendingSystemInformation();
      getContext().setState(new RecoverWrongState(getContext()));
    }
    else
    {
      // The message cannot be restored, so recovery is not possible. The pending flags are cleared
      // and the error is processed in the closed state.
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionProcessResponseError();
      getContext().setState(new CommandFinishedInClosed(getContext()));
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
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#systemInformation()
   */
  @Override
  public void systemInformation() throws Exception
  {
    // A second system-information request while one is outstanding is refused like any other
    // request.
    getContext().actionErrorRequestInProgress();
  }

  /* (non-Javadoc)
   * @see com.velneria.timapi.statemachine.sixml.states.DefaultState#timeout()
   */
  @Override
  public void timeout() throws Exception
  {
    // The request timed out. The dead timer is armed before the cancel goes out, so if the cancel
    // is never answered, deadTimerTimeout disconnects. No state change happens here.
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
   * Factory registered through SixmlStateFactories; each createState call returns a new
   * WaitSystemInformation bound to the given context.
   */
  public static class Factory implements SixmlStateFactories.Factory {
    @Override
    public AbstractState createState(AbstractContext context) {
      return new WaitSystemInformation(context);
    }
  }
}
