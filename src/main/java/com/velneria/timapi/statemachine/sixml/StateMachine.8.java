package com.velneria.timapi.statemachine.sixml;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionInfoRequestResponse;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.Outcome;
import com.velneria.timapi.protocol.sixml.Notification_AmtAdjustment;
import com.velneria.timapi.protocol.sixml.Notification_Cancel;
import com.velneria.timapi.protocol.sixml.OriginalTransactionResponse;
import com.velneria.timapi.protocol.sixml.Request_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.Request_Commit;
import com.velneria.timapi.protocol.sixml.Request_CounterRequest;
import com.velneria.timapi.protocol.sixml.Request_DeviceMaintenance;
import com.velneria.timapi.protocol.sixml.Request_FeatureRequest;
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Request_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupPurchase;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupReversal;
import com.velneria.timapi.protocol.sixml.Request_OpenDialogMode;
import com.velneria.timapi.protocol.sixml.Request_PrintOnTerminal;
import com.velneria.timapi.protocol.sixml.Request_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Request_ProvideVasResult;
import com.velneria.timapi.protocol.sixml.Request_Reboot;
import com.velneria.timapi.protocol.sixml.Request_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Request_Reconciliation;
import com.velneria.timapi.protocol.sixml.Request_Reconfig;
import com.velneria.timapi.protocol.sixml.Request_Rollback;
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Response_TransactionInfoRequest;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * State machine context for the SIXml backend. Each request field holds a message queued for the
 * matching action. That action takes it, clears the field, gives it a fresh sequence number and
 * sends it, so each queued request goes out once unless actionRestorePendingMessage puts it back.
 */
public class StateMachine extends AbstractContext
{
    public final static String CLASS_NAME = StateMachine.class.getCanonicalName();


    public class TaskTimeout extends TimerTask
    {
        private TaskTimeout()
        {
        }

        @Override
        public void run()
        {
            // The handle is cleared before taking the lock, so this timer never fires twice. A
            // rearm made by eventTimeout then installs a new task rather than being undone
            // afterwards.
            cancelTaskTimeout();
            try
            {
                // Timeout events run under the same monitor as the other events, so a state
                // transition never interleaves with one started on another thread.
                synchronized (StateMachine.this)
                {
                    eventTimeout();
                }
            }
            catch (Exception e)
            {
                logger.log(Level.WARNING, "Exception while running TaskTimer", e);
                // Any failure while handling the timeout leaves the machine in ErrorState rather
                // than in the state it was in.
                setState(new ErrorState(StateMachine.this));
            }
        }
    }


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
    private Request_Reconfig requestReconfig = null;
    private SixmlMessage requestTransaction = null;
    private Request_BalanceInquiry requestBalanceInquiry = null;
    private Request_LoyaltyData requestLoyaltyData = null;
    private Request_ProvideLoyaltyBasket requestProvideLoyaltyData = null;
    private Request_ProvideVasResult requestProvideVasResult = null;
    private SixmlMessage requestMobilePopup = null;
    /**
     * Holds a Request_Commit or Request_Rollback for actionRepeatRequest. It becomes null once the
     * configured repetition count has been sent.
     */
    private SixmlMessage repeatMessage = null;
    private XmlNode lastReceivedMessage = null;
    /**
     * Both the task handle and its absolute due time are kept, so a rearm cancels the old task
     * before scheduling a new one.
     */
    private TimerTask taskTimeout = null;
    private Long nextRunTaskTimeout = null;
    /**
     * Duration in milliseconds of the transaction timeout. 0 means no timeout is armed, and
     * actionRearmTimeoutTransaction then does nothing.
     */
    private long lastRequestTimeout = 0L;
    /**
     * The last request sent with a fresh sequence number. actionRestorePendingMessage requeues it
     * once.
     */
    private SixmlMessage recoverWrongStateLastRequest = null;
    private final BackendSixml backend;
    private Request_PrintOnTerminal requestPrintOnTerminal;
    private Request_Reconciliation requestReconciliation;
    private Request_DeviceMaintenance requestDeviceMaintenance;
    private Request_OpenDialogMode requestOpenDialogMode;

