package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * State that waits for the terminal's answer to an application information request. Requests from
 * the ECR are refused with "Request in progress". Every way out of the wait that finishes the
 * command goes to CommandFinishedInClosed.
 */
public class WaitApplicationInformation extends DefaultState {

    static final String CLASS_NAME =
            "com.velneria.timapi.statemachine.sixml.states.WaitApplicationInformation";

    // create constructor for this state
    public WaitApplicationInformation(AbstractContext context) {
        super(context);
    }

    // new requests are answered with "Request in progress" while waiting for the response
    @Override
    public void activate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void activateServiceMenu() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void ageCheck() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void applicationInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void balance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void balanceInquiry() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A cancel is sent to the terminal in every branch. What differs is whether the caller is
     * answered now, whether the cancel is remembered, or whether it goes out alone.
     */
    @Override
    public void cancel() throws Exception {

        // The terminal is currently processing the request
        if ( getContext().conditionIsStateBusy() ) {
            // Return Cancelled by ECR immediately and send the cancel

            getContext().actionClearPendingEvent();                   // clear the pending request
            // The pending request and cancel are cleared before "Cancelled by ECR" goes out, so
            // CommandFinishedInClosed starts with neither set.
            getContext().actionClearPendingCancel();                  // clear pending cancel (if any)
            getContext().actionErrorCancelledByEcr();                 // send the response immediately
            getContext().actionCancel();                              // send the cancel message
            // The caller already has its answer, so the wait ends without the terminal's reply to
            // the cancel.
            getContext().setState( new CommandFinishedInClosed(getContext()) );

        } else if ( getContext().conditionHasPendingEvent() ) {

            // A request is still pending
            getContext().actionSetPendingCancel();                    // remember the cancel request
            // The pending request stays in place. The flag lets later handlers see that a cancel
            // was asked for while it was pending.
            getContext().actionCancel();                              // send the cancel message

        } else {

            // We do not have a pending event. Still send the cancel.
            getContext().actionCancel();
        }
    }

    @Override
    public void changeSettings() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void clientIdentification() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void closeReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void commit() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void connect() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * No response is sent here. The pending request and cancel are dropped so ErrorState starts
     * with neither.
     */
    @Override
    public void connectFailed() throws Exception {

        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState( new ErrorState(getContext()) );
    }

