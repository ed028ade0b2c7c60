/*
 * Waits for the ECR to commit or roll back a completed transaction. On entry the running timeout
 * is cancelled and the auto-commit settings choose between three cases: send the commit and move
 * to WaitCommit, go straight to CommandFinishedInOpen, or arm the request timeout and wait. An
 * explicit commit is either simulated or sent, rollback moves to WaitRollback, and holdCommit is
 * only honoured when the unattended guide is present. Status notifications move to
 * WaitForCommitStatusNotification, and a commit-timeout notification error ends the command. Most
 * other requests are refused, while timeouts, disconnects and failed connects leave through
 * Disconnected or ErrorState.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Level;

public class WaitForCommit extends DefaultState {

    /**
     * Fully qualified class name stored as a plain string literal, so it does not follow the class
     * if it is renamed or moved.
     */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.WaitForCommit";

    /**
     * Constructor
     *
     * Initializes a new instance of the {@link WaitForCommit} class.
     *
     * @param context The context to use
     */
    public WaitForCommit(AbstractContext context) {
        super(context);
    }

    @Override
    public void activate() throws Exception {
        // While the commit decision is pending, new commands are refused. The other refusing
        // handlers below work the same way.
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
        // When the context reports a busy state, the command ends at once with the
        // cancelled-by-ECR error and the machine moves to CommandFinishedInOpen. Otherwise only a
        // cancel is sent, it is recorded as pending if an event is pending, and this state stays
        // active.
        if (getContext().conditionIsStateBusy()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorCancelledByEcr();
            getContext().actionCancel();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else {
            if (getContext().conditionHasPendingEvent()) {
                getContext().actionSetPendingCancel();
                getContext().actionCancel();
            } else {
                getContext().actionCancel();
            }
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
        // When auto commit is a mandatory feature, no commit message is sent: completion is
        // simulated and the command finishes. In every other case the commit is sent and its
        // result is awaited in WaitCommit.
        if (getContext().conditionMandatoryFeatureAutoCommit()) {
            getContext().actionSimulateCommitCompleted();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        } else {
            getContext().actionCommit();
            getContext().setState(new WaitCommit(getContext()));
        }
    }

    @Override
    public void connect() throws Exception {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void connectFailed() throws Exception {
        // The pending flags are cleared so that ErrorState starts without an event or cancel taken
        // over from this state.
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
        // This runs after timeout() armed the dead timer and the terminal still did not answer.
        // The timeout error is reported before the disconnect.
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
        // The error response is sent while the connection is still open. The flags are cleared and
        // the connection is closed afterwards.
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

        // The timer left by the previous state is cancelled first, so it cannot fire into this
        // state. Only the auto-commit-off path arms a new timer.
        getContext().actionCancelTimeout();

        // Auto Commit ON
        if (getContext().conditionIsEnabledAutoCommit() && !getContext().conditionMandatoryFeatureAutoCommit()) {
            // Auto commit is enabled but not mandatory, so the commit is sent right away and the
            // state changes before the ECR gets a chance to decide.
            getContext().actionCommit();
            getContext().setState(new WaitCommit(getContext()));

            // Mandatory Auto Commit ON
        } else if (getContext().conditionIsEnabledAutoCommit()) {
            // This branch is only reached when the first test failed while auto commit is enabled,
            // which means auto commit is mandatory. The command finishes without sending a commit.
            getContext().setState(new CommandFinishedInOpen(getContext()));

            // Auto Commit OFF
        } else {
            // Reached whenever auto commit is not enabled, even if it is mandatory. Example:
            // enabled false and mandatory true lands here, and a later commit() then takes its
            // simulated path. No state change happens; the ECR's commit or rollback, or timeout(),
            // moves things on.
            getContext().actionArmTimeoutRequest();
        }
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
    public void holdCommit() throws Exception {
        // Holding is only allowed with the unattended guide. Without it, the pending flags are
        // cleared and the disabled-feature error is reported. Neither path changes the state, so
        // commit or rollback can still follow.
        if (getContext().conditionHasGuideUnattended()) {
            getContext().actionHoldCommit();
        } else {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorDisabledFeature();
        }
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
        // Any Throwable from the cleanup steps is caught and logged at WARNING level, and the
        // switch to Disconnected is repeated so the state still changes when an action fails.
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

    @Override
    public void notificationError() throws Exception {
        // Only a notification error that the context classifies as a commit timeout is acted on:
        // it is processed, all flags are cleared and the command finishes. Any other notification
        // error is ignored and the state stays.
        if (getContext().conditionIsNotificationErrorCommitTimeout()) {
            getContext().actionProcessNotificationError();
            getContext().actionClearRecoveringWrongState();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().setState(new CommandFinishedInOpen(getContext()));
        }
    }

    @Override
    public void notificationStatusChanged() throws Exception {
        // Unlike in WaitFinishCheckout, a status change here switches to
        // WaitForCommitStatusNotification instead of only re-arming a timer.
        getContext().actionProcessNotificationStatusChanged();
        getContext().setState(new WaitForCommitStatusNotification(getContext()));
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
    public void rollback() throws Exception {
        // Unlike commit, rollback does not check the auto-commit settings. It always sends the
        // rollback and waits for its result in WaitRollback.
        getContext().actionRollback();
        getContext().setState(new WaitRollback(getContext()));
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
        // The dead timer is armed before the cancel, so a terminal that never answers the cancel
        // still reaches deadTimerTimeout. This state is kept in the meantime.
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
     * A connected event needs no handling while the commit decision is pending.
     */
    @Override
    public void connected() throws Exception {
        // n/a
    }

    /**
     * Returns a new WaitForCommit for the given context on every call.
     */
    public static class Factory implements SixmlStateFactories.Factory {

        @Override
        public AbstractState createState(AbstractContext context) {
            return new WaitForCommit(context);
        }
    }
}