    /**
     * Builds the result of a transaction info request from lastReceivedMessage. Any parse or
     * mapping failure fails the running request with API_INVALID_ANSWER and is rethrown, so the
     * completion notification is only sent for a fully converted response.
     */
    @Override
    public void actionProcessResponseTransactionInfoRequest() throws Exception
    {
        logger.entering(CLASS_NAME, "actionProcessResponseTransactionInfoRequest");
        TransactionInfoRequestResponse response;
        try
        {
            Response_TransactionInfoRequest msg = new Response_TransactionInfoRequest(lastReceivedMessage);
            OriginalTransactionResponse originalTransactionResponse = msg.getOriginalTransactionResponse();
            com.velneria.timapi.protocol.sixml.PrintData printData = null;
            // The last status receipt is copied into a new print data object, independent of
            // whether an original transaction is present.
            if (msg.getLastStatusReceipt() != null)
            {
                printData = new com.velneria.timapi.protocol.sixml.PrintData();
                printData.getReceipt().addAll(msg.getLastStatusReceipt().getReceipt());
            }
            if (originalTransactionResponse != null)
            {
                TransactionType transactionType;
                // Only the functions listed here are accepted. Any other function throws
                // IllegalArgumentException, which the catch below turns into API_INVALID_ANSWER.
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
                // A result code of 0 means the original transaction succeeded. A missing result
                // code throws here and is also reported as an invalid answer.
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
                    response = new TransactionInfoRequestResponse(
                            transactionType,
                            Outcome.convert(originalTransactionResponse.getOutcome()),
                            transactionResponse,
                            null,
                            ConvertSIXml2TimApi.convertPrintDataOrNull(printData));
                }
                else
                {
                    // A non-zero result code yields a FAILED outcome that carries a TimException
                    // built from the terminal's error fields instead of a TransactionResponse.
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
                // Without an original transaction the response holds only the receipt data. Type,
                // outcome, response and exception are all null.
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
        // Precondition: requestProvideLoyaltyData was set before this action runs. A null field
        // fails at setSequenceNumber with NullPointerException.
        Request_ProvideLoyaltyBasket request = requestProvideLoyaltyData;
        requestProvideLoyaltyData = null;

        // Sequence number, recovery record, send, then keep-alive. This order is repeated by every
        // send action, so the request restored after a wrong state is exactly the one sent.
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
        // Precondition: requestProvideVasResult is set. The field is cleared before sending so the
        // request is consumed once.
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
        // The duration is copied first and written back after actionCancelTimeout. This keeps the
        // same timeout for the new task even if cancelling resets lastRequestTimeout.
        long t = lastRequestTimeout;
        if (t > 0)
        {
            actionCancelTimeout();
            taskTimeout = new TaskTimeout();
            lastRequestTimeout = t;
            Backend.sharedTimerSchedule(taskTimeout, lastRequestTimeout);
            // Absolute due time in epoch milliseconds. For example, a 30000 ms timeout armed at
            // 1000 gives 31000.
            nextRunTaskTimeout = System.currentTimeMillis() + lastRequestTimeout;
        }
        logger.exiting(CLASS_NAME, "actionRearmTimeoutTransaction");
    }

    @Override
    public void actionReboot() throws Exception
    {
        logger.entering(CLASS_NAME, "actionReboot");
        // Reboot carries no queued request. A new message is built on each call.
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
        // Precondition: requestReceiptRequest is set. It is cleared before sending.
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
        // Precondition: requestReconciliation is set. It is cleared before sending.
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
        // Precondition: requestReconfig is set. It is cleared before sending.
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
        logger.entering(CLASS_NAME, "actionRepeatRequest");
        // Resends the stored commit or rollback with its original sequence number. The repeat
        // counter is incremented, and recoverWrongStateLastRequest is left unchanged.
        long repeatTimes = 0L;
        // Calling this with nothing to repeat, or after the repetition limit has been used up, is
        // a SIXML_GENERAL_ERROR.
        if (repeatMessage == null)
            throw new TimException(ResultCode.SIXML_GENERAL_ERROR);
        if (repeatMessage instanceof Request_Commit)
        {
            Request_Commit request = (Request_Commit)repeatMessage;
            // A missing repeat value counts as 0, so the first resend carries 1, the second 2, and
            // so on.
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
        backend.sendMessage(repeatMessage);
        armKeepAliveTimer();
        // Once the counter equals the configured requestRepetition, the message is dropped. With a
        // setting of 3, the resends carry 1, 2 and 3, and a fourth call throws.
        if (repeatTimes == getBackend().getTerminal().getSettings().getRequestRepetition())
            repeatMessage = null;
        logger.exiting(CLASS_NAME, "actionRepeatRequest");
    }

    @Override
    public void actionRequestFeatures() throws Exception
    {
        logger.entering(CLASS_NAME, "actionRequestFeatures");
        // The feature request is built fresh on each call and needs no queued field.
        Request_FeatureRequest request = new Request_FeatureRequest();
        request.setSequenceNumber(backend.consumeNextSequenceNumber());
        recoverWrongStateLastRequest = request;
        backend.sendMessage(request);
        armKeepAliveTimer();
        logger.exiting(CLASS_NAME, "actionRequestFeatures");
    }

    /**
     * Puts the last sent request back into its queue field so its action can send it again, with a
     * new sequence number. Does nothing if no request was recorded.
     */
    @Override
    public void actionRestorePendingMessage() throws Exception
    {
        if (recoverWrongStateLastRequest == null)
            return;
        // Each message type goes back to the field its action reads. Mobile top-up purchase and
        // reversal share requestMobilePopup.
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
        // Cleared so one sent request is restored at most once.
        recoverWrongStateLastRequest = null;
    }
}