    @Override
    public void counterRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }


    @Override
    public void dccRates() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void deactivate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void connected() throws Exception {
        // nothing to do in this state
    }

    /**
     * The dead timer expired: the caller gets Timeout and the link is dropped. timeout() in this
     * state never arms that timer, so it has to be armed elsewhere.
     */
    @Override
    public void deadTimerTimeout() throws Exception {


        getContext().actionClearPendingEvent();                   // clear the pending request
        getContext().actionClearPendingCancel();                  // clear pending cancel (if any)
        getContext().actionErrorTimeout();                        // return a "Timeout" error
        getContext().actionDisconnect();                          // disconnect
        getContext().setState(new Disconnected(getContext()));    // new state is Disconnected
    }

    @Override
    public void deviceMaintenance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void disconnect() throws Exception {

        // The caller is answered before anything is cleared and before the link goes down.
        getContext().actionSendErrorResponseDisconnect();     // send the error response first
        getContext().actionClearPendingEvent();               // clear the pending request
        getContext().actionClearPendingCancel();              // clear pending cancel (if any)
        getContext().actionDisconnect();                      // disconnect
        getContext().setState(new Disconnected(getContext()));  // new state is Disconnected
    }

    @Override
    public void ejectCard() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Each entry starts a fresh wait. Leftover pending request and cancel from the previous state
     * are dropped, and only then is the request timer armed.
     */
    @Override
    public void enterState() throws Exception {

        super.enterState();

        getContext().actionClearPendingEvent();     // there is no pendingEvent in this state
        getContext().actionClearPendingCancel();    // there is no cancellation pending

        // A notificationStatusChanged rearms the timer by calling actionRearmTimeoutTransaction.
        getContext().actionArmTimeoutRequest();     // set the timer for busy/timeout
    }

    @Override
    public void finishCheckout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void hardwareInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void initTransaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void initTransactionWithDialog() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void keepAliveTimeout() throws Exception {
        // Connection lost: the caller gets "Connection lost" and the link is closed. Whatever
        // happens, the state ends as Disconnected.
        try {

            getContext().actionClearPendingEvent();       // there is no pendingEvent in this state
            getContext().actionClearPendingCancel();      // no pending cancellation

            getContext().actionErrorConnectionLost();
            getContext().actionDisconnectConnectionLost();

            getContext().setState( new Disconnected(getContext()) );

        } catch ( Throwable ex ) {

            // Any Throwable, errors included, is logged and swallowed, so it never reaches the
            // caller of this handler.
            logger.log( Level.WARNING, "Exception", ex );

            // go to Disconnected even if one of the actions failed
            getContext().setState(new Disconnected( getContext() ));
        }
    }

    @Override
    public void login() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void logout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void loyaltyData() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void mobileTopup() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void mobileTopupIssuerInfo() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void notificationStatusChanged() throws Exception {

        getContext().actionProcessNotificationStatusChanged();
        // Every status notification restarts the transaction timeout. The request therefore does
        // not time out while notifications keep arriving.
        getContext().actionRearmTimeoutTransaction();
    }

    @Override
    public void openDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void openReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void printOnTerminal() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void provideLoyaltyBasket() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void provideVasResult() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reboot() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void receiptRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reconciliation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void reconfig() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void responseBusy() throws Exception {

        // The terminal answered Busy: retry the request if it can be restored, else report the error.

        if ( !getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage() ) {

            // restore pending message, the request is retried in BusyRetryLoggedIn
            getContext().actionRestorePendingMessage();
            // Application information is marked as the pending request again, so BusyRetryLoggedIn
            // resends that same request.
            getContext().actionSetPendingApplicationInformation();
            getContext().setState(new BusyRetryLoggedIn(getContext()));

        } else if ( getContext().conditionCanRestorePendingMessage() ) {

            getContext().setState(new BusyRetryLoggedIn(getContext()));

        } else {

            // Not restorable: all pending state and the recovery flag are cleared, and the Busy
            // reply is reported as an error.
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInClosed(getContext()));
        }
    }

    @Override
    public void responseError() throws Exception {

        // The wrong-state recovery flag is cleared along with the pending request and cancel, so
        // the next command does not start in recovery.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void responseRequest() throws Exception {

        // process the application information response and finish the command

        getContext().actionClearRecoveringWrongState();
        // A valid reply ends any wrong-state recovery, so the flag is cleared before the response
        // is processed.
        getContext().actionProcessResponseApplicationInformation();
        getContext().setState(new CommandFinishedInClosed(getContext()));
    }

    @Override
    public void responseWrongState() throws Exception {

        // - already recovering from a wrong state: report the error and finish the command
        // - pending event and restorable message: go to RecoverWrongState
        // - restorable message: set the application information pending again and go to RecoverWrongState
        // - otherwise: report the error and finish the command

        if ( getContext().conditionIsRecoveringWrongState() && getContext().conditionCanRestorePendingMessage() ) {

            // clear the pending message
            // clear pending cancel (if any)
            // clear recover wrong state
            // send a response error
            // new state is CommandFinishedInClosed
            getContext().actionClearPendingEvent();
            // Ends the retry loop. A wrong-state reply that arrives while already recovering is
            // reported instead of starting another recovery.
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInClosed(getContext()));

        } else if ( getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage() ) {

            // A pending event already exists, so it is not set again before RecoverWrongState.
            getContext().setState(new RecoverWrongState(getContext()));

        } else if ( getContext().conditionCanRestorePendingMessage() ) {

            // the request is retried in RecoverWrongState-state
            getContext().actionSetPendingApplicationInformation();
            getContext().setState(new RecoverWrongState(getContext()));

        } else {

            // clear a previous pending message
            // clear pending cancel (if any)
            // send a response error
            // new state is CommandFinishedInClosed
            getContext().actionClearPendingEvent();
            // Nothing can be restored. The recovery flag is left as it is in this branch.
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInClosed(getContext()));

        }
    }

    @Override
    public void rollback() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void sendCardCommand() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void showDialog() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void showSignatureCapture() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void softwareUpdate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void startCheckout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void systemInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * No cancel is sent and no dead timer is armed, so the state stays and keeps waiting for the
     * response. Without a pending event, or when the terminal is not busy, a timeout changes
     * nothing.
     */
    @Override
    public void timeout() throws Exception {

        // no cancel is sent here; a pending request of a busy terminal is answered with "Busy"

        if ( getContext().conditionHasPendingEvent() && getContext().conditionIsStateBusy() ) {

            // clear the pending event
            // clear pending cancel (if any)
            // send the response
            getContext().actionClearPendingEvent();
            // The pending request and cancel are cleared before the Busy answer, so that request
            // is answered once and not kept for a retry.
            getContext().actionClearPendingCancel();
            getContext().actionErrorBusy();
        }
    }

    @Override
    public void transaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void transactionInfoRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Factory to create a state object of this class.
     */
    public static class Factory implements SixmlStateFactories.Factory {

        @Override
        public AbstractState createState(AbstractContext context) {
            return new WaitApplicationInformation(context);
        }
    }

}
