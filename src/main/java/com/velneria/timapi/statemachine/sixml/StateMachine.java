/*
 * Runs the SIXml side of one terminal connection. The state objects call the action methods here:
 * some send a request or notification through the backend, some turn lastReceivedMessage into API
 * results, and some only change flags. The same objects ask the condition methods which transition
 * to take. A request usually passes through three steps: a setter or a setPending action queues
 * it, a send action stamps and sends it, and a response handler notifies the backend or fails the
 * running request. Four timer tasks and a dead timer are scheduled through
 * Backend.sharedTimerSchedule and raise events while holding this instance's monitor.
 * createSavedState and the two-argument constructor carry queued messages, due times and the
 * current state class across a restart.
 */
package com.velneria.timapi.statemachine.sixml;
import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Amount;
import com.velneria.timapi.Application;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Brands;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ClientIdentificationResponse;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.ConfigData;
import com.velneria.timapi.Counters;
import com.velneria.timapi.CurrencyItem;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.EcrInfo;
import com.velneria.timapi.ErrorMessages;
import com.velneria.timapi.Features;
import com.velneria.timapi.FeaturesHardware;
import com.velneria.timapi.FeaturesPayment;
import com.velneria.timapi.FeaturesSixml;
import com.velneria.timapi.Hardware;
import com.velneria.timapi.HardwareInformationResponse;
import com.velneria.timapi.InitTransactionResponse;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.MobileTopupData;
import com.velneria.timapi.MobileTopupValue;
import com.velneria.timapi.NetworkInformation;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ReconciliationResponse;
import com.velneria.timapi.ScreenshotInformation;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalStatus;
import com.velneria.timapi.ThirdPartyAppPayload;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.TransactionInfoRequestResponse;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.VasInformationList;
import com.velneria.timapi.VasResult;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.KernelType;
import com.velneria.timapi.constants.ManagementStatus;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.ProtocolLevel;
import com.velneria.timapi.constants.RemoteFunctions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.ThirdPartyApps;
import com.velneria.timapi.constants.TransactionStatus;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.protocol.constants.sixml.CurrencyType;
import com.velneria.timapi.protocol.constants.sixml.EcrInfoType;
import com.velneria.timapi.protocol.constants.sixml.FeatureType;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.FunctionGroup;
import com.velneria.timapi.protocol.constants.sixml.HardwareType;
import com.velneria.timapi.protocol.constants.sixml.ImageFileFormat;
import com.velneria.timapi.protocol.constants.sixml.OptionType;
import com.velneria.timapi.protocol.constants.sixml.Outcome;
import com.velneria.timapi.protocol.constants.sixml.PaymentProtocol;
import com.velneria.timapi.protocol.constants.sixml.Reason;
import com.velneria.timapi.protocol.constants.sixml.SecurityStatus;
import com.velneria.timapi.protocol.constants.sixml.ThirdPartyAppId;
import com.velneria.timapi.protocol.sixml.AdditionalErrorInfo;
import com.velneria.timapi.protocol.sixml.Brand;
import com.velneria.timapi.protocol.sixml.DisplayLine;
import com.velneria.timapi.protocol.sixml.EcrData;
import com.velneria.timapi.protocol.sixml.Feature;
import com.velneria.timapi.protocol.sixml.KernelVersion;
import com.velneria.timapi.protocol.sixml.Notification;
import com.velneria.timapi.protocol.sixml.Notification_AmtAdjustment;
import com.velneria.timapi.protocol.sixml.Notification_Cancel;
import com.velneria.timapi.protocol.sixml.Notification_ChangeLanguage;
import com.velneria.timapi.protocol.sixml.Notification_ConfigurationChanged;
import com.velneria.timapi.protocol.sixml.Notification_DeferredAuth;
import com.velneria.timapi.protocol.sixml.Notification_Error;
import com.velneria.timapi.protocol.sixml.Notification_HoldCommit;
import com.velneria.timapi.protocol.sixml.Notification_KeepAlive;
import com.velneria.timapi.protocol.sixml.Notification_KeyPress;
import com.velneria.timapi.protocol.sixml.Notification_Screenshot;
import com.velneria.timapi.protocol.sixml.Notification_TerminalStatus;
import com.velneria.timapi.protocol.sixml.Notification_ThirdPartyAppData;
import com.velneria.timapi.protocol.sixml.Notification_VasInfo;
import com.velneria.timapi.protocol.sixml.Notification_WakeUp;
import com.velneria.timapi.protocol.sixml.OriginalTransactionResponse;
import com.velneria.timapi.protocol.sixml.ProtocolOption;
import com.velneria.timapi.protocol.sixml.ReceiptHeader;
import com.velneria.timapi.protocol.sixml.Request_AccountVerification;
import com.velneria.timapi.protocol.sixml.Request_Activate;
import com.velneria.timapi.protocol.sixml.Request_ActivateCard;
import com.velneria.timapi.protocol.sixml.Request_ActivateServiceMenu;
import com.velneria.timapi.protocol.sixml.Request_AdjustReservation;
import com.velneria.timapi.protocol.sixml.Request_AgeCheck;
import com.velneria.timapi.protocol.sixml.Request_ApplicationInformation;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeCredit;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeDeposit;
import com.velneria.timapi.protocol.sixml.Request_Balance;
import com.velneria.timapi.protocol.sixml.Request_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Request_CancelReservation;
import com.velneria.timapi.protocol.sixml.Request_CashAdvance;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.Request_ClientIdentification;
import com.velneria.timapi.protocol.sixml.Request_CloseDialogMode;
import com.velneria.timapi.protocol.sixml.Request_CloseMaintenanceWindow;
import com.velneria.timapi.protocol.sixml.Request_CloseReader;
import com.velneria.timapi.protocol.sixml.Request_CollectPoints;
import com.velneria.timapi.protocol.sixml.Request_Combined;
import com.velneria.timapi.protocol.sixml.Request_Commit;
import com.velneria.timapi.protocol.sixml.Request_CounterRequest;
import com.velneria.timapi.protocol.sixml.Request_Credit;
import com.velneria.timapi.protocol.sixml.Request_DccRates;
import com.velneria.timapi.protocol.sixml.Request_Deactivate;
import com.velneria.timapi.protocol.sixml.Request_DebtRecovery;
import com.velneria.timapi.protocol.sixml.Request_DeviceMaintenance;
import com.velneria.timapi.protocol.sixml.Request_EjectCard;
import com.velneria.timapi.protocol.sixml.Request_FeatureRequest;
import com.velneria.timapi.protocol.sixml.Request_FinalizePurchase;
import com.velneria.timapi.protocol.sixml.Request_FinishCheckout;
import com.velneria.timapi.protocol.sixml.Request_Funding;
import com.velneria.timapi.protocol.sixml.Request_Giro;
import com.velneria.timapi.protocol.sixml.Request_HardwareInformation;
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.protocol.sixml.Request_Load;
import com.velneria.timapi.protocol.sixml.Request_LoadVoucher;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Request_Logout;
import com.velneria.timapi.protocol.sixml.Request_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupIssuerInfo;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupPurchase;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupReversal;
import com.velneria.timapi.protocol.sixml.Request_OpenDialogMode;
import com.velneria.timapi.protocol.sixml.Request_OpenMaintenanceWindow;
import com.velneria.timapi.protocol.sixml.Request_OpenReader;
import com.velneria.timapi.protocol.sixml.Request_PreAuthorization;
import com.velneria.timapi.protocol.sixml.Request_PrintOnTerminal;
import com.velneria.timapi.protocol.sixml.Request_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Request_ProvideVasResult;
import com.velneria.timapi.protocol.sixml.Request_Purchase;
import com.velneria.timapi.protocol.sixml.Request_PurchaseForcedAcceptance;
import com.velneria.timapi.protocol.sixml.Request_PurchaseMailOrdered;
import com.velneria.timapi.protocol.sixml.Request_PurchasePhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Request_PurchasePhoneOrdered;
import com.velneria.timapi.protocol.sixml.Request_PurchaseReservation;
import com.velneria.timapi.protocol.sixml.Request_PurchaseReservationPhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Request_PurchaseWithCashback;
import com.velneria.timapi.protocol.sixml.Request_Reboot;
import com.velneria.timapi.protocol.sixml.Request_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Request_Reconciliation;
import com.velneria.timapi.protocol.sixml.Request_Reconfig;
import com.velneria.timapi.protocol.sixml.Request_Refunding;
import com.velneria.timapi.protocol.sixml.Request_Reservation;
import com.velneria.timapi.protocol.sixml.Request_Reversal;
import com.velneria.timapi.protocol.sixml.Request_Rollback;
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Request_SoftwareUpdate;
import com.velneria.timapi.protocol.sixml.Request_StartCheckout;
import com.velneria.timapi.protocol.sixml.Request_SystemInformation;
import com.velneria.timapi.protocol.sixml.Request_TerminalStatus;
import com.velneria.timapi.protocol.sixml.Request_TransactionInfoRequest;
import com.velneria.timapi.protocol.sixml.Request_Unload;
import com.velneria.timapi.protocol.sixml.ResourceInformation;
import com.velneria.timapi.protocol.sixml.Response;
import com.velneria.timapi.protocol.sixml.Response_AccountVerification;
import com.velneria.timapi.protocol.sixml.Response_Activate;
import com.velneria.timapi.protocol.sixml.Response_ActivateCard;
import com.velneria.timapi.protocol.sixml.Response_AdjustReservation;
import com.velneria.timapi.protocol.sixml.Response_AgeCheck;
import com.velneria.timapi.protocol.sixml.Response_ApplicationInformation;
import com.velneria.timapi.protocol.sixml.Response_AuthorizeCredit;
import com.velneria.timapi.protocol.sixml.Response_AuthorizeDeposit;
import com.velneria.timapi.protocol.sixml.Response_Balance;
import com.velneria.timapi.protocol.sixml.Response_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Response_CancelReservation;
import com.velneria.timapi.protocol.sixml.Response_CashAdvance;
import com.velneria.timapi.protocol.sixml.Response_ClientIdentification;
import com.velneria.timapi.protocol.sixml.Response_CollectPoints;
import com.velneria.timapi.protocol.sixml.Response_Combined;
import com.velneria.timapi.protocol.sixml.Response_Commit;
import com.velneria.timapi.protocol.sixml.Response_CounterRequest;
import com.velneria.timapi.protocol.sixml.Response_Credit;
import com.velneria.timapi.protocol.sixml.Response_DccRates;
import com.velneria.timapi.protocol.sixml.Response_Deactivate;
import com.velneria.timapi.protocol.sixml.Response_DebtRecovery;
import com.velneria.timapi.protocol.sixml.Response_Error;
import com.velneria.timapi.protocol.sixml.Response_FeatureRequest;
import com.velneria.timapi.protocol.sixml.Response_FinalizePurchase;
import com.velneria.timapi.protocol.sixml.Response_FinishCheckout;
import com.velneria.timapi.protocol.sixml.Response_Funding;
import com.velneria.timapi.protocol.sixml.Response_Giro;
import com.velneria.timapi.protocol.sixml.Response_HardwareInformation;
import com.velneria.timapi.protocol.sixml.Response_InitTransaction;
import com.velneria.timapi.protocol.sixml.Response_Load;
import com.velneria.timapi.protocol.sixml.Response_LoadVoucher;
import com.velneria.timapi.protocol.sixml.Response_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Response_MobileTopupIssuerInfo;
import com.velneria.timapi.protocol.sixml.Response_MobileTopupPurchase;
import com.velneria.timapi.protocol.sixml.Response_MobileTopupReversal;
import com.velneria.timapi.protocol.sixml.Response_PreAuthorization;
import com.velneria.timapi.protocol.sixml.Response_PrintOnTerminal;
import com.velneria.timapi.protocol.sixml.Response_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Response_ProvideVasResult;
import com.velneria.timapi.protocol.sixml.Response_Purchase;
import com.velneria.timapi.protocol.sixml.Response_PurchaseForcedAcceptance;
import com.velneria.timapi.protocol.sixml.Response_PurchaseMailOrdered;
import com.velneria.timapi.protocol.sixml.Response_PurchasePhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Response_PurchasePhoneOrdered;
import com.velneria.timapi.protocol.sixml.Response_PurchaseReservation;
import com.velneria.timapi.protocol.sixml.Response_PurchaseReservationPhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Response_PurchaseWithCashback;
import com.velneria.timapi.protocol.sixml.Response_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Response_Reconciliation;
import com.velneria.timapi.protocol.sixml.Response_Reconfig;
import com.velneria.timapi.protocol.sixml.Response_Refunding;
import com.velneria.timapi.protocol.sixml.Response_Reservation;
import com.velneria.timapi.protocol.sixml.Response_Reversal;
import com.velneria.timapi.protocol.sixml.Response_Rollback;
import com.velneria.timapi.protocol.sixml.Response_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Response_ShowDialog;
import com.velneria.timapi.protocol.sixml.Response_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Response_SoftwareUpdate;
import com.velneria.timapi.protocol.sixml.Response_StartCheckout;
import com.velneria.timapi.protocol.sixml.Response_SystemInformation;
import com.velneria.timapi.protocol.sixml.Response_TerminalStatus;
import com.velneria.timapi.protocol.sixml.Response_TransactionInfoRequest;
import com.velneria.timapi.protocol.sixml.Response_Unload;
import com.velneria.timapi.protocol.sixml.SignatureInformation;
import com.velneria.timapi.protocol.sixml.SixmlMessageFactories;
import com.velneria.timapi.protocol.sixml.Statistic;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;
import com.velneria.timapi.statemachine.sixml.states.SixmlStateFactories;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;

/**
 * SIXml state machine context. It holds messages that are prepared for the state actions to send,
 * owns the protocol timers, and can be rebuilt from a TimSavedState.
 *
 * Action implementations called by the SIXML states. Most request actions take the prepared or a
 * new request, give it the next sequence number, remember it as the last request, send it and arm
 * the keep-alive timer.
 *
 * SixML state machine implementation
 *
 * State machine of the SIXml protocol.
 *
 * A state machine for the SIXML protocol.
 *
 * Holds the handlers that turn received SIXml responses into API results and pass them to the backend.
 *
 * SIXml context of the state machine. The fields below carry values between actions: the message
 * last received and the transaction response built from it.
 *
 * State machine context for the SIXml backend. Each request field holds a message queued for the
 * matching action. That action takes it, clears the field, gives it a fresh sequence number and
 * sends it, so each queued request goes out once unless actionRestorePendingMessage puts it back.
 *
 * Action side of the SIXml state machine: each action changes runtime fields or sends one message
 * through the backend. The timeout task locks on this instance, so changes to the fields below
 * should hold that same monitor.
 *
 * SIXml state machine context. Its actions build protocol messages, send them through the backend
 * and arm the keep-alive timer; the dead timer reports inactivity through eventDeadTimerTimeout.
 *
 * Supplies the conditions used by the AbstractContext transitions, and owns the timeout,
 * keep-alive and wake-up timers of one SIXml backend.
 */
@SuppressWarnings("incomplete-switch")
public class StateMachine extends AbstractContext {

    /**
     * Package name of this class. The constructor builds the instance logger from the same package
     * name, after trimming it, and places it under the terminal's own logger name.
     */
    public static final String LOGGER_NAME = StateMachine.class.getPackage().getName();
    /**
     * The class name.
     *
     * Class name for logging
     *
     * Used as the source class name in the logger's entering/exiting trace calls.
     *
     * Used as the source class name in every logger.entering and logger.exiting call of this state
     * machine.
     *
     * Source class name passed to logger.entering and logger.exiting.
     */
    public static final String CLASS_NAME = StateMachine.class.getCanonicalName();
    
    /**
     * The pending request type.
     *
     * Pending request
     *
     * When non-null after the feature response, the backend must still allow pending requests;
     * otherwise the running request is failed.
     *
     * Type of the request waiting to be sent. It is null when none is waiting.
     *
     * Null when no request is pending.
     */
    private RequestType pendingRequest = null;
    /**
     * True, if a cancel notification is pending.
     *
     * Kept apart from pendingRequest, so a cancel can be flagged without replacing the request
     * that is pending.
     */
    private boolean hasPendingCancel = false;
    
    /**
     * The request change settings.
     */
    private Request_ChangeSettings requestChangeSettings = null;
    /**
     * The request counter request.
     */
    private Request_CounterRequest requestCounterRequest = null;
    /**
     * The login request.
     *
     * login request; its protocol options are adjusted to the features reported by the terminal.
     */
    private Request_Login requestLogin = null;
    /**
     * Queued receipt request. actionReceiptRequest takes and clears it and calls setSequenceNumber
     * on it with no null check, so setRequestReceiptRequest must run before that action.
     */
    private Request_ReceiptRequest requestReceiptRequest = null;
    /**
     * Queued signature-capture request. actionShowSignatureCapture takes and clears it; when it is
     * not set, the action throws a NullPointerException before sending.
     */
    private Request_ShowSignatureCapture requestShowSignatureCapture = null;
    /**
     * Queued dialog request. actionShowDialog dereferences it directly, so it must be set first.
     * actionRestorePendingMessage can put a sent dialog request back here.
     */
    private Request_ShowDialog requestShowDialog = null;
    /**
     * Queued card-command request, taken and cleared by actionSendCardCommand. It is saved and
     * restored under the key "requestSendCardCommand".
     */
    private Request_SendCardCommand requestSendCardCommand = null;
    
    /**
     * The notification cancellation.
     */
    private Notification_Cancel notificationCancel = null;
    
    /**
     * The init transaction request.
     */
    private Request_InitTransaction requestInitTransaction = null;
    /**
     * The currently started commit message.
     */
    private Request_Commit requestCommit = null;
    
    /**
     * Queued amount-adjustment notification. actionAmtAdjustment sends it through
     * sendNotification, so it gets no sequence number and is not recorded for wrong-state
     * recovery.
     */
    private Notification_AmtAdjustment notificationAmtAdjustment = null;
    /**
     * The change language notification
     */
    private Notification_ChangeLanguage notificationChangeLanguage = null;
    /**
     * Queued third-party app data. actionThirdPartyAppData sends it through sendMessage with no
     * sequence number and leaves recoverWrongStateLastRequest unchanged.
     */
    private Notification_ThirdPartyAppData notificationThirdPartyAppData = null;
    
    /**
     * Queued reconfiguration request, set by setRequestReconfig and taken and cleared by
     * actionReconfig, which dereferences it without a null check.
     */
    private Request_Reconfig requestReconfig = null;
    
    /**
     * Pending transaction request, set elsewhere and consumed by actionTransaction.
     *
     * Typed as the generic SixmlMessage because more than one message class can be held here.
     * createSavedState therefore records its class name.
     */
    private SixmlMessage requestTransaction = null;
    /**
     * The balance inquiry request
     */
    private Request_BalanceInquiry requestBalanceInquiry = null;
    /**
     * Request loyalty data request
     */
    private Request_LoyaltyData requestLoyaltyData = null;
    /**
     * Holds the Request_ProvideLoyaltyBasket that actionProvideLoyaltyBasket sends. It is saved
     * and restored under the key "requestProvideLoyaltyData".
     */
    private Request_ProvideLoyaltyBasket requestProvideLoyaltyData = null;
    /**
     * Queued VAS result request, taken and cleared by actionProvideVasResult.
     */
    private Request_ProvideVasResult requestProvideVasResult = null;
    /**
     * Holds either a Request_MobileTopupPurchase or a Request_MobileTopupReversal.
     * actionMobileTopup chooses the cast with instanceof. createSavedState stores the simple class
     * name so the constructor can rebuild the same type through SixmlMessageFactories.
     */
    private SixmlMessage requestMobilePopup = null;
    
    /**
     * Requests which will be repeated in case of a timeout.
     *
     * Holds a Request_Commit or Request_Rollback for actionRepeatRequest. It becomes null once the
     * configured repetition count has been sent.
     *
     * Message to send again when request repetition is on. Only actionRollback sets it here.
     *
     * Non-null means the last request can be sent again.
     */
    private SixmlMessage repeatMessage = null;
    
    /**
     * Last received message
     *
     * Holds the message that every actionProcessResponse* method parses. It starts as null, so it
     * must be set to the matching response before one of these actions runs.
     *
     * Every response handler parses this message, so it must hold the response that belongs to the
     * action being run.
     */
    private XmlNode lastReceivedMessage = null;
    
    /**
     * Start of run-away protection in epoch milliseconds, or null if it has not started.
     *
     * Null disables run-away protection.
     */
    private Long runAwayTime = null;
    /**
     * The task timeout.
     *
     * Both the task handle and its absolute due time are kept, so a rearm cancels the old task
     * before scheduling a new one.
     */
    private TimerTask taskTimeout = null;
    /**
     * Disconnect watchdog, armed for 22000 ms by armKeepAliveTimeout. When it fires while the
     * terminal is not sleeping, it raises eventKeepAliveTimeout.
     */
    private TimerTask taskKeepAliveDisconnect = null;
    /**
     * Handle of the periodic keep-alive check. armKeepAliveTimer schedules it 10000 ms ahead, and
     * every run outside sleep mode schedules the next one.
     */
    private TimerTask taskKeepAliveCheck = null;
    /**
     * Handle of the wake-up watchdog. Its delay is the wake-up timeout setting in seconds.
     * actionClearSleepState cancels it once the terminal reports that it is waking up.
     */
    private TimerTask taskWakeUpDisconnect = null;
    /**
     * Dead timer handle, fixed at 10000 ms by armDeadTimer. There is no due-time field for it, so
     * createSavedState does not record it and a restored machine starts without it.
     */
    private TimerTask taskDeadTimeout = null;
    
    /**
     * These are the absolute due times in epoch milliseconds, kept so that pending timers can be
     * saved and rescheduled on restore. A null value means the timer is not armed.
     *
     * The time of the next run of the task timeout
     *
     * Absolute time in milliseconds when taskTimeout is due, kept next to the task because a
     * TimerTask does not expose its own due time.
     *
     * Due times of the matching timer tasks, in epoch milliseconds. Each is null while its task is
     * not armed.
     *
     * Nullable, and copied into the saved state as is.
     */
    private Long nextRunTaskTimeout = null;
    /**
     * Due time of taskKeepAliveDisconnect. Arming at 1000000 ms stores 1022000.
     * cancelTaskKeepAliveDisconnect resets it to null.
     */
    private Long nextRunTaskKeepAliveDisconnect = null;
    /**
     * Due time of taskKeepAliveCheck, which is now plus 10000 ms when armed. It is written again
     * on each self-rearm of the check task.
     */
    private Long nextRunTaskKeepAliveCheck = null;
    /**
     * Due time of taskWakeUpDisconnect. With a wake-up timeout setting of 30 and arming at 500000
     * ms, it holds 530000.
     */
    private Long nextRunTaskWakeUpDisconnect = null;
    
    /**
     * The timeout in milliseconds that was last armed by the request and dialog timeouts.
     *
     * The timeout of the last sent request
     *
     * Duration in milliseconds of the transaction timeout. 0 means no timeout is armed, and
     * actionRearmTimeoutTransaction then does nothing.
     */
    private long lastRequestTimeout = 0;
    /**
     * Public override in seconds that only actionArmTimeoutDialog reads. When it is null, the
     * SIXml request timeout setting is used instead. A value of 45 arms a 45000 ms timeout, and 0
     * or a negative value arms nothing.
     */
    public Long customRequestTimeout = null;
    
    /**
     * True, if the sleep mode is active.
     *
     * Sleep mode active flag
     */
    private boolean sleepModeActive = false;
    /**
     * Set to true if a status notification reports that the transaction left the busy state while a request is
     * pending and no message is waiting
     */
    private boolean trxStateChangedBusyToIdle = false;
    /**
     * True, if the API recovers from wrong state situation.
     */
    private boolean recoveringWrongState = false;
    /**
     * Last state machine request message which was sent out. Needed to recover wrong state situations
     *
     * Last sent request, kept for recovering from a wrong state
     *
     * The last request sent with a fresh sequence number. actionRestorePendingMessage requeues it
     * once.
     *
     * Last request sent with a sequence number; recovery from a wrong state uses it.
     *
     * Last request sent by the request actions. The terminal status request and the third-party
     * notification do not update it.
     *
     * Non-null means a request saved during wrong-state recovery can be restored.
     */
    private SixmlMessage recoverWrongStateLastRequest = null;
    /**
     * Response for systemInformation - needed for later notification
     *
     * This holds the response of actionProcessResponseSystemInformation().
     * The request is asynchronous, so this field is set only once the response to the sent request has been received.
     */
    private SystemInformationResponse responseSysInfo = null;
    /**
     * The response of the last transaction execution
     *
     * Only a successful conversion assigns this. If a conversion throws, the value from the
     * previous transaction stays in place.
     */
    private TransactionResponse timResponseTransaction = null;
    /**
     * Optional prepared activation request. When it is null, actionActivate builds one from the
     * terminal's user id and merchant options, so a caller only sets it to send something other
     * than that default.
     */
    private Request_Activate requestActivate = null;
    
    /**
     * Seconds between retries after a busy reject. It is also the divisor that the constructor
     * uses for maxBusyRetries, so changing it changes both the retry period and the retry count.
     */
    private int busyRetryTimeout = 2;
    /**
     * Internal counter to remember the number of busy rejects received for one request.
     */
    private int busyCounter = 0;
    
