/*
 * Handles events while a reconfiguration request is outstanding, as one state of a state machine
 * driven through a shared context. Almost every new request is rejected with the context's
 * request-in-progress error, and the state does not change. Responses, cancellation, timeouts and
 * connection loss are what move the machine on, to CommandFinishedInClosed, BusyRetryLoggedIn,
 * RecoverWrongState, Disconnected or ErrorState. Branch choices depend on the context's
 * pending-event, pending-cancel, recovering-wrong-state and restorable-message conditions.
 * Entering the state resets the first two of these and arms the long-request timeout.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WaitReconfig extends DefaultState
{
   /**
    * Holds the fully qualified name of this class as a plain string.
    */
   static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitReconfig";

   public WaitReconfig(AbstractContext context)
   {
      super(context);
   }

   /**
    * Like the other new-request handlers here, activate does not start anything while the reconfig
    * is outstanding; it reports request-in-progress and leaves the current state in place.
    */
   @Override
   public void activate() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void activateServiceMenu() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void ageCheck() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void applicationInformation() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void balance() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void balanceInquiry() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void cancel() throws Exception
   {
      // WARNING: the condition order is important.
      if (getContext().conditionIsStateBusy())
      {
         // Busy branch: pending flags are cleared before the ECR-cancel error is reported and the
         // cancel is sent, then the command is closed at once instead of waiting for a response.
         getContext().actionClearPendingEvent();
         getContext().actionClearPendingCancel();
         getContext().actionErrorCancelledByEcr();
         getContext().actionCancel();
         getContext().setState(new CommandFinishedInClosed(getContext()));
      }
      else if (getContext().conditionHasPendingEvent())
      {
         // Not busy but an event is pending: the cancel is recorded as pending alongside that
         // event, the cancel is sent, and the state stays WaitReconfig.
         getContext().actionSetPendingCancel();
         getContext().actionCancel();
      }
      else
      {
         // Nothing pending: only the cancel is sent, and the reconfig response still decides the
         // next state.
         getContext().actionCancel();
      }
   }

   @Override
   public void changeSettings() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void clientIdentification() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void closeDialogMode() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void closeMaintenanceWindow() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void closeReader() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void commit() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void connect() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void connectFailed() throws Exception
   {
      // A failed connect drops both pending flags and moves to ErrorState without reporting an
      // error result from this state.
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().setState(new ErrorState(getContext()));
   }

   @Override
   public void counterRequest() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void dccRates() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void deactivate() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void deadTimerTimeout() throws Exception
   {
      // Reached when the dead timer armed by timeout() expires; the timeout error is reported and
      // the link is dropped, ending in Disconnected.
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionErrorTimeout();
      getContext().actionDisconnect();
      getContext().setState(new Disconnected(getContext()));
   }

   @Override
   public void deviceMaintenance() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void disconnect() throws Exception
   {
      // The error response for the outstanding request goes out before the pending flags are
      // cleared and the connection is closed.
      getContext().actionSendErrorResponseDisconnect();
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionDisconnect();
      getContext().setState(new Disconnected(getContext()));
   }

   @Override
   public void ejectCard() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void enterState() throws Exception
   {
      // The base entry logic runs first; the flags are then reset so the conditions tested in
      // cancel, responseBusy and responseWrongState start clear for this request. The long-request
      // timeout arrives later as timeout().
      super.enterState();
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionArmTimeoutLongRequest();
   }

   @Override
   public void finishCheckout() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void hardwareInformation() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void initTransaction() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void initTransactionWithDialog() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void keepAliveTimeout() throws Exception
   {
      // Any Throwable from the cleanup actions is caught so that the state still becomes
      // Disconnected; the failure is only logged as a warning and not rethrown.
      try
      {
         getContext().actionClearPendingEvent();
         getContext().actionClearPendingCancel();
         getContext().actionErrorConnectionLost();
         getContext().actionDisconnectConnectionLost();
         getContext().setState(new Disconnected(getContext()));
      }
      catch (Throwable e)
      {
         logger.log(Level.WARNING, "Exception", e);
         getContext().setState(new Disconnected(getContext()));
      }
   }

   @Override
   public void login() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void logout() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void loyaltyData() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void mobileTopup() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void mobileTopupIssuerInfo() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void notificationStatusChanged() throws Exception
   {
      // After the notification is processed the transaction timeout is rearmed, so the timer
      // restarts from each notification.
      getContext().actionProcessNotificationStatusChanged();
      getContext().actionRearmTimeoutTransaction();
   }

   @Override
   public void openDialogMode() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void openMaintenanceWindow() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void openReader() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void printOnTerminal() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void provideLoyaltyBasket() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void provideVasResult() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void reboot() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void receiptRequest() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void reconciliation() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void reconfig() throws Exception
   {
      // A second reconfig while one is outstanding is rejected like any other request.
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void responseBusy() throws Exception
   {
      // WARNING: the condition order is important.
      if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
      {
         // Example: no pending event and the message can be restored gives restore plus
         // pending-reconfig flag, then a retry from BusyRetryLoggedIn. With a pending event the
         // next branch applies instead.
         getContext().actionRestorePendingMessage();
         getContext().actionSetPendingReconfig();
         getContext().setState(new BusyRetryLoggedIn(getContext()));
      }
      else if (getContext().conditionCanRestorePendingMessage())
      {
         // An event is already pending, so the message is neither restored nor flagged again
         // before retrying.
         getContext().setState(new BusyRetryLoggedIn(getContext()));
      }
      else
      {
         // The message cannot be restored, so a busy answer is handled as an error and the command
         // is closed.
         getContext().actionClearRecoveringWrongState();
         getContext().actionClearPendingEvent();
         getContext().actionClearPendingCancel();
         getContext().actionProcessResponseError();
         getContext().setState(new CommandFinishedInClosed(getContext()));
      }
   }

   @Override
   public void responseError() throws Exception
   {
      // The recovering flag and both pending flags are cleared before the error is processed, so
      // the next request starts without leftovers.
      getContext().actionClearRecoveringWrongState();
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionProcessResponseError();
      getContext().setState(new CommandFinishedInClosed(getContext()));
   }

   @Override
   public void responseRequest() throws Exception
   {
      // Success path: only the recovering flag is cleared before the reconfig response is
      // processed; the pending flags are left as they are.
      getContext().actionClearRecoveringWrongState();
      getContext().actionProcessResponseReconfig();
      getContext().setState(new CommandFinishedInClosed(getContext()));
   }

   @Override
   public void responseWrongState() throws Exception
   {
      // WARNING: the condition order is important.
      if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage())
      {
         // A recovery is already flagged, so another wrong-state answer ends the command with an
         // error instead of entering RecoverWrongState again.
         getContext().actionClearPendingEvent();
         getContext().actionClearPendingCancel();
         getContext().actionClearRecoveringWrongState();
         getContext().actionProcessResponseError();
         getContext().setState(new CommandFinishedInClosed(getContext()));
      }
      else if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage())
      {
         // A pending event exists, so recovery starts without setting the pending-reconfig flag.
         getContext().setState(new RecoverWrongState(getContext()));
      }
      else if (getContext().conditionCanRestorePendingMessage())
      {
         // No pending event: the reconfig is marked pending before recovery.
         getContext().actionSetPendingReconfig();
         getContext().setState(new RecoverWrongState(getContext()));
      }
      else
      {
         // No message can be restored, so recovery is impossible and the wrong-state answer closes
         // the command as an error.
         getContext().actionClearPendingEvent();
         getContext().actionClearPendingCancel();
         getContext().actionProcessResponseError();
         getContext().setState(new CommandFinishedInClosed(getContext()));
      }
   }

   @Override
   public void rollback() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void sendCardCommand() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void showDialog() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void showSignatureCapture() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void softwareUpdate() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void startCheckout() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void systemInformation() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void timeout() throws Exception
   {
      // The dead timer is armed before the cancel goes out; if no response follows,
      // deadTimerTimeout disconnects.
      getContext().actionArmDeadTimer();
      getContext().actionCancel();
   }

   @Override
   public void transaction() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void transactionInfoRequest() throws Exception
   {
      getContext().actionErrorRequestInProgress();
   }

   /**
    * Lets the state factories build a WaitReconfig bound to a given context.
    */
   public static class Factory implements SixmlStateFactories.Factory
   {
      @Override
      public AbstractState createState(AbstractContext context)
      {
         return new WaitReconfig(context);
      }
   }

   /**
    * A connected event needs no action while the reconfig response is awaited.
    */
   @Override
   public void connected() throws Exception
   {
      // ignore
   }
}
