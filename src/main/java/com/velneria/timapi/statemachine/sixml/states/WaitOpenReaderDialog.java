/*
 * State object of the sixml state machine that waits for the reply to an open-reader request made
 * in dialog mode. Each event method checks conditions on the shared context, runs actions on it,
 * and may switch state through setState. On entry it clears the pending event and pending cancel
 * and arms the request timeout. Replies that succeed, fail or cannot be recovered return to
 * DialogMode. Busy and wrong-state replies may go to BusyRetryDialogMode or RecoverWrongState, and
 * connection trouble leads to ErrorState or Disconnected. Most other requests get the
 * request-in-progress error and no transition.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * State changes always create a new state object on the same context, so flags such as pending
 * event, pending cancel and recovering wrong state persist in the context across transitions.
 */
public class WaitOpenReaderDialog
extends DefaultState {

    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitOpenReaderDialog";

    // ctor
    public WaitOpenReaderDialog(AbstractContext inContext) {
        // Passes the context to DefaultState and does nothing else; the entry work happens in
        // enterState.
        super(inContext);
    }

    @Override
    public void activate()
    throws Exception {
        // A request that arrives while the open-reader reply is outstanding gets the
        // request-in-progress error, and the state stays; the other handlers that consist only of
        // this call work the same way.
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void activateServiceMenu()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void ageCheck()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void applicationInformation()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void balance()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void balanceInquiry()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Empty override: a connected event fires no action and causes no transition here.
     */
    @Override
    public void connected()
    throws Exception {
    }

    @Override
    public void cancel()
    throws Exception {
        // With the busy condition true, the cancel completes immediately: pending flags are
        // cleared, a cancelled-by-ECR error is reported, the cancel is sent, and the machine
        // returns to DialogMode.
        if (getContext().conditionIsStateBusy()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new DialogMode(getContext()));
        } else {
            // An event is still pending, so the cancel is stored as pending before it is sent, and
            // the state does not change while the reply is awaited.
            if (getContext().conditionHasPendingEvent()) {
                getContext().actionSetPendingCancel();
                getContext().actionCancel();
            } else {
                // Neither busy nor pending: the cancel is only sent, and the state keeps waiting
                // for the reply.
                getContext().actionCancel();
            }
        }
    }

    @Override
    public void changeSettings()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void clientIdentification()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeDialogMode()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeMaintenanceWindow()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeReader()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void commit()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void connect()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void connectFailed()
    throws Exception {
        // No error is reported on this path; the pending event and cancel are dropped and
        // ErrorState takes over.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new ErrorState(getContext()));
    }

    @Override
    public void counterRequest()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void dccRates()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void deactivate()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void deadTimerTimeout()
    throws Exception {
        // Fires only after timeout() armed the dead timer and no reply arrived. The flags are
        // cleared and a timeout error is reported before disconnecting, so Disconnected is entered
        // with nothing pending.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionErrorTimeout();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void deviceMaintenance()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void disconnect()
    throws Exception {
        // The error response for the outstanding request goes out before the flags are cleared and
        // before actionDisconnect closes the connection.
        getContext().actionSendErrorResponseDisconnect();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void ejectCard()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void enterState()
    throws Exception {
        // The inherited entry steps run first; this state's flag clearing and timeout arming come
        // after and are not overridden by them.
        super.enterState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        // Arms the request timeout that later drives timeout() if no reply comes.
        getContext().actionArmTimeoutRequest();
    }

    @Override
    public void finishCheckout()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void hardwareInformation()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void initTransaction()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void initTransactionWithDialog()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void keepAliveTimeout()
    throws Exception {
        // All cleanup steps are inside the try, so a failure in any of them is handled by the
        // catch.
        try {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnectConnectionLost();
            getContext().setState(new Disconnected(getContext()));
        } catch (Throwable throwable) {
            // Catching Throwable also covers Errors. The failure is logged with DefaultState's
            // logger, and the change to Disconnected is done anyway, so a lost keep-alive always
            // leaves this state.
            logger.log(Level.WARNING, "Exception", throwable);
            // Something failed. There is no way to clean up. Skip everything and disconnect / change state
            getContext().setState(new Disconnected(getContext()));
        }
    }

    @Override
    public void login()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void logout()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void loyaltyData()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void mobileTopup()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void mobileTopupIssuerInfo()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void notificationStatusChanged()
    throws Exception {
        // Processes the notification and rearms the transaction timeout with no transition, so
        // terminal notifications keep the wait alive.
        getContext().actionProcessNotificationStatusChanged();
        getContext().actionRearmTimeoutTransaction();
    }

    @Override
    public void openDialogMode()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openMaintenanceWindow()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openReader()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void printOnTerminal()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void provideLoyaltyBasket()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void provideVasResult()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reboot()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void receiptRequest()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reconciliation()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reconfig()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void responseBusy()
    throws Exception {
        // A busy reply with a restorable message and no pending event restores it and marks it as a
        // pending open reader before moving to BusyRetryDialogMode.
        if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingOpenReader();
            getContext().setState(new BusyRetryDialogMode(getContext()));
        } else {
            // Reached when an event is pending or the message cannot be restored. For example,
            // with an event pending and the message restorable, BusyRetryDialogMode is entered
            // without restoring or marking anything, since the pending event already carries the
            // work.
            if (getContext().conditionCanRestorePendingMessage()) {
                getContext().setState(new BusyRetryDialogMode(getContext()));
            } else {
                // Nothing can be restored: the handling matches responseError, clearing the
                // recovery flag and pending flags, processing the error, and going back to
                // DialogMode.
                getContext().actionClearRecoveringWrongState();
                getContext().actionClearPendingEvent();
                getContext().actionClearPendingCancel();
                getContext().actionProcessResponseError();
                getContext().setState(new DialogMode(getContext()));
            }
        }
    }

    @Override
    public void responseError()
    throws Exception {
        // All three flags are cleared before the error is processed, so DialogMode resumes with no
        // leftover event, cancel or recovery state.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new DialogMode(getContext()));
    }

    @Override
    public void responseRequest()
    throws Exception {
        // Success path: it clears only the wrong-state recovery flag and returns to DialogMode
        // with the open-reader result processed; the pending event and cancel flags are not
        // touched.
        getContext().actionClearRecoveringWrongState();
        getContext().actionProcessResponseOpenReader();
        getContext().setState(new DialogMode(getContext()));
    }

    @Override
    public void responseWrongState()
    throws Exception {
        // A wrong-state reply that comes while the recovering-wrong-state flag is set and the
        // message is restorable ends the request. The error is processed and the machine returns
        // to DialogMode instead of recovering again.
        if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new DialogMode(getContext()));
        } else {
            // Not recovering, an event pending and the message restorable: RecoverWrongState is
            // entered without marking an open reader, because the pending event is already there.
            if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
                getContext().setState(new RecoverWrongState(getContext()));
            } else {
                // Not recovering and no pending event, but restorable: the open reader is marked
                // as pending so RecoverWrongState has a request to resend.
                if (getContext().conditionCanRestorePendingMessage()) {
                    getContext().actionSetPendingOpenReader();
                    getContext().setState(new RecoverWrongState(getContext()));
                } else {
                    // Not restorable: recovery is impossible, so the error is processed and the
                    // machine goes back to DialogMode with the pending flags cleared.
                    getContext().actionClearPendingEvent();
                    getContext().actionClearPendingCancel();
                    getContext().actionProcessResponseError();
                    getContext().setState(new DialogMode(getContext()));
                }
            }
        }
    }

    @Override
    public void rollback()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void sendCardCommand()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void showDialog()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void showSignatureCapture()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void softwareUpdate()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void startCheckout()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void systemInformation()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void timeout()
    throws Exception {
        // On request timeout the dead timer is armed before the cancel is sent. A reply is then
        // handled by the response methods; silence leads to deadTimerTimeout and a disconnect.
        getContext().actionArmDeadTimer();
        getContext().actionCancel();
    }

    @Override
    public void transaction()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void transactionInfoRequest()
    throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    public static class Factory implements SixmlStateFactories.Factory {

        @Override
        public AbstractState createState(AbstractContext context) {
            // Returns a new instance tied to the given context on every call; the factory keeps no
            // state.
            return new WaitOpenReaderDialog(context);
        }
    } // end Factory class
}
