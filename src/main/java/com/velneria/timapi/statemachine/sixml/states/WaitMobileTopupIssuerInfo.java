/*
 * Handles events for the SIXML state machine while a mobile topup issuer info request is
 * outstanding at the terminal. Handlers read flags through condition methods on the shared context
 * from getContext(), act through its action methods, and change state with setState. New requests
 * are refused with a request-in-progress error without changing state. Entry clears the
 * pending-event and pending-cancel flags and arms the long-request timeout; timeout arms the dead
 * timer and cancels, and deadTimerTimeout disconnects. A successful response always finishes in
 * CommandFinishedInOpen, since issuer info has no commit step here.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * Waiting for mobile topup issuer info.
 */
public class WaitMobileTopupIssuerInfo extends DefaultState {

    /**
     * Package-private constant equal to this class's fully qualified name; keep it matching the
     * package and class name.
     */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitMobileTopupIssuerInfo";

    /**
     * Default constructor.
     * @param context state machine context
     */
    public WaitMobileTopupIssuerInfo(AbstractContext context) {
        // The context goes to DefaultState; handlers reach it only through getContext().
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void activate() throws Exception {
        // While the issuer info request is outstanding, requests are answered with a
        // request-in-progress error, and the state is not changed.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void activateServiceMenu() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void ageCheck() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applicationInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void balance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void balanceInquiry() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Transitions:
     * <ul>
     * <li>busy &rArr; CFIO, cancel()</li>
     * <li>pending event &rArr; set pending cancel, cancel()</li>
     * <li>otherwise &rArr; cancel()</li>
     * </ul>
     * {@inheritDoc}
     */
    @Override
    public void cancel() throws Exception {
        // When the state is busy both pending flags are cleared ahead of the cancelled-by-ECR
        // error, so CommandFinishedInOpen starts with neither flag set.
        if (getContext().conditionIsStateBusy()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
        else {
            // With a queued event the cancel is also recorded as pending; the state stays here
            // until the terminal replies.
            if (getContext().conditionHasPendingEvent()) {
                getContext().actionSetPendingCancel();
                getContext().actionCancel();
            }
            else {
                // Only the cancel is sent; a later response or error takes the machine out of this
                // state.
                getContext().actionCancel();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changeSettings() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clientIdentification() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void closeDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void closeMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void closeReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void commit() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connect() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Transitions:
     * <ul>
     * <li>&rArr; ER</li>
     * </ul>
     * {@inheritDoc}
     */
    @Override
    public void connectFailed() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        // ErrorState is entered after clearing both pending flags; unlike disconnect(), no error
        // response is sent.
        getContext().setState(new ErrorState(getContext()));
    }
 
    /**
     * {@inheritDoc}
     */
    @Override
    public void connected() throws Exception {
        // ignored in this state
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void counterRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dccRates() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deactivate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Transitions:
     * <ul>
     * <li>&rArr; DN, error timeout, disconnect()</li>
     * </ul>
     * {@inheritDoc}
     */
    @Override
    public void deadTimerTimeout() throws Exception {
        // Fires only once timeout() has armed the dead timer and no reply followed; a timeout
        // error is raised before the disconnect.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionErrorTimeout();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deviceMaintenance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disconnect() throws Exception {
        // The disconnected error response goes out first, then the flags are cleared and the
        // connection closed, ending in Disconnected.
        getContext().actionSendErrorResponseDisconnect();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void ejectCard() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void enterState() throws Exception {
        // Parent entry logic runs first, then both pending flags are cleared and the long-request
        // timeout armed. Trace: the terminal stays silent, timeout() arms the dead timer and
        // cancels, and a still-silent terminal leads to deadTimerTimeout() and Disconnected.
        super.enterState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionArmTimeoutLongRequest();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public  void finishCheckout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void hardwareInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public  void initTransaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public  void initTransactionWithDialog() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void keepAliveTimeout() throws Exception {
        // Failures in these actions are caught as Throwable and logged at WARNING, and the catch
        // enters Disconnected too, so a lost connection still ends in Disconnected if an action
        // throws.
        try {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnectConnectionLost();
            getContext().setState(new Disconnected(getContext()));
        }
        catch (Throwable e) {
            logger.log(Level.WARNING, "Exception", e);
            getContext().setState(new Disconnected(getContext()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void login() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public  void loyaltyData() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mobileTopup() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mobileTopupIssuerInfo() throws Exception {
        // A repeat issuer info request is rejected, not queued behind the outstanding one.
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Transitions:
     * <ul>
     * <li>sendResponse(notificationStatusChanged), rearmTimerTransaction</li>
     * </ul>
     * {@inheritDoc}
     */
    @Override
    public  void notificationStatusChanged() throws Exception {
        // Processing a status notification rearms the transaction timeout, holding off a timeout
        // while the terminal reports progress; the state is unchanged.
        getContext().actionProcessNotificationStatusChanged();
        getContext().actionRearmTimeoutTransaction();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void openDialogMode() throws Exception {
        getContext().actionErrorRequestInProgress();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void openMaintenanceWindow() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void openReader() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printOnTerminal() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void provideLoyaltyBasket() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void provideVasResult() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reboot() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void receiptRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reconciliation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public  void reconfig() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void responseBusy() throws Exception {
        // If no event is pending and the pending message can be restored, it is restored and
        // marked as a pending issuer info request before entering BusyRetryOpen.
        if (!getContext().conditionHasPendingEvent() &&
                getContext().conditionCanRestorePendingMessage()) {
            // Restoring comes before marking the issuer info request as pending, so BusyRetryOpen
            // has both the message and the request kind to resend.
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingMobileTopupIssuerInfo();
            getContext().setState(new  BusyRetryOpen(getContext()));
        }
        else if (getContext().conditionCanRestorePendingMessage()) {
            // A pending event already exists, so nothing is restored or re-marked before retrying
            // in BusyRetryOpen.
            getContext().setState(new BusyRetryOpen(getContext()));
        }
        else {
            // No message can be restored, so the busy reply ends the command the same way
            // responseError does.
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void responseError() throws Exception {
        // Clearing the recovering flag and both pending flags before processing the error leaves
        // no queued work for CommandFinishedInOpen.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public  void responseRequest() throws Exception {
        // There is no commit branch here: every issuer info response is processed and the command
        // finishes in CommandFinishedInOpen.
        getContext().actionClearRecoveringWrongState();
        getContext().actionProcessResponseMobileTopupIssuerInfo();
        getContext().setState(new CommandFinishedInOpen(getContext()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void responseWrongState() throws Exception {
        // Checked in order. Trace: the first wrong-state reply, with no queued event and a
        // restorable message, falls to the third branch, marks issuer info pending and enters
        // RecoverWrongState; another wrong-state reply while the recovering flag is set lands here
        // and ends with an error.
        if (getContext().conditionIsRecoveringWrongState() && 
                    getContext().conditionCanRestorePendingMessage()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
        else if (getContext().conditionHasPendingEvent() && 
                getContext().conditionCanRestorePendingMessage()) {
            // The queued event is kept as is, so RecoverWrongState is entered without marking
            // issuer info as pending.
            getContext().setState(new RecoverWrongState(getContext()));
        }
        else if (getContext().conditionCanRestorePendingMessage()) {
            getContext().actionSetPendingMobileTopupIssuerInfo();
            getContext().setState(new RecoverWrongState(getContext()));
        } else { 
            // No restorable message leaves nothing to recover, so both pending flags are cleared
            // and the command ends with an error.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void rollback() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendCardCommand() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showDialog() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showSignatureCapture() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void softwareUpdate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public  void startCheckout() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void systemInformation() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Transitions:
     * <ul>
     * <li>arm deadTimer(), cancel()</li>
     * </ul>
     * {@inheritDoc}
     */
    @Override
    public void timeout() throws Exception {
        // Arming the dead timer before cancelling ensures deadTimerTimeout() fires if the terminal
        // answers neither the request nor the cancel; the state stays here.
        getContext().actionArmDeadTimer();
        getContext().actionCancel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void transaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void transactionInfoRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * Default state factory.
     */
    public static class Factory implements SixmlStateFactories.Factory {

        /**
         * {@inheritDoc}
         */
        @Override
        public AbstractState createState(AbstractContext context) {
            // Each call returns a new state bound to the given context.
            return new WaitMobileTopupIssuerInfo(context);
        }

    }
}
