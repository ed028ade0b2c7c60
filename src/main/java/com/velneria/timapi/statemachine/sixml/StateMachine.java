package com.velneria.timapi.statemachine.sixml;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.sixml.Notification_AmtAdjustment;
import com.velneria.timapi.protocol.sixml.Notification_Cancel;
import com.velneria.timapi.protocol.sixml.Notification_ChangeLanguage;
import com.velneria.timapi.protocol.sixml.Notification_ThirdPartyAppData;
import com.velneria.timapi.protocol.sixml.Request_Activate;
import com.velneria.timapi.protocol.sixml.Request_ActivateServiceMenu;
import com.velneria.timapi.protocol.sixml.Request_AgeCheck;
import com.velneria.timapi.protocol.sixml.Request_ApplicationInformation;
import com.velneria.timapi.protocol.sixml.Request_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.Request_Commit;
import com.velneria.timapi.protocol.sixml.Request_CounterRequest;
import com.velneria.timapi.protocol.sixml.Request_DeviceMaintenance;
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Request_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Request_OpenDialogMode;
import com.velneria.timapi.protocol.sixml.Request_PrintOnTerminal;
import com.velneria.timapi.protocol.sixml.Request_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Request_ProvideVasResult;
import com.velneria.timapi.protocol.sixml.Request_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Request_Reconciliation;
import com.velneria.timapi.protocol.sixml.Request_Reconfig;
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.SixmlMessageFactories;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;
import com.velneria.timapi.statemachine.sixml.states.SixmlStateFactories;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;

/**
 * SIXml state machine context. It holds messages that are prepared for the state actions to send,
 * owns the protocol timers, and can be rebuilt from a TimSavedState.
 */
public class StateMachine extends AbstractContext {

    public static final String LOGGER_NAME = StateMachine.class.getPackage().getName();
    public static final String CLASS_NAME = StateMachine.class.getCanonicalName();
    
    private RequestType pendingRequest = null;
    private boolean hasPendingCancel = false;
    
    private Request_ChangeSettings requestChangeSettings = null;
    private Request_CounterRequest requestCounterRequest = null;
    private Request_Login requestLogin = null;
    private Request_ReceiptRequest requestReceiptRequest = null;
    private Request_ShowSignatureCapture requestShowSignatureCapture = null;
    private Request_ShowDialog requestShowDialog = null;
    private Request_SendCardCommand requestSendCardCommand = null;
    
    private Notification_Cancel notificationCancel = null;
    
    private Request_InitTransaction requestInitTransaction = null;
    private Request_Commit requestCommit = null;
    
    private Notification_AmtAdjustment notificationAmtAdjustment = null;
    private Notification_ChangeLanguage notificationChangeLanguage = null;
    private Notification_ThirdPartyAppData notificationThirdPartyAppData = null;
    
    private Request_Reconfig requestReconfig = null;
    
    private SixmlMessage requestTransaction = null;
    private Request_BalanceInquiry requestBalanceInquiry = null;
    private Request_LoyaltyData requestLoyaltyData = null;
    private Request_ProvideLoyaltyBasket requestProvideLoyaltyData = null;
    private Request_ProvideVasResult requestProvideVasResult = null;
    private SixmlMessage requestMobilePopup = null;
    
    private SixmlMessage repeatMessage = null;
    
    private XmlNode lastReceivedMessage = null;
    
    private Long runAwayTime = null;
    private TimerTask taskTimeout = null;
    private TimerTask taskKeepAliveDisconnect = null;
    private TimerTask taskKeepAliveCheck = null;
    private TimerTask taskWakeUpDisconnect = null;
    private TimerTask taskDeadTimeout = null;
    
    /**
     * These are the absolute due times in epoch milliseconds, kept so that pending timers can be
     * saved and rescheduled on restore. A null value means the timer is not armed.
     */
    private Long nextRunTaskTimeout = null;
    private Long nextRunTaskKeepAliveDisconnect = null;
    private Long nextRunTaskKeepAliveCheck = null;
    private Long nextRunTaskWakeUpDisconnect = null;
    
    /**
     * The timeout in milliseconds that was last armed by the request and dialog timeouts.
     */
    private long lastRequestTimeout = 0;
    public Long customRequestTimeout = null;
    
    private boolean sleepModeActive = false;
    private boolean trxStateChangedBusyToIdle = false;
    private boolean recoveringWrongState = false;
    private SixmlMessage recoverWrongStateLastRequest = null;
    private SystemInformationResponse responseSysInfo = null;
    private TransactionResponse timResponseTransaction = null;
    private Request_Activate requestActivate = null;
    
