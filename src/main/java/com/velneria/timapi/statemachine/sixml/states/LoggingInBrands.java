/*
 * Drives the state machine while the application-information request started by LoggingIn after a
 * successful login is outstanding. On entry the busy timeout is armed. A normal reply is processed
 * as application information, and then the login either continues with a system-information
 * request in LoggingInSysinfo or completes in LoggedIn. Error replies, wrong-state replies and
 * timeouts still move on to system information when auto sysinfo is enabled and supported, and
 * otherwise end in LoggingInFailedLogout. A busy reply can retry through BusyRetryLoggingInAppinfo
 * or give up into LoggedIn. Most new caller requests are refused with a request-in-progress error,
 * and the state stays as it is.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

/**
 * Each transition builds a new state object around the same context. The progress of the brand
 * fetch is kept only through getContext().
 */
public class LoggingInBrands extends DefaultState {
    /** Fully qualified class name of this class. */
    static final String CLASS_NAME = LoggingInBrands.class.getName();

    /**
     * Creates a new instance.
     *
     * @param context the {@link AbstractContext}
     */
    public LoggingInBrands( final AbstractContext context ) {
        // The context is handed to DefaultState, and the handlers reach it through getContext().
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void activate() throws Exception {
        // A new request is refused with a request-in-progress error and the state is kept. Each
        // handler below that makes only this one call follows the same rule.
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
        // The four cases are exclusive and tested in order. If the terminal is busy, the flags are
        // cleared, a cancelled-by-ECR error is raised and the cancel is sent. The state then
        // becomes LoggedIn rather than a failed state.
        if( getContext().conditionIsStateBusy() ) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new LoggedIn(getContext()));
        } else if( getContext().conditionHasPendingEvent() ) {
            // With a pending event, the cancel is recorded as pending and forwarded, and the state
            // stays LoggingInBrands.
            getContext().actionSetPendingCancel();
            getContext().actionCancel();
        } else if( getContext().conditionSupportedWakeup() && 
                getContext().conditionIsSleeping() ) {
            // If wakeup is supported and the terminal is sleeping, the cancel is only recorded as
            // pending and none is sent here. WakeupLoggedIn takes over instead.
            getContext().actionSetPendingCancel();
            getContext().setState(new WakeupLoggedIn(getContext()));
        } else {
            // In every other case the cancel is forwarded and nothing else changes.
            getContext().actionCancel();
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
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        // The timeout error is raised and the connection closed while this state is still current,
        // and then Disconnected is installed.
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
        // The error response goes out before the flags are cleared and the connection is closed.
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
        // The inherited entry steps run first, then the busy timeout is armed on every entry.
        super.enterState();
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
        // Unlike LoggingIn, which ignores this event, a keep-alive timeout here ends the
        // connection. The flags are cleared, a connection-lost error is raised, and the connection
        // is closed as lost.
        try {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorConnectionLost();
            getContext().actionDisconnectConnectionLost();
            getContext().setState(new Disconnected(getContext()));
        } catch(Throwable e) {
            // Whichever step above throws, the exception is logged at WARNING and the state still
            // ends as Disconnected.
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
    public void notificationStatusChanged() throws Exception {
        // The status notification is processed and the transaction timeout rearmed, with no change
        // of state.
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
        // A busy reply falls into one of three cases, tested in order. Example: with no pending
        // event and a restorable message, the message is restored, application information is
        // marked pending and BusyRetryLoggingInAppinfo retries it.
        if( !getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage() ) {
            getContext().actionRestorePendingMessage();
            getContext().actionSetPendingApplicationInformation();
            getContext().setState(new BusyRetryLoggingInAppinfo(getContext()));
        } else if( getContext().conditionCanRestorePendingMessage() ) {
            // With a pending event but a restorable message, the retry state is entered without
            // restoring the message or marking anything pending.
            getContext().setState(new BusyRetryLoggingInAppinfo(getContext()));
        } else {
            // When nothing can be restored, the busy reply is processed as an error, yet the login
            // is still reported complete and LoggedIn is installed.
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseError();
            getContext().actionNotifyLoginCompleted();
            getContext().setState(new LoggedIn(getContext()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void responseError() throws Exception {
        // When auto sysinfo is enabled and system information is supported, the error response is
        // not processed and the login moves on to the system-information request. A failure while
        // starting it ends in LoggingInFailedLogout.
        if( getContext().conditionIsEnabledAutoSysinfo() && 
                !getContext().conditionIsSystemInformationNotSupported() ) {
            try {
                getContext().actionClearRecoveringWrongState();
                getContext().actionSystemInformation();
            } catch(Throwable e) {
                logger.log(Level.WARNING, "Exception", e);
                getContext().setState(new LoggingInFailedLogout(getContext()));
                return;
            }
            getContext().setState(new LoggingInSysinfo(getContext()));
            return;
        }
        // Otherwise the flags are cleared and the error response processed before
        // LoggingInFailedLogout is installed.
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();

        getContext().setState(new LoggingInFailedLogout(getContext()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void responseRequest() throws Exception {
        // Both the inner and the outer catch end in LoggingInFailedLogout here, whereas the outer
        // catch in LoggingIn ends in LoggingInFailed.
        try {
            if( getContext().conditionIsEnabledAutoSysinfo() && 
                    !getContext().conditionIsSystemInformationNotSupported() ) {
                try {
                    getContext().actionClearRecoveringWrongState();
                    // The reply is processed as application information before the
                    // system-information request is sent.
                    getContext().actionProcessResponseApplicationInformation();
                    getContext().actionSystemInformation();
                } catch(Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
                    getContext().setState(new LoggingInFailedLogout(getContext()));
                    return;
                }
                getContext().setState(new LoggingInSysinfo(getContext()));
                return;
            }
            // With the system-information step not applicable, the application information is
            // processed, the login reported complete, and LoggedIn installed.
            getContext().actionClearRecoveringWrongState();
            getContext().actionProcessResponseApplicationInformation();
            getContext().actionNotifyLoginCompleted();
            getContext().setState(new LoggedIn(getContext()));
        } catch(Throwable e) {
            logger.log(Level.WARNING, "Exception", e);
            getContext().setState(new LoggingInFailedLogout(getContext()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void responseWrongState() throws Exception {
        // A wrong-state reply follows the same two paths as responseError: it goes to the
        // system-information step if that applies, and otherwise to LoggingInFailedLogout.
        if( getContext().conditionIsEnabledAutoSysinfo() && 
                !getContext().conditionIsSystemInformationNotSupported() ) {
            try {
                getContext().actionClearRecoveringWrongState();
                getContext().actionSystemInformation();
            } catch(Throwable e) {
                logger.log(Level.WARNING, "Exception", e);
                getContext().setState(new LoggingInFailedLogout(getContext()));
                return;
            }
            getContext().setState(new LoggingInSysinfo(getContext()));
            return;
        }
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();

        getContext().setState(new LoggingInFailedLogout(getContext()));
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
        // Example: auto sysinfo enabled but system information marked unsupported makes the second
        // operand false. The flags are then cleared, the error response processed, and
        // LoggingInFailedLogout installed.
        if( getContext().conditionIsEnabledAutoSysinfo() && 
                !getContext().conditionIsSystemInformationNotSupported() ) {
            try {
                getContext().actionClearRecoveringWrongState();
                getContext().actionSystemInformation();
            } catch(Throwable e) {
                logger.log(Level.WARNING, "Exception", e);
                getContext().setState(new LoggingInFailedLogout(getContext()));
                return;
            }
            getContext().setState(new LoggingInSysinfo(getContext()));
            return;
        }
        getContext().actionClearRecoveringWrongState();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        
        getContext().setState(new LoggingInFailedLogout(getContext()));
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
     * The state factory for class {@link LoggingInBrands}.
     *
     */
    public static class Factory implements SixmlStateFactories.Factory {

        /**
         * {@inheritDoc}
         */
        @Override
        public AbstractState createState(final AbstractContext context) {
            // Each call returns a new LoggingInBrands bound to the given context; nothing is
            // cached.
            return new LoggingInBrands(context);
        }
    } // class Factory
}
