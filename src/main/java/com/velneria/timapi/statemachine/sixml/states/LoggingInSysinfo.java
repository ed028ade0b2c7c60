/*
 * Waits for the system-information answer during login, with the busy timeout armed on entry.
 * While that answer is outstanding, most operation requests are refused with a request-in-progress
 * error and the state is left unchanged. A successful answer processes the system information,
 * reports login as completed and moves to LoggedIn. Error, wrong-state and timeout still complete
 * the login and then choose ActivatingInClosed, DialogMode, Open or LoggedIn. A busy answer either
 * retries through BusyRetryLoggingInSysinfo or gives up into LoggedIn. Connection loss, dead-timer
 * expiry and disconnect lead to Disconnected, and a failed connect leads to ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class LoggingInSysinfo extends DefaultState {
    static final String CLASS_NAME = LoggingInSysinfo.class.getName();

    public LoggingInSysinfo(AbstractContext context) {
        super(context);
    }

    @Override
    public void activate() throws Exception {
        // Requests that arrive while the system-information answer is outstanding are rejected
        // without a state change; each handler below that only calls this action follows the same
        // rule.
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

    @Override
    public void cancel() throws Exception {
        // Cancel has four cases, checked in order. If the terminal state is busy, the cancel is
        // reported as cancelled by the ECR, forwarded, and the machine falls back to LoggedIn. If
        // an event is pending, the cancel is only recorded and forwarded. If wakeup is supported
        // and the terminal is sleeping, the cancel is kept pending while WakeupLoggedIn runs.
        // Otherwise it is forwarded as is.
        if (getContext().conditionIsStateBusy()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            
            getContext().actionErrorCancelledByEcr();
    
            getContext().actionCancel();
    
            getContext().setState(new LoggedIn(getContext()));
        }
        else if (getContext().conditionHasPendingEvent()) {
            getContext().actionSetPendingCancel();
    
            getContext().actionCancel();
        }
        else if (getContext().conditionSupportedWakeup() &&
                getContext().conditionIsSleeping()) {
            getContext().actionSetPendingCancel();
    
            getContext().setState(new WakeupLoggedIn(getContext()));
        }
        else {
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

    @Override
    public void connected() throws Exception {
        // ignore
    }

    @Override
    public void connectFailed() throws Exception {
        // No error action is called on a failed connect; only the pending event and cancel are
        // dropped before entering ErrorState.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();

        getContext().setState(new ErrorState(getContext()));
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
    public void deadTimerTimeout() throws Exception {
        // When the dead timer expires, pending work is dropped, a timeout error is reported and
        // the connection is closed, so the machine ends in Disconnected.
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
        // The error response for the disconnect is sent first, while pending state still exists;
        // only then is pending work cleared and the connection closed.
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
        super.enterState();
        // The busy timeout is armed in addition to whatever the default entry does.
        getContext().actionArmTimeoutBusy();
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
        // The catch ensures the machine still reaches Disconnected if reporting the error or
        // dropping the connection throws.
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
        // A status notification does not end the wait; it is processed and the transaction timeout
        // is re-armed, which extends the time allowed for the answer.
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

    @Override
    public void responseBusy() throws Exception {
        // There are three outcomes. With no pending event and a restorable message, the message is
        // restored, system information is marked pending, and the request is retried in
        // BusyRetryLoggingInSysinfo. With a pending event but a restorable message, the retry
        // happens without re-marking. Otherwise the error is processed and login is still reported
        // complete, ending in LoggedIn.
        if (!getContext().conditionHasPendingEvent() && getContext().conditionCanRestorePendingMessage()) {
            getContext().actionRestorePendingMessage();
    
            getContext().actionSetPendingSystemInformation();
        
            getContext().setState(new BusyRetryLoggingInSysinfo(getContext()));
        }
        else if (getContext().conditionCanRestorePendingMessage()) {
    
            getContext().setState(new BusyRetryLoggingInSysinfo(getContext()));
        }
        else {
            getContext().actionClearRecoveringWrongState();
    
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();

            getContext().actionProcessResponseError();
    
            getContext().actionNotifyLoginCompleted();
        
            getContext().setState(new LoggedIn(getContext()));
        }
    }

    @Override
    public void responseError() throws Exception {
        // An error answer to system information does not fail the login. Login is reported
        // complete, and the branches choose the follow-up state in order: auto-activate with
        // nothing pending, then dialog mode, then open, then LoggedIn.
        try {
            if (getContext().conditionIsEnabledAutoActivate() && 
                !getContext().conditionHasPendingEvent()) {
                
                try {
                    // If the recovery clear, the notification or the activation throws, the inner
                    // catch moves to LoggingInFailedLogout and returns, which skips the state
                    // change to ActivatingInClosed.
                    getContext().actionClearRecoveringWrongState();
            
                    getContext().actionNotifyLoginCompleted();
                
                    getContext().actionActivate();
                }
                catch (Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
    
                    getContext().setState(new LoggingInFailedLogout(getContext()));
    
                    return;
                }
                
                // Reached only when the actions above completed; the state change comes after the
                // actions, so a failed activation never enters ActivatingInClosed.
                getContext().setState(new ActivatingInClosed(getContext()));
            }
            else if (getContext().conditionLoginNextDialogMode()) {
                try {
                    getContext().actionClearRecoveringWrongState();
    
                    getContext().actionNotifyLoginCompleted();
                }
                catch (Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
    
                    getContext().setState(new LoggingInFailedLogout(getContext()));
    
                    return;
                }
                
                getContext().setState(new DialogMode(getContext()));
            }
            else if (getContext().conditionLoginNextOpen()) {
                try {
                    getContext().actionClearRecoveringWrongState();
    
                    getContext().actionNotifyLoginCompleted();
                }
                catch (Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
    
                    getContext().setState(new LoggingInFailedLogout(getContext()));
    
                    return;
                }
                
                getContext().setState(new Open(getContext()));
            }
            else {
                // The fallback branch has no inner try, so a throw here reaches the outer catch
                // and still ends in LoggedIn rather than LoggingInFailedLogout.
                getContext().actionClearRecoveringWrongState();
    
                getContext().actionNotifyLoginCompleted();
                
                getContext().setState(new LoggedIn(getContext()));   
            }
        }
        catch (Throwable e) {
            // The outer catch covers throws from the condition checks and the fallback branch; the
            // login is then treated as done and the machine goes to LoggedIn.
            logger.log(Level.WARNING, "Exception", e);
    
            getContext().setState(new LoggedIn(getContext()));
        }
    }

    @Override
    public void responseRequest() throws Exception {
        // Any failure while processing the system information or notifying completion still ends
        // in LoggedIn, so a bad answer does not block a login that otherwise succeeded.
        try {
            getContext().actionClearRecoveringWrongState();
    
            getContext().actionProcessResponseSystemInformation();
    
            getContext().actionNotifyLoginCompleted();
        
            getContext().setState(new LoggedIn(getContext()));
        }
        catch (Throwable e) {
            logger.log(Level.WARNING, "Exception", e);
        
            getContext().setState(new LoggedIn(getContext()));
        }
    }

    @Override
    public void responseWrongState() throws Exception {
        try {
            // Uses the same branch order and failure handling as the error answer. Example: with
            // auto-activate enabled and no pending event, activation is sent and the machine
            // enters ActivatingInClosed; if activation throws, it enters LoggingInFailedLogout
            // instead.
            if (getContext().conditionIsEnabledAutoActivate() && !getContext().conditionHasPendingEvent()) {
                try {
                    getContext().actionClearRecoveringWrongState();
            
                    getContext().actionNotifyLoginCompleted();
                
                    getContext().actionActivate();
                }
                catch (Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
    
                    getContext().setState(new LoggingInFailedLogout(getContext()));
    
                    return;
                }
                
                getContext().setState(new ActivatingInClosed(getContext()));
            }
            else if (getContext().conditionLoginNextDialogMode()) {
                try {
                    getContext().actionClearRecoveringWrongState();
    
                    getContext().actionNotifyLoginCompleted();
                }
                catch (Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
    
                    getContext().setState(new LoggingInFailedLogout(getContext()));
    
                    return;
                }
                
                getContext().setState(new DialogMode(getContext()));
            }
            else if (getContext().conditionLoginNextOpen()) {
                try {
                    getContext().actionClearRecoveringWrongState();
    
                    getContext().actionNotifyLoginCompleted();
                }
                catch (Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
    
                    getContext().setState(new LoggingInFailedLogout(getContext()));
    
                    return;
                }
                
                getContext().setState(new Open(getContext()));
            }
            else {
                getContext().actionClearRecoveringWrongState();
    
                getContext().actionNotifyLoginCompleted();
                
                getContext().setState(new LoggedIn(getContext()));   
            }
        }
        catch (Throwable e) {
            logger.log(Level.WARNING, "Exception", e);
    
            getContext().setState(new LoggedIn(getContext()));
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

    @Override
    public void timeout() throws Exception {
        try {
            // A busy-timeout expiry completes the login in the same way as an error answer, so a
            // missing system-information answer never leaves login unfinished.
            if (getContext().conditionIsEnabledAutoActivate() && 
                !getContext().conditionHasPendingEvent()) {
                
                try {
                    getContext().actionClearRecoveringWrongState();
            
                    getContext().actionNotifyLoginCompleted();
                
                    getContext().actionActivate();
                }
                catch (Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
    
                    getContext().setState(new LoggingInFailedLogout(getContext()));
    
                    return;
                }
                
                getContext().setState(new ActivatingInClosed(getContext()));
            }
            else if (getContext().conditionLoginNextDialogMode()) {
                try {
                    getContext().actionClearRecoveringWrongState();
    
                    getContext().actionNotifyLoginCompleted();
                }
                catch (Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
    
                    getContext().setState(new LoggingInFailedLogout(getContext()));
    
                    return;
                }
                
                getContext().setState(new DialogMode(getContext()));
            }
            else if (getContext().conditionLoginNextOpen()) {
                try {
                    getContext().actionClearRecoveringWrongState();
    
                    getContext().actionNotifyLoginCompleted();
                }
                catch (Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
    
                    getContext().setState(new LoggingInFailedLogout(getContext()));
    
                    return;
                }
                
                getContext().setState(new Open(getContext()));
            }
            else {
                getContext().actionClearRecoveringWrongState();
    
                getContext().actionNotifyLoginCompleted();
                
                getContext().setState(new LoggedIn(getContext()));   
            }
        }
        catch (Throwable e) {
            logger.log(Level.WARNING, "Exception", e);
    
            getContext().setState(new LoggedIn(getContext()));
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
     * Lets the state factory registry build this state for a given context without naming the
     * class directly.
     */
    public static class Factory implements SixmlStateFactories.Factory {
        @Override
        public AbstractState createState(AbstractContext context) {
            return new LoggingInSysinfo(context);
        }
    }
}
