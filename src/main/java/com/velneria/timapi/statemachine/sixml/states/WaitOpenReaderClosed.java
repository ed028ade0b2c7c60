/*
 * State object of the sixml state machine that waits for the reply to an open-reader request. Each
 * event method reads conditions from the shared context, fires actions on it, and may replace the
 * current state through setState. Entering the state clears the pending event and pending cancel
 * and arms the request timeout. A normal reply processes the open-reader result and moves to
 * CommandFinishedInClosed, which is also where error and unrecoverable replies end. Busy and
 * wrong-state replies can instead go to BusyRetryLoggedIn or RecoverWrongState, and connection
 * loss leads to ErrorState or Disconnected. Most other requests get the request-in-progress error
 * and no state change.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * All transitions build a fresh state object on the same context, so per-request flags and timers
 * live in the context and not in state instances.
 */
public class WaitOpenReaderClosed
extends DefaultState {

    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitOpenReaderClosed";

    // ctor
    public WaitOpenReaderClosed(AbstractContext inContext) {
        // Only hands the context to DefaultState; clearing flags and arming the timeout happen in
        // enterState, not at construction.
        super(inContext);
    }

    @Override
    public void activate()
    throws Exception {
        // A new request that arrives while the open-reader reply is outstanding is answered with
        // the request-in-progress error and the state stays as it is; every handler below that
        // makes only this call follows the same rule.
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
     * Overrides the inherited handler with an empty body, so a connected event here fires no
     * action and causes no transition.
     */
    @Override
    public void connected()
    throws Exception {
    }

    @Override
    public void cancel()
    throws Exception {
        // When the busy condition holds, the cancel is finished at once: pending flags are
        // cleared, a cancelled-by-ECR error is reported, the cancel is sent, and the state moves
        // to CommandFinishedInClosed.
        if (getContext().conditionIsStateBusy()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInClosed(getContext()));
        } else {
            // With an event still pending, the cancel is recorded as pending before being sent,
            // and the state does not change, so the later reply handlers still run here.
            if (getContext().conditionHasPendingEvent()) {
                getContext().actionSetPendingCancel();
                getContext().actionCancel();
            } else {
                // With neither busy nor a pending event, only the cancel is sent, and the state
                // waits for the terminal's reply as before.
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
        // Unlike the timeout paths, this path reports no error of its own; it just drops the
        // pending event and cancel and hands over to ErrorState.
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
        // Reached only after timeout() armed the dead timer and no reply came. The flags are
        // cleared and a timeout error is reported before disconnecting, so the state lands in
        // Disconnected with nothing pending.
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
        // The error response for the outstanding request is sent first, while the connection is
        // still up; the flags are cleared and the disconnect runs only after that.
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
        // The inherited entry work runs before this state's own steps, so clearing the flags and
        // arming the timeout here cannot be undone by it.
        super.enterState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        // Starts the request timeout whose expiry calls timeout() below.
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
        // Every step of the connection-lost cleanup sits inside the try, so a failure in any of
        // them still reaches the catch.
        try {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnectConnectionLost();
            getContext().setState(new Disconnected(getContext()));
        } catch (Throwable throwable) {
            // Throwable is caught, which includes Errors as well as Exceptions. The failure is
            // logged through DefaultState's logger, and the move to Disconnected is forced, so the
            // state machine never stays here after a lost keep-alive.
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
        // The notification is processed without a transition, and the transaction timeout is
        // rearmed, so notifications from the terminal keep the wait from expiring.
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
        // Busy reply: if the pending message can be restored, it is put back and marked as a
        // pending open reader, and BusyRetryLoggedIn takes over to send it again.
        if (getContext().conditionCanRestorePendingMessage()) {
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingOpenReader();
            getContext().setState(new BusyRetryLoggedIn(getContext()));
        } else {
            if (getContext().conditionCanRestorePendingMessage()) {
                getContext().setState(new BusyRetryLoggedIn(getContext()));
            } else {
                // No restorable message: this ends like responseError, clearing the recovery flag
                // and pending flags, processing the error, and finishing in
                // CommandFinishedInClosed.
                getContext().actionClearRecoveringWrongState();
                getContext().actionClearPendingEvent();
                getContext().actionClearPendingCancel();
                getContext().actionProcessResponseError();
                getContext().setState(new CommandFinishedInClosed(getContext()));
            }
        }
    }

    @Override
    public void responseError()
    throws Exception {
        // The recovery flag and both pending flags are cleared before the error is processed, so
        // CommandFinishedInClosed starts with no leftover event, cancel or recovery state.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void responseRequest()
    throws Exception {
        // Success path: only the wrong-state recovery flag is cleared here; the pending event and
        // cancel flags are left as they are when the state moves to CommandFinishedInClosed.
        getContext().actionClearRecoveringWrongState();
        getContext().actionProcessResponseOpenReader();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void responseWrongState()
    throws Exception {
        // If a wrong-state reply comes while the recovering-wrong-state flag is already set, it is
        // treated as final. For example, with recovering true and the message restorable, the
        // error is processed and the state finishes instead of starting a second recovery.
        if (getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInClosed(getContext()));
        } else {
            // Not yet recovering, an event pending and the message restorable: the state goes to
            // RecoverWrongState without marking a pending open reader, because an event is already
            // queued.
            if (getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
                getContext().setState(new RecoverWrongState(getContext()));
            } else {
                // Not recovering and no pending event, but restorable: the open reader is marked
                // as pending first, so RecoverWrongState has a request to resend.
                if (getContext().conditionCanRestorePendingMessage()) {
                    getContext().actionSetPendingOpenReader();
                    getContext().setState(new RecoverWrongState(getContext()));
                } else {
                    // The message cannot be restored, so no recovery is possible; the error is
                    // processed and the state finishes in CommandFinishedInClosed.
                    getContext().actionClearPendingEvent();
                    getContext().actionClearPendingCancel();
                    getContext().actionProcessResponseError();
                    getContext().setState(new CommandFinishedInClosed(getContext()));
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
        // When the request timeout expires, the dead timer is armed before the cancel is sent. If
        // no reply follows, deadTimerTimeout disconnects; if one does, the response handlers
        // decide as usual.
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
            // Each call returns a new instance bound to the given context; the factory holds no
            // state of its own.
            return new WaitOpenReaderClosed(context);
        }
    } // end Factory class
}
