package com.velneria.timapi.statemachine.sixml;

import com.google.crypto.tink.shaded.protobuf.g0_2;
import com.velneria.timapi.FeaturesSixml;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ManagementStatus;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.TransactionStatus;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.FunctionGroup;
import com.velneria.timapi.protocol.sixml.Notification;
import com.velneria.timapi.protocol.sixml.Notification_Error;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;
import java.util.TimerTask;
import java.util.logging.Level;

/**
 * Supplies the conditions used by the AbstractContext transitions, and owns the timeout,
 * keep-alive and wake-up timers of one SIXml backend.
 */
public class StateMachine extends AbstractContext {

    public static final String CLASS_NAME = StateMachine.class.getCanonicalName();
    /**
     * Type of the request waiting to be sent. It is null when none is waiting.
     */
    private RequestType pendingRequest = null;
    private boolean hasPendingCancel = false;
    /**
     * Non-null means the last request can be sent again.
     */
    private SixmlMessage repeatMessage = null;
    private XmlNode lastReceivedMessage = null;
    /**
     * Null disables run-away protection.
     */
    private Long runAwayTime = null;
    private TimerTask taskTimeout = null;
    private TimerTask taskKeepAliveDisconnect = null;
    private TimerTask taskKeepAliveCheck = null;
    private TimerTask taskWakeUpDisconnect = null;
    private TimerTask taskDeadTimeout = null;
    /**
     * Due times of the matching timer tasks, in epoch milliseconds. Each is null while its task is
     * not armed.
     */
    private Long nextRunTaskTimeout = null;
    private Long nextRunTaskKeepAliveDisconnect = null;
    private Long nextRunTaskKeepAliveCheck = null;
    private Long nextRunTaskWakeUpDisconnect = null;
    private boolean sleepModeActive = false;
    private boolean trxStateChangedBusyToIdle = false;
    private boolean recoveringWrongState = false;
    /**
     * Non-null means a request saved during wrong-state recovery can be restored.
     */
    private SixmlMessage recoverWrongStateLastRequest = null;
    private int busyCounter = 0;
    private final BackendSixml backend;
    private int maxBusyRetries;

    /**
     * Periodic keep-alive check, run from the shared timer. It locks the state machine so the
     * event cannot interleave with other synchronized access.
     */
    public class TaskKeepAliveCheck extends TimerTask {
        private TaskKeepAliveCheck() {}

        /** {@inheritDoc} */
        @Override
        public void run() {
            try {
                synchronized (StateMachine.this) {
                    // The task re-arms itself before raising the event, so checks repeat every
                    // 10000 ms. While sleep mode is active it neither re-arms nor fires, so
                    // checking stops until armKeepAliveTimer is called again.
                    if (!sleepModeActive) {
                        armKeepAliveTimer();
                        eventKeepAliveTimer();
                    }
                }
            } catch (Exception e) {
                logger.log(Level.WARNING, "Exception while running TaskKeepAliveCheck", e);
                setState(new ErrorState(StateMachine.this));
            }
        }
    }

    /**
     * One-shot keep-alive timeout. It first clears its own handle and due time, so a later arm
     * starts from a clean state.
     */
    public class TaskKeepAliveDisconnect extends TimerTask {
        private TaskKeepAliveDisconnect() {}

        /** {@inheritDoc} */
        @Override
        public void run() {
            try {
                synchronized (StateMachine.this) {
                    cancelTaskKeepAliveDisconnect();
                    // No timeout event is raised while sleep mode is active.
                    if (!sleepModeActive) {
                        eventKeepAliveTimeout();
                    }
                }
            } catch (Exception e) {
                logger.log(Level.WARNING, "Exception while running TaskKeepAliveDisconnect", e);
                setState(new ErrorState(StateMachine.this));
            }
        }
    }

    /**
     * One-shot wake-up timeout. Unlike the keep-alive tasks, it fires regardless of sleep mode.
     */
    public class TaskWakeUpDisconnect extends TimerTask {
        private TaskWakeUpDisconnect() {}

