package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.ErrorMessages;
import com.velneria.timapi.TimException;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.sixml.Notification_Cancel;
import com.velneria.timapi.protocol.sixml.Notification_ChangeLanguage;
import com.velneria.timapi.protocol.sixml.Notification_HoldCommit;
import com.velneria.timapi.protocol.sixml.Request_Balance;
import com.velneria.timapi.protocol.sixml.Request_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.Request_ClientIdentification;
import com.velneria.timapi.protocol.sixml.Request_CloseDialogMode;
import com.velneria.timapi.protocol.sixml.Request_CloseMaintenanceWindow;
import com.velneria.timapi.protocol.sixml.Request_CloseReader;
import com.velneria.timapi.protocol.sixml.Request_Commit;
import com.velneria.timapi.protocol.sixml.Request_CounterRequest;
import com.velneria.timapi.protocol.sixml.Request_DccRates;
import com.velneria.timapi.protocol.sixml.Request_Deactivate;
import com.velneria.timapi.protocol.sixml.Request_DeviceMaintenance;
import com.velneria.timapi.protocol.sixml.Request_EjectCard;
import com.velneria.timapi.protocol.sixml.Request_FinishCheckout;
import com.velneria.timapi.protocol.sixml.Request_HardwareInformation;
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Request_Logout;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;
import java.util.HashMap;
import java.util.TimerTask;
import java.util.logging.Level;

/**
 * Action implementations called by the SIXML states. Most request actions take the prepared or a
 * new request, give it the next sequence number, remember it as the last request, send it and arm
 * the keep-alive timer.
 */
public class StateMachine extends AbstractContext {

    /** The class name. */
    public static final String CLASS_NAME = StateMachine.class.getCanonicalName();

    /** The backend. */
    private final BackendSixml backend;

    /** The pending request type. */
    private RequestType pendingRequest = null;

    /** True, if a cancel notification is pending. */
    private boolean hasPendingCancel = false;

    // REQUESTS

    /** The request change settings. */
    private Request_ChangeSettings requestChangeSettings = null;

    /** The request counter request. */
    private Request_CounterRequest requestCounterRequest = null;

    /** The login request. */
    private Request_Login requestLogin = null;

    // NOTIFICATIONS

    /** The notification cancellation. */
    private Notification_Cancel notificationCancel = null;

    // COMMON

    /** The init transaction request. */
    private Request_InitTransaction requestInitTransaction = null;

    /** The currently started commit message. */
    private Request_Commit requestCommit = null;

    /** The change language notification */
    private Notification_ChangeLanguage notificationChangeLanguage = null;

    /** The balance inquiry request */
    private Request_BalanceInquiry requestBalanceInquiry = null;

    /** Requests which will be repeated in case of a timeout. */
    private SixmlMessage repeatMessage = null;

    /** The task timeout. */
    private TimerTask taskTimeout = null;

    /** The time of the next run of the task timeout */
    private Long nextRunTaskTimeout = null;

    /** The timeout of the last sent request */
    private long lastRequestTimeout = 0;

    /** True, if the sleep mode is active. */
    private boolean sleepModeActive = false;

    /** True, if the API recovers from wrong state situation. */
    private boolean recoveringWrongState = false;

    /** Last state machine request message which was sent out. Needed to recover wrong state situations */
    private SixmlMessage recoverWrongStateLastRequest = null;

    /**
     * Internal counter to remember the number of busy rejects received for one request.
     */
    private int busyCounter = 0;

    /** The device maintenance request. */
    private Request_DeviceMaintenance requestDeviceMaintenance;

    /** Timer task handling a request timeout. */
    public class TaskTimeout extends TimerTask {

        /**
         * Instances are only created by actionArmTimeoutTransaction.
         */
        private TaskTimeout() {
        }

