/*
 * Handles the period after a send-card-command request has been sent, while its response is
 * awaited. The context passes each incoming event to one method here. Almost every new request
 * event is turned away through actionErrorRequestInProgress, so no second request is started from
 * this state. Response events end the wait: the response or error is processed and the context
 * switches to DialogMode, or to RecoverWrongState when a wrong-state reply can be retried from a
 * stored pending message. Timeouts, a lost keep-alive, a disconnect and a failed connect move to
 * Disconnected or ErrorState instead, and the Factory lets the state table build instances.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * State object bound to one context; every transition shown here installs a freshly built state
 * created from that same context rather than reusing an instance.
 */
public class WaitSendCardCommand extends DefaultState {
    static final String CLASS_NAME = WaitSendCardCommand.class.getName();

    public WaitSendCardCommand(AbstractContext ctx) {
        super(ctx);
    }

    /**
     * Like the other request events below, activate is not carried out while the send-card-command
     * reply is pending; the caller gets the request-in-progress error and the state does not
     * change.
     */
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
     * Cancelling takes one of three paths depending on the context's condition checks;
     * actionCancel is issued in every path, but only the busy path leaves this state.
     */
    @Override
    public void cancel() throws Exception {
        // Busy case: pending event and pending cancel are cleared before the cancelled error is
        // reported and the cancel is sent, and control returns to DialogMode without waiting for
        // the reply.
        if (getContext().conditionIsStateBusy()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new DialogMode(getContext()));
        } else if (getContext().conditionHasPendingEvent()) {
            getContext().actionSetPendingCancel();
            getContext().actionCancel();
        } else {
            // Neither condition holds, so the cancel is only sent; the awaited response or a
            // timeout decides the next state.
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
     * A failed connect discards the pending event and cancel and moves to ErrorState; unlike the
     * timeout paths, no error action is called first.
     */
    @Override
    public void connectFailed() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new ErrorState(getContext()));
    }

    @Override
    public void counterRequest() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void connected() throws Exception {
        // ignore event
    }

    @Override
    public void dccRates() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void deactivate() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * The dead timer is armed in timeout() just before the cancel; if it expires here, the wait
     * ends with a timeout error, a disconnect and the Disconnected state.
     */
    @Override
    public void deadTimerTimeout() throws Exception {
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionErrorTimeout();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void deviceMaintenance() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void disconnect() throws Exception {
        // The error response for the waiting request goes out before actionDisconnect closes the
        // connection, so this order must be kept.
        getContext().actionSendErrorResponseDisconnect();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionDisconnect();
        getContext().setState(new Disconnected(getContext()));
    }

    @Override
    public void ejectCard() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void enterState() throws Exception {
        // Base entry logic runs first; the pending event and cancel are reset afterwards so that
        // cancel() and responseWrongState() start from cleared values in this state.
        super.enterState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        // Arms the long-request timeout for the awaited reply; timeout() below reacts by
        // cancelling and arming the dead timer.
        getContext().actionArmTimeoutLongRequest();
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

    /**
     * Connection loss must leave the machine in Disconnected even if one of the clean-up actions
     * throws.
     */
    @Override
    public void keepAliveTimeout() throws Exception {
        try {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnectConnectionLost();
            getContext().setState(new Disconnected(getContext()));
        } catch (Throwable e) {
            logger.log(Level.WARNING, "Exception", e);
            getContext().setState(new Disconnected(getContext()));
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

    /**
     * A status notification does not end the wait; it is processed and the transaction timeout is
     * rearmed, which is a different timer action from the long-request timeout armed on entry.
     */
    @Override
    public void notificationStatusChanged() throws Exception {
        getContext().actionProcessNotificationStatusChanged();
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

    /**
     * A busy reply is handled exactly like an error reply: recovery flag and pending flags are
     * cleared, the error is processed and DialogMode is entered.
     */
    @Override
    public void responseBusy() throws Exception {
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new DialogMode(getContext()));
    }

    @Override
    public void responseError() throws Exception {
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new DialogMode(getContext()));
    }

    /**
     * Success path: the recovery flag is cleared, the send-card-command response is processed,
     * then DialogMode is entered.
     */
    @Override
    public void responseRequest() throws Exception {
        getContext().actionClearRecoveringWrongState();
        getContext().actionProcessResponseSendCardCommand();
        getContext().setState(new DialogMode(getContext()));
    }

    /**
     * Branches are tested in order, and every branch but the last needs
     * conditionCanRestorePendingMessage. Example: not recovering, no pending event, message
     * restorable: the first two branches fail, and the third stores the send-card-command as
     * pending and enters RecoverWrongState. With the recovery flag already set and the message
     * restorable, the first branch ends with an error in DialogMode instead of retrying again.
     */
    @Override
    public void responseWrongState() throws Exception {
        if (getContext().conditionIsRecoveringWrongState()
                        && getContext().conditionCanRestorePendingMessage()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseError();
            getContext().setState(new DialogMode(getContext()));
        } else if (getContext().conditionHasPendingEvent()
                        && getContext().conditionCanRestorePendingMessage()) {
            // An event that is already pending is kept and not overwritten by the
            // send-card-command before recovery starts.
            getContext().setState(new RecoverWrongState(getContext()));
        } else if (getContext().conditionCanRestorePendingMessage()) {
            getContext().actionSetPendingSendCardCommand();
            getContext().setState(new RecoverWrongState(getContext()));
        } else {
            // Nothing can be restored: pending data is dropped and the wrong-state reply is
            // processed as an error.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().setState(new DialogMode(getContext()));
        }

    }

    @Override
    public void rollback() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * A second send-card-command while the first is still awaited is rejected like any other
     * request.
     */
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
     * The long-request timeout does not leave the state: the dead timer is armed before the cancel
     * is sent, so a missing reply ends in deadTimerTimeout() and an arriving reply still reaches
     * the response handlers.
     */
    @Override
    public void timeout() throws Exception {
        getContext().actionArmDeadTimer();
        getContext().actionCancel();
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
     * Factory for this state
     */
    public static class Factory implements SixmlStateFactories.Factory {

        /**
         * Each call returns a new instance bound to the given context; instances are not shared
         * between contexts.
         */
        @Override
        public AbstractState createState(AbstractContext ctx) {
            return new WaitSendCardCommand(ctx);
        }

    }
}