        /** {@inheritDoc} */
        @Override
        public void run() {
            try {
                synchronized (StateMachine.this) {
                    cancelTaskWakeUpDisconnect();
                    eventKeepAliveTimeout();
                }
            } catch (Exception e) {
                logger.log(Level.WARNING, "Exception while running TaskWakeUpDisconnect", e);
                setState(new ErrorState(StateMachine.this));
            }
        }
    }

    /**
     * Arms the 22000 ms keep-alive disconnect timeout, replacing any pending one, so at most one
     * is ever scheduled.
     */
    public void armKeepAliveTimeout() {
        logger.entering(CLASS_NAME, "armKeepAliveTimeout");
        cancelTaskKeepAliveDisconnect();
        if (backend.getTerminal().getSettings().isEnabledKeepAlive()) {
            // While terminal features are still unknown (null), the timer is armed anyway. Once
            // features are known, it is armed only if KEEP_ALIVE is among the status functions.
            if (backend.getFeatures() == null || backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.KEEP_ALIVE)) {
                taskKeepAliveDisconnect = new TaskKeepAliveDisconnect();
                Backend.sharedTimerSchedule(taskKeepAliveDisconnect, 22000L);
                // The due time is taken after scheduling, so it may lie a few milliseconds after
                // the real run time.
                nextRunTaskKeepAliveDisconnect = System.currentTimeMillis() + 22000L;
            }
        }
        logger.exiting(CLASS_NAME, "armKeepAliveTimeout");
    }

    /**
     * Arms the 10000 ms keep-alive check, replacing any pending one. It uses the same setting and
     * feature rule as armKeepAliveTimeout.
     */
    public void armKeepAliveTimer() {
        logger.entering(CLASS_NAME, "armKeepAliveTimer");
        cancelTaskKeepAliveCheck();
        if (backend.getTerminal().getSettings().isEnabledKeepAlive()) {
            if (backend.getFeatures() == null || backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.KEEP_ALIVE)) {
                taskKeepAliveCheck = new TaskKeepAliveCheck();
                Backend.sharedTimerSchedule(taskKeepAliveCheck, 10000L);
                nextRunTaskKeepAliveCheck = System.currentTimeMillis() + 10000L;
            }
        }
        logger.exiting(CLASS_NAME, "armKeepAliveTimer");
    }

    /**
     * Arms the wake-up disconnect timeout, replacing any pending one. Unknown features arm it;
     * known features require WAKE_UP.
     */
    public void armTimeoutWakeUpDisconnect() {
        logger.entering(CLASS_NAME, "armWakeUpDisconnect");
        cancelTaskWakeUpDisconnect();
        if (backend.getTerminal().getSettings().isEnabledKeepAlive()) {
            if (backend.getFeatures() == null || backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.WAKE_UP)) {
                taskWakeUpDisconnect = new TaskWakeUpDisconnect();
                // The wake-up timeout setting is in seconds, e.g. 30 becomes 30000 ms.
                Backend.sharedTimerSchedule(taskWakeUpDisconnect, backend.getTerminal().getSettings().getWakeupTimeout() * 1000L);
                nextRunTaskWakeUpDisconnect = System.currentTimeMillis() + backend.getTerminal().getSettings().getWakeupTimeout() * 1000L;
            }
        }
        logger.exiting(CLASS_NAME, "armWakeUpDisconnect");
    }

    /**
     * Null-safe and repeatable. There is no due-time field for this task to reset.
     */
    public void cancelTaskDeadTimeout() {
        if (taskDeadTimeout != null) {
            taskDeadTimeout.cancel();
            taskDeadTimeout = null;
        }
    }

    /**
     * The cancel methods clear the due time first, then cancel and drop the task. Calling them
     * when nothing is armed does nothing.
     */
    public void cancelTaskTimeout() {
        nextRunTaskTimeout = null;
        if (taskTimeout != null) {
            taskTimeout.cancel();
            taskTimeout = null;
        }
    }

    public void cancelTaskKeepAliveCheck() {
        nextRunTaskKeepAliveCheck = null;
        if (taskKeepAliveCheck != null) {
            taskKeepAliveCheck.cancel();
            taskKeepAliveCheck = null;
        }
    }

    public void cancelTaskKeepAliveDisconnect() {
        nextRunTaskKeepAliveDisconnect = null;
        if (taskKeepAliveDisconnect != null) {
            taskKeepAliveDisconnect.cancel();
            taskKeepAliveDisconnect = null;
        }
    }

    public void cancelTaskWakeUpDisconnect() {
        nextRunTaskWakeUpDisconnect = null;
        if (taskWakeUpDisconnect != null) {
            taskWakeUpDisconnect.cancel();
            taskWakeUpDisconnect = null;
        }
    }

    public void clearTrxStateChangeBusyToIdle() {
        trxStateChangedBusyToIdle = false;
    }

    /**
     * With maxBusyRetries 3, the counter values 0, 1 and 2 allow another retry and 3 does not. A
     * maximum of 0 never allows one.
     */
    @Override
    public boolean conditionBusycounterLessMaxretries() {
        return busyCounter < maxBusyRetries;
    }

    @Override
    public boolean conditionCanRepeatRequest() {
        return repeatMessage != null;
    }

    @Override
    public boolean conditionCanRestorePendingMessage() {
        return recoverWrongStateLastRequest != null;
    }

    /**
     * The guide conditions only test the configured guide set of the terminal settings.
     */
    @Override
    public boolean conditionHasGuideAdvancedRetail() {
        return backend.getTerminal().getSettings().getGuides().contains(Guides.ADVANCED_RETAIL);
    }

    @Override
    public boolean conditionHasGuideBanking() {
        return backend.getTerminal().getSettings().getGuides().contains(Guides.BANKING);
    }

    @Override
    public boolean conditionHasGuideDialog() {
        return backend.getTerminal().getSettings().getGuides().contains(Guides.DIALOG);
    }

    @Override
    public boolean conditionHasGuideRemote() {
        return backend.getTerminal().getSettings().getGuides().contains(Guides.REMOTE);
    }

    @Override
    public boolean conditionHasGuideUnattended() {
        return backend.getTerminal().getSettings().getGuides().contains(Guides.UNATTENDED);
    }

    @Override
    public boolean conditionHasGuideValueAddedServices() {
        return backend.getTerminal().getSettings().getGuides().contains(Guides.VALUE_ADDED_SERVICES);
    }

    /**
     * pendingRequest holds a single request type, so at most one of these pending conditions is
     * true at a time. A pending cancel is tracked separately in hasPendingCancel.
     */
    @Override
    public boolean conditionHasPendingActivate() {
        return pendingRequest == RequestType.ACTIVATE;
    }

    @Override
    public boolean conditionHasPendingActivateServiceMenu() {
        return pendingRequest == RequestType.ACTIVATE_SERVICE_MENU;
    }

    @Override
    public boolean conditionHasPendingAgeCheck() {
        return pendingRequest == RequestType.AGE_CHECK;
    }

    @Override
    public boolean conditionHasPendingApplicationInformation() {
        return pendingRequest == RequestType.APPLICATION_INFORMATION;
    }

    @Override
    public boolean conditionHasPendingBalance() {
        return pendingRequest == RequestType.BALANCE;
    }

    @Override
    public boolean conditionHasPendingBalanceInquiry() {
        return pendingRequest == RequestType.BALANCE_INQUIRY;
    }

    @Override
    public boolean conditionHasPendingCancel() {
        return hasPendingCancel;
    }

    @Override
    public boolean conditionHasPendingChangeSettings() {
        return pendingRequest == RequestType.CHANGE_SETTINGS;
    }

    @Override
    public boolean conditionHasPendingClientIdentification() {
        return pendingRequest == RequestType.CLIENT_IDENTIFICATION;
    }

    @Override
    public boolean conditionHasPendingCloseDialogMode() {
        return pendingRequest == RequestType.CLOSE_DIALOG_MODE;
    }

    @Override
    public boolean conditionHasPendingCloseMaintenanceWindow() {
        return pendingRequest == RequestType.CLOSE_MAINTENANCE_WINDOW;
    }

    @Override
    public boolean conditionHasPendingCloseReader() {
        return pendingRequest == RequestType.CLOSE_READER;
    }

    @Override
    public boolean conditionHasPendingCommit() {
        return pendingRequest == RequestType.COMMIT;
    }

    @Override
    public boolean conditionHasPendingCounterRequest() {
        return pendingRequest == RequestType.COUNTER_REQUEST;
    }

    @Override
    public boolean conditionHasPendingDccRates() {
        return pendingRequest == RequestType.DCC_RATES;
    }

    @Override
    public boolean conditionHasPendingDeactivate() {
        return pendingRequest == RequestType.DEACTIVATE;
    }

    @Override
    public boolean conditionHasPendingDeviceMaintenance() {
        return pendingRequest == RequestType.DEVICE_MAINTENANCE;
    }

    @Override
    public boolean conditionHasPendingEjectCard() {
        return pendingRequest == RequestType.EJECT_CARD;
    }

    /**
     * True for any pending request type, but not for a pending cancel alone.
     */
    @Override
    public boolean conditionHasPendingEvent() {
        return pendingRequest != null;
    }

    @Override
    public boolean conditionHasPendingFinishCheckout() {
        return pendingRequest == RequestType.FINISH_CHECKOUT;
    }

    @Override
    public boolean conditionHasPendingHardwareInformation() {
        return pendingRequest == RequestType.HARDWARE_INFORMATION;
    }

    @Override
    public boolean conditionHasPendingInitTransaction() {
        return pendingRequest == RequestType.INIT_TRANSACTION;
    }

    @Override
    public boolean conditionHasPendingInitTransactionWithDialog() {
        return pendingRequest == RequestType.INIT_TRANSACTION_WITH_DIALOG;
    }

    @Override
    public boolean conditionHasPendingLogin() {
        return pendingRequest == RequestType.LOGIN;
    }

    @Override
    public boolean conditionHasPendingLogout() {
        return pendingRequest == RequestType.LOGOUT;
    }

    @Override
    public boolean conditionHasPendingLoyaltyData() {
        return pendingRequest == RequestType.LOYALTY_DATA;
    }

    @Override
    public boolean conditionHasPendingMobileTopup() {
        return pendingRequest == RequestType.MOBILE_TOPUP;
    }

    @Override
    public boolean conditionHasPendingMobileTopupIssuerInfo() {
        return pendingRequest == RequestType.MOBILE_TOPUP_ISSUER_INFO;
    }

    @Override
    public boolean conditionHasPendingOpenDialogMode() {
        return pendingRequest == RequestType.OPEN_DIALOG_MODE;
    }

    @Override
    public boolean conditionHasPendingOpenMaintenanceWindow() {
        return pendingRequest == RequestType.OPEN_MAINTENANCE_WINDOW;
    }

    @Override
    public boolean conditionHasPendingOpenReader() {
        return pendingRequest == RequestType.OPEN_READER;
    }

    @Override
    public boolean conditionHasPendingPrintOnTerminal() {
        return pendingRequest == RequestType.PRINT_ON_TERMINAL;
    }

    @Override
    public boolean conditionHasPendingProvideLoyaltyBasket() {
        return pendingRequest == RequestType.PROVIDE_LOYALTY_BASKET;
    }

    @Override
    public boolean conditionHasPendingProvideVasResult() {
        return pendingRequest == RequestType.PROVIDE_VAS_RESULT;
    }

    @Override
    public boolean conditionHasPendingReboot() {
        return pendingRequest == RequestType.REBOOT;
    }

    @Override
    public boolean conditionHasPendingReceiptRequest() {
        return pendingRequest == RequestType.RECEIPT_REQUEST;
    }

    @Override
    public boolean conditionHasPendingReconciliation() {
        return pendingRequest == RequestType.RECONCILIATION;
    }

    @Override
    public boolean conditionHasPendingReconfig() {
        return pendingRequest == RequestType.RECONFIG;
    }

    @Override
    public boolean conditionHasPendingRollback() {
        return pendingRequest == RequestType.ROLLBACK;
    }

    @Override
    public boolean conditionHasPendingSendCardCommand() {
        return pendingRequest == RequestType.SEND_CARD_COMMAND;
    }

    @Override
    public boolean conditionHasPendingShowDialog() {
        return pendingRequest == RequestType.SHOW_DIALOG;
    }

    @Override
    public boolean conditionHasPendingShowSignatureCapture() {
        return pendingRequest == RequestType.SHOW_SIGNATURE_CAPTURE;
    }

    @Override
    public boolean conditionHasPendingSoftwareUpdate() {
        return pendingRequest == RequestType.SOFTWARE_UPDATE;
    }

    @Override
    public boolean conditionHasPendingStartCheckout() {
        return pendingRequest == RequestType.START_CHECKOUT;
    }

    @Override
    public boolean conditionHasPendingSystemInformation() {
        return pendingRequest == RequestType.SYSTEM_INFORMATION;
    }

    @Override
    public boolean conditionHasPendingTransaction() {
        return pendingRequest == RequestType.TRANSACTION;
    }

    @Override
    public boolean conditionHasPendingTransactionInfoRequest() {
        return pendingRequest == RequestType.TRANSACTION_INFO_REQUEST;
    }

    @Override
    public boolean conditionHasTerminalFeatures() {
        return backend.getFeatures() != null;
    }

    /**
     * False while features are unknown, so support is assumed until features say otherwise. The
     * same applies to system information.
     */
    @Override
    public boolean conditionIsApplicationInformationNotSupported() {
        return backend.getFeatures() != null && !backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.APPLICATION_INFORMATION);
    }

    @Override
    public boolean conditionIsEnabledAutoCommit() {
        return backend.getTerminal().getSettings().isAutoCommit();
    }

    @Override
    public boolean conditionIsEnabledAutoSysinfo() {
        return backend.getTerminal().getSettings().isAutoSysInfo();
    }

    @Override
    public boolean conditionIsEnabledFetchBrands() {
        return backend.getTerminal().getSettings().isFetchBrands();
    }

    /**
     * True only for a sixml:Notification in the STATUS group with function ERROR whose result code
     * converts to TRX_COMMIT_TIMEOUT. The nesting means Notification_Error is only built for
     * status error notifications.
     */
    @Override
    public boolean conditionIsNotificationErrorCommitTimeout() {
        boolean retVal = false;
        if ((lastReceivedMessage != null) && (lastReceivedMessage.getName().equals("sixml:Notification"))) {
            Notification notification = new Notification(lastReceivedMessage);
            if (notification.getFunctionGroup().equals(FunctionGroup.STATUS.value)) {
                if (notification.getFunction().equals(Function.ERROR.value)) {
                    Notification_Error error = new Notification_Error(lastReceivedMessage);
                    // The protocol result code is mapped onto the public ResultCode enum before
                    // the comparison.
                    ResultCode resultCode = com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(error.getResultCode().intValue());
                    if (resultCode == ResultCode.TRX_COMMIT_TIMEOUT) {
                        retVal = true;
                    }
                }
            }
        }
        return retVal;
    }

    @Override
    public boolean conditionIsRecoveringWrongState() {
        return recoveringWrongState;
    }

    @Override
    public boolean conditionIsSleeping() {
        return sleepModeActive;
    }

    @Override
    public boolean conditionIsStateBusy() {
        return backend.getTerminalStatus().getTransactionStatus() == TransactionStatus.BUSY;
    }

    @Override
    public boolean conditionIsStateDialog() {
        return backend.getTerminalStatus().getManagementStatus() == ManagementStatus.DIALOG;
    }

    @Override
    public boolean conditionIsStateIdle() {
        return backend.getTerminalStatus().getTransactionStatus() == TransactionStatus.IDLE;
    }

    @Override
    public boolean conditionIsStateOpen() {
        return backend.getTerminalStatus().getManagementStatus() == ManagementStatus.OPEN;
    }

    @Override
    public boolean conditionIsSystemInformationNotSupported() {
        return backend.getFeatures() != null && !backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.SYSTEM_INFORMATION);
    }

    /**
     * Requires persistent state in both the terminal features and the settings, plus the
     * management status DIALOG. Unknown features give false.
     */
    @Override
    public boolean conditionLoginNextDialogMode() {
        return (backend.getFeatures() != null) && backend.getFeatures().getSixml().getPersistentState() &&
                backend.getTerminal().getSettings().isPersistentState() &&
                (backend.getTerminalStatus().getManagementStatus() == ManagementStatus.DIALOG);
    }

    /**
     * Same rule as conditionLoginNextDialogMode, but for management status OPEN.
     */
    @Override
    public boolean conditionLoginNextOpen() {
        return (backend.getFeatures() != null) && backend.getFeatures().getSixml().getPersistentState() &&
                backend.getTerminal().getSettings().isPersistentState() &&
                (backend.getTerminalStatus().getManagementStatus() == ManagementStatus.OPEN);
    }

    /**
     * Mandatory and supported are separate support values, so at most one of these two conditions
     * holds.
     */
    @Override
    public boolean conditionMandatoryFeatureAutoCommit() {
        return backend.getSupportAutoCommit() == FeaturesSixml.Support.MANDATORY;
    }

    /**
     * Run-away guard: true only while runAwayTime is set and g0_2.c() is less than 1000 past it.
     * With runAwayTime 5000, a reading of 5999 gives true and 6000 gives false. A null runAwayTime
     * always gives false.
     */
    @Override
    public boolean conditionRunAwayProtection() {
        return (runAwayTime != null) && (g0_2.c() - runAwayTime) < 1000L;
    }

    @Override
    public boolean conditionSupportedFeatureAutoCommit() {
        return backend.getSupportAutoCommit() == FeaturesSixml.Support.SUPPORTED;
    }

    /**
     * False while features are unknown. Here, unlike the wake-up timer, lack of information means
     * no wake-up.
     */
    @Override
    public boolean conditionSupportedWakeup() {
        return backend.getFeatures() != null && backend.getFeatures().getSixml().getWakeUp();
    }

    /**
     * A null lastReceivedMessage counts as "no commit" and returns true. Otherwise its Function
     * attribute decides. Reservation, reversal, inquiry and verification kinds need no commit;
     * purchase, credit, load and similar kinds return false.
     */
    @Override
    public boolean conditionTransactionNoCommit() {
        boolean retVal = true;
        if (lastReceivedMessage != null) {
            switch (Function.withValue(lastReceivedMessage.getAttributes().get("Function"))) {
                case ADJUST_RESERVATION:
                case BALANCE_INQUIRY:
                case CANCEL_RESERVATION:
                case PRE_AUTHORIZATION:
                case RESERVATION:
                case REVERSAL:
                case ACCOUNT_VERIFICATION:
                case MOBILE_TOPUP_REVERSAL:
                    retVal = true;
                    break;
                case CREDIT:
                case COMBINED:
                case GIRO:
                case FINALIZE_PURCHASE:
                case PURCHASE:
                case PURCHASE_FORCED_ACCEPTANCE:
                case PURCHASE_PHONE_AUTHORIZED:
                case PURCHASE_PHONE_ORDERED:
                case PURCHASE_MAIL_ORDERED:
                case PURCHASE_RESERVATION:
                case PURCHASE_WITH_CASHBACK:
                case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
                case CASH_ADVANCE:
                case COLLECT_POINTS:
                case LOAD_VOUCHER:
                case DEBT_RECOVERY:
                case ACTIVATE_CARD:
                case FUNDING:
                case LOAD:
                case REFUNDING:
                case UNLOAD:
                case AUTHORIZE_CREDIT:
                case AUTHORIZE_DEPOSIT:
                case MOBILE_TOPUP_PURCHASE:
                    retVal = false;
                    break;
                // Any Function value not listed above throws IllegalArgumentException. A new
                // transaction kind must be added to one of the two groups.
                default:
                    throw new IllegalArgumentException();
            }
        }
        return retVal;
    }
}