        /**
         * Runs on the shared backend timer thread. The task cancels itself first, so the timeout
         * counts as no longer pending while the event is handled.
         */
        @Override
        public void run() {
            // Cancel timer within timer event
            cancelTaskTimeout();

            try {
                // Handle event within synchronized block
                synchronized (StateMachine.this) {
                    // Locks on the state machine so that the timeout event never interleaves with
                    // other events handled under the same lock.
                    eventTimeout();
                }
            } catch (final Exception exception) {
                // Any failure while handling the timeout moves the machine to ErrorState instead
                // of being left unhandled on the timer thread.
                logger.log(Level.WARNING, "Exception while running TaskTimer", exception);
                setState(new ErrorState(StateMachine.this));
            }
        }
    }

    @Override
    public void actionArmTimeoutTransaction() throws Exception {
        // Cancels any previous timeout first, so at most one TaskTimeout from this method is armed
        // at a time.
        logger.entering(CLASS_NAME, "actionArmTimeoutTransaction");

        // Cancel an existing one
        actionCancelTimeout();

        // Schedule timeout task
        taskTimeout = new TaskTimeout();

        // 120000 ms is two minutes. This value, the schedule delay below and nextRunTaskTimeout
        // must stay equal.
        lastRequestTimeout = 120000L;

        Backend.sharedTimerSchedule(taskTimeout, 120000L);

        // Taken after scheduling, so it can be a few milliseconds later than the real run time.
        // For example, at now = 1000 it holds 121000.
        nextRunTaskTimeout = System.currentTimeMillis() + lastRequestTimeout;

        logger.exiting(CLASS_NAME, "actionArmTimeoutTransaction");
    }

    @Override
    public void actionArmTimeoutWakeupDisconnect() throws Exception {
        logger.entering(CLASS_NAME, "actionArmTimeoutWakeupDisconnect");
        armTimeoutWakeUpDisconnect();
        logger.exiting(CLASS_NAME, "actionArmTimeoutWakeupDisconnect");
    }

    @Override
    public void actionBalance() throws Exception {
        logger.entering(CLASS_NAME, "actionBalance");

        final Request_Balance request = new Request_Balance();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        // Each sent request replaces the remembered last request, so only the latest one is kept.
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionBalance");
    }

    @Override
    public void actionBalanceInquiry() throws Exception {
        logger.entering(CLASS_NAME, "actionBalanceInquiry");

        // Expects requestBalanceInquiry to be set beforehand; null fails when the sequence number
        // is set. The field is cleared before sending, so the same stored request is sent only
        // once by this action.
        final Request_BalanceInquiry message = requestBalanceInquiry;
        requestBalanceInquiry = null;
        message.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = message;
        backend.sendMessage(message);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionBalanceInquiry");
    }

    @Override
    public void actionBusycounterIncrement() throws Exception {
        logger.entering(CLASS_NAME, "actionBusycounterIncrement", busyCounter);

        // Counts busy rejects for the current request until actionBusycounterReset sets it back to
        // zero.
        busyCounter++;

        logger.exiting(CLASS_NAME, "actionBusycounterIncrement");
    }

    @Override
    public void actionBusycounterReset() throws Exception {
        logger.entering(CLASS_NAME, "actionBusycounterReset");

        busyCounter = 0;

        logger.exiting(CLASS_NAME, "actionBusycounterReset");
    }

    @Override
    public void actionCancel() throws Exception {
        logger.entering(CLASS_NAME, "actionCancel");

        // Clears the remembered request. The cancel notification itself is never remembered for
        // wrong-state recovery.
        recoverWrongStateLastRequest = null;

        Notification_Cancel notification = notificationCancel;
        notificationCancel = null;

        // With no prepared cancel notification, a default one is sent.
        if (notification == null) {
            notification = new Notification_Cancel();
        }

        // Notifications get no sequence number, unlike requests.
        backend.sendNotification(notification);

        logger.exiting(CLASS_NAME, "actionCancel");
    }