    /**
     * The backend.
     *
     * The backend reference
     *
     * Receives the results of every response handler here, either as a notify call or as
     * failRunningRequest on a bad answer.
     *
     * Final. The terminal is always reached through this backend.
     */
    private final BackendSixml backend;
    /**
     * Computed once in the constructor as the max-wait-for-idle setting divided by
     * busyRetryTimeout, using integer division. A setting of 30 gives 15, and 31 also gives 15.
     * Later changes to the setting do not affect an existing instance.
     */
    private int maxBusyRetries;
    
    /**
     * Queued print request, taken and cleared by actionPrintOnTerminal, which requires it to be
     * non-null.
     */
    private Request_PrintOnTerminal requestPrintOnTerminal;
    /**
     * Queued reconciliation request, taken and cleared by actionReconciliation, which requires it
     * to be non-null.
     */
    private Request_Reconciliation requestReconciliation;
    /**
     * The device maintenance request.
     */
    private Request_DeviceMaintenance requestDeviceMaintenance;
    /**
     * Optional dialog-mode request. When it is null, actionOpenDialogMode sends a newly built
     * default request.
     */
    private Request_OpenDialogMode requestOpenDialogMode;
    
    /**
     * Queued age-check request. actionAgeCheck requires it, and createSavedState and the
     * constructor carry it under the key "requestAgeCheck".
     */
    private Request_AgeCheck requestAgeCheck;

    /**
     * Builds the context for one backend and, when a saved state is given, restores the fields
     * that createSavedState wrote. A null backend is rejected at once, because every action,
     * condition and timer reaches the terminal through it.
     */
    public StateMachine (BackendSixml backend, TimSavedState savedState) {
        super();
        if (backend == null) throw new IllegalArgumentException();
        this.backend = backend;
        // Strips the first Terminal.LOGGER_NAME.length() characters from this class's package name
        // and appends the rest to the terminal's logger name, so this machine logs under the
        // logger of the terminal it serves.
        this.logger = Logger.getLogger(backend.getTerminal().getLoggerName() + this.getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
        this.logger.entering(CLASS_NAME, "<constructor>");
        
        // Integer division, computed once: a max-wait setting of 10 with busyRetryTimeout 2 gives
        // 5 retries.
        this.maxBusyRetries = backend.getTerminal().getSettings().getMaxWaitForIdleAfterBusy() / this.busyRetryTimeout;
        
        // Without a saved state, every field keeps its declared default, no timer is scheduled and
        // the state field is not assigned here.
        if (savedState != null) {
            // One reader parses every stored XML string. The two anonymous loaders below capture
            // it as an effectively final local.
            final XmlReader xmlReader = new XmlReader();
            
            // The key names here must match those that createSavedState writes, or a restored
            // machine silently loses the value.
            this.pendingRequest = savedState.getEnum("pendingRequest", RequestType.class);
            this.hasPendingCancel = savedState.getBoolean("hasPendingCancel");
            
            try {
                String xml;
                
                // Each message is rebuilt only when its key yields a non-null string. Otherwise
                // the field stays null and the matching action falls back to its default or needs
                // a fresh setter call.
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
                
                
                // Transaction requests come in many classes, so they are stored as a nested state
                // holding a "class" and an "xml" entry rather than as a plain string.
                this.requestTransaction = savedState.getSavedState("requestTransaction", new TimSavedState.SavedStateLoaderThrows<SixmlMessage>() {

                    @Override
                    public SixmlMessage load(TimSavedState subState) throws DataFormatException {
                        // The simple class name that createSavedState recorded selects the message
                        // factory, which builds that concrete type from the parsed XML. A name
                        // without a factory makes the constructor fail as a whole.
                        return SixmlMessageFactories.named(subState.getString("class")).createMessage(xmlReader.readXml(subState.getString("xml")));
                    }
                    
                });
                
                // Same nested layout as requestTransaction, because this field holds either a
                // purchase or a reversal top-up message.
                this.requestMobilePopup = savedState.getSavedState("requestMobilePopup", new TimSavedState.SavedStateLoaderThrows<SixmlMessage>() {

                    @Override
                    public SixmlMessage load(TimSavedState subState) throws DataFormatException {
                        return SixmlMessageFactories.named(subState.getString("class")).createMessage(xmlReader.readXml(subState.getString("xml")));
                    }
                    
                });
                
                if ((xml = savedState.getString("requestAgeCheck")) != null) this.requestAgeCheck = new Request_AgeCheck(xmlReader.readXml(xml));

                // The state is looked up by the simple class name saved in "state". The new state
                // object receives this context, so its transitions call back into the actions and
                // conditions here.
                this.state = SixmlStateFactories.named(savedState.getString("state")).createState(this);
                this.logger.info("Return to state: " + this.state.getClass().getName()); 
                Long timerTaskTime;

                // Each saved due time is moved 1000 ms later when it is restored: a saved value of
                // 50000 becomes 51000. A missing value leaves the due time null, and no task is
                // created for it.
                this.nextRunTaskTimeout = (timerTaskTime = savedState.getLong("nextRunTaskTimeout")) == null ? null : timerTaskTime + 1000;
                if (this.nextRunTaskTimeout != null) {
                    // A new task instance is needed because the task that was saved belonged to
                    // the old machine. The restored due time is what gets passed to the shared
                    // timer.
                    this.taskTimeout = new TaskTimeout();
                    Backend.sharedTimerSchedule(this.taskTimeout, this.nextRunTaskTimeout);
                }

                // The keep-alive disconnect watchdog is restored the same way, with the same 1000
                // ms shift.
                this.nextRunTaskKeepAliveDisconnect = (timerTaskTime = savedState.getLong("nextRunTaskKeepAliveDisconnect")) == null ? null : timerTaskTime + 1000;
                if (this.nextRunTaskKeepAliveDisconnect != null) {
                    this.taskKeepAliveDisconnect = new TaskKeepAliveDisconnect();
                    Backend.sharedTimerSchedule(this.taskKeepAliveDisconnect, this.nextRunTaskKeepAliveDisconnect);
                }

                // The keep-alive check is restored the same way. Once it runs, it rearms itself
                // with the normal 10000 ms delay.
                this.nextRunTaskKeepAliveCheck = (timerTaskTime = savedState.getLong("nextRunTaskKeepAliveCheck")) == null ? null : timerTaskTime + 1000;
                if (this.nextRunTaskKeepAliveCheck != null) {
                    this.taskKeepAliveCheck = new TaskKeepAliveCheck();
                    Backend.sharedTimerSchedule(this.taskKeepAliveCheck, this.nextRunTaskKeepAliveCheck);
                }

                // The wake-up watchdog is restored the same way. The dead timer has no saved due
                // time and is not restored.
                this.nextRunTaskWakeUpDisconnect = (timerTaskTime = savedState.getLong("nextRunTaskWakeUpDisconnect")) == null ? null : timerTaskTime + 1000;
                if (this.nextRunTaskWakeUpDisconnect != null) {
                    this.taskWakeUpDisconnect = new TaskWakeUpDisconnect();
                    Backend.sharedTimerSchedule(this.taskWakeUpDisconnect, this.nextRunTaskWakeUpDisconnect);
                }
                
            } catch (Exception e) {
                // Any parse, factory or scheduling failure aborts construction. The stack trace is
                // printed and the cause is rethrown unchecked, so no partly restored machine is
                // returned to the caller.
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        this.logger.exiting(CLASS_NAME, "<constructor>");
    }

    /**
     * Shared by actionDisconnect and actionDisconnectConnectionLost. All five timers are cancelled
     * before the link is closed, so no timer event fires against a closed connection. The backend
     * then marks the terminal disconnected and reports the status change.
     */
    private void sharedActionDisconnect() {
        cancelTaskKeepAliveCheck();
        cancelTaskKeepAliveDisconnect();
        cancelTaskTimeout();
        cancelTaskWakeUpDisconnect();
        cancelTaskDeadTimeout();

        // Close the link first, then set the disconnected status, then notify. Listeners that read
        // the status on notification therefore already see the disconnected value.
        backend.commDisconnect();
        backend.setDisconnectedTerminalStatus();
        backend.notifyTerminalStatusChanged();
    }

    /**
     * Sends the activation request prepared by setRequestActivate, or a default one when none was
     * prepared.
     */
    @Override
    public void actionActivate() throws Exception {
        this.logger.entering(CLASS_NAME, "actionActivate");

        // The field is cleared before sending, so a later activation falls back to the default
        // request unless setRequestActivate is called again.
        Request_Activate request = this.requestActivate;
        this.requestActivate = null;

        if (request == null) {
            request = new Request_Activate();
            // The terminal's user id is widened to long for the SIXml field.
            request.setUsrId((long) this.getTerminal().getUserId());
            // Merchant options are converted and added only when the terminal has some. An empty
            // list leaves the option list out of the request.
            if (!this.getTerminal().getMerchantOptions().isEmpty()) {
                request.setMerchantOptionList(ConvertTimApi2SIXml.convertMerchantOptions(this.getTerminal().getMerchantOptions()));
            }
        }

        // The sequence number is taken immediately before sending. The request is then remembered
        // for wrong-state recovery, and the keep-alive check is rearmed so the next check comes 10
        // s after this message.
        request.setSequenceNumber(this.backend.consumeNextSequenceNumber());
        this.recoverWrongStateLastRequest = request;
        this.backend.sendMessage(request);
        this.armKeepAliveTimer();

        this.logger.exiting(CLASS_NAME, "actionActivate");
    }

    /**
     * No field is queued for this request, so a new instance is built and sent on each call.
     */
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

    /**
     * Sends the age-check request prepared by setRequestAgeCheck. If none is queued,
     * setSequenceNumber throws a NullPointerException before anything is sent.
     */
    @Override
    public void actionAgeCheck() throws Exception {
        this.logger.entering(CLASS_NAME, "actionAgeCheck");

        Request_AgeCheck request = this.requestAgeCheck;
        this.requestAgeCheck = null;
        request.setSequenceNumber(this.backend.consumeNextSequenceNumber());
        this.recoverWrongStateLastRequest = request;
        this.backend.sendMessage(request);
        this.armKeepAliveTimer();

        this.logger.exiting(CLASS_NAME, "actionAgeCheck");
    }

    /**
     * Sends the prepared amount adjustment. Notifications carry no sequence number and do not
     * replace recoverWrongStateLastRequest, so a later recovery still restores the last real
     * request.
     */
    @Override
    public void actionAmtAdjustment() throws Exception {
        this.logger.entering(CLASS_NAME, "actionAmtAdjustment");

        Notification_AmtAdjustment notification = this.notificationAmtAdjustment;
        this.notificationAmtAdjustment = null;
        this.backend.sendNotification(notification);
        this.armKeepAliveTimer();

        this.logger.exiting(CLASS_NAME, "actionAmtAdjustment");
    }

    /**
     * Built new on each call. Like the other request actions, it records the request for recovery
     * and rearms the keep-alive check after sending.
     */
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

    /**
     * Thin action wrapper so that states can arm the 10 s dead timer through the action interface.
     */
    @Override
    public void actionArmDeadTimer() throws Exception {
        this.logger.entering(CLASS_NAME, "actionArmDeadTimer");

        this.armDeadTimer();

        this.logger.exiting(CLASS_NAME, "actionArmDeadTimer");
    }

    /**
     * Arms the shared timeout task for a fixed 30000 ms. actionCancelTimeout leaves
     * lastRequestTimeout at 0 and this method does not set it, so actionRearmTimeoutTransaction
     * does nothing while the busy timeout is the active one.
     */
    @Override
    public void actionArmTimeoutBusy() throws Exception {
        this.logger.entering(CLASS_NAME, "actionArmTimeoutBusy");
        this.actionCancelTimeout();

        this.taskTimeout = new TaskTimeout();
        Backend.sharedTimerSchedule(this.taskTimeout, 30 * 1000L);
        // The due time is taken after scheduling, so it can lag the real expiry by a few
        // milliseconds. Only a saved state uses it.
        this.nextRunTaskTimeout = System.currentTimeMillis() + 30 * 1000L;

        this.logger.exiting(CLASS_NAME, "actionArmTimeoutBusy");
    }

    /**
     * Arms the timeout for busyRetryTimeout seconds, which is 2000 ms by default. Together with
     * actionBusycounterIncrement and conditionBusycounterLessMaxretries, this bounds the wait: 15
     * retries of 2 s cover a 30 s max-wait setting.
     */
    @Override
    public void actionArmTimeoutBusyRetry() throws Exception {
        this.logger.entering(CLASS_NAME, "actionArmTimeoutBusyRetry");
        this.actionCancelTimeout();

        this.taskTimeout = new TaskTimeout();
        Backend.sharedTimerSchedule(this.taskTimeout, this.busyRetryTimeout * 1000L);
        this.nextRunTaskTimeout = System.currentTimeMillis() + this.busyRetryTimeout * 1000L;

        this.logger.exiting(CLASS_NAME, "actionArmTimeoutBusyRetry");
    }

    /**
     * Arms the request timeout from customRequestTimeout when it is set, and otherwise from the
     * SIXml request timeout setting. Both values are in seconds.
     */
    @Override
    public void actionArmTimeoutDialog() throws Exception {
        this.logger.entering(CLASS_NAME, "actionArmTimeoutDialog");
        this.actionCancelTimeout();

        this.taskTimeout = new TaskTimeout();
        // Seconds are converted to milliseconds: a setting of 60 gives 60000. The value is kept in
        // lastRequestTimeout so actionRearmTimeoutTransaction can restart the same duration.
        this.lastRequestTimeout = (this.customRequestTimeout != null ? this.customRequestTimeout.longValue() : this.getTerminal().getSettings().getSIXmlRequestTimeout()) * 1000L;
        // a timeout of zero or less arms no timer
        if (this.lastRequestTimeout > 0) {
            Backend.sharedTimerSchedule(this.taskTimeout, this.lastRequestTimeout);
            this.nextRunTaskTimeout = System.currentTimeMillis() + this.lastRequestTimeout;
        }

        this.logger.exiting(CLASS_NAME, "actionArmTimeoutDialog");
    }

    /**
     * Uses the same duration as actionArmTimeoutRequest. Because it starts with
     * actionCancelTimeout instead of cancelTaskTimeout, it also stops a running dead timer.
     */
    @Override
    public void actionArmTimeoutLongRequest() throws Exception {
        this.logger.entering(CLASS_NAME, "actionArmTimeoutLongRequest");
        this.actionCancelTimeout();

        this.taskTimeout = new TaskTimeout();
        this.lastRequestTimeout = this.getTerminal().getSettings().getSIXmlRequestTimeout() * 1000L;
        Backend.sharedTimerSchedule(this.taskTimeout, this.lastRequestTimeout);
        this.nextRunTaskTimeout = System.currentTimeMillis() + this.lastRequestTimeout;

        this.logger.exiting(CLASS_NAME, "actionArmTimeoutLongRequest");
    }

    /**
     * Cancels only the timeout task, not the dead timer, so a dead timer armed earlier keeps
     * running alongside this timeout.
     */
    @Override
    public void actionArmTimeoutRequest() throws Exception {
        this.logger.entering(CLASS_NAME, "actionArmTimeoutRequest");
        this.cancelTaskTimeout();

        this.taskTimeout = new TaskTimeout();
        // A SIXml request timeout setting of 30 stores 30000 here. The value stays available for
        // actionRearmTimeoutTransaction.
        this.lastRequestTimeout = this.getTerminal().getSettings().getSIXmlRequestTimeout() * 1000L;
        Backend.sharedTimerSchedule(this.taskTimeout, this.lastRequestTimeout);
        this.nextRunTaskTimeout = System.currentTimeMillis() + this.lastRequestTimeout;

        this.logger.exiting(CLASS_NAME, "actionArmTimeoutRequest");
    }

    /** Timer task handling a request timeout. */
    public class TaskTimeout extends TimerTask {

        /**
         * Private constructor: only this class creates timeout tasks, and only while it is
         * assigning taskTimeout.
         */
        private TaskTimeout() {
        }

        @Override
        public void run() {
            // TimerTask.cancel does not stop a run that has already started. A run that was
            // waiting for the monitor while a newer task was armed therefore reaches the identity
            // check below and returns without raising a second timeout.
            try {
                // Handle event within synchronized block
                synchronized (StateMachine.this) {
                    // A newer timeout task has been armed meanwhile; this one is stale.
                    if (taskTimeout != this) {
                        return;
                    }
                    // Cancel timer within timer event
                    cancelTaskTimeout();
                    // cancelTaskTimeout runs first, so taskTimeout and nextRunTaskTimeout are null
                    // while eventTimeout executes. A saved state taken during the event shows no
                    // pending timeout, and a timeout armed by the event itself is not cleared
                    // afterwards.
                    eventTimeout();
                }
            } catch (final Exception exception) {
                // Any exception from the event is logged and turned into ErrorState instead of
                // propagating out of run().
                logger.log(Level.WARNING, "Exception while running TaskTimer", exception);
                // setState is called after the synchronized block has been left, so this switch to
                // ErrorState does not hold the machine's monitor.
                setState(new ErrorState(StateMachine.this));
            }
        }
    }

	/**
	 * One-shot watchdog. cancelTaskKeepAliveDisconnect clears its handle and due time before the
	 * check. While sleepModeActive is set, the expiry is dropped, so a sleeping terminal is not
	 * disconnected for a missed keep-alive.
	 */
	public class TaskKeepAliveDisconnect extends TimerTask {
		private TaskKeepAliveDisconnect() {
		}

		@Override
		public void run() {
			try {
				synchronized (StateMachine.this) {
					cancelTaskKeepAliveDisconnect();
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
     * Keep-alive check that rearms itself. Each run outside sleep mode schedules the next check 10
     * s later and then raises eventKeepAliveTimer. In sleep mode it does neither, so the chain
     * stops until armKeepAliveTimer is called again.
     */
    public class TaskKeepAliveCheck extends TimerTask {
        private TaskKeepAliveCheck() {}

        /** {@inheritDoc} */
        @Override
        public void run() {
            try {
                synchronized (StateMachine.this) {
                    if (!sleepModeActive) {
                        // Rearming before the event matters: if the event's transition cancels the
                        // keep-alive check, that cancel happens after the rearm and wins.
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
     * One-shot watchdog for the wake-up. Unlike TaskKeepAliveDisconnect, it raises
     * eventKeepAliveTimeout without looking at sleepModeActive, so a wake-up that does not finish
     * in time ends the same way as a missed keep-alive.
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
     * Arms the timeout for a fixed 120000 ms, which is two minutes, whatever the request timeout
     * setting is.
     */
    @Override
    public void actionArmTimeoutTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionArmTimeoutTransaction");

        // Cancel an existing one
        actionCancelTimeout();

        // Schedule timeout task
        taskTimeout = new TaskTimeout();

        // Stored before scheduling so that actionRearmTimeoutTransaction can restart the same
        // 120000 ms after a message keeps the transaction alive.
        lastRequestTimeout = 120000L;

        Backend.sharedTimerSchedule(taskTimeout, 120000L);

        nextRunTaskTimeout = System.currentTimeMillis() + lastRequestTimeout;

        logger.exiting(CLASS_NAME, "actionArmTimeoutTransaction");
    }

    /**
     * Wrapper that lets states arm the wake-up watchdog. armTimeoutWakeUpDisconnect decides
     * whether the watchdog is actually scheduled.
     */
    @Override
    public void actionArmTimeoutWakeupDisconnect() throws Exception {
        logger.entering(CLASS_NAME, "actionArmTimeoutWakeupDisconnect");
        armTimeoutWakeUpDisconnect();
        logger.exiting(CLASS_NAME, "actionArmTimeoutWakeupDisconnect");
    }

    /**
     * Builds a new balance request each time. There is no queued field for it, and wrong-state
     * recovery has no slot for it either.
     */
    @Override
    public void actionBalance() throws Exception {
        logger.entering(CLASS_NAME, "actionBalance");

        final Request_Balance request = new Request_Balance();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionBalance");
    }

    /**
     * Sends the inquiry queued by setRequestBalanceInquiry. The queued request must be present,
     * because it is dereferenced before sending.
     */
    @Override
    public void actionBalanceInquiry() throws Exception {
        logger.entering(CLASS_NAME, "actionBalanceInquiry");

        final Request_BalanceInquiry message = requestBalanceInquiry;
        requestBalanceInquiry = null;
        message.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = message;
        backend.sendMessage(message);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionBalanceInquiry");
    }

    /**
     * The value logged is the count before the increment. With maxBusyRetries at 15,
     * conditionBusycounterLessMaxretries holds for counts 0 to 14 and fails once the fifteenth
     * increment has happened.
     */
    @Override
    public void actionBusycounterIncrement() throws Exception {
        logger.entering(CLASS_NAME, "actionBusycounterIncrement", busyCounter);

        busyCounter++;

        logger.exiting(CLASS_NAME, "actionBusycounterIncrement");
    }

    /**
     * Resetting to 0 gives the next request the full maxBusyRetries again, so busy rejects
     * received for an earlier request do not shorten its retries.
     */
    @Override
    public void actionBusycounterReset() throws Exception {
        logger.entering(CLASS_NAME, "actionBusycounterReset");

        busyCounter = 0;

        logger.exiting(CLASS_NAME, "actionBusycounterReset");
    }

    /**
     * Sends a cancel notification, either the one queued by setNotificationCancel or a new empty
     * one.
     */
    @Override
    public void actionCancel() throws Exception {
        logger.entering(CLASS_NAME, "actionCancel");

        // Clearing the recovery slot first makes conditionCanRestorePendingMessage false after a
        // cancel. Wrong-state recovery therefore does not resend the request that was just
        // cancelled.
        recoverWrongStateLastRequest = null;

        Notification_Cancel notification = notificationCancel;
        notificationCancel = null;

        if (notification == null) {
            notification = new Notification_Cancel();
        }

        backend.sendNotification(notification);

        logger.exiting(CLASS_NAME, "actionCancel");
    }

    /**
     * Zeroing lastRequestTimeout turns actionRearmTimeoutTransaction into a no-op until an arm
     * action stores a new duration. The dead timer is stopped as well.
     */
    @Override
    public void actionCancelTimeout() throws Exception {
        logger.entering(CLASS_NAME, "actionCancelTimeout");
        lastRequestTimeout = 0;
        cancelTaskTimeout();
        cancelTaskDeadTimeout();
        logger.exiting(CLASS_NAME, "actionCancelTimeout");
    }

    /**
     * Sends the queued language change as a notification, without a sequence number, and then
     * rearms the keep-alive check.
     */
    @Override
    public void actionChangeLanguage() throws Exception {
        logger.entering(CLASS_NAME, "actionChangeLanguage");

        final Notification_ChangeLanguage notification = notificationChangeLanguage;
        notificationChangeLanguage = null;

        backend.sendNotification(notification);
        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionChangeLanguage");
    }

    /**
     * Sends the settings change queued by setRequestChangeSettings. The field is cleared before
     * sending, so a second call without a new setter call throws a NullPointerException.
     */
    @Override
    public void actionChangeSettings() throws Exception {
        logger.entering(CLASS_NAME, "actionChangeSettings");

        final Request_ChangeSettings request = requestChangeSettings;
        requestChangeSettings = null;
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionChangeSettings");
    }

    /**
     * Clears only the flag. A queued notificationCancel stays in place for actionCancel.
     */
    @Override
    public void actionClearPendingCancel() throws Exception {
        logger.entering(CLASS_NAME, "actionClearPendingCancel");
        hasPendingCancel = false;
        logger.exiting(CLASS_NAME, "actionClearPendingCancel");
    }

    /**
     * Clears the pending request type. hasPendingCancel is kept separately and is not affected.
     */
    @Override
    public void actionClearPendingEvent() throws Exception {
        logger.entering(CLASS_NAME, "actionClearPendingEvent");
        pendingRequest = null;
        logger.exiting(CLASS_NAME, "actionClearPendingEvent");
    }

    /**
     * Ends wrong-state recovery, so conditionIsRecoveringWrongState reports false again.
     */
    @Override
    public void actionClearRecoveringWrongState() throws Exception {
        recoveringWrongState = false;
    }

    /**
     * Called when the terminal wakes up, either directly or from the WAKING_UP branch of
     * actionProcessNotificationStatusChanged. The wake-up watchdog is cancelled along with the
     * flag, so it cannot disconnect a terminal that has already woken.
     */
    @Override
    public void actionClearSleepState() throws Exception {
        logger.entering(CLASS_NAME, "actionClearSleepState");

        // Terminal no longer in sleep mode
        sleepModeActive = false;
        cancelTaskWakeUpDisconnect();

        logger.exiting(CLASS_NAME, "actionClearSleepState");
    }

    /**
     * Built new on each call and recorded for recovery. actionRestorePendingMessage has no slot
     * for this type, so a restore puts it into requestTransaction.
     */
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

    /**
     * Always builds a new request, so there is nothing to configure before calling it.
     */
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

    /**
     * Always builds a new request. The completion comes back through
     * actionProcessResponseCloseMaintenanceWindow.
     */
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

    /**
     * Always builds a new request, records it for recovery and rearms the keep-alive check.
     */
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

    /**
     * Sends the commit queued by setRequestCommit, or a default commit when none is queued.
     */
    @Override
    public void actionCommit() throws Exception {
        logger.entering(CLASS_NAME, "actionCommit");

        Request_Commit request = requestCommit;
        requestCommit = null;

        if (request == null) {
            request = new Request_Commit();
        }
        // The sequence number is taken here and not again for repeats. actionRepeatRequest sends
        // this same object again, so repeats carry this number.
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);

        armKeepAliveTimer();

        // Repeat request, if request repetition is enabled
        if (null != getBackend().getFeatures()
                && getBackend().getFeatures().getSixml().getRequestRepetition()
                && getBackend().getTerminal().getSettings().getRequestRepetition() > 0) {
            // Keeps the commit for repetition only when the terminal's feature response allowed
            // request repetition and the configured repetition count is above 0. Before features
            // are known, a commit is never kept.
            repeatMessage = request;
        }

        logger.exiting(CLASS_NAME, "actionCommit");
    }

    /**
     * Only opens the communication link. The completion is reported through the backend and not by
     * this action.
     */
    @Override
    public void actionConnect() throws Exception {
        logger.entering(CLASS_NAME, "actionConnect");
        backend.commConnect();
        logger.exiting(CLASS_NAME, "actionConnect");
    }

    /**
     * Sends the counter request queued by setRequestCounterRequest, which must be set beforehand.
     */
    @Override
    public void actionCounterRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionCounterRequest");

        final Request_CounterRequest message = requestCounterRequest;
        requestCounterRequest = null;
        message.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = message;
        backend.sendMessage(message);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionCounterRequest");
    }

    /**
     * Always builds a new request. Its response is converted by actionProcessResponseDccRates.
     */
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

    /**
     * Always builds a new request. Its response carries optional print data and counters.
     */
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

    /**
     * Sends the maintenance request queued by setRequestDeviceMaintenance, which must be set
     * beforehand.
     */
    @Override
    public void actionDeviceMaintenance() throws Exception {
        logger.entering(CLASS_NAME, "actionDeviceMaintenance");

        final Request_DeviceMaintenance request = requestDeviceMaintenance;
        requestDeviceMaintenance = null;
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionDeviceMaintenance");
    }

    /**
     * A null error tells the backend that this disconnect was requested rather than caused by a
     * failure.
     */
    @Override
    public void actionDisconnect() throws Exception {
        logger.entering(CLASS_NAME, "actionDisconnect");

        // Enter offline mode means disconnected
        sharedActionDisconnect();
        backend.notifyDisconnected(null);

        logger.exiting(CLASS_NAME, "actionDisconnect");
    }

    /**
     * Same shutdown as actionDisconnect, but the backend is told that the terminal connection was
     * lost, with API_CONNECTION_LOST_TERMINAL.
     */
    @Override
    public void actionDisconnectConnectionLost() throws Exception {
        logger.entering(CLASS_NAME, "actionDisconnectConnectionLost");

        // Enter offline mode means disconnected
        sharedActionDisconnect();
        backend.notifyDisconnected(new TimException(ResultCode.API_CONNECTION_LOST_TERMINAL));

        logger.exiting(CLASS_NAME, "actionDisconnectConnectionLost");
    }

    /**
     * Always builds a new request and records it for wrong-state recovery.
     */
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

    /**
     * Fails the running request with BUSY_MAINTENANCE and returns normally, so the transition that
     * called it continues.
     */
    @Override
    public void actionErrorBusy() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorBusy");

        backend.failRunningRequest(new TimException(ResultCode.BUSY_MAINTENANCE));

        logger.exiting(CLASS_NAME, "actionErrorBusy");
    }

    /**
     * Reports API_CANCEL_ECR for a cancellation that came from the ECR side.
     */
    @Override
    public void actionErrorCancelledByEcr() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorCancelledByEcr");

        backend.failRunningRequest(new TimException(ResultCode.API_CANCEL_ECR));

        logger.exiting(CLASS_NAME, "actionErrorCancelledByEcr");
    }

    /**
     * Fails only the running request. The connection itself is handled by the disconnect actions.
     */
    @Override
    public void actionErrorConnectionLost() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorConnectionLost");

        backend.failRunningRequest(new TimException(ResultCode.API_CONNECTION_LOST_TERMINAL));

        logger.exiting(CLASS_NAME, "actionErrorConnectionLost");
    }

    /**
     * The error is thrown rather than passed to failRunningRequest, so it goes to the caller of
     * the action and no running request is failed here.
     */
    @Override
    public void actionErrorDisabledFeature() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorDisabledFeature");

        throw new TimException(ResultCode.API_DISABLED_FEATURE);
    }

    /**
     * Maps an unspecific SIXml failure to SIXML_GENERAL_ERROR for the running request.
     */
    @Override
    public void actionErrorGeneralError() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorGeneralError");

        backend.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));

        logger.exiting(CLASS_NAME, "actionErrorGeneralError");
    }

    /**
     * The same error that the response handlers report when parsing fails, here raised directly by
     * a transition.
     */
    @Override
    public void actionErrorInvalidResponse() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorInvalidResponse");

        backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));

