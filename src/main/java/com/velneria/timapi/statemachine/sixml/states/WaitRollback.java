package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * State held while the response to a rollback request is outstanding. New requests are refused,
 * and finishing paths end in CommandFinishedInOpen rather than Closed.
 */
public class WaitRollback extends DefaultState
{
   static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitRollback";

   public WaitRollback(AbstractContext context)
   {
      super(context);
   }

   @Override
   public void activate() throws Exception
   {
      // The request is refused and the state is not changed, so the outstanding rollback stays the
      // one awaited. The other request handlers here do the same.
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
         // Pending flags are cleared before the cancel error is reported, leaving nothing to
         // replay.
         getContext().actionClearPendingEvent();
         getContext().actionClearPendingCancel();
         getContext().actionErrorCancelledByEcr();
         getContext().actionCancel();
         getContext().setState(new CommandFinishedInOpen(getContext()));
      }
      else if (getContext().conditionHasPendingEvent())
      {
         // The cancel is recorded as pending and also sent, so it is not lost while the pending
         // event is handled.
         getContext().actionSetPendingCancel();
         getContext().actionCancel();
      }
      else
      {
         // The state is kept; the response to the cancelled rollback finishes the command.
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
      // Only the pending flags are dropped before ErrorState; no error is reported to the caller
      // here.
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
      // The error response is sent before clearing pending flags and closing the link.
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
      // After base entry the pending flags are reset and the normal request timeout is armed.
      super.enterState();
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionArmTimeoutRequest();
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
      // Throwable is caught so Disconnected is always set even if a cleanup action throws; the
      // exception is only logged.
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
      getContext().actionProcessNotificationStatusChanged();
      // Each notification rearms the transaction timeout, so it counts from the most recent
      // notification.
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
      getContext().actionErrorRequestInProgress();
   }

   @Override
   public void responseBusy() throws Exception
   {
      // WARNING: the condition order is important.
      if (getContext().conditionCanRestorePendingMessage())
      {
         // Restoring the message and flagging the rollback as pending come before the state
         // change, so BusyRetryOpen starts with both set.
         getContext().actionRestorePendingMessage();
         getContext().actionSetPendingRollback();
         getContext().setState(new BusyRetryOpen(getContext()));
      }
      else if (getContext().conditionCanRestorePendingMessage())
      {
         getContext().setState(new BusyRetryOpen(getContext()));
      }
      else
      {
         // The recovery flag is cleared too, so the next request does not start as recovering from
         // a wrong state.
         getContext().actionClearRecoveringWrongState();
         getContext().actionClearPendingEvent();
         getContext().actionClearPendingCancel();
         getContext().actionProcessResponseError();
         getContext().setState(new CommandFinishedInOpen(getContext()));
      }
   }

   @Override
   public void responseError() throws Exception
   {
      getContext().actionClearRecoveringWrongState();
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionProcessResponseError();
      getContext().setState(new CommandFinishedInOpen(getContext()));
   }

   @Override
   public void responseRequest() throws Exception
   {
      // Only the recovery flag is cleared here; pending event and cancel flags are kept.
      getContext().actionClearRecoveringWrongState();
      getContext().actionProcessResponseRollback();
      getContext().setState(new CommandFinishedInOpen(getContext()));
   }

   @Override
   public void responseWrongState() throws Exception
   {
      // WARNING: the condition order is important.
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
         // An event is already pending, so recovery begins without flagging the rollback as
         // pending.
         getContext().setState(new RecoverWrongState(getContext()));
      }
      else if (getContext().conditionCanRestorePendingMessage())
      {
         getContext().actionSetPendingRollback();
         getContext().setState(new RecoverWrongState(getContext()));
      }
      else
      {
         getContext().actionClearPendingEvent();
         getContext().actionClearPendingCancel();
         getContext().actionProcessResponseError();
         getContext().setState(new CommandFinishedInOpen(getContext()));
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
      // WARNING: the condition order is important.
      if (getContext().conditionCanRepeatRequest())
      {
         getContext().actionRepeatRequest();
         getContext().setState(new WaitRollback(getContext()));
      }
      else
      {
         getContext().actionClearPendingEvent();
         getContext().actionClearPendingCancel();
         getContext().actionErrorTimeout();
         getContext().actionDisconnect();
         getContext().setState(new Disconnected(getContext()));
      }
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

   public static class Factory implements SixmlStateFactories.Factory
   {
      @Override
      public AbstractState createState(AbstractContext context)
      {
         return new WaitRollback(context);
      }
   }

   @Override
   public void connected() throws Exception
   {
      // ignore
   }
}