    @Override
    public void actionCancelTimeout() throws Exception {
        logger.entering(CLASS_NAME, "actionCancelTimeout");
        // Resets the last request timeout to zero and stops both the request timeout and the dead
        // timeout.
        lastRequestTimeout = 0;
        cancelTaskTimeout();
        cancelTaskDeadTimeout();
        logger.exiting(CLASS_NAME, "actionCancelTimeout");
    }

    @Override
    public void actionChangeLanguage() throws Exception {
        logger.entering(CLASS_NAME, "actionChangeLanguage");

        // Expects notificationChangeLanguage to be set beforehand. It is consumed here.
        final Notification_ChangeLanguage notification = notificationChangeLanguage;
        notificationChangeLanguage = null;

        backend.sendNotification(notification);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionChangeLanguage");
    }

    @Override
    public void actionChangeSettings() throws Exception {
        logger.entering(CLASS_NAME, "actionChangeSettings");

        // Expects requestChangeSettings to be set beforehand. It is consumed here, so a second
        // call without a new request fails.
        final Request_ChangeSettings request = requestChangeSettings;
        requestChangeSettings = null;
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionChangeSettings");
    }

    @Override
    public void actionClearPendingCancel() throws Exception {
        logger.entering(CLASS_NAME, "actionClearPendingCancel");
        hasPendingCancel = false;
        logger.exiting(CLASS_NAME, "actionClearPendingCancel");
    }

    @Override
    public void actionClearPendingEvent() throws Exception {
        logger.entering(CLASS_NAME, "actionClearPendingEvent");
        pendingRequest = null;
        logger.exiting(CLASS_NAME, "actionClearPendingEvent");
    }

    @Override
    public void actionClearRecoveringWrongState() throws Exception {
        recoveringWrongState = false;
    }

    @Override
    public void actionClearSleepState() throws Exception {
        logger.entering(CLASS_NAME, "actionClearSleepState");

        // Terminal no longer in sleep mode
        sleepModeActive = false;
        // Leaving sleep mode also stops the wake-up disconnect timer.
        cancelTaskWakeUpDisconnect();

        logger.exiting(CLASS_NAME, "actionClearSleepState");
    }

    @Override
    public void actionClientIdentification() throws Exception {
        logger.entering(CLASS_NAME, "actionClientIdentification");

        final Request_ClientIdentification message = new Request_ClientIdentification();
        message.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = message;
        backend.sendMessage(message);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionClientIdentification");
    }

    @Override
    public void actionCloseDialogMode() throws Exception {
        logger.entering(CLASS_NAME, "actionCloseDialogMode");

        Request_CloseDialogMode message = new Request_CloseDialogMode();
        message.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = message;
        backend.sendMessage(message);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionCloseDialogMode");
    }

    @Override
    public void actionCloseMaintenanceWindow() throws Exception {
        logger.entering(CLASS_NAME, "actionCloseMaintenanceWindow");

        Request_CloseMaintenanceWindow message = new Request_CloseMaintenanceWindow();
        message.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = message;
        backend.sendMessage(message);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionCloseMaintenanceWindow");
    }

    @Override
    public void actionCloseReader() throws Exception {
        logger.entering(CLASS_NAME, "actionCloseReader");

        Request_CloseReader message = new Request_CloseReader();
        message.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = message;
        backend.sendMessage(message);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionCloseReader");
    }

    @Override
    public void actionCommit() throws Exception {
        logger.entering(CLASS_NAME, "actionCommit");

        Request_Commit request = requestCommit;
        requestCommit = null;

        // With no prepared commit, a default Request_Commit is sent.
        if (request == null) {
            request = new Request_Commit();
        }
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);

        armKeepAliveTimer();

        // Repeat request, if request repetition is enabled
        if (null != getBackend().getFeatures()
                && getBackend().getFeatures().getSixml().getRequestRepetition()
                && getBackend().getTerminal().getSettings().getRequestRepetition() > 0) {
            // The same instance is kept, including the sequence number it was just given.
            repeatMessage = request;
        }