    /**
     * The interval between busy retries, in seconds.
     */
    private int busyRetryTimeout = 2;
    private int busyCounter = 0;
    
    private final BackendSixml backend;
    private int maxBusyRetries;
    
    private Request_PrintOnTerminal requestPrintOnTerminal;
    private Request_Reconciliation requestReconciliation;
    private Request_DeviceMaintenance requestDeviceMaintenance;
    private Request_OpenDialogMode requestOpenDialogMode;
    
    private Request_AgeCheck requestAgeCheck;

    public StateMachine (BackendSixml backend, TimSavedState savedState) {
        super();
        // A backend is required, because both the logger and the retry budget are derived from its
        // terminal.
        if (backend == null) throw new IllegalArgumentException();
        this.backend = backend;
        // Drops the first Terminal.LOGGER_NAME.length() characters of this package name and
        // appends the rest to the terminal's logger name. This assumes this package name is at
        // least that long.
        this.logger = Logger.getLogger(backend.getTerminal().getLoggerName() + this.getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
        this.logger.entering(CLASS_NAME, "<constructor>");
        
        // The busy retry budget is the configured wait divided by the retry interval, using
        // integer division. For example, 10 / 2 gives 5 retries and 11 / 2 also gives 5. A
        // configured value below 2 gives 0 retries.
        this.maxBusyRetries = backend.getTerminal().getSettings().getMaxWaitForIdleAfterBusy() / this.busyRetryTimeout;
        
        // Without a saved state, every field keeps its default and no timer is armed.
        if (savedState != null) {
            final XmlReader xmlReader = new XmlReader();
            
            this.pendingRequest = savedState.getEnum("pendingRequest", RequestType.class);
            this.hasPendingCancel = savedState.getBoolean("hasPendingCancel");
            
            try {
                String xml;
                
                // Each stored message is saved as an XML string. A missing key leaves the field
                // null.
                if ((xml = savedState.getString("requestChangeSettings")) != null) this.requestChangeSettings = new Request_ChangeSettings(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestCounterRequest")) != null) this.requestCounterRequest = new Request_CounterRequest(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestLogin")) != null) this.requestLogin = new Request_Login(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestReceiptRequest")) != null) this.requestReceiptRequest = new Request_ReceiptRequest(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestShowSignatureCapture")) != null) this.requestShowSignatureCapture = new Request_ShowSignatureCapture(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestShowDialog")) != null) this.requestShowDialog = new Request_ShowDialog(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestSendCardCommand")) != null) this.requestSendCardCommand = new Request_SendCardCommand(xmlReader.readXml(xml));
                if ((xml = savedState.getString("notificationCancel")) != null) this.notificationCancel = new Notification_Cancel(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestInitTransaction")) != null) this.requestInitTransaction = new Request_InitTransaction(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestCommit")) != null) this.requestCommit = new Request_Commit(xmlReader.readXml(xml));
                if ((xml = savedState.getString("notificationAmtAdjustment")) != null) this.notificationAmtAdjustment = new Notification_AmtAdjustment(xmlReader.readXml(xml));
                if ((xml = savedState.getString("notificationChangeLanguage")) != null) this.notificationChangeLanguage = new Notification_ChangeLanguage(xmlReader.readXml(xml));
                if ((xml = savedState.getString("notificationThirdPartyAppData")) != null) this.notificationThirdPartyAppData = new Notification_ThirdPartyAppData(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestBalanceInquiry")) != null) this.requestBalanceInquiry = new Request_BalanceInquiry(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestLoyaltyData")) != null) this.requestLoyaltyData = new Request_LoyaltyData(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestProvideLoyaltyData")) != null) this.requestProvideLoyaltyData = new Request_ProvideLoyaltyBasket(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestProvideVasResult")) != null) this.requestProvideVasResult = new Request_ProvideVasResult(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestPrintOnTerminal")) != null) this.requestPrintOnTerminal = new Request_PrintOnTerminal(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestReconciliation")) != null) this.requestReconciliation = new Request_Reconciliation(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestDeviceMaintenance")) != null) this.requestDeviceMaintenance = new Request_DeviceMaintenance(xmlReader.readXml(xml));
                if ((xml = savedState.getString("requestOpenDialogMode")) != null) this.requestOpenDialogMode = new Request_OpenDialogMode(xmlReader.readXml(xml));
                
                
                // This field can hold any message type, so its sub-state stores the concrete
                // factory name under "class" and the XML under "xml". The factory of that name
                // rebuilds the message.
                this.requestTransaction = savedState.getSavedState("requestTransaction", new TimSavedState.SavedStateLoaderThrows<SixmlMessage>() {

                    @Override
                    public SixmlMessage load(TimSavedState subState) throws DataFormatException {
                        return SixmlMessageFactories.named(subState.getString("class")).createMessage(xmlReader.readXml(subState.getString("xml")));
                    }
                    
                });
                
                // This uses the same class-and-xml layout as requestTransaction, because this
                // field is also typed only as SixmlMessage.
                this.requestMobilePopup = savedState.getSavedState("requestMobilePopup", new TimSavedState.SavedStateLoaderThrows<SixmlMessage>() {

                    @Override
                    public SixmlMessage load(TimSavedState subState) throws DataFormatException {
                        return SixmlMessageFactories.named(subState.getString("class")).createMessage(xmlReader.readXml(subState.getString("xml")));
                    }
                    
                });
                
                if ((xml = savedState.getString("requestAgeCheck")) != null) this.requestAgeCheck = new Request_AgeCheck(xmlReader.readXml(xml));

                // The state is recreated by name only after every stored message has been loaded.
                // Any parse or lookup failure in this block aborts construction with a
                // RuntimeException.
                this.state = SixmlStateFactories.named(savedState.getString("state")).createState(this);
                this.logger.info("Return to state: " + this.state.getClass().getName()); 
                Long timerTaskTime;

                // A restored timer gets one second added to its saved value, so 5000 becomes 6000.
                // If the key is missing, the field stays null and no task is scheduled.
                this.nextRunTaskTimeout = (timerTaskTime = savedState.getLong("nextRunTaskTimeout")) == null ? null : timerTaskTime + 1000;
                if (this.nextRunTaskTimeout != null) {
                    this.taskTimeout = new TaskTimeout();
                    Backend.sharedTimerSchedule(this.taskTimeout, this.nextRunTaskTimeout);
                }

                this.nextRunTaskKeepAliveDisconnect = (timerTaskTime = savedState.getLong("nextRunTaskKeepAliveDisconnect")) == null ? null : timerTaskTime + 1000;
                if (this.nextRunTaskKeepAliveDisconnect != null) {
                    this.taskKeepAliveDisconnect = new TaskKeepAliveDisconnect();
                    Backend.sharedTimerSchedule(this.taskKeepAliveDisconnect, this.nextRunTaskKeepAliveDisconnect);
                }

                this.nextRunTaskKeepAliveCheck = (timerTaskTime = savedState.getLong("nextRunTaskKeepAliveCheck")) == null ? null : timerTaskTime + 1000;
                if (this.nextRunTaskKeepAliveCheck != null) {
                    this.taskKeepAliveCheck = new TaskKeepAliveCheck();
                    Backend.sharedTimerSchedule(this.taskKeepAliveCheck, this.nextRunTaskKeepAliveCheck);
                }

                this.nextRunTaskWakeUpDisconnect = (timerTaskTime = savedState.getLong("nextRunTaskWakeUpDisconnect")) == null ? null : timerTaskTime + 1000;
                if (this.nextRunTaskWakeUpDisconnect != null) {
                    this.taskWakeUpDisconnect = new TaskWakeUpDisconnect();
                    Backend.sharedTimerSchedule(this.taskWakeUpDisconnect, this.nextRunTaskWakeUpDisconnect);
                }
                
            } catch (Exception e) {
                // The stack trace is printed and the exception rethrown unchecked, because the
                // constructor declares no checked exceptions.
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        this.logger.exiting(CLASS_NAME, "<constructor>");
    }

    /**
     * All five timers are cancelled before the connection is closed, so none of them fires after
     * the disconnect. The status is then set and listeners are notified, in that order.
     */
    private void sharedActionDisconnect() {
        cancelTaskKeepAliveCheck();
        cancelTaskKeepAliveDisconnect();
        cancelTaskTimeout();
        cancelTaskWakeUpDisconnect();
        cancelTaskDeadTimeout();

        backend.commDisconnect();
        backend.setDisconnectedTerminalStatus();
        backend.notifyTerminalStatusChanged();
    }

    @Override
    public void actionActivate() throws Exception {
        this.logger.entering(CLASS_NAME, "actionActivate");

        // A prepared request is used once. The field is cleared before sending, so a later
        // activation without a new request builds a default one.
        Request_Activate request = this.requestActivate;
        this.requestActivate = null;

        if (request == null) {
            request = new Request_Activate();
            request.setUsrId((long) this.getTerminal().getUserId());
            // Merchant options are set only when the terminal has at least one. An empty list
            // leaves the field unset.
            if (!this.getTerminal().getMerchantOptions().isEmpty()) {
                request.setMerchantOptionList(ConvertTimApi2SIXml.convertMerchantOptions(this.getTerminal().getMerchantOptions()));
            }
        }

        // Each send consumes a fresh sequence number. The request is then remembered as the last
        // one sent, for wrong-state recovery.
        request.setSequenceNumber(this.backend.consumeNextSequenceNumber());
        this.recoverWrongStateLastRequest = request;
        this.backend.sendMessage(request);
        this.armKeepAliveTimer();

        this.logger.exiting(CLASS_NAME, "actionActivate");
    }

    @Override
    public void actionActivateServiceMenu() throws Exception {
        this.logger.entering(CLASS_NAME, "actionActivateServiceMenu");

        Request_ActivateServiceMenu request = new Request_ActivateServiceMenu();
        request.setSequenceNumber(this.backend.consumeNextSequenceNumber());
        this.recoverWrongStateLastRequest = request;
        this.backend.sendMessage(request);
        this.armKeepAliveTimer();

        this.logger.exiting(CLASS_NAME, "actionActivateServiceMenu");
    }

    @Override
    public void actionAgeCheck() throws Exception {
        this.logger.entering(CLASS_NAME, "actionAgeCheck");

        // The request must have been stored before this action runs. A null request throws
        // NullPointerException at the next line.
        Request_AgeCheck request = this.requestAgeCheck;
        this.requestAgeCheck = null;
        request.setSequenceNumber(this.backend.consumeNextSequenceNumber());
        this.recoverWrongStateLastRequest = request;
        this.backend.sendMessage(request);
        this.armKeepAliveTimer();

        this.logger.exiting(CLASS_NAME, "actionAgeCheck");
    }

    @Override
    public void actionAmtAdjustment() throws Exception {
        this.logger.entering(CLASS_NAME, "actionAmtAdjustment");

        // Notifications carry no sequence number and are not recorded in
        // recoverWrongStateLastRequest.
        Notification_AmtAdjustment notification = this.notificationAmtAdjustment;
        this.notificationAmtAdjustment = null;
        this.backend.sendNotification(notification);
        this.armKeepAliveTimer();

        this.logger.exiting(CLASS_NAME, "actionAmtAdjustment");
    }

    @Override
    public void actionApplicationInformation() throws Exception {
        this.logger.entering(CLASS_NAME, "actionApplicationInformation");

        Request_ApplicationInformation request = new Request_ApplicationInformation();
        request.setSequenceNumber(this.backend.consumeNextSequenceNumber());
        this.recoverWrongStateLastRequest = request;
        this.backend.sendMessage(request);
        this.armKeepAliveTimer();

        this.logger.exiting(CLASS_NAME, "actionApplicationInformation");
    }

    @Override
    public void actionArmDeadTimer() throws Exception {
        this.logger.entering(CLASS_NAME, "actionArmDeadTimer");

        this.armDeadTimer();

        this.logger.exiting(CLASS_NAME, "actionArmDeadTimer");
    }

    @Override
    public void actionArmTimeoutBusy() throws Exception {
        this.logger.entering(CLASS_NAME, "actionArmTimeoutBusy");
        this.actionCancelTimeout();

        this.taskTimeout = new TaskTimeout();
        // The busy wait is a fixed 30 s. The absolute due time is recorded so it can be saved and
        // restored.
        Backend.sharedTimerSchedule(this.taskTimeout, 30 * 1000L);
        this.nextRunTaskTimeout = System.currentTimeMillis() + 30 * 1000L;

        this.logger.exiting(CLASS_NAME, "actionArmTimeoutBusy");
    }

    @Override
    public void actionArmTimeoutBusyRetry() throws Exception {
        this.logger.entering(CLASS_NAME, "actionArmTimeoutBusyRetry");
        this.actionCancelTimeout();

        this.taskTimeout = new TaskTimeout();
        // The retry delay is busyRetryTimeout seconds, so 2 becomes 2000 ms.
        Backend.sharedTimerSchedule(this.taskTimeout, this.busyRetryTimeout * 1000L);
        this.nextRunTaskTimeout = System.currentTimeMillis() + 3 * 1000L;

        this.logger.exiting(CLASS_NAME, "actionArmTimeoutBusyRetry");
    }

    @Override
    public void actionArmTimeoutDialog() throws Exception {
        this.logger.entering(CLASS_NAME, "actionArmTimeoutDialog");
        this.actionCancelTimeout();

        this.taskTimeout = new TaskTimeout();
        // customRequestTimeout, given in seconds, overrides the configured SIXml request timeout.
        // For example, 60 becomes 60000 ms.
        this.lastRequestTimeout = (this.customRequestTimeout != null ? this.customRequestTimeout.longValue() : this.getTerminal().getSettings().getSIXmlRequestTimeout()) * 1000L;
        // a timeout of zero or less arms no timer
        if (this.lastRequestTimeout > 0) {
            Backend.sharedTimerSchedule(this.taskTimeout, this.lastRequestTimeout);
            this.nextRunTaskTimeout = System.currentTimeMillis() + this.lastRequestTimeout;
        }

        this.logger.exiting(CLASS_NAME, "actionArmTimeoutDialog");
    }

    @Override
    public void actionArmTimeoutLongRequest() throws Exception {
        this.logger.entering(CLASS_NAME, "actionArmTimeoutLongRequest");
        this.actionCancelTimeout();

        this.taskTimeout = new TaskTimeout();
        // Unlike the dialog timeout, this ignores customRequestTimeout and always schedules the
        // timer.
        this.lastRequestTimeout = this.getTerminal().getSettings().getSIXmlRequestTimeout() * 1000L;
        Backend.sharedTimerSchedule(this.taskTimeout, this.lastRequestTimeout);
        this.nextRunTaskTimeout = System.currentTimeMillis() + this.lastRequestTimeout;

        this.logger.exiting(CLASS_NAME, "actionArmTimeoutLongRequest");
    }

    @Override
    public void actionArmTimeoutRequest() throws Exception {
        this.logger.entering(CLASS_NAME, "actionArmTimeoutRequest");
        this.cancelTaskTimeout();

        this.taskTimeout = new TaskTimeout();
        // The timeout is in milliseconds and is kept in lastRequestTimeout; the due time is the
        // current time plus that value.
        this.lastRequestTimeout = this.getTerminal().getSettings().getSIXmlRequestTimeout() * 1000L;
        Backend.sharedTimerSchedule(this.taskTimeout, this.lastRequestTimeout);
        this.nextRunTaskTimeout = System.currentTimeMillis() + this.lastRequestTimeout;

        this.logger.exiting(CLASS_NAME, "actionArmTimeoutRequest");
    }

    /**
     * Timer task for the single request/dialog/busy timeout. It clears its own reference, then
     * raises the timeout event while holding the state machine's lock. Any exception moves the
     * machine to ErrorState.
     */
    public class TaskTimeout extends TimerTask {

        private TaskTimeout() {}

        @Override
        public void run() {
            // Clearing the reference first lets the event handler arm a new timeout without this
            // task being treated as still pending.
            cancelTaskTimeout();
            try {
                synchronized (StateMachine.this) {
                    eventTimeout();
                }
            } catch (Exception e) {
                logger.log(Level.WARNING, "Exception while running TaskTimer", e);
                setState(new ErrorState(StateMachine.this));
            }
        }
    }

    /**
     * Raises the keep-alive timeout once. It does nothing while sleep mode is active.
     */
    public class TaskKeepAliveDisconnect extends TimerTask {

        private TaskKeepAliveDisconnect() {}

        @Override
        public void run() {
            try {
                synchronized (StateMachine.this) {
                    cancelTaskKeepAliveDisconnect();
                    if (!StateMachine.this.sleepModeActive) {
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
     * Periodic keep-alive check. It re-arms the keep-alive timer before raising the event, so the
     * next check is scheduled even if the event handler changes state. In sleep mode this task
     * neither re-arms nor raises anything.
     */
    public class TaskKeepAliveCheck extends TimerTask {

        private TaskKeepAliveCheck() {}

        @Override
        public void run() {
            try {
                synchronized (StateMachine.this) {
                    if (!StateMachine.this.sleepModeActive) {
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
     * Raises the keep-alive timeout after a wake-up, whether or not sleep mode is active.
     */
    public class TaskWakeUpDisconnect extends TimerTask {

        private TaskWakeUpDisconnect() {}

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
}
