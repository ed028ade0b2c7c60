/*
 * Drives the state machine while a login request is outstanding. Each handler works on the shared
 * AbstractContext through its condition and action calls and, where the login ends, installs a
 * fresh state object with setState. A successful login response goes through ordered condition
 * checks to DialogMode, Open, LoggingInBrands, LoggingInSysinfo or LoggedIn. Error replies,
 * wrong-state replies, timeouts and cancels lead to LoggingInFailed, a failed connect leads to
 * ErrorState, and a disconnect or dead-timer expiry leads to Disconnected. Most new caller
 * requests are refused with a request-in-progress error, and the state stays as it is.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * Every transition out of this state builds a new state object around the same context. The fields
 * shown here keep no login progress; all of it is read and written through getContext().
 */
public class LoggingIn extends DefaultState {
    /** Fully qualified class name of this class. */
    static final String CLASS_NAME = LoggingIn.class.getName();

    /**
     * Creates a new instance.
     *
     * @param context the {@link AbstractContext}
     */
    public LoggingIn( final AbstractContext context ) {
        // The context is handed to DefaultState, and every handler below reaches it only through
        // getContext().
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void activate() throws Exception {
        // A second request while the login is pending is refused with a request-in-progress error,
        // and the state does not change. Each handler below that makes only this one call follows
        // the same rule.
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
     * {@inheritDoc}
     */
    @Override
    public void cancel() throws Exception {
        // The cancel is forwarded first. Then the recovering-wrong-state, pending-event and
        // pending-cancel flags are cleared, and the caller gets a cancelled-by-ECR error before
        // LoggingInFailed is installed.
        getContext().actionCancel();
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionErrorCancelledByEcr();
        getContext().setState(new LoggingInFailed(getContext()));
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
     * {@inheritDoc}
     */
    @Override
    public void connected() throws Exception {
        // Ignore
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectFailed() throws Exception {
        // A failed connect clears the pending-event and pending-cancel flags and moves to
        // ErrorState. This handler raises no error of its own to the caller.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new ErrorState(getContext()));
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
     * {@inheritDoc}
     */
    @Override
    public void deadTimerTimeout() throws Exception {
        // The timeout error is raised and the connection closed while this state is still current.
        // Only after that is Disconnected installed.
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
        // The error response is sent before the pending flags are cleared and the connection is
        // closed. Disconnected is installed last.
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
        // The inherited entry steps run before anything is armed here.
        super.enterState();
        // The pending-cancel flag is cleared only when a login is pending. The busy timeout is
        // armed on every entry, whichever way this test goes.
        if( getContext().conditionHasPendingLogin() ) {
            getContext().actionClearPendingCancel();
            getContext().actionArmTimeoutBusy();
        }
        getContext().actionArmTimeoutBusy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finishCheckout() throws Exception {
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
    public void initTransaction() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initTransactionWithDialog() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void keepAliveTimeout() throws Exception {
        // Ignore
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void keepAliveTimer() throws Exception {
        // Ignore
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
    public void loyaltyData() throws Exception {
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
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notificationKeepAlive() throws Exception {
        // Ignore
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notificationStatusChanged() throws Exception {
        // The status notification is processed and the transaction timeout rearmed. The state
        // stays LoggingIn, so the login keeps waiting for its reply.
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
    public void reconfig() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void responseBusy() throws Exception {
        // A busy reply does not end the login: the busy timeout is rearmed and a busy terminal
        // status is simulated, with no state change. trxStateBusyToIdle below is the handler that
        // sends the login again.
        getContext().actionArmTimeoutBusy();
        getContext().actionSimulateTerminalstatusBusy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void responseError() throws Exception {

        // The flags are cleared before the error response is processed, and then the login is
        // given up by moving to LoggingInFailed.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();

        getContext().setState(new LoggingInFailed(getContext()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void responseRequest() throws Exception {

        // The outer try covers the condition checks, the final fallback and every setState call.
        // Any Throwable escaping those is logged and leads to LoggingInFailed.
        try {
            // The branches are tested in order and the first match wins. For example, with both
            // conditionLoginNextOpen and conditionIsEnabledFetchBrands true, the login goes to
            // Open and no brand fetch is started.
            if( getContext().conditionLoginNextDialogMode() ) {
                // Each branch's own try wraps only its actions. A failure there leads to
                // LoggingInFailedLogout rather than LoggingInFailed, and the return stops the
                // outer fallback from running as well.
                try {
                    getContext().actionClearRecoveringWrongState();
                    getContext().actionProcessResponseLogin();
                    getContext().actionNotifyLoginCompleted();
                } catch(Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
                    getContext().setState(new LoggingInFailedLogout(getContext()));
                    return;
                }
                // This setState sits outside the inner try, so an exception here reaches the outer
                // catch and LoggingInFailed.
                getContext().setState(new DialogMode(getContext()));
                return;
            }

            if( getContext().conditionLoginNextOpen() ) {
                try {
                    getContext().actionClearRecoveringWrongState();
                    getContext().actionProcessResponseLogin();
                    getContext().actionNotifyLoginCompleted();
                } catch(Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
                    getContext().setState(new LoggingInFailedLogout(getContext()));
                    return;
                }
                getContext().setState(new Open(getContext()));
                return;
            }

            // For the brand fetch, the login response is processed and an application-information
            // request is sent in place of the login-completed notification. LoggingInBrands sends
            // that notification later.
            if( getContext().conditionIsEnabledFetchBrands() && 
                    !getContext().conditionIsApplicationInformationNotSupported() ) {
                try {
                    getContext().actionClearRecoveringWrongState();
                    getContext().actionProcessResponseLogin();
                    getContext().actionApplicationInformation();
                } catch(Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
                    getContext().setState(new LoggingInFailedLogout(getContext()));
                    return;
                }
                getContext().setState(new LoggingInBrands(getContext()));
                return;
            }

            // This branch is reached only when none above matched, for example when fetch brands
            // is disabled or application information is marked unsupported. A system-information
            // request is sent and LoggingInSysinfo takes over.
            if( getContext().conditionIsEnabledAutoSysinfo() && 
                    !getContext().conditionIsSystemInformationNotSupported() ) {
                try {
                    getContext().actionClearRecoveringWrongState();
                    getContext().actionProcessResponseLogin();
                    getContext().actionSystemInformation();
                } catch(Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
                    getContext().setState(new LoggingInFailedLogout(getContext()));
                    return;
                }
                getContext().setState(new LoggingInSysinfo(getContext()));
                return;
            }

            // With no follow-up step enabled, the login completes here and LoggedIn is installed.
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseLogin();
            getContext().actionNotifyLoginCompleted();
            getContext().setState(new LoggedIn(getContext()));

        } catch(Throwable e) {
            // The exception is logged at WARNING before the failed state is installed.
            logger.log(Level.WARNING, "Exception", e);
            getContext().setState(new LoggingInFailed(getContext()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void responseWrongState() throws Exception {
        // A wrong-state reply is processed as an error response and ends in LoggingInFailed.
        // Unlike responseError, it leaves the recovering-wrong-state flag untouched.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new LoggingInFailed(getContext()));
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
    public void startCheckout() throws Exception {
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
     * {@inheritDoc}
     */
    @Override
    public void timeout() throws Exception {

        // If the terminal is in the busy state, the caller gets a busy error; otherwise it gets a
        // timeout error. Both paths clear the same three flags and end in LoggingInFailed.
        if( getContext().conditionIsStateBusy() ) {
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorBusy();
            getContext().setState(new LoggingInFailed(getContext()));
            return;
        }

        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionErrorTimeout();

        getContext().setState(new LoggingInFailed(getContext()));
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
     * {@inheritDoc}
     */
    @Override
    public void trxStateBusyToIdle() throws Exception {
        // The login is sent again and the busy timeout rearmed, which pairs with the busy handling
        // in responseBusy.
        getContext().actionLogin();
        getContext().actionArmTimeoutBusy();
    }

    /**
     * The state factory for class {@link LoggingIn}.
     *
     */
    public static class Factory implements SixmlStateFactories.Factory {

        /**
         * {@inheritDoc}
         */
        @Override
        public AbstractState createState(final AbstractContext context) {
            // Each call returns a new LoggingIn bound to the given context; nothing is cached.
            return new LoggingIn(context);
        }
    }
}