        logger.exiting(CLASS_NAME, "actionErrorInvalidResponse");
    }

    /**
     * Reports the commit timeout as an error notification and not as a failed request. The text
     * comes from ErrorMessages for this terminal, and the details map is empty.
     */
    @Override
    public void actionErrorNotificationCommitTimeout() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorNotificationCommitTimeout");

        backend.notifyErrorNotification(new TimException(ResultCode.TRX_COMMIT_TIMEOUT, ErrorMessages.getErrorMessage(ResultCode.TRX_COMMIT_TIMEOUT, getTerminal()), null, null, new HashMap<>(), null, null));

        logger.exiting(CLASS_NAME, "actionErrorNotificationCommitTimeout");
    }

    /**
     * Throws REQUEST_PENDING to the caller instead of failing the request that is already running.
     */
    @Override
    public void actionErrorRequestInProgress() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorRequestInProgress");

        throw new TimException(ResultCode.REQUEST_PENDING);
    }

    /**
     * Request timeouts reach the API as TIM_COMMUNICATION_FAILURE.
     */
    @Override
    public void actionErrorTimeout() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorTimeout");
        backend.failRunningRequest(new TimException(ResultCode.TIM_COMMUNICATION_FAILURE));
        logger.exiting(CLASS_NAME, "actionErrorTimeout");
    }

    /**
     * Throws SIXML_WRONG_STATE to the caller, leaving the running request as it is.
     */
    @Override
    public void actionErrorWrongState() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorWrongState");

        throw new TimException(ResultCode.SIXML_WRONG_STATE);
    }

    /**
     * Always builds a new request. Its response is converted by
     * actionProcessResponseFinishCheckout.
     */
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

    /**
     * Always builds a new request. The response is parsed by
     * actionProcessResponseHardwareInformation.
     */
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

    /**
     * A hold-commit notification is built on each call and sent without a sequence number.
     */
    @Override
    public void actionHoldCommit() throws Exception {
        logger.entering(CLASS_NAME, "actionHoldCommit");

        final Notification_HoldCommit notification = new Notification_HoldCommit();
        backend.sendNotification(notification);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionHoldCommit");
    }

    /**
     * Sends the request queued by setRequestInitTransaction, which must be set beforehand.
     */
    @Override
    public void actionInitTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionInitTransaction");

        final Request_InitTransaction request = requestInitTransaction;
        requestInitTransaction = null;
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionInitTransaction");
    }

    /**
     * The body matches actionInitTransaction: it takes the same queued field, so the same setter
     * must run first. Only the action name, and with it the transition that calls it, differs.
     */
    @Override
    public void actionInitTransactionWithDialog() throws Exception {
        logger.entering(CLASS_NAME, "actionInitTransactionWithDialog");

        final Request_InitTransaction request = requestInitTransaction;
        requestInitTransaction = null;
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionInitTransactionWithDialog");
    }

    /**
     * Sends the queued login request. When none is queued, it reuses the last request sent.
     */
    @Override
    public void actionLogin() throws Exception {
        logger.entering(CLASS_NAME, "actionLogin");

        if (null == this.requestLogin) {
            // During recovery the previously sent login sits in recoverWrongStateLastRequest, so
            // it is sent again with a new sequence number. The cast requires that request to be a
            // Request_Login.
            this.requestLogin = (Request_Login) recoverWrongStateLastRequest;
        }

        final Request_Login request = requestLogin;
        requestLogin = null;
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);

        armKeepAliveTimer();

        logger.exiting(CLASS_NAME, "actionLogin");
    }

    /**
     * Always builds a new request. actionProcessResponseLogout reports the completion.
     */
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

	/**
	 * Action: loyalty data
	 */
	@Override
	public void actionLoyaltyData() throws Exception {
		logger.entering(CLASS_NAME, "actionLoyaltyData");
		// The request must have been queued with setRequestLoyaltyData. It is cleared here, so it
		// is sent once unless recovery restores it.
		Request_LoyaltyData request = requestLoyaltyData;
		requestLoyaltyData = null;
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);

		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionLoyaltyData");
	}

	/**
	 * Action: mobileTopupPurchase/mobileTopupReversal
	 */
	@Override
	public void actionMobileTopup() throws Exception {
		logger.entering(CLASS_NAME, "actionMobileTopup");
		SixmlMessage request = requestMobilePopup;
		requestMobilePopup = null;
		// setSequenceNumber is called through the concrete class. Any queued message that is not a
		// purchase is cast as a reversal.
		if (request instanceof Request_MobileTopupPurchase) {
			((Request_MobileTopupPurchase) request).setSequenceNumber(backend.consumeNextSequenceNumber());
		} else {
			((Request_MobileTopupReversal) request).setSequenceNumber(backend.consumeNextSequenceNumber());
		}
		// The top-up message is recorded for recovery. actionRestorePendingMessage puts purchases
		// and reversals back into the same field.
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);

		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionMobileTopup");
	}

	@Override
	public void actionMobileTopupIssuerInfo() throws Exception {
		// Always builds a new request. actionProcessResponseMobileTopupIssuerInfo returns its
		// value list.
		logger.entering(CLASS_NAME, "actionMobileTopupIssuerInfo");
		Request_MobileTopupIssuerInfo request = new Request_MobileTopupIssuerInfo();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);

		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionMobileTopupIssuerInfo");
	}

	/**
	 * Action: notifyLoginCompleted. Clears a pending login request and notifies that the login is completed.
	 */
	@Override
	public void actionNotifyLoginCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionNotifyLoginCompleted");
		// A system-information request that is pending while the running request is a login counts
		// as part of that login and is cleared as well. Any other pending type is kept.
		if (pendingRequest == RequestType.LOGIN || (pendingRequest == RequestType.SYSTEM_INFORMATION && backend
				.getRunningRequest() == RequestType.LOGIN)) {
			pendingRequest = null;
		}
		backend.notifyLoginCompleted(null);
		logger.exiting(CLASS_NAME, "actionNotifyLoginCompleted");
	}

	/**
	 * Action: notifySystemInformationCompleted
	 */
	@Override
	public void actionNotifySystemInformationCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionNotifySystemInformationCompleted");
		// responseSysInfo is null when no system-information response was processed. The field is
		// cleared afterwards, so a second notification does not resend old data.
		backend.notifySystemInformationCompleted(null, responseSysInfo);
		responseSysInfo = null;
		logger.exiting(CLASS_NAME, "actionNotifySystemInformationCompleted");
	}

	/**
	 * Action: notifyTransactionCompleted
	 */
	@Override
	public void actionNotifyTransactionCompleted() throws Exception {
		// Notifies only when a transaction response was built. Clearing it afterwards keeps a
		// repeated call from reporting the same transaction twice.
		if (null != timResponseTransaction) {
			backend.notifyTransactionCompleted(null, timResponseTransaction);
			timResponseTransaction = null;
		}
	}

	/**
	 * Action: open dialogMode
	 */
	@Override
	public void actionOpenDialogMode() throws Exception {
		logger.entering(CLASS_NAME, "actionOpenDialogMode");
		// The queued request is used when present; otherwise a new default is built. In both cases
		// the field ends up null.
		Request_OpenDialogMode request = requestOpenDialogMode != null ? requestOpenDialogMode : new Request_OpenDialogMode();
		requestOpenDialogMode = null;
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);

		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionOpenDialogMode");
	}

	/**
	 * Action: open maintenance window mode
	 */
	@Override
	public void actionOpenMaintenanceWindow() throws Exception {
		logger.entering(CLASS_NAME, "actionOpenMaintenanceWindow");
		// Always builds a new request and rearms the keep-alive check after sending.
		Request_OpenMaintenanceWindow request = new Request_OpenMaintenanceWindow();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);

		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionOpenMaintenanceWindow");
	}

	/**
	 * Action: open reader
	 */
	@Override
	public void actionOpenReader() throws Exception {
		logger.entering(CLASS_NAME, "actionOpenReader");
		// Always builds a new request and records it for recovery.
		Request_OpenReader request = new Request_OpenReader();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);

		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionOpenReader");
	}

	/**
	 * Action: printOnTerminal
	 */
	@Override
	public void actionPrintOnTerminal() throws Exception {
		logger.entering(CLASS_NAME, "actionPrintOnTerminal");
		// Sends the print request queued by setRequestPrintOnTerminal, which must be set
		// beforehand.
		Request_PrintOnTerminal request = requestPrintOnTerminal;
		requestPrintOnTerminal = null;
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);

		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionPrintOnTerminal");
	}

	// Sorted list of actions for notifications
	@Override
	public void actionProcessNotificationConfigurationChanged() throws Exception {
		// Nothing is passed to the backend here. Only the log providers in the notification, when
		// present, are handed to ConvertSIXml2TimApi.convertLogProviders.
		logger.entering(CLASS_NAME, "actionProcessNotificationConfigurationChanged");
		Notification_ConfigurationChanged notifyConfiguration = new Notification_ConfigurationChanged(
				lastReceivedMessage);
		if (notifyConfiguration.getLogProviders() != null) {
			ConvertSIXml2TimApi.convertLogProviders(notifyConfiguration.getLogProviders());
		}
		logger.exiting(CLASS_NAME, "actionProcessNotificationConfigurationChanged");
	}

	@Override
	public void actionProcessNotificationDeferredAuth() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationDeferredAuth");
		// A deferred authorisation is reported as a PURCHASE transaction response. Amount due,
		// saldo, card data and print data are optional, and transaction information is built with
		// the card data.
		com.velneria.timapi.protocol.sixml.Notification_DeferredAuth notification = new Notification_DeferredAuth(lastReceivedMessage);
		backend.notifyDeferredAuth(new TransactionResponse(TransactionType.PURCHASE, ConvertSIXml2TimApi
				.convertAmount(notification.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(notification
				.getAmountDue()), null, ConvertSIXml2TimApi.convertAmountOrNull(notification.getAmountSaldo()),
				ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
						notification.getTransactionInformation(), true, notification.getCardData()), null,
				ConvertSIXml2TimApi.convertCardDataOrNull(notification.getCardData()), ConvertSIXml2TimApi
				.convertPrintDataOrNull(getTerminal(), notification.getPrintData()), null, null, null, null, null));
		logger.exiting(CLASS_NAME, "actionProcessNotificationDeferredAuth");
	}

	@Override
	public void actionProcessNotificationError() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationError");
		// Result codes that convertIfValid does not know become SIXML_GENERAL_ERROR, so an unknown
		// terminal code still produces a notification.
		Notification_Error errorNotification = new Notification_Error(lastReceivedMessage);
		ResultCode resultCode = com.velneria.timapi.protocol.constants.sixml.ResultCode.convertIfValid(errorNotification.getResultCode().intValue());
		if (null == resultCode) {
			resultCode = ResultCode.SIXML_GENERAL_ERROR;
		}
		backend.notifyErrorNotification(new TimException(resultCode, errorNotification.getErrorMessage(), ConvertSIXml2TimApi.convertNativeErrorOrNull(errorNotification.getNativeError()), ConvertSIXml2TimApi.convertPpInfoOrNull(errorNotification.getPpInfo()), ConvertSIXml2TimApi.convertAdditionalErrorInfoOrNull(errorNotification.getAdditionalErrorInfoList()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), errorNotification.getPrintData()), null));
		logger.exiting(CLASS_NAME, "actionProcessNotificationError");
	}

	@Override
	public void actionProcessNotificationKeyPressed() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationKeyPressed");
		// The SIXml reason of the key press is converted to the API reason before it is passed on.
		Notification_KeyPress notification = new Notification_KeyPress(lastReceivedMessage);
		backend.notifyKeyPressed(Reason.convert(notification.getReason()));
		logger.exiting(CLASS_NAME, "actionProcessNotificationKeyPressed");
	}

	@Override
	public void actionProcessNotificationScreenshot() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationScreenshot");
		// Width and height come as numeric wrappers and are unboxed with intValue. The image bytes
		// are passed on as they are.
		Notification_Screenshot notification = new Notification_Screenshot(lastReceivedMessage);
		backend.notifyScreenshot(new ScreenshotInformation(ImageFileFormat.convert(notification
				.getScreenshotInformation().getImageFileFormat()), notification.getScreenshotInformation()
				.getImageWidth().intValue(), notification.getScreenshotInformation().getImageHeight().intValue(),
				notification.getScreenshotInformation().getValue()));
		logger.exiting(CLASS_NAME, "actionProcessNotificationScreenshot");
	}

	@Override
	public void actionProcessNotificationStatusChanged() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationStatusChanged");
		// Builds a new terminal status from the notification, reports it, and updates sleep
		// handling from the sleep mode status it contains.
		XmlNode statusChangedNode = lastReceivedMessage;
		Notification_TerminalStatus notification = new Notification_TerminalStatus(statusChangedNode);

		ArrayList<String> displayContent = new ArrayList<String>();
		{
			if (notification.getDisplayContent() != null) {
				for (DisplayLine displayLine : notification.getDisplayContent().getDisplayLine()) {
					int lineNum = displayLine.getLineNum().intValue();
					// Line numbers below 1 are skipped, because they would give a negative index.
					if (lineNum < 1) {
						continue;
					}
					// Pads with empty strings up to the line number, so set can replace the entry
					// at lineNum - 1.
					while (displayContent.size() < lineNum) {
						displayContent.add("");
					}
					displayContent.set(lineNum - 1, displayLine.getValue());
				}
			}
		}
		// The previous status is read before it is replaced. The busy-to-idle check further down
		// compares old and new.
		TerminalStatus lastTerminalStatusData = backend.getTerminalStatus();
		// A transaction status that does not convert is reported as PROCESSING. Missing boolean
		// flags count as false, and a missing sleep mode status stays null.
		TerminalStatus newTerminalStatusData = new TerminalStatus(displayContent, com.velneria.timapi.protocol.constants.sixml.ConnectionStatus.convert(notification.getConnectionStatus()), com.velneria.timapi.protocol.constants.sixml.ManagementStatus.convert(notification.getManagementStatus()), com.velneria.timapi.protocol.constants.sixml.CardReaderStatus.convert(notification.getCardReaderStatus()), com.velneria.timapi.protocol.constants.sixml.TransactionStatus.convertIfValid(notification.getTransactionStatus()) != null ? com.velneria.timapi.protocol.constants.sixml.TransactionStatus.convert(notification.getTransactionStatus()) : TransactionStatus.PROCESSING, com.velneria.timapi.protocol.constants.sixml.SleepModeStatus.convertIfValid(notification.getSleepModeStatus()), notification.getReceiptInformation() != null && notification.getReceiptInformation(), ConvertSIXml2TimApi.convertCardDataOrNull(notification.getCardData()), notification.getSwUpdateAvailable() != null && notification.getSwUpdateAvailable(), ConvertSIXml2TimApi.convertAmountOrNull(notification.getFinalAmount()), notification.getOwnRisk2ActivationStatus() != null && notification.getOwnRisk2ActivationStatus());

		// The terminal id is taken from the notification only when the backend has none yet. A
		// known id is never overwritten here.
		if (backend.getTerminalId() == null && notification.getTerminalId() != null) {
			backend.setTerminalId(notification.getTerminalId());
		}

		// The flag is reset on each notification. It becomes true only when a request is pending,
		// no message is waiting in the backend, and the status moves from BUSY to something else.
		trxStateChangedBusyToIdle = false;
		if ((pendingRequest != null) && !backend.hasPendingMessage()) {
			if (lastTerminalStatusData != null) {
				// Example: old BUSY and new IDLE gives true; old BUSY and new BUSY gives false.
				// Without a previous status, the flag stays false.
				trxStateChangedBusyToIdle = lastTerminalStatusData.getTransactionStatus() == TransactionStatus.BUSY
						&& newTerminalStatusData.getTransactionStatus() != TransactionStatus.BUSY;
			}
		}

		// The status is stored before listeners are notified, so they read the new value.
		backend.setTerminalStatus(newTerminalStatusData);
		backend.notifyTerminalStatusChanged();

		if (newTerminalStatusData.getSleepModeStatus() != null) {
			switch (newTerminalStatusData.getSleepModeStatus()) {
			// Entering sleep only sets the flag. The keep-alive tasks then skip their events until
			// the terminal wakes.
			case ENTERING_SLEEP:
				// sleep state entered
				sleepModeActive = true;
				break;

			case WAKING_UP:
				// On waking, the wake-up watchdog is cancelled and the keep-alive check restarted.
				// eventWokeUp is raised last, once the timers are consistent.
				actionClearSleepState();
				armKeepAliveTimer();
				eventWokeUp();
				break;
			}
		}
		logger.exiting(CLASS_NAME, "actionProcessNotificationStatusChanged");
	}

	@Override
	public void actionProcessNotificationThirdPartyAppData() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationThirdPartyAppData");
		// The app id is converted to the API enum, and the payload value is passed on as it is.
		com.velneria.timapi.protocol.sixml.Notification_ThirdPartyAppData notification = new Notification_ThirdPartyAppData(
				lastReceivedMessage);
		ThirdPartyAppPayload thirdPartyAppData = new ThirdPartyAppPayload(ThirdPartyAppId.convert(notification
				.getThirdPartyAppPayload().getThirdPartyAppId()), notification.getThirdPartyAppPayload().getValue());
		backend.notifyThirdPartyAppData(thirdPartyAppData);
		logger.exiting(CLASS_NAME, "actionProcessNotificationThirdPartyAppData");
	}

	@Override
	public void actionProcessNotificationVasInfo() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationVasInfo");
		// The VAS checkout information is converted and passed straight to the backend.
		Notification_VasInfo notification = new Notification_VasInfo(lastReceivedMessage);
		backend.notifyVasInfo(ConvertSIXml2TimApi.convertCheckoutInformation(notification.getVasCheckoutInformation()));
		logger.exiting(CLASS_NAME, "actionProcessNotificationVasInfo");
	}

	@Override
	public void actionProcessResponseActivate() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseActivate");
		ActivateResponse result;
		try {
			// Parsing, conversion and the activation counter update all sit inside the try. A
			// malformed response therefore leaves the counter unchanged and fails the request with
			// API_INVALID_ANSWER.
			Response_Activate response = new Response_Activate(lastReceivedMessage);
			result = new ActivateResponse(ConvertSIXml2TimApi.convertPrintDataOrNull(response.getPrintData()), response.getActSeqCounter().intValue());
			// Set the activate counter for each activate response.
			getBackend().setActSeqCounter(response.getActSeqCounter().intValue());
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		// The notification sits outside the try, so an exception raised by a listener is not
		// reported as an invalid answer.
		backend.notifyActivateCompleted(null, result);
		logger.exiting(CLASS_NAME, "actionProcessResponseActivate");
	}

	@Override
	public void actionProcessResponseActivateServiceMenu() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseActivateServiceMenu");
		// The response has no content that is used. Only completion is reported.
		backend.notifyActivateServiceMenuCompleted(null);
		logger.exiting(CLASS_NAME, "actionProcessResponseActivateServiceMenu");
	}

	@Override
	public void actionProcessResponseAgeCheck() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseAgeCheck");
		// Only the transaction information, built together with the card data, goes to the
		// backend. Here it is built from the terminal's id rather than the backend's.
		Response_AgeCheck response = new Response_AgeCheck(lastReceivedMessage);
		backend.notifyAgeCheckCompleted(null, ConvertSIXml2TimApi.convertTransactionInformation(getTerminal().getTerminalId(), response.getTransactionInformation(), false, response.getCardData()));
		logger.exiting(CLASS_NAME, "actionProcessResponseAgeCheck");
	}

	@Override
	public void actionProcessResponseApplicationInformation() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseApplicationInformation");
		// Each brand becomes a Brands entry with its applications and currencies. A payment
		// protocol that does not convert is reported as OTHER.
		ArrayList<Brands> brands = new ArrayList<Brands>();
		try {
			Response_ApplicationInformation response = new Response_ApplicationInformation(lastReceivedMessage);
			for (Brand brand : response.getBrandList().getBrand()) {
				ArrayList<Application> app = new ArrayList<Application>();
				for (com.velneria.timapi.protocol.sixml.Application application : brand.getApplication()) {
					app.add(new Application(application.getAid(), application.getApplicationLabel()));
				}
				ArrayList<CurrencyItem> list = new ArrayList<CurrencyItem>();
				for (com.velneria.timapi.protocol.sixml.CurrencyItem ci : brand.getCurrencyList().getCurrencyItem()) {
					list.add(new CurrencyItem(Currency.withCode(ci.getValue()), CurrencyType.convert(ci.getCurrencyType())));
				}
				// DCC availability and acquirer id are unboxed here, so a brand without them fails
				// the whole response with API_INVALID_ANSWER.
				Brands br = new Brands(brand.getBrandName(), brand.getDccAvailable().booleanValue(), PaymentProtocol.convertIfValid(brand
						.getPaymentProtocol()) != null ? PaymentProtocol.convert(brand.getPaymentProtocol())
								: com.velneria.timapi.constants.PaymentProtocol.OTHER, brand.getAcqId().longValue(), ConvertSIXml2TimApi.convertTimeDate(brand.getLastInitDate()), app, list);
				brands.add(br);
			}
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		// The brand list is stored in the backend before completion is reported, so listeners can
		// already read it.
		backend.setBrands(brands);
		backend.notifyApplicationInformationCompleted(null);
		logger.exiting(CLASS_NAME, "actionProcessResponseApplicationInformation");
	}

	@Override
	public void actionProcessResponseBalance() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseBalance");
		BalanceResponse response;
		try {
			// The print data is optional and the counters are converted. The third argument is a
			// new empty list.
			Response_Balance r = new Response_Balance(lastReceivedMessage);
			response = new BalanceResponse(ConvertSIXml2TimApi.convertPrintDataOrNull(r.getPrintData()), ConvertSIXml2TimApi.convertCounters(r.getCounters()), new ArrayList<>());
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		backend.notifyBalanceCompleted(null, response);
		logger.exiting(CLASS_NAME, "actionProcessResponseBalance");
	}

  /**
   * Convert the last received SIXml message into a TIM-API response object.
   */
  @Override
  public void actionProcessResponseBalanceInquiry() throws Exception  {
    logger.entering(CLASS_NAME,"actionProcessResponseBalanceInquiry");
    // Has no try block. Saldo, print data, card data and transaction information are each optional
    // in the result.
    Response_BalanceInquiry rs = new Response_BalanceInquiry(lastReceivedMessage);
    backend.notifyBalanceInquiryCompleted(null,
        new BalanceInquiryResponse(
            ConvertSIXml2TimApi.convertAmountOrNull(rs.getAmountSaldo()),
            ConvertSIXml2TimApi.convertPrintDataOrNull(rs.getPrintData()),
            ConvertSIXml2TimApi.convertCardDataOrNull(rs.getCardData()),
            rs.getDisclaimer(),
            ConvertSIXml2TimApi.convertTransactionInformationOrNull(backend.getTerminalId(),rs.getTransactionInformation(), false, rs.getCardData())
        )
    );
    logger.exiting(CLASS_NAME,"actionProcessResponseBalanceInquiry");
  }

  @Override
  public void actionProcessResponseChangeSettings() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseChangeSettings");
    // Only completion is reported. The response carries nothing that is used here.
    backend.notifyChangeSettingsCompleted(null);
    logger.exiting(CLASS_NAME,"actionProcessResponseChangeSettings");
  }

  @Override
  public void actionProcessResponseClientIdentification() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseClientIdentification");
    ClientIdentificationResponse rs = null;
    try {
      // Saldo, transaction information and card data are each optional. A parse failure fails the
      // request with API_INVALID_ANSWER and is rethrown.
      Response_ClientIdentification rs1 = new Response_ClientIdentification(this.lastReceivedMessage);
      rs = new ClientIdentificationResponse(
          ConvertSIXml2TimApi.convertAmountOrNull(rs1.getAmountSaldo()),
          ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), rs1.getTransactionInformation(), false, rs1.getCardData()),
          ConvertSIXml2TimApi.convertCardDataOrNull(rs1.getCardData()));
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    backend.notifyClientIdentificationCompleted(null, rs);
    logger.exiting(CLASS_NAME,"actionProcessResponseClientIdentification");
  }

  @Override
  public void actionProcessResponseCloseDialogMode() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseCloseDialogMode");
    // Only completion is reported; the response content is not read.
    backend.notifyCloseDialogModeCompleted(null);
    logger.exiting(CLASS_NAME,"actionProcessResponseCloseDialogMode");
  }

  @Override
  public void actionProcessResponseCloseMaintenanceWindow() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseCloseMaintenanceWindow");
    // Only completion is reported, like the other window and mode responses.
    backend.notifyCloseMaintenanceWindowCompleted(null);
    logger.exiting(CLASS_NAME,"actionProcessResponseCloseMaintenanceWindow");
  }

  @Override
  public void actionProcessResponseCloseReader() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseCloseReader");
    // Only completion is reported; the response content is not read.
    backend.notifyCloseReaderCompleted(null);
    logger.exiting(CLASS_NAME,"actionProcessResponseCloseReader");
  }

  @Override
  public void actionProcessResponseCommit() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseCommit");
    PrintData rs = null;
    try {
      // The only content used is the optional print data, which may be null in the notification.
      Response_Commit rs1 = new Response_Commit(this.lastReceivedMessage);
      rs = ConvertSIXml2TimApi.convertPrintDataOrNull(rs1.getPrintData());
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    backend.notifyCommitCompleted(null, rs);
    logger.exiting(CLASS_NAME,"actionProcessResponseCommit");
  }

  @Override
  public void actionProcessResponseCounterRequest() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseCounterRequest");
    Counters rs = null;
    try {
      // The counters are converted first and then rebuilt with the response's print data attached,
      // because the converted object carries no receipt.
      Response_CounterRequest rs1 = new Response_CounterRequest(this.lastReceivedMessage);
      Counters counters = ConvertSIXml2TimApi.convertCounters(rs1.getCounters());
      rs = new Counters(counters.getCounterType(), counters.getSeqCounter(), counters.getCounters(),
          ConvertSIXml2TimApi.convertPrintDataOrNull(rs1.getPrintData()));
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    backend.notifyCounterRequestCompleted(null, rs);
    logger.exiting(CLASS_NAME,"actionProcessResponseCounterRequest");
  }

  @Override
  public void actionProcessResponseDccRates() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseDccRates");
    PrintData rs = null;
    try {
      // Uses convertPrintData and not the OrNull variant, so this handler expects print data to be
      // present.
      Response_DccRates rs1 = new Response_DccRates(this.lastReceivedMessage);
      rs = ConvertSIXml2TimApi.convertPrintData(rs1.getPrintData());
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    backend.notifyDccRatesCompleted(null, rs);
    logger.exiting(CLASS_NAME,"actionProcessResponseDccRates");
  }

  @Override
  public void actionProcessResponseDeactivate() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseDeactivate");
    DeactivateResponse deactivateResponse = null;
    try {
      // Print data and counters are both optional. Either one may be null in the deactivate
      // response.
      Response_Deactivate rs = new Response_Deactivate(this.lastReceivedMessage);

      deactivateResponse =
          new DeactivateResponse(
              ConvertSIXml2TimApi.convertPrintDataOrNull(rs.getPrintData()),
              ConvertSIXml2TimApi.convertCountersOrNull(rs.getCounters())
              );
    } catch (Exception e) {
        backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
        throw e;
    }
    backend.notifyDeactivateCompleted(null, deactivateResponse);
    logger.exiting(CLASS_NAME,"actionProcessResponseDeactivate");
  }

  @Override
  public void actionProcessResponseDeviceMaintenance() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseDeviceMaintenance");
    // Only completion is reported; the response content is not read.
    backend.notifyDeviceMaintenanceCompleted(null);
    logger.exiting(CLASS_NAME,"actionProcessResponseDeviceMaintenance");
  }

  @Override
  public void actionProcessResponseEjectCard() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseEjectCard");
    // Only completion is reported; the response content is not read.
    backend.notifyEjectCardCompleted(null);
    logger.exiting(CLASS_NAME,"actionProcessResponseEjectCard");
  }

  @Override
  public void actionProcessResponseError() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseError");
    // Turns a SIXml error response into a failure of the running request, with every detail the
    // response carries.
    final Response_Error rs = new Response_Error(this.lastReceivedMessage);

    // Convert the error code
    ResultCode resultCode = com.velneria.timapi.protocol.constants.sixml.ResultCode.convertIfValid(rs.getResultCode().intValue());
    // A result code unknown to the converter falls back to SIXML_GENERAL_ERROR, as in the error
    // notification handler.
    if (resultCode == null) {
        resultCode = ResultCode.SIXML_GENERAL_ERROR;
    }

    // Convert the error details
    Map<String, String> errorDetails = new HashMap<String, String>();
    // Additional error info becomes a map from type to value. Two entries of the same type keep
    // only the later value.
    if (rs.getAdditionalErrorInfoList() != null) {
        for (AdditionalErrorInfo info : rs.getAdditionalErrorInfoList().getAdditionalErrorInfo()) {
            errorDetails.put(info.getAdditionalErrorInfoType(), info.getValue());
        }
    }

    // Both the terminal's own message and the localized message from ErrorMessages go into the
    // exception, together with native error, processor info, print data and basket.
    backend.failRunningRequest(
        new TimException(resultCode, rs.getErrorMessage(),
                ErrorMessages.getErrorMessageOrNull(resultCode, backend.getTerminal()),
                ConvertSIXml2TimApi.convertNativeErrorOrNull(rs.getNativeError()),
                ConvertSIXml2TimApi.convertPpInfoOrNull(rs.getPpInfo()),
                errorDetails,
                ConvertSIXml2TimApi.convertPrintDataOrNull(this.getTerminal(), rs.getPrintData()),
                ConvertSIXml2TimApi.convertBasketOrNull(rs.getBasket())));

    logger.exiting(CLASS_NAME,"actionProcessResponseError");
  }

  @Override
  public void actionProcessResponseFeatureRequest() throws Exception
  {
    // Parses the feature response into Features, stores it together with the terminal id, adapts
    // the queued login to what the terminal supports, and checks whether a pending request is
    // still allowed.
    final String methodName = "actionProcessResponseFeatureRequest";
    logger.entering(CLASS_NAME, methodName);

    FeaturesHardware featuresHardware;
    FeaturesPayment featuresPayment;
    FeaturesSixml featuresSixml;
    String terminalId;
    Features features;

    try
    {
      Response_FeatureRequest response = new Response_FeatureRequest(lastReceivedMessage);

      // The terminal id is read inside the try but stored only after every feature has parsed, so
      // a bad response changes nothing in the backend.
      terminalId = response.getTerminalId();

      // features
      final Map<String, FeaturesSixml.Support> supportReverseMap = new HashMap<String, FeaturesSixml.Support>();
      {
        // SIXml sends support levels as the strings "0", "1" and "2". They map to DISABLED,
        // SUPPORTED and MANDATORY.
        supportReverseMap.put("0", FeaturesSixml.Support.DISABLED);
        supportReverseMap.put("1", FeaturesSixml.Support.SUPPORTED);
        supportReverseMap.put("2", FeaturesSixml.Support.MANDATORY);
      }

      // features are adopted from response received
      boolean hardwareDisplayCardholderInstalled = false;
      boolean hardwareDisplayMerchantInstalled = false;
      boolean hardwarePrinterInstalled = false;
      boolean hardwareSettingDisplayBrightness = false;
      boolean hardwareSettingDisplayContrast = false;
      boolean hardwareSettingTonesAlert = false;
      boolean hardwareSettingTonesKeypad = false;
      boolean hardwareSettingPowerManagementMode = false;

      List<String> hardwareListSupportedDisplayLanguages = new ArrayList<String>();

      // payment related features
      boolean paymentDCC = false;
      boolean paymentDeclinedReceipts = false;
      boolean paymentPartialApproval = false;
      boolean paymentPartialCommit = false;
      boolean paymentAccountSelection = false;
      boolean paymentMcr = false;
      boolean paymentSurcharge = false;
      FeaturesPayment.AgeCheckSupport paymentAgeCheckSupport = FeaturesPayment.AgeCheckSupport.NOT_SUPPORTED;
      boolean paymentCtapAvailable = false;

      // more payment related features (EP2)
      boolean ep2Available = false;
      boolean ep2Dcc = false;
      boolean ep2DeclinedReceipts = false;
      boolean ep2MultiAccountSelection = false;
      boolean ep2MultiContractSelection = false;
      boolean ep2Installment = false;
      boolean ep2GiftcardFunctions = false;
      boolean ownRisk2Transactions = false;

      // SIXML related features
      FeaturesSixml.Support sixmlAutoShiftManagement = FeaturesSixml.Support.DISABLED;
      FeaturesSixml.Support sixmlAutoShutterManagement = FeaturesSixml.Support.DISABLED;
      EnumSet<AdminFunctions> sixmlAdminFunctions = EnumSet.noneOf(AdminFunctions.class);
      FeaturesSixml.Support sixmlAutoCommit = FeaturesSixml.Support.DISABLED;
      boolean sixmlRequestRepetition = false;
      EnumSet<FinancialTransactions> sixmlFinancialTransactions = EnumSet.noneOf(FinancialTransactions.class);
      EnumSet<Guides> sixmlGuides = EnumSet.noneOf(Guides.class);
      EnumSet<NonFinancialTransactions> sixmlNonFinancialTransactions = EnumSet.noneOf(NonFinancialTransactions.class);
      HashSet<ProtocolLevel> sixmlProtocolLevels = new HashSet<ProtocolLevel>();
      boolean sixmlSleepTimer = false;
      EnumSet<StatusFunctions> sixmlStatusFunctions = EnumSet.noneOf(StatusFunctions.class);
      EnumSet<DialogFunctions> sixmlDialogFunctions = EnumSet.noneOf(DialogFunctions.class);
      boolean sixmlAllowClosedCardInsertion = false;
      boolean sixmlFastNotificationMode = false;
      boolean sixmlPersistentState = false;
      boolean ep2ReferencedTransactions = false;
      boolean ep2DeferredAuthorisation = false;
      boolean deferredAuthorisation = false;
      boolean ep2CredentialOnFile = false;
      boolean credentialOnFile = false;
      EnumSet<RemoteFunctions> sixmlRemoteFunctions = EnumSet.noneOf(RemoteFunctions.class);
      boolean sixmlCustomInitTransactionScreen = false;
      boolean sixmlWakeUp = false;
      boolean sixmlLongEcrInfoSupported = false;
      boolean sixmlSwUpdateInformation = false;
      EnumSet<ThirdPartyApps> thirdPartyApps = EnumSet.noneOf(ThirdPartyApps.class);
      // Every flag starts from its declared default. A feature missing from the response keeps
      // that default, for example a missing printer feature stays false.
      for (Feature f : response.getFeatures().getFeature())
      {
        // Feature types that are not known are skipped rather than rejected, so new terminal
        // features do not break parsing.
        FeatureType featureType = FeatureType.withValueIfValid(f.getFeatureType());
        if (featureType == null)
        {
          // ignore unsupported features.
          continue;
        }
        switch (featureType)
        {
          case HARDWARE_DISPLAY_CARDHOLDER_INSTALLED:
          {
            // Boolean features are true only for the exact string "1". "0", "true" or an empty
            // value all give false.
            hardwareDisplayCardholderInstalled = f.getValue().equals("1");
            break;
          }
          case HARDWARE_DISPLAY_MERCHANT_INSTALLED:
          {
            hardwareDisplayMerchantInstalled = f.getValue().equals("1");
            break;
          }
          case HARDWARE_PRINTER_INSTALLED:
          {
            hardwarePrinterInstalled = f.getValue().equals("1");
            break;
          }
          case HARDWARE_SETTING_DISPLAY_BRIGHTNESS:
          {
            hardwareSettingDisplayBrightness = f.getValue().equals("1");
            break;
          }
          case HARDWARE_SETTING_DISPLAY_CONTRAST:
          {
            hardwareSettingDisplayContrast = f.getValue().equals("1");
            break;
          }
          case HARDWARE_SETTING_TONES_ALERT:
          {
            hardwareSettingTonesAlert = f.getValue().equals("1");
            break;
          }
          case HARDWARE_SETTING_TONES_KEYPAD:
          {
            hardwareSettingTonesKeypad = f.getValue().equals("1");
            break;
          }
          case PAYMENT_DCC:
          {
            paymentDCC = f.getValue().equals("1");
            break;
          }
          case PAYMENT_DECLINED_RECEIPTS:
          {
            paymentDeclinedReceipts = f.getValue().equals("1");
            break;
          }
          case PAYMENT_PARTIAL_APPROVAL:
          {
            paymentPartialApproval = f.getValue().equals("1");
            break;
          }
          case PAYMENT_PARTIAL_COMMIT:
          {
            paymentPartialCommit = f.getValue().equals("1");
            break;
          }
          case EP2_AVAILABLE:
          {
            ep2Available = f.getValue().equals("1");
            break;
          }
          case EP2_DCC:
          {
            ep2Dcc = f.getValue().equals("1");
            break;
          }
          case EP2_DECLINED_RECEIPTS:
          {
            ep2DeclinedReceipts = f.getValue().equals("1");
            break;
          }
          case EP2_MULTI_ACCOUNT_SELECTION:
          {
            ep2MultiAccountSelection = f.getValue().equals("1");
            break;
          }
          case EP2_MULTI_CONTRACT_SELECTION:
          {
            ep2MultiContractSelection = f.getValue().equals("1");
            break;
          }
          case SIXML_ADMIN_FUNCTIONS:
          {
            // Function sets arrive as hexadecimal bit masks: "1F" parses to 31, and the converter
            // turns the set bits into enum values. A value that is not hex throws and fails the
            // request with API_INVALID_ANSWER.
            sixmlAdminFunctions = com.velneria.timapi.protocol.constants.sixml.AdminFunctions.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case SIXML_AUTO_COMMIT:
          {
            // Looked up through the map above, so "2" gives MANDATORY.
            sixmlAutoCommit = supportReverseMap.get(f.getValue());
            break;
          }
          case SIXML_AUTO_SHIFT_MANAGEMENT:
          {
            sixmlAutoShiftManagement = supportReverseMap.get(f.getValue());
            break;
          }
          case SIXML_AUTO_SHUTTER_MANAGEMENT:
          {
            sixmlAutoShutterManagement = supportReverseMap.get(f.getValue());
            break;
          }
          case SIXML_DIALOG_FUNCTIONS:
          {
            sixmlDialogFunctions = com.velneria.timapi.protocol.constants.sixml.DialogFunctions.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case SIXML_FINANCIAL_TRANSACTIONS:
          {
            sixmlFinancialTransactions = com.velneria.timapi.protocol.constants.sixml.FinancialTransactions.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case SIXML_GUIDES:
          {
            sixmlGuides = com.velneria.timapi.protocol.constants.sixml.Guides.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case SIXML_NON_FINANCIAL_TRANSACTIONS:
          {
            sixmlNonFinancialTransactions = com.velneria.timapi.protocol.constants.sixml.NonFinancialTransactions.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case SIXML_PROTOCOL_LEVEL:
          {
            // Protocol levels are parsed as decimal, not hex. Each level feature adds one entry,
            // so several level features build the whole set.
            ProtocolLevel protocolLevel = com.velneria.timapi.protocol.constants.sixml.ProtocolLevel.convertIfValid(Integer.parseInt(f.getValue()));
            // A level that does not convert is left out. The level negotiation below only sees
            // levels this code knows.
            if (protocolLevel != null)
            {
              // if protocol level is not supported, we do not recognize the level. We just do
              // not add it to the set.
              sixmlProtocolLevels.add(protocolLevel);
            }
            break;
          }
          case SIXML_REMOTE_FUNCTIONS:
          {
            sixmlRemoteFunctions = com.velneria.timapi.protocol.constants.sixml.RemoteFunctions.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case SIXML_SLEEP_TIMER:
          {
            sixmlSleepTimer = f.getValue().equals("1");
            break;
          }
          case SIXML_STATUS_FUNCTIONS:
          {
            sixmlStatusFunctions = com.velneria.timapi.protocol.constants.sixml.StatusFunctions.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case SIXML_SW_UPDATE_INFORMATION:
          {
            sixmlSwUpdateInformation = f.getValue().equals("1");
            break;
          }
          case SIXML_REQUEST_REPETITION:
          {
            sixmlRequestRepetition = f.getValue().equals("1");
            break;
          }
          case SIXML_ALLOW_CLOSED_CARD_INSERTION:
          {
            sixmlAllowClosedCardInsertion = f.getValue().equals("1");
            break;
          }
          case SIXML_FAST_NOTIFICATION_MODE:
          {
            sixmlFastNotificationMode = f.getValue().equals("1");
            break;
          }
          case SIXML_PERSISTENT_STATE:
          {
            sixmlPersistentState = f.getValue().equals("1");
            break;
          }
          case HARDWARE_SETTING_POWER_MANAGEMENT_MODE:
          {
            hardwareSettingPowerManagementMode = f.getValue().equals("1");
            break;
          }
          case CREDENTIAL_ON_FILE:
          {
            credentialOnFile = f.getValue().equals("1");
            break;
          }
          case DEFERRED_AUTHORISATION:
          {
            deferredAuthorisation = f.getValue().equals("1");
            break;
          }
          case EP2_CREDENTIAL_ON_FILE:
          {
            ep2CredentialOnFile = f.getValue().equals("1");
            break;
          }
          case EP2_DEFERRED_AUTHORISATION:
          {
            ep2DeferredAuthorisation = f.getValue().equals("1");
            break;
          }
          case EP2_GIFTCARD_FUNCTIONS:
          {
            ep2GiftcardFunctions = f.getValue().equals("1");
            break;
          }
          case EP2_INSTALLMENT:
          {
            ep2Installment = f.getValue().equals("1");
            break;
          }
          case OWN_RISK2_TRANSACTIONS:
          {
            ownRisk2Transactions = f.getValue().equals("1");
            break;
          }
          case EP2_REFERENCED_TRANSACTIONS:
          {
            ep2ReferencedTransactions = f.getValue().equals("1");
            break;
          }
          case SIXML_CUSTOM_INIT_TRANSACTION_SCREEN:
          {
            sixmlCustomInitTransactionScreen = f.getValue().equals("1");
            break;
          }
          case SIXML_WAKE_UP:
          {
            sixmlWakeUp = f.getValue().equals("1");
            break;
          }
          case HARDWARE_LIST_SUPPORTED_DISPLAY_LANGUAGES:
          {
            // iterate over all supported display languages
            for (String language : f.getValue().split(","))
            {
              // The language list is comma-separated and each entry is trimmed: "de, fr,en" gives
              // de, fr and en.
              hardwareListSupportedDisplayLanguages.add(language.trim());
            }
            break;
          }
          case SIXML_LONG_ECR_INFO_SUPPORTED:
          {
            sixmlLongEcrInfoSupported = f.getValue().equals("1");
            break;
          }
          case PAYMENT_ACCOUNT_SELECTION:
          {
            paymentAccountSelection = f.getValue().equals("1");
            break;
          }
          case PAYMENT_MCR:
          {
            paymentMcr = f.getValue().equals("1");
            break;
          }
          case PAYMENT_SURCHARGE:
          {
            paymentSurcharge = f.getValue().equals("1");
            break;
          }
          case EP2_AGE_CHECK:
          {
            // "1" means age check only and "2" means age check within a transaction. Any other
            // value counts as not supported.
            switch (f.getValue())
            {
              case "1":
              {
                paymentAgeCheckSupport = FeaturesPayment.AgeCheckSupport.ONLY_AGE_CHECK;
                break;
              }
              case "2":
              {
                paymentAgeCheckSupport = FeaturesPayment.AgeCheckSupport.TRANSACTION_AGE_CHECK;
                break;
              }
              default:
              {
                paymentAgeCheckSupport = FeaturesPayment.AgeCheckSupport.NOT_SUPPORTED;
                break;
              }
            }
            break;
          }
          case THIRD_PARTY_APPS:
          {
            thirdPartyApps = com.velneria.timapi.protocol.constants.sixml.ThirdPartyApps.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case CTAP_AVAILABLE:
          {
            paymentCtapAvailable = f.getValue().equals("1");
            break;
          }
          default:
          {
            // unused feature
            break;
          }
        }
      }

      // The collected values are frozen into the three feature groups. The language list is copied
      // into an array of its exact size.
      featuresHardware = new FeaturesHardware(hardwareDisplayCardholderInstalled, hardwareDisplayMerchantInstalled, hardwarePrinterInstalled, hardwareSettingDisplayBrightness, hardwareSettingDisplayContrast, hardwareSettingTonesAlert, hardwareSettingTonesKeypad, hardwareSettingPowerManagementMode, hardwareListSupportedDisplayLanguages.toArray(new String[hardwareListSupportedDisplayLanguages.size()]));
      featuresPayment = new FeaturesPayment(paymentDCC, paymentDeclinedReceipts, paymentPartialApproval, paymentPartialCommit, ep2Available, ep2Dcc, ep2DeclinedReceipts, ep2MultiAccountSelection, ep2MultiContractSelection, ep2Installment, ep2GiftcardFunctions, ownRisk2Transactions, paymentAccountSelection, paymentMcr, paymentSurcharge, paymentAgeCheckSupport, paymentCtapAvailable);
      featuresSixml = new FeaturesSixml(sixmlAdminFunctions, sixmlAutoCommit, sixmlAutoShiftManagement, sixmlAutoShutterManagement, sixmlRequestRepetition, sixmlFinancialTransactions, sixmlGuides, sixmlNonFinancialTransactions, sixmlProtocolLevels, sixmlSleepTimer, sixmlStatusFunctions, sixmlDialogFunctions, sixmlAllowClosedCardInsertion, sixmlFastNotificationMode, sixmlPersistentState, ep2ReferencedTransactions, ep2DeferredAuthorisation, deferredAuthorisation, ep2CredentialOnFile, credentialOnFile, sixmlRemoteFunctions, sixmlCustomInitTransactionScreen, sixmlWakeUp, sixmlLongEcrInfoSupported, sixmlSwUpdateInformation, thirdPartyApps);

      features = new Features(featuresHardware, featuresPayment, featuresSixml);

      // log providers are optional in the response
      if (response.getLogProviders() != null)
      {
        // Log providers are optional and are handed to the converter only when present. Nothing
        // from this call goes into Features.
        ConvertSIXml2TimApi.convertLogProviders(response.getLogProviders());
      }
    }
    catch (Exception e)
    {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    // Stored outside the try, after every conversion has succeeded. The backend never sees
    // half-parsed features.
    backend.setTerminalId(terminalId);
    // Features must be stored before the login adjustments below, because the auto-commit check
    // reads the backend's support level.
    backend.setFeatures(features);

    // Runs only while a login is queued, so the adjustments reach the login that is still to be
    // sent.
    if (requestLogin != null)
    {
      // disable auto commit in the login request if the terminal does not support it
      if (backend.getTerminal().getSettings().isAutoCommit() && backend.getSupportAutoCommit() == FeaturesSixml.Support.DISABLED)
      {
        // Auto commit is switched off in the login when the settings ask for it but the terminal
        // reports it as DISABLED. The matching option value is set to "0".
        for (ProtocolOption option : requestLogin.getProtocolOptionList().getProtocolOption())
        {
          if (option.getOptionType().equals(OptionType.SIXML_AUTO_COMMIT.value))
          {
            option.setValue("0");
          }
        }
      }

      // disable persistent state in the login request if the terminal does not support it
      if (backend.getTerminal().getSettings().isPersistentState() && !features.getSixml().getPersistentState())
      {
        // Persistent state is handled the same way: requested by the settings but not offered by
        // the terminal means the login option is set to "0".
        for (ProtocolOption option : requestLogin.getProtocolOptionList().getProtocolOption())
        {
          if (option.getOptionType().equals(OptionType.SIXML_PERSISTENT_STATE.value))
          {
            option.setValue("0");
          }
        }
      }

      // set protocol level for send of subsequent request
      int currentProtocolLevel = ConvertTimApi2SIXml.findMatchingProtocolLevel(backend.getTerminal());
      // A result of 0 means the settings and the terminal share no protocol level. The request is
      // failed and the exception thrown so that no login goes out.
      if (currentProtocolLevel == 0)
      {
        // no matching protocol level, fail running request
        backend.failRunningRequest(new TimException(ResultCode.API_FUNCTION_DISALLOWED));
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
      }
      else
      {
        for (ProtocolOption option : requestLogin.getProtocolOptionList().getProtocolOption())
        {
          if (option.getOptionType().equals(OptionType.SIXML_PROTOCOL_LEVEL.value))
          {
            // The negotiated level is written as a decimal string, so level 5 becomes "5".
            option.setValue(String.format("%d", currentProtocolLevel));
          }
        }
      }

    }

    // A request that was queued before features were known is checked now. If the backend no
    // longer allows it, the running request is failed and the exception thrown.
    if (pendingRequest != null)
    {
      if (!backend.isPendingRequestAllowed())
      {
        // pending request is not allowed, fail running request
        backend.failRunningRequest(new TimException(ResultCode.API_FUNCTION_DISALLOWED));
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
      }
    }

    logger.exiting(CLASS_NAME, methodName);
  }

  @Override
  public void actionProcessResponseFinishCheckout() throws Exception
  {
    final String methodName = "actionProcessResponseFinishCheckout";
    logger.entering(CLASS_NAME, methodName);
    // The VAS checkout information is converted and reported. This handler has no try block.
    Response_FinishCheckout response = new Response_FinishCheckout(lastReceivedMessage);

    // notify backend
    backend.notifyFinishCheckoutCompleted(null, ConvertSIXml2TimApi.convertCheckoutInformation(response.getVasCheckoutInformation()));
    logger.exiting(CLASS_NAME, methodName);
  }

  @Override
  public void actionProcessResponseHardwareInformation() throws Exception
  {
    final String methodName = "actionProcessResponseHardwareInformation";
    logger.entering(CLASS_NAME, methodName);
    HardwareInformationResponse hardwareInformationResponse;

    try
    {
      // Builds the hardware response from the hardware list, kernel versions, settings, statistics
      // and battery state.
      Response_HardwareInformation response = new Response_HardwareInformation(lastReceivedMessage);

      ArrayList<Hardware> hardwareList = new ArrayList<Hardware>();
      for (com.velneria.timapi.protocol.sixml.Hardware hardware : response.getHardwareList().getHardware())
      {
        // ignore all unknown hardware
        if (HardwareType.convertIfValid(hardware.getHardwareType()) == null)
        {
          // Hardware of an unknown type is skipped instead of failing the whole response.
          continue;
        }
        // Production and cleaning dates are optional, and the security status becomes null when it
        // does not convert.
        hardwareList.add(new Hardware(HardwareType.convert(hardware.getHardwareType()),
                hardware.getSerialNumber(),
                ConvertSIXml2TimApi.convertTimeDateOrNull(hardware.getProductionDate()),
                hardware.getProductVersion(),
                hardware.getFirmwareVersion(),
                SecurityStatus.convertIfValid(hardware.getSecurityStatus()),
                ConvertSIXml2TimApi.convertTimeDateOrNull(hardware.getLastCleaningDate()),
                hardware.getImsi(), hardware.getImei(), hardware.getIccid(), hardware.getHardwareAddress(),
                hardware.getHardwareDescription()));
      }

      HashMap<KernelType, String> kernelTypeMap = new HashMap<KernelType, String>();
      if (response.getKernelVersionList() != null)
      {
        for (KernelVersion kernelVersionValue : response.getKernelVersionList().getKernelVersion())
        {
          // Kernel entries of an unknown type are dropped. A repeated type keeps its last version.
          KernelType kernelType = com.velneria.timapi.protocol.constants.sixml.KernelType.convertIfValid(kernelVersionValue.getKernelType());
          if (kernelType != null)
          {
            kernelTypeMap.put(kernelType, kernelVersionValue.getValue());
          }
        }
      }

      HashMap<SettingType, String> settingsMap = new HashMap<SettingType, String>();
      if (response.getSettingsList() != null)
      {
        for (com.velneria.timapi.protocol.sixml.Setting setting : response.getSettingsList().getSetting())
        {
          // Setting types use convert and not convertIfValid, so an unknown setting type fails the
          // whole response with API_INVALID_ANSWER.
          settingsMap.put(com.velneria.timapi.protocol.constants.sixml.SettingType.convert(setting.getSettingType()),
                  setting.getValue());
        }
      }

      HashMap<String, String> statisticsMap = new HashMap<String, String>();
      // Statistics are collected only when the terminal settings include the UNATTENDED guide.
      // Otherwise the map stays empty even if the response carries statistics.
      if (backend.getTerminal().getSettings().getGuides().contains(Guides.UNATTENDED))
      {
        if (response.getStatisticsList() != null)
        {
          for (Statistic statistic : response.getStatisticsList().getStatistic())
          {
            statisticsMap.put(statistic.getStatisticType(), statistic.getValue());
          }
        }
      }

      int batteryLevel;
      boolean batteryChargingFlag;

      // Without battery information, the response reports a level of 100 and charging true.
      if (response.getBatteryInformation() != null)
      {
        batteryLevel = response.getBatteryInformation().getBatteryLevel().intValue();
        batteryChargingFlag = response.getBatteryInformation().getBatteryChargingFlag();
      }
      else
      {
        batteryLevel = 100;
        batteryChargingFlag = true;
      }
      // The response is built inside the try, so any conversion error above fails the request with
      // API_INVALID_ANSWER.
      hardwareInformationResponse = new HardwareInformationResponse(hardwareList, kernelTypeMap, settingsMap, statisticsMap, batteryLevel, batteryChargingFlag);
    }
    catch (Exception e)
    {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    // notify backend
    backend.notifyHardwareInformationCompleted(null, hardwareInformationResponse);
    logger.exiting(CLASS_NAME, methodName);
  }

  @Override
  public void actionProcessResponseInitTransaction() throws Exception
  {
    final String methodName = "actionProcessResponseInitTransaction";
    logger.entering(CLASS_NAME, methodName);

    CardData cardData;
    try
    {
      // Only the optional card data is used. Completion with null card data is valid.
      Response_InitTransaction response = new Response_InitTransaction(lastReceivedMessage);
      cardData = ConvertSIXml2TimApi.convertCardDataOrNull(response.getCardData());
    }
    catch (Exception e)
    {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    // notify backend
    backend.notifyInitTransactionCompleted(null, cardData);
    logger.exiting(CLASS_NAME, methodName, cardData);
  }

  @Override
  public void actionProcessResponseInitTransactionWithDialog() throws Exception
  {
    final String methodName = "actionProcessResponseInitTransactionWithDialog";
    logger.entering(CLASS_NAME, methodName);

    final InitTransactionResponse response;
    try
    {
      // Also carries the reason from the response. A reason that does not convert fails the
      // request with API_INVALID_ANSWER.
      Response_InitTransaction sixmlResponse = new Response_InitTransaction(lastReceivedMessage);
      response = new InitTransactionResponse(Reason.convert(sixmlResponse.getReason()), ConvertSIXml2TimApi.convertCardDataOrNull(sixmlResponse.getCardData()));
    }
    catch (Exception e)
    {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    // notify backend
    backend.notifyInitTransactionWithDialogCompleted(null, response);
    logger.exiting(CLASS_NAME, methodName, response);
  }

  @Override
  public void actionProcessResponseLogin() throws Exception
  {
    // Only entry and exit are logged. The login response changes no field here.
    final String methodName = "actionProcessResponseLogin";
    logger.entering(CLASS_NAME, methodName);
    // login response is currently not processed to update internal state machine state
    logger.exiting(CLASS_NAME, methodName);
  }

  @Override
  public void actionProcessResponseLogout() throws Exception
  {
    // Only completion is reported; the response content is not read.
    final String methodName = "actionProcessResponseLogout";
    logger.entering(CLASS_NAME, methodName);
    // notify backend
    backend.notifyLogoutCompleted(null);
    logger.exiting(CLASS_NAME, methodName);
  }

  @Override
  public void actionProcessResponseLoyaltyData() throws Exception
  {
    final String methodName = "actionProcessResponseLoyaltyData";
    logger.entering(CLASS_NAME, methodName);
    // Uses convertCardData and not the OrNull variant, so the response is expected to carry card
    // data.
    Response_LoyaltyData response = new Response_LoyaltyData(lastReceivedMessage);
    // notify backend
    backend.notifyLoyaltyDataCompleted(null, ConvertSIXml2TimApi.convertCardData(response.getCardData()));
    logger.exiting(CLASS_NAME, methodName);
  }

    /*
     * The following methods handle the received SIXml answers and convert them to api classes.
     * The methods are named "actionProcessResponse" + SIXml_Class_Name.
     */


    @Override
    public void actionProcessResponseMobileTopup() throws Exception {

        // Handles the responses to both top-up request types and reports them as one
        // MobileTopupData.
        logger.entering(CLASS_NAME, "actionProcessResponseMobileTopup");

        TimeDate cardExpiryDate = null;
        String brandName = null;
        String mobileTopupSerialNumber = null;
        String mobileTopupRefillCode = null;
        PrintData receiptData = null;

        // The function attribute is read through the generic Response wrapper to choose the
        // concrete response class.
        String function = new Response(lastReceivedMessage).getFunction();
        switch (Function.withValue(function)) {

            case MOBILE_TOPUP_PURCHASE:

                // A purchase provides expiry date, brand, serial number, refill code and receipt.
                // A reversal provides only the receipt, and the other four values stay null.
                Response_MobileTopupPurchase response_MobileTopupPurchase = new Response_MobileTopupPurchase(lastReceivedMessage);
                cardExpiryDate = ConvertSIXml2TimApi.convertTimeDateOrNull(response_MobileTopupPurchase.getMobileTopupData().getCardExpiryDate());
                brandName = response_MobileTopupPurchase.getMobileTopupData().getBrandName();
                mobileTopupSerialNumber = response_MobileTopupPurchase.getMobileTopupData().getMobileTopupSerialNumber();
                mobileTopupRefillCode = response_MobileTopupPurchase.getMobileTopupData().getMobileTopupRefillCode();
                receiptData = ConvertSIXml2TimApi.convertPrintDataOrNull(response_MobileTopupPurchase.getPrintData());
                break;

            case MOBILE_TOPUP_REVERSAL:

                Response_MobileTopupReversal response_MobileTopupReversal = new Response_MobileTopupReversal(lastReceivedMessage);
                receiptData = ConvertSIXml2TimApi.convertPrintDataOrNull(response_MobileTopupReversal.getPrintData());
                break;

            // Any other function throws API_INVALID_ANSWER. Unlike the handlers with a try block,
            // this path does not call failRunningRequest first.
            default:
                throw new TimException(ResultCode.API_INVALID_ANSWER);
        }

        backend.notifyMobileTopupCompleted(null, new MobileTopupData(cardExpiryDate, brandName, mobileTopupSerialNumber, mobileTopupRefillCode, receiptData));

        logger.exiting(CLASS_NAME, "actionProcessResponseMobileTopup");
    }


    @Override
    public void actionProcessResponseMobileTopupIssuerInfo() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseMobileTopupIssuerInfo");

        // A missing or empty value list is reported as null, not as an empty list.
        Response_MobileTopupIssuerInfo response_MobileTopupIssuerInfo = new Response_MobileTopupIssuerInfo(lastReceivedMessage);

        List<MobileTopupValue> topupValueList = null;
        if (response_MobileTopupIssuerInfo.getMobileTopupValueList() != null
                && !response_MobileTopupIssuerInfo.getMobileTopupValueList().getMobileTopupValue().isEmpty()) {

            topupValueList = new ArrayList<MobileTopupValue>();

            for (com.velneria.timapi.protocol.sixml.MobileTopupValue item : response_MobileTopupIssuerInfo.getMobileTopupValueList().getMobileTopupValue()) {

                topupValueList.add(ConvertSIXml2TimApi.convertMobileTopupValue(item));
            }
        }

        backend.notifyMobileTopupIssuerInfoCompleted(null, topupValueList);

        logger.exiting(CLASS_NAME, "actionProcessResponseMobileTopupIssuerInfo");
    }


    @Override
    public void actionProcessResponseOpenDialogMode() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseOpenDialogMode");

        // Only completion is reported; the response content is not read.
        backend.notifyOpenDialogModeCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseOpenDialogMode");
    }


    @Override
    public void actionProcessResponseOpenMaintenanceWindow() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseOpenMaintenanceWindow");

        // Only completion is reported; the response content is not read.
        backend.notifyOpenMaintenanceWindowCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseOpenMaintenanceWindow");
    }


    @Override
    public void actionProcessResponseOpenReader() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseOpenReader");

        // Only completion is reported; the response content is not read.
        backend.notifyOpenReaderCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseOpenReader");
    }


    @Override
    public void actionProcessResponsePrintOnTerminal() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponsePrintOnTerminal");

        // The response is parsed, but none of its content is passed on. Only completion is
        // reported.
        Response_PrintOnTerminal response_PrintOnTerminal = new Response_PrintOnTerminal(lastReceivedMessage);

        backend.notifyPrintOnTerminalCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponsePrintOnTerminal");
    }


    @Override
    public void actionProcessResponseProvideLoyaltyBasket() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseProvideLoyaltyBasket");

        // Each loyalty item is converted in order, and the resulting list is passed on even when
        // it is empty.
        Response_ProvideLoyaltyBasket response_ProvideLoyaltyBasket = new Response_ProvideLoyaltyBasket(lastReceivedMessage);

        List<LoyaltyItem> loyaltyBasket = new ArrayList<LoyaltyItem>();
        for (com.velneria.timapi.protocol.sixml.LoyaltyItem item : response_ProvideLoyaltyBasket.getLoyaltyBasket().getLoyaltyItem()) {
            loyaltyBasket.add(ConvertSIXml2TimApi.convertLoyaltyItem(item));
        }

        backend.notifyProvideLoyaltyBasketCompleted(null, loyaltyBasket);

        logger.exiting(CLASS_NAME, "actionProcessResponseProvideLoyaltyBasket");
    }


    @Override
    public void actionProcessResponseProvideVasResult() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseProvideVasResult");

        // An empty information list is reported as a VasResult holding null. Items that convert to
        // null are dropped.
        Response_ProvideVasResult response_ProvideVasResult = new Response_ProvideVasResult(lastReceivedMessage);

        List<VasInformationList> vasInfoList = null;
        if (!response_ProvideVasResult.getVasInformationList().isEmpty()) {
            vasInfoList = new ArrayList<>();
            for (com.velneria.timapi.protocol.sixml.VasInformationList item : response_ProvideVasResult.getVasInformationList()) {
                VasInformationList infoList = ConvertSIXml2TimApi.convertVasInformationList(item);
                if (infoList != null) {
                    vasInfoList.add(infoList);
                }
            }
        }

        backend.notifyProvideVasResultCompleted(null, new VasResult(vasInfoList));

        logger.exiting(CLASS_NAME, "actionProcessResponseProvideVasResult");
    }


    @Override
    public void actionProcessResponseReboot() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseReboot");

        // Only completion is reported; the response content is not read.
        backend.notifyRebootCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseReboot");
    }


    @Override
    public void actionProcessResponseReceiptRequest() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseReceiptRequest");

        ReceiptRequestResponse receiptRequestResp = null;

        try {
            // hasMoreReceipts comes from the response and is passed to the backend as it is, next
            // to the optional print data.
            Response_ReceiptRequest response_ReceiptRequest = new Response_ReceiptRequest(lastReceivedMessage);
            receiptRequestResp = new ReceiptRequestResponse(ConvertSIXml2TimApi.convertPrintDataOrNull(response_ReceiptRequest.getPrintData()),
                    response_ReceiptRequest.getHasMoreReceipts());
        } catch (Exception ex) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw ex;
        }

        backend.notifyReceiptRequestCompleted(null, receiptRequestResp);

        logger.exiting(CLASS_NAME, "actionProcessResponseReceiptRequest");
    }


    @Override
    public void actionProcessResponseReconciliation() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseReconciliation");

        ReconciliationResponse reconciliationResp = null;

        try {
            // Counters and print data are both optional.
            Response_Reconciliation response = new Response_Reconciliation(lastReceivedMessage);
            reconciliationResp = new ReconciliationResponse(ConvertSIXml2TimApi.convertCountersOrNull(response.getCounters()),
                    ConvertSIXml2TimApi.convertPrintDataOrNull(response.getPrintData()));
        } catch (Exception ex) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw ex;
        }

        backend.notifyReconciliationCompleted(null, reconciliationResp);

        logger.exiting(CLASS_NAME, "actionProcessResponseReconciliation");
    }


    @Override
    public void actionProcessResponseReconfig() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseReconfig");

        PrintData receiptData = null;

        try {
            // The optional print data is the only content that is used.
            Response_Reconfig response_Reconfig = new Response_Reconfig(lastReceivedMessage);
            receiptData = ConvertSIXml2TimApi.convertPrintDataOrNull(response_Reconfig.getPrintData());
        } catch (Exception ex) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw ex;
        }

        backend.notifyReconfigCompleted(null, receiptData);

        logger.exiting(CLASS_NAME, "actionProcessResponseReconfig");
    }


    @Override
    public void actionProcessResponseRollback() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseRollback");

        PrintData receiptData = null;

        try {
            // The optional print data is the only content that is used.
            Response_Rollback response_Rollback = new Response_Rollback(lastReceivedMessage);
            receiptData = ConvertSIXml2TimApi.convertPrintDataOrNull(response_Rollback.getPrintData());
        } catch (Exception ex) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw ex;
        }

        backend.notifyRollbackCompleted(null, receiptData);

        logger.exiting(CLASS_NAME, "actionProcessResponseRollback");
    }


    @Override
    public void actionProcessResponseSendCardCommand() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseSendCardCommand");

        // The converter turns the command response list into API command responses.
        Response_SendCardCommand response_SendCardCommand = new Response_SendCardCommand(lastReceivedMessage);

        List<CommandResponse> commandResponseList = ConvertSIXml2TimApi.convertCommandResponseList(response_SendCardCommand.getCommandResponseList());

        backend.notifySendCardCommandCompleted(null, commandResponseList);

        logger.exiting(CLASS_NAME, "actionProcessResponseSendCardCommand");
    }


    @Override
    public void actionProcessResponseShowDialog() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseShowDialog");

        // Reason, input value and optional card data come from the resource information block,
        // which must be present.
        Response_ShowDialog response_ShowDialog = new Response_ShowDialog(lastReceivedMessage);

        ResourceInformation resourceInformation = response_ShowDialog.getResourceInformation();

        ShowDialogResponse showDialogResponse = new ShowDialogResponse(Reason.convert(resourceInformation.getReason()),
                resourceInformation.getInputValue(),
                ConvertSIXml2TimApi.convertCardDataOrNull(resourceInformation.getCardData()));

        backend.notifyShowDialogCompleted(null, showDialogResponse);

        logger.exiting(CLASS_NAME, "actionProcessResponseShowDialog");
    }


    @Override
    public void actionProcessResponseShowSignatureCapture() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseShowSignatureCapture");

        // Reason, image format, size and image data come from the signature information block.
        // Width and height are unboxed.
        Response_ShowSignatureCapture response_ShowSignatureCapture = new Response_ShowSignatureCapture(lastReceivedMessage);

        SignatureInformation signatureInformation = response_ShowSignatureCapture.getSignatureInformation();

        com.velneria.timapi.constants.Reason reason = Reason.convert(signatureInformation.getReason());

        com.velneria.timapi.constants.ImageFileFormat imageFileFormat = ImageFileFormat.convert(signatureInformation.getImageFileFormat());

        ShowSignatureCaptureResponse showSignatureCaptureResponse = new ShowSignatureCaptureResponse(
                reason,
                imageFileFormat,
                signatureInformation.getImageWidth().intValue(),
                signatureInformation.getImageHeight().intValue(),
                signatureInformation.getValue());

        backend.notifyShowSignatureCaptureCompleted(null, showSignatureCaptureResponse);

        logger.exiting(CLASS_NAME, "actionProcessResponseShowSignatureCapture");
    }


    @Override
    public void actionProcessResponseSoftwareUpdate() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseSoftwareUpdate");

        UpdateStatus updateStatus = null;

        try {
            // The update status uses convert, so an unknown status fails the request with
            // API_INVALID_ANSWER.
            updateStatus = com.velneria.timapi.protocol.constants.sixml.UpdateStatus.convert(
                    new Response_SoftwareUpdate(lastReceivedMessage).getUpdateStatus());
        } catch (Exception ex) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw ex;
        }

        backend.notifySoftwareUpdateCompleted(null, updateStatus);

        logger.exiting(CLASS_NAME, "actionProcessResponseSoftwareUpdate");
    }


    @Override
    public void actionProcessResponseStartCheckout() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseStartCheckout");

        // The response is parsed, but only completion is reported.
        Response_StartCheckout response_StartCheckout = new Response_StartCheckout(lastReceivedMessage);

        backend.notifyStartCheckoutCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseStartCheckout");
    }


    @Override
    public void actionProcessResponseSystemInformation() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseSystemInformation");

        try {
            // Stores the config data right away, but only keeps the network information in
            // responseSysInfo. actionNotifySystemInformationCompleted reports it later.
            Response_SystemInformation response_SystemInformation = new Response_SystemInformation(lastReceivedMessage);

            List<String> receiptHeader = new ArrayList<String>();
            if (response_SystemInformation.getConfigData().getReceiptHeader() != null) {

                for (ReceiptHeader rh : response_SystemInformation.getConfigData().getReceiptHeader()) {
                    while (receiptHeader.size() < rh.getLineNum().intValue()) {
                        receiptHeader.add("");
                    }
                    receiptHeader.set(rh.getLineNum().intValue() - 1, rh.getValue());
                }
            }
            // The receipt header and language are stored in the backend before any completion
            // notification.
            backend.setConfigData(new ConfigData(receiptHeader, response_SystemInformation.getConfigData().getLanguage()));

            // Without network information, placeholder addresses are stored, so the response
            // object is never null after a successful parse.
            if (response_SystemInformation.getNetworkInformation() != null) {
                responseSysInfo = new SystemInformationResponse(new NetworkInformation(
                        response_SystemInformation.getNetworkInformation().getTerminalIp(),
                        response_SystemInformation.getNetworkInformation().getTerminalIpMask(),
                        response_SystemInformation.getNetworkInformation().getTerminalIpGw(),
                        response_SystemInformation.getNetworkInformation().getTerminalIpDns()));
            } else {
                responseSysInfo = new SystemInformationResponse(new NetworkInformation("0.0.0.0", "255.255.255.255", "0.0.0.0", "0.0.0.0"));
            }
        } catch (Exception ex) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw ex;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseSystemInformation");
    }


    @Override
    public void actionProcessResponseTerminalStatus() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseTerminalStatus");

        // Replaces the stored terminal status with the response content and notifies. Unlike the
        // status notification, it does not touch sleep handling or the busy-to-idle flag.
        Response_TerminalStatus response_TerminalStatus = new Response_TerminalStatus(lastReceivedMessage);

        List<String> display = new ArrayList<String>();
        if (response_TerminalStatus.getDisplayContent() != null) {
            for (DisplayLine line : response_TerminalStatus.getDisplayContent().getDisplayLine()) {
                int lineNumber = line.getLineNum().intValue();
                while (display.size() < lineNumber) {
                    display.add("");
                }
                display.set(lineNumber - 1, line.getValue());
            }
        }

        // The final amount is not taken from this response and is passed as null. Missing boolean
        // flags count as false.
        backend.setTerminalStatus(new TerminalStatus(display,
                com.velneria.timapi.protocol.constants.sixml.ConnectionStatus.convert(response_TerminalStatus.getConnectionStatus()),
                com.velneria.timapi.protocol.constants.sixml.ManagementStatus.convert(response_TerminalStatus.getManagementStatus()),
                com.velneria.timapi.protocol.constants.sixml.CardReaderStatus.convert(response_TerminalStatus.getCardReaderStatus()),
                com.velneria.timapi.protocol.constants.sixml.TransactionStatus.convertIfValid(response_TerminalStatus.getTransactionStatus()) != null ?
                        com.velneria.timapi.protocol.constants.sixml.TransactionStatus.convert(response_TerminalStatus.getTransactionStatus()) : TransactionStatus.PROCESSING,
                com.velneria.timapi.protocol.constants.sixml.SleepModeStatus.convertIfValid(response_TerminalStatus.getSleepModeStatus()),
                response_TerminalStatus.getReceiptInformation() != null && response_TerminalStatus.getReceiptInformation() ? true : false,
                ConvertSIXml2TimApi.convertCardDataOrNull(response_TerminalStatus.getCardData()),
                response_TerminalStatus.getSwUpdateAvailable() != null && response_TerminalStatus.getSwUpdateAvailable() ? true : false,
                null,
                response_TerminalStatus.getOwnRisk2ActivationStatus() != null && response_TerminalStatus.getOwnRisk2ActivationStatus() ? true : false));

        backend.notifyTerminalStatusChanged();

        logger.exiting(CLASS_NAME, "actionProcessResponseTerminalStatus");
    }

	/**
	 * Converts the last received SIXml transaction response into the transaction response.
	 * Fails the running request with an invalid answer error if the conversion fails.
	 */
	@Override
	public void actionProcessResponseTransaction() throws Exception {
		// A failure anywhere in the switch, including an unknown function, fails the running
		// request with API_INVALID_ANSWER and is rethrown.
		logger.entering(CLASS_NAME, "actionProcessResponseTransaction");
		try {

			// The guides are read once. The GASTRO guide decides whether tip amounts are taken
			// from purchase and reservation responses.
			final AbstractCollection<Guides> guides = getBackend().getTerminal().getSettings().getGuides();

			// The concrete response class is chosen from the "Function" attribute of the received
			// message.
			final String enumName = lastReceivedMessage.getAttributes().get("Function");

			switch (Function.withValue(enumName)) {
			case CREDIT: {
				final Response_Credit resp = new Response_Credit(lastReceivedMessage);
				// For credit, purchase, phone-authorized purchase, purchase with cashback and cash
				// advance, the print data is first passed through addSignatureReceiptItems, with
				// the transaction information, before conversion.
				timResponseTransaction = new TransactionResponse(TransactionType.CREDIT, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmount()), null, null, ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), ConvertSIXml2TimApi.addSignatureReceiptItems(Function.CREDIT, resp.getTransactionInformation(), resp.getPrintData())), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case COMBINED: {
				final Response_Combined resp = new Response_Combined(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.COMBINED, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case GIRO: {
				final Response_Giro resp = new Response_Giro(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.GIRO, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case FINALIZE_PURCHASE: {
				final Response_FinalizePurchase resp = new Response_FinalizePurchase(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.FINALIZE_PURCHASE, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, null, ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, null), null, null, ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case PURCHASE: {
				final Response_Purchase resp = new Response_Purchase(lastReceivedMessage);
				// A tip is converted only for GASTRO. Without that guide the response carries a
				// null tip even if the terminal sent one.
				final Amount amountTip = guides.contains(Guides.GASTRO) ? ConvertSIXml2TimApi.convertAmountTipOrNull(resp.getAmountTip()) : null;
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), ConvertSIXml2TimApi.addSignatureReceiptItems(Function.PURCHASE, resp.getTransactionInformation(), resp.getPrintData())), amountTip, ConvertSIXml2TimApi.convertAdditionalInfoOrEmpty(resp.getAdditionalInfoList()), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getLoyaltyCashbackAmount()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSurcharge()));
				break;
			}
			case PURCHASE_FORCED_ACCEPTANCE: {
				final Response_PurchaseForcedAcceptance resp = new Response_PurchaseForcedAcceptance(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE_FORCED_ACCEPTANCE, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case PURCHASE_PHONE_AUTHORIZED: {
				final Response_PurchasePhoneAuthorized resp = new Response_PurchasePhoneAuthorized(lastReceivedMessage);
				// The signature receipt items for a phone-authorized purchase are added with
				// Function.PURCHASE and not with its own function.
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE_PHONE_AUTHORIZED, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), ConvertSIXml2TimApi.addSignatureReceiptItems(Function.PURCHASE, resp.getTransactionInformation(), resp.getPrintData())), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case PURCHASE_PHONE_ORDERED: {
				final Response_PurchasePhoneOrdered resp = new Response_PurchasePhoneOrdered(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE_PHONE_ORDERED, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case PURCHASE_MAIL_ORDERED: {
				final Response_PurchaseMailOrdered resp = new Response_PurchaseMailOrdered(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE_MAIL_ORDERED, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case PURCHASE_RESERVATION: {
				final Response_PurchaseReservation resp = new Response_PurchaseReservation(lastReceivedMessage);
				final Amount amountTip = guides.contains(Guides.GASTRO) ? ConvertSIXml2TimApi.convertAmountTipOrNull(resp.getAmountTip()) : null;
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE_RESERVATION, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), null, ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), amountTip, new HashMap<>(), null, null, null);
				break;
			}
			case PURCHASE_WITH_CASHBACK: {
				final Response_PurchaseWithCashback resp = new Response_PurchaseWithCashback(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE_WITH_CASHBACK, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), ConvertSIXml2TimApi.convertAmount(resp.getAmountOther()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), ConvertSIXml2TimApi.addSignatureReceiptItems(Function.PURCHASE_WITH_CASHBACK, resp.getTransactionInformation(), resp.getPrintData())), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSurcharge()));
				break;
			}
			case PURCHASE_RESERVATION_PHONE_AUTHORIZED: {
				final Response_PurchaseReservationPhoneAuthorized resp = new Response_PurchaseReservationPhoneAuthorized(lastReceivedMessage);
				final Amount amountTip = guides.contains(Guides.GASTRO) ? ConvertSIXml2TimApi.convertAmountTipOrNull(resp.getAmountTip()) : null;
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), null, ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), amountTip, new HashMap<>(), null, null, null);
				break;
			}
			case CASH_ADVANCE: {
				final Response_CashAdvance resp = new Response_CashAdvance(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.CASH_ADVANCE, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), ConvertSIXml2TimApi.addSignatureReceiptItems(Function.CASH_ADVANCE, resp.getTransactionInformation(), resp.getPrintData())), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case COLLECT_POINTS: {
				final Response_CollectPoints resp = new Response_CollectPoints(lastReceivedMessage);
				// Collect points and load voucher use convertAmount for the saldo and pass null
				// for additional info, unlike most other cases, which pass an empty map.
				timResponseTransaction = new TransactionResponse(TransactionType.COLLECT_POINTS, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, ConvertSIXml2TimApi.convertAmount(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, null, null, null, null);
				break;
			}
			case LOAD_VOUCHER: {
				final Response_LoadVoucher resp = new Response_LoadVoucher(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.LOAD_VOUCHER, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, ConvertSIXml2TimApi.convertAmount(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, null, null, null, null);
				break;
			}
			case DEBT_RECOVERY: {
				final Response_DebtRecovery resp = new Response_DebtRecovery(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.DEBT_RECOVERY, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, null, null, null, null);
				break;
			}
			case ACTIVATE_CARD: {
				final Response_ActivateCard resp = new Response_ActivateCard(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.ACTIVATE_CARD, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case FUNDING: {
				final Response_Funding resp = new Response_Funding(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.FUNDING, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case LOAD: {
				final Response_Load resp = new Response_Load(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.LOAD, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmount()), null, null, ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case REFUNDING: {
				final Response_Refunding resp = new Response_Refunding(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.REFUNDING, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmount()), null, null, ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case UNLOAD: {
				final Response_Unload resp = new Response_Unload(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.UNLOAD, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case AUTHORIZE_CREDIT: {
				final Response_AuthorizeCredit resp = new Response_AuthorizeCredit(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.AUTHORIZE_CREDIT, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case AUTHORIZE_DEPOSIT: {
				final Response_AuthorizeDeposit resp = new Response_AuthorizeDeposit(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.AUTHORIZE_DEPOSIT, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case ADJUST_RESERVATION: {
				final Response_AdjustReservation resp = new Response_AdjustReservation(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.ADJUST_RESERVATION, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), null, ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case CANCEL_RESERVATION: {
				final Response_CancelReservation resp = new Response_CancelReservation(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.CANCEL_RESERVATION, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, null, ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, null), null, null, ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case PRE_AUTHORIZATION: {
				final Response_PreAuthorization resp = new Response_PreAuthorization(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.PRE_AUTHORIZATION, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformation(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, ConvertSIXml2TimApi.convertAdditionalInfoOrEmpty(resp.getAdditionalInfoList()), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case RESERVATION: {
				final Response_Reservation resp = new Response_Reservation(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.RESERVATION, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), null, ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case REVERSAL: {
				final Response_Reversal resp = new Response_Reversal(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.REVERSAL, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmount()), null, null, ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, null), resp.getDccDisclaimer(), null, ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case ACCOUNT_VERIFICATION: {
				final Response_AccountVerification resp = new Response_AccountVerification(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.ACCOUNT_VERIFICATION, null, null, null, null, null, ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, null, null, null, null);
				break;
			}
			// A function without a case here throws, and the catch turns that into an
			// invalid-answer failure.
			default: {
				throw new IllegalArgumentException();
			}
			}
		} catch (final Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		logger.exiting(CLASS_NAME, "actionProcessResponseTransaction");
	}

    @Override
    public void actionProcessResponseTransactionInfoRequest() throws Exception
    {
        // Reports what the terminal knows about an earlier transaction, as a success, a failure or
        // no transaction at all.
        logger.entering(CLASS_NAME, "actionProcessResponseTransactionInfoRequest");
        TransactionInfoRequestResponse response;
        try
        {
            Response_TransactionInfoRequest msg = new Response_TransactionInfoRequest(lastReceivedMessage);
            OriginalTransactionResponse originalTransactionResponse = msg.getOriginalTransactionResponse();
            com.velneria.timapi.protocol.sixml.PrintData printData = null;
            // The receipts of the last status receipt are copied into a new PrintData, so the same
            // converter as for regular print data can handle them.
            if (msg.getLastStatusReceipt() != null)
            {
                printData = new com.velneria.timapi.protocol.sixml.PrintData();
                printData.getReceipt().addAll(msg.getLastStatusReceipt().getReceipt());
            }
            if (originalTransactionResponse != null)
            {
                TransactionType transactionType;
                // Maps the original function to the API transaction type. Any function not listed
                // throws, and the request fails as an invalid answer.
                switch (Function.withValue(originalTransactionResponse.getFunction()))
                {
                    case CREDIT:
                        transactionType = TransactionType.CREDIT;
                        break;
                    case COMBINED:
                        transactionType = TransactionType.COMBINED;
                        break;
                    case GIRO:
                        transactionType = TransactionType.GIRO;
                        break;
                    case FINALIZE_PURCHASE:
                        transactionType = TransactionType.FINALIZE_PURCHASE;
                        break;
                    case PURCHASE:
                        transactionType = TransactionType.PURCHASE;
                        break;
                    case PURCHASE_FORCED_ACCEPTANCE:
                        transactionType = TransactionType.PURCHASE_FORCED_ACCEPTANCE;
                        break;
                    case PURCHASE_PHONE_AUTHORIZED:
                        transactionType = TransactionType.PURCHASE_PHONE_AUTHORIZED;
                        break;
                    case PURCHASE_PHONE_ORDERED:
                        transactionType = TransactionType.PURCHASE_PHONE_ORDERED;
                        break;
                    case PURCHASE_MAIL_ORDERED:
                        transactionType = TransactionType.PURCHASE_MAIL_ORDERED;
                        break;
                    case PURCHASE_RESERVATION:
                        transactionType = TransactionType.PURCHASE_RESERVATION;
                        break;
                    case PURCHASE_WITH_CASHBACK:
                        transactionType = TransactionType.PURCHASE_WITH_CASHBACK;
                        break;
                    case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
                        transactionType = TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED;
                        break;
                    case CASH_ADVANCE:
                        transactionType = TransactionType.CASH_ADVANCE;
                        break;
                    case COLLECT_POINTS:
                        transactionType = TransactionType.COLLECT_POINTS;
                        break;
                    case LOAD_VOUCHER:
                        transactionType = TransactionType.LOAD_VOUCHER;
                        break;
                    case DEBT_RECOVERY:
                        transactionType = TransactionType.DEBT_RECOVERY;
                        break;
                    case ACTIVATE_CARD:
                        transactionType = TransactionType.ACTIVATE_CARD;
                        break;
                    case FUNDING:
                        transactionType = TransactionType.FUNDING;
                        break;
                    case LOAD:
                        transactionType = TransactionType.LOAD;
                        break;
                    case REFUNDING:
                        transactionType = TransactionType.REFUNDING;
                        break;
                    case UNLOAD:
                        transactionType = TransactionType.UNLOAD;
                        break;
                    case AUTHORIZE_CREDIT:
                        transactionType = TransactionType.AUTHORIZE_CREDIT;
                        break;
                    case AUTHORIZE_DEPOSIT:
                        transactionType = TransactionType.AUTHORIZE_DEPOSIT;
                        break;
                    case ADJUST_RESERVATION:
                        transactionType = TransactionType.ADJUST_RESERVATION;
                        break;
                    case CANCEL_RESERVATION:
                        transactionType = TransactionType.CANCEL_RESERVATION;
                        break;
                    case PRE_AUTHORIZATION:
                        transactionType = TransactionType.PRE_AUTHORIZATION;
                        break;
                    case RESERVATION:
                        transactionType = TransactionType.RESERVATION;
                        break;
                    case REVERSAL:
                        transactionType = TransactionType.REVERSAL;
                        break;
                    case ACCOUNT_VERIFICATION:
                        transactionType = TransactionType.ACCOUNT_VERIFICATION;
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                // A result code of 0 means the original transaction succeeded, and a full
                // TransactionResponse is built for it.
                if (originalTransactionResponse.getResultCode().longValue() == 0L)
                {
                    TransactionResponse transactionResponse = new TransactionResponse(
                            transactionType,
                            ConvertSIXml2TimApi.convertAmountOrNull(originalTransactionResponse.getAmount()),
                            ConvertSIXml2TimApi.convertAmountOrNull(originalTransactionResponse.getAmountOther()),
                            ConvertSIXml2TimApi.convertAmountOrNull(originalTransactionResponse.getAmountDue()),
                            ConvertSIXml2TimApi.convertAmountDccOrNull(originalTransactionResponse.getAmountDcc()),
                            ConvertSIXml2TimApi.convertAmountOrNull(originalTransactionResponse.getAmountSaldo()),
                            ConvertSIXml2TimApi.convertTransactionInformationOrNull(
                                    getBackend().getTerminalId(), originalTransactionResponse.getTransactionInformation(), true, originalTransactionResponse.getCardData()),
                            originalTransactionResponse.getDccDisclaimer(),
                            ConvertSIXml2TimApi.convertCardDataOrNull(originalTransactionResponse.getCardData()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), originalTransactionResponse.getPrintData()),
                            ConvertSIXml2TimApi.convertAmountTipOrNull(originalTransactionResponse.getAmountTip()),
                            ConvertSIXml2TimApi.convertAdditionalInfoOrEmpty(originalTransactionResponse.getAdditionalInfoList()),
                            ConvertSIXml2TimApi.convertBasketOrNull(originalTransactionResponse.getBasket()),
                            ConvertSIXml2TimApi.convertAmountOrNull(originalTransactionResponse.getLoyaltyCashbackAmount()),
                            ConvertSIXml2TimApi.convertAmountOrNull(originalTransactionResponse.getAmountSurcharge()));
                    // The outcome comes from the response, and the error slot stays null.
                    response = new TransactionInfoRequestResponse(
                            transactionType,
                            Outcome.convert(originalTransactionResponse.getOutcome()),
                            transactionResponse,
                            null,
                            ConvertSIXml2TimApi.convertPrintDataOrNull(printData));
                }
                else
                {
                    // A non-zero code is reported as a TimException inside the response, with
                    // outcome FAILED. The whole request still completes normally.
                    TimException timException = new TimException(
                            com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(originalTransactionResponse.getResultCode().intValue()),
                            originalTransactionResponse.getErrorMessage(),
                            ConvertSIXml2TimApi.convertNativeErrorOrNull(originalTransactionResponse.getNativeError()),
                            ConvertSIXml2TimApi.convertPpInfoOrNull(originalTransactionResponse.getPpInfo()),
                            ConvertSIXml2TimApi.convertAdditionalErrorInfoOrNull(originalTransactionResponse.getAdditionalErrorInfoList()),
                            ConvertSIXml2TimApi.convertPrintDataOrNull(originalTransactionResponse.getPrintData()),
                            ConvertSIXml2TimApi.convertBasketOrNull(originalTransactionResponse.getBasket()));
                    response = new TransactionInfoRequestResponse(
                            transactionType,
                            com.velneria.timapi.constants.Outcome.FAILED,
                            null,
                            timException,
                            ConvertSIXml2TimApi.convertPrintDataOrNull(printData));
                }
            }
            else
            {
                // Without an original transaction, only the status receipt is returned, and type,
                // outcome, response and error are null.
                response = new TransactionInfoRequestResponse(
                        null,
                        null,
                        null,
                        null,
                        ConvertSIXml2TimApi.convertPrintDataOrNull(printData));
            }
        }
        catch (Exception e)
        {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw e;
        }
        backend.notifyTransactionInfoRequestCompleted(null, response);
        logger.exiting(CLASS_NAME, "actionProcessResponseTransactionInfoRequest");
    }

    @Override
    public void actionProvideLoyaltyBasket() throws Exception
    {
        logger.entering(CLASS_NAME, "actionProvideLoyaltyBasket");
        // Sends the basket queued by setRequestProvideLoyaltyData, which must be set beforehand.
        Request_ProvideLoyaltyBasket request = requestProvideLoyaltyData;
        requestProvideLoyaltyData = null;

        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);
        armKeepAliveTimer();
        logger.exiting(CLASS_NAME, "actionProvideLoyaltyBasket");
    }

    @Override
    public void actionProvideVasResult() throws Exception
    {
        logger.entering(CLASS_NAME, "actionProvideVasResult");
        // Sends the VAS result queued by setRequestProvideVasResult, which must be set beforehand.
        Request_ProvideVasResult request = requestProvideVasResult;
        requestProvideVasResult = null;

        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);
        armKeepAliveTimer();
        logger.exiting(CLASS_NAME, "actionProvideVasResult");
    }

    @Override
    public void actionRearmTimeoutTransaction() throws Exception
    {
        logger.entering(CLASS_NAME, "actionRearmTimeoutTransaction");
        // The duration is copied first because actionCancelTimeout zeroes lastRequestTimeout.
        // After a 120000 ms transaction timeout, the rearm restarts the full 120000 ms; after a
        // busy timeout it does nothing.
        long t = lastRequestTimeout;
        if (t > 0)
        {
            actionCancelTimeout();
            taskTimeout = new TaskTimeout();
            lastRequestTimeout = t;
            Backend.sharedTimerSchedule(taskTimeout, lastRequestTimeout);
            nextRunTaskTimeout = System.currentTimeMillis() + lastRequestTimeout;
        }
        logger.exiting(CLASS_NAME, "actionRearmTimeoutTransaction");
    }

    @Override
    public void actionReboot() throws Exception
    {
        logger.entering(CLASS_NAME, "actionReboot");
        // Always builds a new request. actionRestorePendingMessage has no slot for this type, so a
        // restore puts it into requestTransaction.
        Request_Reboot request = new Request_Reboot();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);
        armKeepAliveTimer();
        logger.exiting(CLASS_NAME, "actionReboot");
    }

    @Override
    public void actionReceiptRequest() throws Exception
    {
        logger.entering(CLASS_NAME, "actionReceiptRequest");
        // Sends the receipt request queued by setRequestReceiptRequest, which must be set
        // beforehand.
        Request_ReceiptRequest request = requestReceiptRequest;
        requestReceiptRequest = null;
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);
        armKeepAliveTimer();
        logger.exiting(CLASS_NAME, "actionReceiptRequest");
    }

    @Override
    public void actionReconciliation() throws Exception
    {
        logger.entering(CLASS_NAME, "actionReconciliation");
        // Sends the reconciliation request queued by setRequestReconciliation.
        Request_Reconciliation request = requestReconciliation;
        requestReconciliation = null;
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);
        armKeepAliveTimer();
        logger.exiting(CLASS_NAME, "actionReconciliation");
    }

    @Override
    public void actionReconfig() throws Exception
    {
        logger.entering(CLASS_NAME, "actionReconfig");
        // Sends the reconfiguration request queued by setRequestReconfig.
        Request_Reconfig request = requestReconfig;
        requestReconfig = null;
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);
        armKeepAliveTimer();
        logger.exiting(CLASS_NAME, "actionReconfig");
    }

    @Override
    public void actionRepeatRequest() throws Exception
    {
        // Sends the kept commit or rollback once more with an increased repeat counter, and stops
        // keeping it once the configured count is reached.
        logger.entering(CLASS_NAME, "actionRepeatRequest");
        long repeatTimes = 0L;
        // Without a kept message this is a general error. conditionCanRepeatRequest guards against
        // that case.
        if (repeatMessage == null)
            throw new TimException(ResultCode.SIXML_GENERAL_ERROR);
        if (repeatMessage instanceof Request_Commit)
        {
            Request_Commit request = (Request_Commit)repeatMessage;
            // A missing repeat value counts as 0, so the first repeat sends 1, then 2, and so on.
            repeatTimes = (request.getRepeat() != null ? request.getRepeat() : 0) + 1;
            request.setRepeat(repeatTimes);
        }
        else if (repeatMessage instanceof Request_Rollback)
        {
            Request_Rollback request = (Request_Rollback)repeatMessage;
            repeatTimes = (request.getRepeat() != null ? request.getRepeat() : 0) + 1;
            request.setRepeat(repeatTimes);
        }
        else
            throw new TimException(ResultCode.SIXML_GENERAL_ERROR);
        // The message is sent again as it is, with its original sequence number and the new repeat
        // value. recoverWrongStateLastRequest is not changed.
        backend.sendMessage(repeatMessage);
        armKeepAliveTimer();
        // With the repetition setting at 3, the third repeat sends repeat 3, matches, and clears
        // the message, so conditionCanRepeatRequest turns false.
        if (repeatTimes == getBackend().getTerminal().getSettings().getRequestRepetition())
            repeatMessage = null;
        logger.exiting(CLASS_NAME, "actionRepeatRequest");
    }

    @Override
    public void actionRequestFeatures() throws Exception
    {
        logger.entering(CLASS_NAME, "actionRequestFeatures");
        // Always builds a new request. actionProcessResponseFeatureRequest handles the answer.
        Request_FeatureRequest request = new Request_FeatureRequest();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);
        armKeepAliveTimer();
        logger.exiting(CLASS_NAME, "actionRequestFeatures");
    }

    @Override
    public void actionRestorePendingMessage() throws Exception
    {
        // Puts the last sent request back into its queued field, so the next matching send action
        // sends it again with a new sequence number.
        if (recoverWrongStateLastRequest == null)
            return;
        // The checks run from top to bottom, and a message goes to the first field whose type
        // matches. Message types without their own branch end up in requestTransaction.
        if (recoverWrongStateLastRequest instanceof Request_ChangeSettings)
            requestChangeSettings = (Request_ChangeSettings)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_CounterRequest)
            requestCounterRequest = (Request_CounterRequest)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_Login)
            requestLogin = (Request_Login)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_ReceiptRequest)
            requestReceiptRequest = (Request_ReceiptRequest)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_ShowSignatureCapture)
            requestShowSignatureCapture = (Request_ShowSignatureCapture)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_ShowDialog)
            requestShowDialog = (Request_ShowDialog)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_SendCardCommand)
            requestSendCardCommand = (Request_SendCardCommand)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Notification_Cancel)
            notificationCancel = (Notification_Cancel)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_InitTransaction)
            requestInitTransaction = (Request_InitTransaction)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_Commit)
            requestCommit = (Request_Commit)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Notification_AmtAdjustment)
            notificationAmtAdjustment = (Notification_AmtAdjustment)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_BalanceInquiry)
            requestBalanceInquiry = (Request_BalanceInquiry)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_LoyaltyData)
            requestLoyaltyData = (Request_LoyaltyData)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_ProvideLoyaltyBasket)
            requestProvideLoyaltyData = (Request_ProvideLoyaltyBasket)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_ProvideVasResult)
            requestProvideVasResult = (Request_ProvideVasResult)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_MobileTopupPurchase ||
                 recoverWrongStateLastRequest instanceof Request_MobileTopupReversal )
            requestMobilePopup = recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_PrintOnTerminal)
            requestPrintOnTerminal = (Request_PrintOnTerminal)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_Reconciliation)
            requestReconciliation = (Request_Reconciliation)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_DeviceMaintenance)
            requestDeviceMaintenance = (Request_DeviceMaintenance)recoverWrongStateLastRequest;
        else if (recoverWrongStateLastRequest instanceof Request_OpenDialogMode)
            requestOpenDialogMode = (Request_OpenDialogMode)recoverWrongStateLastRequest;
        else
            requestTransaction = recoverWrongStateLastRequest;
        // Cleared after restoring, so each sent request is restored at most once.
        // conditionCanRestorePendingMessage then reports false.
        recoverWrongStateLastRequest = null;
    }

	@Override
	public void actionRollback() throws Exception {
		final String methodName = "actionRollback";

		logger.entering(CLASS_NAME, methodName);

		// A rollback is built new on each call, with no queued field, and is recorded for
		// recovery.
		Request_Rollback rollback = new Request_Rollback();
		rollback.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = rollback;

		backend.sendMessage(rollback);

		armKeepAliveTimer();
		// Kept for actionRepeatRequest only when the terminal's features allow request repetition
		// and the configured count is above 0, the same rule as for commit.
		if (getBackend().getFeatures() != null
				&& getBackend().getFeatures().getSixml().getRequestRepetition()) {
			if (getBackend().getTerminal().getSettings()
					.getRequestRepetition() > 0)
				repeatMessage = rollback;
		}

		logger.exiting(CLASS_NAME, methodName);
	}

	/**
	 * Records the start of run-away protection in epoch milliseconds. conditionRunAwayProtection
	 * compares it with System.currentTimeMillis, which uses the same clock.
	 */
	@Override
	public void actionRunAwayProtection() throws Exception {

		// record the timestamp of the run away protection start
		runAwayTime = new Date().getTime();
	}

	@Override
	public void actionScreenshot() throws Exception {
		final String methodName = "actionScreenshot";

		logger.entering(CLASS_NAME, methodName);

		// A screenshot is requested with a new, empty notification and without a sequence number.
		backend.sendNotification(new Notification_Screenshot());

		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSendCardCommand() throws Exception {
		final String methodName = "actionSendCardCommand";

		logger.entering(CLASS_NAME, methodName);

		// Sends the card command queued by setRequestSendCardCommand, which must be set
		// beforehand.
		Request_SendCardCommand sendCardCommand = requestSendCardCommand;
		requestSendCardCommand = null;

		sendCardCommand.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = sendCardCommand;

		backend.sendMessage(sendCardCommand);

		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSendErrorResponseDisconnect() throws Exception {
		final String methodName = "actionSendErrorResponseDisconnect";

		logger.entering(CLASS_NAME, methodName);
		// Fails the running request as a lost terminal connection. Closing the connection is left
		// to the disconnect actions.
		backend.failRunningRequest(new TimException(
				ResultCode.API_CONNECTION_LOST_TERMINAL));

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSendKeepAliveNotification() throws Exception {
		final String methodName = "actionSendKeepAliveNotification";

		logger.entering(CLASS_NAME, methodName);

		// Does not rearm the keep-alive check itself. TaskKeepAliveCheck rearms before raising
		// eventKeepAliveTimer, which leads here.
		backend.sendNotification(new Notification_KeepAlive());

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSendWakeupNotification() throws Exception {
		final String methodName = "actionSendWakeupNotification";

		logger.entering(CLASS_NAME, methodName);

		// The wake-up message is sent through sendMessage without a sequence number and is not
		// recorded for recovery.
		Notification_WakeUp wakeup = new Notification_WakeUp();
		backend.sendMessage(wakeup);

		// disable present timers
		actionCancelTimeout();

		// start timer for 2s
		final long delay = 2000;
		// Existing timeouts, including the dead timer, are cancelled first, and then a 2000 ms
		// timeout is armed. lastRequestTimeout stays 0, so this short timeout cannot be rearmed.
		taskTimeout = new TaskTimeout();
		Backend.sharedTimerSchedule(taskTimeout, delay);
		nextRunTaskTimeout = System.currentTimeMillis() + delay;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetDefaultLoginRequest() throws Exception {
		final String methodName = "actionSetDefaultLoginRequest";

		logger.entering(CLASS_NAME, methodName);

		// Replaces any queued login with the default one that the converter builds from the
		// backend. actionProcessResponseFeatureRequest can still adjust its options later.
		setRequestLogin(ConvertTimApi2SIXml.createLoginRequest(getBackend()));

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingActivate() throws Exception {
		final String methodName = "actionSetPendingActivate";

		logger.entering(CLASS_NAME, methodName);

		// Only pendingRequest changes. conditionHasPendingActivate reads it back. Setting any
		// other pending type afterwards replaces this one.
		pendingRequest = RequestType.ACTIVATE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingActivateServiceMenu() throws Exception {
		final String methodName = "actionSetPendingActivateServiceMenu";

		logger.entering(CLASS_NAME, methodName);

		// Sets the pending type. Like every setPending action, it overwrites whatever type was
		// pending before.
		pendingRequest = RequestType.ACTIVATE_SERVICE_MENU;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingAgeCheck() throws Exception {
		final String methodName = "actionSetPendingAgeCheck";

		logger.entering(CLASS_NAME, methodName);

		// Marks an age check as pending. The request itself must be queued separately with
		// setRequestAgeCheck.
		pendingRequest = RequestType.AGE_CHECK;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingApplicationInformation() throws Exception {
		final String methodName = "actionSetPendingApplicationInformation";

		logger.entering(CLASS_NAME, methodName);

		// Marks the application information request as pending for
		// conditionHasPendingApplicationInformation.
		pendingRequest = RequestType.APPLICATION_INFORMATION;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingBalance() throws Exception {
		final String methodName = "actionSetPendingBalance";

		logger.entering(CLASS_NAME, methodName);

		// Marks a balance as pending. actionBalance later builds the request itself.
		pendingRequest = RequestType.BALANCE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingBalanceInquiry() throws Exception {
		final String methodName = "actionSetPendingBalanceInquiry";

		logger.entering(CLASS_NAME, methodName);

		// Marks a balance inquiry as pending. The request content comes from
		// setRequestBalanceInquiry.
		pendingRequest = RequestType.BALANCE_INQUIRY;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingCancel() throws Exception {
		final String methodName = "actionSetPendingCancel";

		logger.entering(CLASS_NAME, methodName);

		// A cancel is tracked with its own flag, so it can be flagged while another request type
		// stays pending.
		hasPendingCancel = true;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingChangeSettings() throws Exception {
		final String methodName = "actionSetPendingChangeSettings";

		logger.entering(CLASS_NAME, methodName);

		// Marks a settings change as pending. The request content comes from
		// setRequestChangeSettings.
		pendingRequest = RequestType.CHANGE_SETTINGS;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingClientIdentification() throws Exception {
		final String methodName = "actionSetPendingClientIdentification";

		logger.entering(CLASS_NAME, methodName);

		// Marks a client identification as pending.
		pendingRequest = RequestType.CLIENT_IDENTIFICATION;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingCloseDialogMode() throws Exception {
		final String methodName = "actionSetPendingCloseDialogMode";

		logger.entering(CLASS_NAME, methodName);

		// Marks closing dialog mode as pending.
		pendingRequest = RequestType.CLOSE_DIALOG_MODE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingCloseMaintenanceWindow() throws Exception {
		final String methodName = "actionSetPendingCloseMaintenanceWindow";

		logger.entering(CLASS_NAME, methodName);

		// Marks closing the maintenance window as pending.
		pendingRequest = RequestType.CLOSE_MAINTENANCE_WINDOW;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingCloseReader() throws Exception {
		final String methodName = "actionSetPendingCloseReader";

		logger.entering(CLASS_NAME, methodName);

		// Marks closing the reader as pending.
		pendingRequest = RequestType.CLOSE_READER;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingCommit() throws Exception {
		final String methodName = "actionSetPendingCommit";

		logger.entering(CLASS_NAME, methodName);

		// Marks a commit as pending. actionCommit sends a default commit if none is queued.
		pendingRequest = RequestType.COMMIT;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingCounterRequest() throws Exception {
		final String methodName = "actionSetPendingCounterRequest";

		logger.entering(CLASS_NAME, methodName);

		// Marks a counter request as pending. The request content comes from
		// setRequestCounterRequest.
		pendingRequest = RequestType.COUNTER_REQUEST;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingDccRates() throws Exception {
		final String methodName = "actionSetPendingDccRates";

		logger.entering(CLASS_NAME, methodName);

		// Marks a DCC rates request as pending.
		pendingRequest = RequestType.DCC_RATES;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingDeactivate() throws Exception {
		final String methodName = "actionSetPendingDeactivate";

		logger.entering(CLASS_NAME, methodName);

		// Marks a deactivation as pending.
		pendingRequest = RequestType.DEACTIVATE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingDeviceMaintenance() throws Exception {
		final String methodName = "actionSetPendingDeviceMaintenance";

		logger.entering(CLASS_NAME, methodName);

		// Marks device maintenance as pending. The request content comes from
		// setRequestDeviceMaintenance.
		pendingRequest = RequestType.DEVICE_MAINTENANCE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingEjectCard() throws Exception {
		final String methodName = "actionSetPendingEjectCard";

		logger.entering(CLASS_NAME, methodName);

		// Marks an eject card request as pending.
		pendingRequest = RequestType.EJECT_CARD;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingFinishCheckout() throws Exception {
		final String methodName = "actionSetPendingFinishCheckout";

		logger.entering(CLASS_NAME, methodName);

		// Marks finish checkout as pending.
		pendingRequest = RequestType.FINISH_CHECKOUT;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingHardwareInformation() throws Exception {
		final String methodName = "actionSetPendingHardwareInformation";

		logger.entering(CLASS_NAME, methodName);

		// Marks a hardware information request as pending.
		pendingRequest = RequestType.HARDWARE_INFORMATION;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingInitTransaction() throws Exception {
		final String methodName = "actionSetPendingInitTransaction";

		logger.entering(CLASS_NAME, methodName);

		// Marks init transaction as pending, as distinct from init transaction with dialog.
		pendingRequest = RequestType.INIT_TRANSACTION;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingInitTransactionWithDialog() throws Exception {
		final String methodName = "actionSetPendingInitTransactionWithDialog";

		logger.entering(CLASS_NAME, methodName);

		// Marks init transaction with dialog as pending. Both variants take their request from
		// setRequestInitTransaction.
		pendingRequest = RequestType.INIT_TRANSACTION_WITH_DIALOG;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingLogin() throws Exception {
		final String methodName = "actionSetPendingLogin";

		logger.entering(CLASS_NAME, methodName);

		// Marks a login as pending. actionNotifyLoginCompleted clears this type again.
		pendingRequest = RequestType.LOGIN;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingLogout() throws Exception {
		final String methodName = "actionSetPendingLogout";

		logger.entering(CLASS_NAME, methodName);

		// Marks a logout as pending.
		pendingRequest = RequestType.LOGOUT;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingLoyaltyData() throws Exception {
		final String methodName = "actionSetPendingLoyaltyData";

		logger.entering(CLASS_NAME, methodName);

		// Marks a loyalty data request as pending.
		pendingRequest = RequestType.LOYALTY_DATA;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingMobileTopup() throws Exception {
		final String methodName = "actionMobileTopup";

		logger.entering(CLASS_NAME, methodName);

		// Marks a mobile top-up as pending. The logged method name is "actionMobileTopup".
		pendingRequest = RequestType.MOBILE_TOPUP;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingMobileTopupIssuerInfo() throws Exception {
		final String methodName = "actionMobileTopupIssuerInfo";

		logger.entering(CLASS_NAME, methodName);

		// Marks a top-up issuer info request as pending. The logged method name is
		// "actionMobileTopupIssuerInfo".
		pendingRequest = RequestType.MOBILE_TOPUP_ISSUER_INFO;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingOpenDialogMode() throws Exception {
		final String methodName = "actionSetPendingOpenDialogMode";

		logger.entering(CLASS_NAME, methodName);

		// Marks opening dialog mode as pending.
		pendingRequest = RequestType.OPEN_DIALOG_MODE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingOpenMaintenanceWindow() throws Exception {
		final String methodName = "actionSetPendingOpenMaintenanceWindow";

		logger.entering(CLASS_NAME, methodName);

		// Marks opening the maintenance window as pending.
		pendingRequest = RequestType.OPEN_MAINTENANCE_WINDOW;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingOpenReader() throws Exception {
		final String methodName = "actionSetPendingOpenReader";

		logger.entering(CLASS_NAME, methodName);

		// Marks opening the reader as pending.
		pendingRequest = RequestType.OPEN_READER;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingPrintOnTerminal() throws Exception {
		final String methodName = "actionSetPendingPrintOnTerminal";

		logger.entering(CLASS_NAME, methodName);

		// Marks printing on the terminal as pending.
		pendingRequest = RequestType.PRINT_ON_TERMINAL;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingProvideLoyaltyBasket() throws Exception {
		final String methodName = "actionSetPendingProvideLoyaltyBasket";

		logger.entering(CLASS_NAME, methodName);

		// Marks the loyalty basket as pending.
		pendingRequest = RequestType.PROVIDE_LOYALTY_BASKET;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingProvideVasResult() throws Exception {
		final String methodName = "actionSetPendingProvideVasResult";

		logger.entering(CLASS_NAME, methodName);

		// Marks the VAS result as pending.
		pendingRequest = RequestType.PROVIDE_VAS_RESULT;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingReboot() throws Exception {
		final String methodName = "actionSetPendingReboot";

		logger.entering(CLASS_NAME, methodName);

		// Marks a reboot as pending.
		pendingRequest = RequestType.REBOOT;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingReceiptRequest() throws Exception {
		final String methodName = "actionSetPendingReceiptRequest";

		logger.entering(CLASS_NAME, methodName);

		// Marks a receipt request as pending.
		pendingRequest = RequestType.RECEIPT_REQUEST;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingReconciliation() throws Exception {
		final String methodName = "actionSetPendingReconciliation";

		logger.entering(CLASS_NAME, methodName);

		// Marks a reconciliation as pending.
		pendingRequest = RequestType.RECONCILIATION;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingReconfig() throws Exception {
		final String methodName = "actionSetPendingReconfig";

		logger.entering(CLASS_NAME, methodName);

		// Marks a reconfiguration as pending.
		pendingRequest = RequestType.RECONFIG;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingRollback() throws Exception {
		// Marks a rollback as pending. This action writes no log entries.
		pendingRequest = RequestType.ROLLBACK;

	}

	@Override
	public void actionSetPendingSendCardCommand() throws Exception {
		final String methodName = "actionSetPendingSendCardCommand";

		logger.entering(CLASS_NAME, methodName);

		// Marks a card command as pending.
		pendingRequest = RequestType.SEND_CARD_COMMAND;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingShowDialog() throws Exception {
		final String methodName = "actionSetPendingShowDialog";

		logger.entering(CLASS_NAME, methodName);

		// Marks a dialog as pending.
		pendingRequest = RequestType.SHOW_DIALOG;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingShowSignatureCapture() throws Exception {
		final String methodName = "actionSetPendingShowSignatureCapture";

		logger.entering(CLASS_NAME, methodName);

		// Marks signature capture as pending.
		pendingRequest = RequestType.SHOW_SIGNATURE_CAPTURE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingSoftwareUpdate() throws Exception {
		final String methodName = "actionSetPendingSoftwareUpdate";

		logger.entering(CLASS_NAME, methodName);

		// Marks a software update as pending.
		pendingRequest = RequestType.SOFTWARE_UPDATE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingStartCheckout() throws Exception {
		final String methodName = "actionSetPendingStartCheckout";

		logger.entering(CLASS_NAME, methodName);

		// Marks start checkout as pending.
		pendingRequest = RequestType.START_CHECKOUT;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingSystemInformation() throws Exception {
		final String methodName = "actionSetPendingSystemInformation";

		logger.entering(CLASS_NAME, methodName);

		// Marks system information as pending. During a login, actionNotifyLoginCompleted clears
		// this type as well.
		pendingRequest = RequestType.SYSTEM_INFORMATION;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingTransaction() throws Exception {
		final String methodName = "actionSetPendingTransaction";

		logger.entering(CLASS_NAME, methodName);

		// Marks a financial transaction as pending. The message itself comes from
		// setRequestTransaction.
		pendingRequest = RequestType.TRANSACTION;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingTransactionInfoRequest() throws Exception {

		// Marks a transaction info request as pending. Like the rollback variant, it writes no log
		// entries.
		pendingRequest = RequestType.TRANSACTION_INFO_REQUEST;

	}

	@Override
	public void actionSetRecoveringWrongState() throws Exception {
		// Starts wrong-state recovery. actionClearRecoveringWrongState ends it.
		recoveringWrongState = true;
	}

	@Override
	public void actionShowDialog() throws Exception {
		final String methodName = "actionShowDialog";

		logger.entering(CLASS_NAME, methodName);

		// Sends the dialog queued by setRequestShowDialog, which must be set beforehand.
		Request_ShowDialog showDialog = requestShowDialog;
		requestShowDialog = null;

		showDialog.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = showDialog;

		backend.sendMessage(showDialog);

		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionShowSignatureCapture() throws Exception {
		final String methodName = "actionShowSignatureCapture";

		logger.entering(CLASS_NAME, methodName);

		// Sends the signature capture queued by setRequestShowSignatureCapture, which must be set
		// beforehand.
		Request_ShowSignatureCapture showSignatureCapture = requestShowSignatureCapture;
		requestShowSignatureCapture = null;

		showSignatureCapture.setSequenceNumber(backend
				.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = showSignatureCapture;

		backend.sendMessage(showSignatureCapture);

		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSimulateCloseDialogModeCompleted() throws Exception {
		final String methodName = "actionSimulateCloseDialogModeCompleted";

		logger.entering(CLASS_NAME, methodName);

		// Reports the close as completed without sending anything to the terminal.
		backend.notifyCloseDialogModeCompleted(null);

		logger.exiting(CLASS_NAME, methodName);
	}

	/**
	 * Dead timer armed by armDeadTimer for 10000 ms. When it fires, it clears its own handle under
	 * the machine's monitor and raises eventDeadTimerTimeout. An exception drives the machine into
	 * ErrorState.
	 */
	public class TaskDeadTimer extends TimerTask {
		private TaskDeadTimer() {
		}

		/*
		 * @see java.util.TimerTask#run()
		 * 
		 * {@code run} to be called by the {@code sharedTimer}, i.e. in its thread(!)
		 */
		@Override
		public void run() {
			try {
				synchronized(StateMachine.this) {
					cancelTaskDeadTimeout();
					eventDeadTimerTimeout();
				}
			} catch(Exception ex) {
				logger.log(Level.WARNING, "Exception while running TaskDeadTimer", ex);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}
	@Override
	public
	void actionSimulateCommitCompleted() throws Exception {
		// Reports a commit as completed without sending one and without print data.
		logger.entering(CLASS_NAME, "actionSimulateCommitCompleted");
		backend.notifyCommitCompleted(null,  null);
		logger.exiting(CLASS_NAME, "actionSimulateCommitCompleted");
	}
	@Override
	public 
	void actionSimulateConnectCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateConnectCompleted");
		// Reports the connect as completed without touching the link.
		backend.notifyConnectCompleted(null);
		logger.exiting(CLASS_NAME, "actionSimulateConnectCompleted");
	}
	@Override
	public
	void actionSimulateDisconnectCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateDisconnectCompleted");
		// Only notifies. Unlike actionDisconnect, the link and the timers are left as they are.
		backend.notifyDisconnected(null);
		logger.exiting(CLASS_NAME, "actionSimulateDisconnectCompleted");
	}
	@Override
	public
	void actionSimulateLogoutCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateLogoutCompleted");
		// Reports a logout as completed without sending a request.
		backend.notifyLogoutCompleted(null);
		logger.exiting(CLASS_NAME, "actionSimulateLogoutCompleted");
	}
	@Override
	public
	void actionSimulateTerminalstatusBusy() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateTerminalstatusBusy");
		// Copies the stored status with only the transaction status changed to BUSY, then
		// notifies. Without a stored status nothing happens.
		TerminalStatus state = backend.getTerminalStatus();
		if(state != null) {
			backend.setTerminalStatus(new TerminalStatus(
					state.getDisplayContent(),
					state.getConnectionStatus(), state.getManagementStatus(),
					state.getCardReaderStatus(), TransactionStatus.BUSY,
					state.getSleepModeStatus(),
					state.isReceiptInformation(),
					state.getCardData(),
					state.getSwUpdateAvailable(),
					state.getFinalAmount(),
					state.getOwnRisk2ActivationStatus()
					));
			backend.notifyTerminalStatusChanged();
		}
		logger.exiting(CLASS_NAME, "actionSimulateTerminalstatusBusy");
	}
	@Override
	public
	void actionSoftwareUpdate() throws Exception {
		logger.entering(CLASS_NAME, "actionSoftwareUpdate");
		// Always builds a new request. actionRestorePendingMessage has no slot for this type, so a
		// restore puts it into requestTransaction.
		Request_SoftwareUpdate request = new Request_SoftwareUpdate();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		this.recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionSoftwareUpdate");
	}
	@Override
	public
	void actionStartCheckout() throws Exception {
		logger.entering(CLASS_NAME, "actionStartCheckout");
		// Always builds a new request and records it for recovery.
		Request_StartCheckout request = new Request_StartCheckout();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		this.recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionStartCheckout");
	}
	@Override
	public
	void actionSystemInformation() throws Exception {
		logger.entering(CLASS_NAME, "actionSystemInformation");
		// Builds the system-information request and attaches the terminal's ECR data when there is
		// any.
		Request_SystemInformation request = new Request_SystemInformation();
		// ECR data is attached only when the terminal has entries. An empty list sends the request
		// without the element.
		if(!backend.getTerminal().getEcrData().isEmpty()) {
			// ECR info texts are cut to the length the terminal accepts
			int maxLen;
			// 90 characters are allowed only when the terminal's features report long ECR info
			// support. Before features are known, the limit is 30.
			if((backend.getFeatures() != null) && backend.getFeatures().getSixml().getLongEcrInfoSupported()) {
				maxLen = 90;
			} else {
				maxLen = 30;
			}
			EcrData ecrData = new EcrData();
			for(EcrInfo ecrInfo: backend.getTerminal().getEcrData()) {
				com.velneria.timapi.protocol.sixml.EcrInfo ecrInfo2 = new com.velneria.timapi.protocol.sixml.EcrInfo();

				String architecture = ecrInfo.getArchitecture();
				if (architecture != null) {
					// Each text is cut to maxLen: a 40-character architecture string becomes its
					// first 30 characters under the short limit. Null texts stay unset.
					ecrInfo2.setEcrInfoArchitecture(architecture
							.substring(0, Math.min(architecture.length(), maxLen)));
				}

				String manufacturerName = ecrInfo.getManufacturerName();
				if (manufacturerName != null) {
					ecrInfo2.setEcrInfoManufacturerName(manufacturerName
							.substring(0, Math.min(manufacturerName.length(), maxLen)));
				}

				String name = ecrInfo.getName();
				if (name != null) {
					ecrInfo2.setEcrInfoName(name
							.substring(0, Math.min(name.length(), maxLen)));
				}

				String serialNumber = ecrInfo.getSerialNumber();
				if (serialNumber != null) {
					ecrInfo2.setEcrInfoSerialNumber(serialNumber
							.substring(0, Math.min(serialNumber.length(), maxLen)));
				}

				String version = ecrInfo.getVersion();
				if (version != null) {
					ecrInfo2.setEcrInfoVers(version
							.substring(0, Math.min(version.length(), maxLen)));
				}

				// Type, integrator solution, remote IP and configuration are copied without
				// truncation.
				ecrInfo2.setEcrInfoType(EcrInfoType.convert(ecrInfo.getType()));

				ecrInfo2.setIntegratorSolution(ecrInfo.getIntegratorSolution());
				ecrInfo2.setRemoteIp(ecrInfo.getRemoteIp());
				ecrInfo2.setEcrInfoConfiguration(ecrInfo.getConfiguration());
				ecrData.getEcrInfo().add(ecrInfo2);
			}
			request.setEcrData(ecrData);
		}
		// The sequence number is taken after the ECR data is built, right before sending.
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		this.recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionSystemInformation");
	}
	@Override
	public
	void actionTerminalStatus() throws Exception {
		logger.entering(CLASS_NAME, "actionTerminalStatus");
		// Not recorded in recoverWrongStateLastRequest, so recovery still restores the request
		// that was sent before this status poll.
		Request_TerminalStatus request = new Request_TerminalStatus();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		backend.sendMessage(request);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionTerminalStatus");
	}
	@Override
	public
	void actionThirdPartyAppData() throws Exception {
		logger.entering(CLASS_NAME, "actionThirdPartyAppData");
		// Sends the queued third-party data through sendMessage without a sequence number.
		Notification_ThirdPartyAppData notification = this.notificationThirdPartyAppData;
		this.notificationThirdPartyAppData = null;
		backend.sendMessage(notification);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionThirdPartyAppData");
	}
	@Override
	public
	void actionTransaction() throws Exception {
		final String METHOD_NAME = "actionTransaction";
		logger.entering(CLASS_NAME, METHOD_NAME);
		// Sends the queued transaction request, with the cast chosen by its concrete class.
		SixmlMessage requestTransaction = this.requestTransaction;
		// Recorded for recovery before the type dispatch. The queued field is cleared only inside
		// a matching branch.
		this.recoverWrongStateLastRequest = requestTransaction;
		if(requestTransaction instanceof Request_Purchase) {
			Request_Purchase request = (Request_Purchase)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Credit) {
			Request_Credit request = (Request_Credit)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Reversal) {
			Request_Reversal request = (Request_Reversal)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PreAuthorization) {
			Request_PreAuthorization request = (Request_PreAuthorization)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_FinalizePurchase) {
			Request_FinalizePurchase request = (Request_FinalizePurchase)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PurchaseForcedAcceptance) {
			Request_PurchaseForcedAcceptance request = (Request_PurchaseForcedAcceptance)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_CashAdvance) {
			Request_CashAdvance request = (Request_CashAdvance)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PurchaseWithCashback) {
			Request_PurchaseWithCashback request = (Request_PurchaseWithCashback)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PurchasePhoneAuthorized) {
			Request_PurchasePhoneAuthorized request = (Request_PurchasePhoneAuthorized)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Reservation) {
			Request_Reservation request = (Request_Reservation)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_AdjustReservation) {
			Request_AdjustReservation request = (Request_AdjustReservation)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_CancelReservation) {
			Request_CancelReservation request = (Request_CancelReservation)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PurchaseReservation) {
			Request_PurchaseReservation request = (Request_PurchaseReservation)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PurchaseReservationPhoneAuthorized) {
			Request_PurchaseReservationPhoneAuthorized request = (Request_PurchaseReservationPhoneAuthorized)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Giro) {
			Request_Giro request = (Request_Giro)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Combined) {
			Request_Combined request = (Request_Combined)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_AuthorizeCredit) {
			Request_AuthorizeCredit request = (Request_AuthorizeCredit)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_AuthorizeDeposit) {
			Request_AuthorizeDeposit request = (Request_AuthorizeDeposit)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_LoadVoucher) {
			Request_LoadVoucher request = (Request_LoadVoucher)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_CollectPoints) {
			Request_CollectPoints request = (Request_CollectPoints)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PurchasePhoneOrdered) {
			Request_PurchasePhoneOrdered request = (Request_PurchasePhoneOrdered)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PurchaseMailOrdered) {
			Request_PurchaseMailOrdered request = (Request_PurchaseMailOrdered)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_DebtRecovery) {
			Request_DebtRecovery request = (Request_DebtRecovery)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_AccountVerification) {
			Request_AccountVerification request = (Request_AccountVerification)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Load) {
			Request_Load request = (Request_Load)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Unload) {
			Request_Unload request = (Request_Unload)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Funding) {
			Request_Funding request = (Request_Funding)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Refunding) {
			Request_Refunding request = (Request_Refunding)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_ActivateCard) {
			Request_ActivateCard request = (Request_ActivateCard)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else {
			throw new IllegalArgumentException();
		}
		logger.exiting(CLASS_NAME, METHOD_NAME);
	}
	@Override
	public
	void actionTransactionInfoRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionTransactionInfoRequest");
		// A new request is built each time, with no queued field.
		Request_TransactionInfoRequest request = new Request_TransactionInfoRequest();
		this.requestReceiptRequest = null;
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		this.recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionTransactionInfoRequest");
	}
	/**
	 * Any dead timer already armed is cancelled first, so only one is ever scheduled. No due time
	 * is recorded for it.
	 */
	public void armDeadTimer() {
		logger.entering(CLASS_NAME, "armDeadTimer");
		cancelTaskDeadTimeout();
		taskDeadTimeout = new TaskDeadTimer();
		Backend.sharedTimerSchedule(taskDeadTimeout,
				10000L);
		logger.exiting(CLASS_NAME, "armDeadTimer");
	}

    /**
     * Arms the 22 s disconnect watchdog when keep-alive is enabled in the settings and the
     * terminal reports KEEP_ALIVE. Before features are known, the watchdog is armed anyway.
     */
    public void armKeepAliveTimeout() {
        logger.entering(CLASS_NAME, "armKeepAliveTimeout");
        // Cancelled unconditionally, so a watchdog from an earlier arm is stopped even when the
        // new conditions no longer allow arming.
        cancelTaskKeepAliveDisconnect();
        if (backend.getTerminal().getSettings().isEnabledKeepAlive()) {
            if (backend.getFeatures() == null || backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.KEEP_ALIVE)) {
                taskKeepAliveDisconnect = new TaskKeepAliveDisconnect();
                Backend.sharedTimerSchedule(taskKeepAliveDisconnect, 22000L);
                nextRunTaskKeepAliveDisconnect = System.currentTimeMillis() + 22000L;
            }
        }
        logger.exiting(CLASS_NAME, "armKeepAliveTimeout");
    }

    /**
     * Restarts the 10 s keep-alive check under the same conditions as the watchdog. Request
     * actions call this after each send, so the next check comes 10 s after the last message sent.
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
     * Arms the wake-up watchdog when keep-alive is enabled and the terminal reports WAKE_UP, or
     * features are not known yet. A wake-up timeout of 30 gives 30000 ms.
     */
    public void armTimeoutWakeUpDisconnect() {
        logger.entering(CLASS_NAME, "armWakeUpDisconnect");
        cancelTaskWakeUpDisconnect();
        if (backend.getTerminal().getSettings().isEnabledKeepAlive()) {
            if (backend.getFeatures() == null || backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.WAKE_UP)) {
                taskWakeUpDisconnect = new TaskWakeUpDisconnect();
                Backend.sharedTimerSchedule(taskWakeUpDisconnect, backend.getTerminal().getSettings().getWakeupTimeout() * 1000L);
                nextRunTaskWakeUpDisconnect = System.currentTimeMillis() + backend.getTerminal().getSettings().getWakeupTimeout() * 1000L;
            }
        }
        logger.exiting(CLASS_NAME, "armWakeUpDisconnect");
    }

    /**
     * Cancels and forgets the dead timer. It is safe to call when none is armed.
     */
    public void cancelTaskDeadTimeout() {
        if (taskDeadTimeout != null) {
            taskDeadTimeout.cancel();
            taskDeadTimeout = null;
        }
    }

    /**
     * The due time is cleared before the null check, so createSavedState records the timeout as
     * unarmed even if no task existed.
     */
    public void cancelTaskTimeout() {
        nextRunTaskTimeout = null;
        if (taskTimeout != null) {
            taskTimeout.cancel();
            taskTimeout = null;
        }
    }

    /**
     * Clears the due time and cancels the keep-alive check. TaskKeepAliveCheck does not check its
     * own identity, so cancel is what stops an older instance.
     */
    public void cancelTaskKeepAliveCheck() {
        nextRunTaskKeepAliveCheck = null;
        if (taskKeepAliveCheck != null) {
            taskKeepAliveCheck.cancel();
            taskKeepAliveCheck = null;
        }
    }

    /**
     * Clears the due time and cancels the keep-alive disconnect watchdog.
     */
    public void cancelTaskKeepAliveDisconnect() {
        nextRunTaskKeepAliveDisconnect = null;
        if (taskKeepAliveDisconnect != null) {
            taskKeepAliveDisconnect.cancel();
            taskKeepAliveDisconnect = null;
        }
    }

    /**
     * Clears the due time and cancels the wake-up watchdog.
     */
    public void cancelTaskWakeUpDisconnect() {
        nextRunTaskWakeUpDisconnect = null;
        if (taskWakeUpDisconnect != null) {
            taskWakeUpDisconnect.cancel();
            taskWakeUpDisconnect = null;
        }
    }

    /**
     * Lets callers consume the busy-to-idle signal set by actionProcessNotificationStatusChanged,
     * so one transition does not react to it twice.
     */
    public void clearTrxStateChangeBusyToIdle() {
        trxStateChangedBusyToIdle = false;
    }

    /**
     * True while fewer busy rejects than maxBusyRetries have been counted. With maxBusyRetries at
     * 0, it is false from the start.
     */
    @Override
    public boolean conditionBusycounterLessMaxretries() {
        return busyCounter < maxBusyRetries;
    }

    /**
     * True while actionCommit or actionRollback holds a message for repetition and the configured
     * count has not yet been reached.
     */
    @Override
    public boolean conditionCanRepeatRequest() {
        return repeatMessage != null;
    }

    /**
     * True after any recorded request send until actionRestorePendingMessage or actionCancel
     * clears the slot.
     */
    @Override
    public boolean conditionCanRestorePendingMessage() {
        return recoverWrongStateLastRequest != null;
    }

    /**
     * The guide conditions read the terminal settings on each call, so a settings change takes
     * effect on the next transition.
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
     * Each conditionHasPending method compares the single pendingRequest field with one type, so
     * at most one of them is true at a time.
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

    /**
     * Reads the separate cancel flag and not pendingRequest, so it can be true together with any
     * pending type.
     */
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
     * True for any pending request type. A pending cancel alone does not count.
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

    /**
     * False until actionProcessResponseFeatureRequest has stored the terminal's features.
     */
    @Override
    public boolean conditionHasTerminalFeatures() {
        return backend.getFeatures() != null;
    }

    /**
     * False while features are unknown, so the application information request is not skipped
     * before the terminal has answered the feature request.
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
     * True only for a status-group error notification whose result code is TRX_COMMIT_TIMEOUT. Any
     * other message gives false.
     */
    @Override
    public boolean conditionIsNotificationErrorCommitTimeout() {
        boolean retVal = false;
        // The element name is checked first, so responses and other messages are not parsed as
        // notifications.
        if ((lastReceivedMessage != null) && (lastReceivedMessage.getName().equals("sixml:Notification"))) {
            Notification notification = new Notification(lastReceivedMessage);
            if (notification.getFunctionGroup().equals(FunctionGroup.STATUS.value)) {
                if (notification.getFunction().equals(Function.ERROR.value)) {
                    Notification_Error error = new Notification_Error(lastReceivedMessage);
                    // Uses convert and not convertIfValid, so an error notification with an
                    // unknown code throws here instead of giving false.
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

    /**
     * The four state conditions read the stored terminal status directly. They require a status to
     * be set, because a null status throws a NullPointerException.
     */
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

    /**
     * False while features are unknown, like the application information check.
     */
    @Override
    public boolean conditionIsSystemInformationNotSupported() {
        return backend.getFeatures() != null && !backend.getFeatures().getSixml().getStatusFunctions().contains(StatusFunctions.SYSTEM_INFORMATION);
    }

    /**
     * True only when the terminal supports persistent state, the settings request it, and the
     * stored status is DIALOG. Any missing part gives false.
     */
    @Override
    public boolean conditionLoginNextDialogMode() {
        return (backend.getFeatures() != null) && backend.getFeatures().getSixml().getPersistentState() &&
                backend.getTerminal().getSettings().isPersistentState() &&
                (backend.getTerminalStatus().getManagementStatus() == ManagementStatus.DIALOG);
    }

    /**
     * Same test as conditionLoginNextDialogMode, but it requires the stored management status to
     * be OPEN.
     */
    @Override
    public boolean conditionLoginNextOpen() {
        return (backend.getFeatures() != null) && backend.getFeatures().getSixml().getPersistentState() &&
                backend.getTerminal().getSettings().isPersistentState() &&
                (backend.getTerminalStatus().getManagementStatus() == ManagementStatus.OPEN);
    }

    /**
     * Compares the backend's auto-commit support level with MANDATORY.
     */
    @Override
    public boolean conditionMandatoryFeatureAutoCommit() {
        return backend.getSupportAutoCommit() == FeaturesSixml.Support.MANDATORY;
    }

    /**
     * Run-away guard: true only while runAwayTime is set and the current time is less than 1000 ms past it.
     * With runAwayTime 5000, a reading of 5999 gives true and 6000 gives false. A null runAwayTime
     * always gives false.
     */
    @Override
    public boolean conditionRunAwayProtection() {
        return (runAwayTime != null) && (System.currentTimeMillis() - runAwayTime) < 1000L;
    }

    /**
     * Compares the backend's auto-commit support level with SUPPORTED. MANDATORY does not count
     * here.
     */
    @Override
    public boolean conditionSupportedFeatureAutoCommit() {
        return backend.getSupportAutoCommit() == FeaturesSixml.Support.SUPPORTED;
    }

    /**
     * True only when features are known and report wake-up support.
     */
    @Override
    public boolean conditionSupportedWakeup() {
        return backend.getFeatures() != null && backend.getFeatures().getSixml().getWakeUp();
    }

    /**
     * Tells whether the last received transaction needs no commit. With no message received yet,
     * it answers true.
     */
    @Override
    public boolean conditionTransactionNoCommit() {
        boolean retVal = true;
        if (lastReceivedMessage != null) {
            switch (Function.withValue(lastReceivedMessage.getAttributes().get("Function"))) {
                // Reservation handling, reversal, account verification, balance inquiry and top-up
                // reversal need no commit.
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
                // Purchases, credits, loads, funding and the other listed financial functions,
                // including top-up purchase, need a commit and give false.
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
                // A function outside both lists throws IllegalArgumentException rather than
                // guessing.
                default:
                    throw new IllegalArgumentException();
            }
        }
        return retVal;
    }

	/**
	 * Writes the queued messages, the pending request type and cancel flag, the timer due times
	 * and the current state class, under the keys the constructor reads.
	 */
	public TimSavedState createSavedState() {
		TimSavedState result = new TimSavedState("stateMachine");
		// One writer serializes every message to an XML string.
		XmlWriter writer = new XmlWriter();

		result.addEnum("pendingRequest", pendingRequest);
		result.addBoolean("hasPendingCancel", hasPendingCancel);

		// A null field writes no key, and the constructor then leaves that field null on restore.
		if (requestChangeSettings != null) {
			result.addString("requestChangeSettings", writer.writeXml(requestChangeSettings.toXmlNode()));
		}
		if (requestCounterRequest != null) {
			result.addString("requestCounterRequest", writer.writeXml(requestCounterRequest.toXmlNode()));
		}
		if (requestLogin != null) {
			result.addString("requestLogin", writer.writeXml(requestLogin.toXmlNode()));
		}
		if (requestReceiptRequest != null) {
			result.addString("requestReceiptRequest", writer.writeXml(requestReceiptRequest.toXmlNode()));
		}
		if (requestShowSignatureCapture != null) {
			result.addString("requestShowSignatureCapture", writer.writeXml(requestShowSignatureCapture.toXmlNode()));
		}
		if (requestShowDialog != null) {
			result.addString("requestShowDialog", writer.writeXml(requestShowDialog.toXmlNode()));
		}
		if (requestSendCardCommand != null) {
			result.addString("requestSendCardCommand", writer.writeXml(requestSendCardCommand.toXmlNode()));
		}
		if (notificationCancel != null) {
			result.addString("notificationCancel", writer.writeXml(notificationCancel.toXmlNode()));
		}
		if (requestInitTransaction != null) {
			result.addString("requestInitTransaction", writer.writeXml(requestInitTransaction.toXmlNode()));
		}
		if (requestCommit != null) {
			result.addString("requestCommit", writer.writeXml(requestCommit.toXmlNode()));
		}
		if (notificationAmtAdjustment != null) {
			result.addString("notificationAmtAdjustment", writer.writeXml(notificationAmtAdjustment.toXmlNode()));
		}
		if (notificationChangeLanguage != null) {
			result.addString("notificationChangeLanguage", writer.writeXml(notificationChangeLanguage.toXmlNode()));
		}
		if (notificationThirdPartyAppData != null) {
			result.addString("notificationThirdPartyAppData", writer.writeXml(notificationThirdPartyAppData.toXmlNode()));
		}
		if (requestBalanceInquiry != null) {
			result.addString("requestBalanceInquiry", writer.writeXml(requestBalanceInquiry.toXmlNode()));
		}
		if (requestLoyaltyData != null) {
			result.addString("requestLoyaltyData", writer.writeXml(requestLoyaltyData.toXmlNode()));
		}
		if (requestProvideLoyaltyData != null) {
			result.addString("requestProvideLoyaltyData", writer.writeXml(requestProvideLoyaltyData.toXmlNode()));
		}
		if (requestProvideVasResult != null) {
			result.addString("requestProvideVasResult", writer.writeXml(requestProvideVasResult.toXmlNode()));
		}
		if (requestPrintOnTerminal != null) {
			result.addString("requestPrintOnTerminal", writer.writeXml(requestPrintOnTerminal.toXmlNode()));
		}
		if (requestReconciliation != null) {
			result.addString("requestReconciliation", writer.writeXml(requestReconciliation.toXmlNode()));
		}
		if (requestDeviceMaintenance != null) {
			result.addString("requestDeviceMaintenance", writer.writeXml(requestDeviceMaintenance.toXmlNode()));
		}
		if (requestOpenDialogMode != null) {
			result.addString("requestOpenDialogMode", writer.writeXml(requestOpenDialogMode.toXmlNode()));
		}
		if (requestAgeCheck != null) {
			result.addString("requestAgeCheck", writer.writeXml(requestAgeCheck.toXmlNode()));
		}
		// Transaction and top-up requests are written as a nested state holding the simple class
		// name and the XML, because their field type does not fix the class.
		if (requestTransaction != null) {
			TimSavedState requests = new TimSavedState("requestTransaction");
			requests.addString("class", requestTransaction.getClass().getSimpleName());
			requests.addString("xml", writer.writeXml(requestTransaction.toXmlNode()));
			result.addSavedState(requests);
		}
		if (requestMobilePopup != null) {
			TimSavedState requests = new TimSavedState("requestMobilePopup");
			requests.addString("class", requestMobilePopup.getClass().getSimpleName());
			requests.addString("xml", writer.writeXml(requestMobilePopup.toXmlNode()));
			result.addSavedState(requests);
		}

		// Due times are written even when null. The constructor reads them back and shifts each
		// non-null one by 1000 ms.
		result.addLong("nextRunTaskTimeout", nextRunTaskTimeout);
		result.addLong("nextRunTaskKeepAliveDisconnect", nextRunTaskKeepAliveDisconnect);
		result.addLong("nextRunTaskKeepAliveCheck", nextRunTaskKeepAliveCheck);
		result.addLong("nextRunTaskWakeUpDisconnect", nextRunTaskWakeUpDisconnect);
		// The simple class name of the current state is what SixmlStateFactories.named looks up on
		// restore.
		result.addString("state", state.getClass().getSimpleName());

		return result;
	}

	/**
	 * Cancels all five timers so none can fire into a discarded machine. Queued messages and flags
	 * are left as they are.
	 */
	public void dispose() {
		logger.entering(CLASS_NAME, "dispose");
		cancelTaskTimeout();
		cancelTaskKeepAliveCheck();
		cancelTaskKeepAliveDisconnect();
		cancelTaskWakeUpDisconnect();
		cancelTaskDeadTimeout();
		logger.exiting(CLASS_NAME, "dispose");
	}

	/**
	 * The backend passed to the constructor; it is never null.
	 */
	public BackendSixml getBackend() {
		return backend;
	}

	/**
	 * Returns the message that the next response handler or condition will read.
	 */
	public XmlNode getLastReceivedMessage() {
		return lastReceivedMessage;
	}

	/**
	 * Null when no request type is pending.
	 */
	public RequestType getPendingRequest() {
		return pendingRequest;
	}

	@Override
	public Terminal getTerminal() {
		return backend.getTerminal();
	}

	/**
	 * Stores the reference as given. Response handlers and the commit-timeout and no-commit
	 * conditions read it on their next call.
	 */
	public void setLastReceivedMessage(XmlNode lastReceivedMessage) {
		this.lastReceivedMessage = lastReceivedMessage;
	}

	/**
	 * Queues the notification for actionAmtAdjustment. A second call before sending replaces the
	 * first.
	 */
	public void setNotificationAmtAdjustment(Notification_AmtAdjustment notificationAmtAdjustment) {
		this.notificationAmtAdjustment = notificationAmtAdjustment;
	}

	/**
	 * Queues the cancel for actionCancel. Without it, actionCancel sends an empty cancel
	 * notification.
	 */
	public void setNotificationCancel(Notification_Cancel notificationCancel) {
		this.notificationCancel = notificationCancel;
	}

	/**
	 * Queues the language change for actionChangeLanguage.
	 */
	public void setNotificationChangeLanguage(Notification_ChangeLanguage notificationChangeLanguage) {
		this.notificationChangeLanguage = notificationChangeLanguage;
	}

	/**
	 * Queues the data for actionThirdPartyAppData.
	 */
	public void setNotificationThirdPartyAppData(Notification_ThirdPartyAppData notificationThirdPartyAppData) {
		this.notificationThirdPartyAppData = notificationThirdPartyAppData;
	}

	/**
	 * Replaces the default activation request for the next actionActivate only.
	 */
	public void setRequestActivate(Request_Activate requestActivate) {
		this.requestActivate = requestActivate;
	}

	/**
	 * Queues the age check that actionAgeCheck requires.
	 */
	public void setRequestAgeCheck(Request_AgeCheck requestAgeCheck) {
		this.requestAgeCheck = requestAgeCheck;
	}

	/**
	 * Queues the inquiry that actionBalanceInquiry requires.
	 */
	public void setRequestBalanceInquiry(Request_BalanceInquiry requestBalanceInquiry) {
		this.requestBalanceInquiry = requestBalanceInquiry;
	}

	/**
	 * Queues the settings change that actionChangeSettings requires.
	 */
	public void setRequestChangeSettings(Request_ChangeSettings requestChangeSettings) {
		this.requestChangeSettings = requestChangeSettings;
	}

	/**
	 * Replaces the default commit for the next actionCommit only.
	 */
	public void setRequestCommit(Request_Commit requestCommit) {
		this.requestCommit = requestCommit;
	}

	/**
	 * Queues the counter request that actionCounterRequest requires.
	 */
	public void setRequestCounterRequest(Request_CounterRequest requestCounterRequest) {
		this.requestCounterRequest = requestCounterRequest;
	}

	/**
	 * Queues the maintenance request that actionDeviceMaintenance requires.
	 */
	public void setRequestDeviceMaintenance(Request_DeviceMaintenance requestDeviceMaintenance) {
		this.requestDeviceMaintenance = requestDeviceMaintenance;
	}

	/**
	 * Queues the request that both init transaction actions take.
	 */
	public void setRequestInitTransaction(Request_InitTransaction requestInitTransaction) {
		this.requestInitTransaction = requestInitTransaction;
	}

	/**
	 * Queues the login. A feature response processed while it is queued may rewrite its
	 * auto-commit, persistent-state and protocol-level options.
	 */
	public void setRequestLogin(Request_Login requestLogin) {
		this.requestLogin = requestLogin;
	}

	/**
	 * Queues the loyalty request that actionLoyaltyData requires.
	 */
	public void setRequestLoyaltyData(Request_LoyaltyData requestLoyaltyData) {
		this.requestLoyaltyData = requestLoyaltyData;
	}

	/**
	 * Expects a top-up purchase or reversal. actionMobileTopup casts anything else as a reversal.
	 */
	public void setRequestMobilePopup(SixmlMessage requestMobilePopup) {
		this.requestMobilePopup = requestMobilePopup;
	}

	/**
	 * Replaces the default dialog-mode request for the next actionOpenDialogMode.
	 */
	public void setRequestOpenDialogMode(Request_OpenDialogMode requestOpenDialogMode) {
		this.requestOpenDialogMode = requestOpenDialogMode;
	}

	/**
	 * Queues the print request that actionPrintOnTerminal requires.
	 */
	public void setRequestPrintOnTerminal(Request_PrintOnTerminal requestPrintOnTerminal) {
		this.requestPrintOnTerminal = requestPrintOnTerminal;
	}

	/**
	 * Queues the basket that actionProvideLoyaltyBasket requires.
	 */
	public void setRequestProvideLoyaltyData(Request_ProvideLoyaltyBasket requestProvideLoyaltyData) {
		this.requestProvideLoyaltyData = requestProvideLoyaltyData;
	}

	/**
	 * Queues the result that actionProvideVasResult requires.
	 */
	public void setRequestProvideVasResult(Request_ProvideVasResult requestProvideVasResult) {
		this.requestProvideVasResult = requestProvideVasResult;
	}

	/**
	 * Queues the receipt request that actionReceiptRequest requires.
	 */
	public void setRequestReceiptRequest(Request_ReceiptRequest requestReceiptRequest) {
		this.requestReceiptRequest = requestReceiptRequest;
	}

	/**
	 * Queues the reconciliation that actionReconciliation requires.
	 */
	public void setRequestReconciliation(Request_Reconciliation requestReconciliation) {
		this.requestReconciliation = requestReconciliation;
	}

	/**
	 * Queues the reconfiguration that actionReconfig requires.
	 */
	public void setRequestReconfig(Request_Reconfig requestReconfig) {
		this.requestReconfig = requestReconfig;
	}

	/**
	 * Queues the card command that actionSendCardCommand requires.
	 */
	public void setRequestSendCardCommand(Request_SendCardCommand requestSendCardCommand) {
		this.requestSendCardCommand = requestSendCardCommand;
	}

	/**
	 * Queues the dialog that actionShowDialog requires.
	 */
	public void setRequestShowDialog(Request_ShowDialog requestShowDialog) {
		this.requestShowDialog = requestShowDialog;
	}

	/**
	 * Queues the signature capture that actionShowSignatureCapture requires.
	 */
	public void setRequestShowSignatureCapture(Request_ShowSignatureCapture requestShowSignatureCapture) {
		this.requestShowSignatureCapture = requestShowSignatureCapture;
	}

	/**
	 * The message must be one of the request classes that actionTransaction lists. Any other class
	 * makes that action throw.
	 */
	public void setRequestTransaction(SixmlMessage requestTransaction) {
		this.requestTransaction = requestTransaction;
	}

	/**
	 * Reports the busy-to-idle flag from the last status notification without clearing it.
	 * clearTrxStateChangeBusyToIdle clears it.
	 */
	public boolean trxStateChangedBusyToIdle() {
		return trxStateChangedBusyToIdle;
	}

	/**
	 * The auto-activate, auto-connect, auto-deactivate, auto-disconnect, auto-login and
	 * auto-logout conditions all return false in this context.
	 */
	@Override
	public boolean conditionIsEnabledAutoActivate() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledAutoConnect() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledAutoDeactivate() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledAutoDisconnect() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledAutoLogin() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledAutoLogout() {
		return false;
	}
}