        logger.exiting(CLASS_NAME, "actionCommit");
    }

    @Override
    public void actionConnect() throws Exception {
        logger.entering(CLASS_NAME, "actionConnect");
        backend.commConnect();
        logger.exiting(CLASS_NAME, "actionConnect");
    }

    @Override
    public void actionCounterRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionCounterRequest");

        // Expects requestCounterRequest to be set beforehand. It is consumed here.
        final Request_CounterRequest message = requestCounterRequest;
        requestCounterRequest = null;
        message.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = message;
        backend.sendMessage(message);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionCounterRequest");
    }

    @Override
    public void actionDccRates() throws Exception {
        logger.entering(CLASS_NAME, "actionDccRates");

        final Request_DccRates message = new Request_DccRates();
        message.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = message;
        backend.sendMessage(message);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionDccRates");
    }

    @Override
    public void actionDeactivate() throws Exception {
        logger.entering(CLASS_NAME, "actionDeactivate");

        final Request_Deactivate message = new Request_Deactivate();
        message.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = message;
        backend.sendMessage(message);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionDeactivate");
    }

    @Override
    public void actionDeviceMaintenance() throws Exception {
        logger.entering(CLASS_NAME, "actionDeviceMaintenance");

        // Expects requestDeviceMaintenance to be set beforehand. It is consumed here.
        final Request_DeviceMaintenance request = requestDeviceMaintenance;
        requestDeviceMaintenance = null;
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionDeviceMaintenance");
    }

    @Override
    public void actionDisconnect() throws Exception {
        logger.entering(CLASS_NAME, "actionDisconnect");

        // Enter offline mode means disconnected
        sharedActionDisconnect();
        // A null error marks a regular disconnect.
        backend.notifyDisconnected(null);

        logger.exiting(CLASS_NAME, "actionDisconnect");
    }

    @Override
    public void actionDisconnectConnectionLost() throws Exception {
        logger.entering(CLASS_NAME, "actionDisconnectConnectionLost");

        // Enter offline mode means disconnected
        sharedActionDisconnect();
        // Passes an error to mark that the connection was lost rather than closed on request.
        backend.notifyDisconnected(new TimException(ResultCode.API_CONNECTION_LOST_TERMINAL));

        logger.exiting(CLASS_NAME, "actionDisconnectConnectionLost");
    }

    @Override
    public void actionEjectCard() throws Exception {
        logger.entering(CLASS_NAME, "actionEjectCard");

        final Request_EjectCard message = new Request_EjectCard();
        message.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = message;
        backend.sendMessage(message);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionEjectCard");
    }

    @Override
    public void actionErrorBusy() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorBusy");

        // Fails the running request with a maintenance busy result.
        backend.failRunningRequest(new TimException(ResultCode.BUSY_MAINTENANCE));

        logger.exiting(CLASS_NAME, "actionErrorBusy");
    }

    @Override
    public void actionErrorCancelledByEcr() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorCancelledByEcr");

        backend.failRunningRequest(new TimException(ResultCode.API_CANCEL_ECR));

        logger.exiting(CLASS_NAME, "actionErrorCancelledByEcr");
    }

    @Override
    public void actionErrorConnectionLost() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorConnectionLost");

        backend.failRunningRequest(new TimException(ResultCode.API_CONNECTION_LOST_TERMINAL));

        logger.exiting(CLASS_NAME, "actionErrorConnectionLost");
    }

    @Override
    public void actionErrorDisabledFeature() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorDisabledFeature");

        // Throws to the caller of the event instead of failing the running request. The exit is
        // never logged.
        throw new TimException(ResultCode.API_DISABLED_FEATURE);
    }

    @Override
    public void actionErrorGeneralError() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorGeneralError");

        backend.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));

        logger.exiting(CLASS_NAME, "actionErrorGeneralError");
    }

    @Override
    public void actionErrorInvalidResponse() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorInvalidResponse");

        backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));

        logger.exiting(CLASS_NAME, "actionErrorInvalidResponse");
    }

    @Override
    public void actionErrorNotificationCommitTimeout() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorNotificationCommitTimeout");

        // Reported as an error notification rather than as a failure of the running request, with
        // an empty map for the extra fields.
        backend.notifyErrorNotification(new TimException(ResultCode.TRX_COMMIT_TIMEOUT, ErrorMessages.getErrorMessage(ResultCode.TRX_COMMIT_TIMEOUT, getTerminal()), null, null, new HashMap<>(), null, null));

        logger.exiting(CLASS_NAME, "actionErrorNotificationCommitTimeout");
    }

    @Override
    public void actionErrorRequestInProgress() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorRequestInProgress");

        // Throws to the caller instead of failing the running request.
        throw new TimException(ResultCode.REQUEST_PENDING);
    }

    @Override
    public void actionErrorTimeout() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorTimeout");
        // A request timeout is reported to the running request as a communication failure.
        backend.failRunningRequest(new TimException(ResultCode.TIM_COMMUNICATION_FAILURE));
        logger.exiting(CLASS_NAME, "actionErrorTimeout");
    }

    @Override
    public void actionErrorWrongState() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorWrongState");

        // Throws to the caller instead of failing the running request.
        throw new TimException(ResultCode.SIXML_WRONG_STATE);
    }

    @Override
    public void actionFinishCheckout() throws Exception {
        logger.entering(CLASS_NAME, "actionFinishCheckout");

        Request_FinishCheckout message = new Request_FinishCheckout();
        message.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = message;
        backend.sendMessage(message);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionFinishCheckout");
    }

    @Override
    public void actionHardwareInformation() throws Exception {
        logger.entering(CLASS_NAME, "actionHardwareInformation");

        Request_HardwareInformation message = new Request_HardwareInformation();
        message.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = message;
        backend.sendMessage(message);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionHardwareInformation");
    }

    @Override
    public void actionHoldCommit() throws Exception {
        logger.entering(CLASS_NAME, "actionHoldCommit");

        // Sent without a sequence number and not remembered for wrong-state recovery.
        final Notification_HoldCommit notification = new Notification_HoldCommit();
        backend.sendNotification(notification);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionHoldCommit");
    }

    @Override
    public void actionInitTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionInitTransaction");

        // Expects requestInitTransaction to be set beforehand. It is consumed here.
        final Request_InitTransaction request = requestInitTransaction;
        requestInitTransaction = null;
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionInitTransaction");
    }

    @Override
    public void actionInitTransactionWithDialog() throws Exception {
        logger.entering(CLASS_NAME, "actionInitTransactionWithDialog");

        // Same steps as actionInitTransaction, on the same stored request.
        final Request_InitTransaction request = requestInitTransaction;
        requestInitTransaction = null;
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionInitTransactionWithDialog");
    }

    @Override
    public void actionLogin() throws Exception {
        logger.entering(CLASS_NAME, "actionLogin");

        if (null == this.requestLogin) {
            // When no login request was prepared, the last request sent out is reused, which is
            // how a login is repeated while recovering from a wrong state. The cast throws
            // ClassCastException if that request was not a Request_Login, and a null here fails
            // when the sequence number is set below.
            this.requestLogin = (Request_Login) recoverWrongStateLastRequest;
        }

        final Request_Login request = requestLogin;
        requestLogin = null;
        // A resent login gets a fresh sequence number; it never keeps the number of the earlier
        // attempt.
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionLogin");
    }

    @Override
    public void actionLogout() throws Exception {
        logger.entering(CLASS_NAME, "actionLogout");

        Request_Logout message = new Request_Logout();
        message.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = message;
        backend.sendMessage(message);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionLogout");
    }

}
