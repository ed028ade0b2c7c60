/*
 * Drives the payment gateway side of a terminal as a set of state machine actions and conditions.
 * Most actions either build one JSON request and send it through the backend, parse the last
 * received message into stored transaction data, or report a result or failure to the backend.
 * Callers prepare requests through the setters and hand in each response through
 * setLastReceivedMessage before the matching process action runs. Processed responses fill
 * storedTransaction and storedPaymentMeans, which later capture, cancel, status check and
 * completion actions read, so a lookup or authorization must be processed before them. One timer
 * task at a time fires eventTimeout, and actionClearStoredData resets all per-request data.
 */
package com.velneria.timapi.statemachine.saferpay;

import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Counters;
import com.velneria.timapi.NativeError;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.Receipt;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSaferpay;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.constants.saferpay.CaptureStatus;
import com.velneria.timapi.protocol.constants.saferpay.ErrorName;
import com.velneria.timapi.protocol.constants.saferpay.HttpPostCode;
import com.velneria.timapi.protocol.constants.saferpay.Status;
import com.velneria.timapi.protocol.saferpay.CaptureReference;
import com.velneria.timapi.protocol.saferpay.PaymentMeans;
import com.velneria.timapi.protocol.saferpay.Request_AcquireTransaction;
import com.velneria.timapi.protocol.saferpay.Request_AuthorizeDirect;
import com.velneria.timapi.protocol.saferpay.Request_AuthorizeReferenced;
import com.velneria.timapi.protocol.saferpay.Request_BatchClose;
import com.velneria.timapi.protocol.saferpay.Request_Cancel;
import com.velneria.timapi.protocol.saferpay.Request_Capture;
import com.velneria.timapi.protocol.saferpay.Request_Inquire;
import com.velneria.timapi.protocol.saferpay.Request_InsertAlias;
import com.velneria.timapi.protocol.saferpay.Request_Refund;
import com.velneria.timapi.protocol.saferpay.Request_RefundDirect;
import com.velneria.timapi.protocol.saferpay.Response_AcquireTransaction;
import com.velneria.timapi.protocol.saferpay.Response_AuthorizeDirect;
import com.velneria.timapi.protocol.saferpay.Response_AuthorizeReferenced;
import com.velneria.timapi.protocol.saferpay.Response_BatchClose;
import com.velneria.timapi.protocol.saferpay.Response_Cancel;
import com.velneria.timapi.protocol.saferpay.Response_Capture;
import com.velneria.timapi.protocol.saferpay.Response_Error;
import com.velneria.timapi.protocol.saferpay.Response_Inquire;
import com.velneria.timapi.protocol.saferpay.Response_InsertAlias;
import com.velneria.timapi.protocol.saferpay.Response_Refund;
import com.velneria.timapi.protocol.saferpay.Response_RefundDirect;
import com.velneria.timapi.protocol.saferpay.Transaction;
import com.velneria.timapi.protocol.saferpay.TransactionReference;
import com.velneria.timapi.statemachine.saferpay.states.ErrorState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Supplies the actions and conditions declared by AbstractContext, plus the data those calls share
 * between events; the logger field it assigns is inherited.
 */
public class StateMachine
    extends AbstractContext {
	///////////////////////////////////////
    // static members
    ///////////////////////////////////////
    public static final String CLASS_NAME = StateMachine.class.getName();

    ///////////////////////////////////////
    // inner classes
    ///////////////////////////////////////
    /**
     * The timeout task.<br>
     */
    public class TaskTimeout extends TimerTask {

        /**
         * Private, so timers are only created by the arm actions of the enclosing machine.
         */
        private TaskTimeout() {
        }

        @Override
        public void run() {
            // Clears taskTimeout before handling the event, so eventTimeout or an action it
            // triggers can arm a fresh timer without this task being cancelled afterwards.
            cancelTaskTimeout();
            try {
                // Any exception from handling the timeout is logged and the machine is forced into
                // ErrorState, so it never escapes run() into the timer thread.
                eventTimeout();
            }
            catch (final Exception e) {
                logger.log(Level.WARNING, "Exception while running TaskTimer", e);
                setState(new ErrorState(StateMachine.this));
            }
        }
    }

    ///////////////////////////////////////
    // members
    ///////////////////////////////////////
    private final BackendSaferpay backend;
    /**
     * Requests prepared by the caller through the setters; the matching action only adds a header
     * and sends them. They are null until set and again after actionClearStoredData.
     */
    private Request_AuthorizeDirect requestAuthorizeDirect = null;
    private Request_AuthorizeReferenced requestAuthorizeReferenced = null;
    private Request_RefundDirect requestRefundDirect = null;
    private Request_Refund requestRefund = null;
    private Request_InsertAlias requestInsertAlias = null;
    private Request_Capture requestCapture = null;
    /**
     * Reference string for lookup and acquire. Both actions throw IllegalArgumentException while
     * it is null, and an unconfirmed capture clears it.
     */
    private String lookupTransactionReference = null;
    /**
     * Transaction and payment means from the latest parsed response. Cancel, capture, the status
     * checks and the completion notification all read them, and some processing steps overwrite
     * parts of the transaction, such as its date or amount.
     */
    private Transaction storedTransaction = null;
    private PaymentMeans storedPaymentMeans = null;
    /**
     * Raw JSON of the most recent response, set from outside and parsed by whichever
     * actionProcessResponse method the current state calls.
     */
    private JsonNode lastReceivedMessage = null;
    /**
     * At most one pending timeout: each arm action replaces it, and cancelTaskTimeout nulls it.
     */
    private TimerTask taskTimeout = null;

    ///////////////////////////////////////
    // constructors
    ///////////////////////////////////////
    public StateMachine(final BackendSaferpay backend) {
        super();
        // A null backend is rejected at once, since every action and condition dereferences it.
        if (backend == null) {
            throw new IllegalArgumentException();
        }
        this.backend = backend;
        // Logger name is the terminal's logger name plus this package name with its first
        // Terminal.LOGGER_NAME.length() characters removed. If the package name were shorter than
        // that prefix, substring would throw StringIndexOutOfBoundsException.
        this.logger = Logger.getLogger(backend.getTerminal().getLoggerName()
            + getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
        logger.entering(CLASS_NAME, "<constructor>");
        logger.exiting(CLASS_NAME, "<constructor>");
    }

    ///////////////////////////////////////
    // actions
    ///////////////////////////////////////
    @Override
    public void actionAcquireTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionAcquireTransaction");

        // Acquiring needs a reference set through setLookupTransactionReference. Without one, the
        // action throws before a sequence number is consumed or anything is sent.
        if (lookupTransactionReference == null) {
            throw new IllegalArgumentException("no valid transaction reference given");
        }

        final Request_AcquireTransaction request = new Request_AcquireTransaction();
        
        // The terminal id setting is a decimal string. Long.parseLong throws NumberFormatException
        // on non-numeric text, before any request is sent.
        request.setTerminalId(Long.parseLong(
            backend.getTerminal().getSettings().getSaferpayTerminalId()));
        request.setSixTransactionReference(lookupTransactionReference);

        // Every outgoing request gets a fresh header. Its request id is the backend's next
        // sequence number in decimal (a sequence number of 42 becomes "42"), and a retry indicator
        // of 0 marks a first attempt.
        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(backend.getTerminal()));
        request.getRequestHeader().setRequestId(
            String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(Long.valueOf(0));

        backend.sendRequest(HttpPostCode.ACQUIRE_TRANSACTION, request);

        logger.exiting(CLASS_NAME, "actionAcquireTransaction");
    }

    @Override
    public void actionArmTimeoutCommit() throws Exception {
        logger.entering(CLASS_NAME, "actionArmTimeoutCommit");

        // cancel waiting timeout timer
        cancelTaskTimeout();

        // create, store and start the timer task
        taskTimeout = new TaskTimeout();
        // The commit timeout setting is scaled by 1000 in long arithmetic before scheduling; a
        // setting of 30 gives 30000.
        final Long timeout = backend.getTerminal().getSettings().getCommitTimeout() * 1000L;
        Backend.sharedTimerSchedule(taskTimeout, timeout);

        logger.exiting(CLASS_NAME, "actionArmTimeoutCommit");
    }

    @Override
    public void actionArmTimeoutRequest() throws Exception {
        logger.entering(CLASS_NAME, "actionArmTimeoutRequest");

        // cancel waiting timeout timer
        cancelTaskTimeout();

        // create, store and start the timer task
        taskTimeout = new TaskTimeout();
        // Fixed request timeout of 30000, independent of settings, in the same units as the scaled
        // commit timeout.
        final Long timeout = (long) 30000;
        Backend.sharedTimerSchedule(taskTimeout, timeout);

        logger.exiting(CLASS_NAME, "actionArmTimeoutRequest");
    }

    /**
     * Authorization runs through actionAuthorizeDirect and actionAuthorizeReferenced instead.
     */
    @Override
    public void actionAuthorize() throws Exception {
    	//not used in this implementation
    }

    @Override
    public void actionAuthorizeDirect() throws Exception {
        logger.entering(CLASS_NAME, "actionAuthorizeDirect");

        // Sends the request set through setRequestAuthorizeDirect. If none was set, the header
        // call throws NullPointerException.
        final Request_AuthorizeDirect request = requestAuthorizeDirect;
        
        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(backend.getTerminal()));
        request.getRequestHeader().setRequestId(
            String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(Long.valueOf(0));

        backend.sendRequest(HttpPostCode.AUTHORIZE_DIRECT, request);

        logger.exiting(CLASS_NAME, "actionAuthorizeDirect");
    }

    @Override
    public void actionAuthorizeReferenced() throws Exception {
        logger.entering(CLASS_NAME, "actionAuthorizeReferenced");

        // Sends the request set through setRequestAuthorizeReferenced; it must be set before this
        // action runs.
        final Request_AuthorizeReferenced request = requestAuthorizeReferenced;
        
        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(backend.getTerminal()));
        request.getRequestHeader().setRequestId(
            String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(Long.valueOf(0));

        backend.sendRequest(HttpPostCode.AUTHORIZE_REFERENCED, request);

        logger.exiting(CLASS_NAME, "actionAuthorizeReferenced");
    }

    @Override
    public void actionBatchClose() throws Exception {
        logger.entering(CLASS_NAME, "actionBatchClose");

        // The batch close request carries only the terminal id and header; its response is handled
        // by actionProcessResponseBatchClose.
        final Request_BatchClose request = new Request_BatchClose();
        
        request.setTerminalId(Long.parseLong(
            backend.getTerminal().getSettings().getSaferpayTerminalId()));

        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(backend.getTerminal()));
        request.getRequestHeader().setRequestId(
            String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(Long.valueOf(0));

        backend.sendRequest(HttpPostCode.BATCH_CLOSE, request);

        logger.exiting(CLASS_NAME, "actionBatchClose");
    }
    
    @Override
    public void actionCancel() throws Exception {
        logger.entering(CLASS_NAME, "actionCancel");

        // Needs a transaction from an earlier processed response: a null storedTransaction fails
        // with NullPointerException, and a null id with IllegalArgumentException.
        if (storedTransaction.getId() == null) {
            throw new IllegalArgumentException("no referenced transaction found");
        }
        
        //Set transaction reference
        final TransactionReference transactionReference = new TransactionReference();
        // Cancels by transaction id only; no amount is sent.
        transactionReference.setTransactionId(storedTransaction.getId());
        
        //Set request cancel
        final Request_Cancel request = new Request_Cancel();        
        request.setTransactionReference(transactionReference);        

        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(backend.getTerminal()));
        request.getRequestHeader().setRequestId(
            String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(Long.valueOf(0));

        backend.sendRequest(HttpPostCode.CANCEL, request);

        logger.exiting(CLASS_NAME, "actionCancel");
    }

    @Override
    public void actionCancelTimeout() throws Exception {
        // Disarms whichever timeout is pending, request or commit.
        logger.entering(CLASS_NAME, "actionCancelTimeout");

        // cancel waiting timeout timer
        cancelTaskTimeout();

        logger.exiting(CLASS_NAME, "actionCancelTimeout");
    }

    @Override
    public void actionCapture() throws Exception {
        logger.entering(CLASS_NAME, "actionCapture");
        // A caller-supplied capture request, which may carry an amount, is used when present.
        // Otherwise an empty one is created, so the capture sends only the transaction reference.
        Request_Capture request = requestCapture;
        if (request == null) {
        	request = new Request_Capture();
        }
        
        //Set transaction reference
        final TransactionReference transactionReference = new TransactionReference();
        // The id always comes from storedTransaction and overwrites any reference already on the
        // request, so a lookup or authorization response must be processed first.
        transactionReference.setTransactionId(storedTransaction.getId());
        request.setTransactionReference(transactionReference);
        
        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(backend.getTerminal()));
        request.getRequestHeader().setRequestId(
            String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(Long.valueOf(0));

        backend.sendRequest(HttpPostCode.CAPTURE, request);

        logger.exiting(CLASS_NAME, "actionCapture");
    }
    
    @Override
    public void actionCheckTransactionCancelable() throws Exception {
        logger.entering(CLASS_NAME, "actionCheckTransactionCancelable");

        try {
	        // read capture status
	        final Status status = Status.withValueIfValid(storedTransaction.getStatus());
	
	        // AUTHORIZED passes silently. CAPTURED or CANCELED can no longer be rolled back, and
	        // any other status is a generic decline; these cases report through the backend and
	        // the method then returns normally.
	        switch (status) {
	        case AUTHORIZED:
	            break;
	        case CAPTURED:
	        case CANCELED:
	            backend.failRunningRequest(new TimException(ResultCode.TRX_ROLLBACK_IMPOSSIBLE));
	            break;
	        default:
	            backend.failRunningRequest(new TimException(ResultCode.DECLINED_GENERIC));
	            break;
	        }
        }
        catch (final Exception e) {
            // Reports the request as failed, then rethrows so the caller of the action also sees
            // the original exception.
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionCheckTransactionCancelable");
    }

    @Override
    public void actionCheckTransactionCapturable() throws Exception {
        logger.entering(CLASS_NAME, "actionCheckTransactionCapturable");

        try {
	        // read capture status
	        final Status status = Status.withValueIfValid(storedTransaction.getStatus());
	
	        // Same status reading as the cancel check, but a transaction already captured or
	        // canceled here counts as a double transaction.
	        switch (status) {
	        case AUTHORIZED:
	            break;
	        case CAPTURED:
	        case CANCELED:
	            backend.failRunningRequest(new TimException(ResultCode.DECLINED_DOUBLE_TRANSACTION));
	            break;
	        default:
	            backend.failRunningRequest(new TimException(ResultCode.DECLINED_GENERIC));
	            break;
	        }
        }
        catch (final Exception e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionCheckTransactionCapturable");
    }

    @Override
    public void actionClearStoredData() throws Exception {
        // reset to default values
    	requestAuthorizeDirect = null;
    	requestAuthorizeReferenced = null;
    	requestRefundDirect = null;
    	requestRefund = null;
        requestCapture = null;
        requestInsertAlias = null;
        lookupTransactionReference = null;
        storedTransaction = null;
        storedPaymentMeans = null;
        lastReceivedMessage = null;
    }

    @Override
    public void actionErrorDisabledFeature() throws Exception {
        // Throws straight to whoever raised the event, instead of failing the running request
        // through the backend.
        logger.entering(CLASS_NAME, "actionErrorDisabledFeature");

        // running request failed
        throw new TimException(ResultCode.API_DISABLED_FEATURE);
    }

    @Override
    public void actionErrorRequestFailed() throws Exception {
        // Failed requests and timeouts both reach the caller as TIM_COMMUNICATION_FAILURE,
        // delivered through the backend rather than thrown.
        logger.entering(CLASS_NAME, "actionErrorRequestFailed");

        // running request failed
        backend.failRunningRequest(
            new TimException(ResultCode.TIM_COMMUNICATION_FAILURE));

        logger.exiting(CLASS_NAME, "actionErrorRequestFailed");
    }

    @Override
    public void actionErrorRequestInProgress() throws Exception {
        // Rejects a new request while one is running by throwing to its caller; the running
        // request is not affected.
        logger.entering(CLASS_NAME, "actionErrorRequestInProgress");

        // there is already a running request
        throw new TimException(ResultCode.REQUEST_PENDING);
    }

    @Override
    public void actionErrorTimeout() throws Exception {
        logger.entering(CLASS_NAME, "actionErrorTimeout");

        // running request failed
        backend.failRunningRequest(
            new TimException(ResultCode.TIM_COMMUNICATION_FAILURE));

        logger.exiting(CLASS_NAME, "actionErrorTimeout");
    }

    @Override
    public void actionErrorWrongState() throws Exception {
        // Thrown when an event arrives in a state that does not accept it.
        logger.entering(CLASS_NAME, "actionErrorWrongState");

        // no running request
        throw new TimException(ResultCode.SIXML_WRONG_STATE);
    }

    @Override
    public void actionInitialize() throws Exception {
    	//not used in this implementation
    }

    @Override
    public void actionInsertAlias() throws Exception {
        logger.entering(CLASS_NAME, "actionInsertAlias");

        final Request_InsertAlias request = requestInsertAlias;
        
        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(backend.getTerminal()));
        request.getRequestHeader().setRequestId(
            String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(Long.valueOf(0));

        backend.sendRequest(HttpPostCode.INSERT_ALIAS, request);

        logger.exiting(CLASS_NAME, "actionInsertAlias");
    }

    @Override
    public void actionNotifyCommitCompleted() throws Exception {
        // Commit completion carries no error and no payload.
        logger.entering(CLASS_NAME, "actionNotifyCommitCompleted");

        // notify commit completed
        backend.notifyCommitCompleted(null, null);

        logger.exiting(CLASS_NAME, "actionNotifyCommitCompleted");
    }

    @Override
    public void actionNotifyTransactionCompleted() throws Exception {
        logger.entering(CLASS_NAME, "actionNotifyTransactionCompleted");

        // translate transaction type
        ReceiptType trxType;
        // Maps the running transaction type to a receipt type. RESERVATION and FINALIZE_PURCHASE
        // print as PURCHASE, and CANCEL_RESERVATION as REVERSAL. Any other type leaves trxType
        // null, and that null is passed on to the receipt items.
        switch (backend.getRunningTransactionType()) {
        case FINALIZE_PURCHASE:
        case PRE_AUTHORIZATION:
        case PURCHASE:
        case PURCHASE_RESERVATION:
        case RESERVATION:
            trxType = ReceiptType.PURCHASE;
            break;
        case CREDIT:
            trxType = ReceiptType.CREDIT;
            break;
        case CANCEL_RESERVATION:
            trxType = ReceiptType.REVERSAL;
            break;
        default:
            trxType = null;
            break;
        }

        // Holds both formatted receipts in one list, cardholder first and merchant second. Both
        // are built from the same stored transaction and payment means, so storedTransaction must
        // be non-null here.
        final ArrayList<Receipt> receipt = new ArrayList<Receipt>();

        // prepare cardholder receipt
        receipt.addAll(backend.getReceiptFormatterTransaction()
            .formatReceipt(backend.getTerminal(), ConvertSaferpay2TimApi.createReceiptItems(
                trxType, Recipient.CARDHOLDER, backend.getTerminalId(), storedTransaction.getAmount(),
                null, storedTransaction.getId(), storedTransaction.getDate(), storedPaymentMeans)));

        // prepare merchant receipt
        receipt.addAll(backend.getReceiptFormatterTransaction()
            .formatReceipt(backend.getTerminal(), ConvertSaferpay2TimApi.createReceiptItems(
                trxType, Recipient.MERCHANT, backend.getTerminalId(), storedTransaction.getAmount(),
                null, storedTransaction.getId(), storedTransaction.getDate(), storedPaymentMeans)));

        // prepare transaction response
        final TransactionResponse transactionResponse =
            new TransactionResponse(backend.getRunningTransactionType(),
                ConvertSaferpay2TimApi.convertAmount(storedTransaction.getAmount()),
                null,
                null,
                null,
                null,
                ConvertSaferpay2TimApi.createTransactionInformation(storedTransaction.getDate(),
                    storedTransaction.getId()),
                null,
                ConvertSaferpay2TimApi.convertCardData(storedPaymentMeans),
                new PrintData(receipt, new ArrayList<>()),
                null,
                null,
                null,
                null,
                null);

        // notify transaction completed
        backend.notifyTransactionCompleted(null, transactionResponse);

        logger.exiting(CLASS_NAME, "actionNotifyTransactionCompleted");
    }

    @Override
    public void actionProcessResponseAcquireTransaction() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseAcquireTransaction");

        try {
            // read transaction content
            final Response_AcquireTransaction response =
                new Response_AcquireTransaction(lastReceivedMessage);
            // Keeps the acquired transaction for the following refund, capture or completion
            // steps.
            storedTransaction = response.getTransaction();
            storedPaymentMeans = response.getPaymentMeans();

            // If a refund is prepared, its capture reference is pointed at the acquired
            // transaction's id, so this response must be processed before actionRefund sends the
            // refund.
            if (requestRefund != null) {
                final CaptureReference captureReference = new CaptureReference();
                captureReference.setTransactionId(storedTransaction.getId());
                requestRefund.setCaptureReference(captureReference);
            }
        }
        catch (final Exception e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseAcquireTransaction");
    }

    @Override
    public void actionProcessResponseAuthorize() throws Exception {
    	//not used in this implementation
    }

    @Override
    public void actionProcessResponseAuthorizeDirect() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseAuthorizeDirect");

        // Any parsing failure, including a missing field, is reported as API_INVALID_ANSWER and
        // rethrown; storedTransaction is only replaced once parsing gets that far.
        try {
            // read transaction content
            final Response_AuthorizeDirect response =
                new Response_AuthorizeDirect(lastReceivedMessage);
            storedTransaction = response.getTransaction();
            storedPaymentMeans = response.getPaymentMeans();
        }
        catch (final Exception e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseAuthorizeDirect");
    }

    @Override
    public void actionProcessResponseAuthorizeReferenced() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseAuthorizeReferenced");

        // Same handling as the direct authorization: the parsed transaction and payment means
        // replace the stored ones.
        try {
            // read transaction content
            final Response_AuthorizeReferenced response =
                new Response_AuthorizeReferenced(lastReceivedMessage);
            storedTransaction = response.getTransaction();
            storedPaymentMeans = response.getPaymentMeans();
        }
        catch (final Exception e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseAuthorizeReferenced");
    }

    @Override
    public void actionProcessResponseBatchClose() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseBatchClose");

        BalanceResponse balanceResponse;
        // Building the response object only checks that the message parses; none of its content is
        // used. notifyBalanceCompleted runs after the try, so its own failures are not reported as
        // an invalid answer.
        try {
        	new Response_BatchClose(lastReceivedMessage);

            // prepare counters
            final Counters counters = new Counters(CounterType.BALANCE, 0, new ArrayList<>());

            // prepare balance response
            balanceResponse = new BalanceResponse(
                new PrintData(backend.getReceiptFormatterBalance().formatReceipt(
                    backend.getTerminal(),
                    ConvertSaferpay2TimApi.createReceiptItemsBalance(backend.getTerminalId(),
                        new TimeDate())),
                    new ArrayList<>()), counters, null);
        } catch (final Exception e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw e;
        }
        
        // notify balance completed
        backend.notifyBalanceCompleted(null, balanceResponse);

        logger.exiting(CLASS_NAME, "actionProcessResponseBatchClose");
    }

    @Override
    public void actionProcessResponseCancel() throws Exception {
    	logger.entering(CLASS_NAME, "actionProcessResponseCancel");
    	
        try {
            // read response
            final Response_Cancel response = new Response_Cancel(lastReceivedMessage);
            
            // For a rollback, the cancel completes the request right here. For any other request,
            // only the stored transaction's date is refreshed, so a later
            // actionNotifyTransactionCompleted prints the cancel's date; that branch needs a
            // non-null storedTransaction.
            if (backend.getRunningRequest() == RequestType.ROLLBACK) {
            	// notify rollback completed
                backend.notifyRollbackCompleted(null, null);
                
            } else {
                storedTransaction.setDate(response.getDate());
            }
        }
        catch (final Exception e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseCancel");
    }
    
    @Override
    public void actionProcessResponseCapture() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseCapture");

        try {
            // read response
            final Response_Capture response = new Response_Capture(lastReceivedMessage);

            // read capture status
            final CaptureStatus status = CaptureStatus.withValue(response.getStatus());

            // Only CAPTURED counts as success. Any other status clears the lookup reference and
            // throws DECLINED_GENERIC. The handler below catches that exception, reports
            // API_INVALID_ANSWER to the backend and rethrows the DECLINED_GENERIC exception.
            switch(status) {
            case CAPTURED:
                // follow-up successful
                break;
            default:
                lookupTransactionReference = null;
                throw new TimException(ResultCode.DECLINED_GENERIC);
            }
        }
        catch (final Exception e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseCapture");
    }

    @Override
    public void actionProcessResponseError() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseError");

        // read response
        final Response_Error response = new Response_Error(lastReceivedMessage);

        // This default is kept when the error name is missing, unrecognised or not listed in the
        // switch. The failure sent to the backend carries this code, the gateway's error message
        // and a NativeError pairing the raw error name with the code converted to its protocol
        // form.
        ResultCode sixmlResultCode = ResultCode.API_INVALID_ANSWER;
        
        // translate error
        final ErrorName errorName = ErrorName.withValueIfValid(response.getErrorName());
        // A null result from withValueIfValid skips translation entirely.
        if (errorName != null) {
            // Several gateway errors share one result code. The card check and both CVC errors
            // become CARD_INVALID_DATA, and ALIAS_INVALID, TOKEN_INVALID and LOOKUP_FAILED become
            // SIXML_UNKNOWN_REFERENCE_NUMBER.
            switch (errorName) {
            case ACTION_NOT_SUPPORTED:
                sixmlResultCode = ResultCode.API_FUNCTION_DISALLOWED;
                break;
            case ALIAS_INVALID:
                sixmlResultCode = ResultCode.SIXML_UNKNOWN_REFERENCE_NUMBER;
                break;
            case AMOUNT_INVALID:
                sixmlResultCode = ResultCode.DECLINED_AMOUNT_INVALID;
                break;
            case AUTHENTICATION_FAILED:
                sixmlResultCode = ResultCode.DECLINED_SECURITY_ISSUE;
                break;
            case BLOCKED_BY_RISK_MANAGEMENT:
                sixmlResultCode = ResultCode.DECLINED_CVM_FAILED;
                break;
            case CARD_CHECK_FAILED:
                sixmlResultCode = ResultCode.CARD_INVALID_DATA;
                break;
            case CARD_CVC_INVALID:
                sixmlResultCode = ResultCode.CARD_INVALID_DATA;
                break;
            case CARD_CVC_REQUIRED:
                sixmlResultCode = ResultCode.CARD_INVALID_DATA;
                break;
            case CARD_EXPIRED:
                sixmlResultCode = ResultCode.DECLINED_CARD_EXPIRED;
                break;
            case COMMUNICATION_FAILED:
                sixmlResultCode = ResultCode.TIM_COMMUNICATION_FAILURE;
                break;
            case COMMUNICATION_TIMEOUT:
                sixmlResultCode = ResultCode.API_TIMEOUT_TERMINAL;
                break;
            case CONDITION_NOT_SATISFIED:
                sixmlResultCode = ResultCode.DECLINED_SECURITY_ISSUE;
                break;
            case CURRENCY_INVALID:
                sixmlResultCode = ResultCode.DECLINED_WRONG_CURRENCY;
                break;
            case GENERAL_DECLINED:
                sixmlResultCode = ResultCode.DECLINED_GENERIC;
                break;
            case INTERNAL_ERROR:
                sixmlResultCode = ResultCode.SIXML_GENERAL_ERROR;
                break;
            case NO_CONTRACT:
                sixmlResultCode = ResultCode.DECLINED_SERVICE_NOT_ALLOWED;
                break;
            case NO_CREDITS_AVAILABLE:
                sixmlResultCode = ResultCode.DECLINED_SERVICE_NOT_ALLOWED;
                break;
            case PAYMENTMEANS_INVALID:
                sixmlResultCode = ResultCode.TRX_NO_COMMON_APPLICATIONS;
                break;
            case PERMISSION_DENIED:
                sixmlResultCode = ResultCode.DECLINED_SECURITY_ISSUE;
                break;
            case TOKEN_EXPIRED:
                sixmlResultCode = ResultCode.DECLINED_CARD_EXPIRED;
                break;
            case TOKEN_INVALID:
                sixmlResultCode = ResultCode.SIXML_UNKNOWN_REFERENCE_NUMBER;
                break;
            case TRANSACTION_ABORTED:
                sixmlResultCode = ResultCode.CARDHOLDER_STOP;
                break;
            case TRANSACTION_ALREADY_CAPTURED:
                sixmlResultCode = ResultCode.DECLINED_DOUBLE_TRANSACTION;
                break;
            case TRANSACTION_DECLINED:
                sixmlResultCode = ResultCode.DECLINED_GENERIC;
                break;
            case TRANSACTION_IN_WRONG_STATE:
                sixmlResultCode = ResultCode.SIXML_WRONG_STATE;
                break;
            case TRANSACTION_NOT_FOUND:
                sixmlResultCode = ResultCode.DECLINED_TRX_INVALID;
                break;
            case TRANSACTION_NOT_STARTED:
                sixmlResultCode = ResultCode.DECLINED_TRX_INVALID;
                break;
            case V3DS_AUTHENTICATION_FAILED:
                sixmlResultCode = ResultCode.DECLINED_SECURITY_ISSUE;
                break;
            case VALIDATION_FAILED:
                sixmlResultCode = ResultCode.DECLINED_GENERIC;
                break;
            case LOOKUP_FAILED:
                sixmlResultCode = ResultCode.SIXML_UNKNOWN_REFERENCE_NUMBER;
                break;
            default:
                break;
            }
        }

        // Diagnostic name and value pairs attached to the exception. Optional fields are added
        // only when non-null, while Behavior is always put, even if null, which HashMap permits.
        final HashMap<String, String> messageTags = new HashMap<String, String>();
        if (response.getTransactionId() != null) {
            messageTags.put("TransactionId", response.getTransactionId());
        }
        messageTags.put("Behavior", response.getBehavior());
        if (response.getProcessorMessage() != null) {
            messageTags.put("ProcessorMessage", response.getProcessorMessage());
        }
        if (response.getProcessorName() != null) {
            messageTags.put("ProcessorName", response.getProcessorName());
        }
        if (response.getProcessorResult() != null) {
            messageTags.put("ProcessorResult", response.getProcessorResult());
        }
        if (response.getErrorDetail() != null) {
            // Details are numbered from 1: a response with two details produces the keys
            // ErrorDetail#1 and ErrorDetail#2, in list order.
            int number = 0;
            for (final String errorDetail: response.getErrorDetail()) {
                messageTags.put(String.format("ErrorDetail#%d", ++number), errorDetail);
            }
        }
        
        // running request failed
        backend.failRunningRequest(new TimException(sixmlResultCode,
            response.getErrorMessage(),
            new NativeError(response.getErrorName(), "Saferpay",
                    com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(sixmlResultCode)),
            null,
            messageTags,
            null,
            null));

        logger.exiting(CLASS_NAME, "actionProcessResponseError");
    }

    @Override
    public void actionProcessResponseInitialize() throws Exception {
    	//not used in this implementation
    }

    @Override
    public void actionProcessResponseInsertAlias() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseInsertAlias");

        // read response
        String alias;

        try {
            final Response_InsertAlias response =
                new Response_InsertAlias(lastReceivedMessage);
            // A response without an alias makes getAlias().getId() throw NullPointerException,
            // which is reported as API_INVALID_ANSWER.
            alias = response.getAlias().getId();
        }
        catch (final Exception e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw e;
        }

        // notify alias requested
        backend.notifyRequestAliasCompleted(null, alias);

        logger.exiting(CLASS_NAME, "actionProcessResponseInsertAlias");
    }

    @Override
    public void actionProcessResponseRefund() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseRefund");

        try {
            // read transaction content
            final Response_Refund response =
                new Response_Refund(lastReceivedMessage);
            // Replaces the stored transaction with the refund's own transaction.
            storedTransaction = response.getTransaction();
            storedPaymentMeans = response.getPaymentMeans();
        }
        catch (final Exception e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseRefund");
    }

    @Override
    public void actionProcessResponseRefundDirect() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseRefundDirect");

        try {
            // read transaction content
            final Response_RefundDirect response =
                new Response_RefundDirect(lastReceivedMessage);
            // The refund result becomes the stored transaction for the completion notification.
            storedTransaction = response.getTransaction();
            storedPaymentMeans = response.getPaymentMeans();
        }
        catch (final Exception e) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw e;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseRefundDirect");
    }

    @Override
    public void actionProcessResponseTransactionLookup() throws Exception {
        logger.entering(CLASS_NAME, "actionProcessResponseTransactionLookup");
        
        // Tries the message first as an Inquire response and, if that fails, as an
        // AcquireTransaction response. These match the two request kinds actionTransactionLookup
        // can send.
        try {
			// read transaction content
			final Response_Inquire response = new Response_Inquire(lastReceivedMessage);
			storedTransaction = response.getTransaction();
			storedPaymentMeans = response.getPaymentMeans();
        }
		catch (final Exception e) {
			try {
				final Response_AcquireTransaction response =
						new Response_AcquireTransaction(lastReceivedMessage);
				storedTransaction = response.getTransaction();
				storedPaymentMeans = response.getPaymentMeans();
			}
			catch (final Exception e1) {
				// Only when both parses fail is the request failed. The second exception is
				// rethrown, and the first is dropped.
				backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
				throw e1;
			}
		}
        
        // for a capture, use the capture amount and the current date
        if (requestCapture != null) {
        	// When a capture is prepared, its amount, if set, replaces the looked-up amount, and
        	// the date becomes the current time. The completion receipt then shows the captured
        	// amount and time; without an amount, the original amount stays.
        	if (requestCapture.getAmount() != null) {
        		storedTransaction.setAmount(requestCapture.getAmount());
        	}
            // Uses the protocol TimeDate, not the com.velneria.timapi.TimeDate imported at the
            // top.
            storedTransaction.setDate(new com.velneria.timapi.protocol.TimeDate());
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseTransactionLookup");
    }

    @Override
    public void actionRefund() throws Exception {
        logger.entering(CLASS_NAME, "actionRefund");

        final Request_Refund request = requestRefund;
        
        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(backend.getTerminal()));
        request.getRequestHeader().setRequestId(
            String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(Long.valueOf(0));

        backend.sendRequest(HttpPostCode.REFUND, request);

        logger.exiting(CLASS_NAME, "actionRefund");
    }

    @Override
    public void actionRefundDirect() throws Exception {
        logger.entering(CLASS_NAME, "actionRefundDirect");

        final Request_RefundDirect request = requestRefundDirect;
        
        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(backend.getTerminal()));
        request.getRequestHeader().setRequestId(
            String.format("%d", backend.consumeNextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(Long.valueOf(0));

        backend.sendRequest(HttpPostCode.REFUND_DIRECT, request);

        logger.exiting(CLASS_NAME, "actionRefundDirect");
    }

    @Override
    public void actionTransactionLookup() throws Exception {
        logger.entering(CLASS_NAME, "actionTransactionLookup");

        // Same precondition as acquire: a lookup needs a reference string.
        if (lookupTransactionReference == null) {
            throw new IllegalArgumentException("no valid transaction reference given");
        }

        // The converter decides whether the reference holds a transaction id. With one, an Inquire
        // by id is sent; otherwise an AcquireTransaction with the raw reference string.
        final TransactionReference transactionReference =
        		ConvertTimApi2Saferpay.createTransactionReference(lookupTransactionReference);
        
        // inquire by transaction id if known, otherwise use AcquireTransaction
        if (transactionReference.getTransactionId() != null) {
	        final Request_Inquire request = new Request_Inquire();
	        
	        request.setTerminalId(Long.parseLong(
	            backend.getTerminal().getSettings().getSaferpayTerminalId()));
	
	        request.setTransactionReference(transactionReference);
	
	        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(backend.getTerminal()));
	        request.getRequestHeader().setRequestId(
	            String.format("%d", backend.consumeNextSequenceNumber()));
	        request.getRequestHeader().setRetryIndicator(Long.valueOf(0));
	
	        backend.sendRequest(HttpPostCode.INQUIRE, request);
        }
        else {
	        final Request_AcquireTransaction request = new Request_AcquireTransaction();	        
	        request.setTerminalId(Long.parseLong(
		            backend.getTerminal().getSettings().getSaferpayTerminalId()));	
	        // The raw reference string is sent unchanged, not the converted TransactionReference.
	        request.setSixTransactionReference(lookupTransactionReference);	
	        request.setRequestHeader(ConvertTimApi2Saferpay.createRequestHeader(backend.getTerminal()));
	        request.getRequestHeader().setRequestId(
	            String.format("%d", backend.consumeNextSequenceNumber()));
	        request.getRequestHeader().setRetryIndicator(Long.valueOf(0));
	        
	        backend.sendRequest(HttpPostCode.ACQUIRE_TRANSACTION, request);
        }

        logger.exiting(CLASS_NAME, "actionTransactionLookup");
    }

    ///////////////////////////////////////
    // methods
    ///////////////////////////////////////
    public void cancelTaskTimeout() {
        // A second call finds null and does nothing. Cancelling a TimerTask that is already
        // running does not stop that run; it only prevents later ones.
        if (taskTimeout != null) {
            taskTimeout.cancel();
            taskTimeout = null;
        }
    }
    ///////////////////////////////////////
    // conditions
    ///////////////////////////////////////
    @Override
    public boolean conditionIsEnabledAutoCommit() {
        // Read from terminal settings each time, so a settings change affects the next evaluation.
        return backend.getTerminal().getSettings().isAutoCommit();
    }

    ///////////////////////////////////////
    // methods
    ///////////////////////////////////////
    /**
     * Disposes the state machine.<br>
     */
    public void dispose() {
        logger.entering(CLASS_NAME, "dispose");

        // cancel timer task (if any)
        cancelTaskTimeout();

        logger.exiting(CLASS_NAME, "dispose");
    }

    public BackendSaferpay getBackend() {
        return backend;
    }

    public JsonNode getLastReceivedMessage() {
        return lastReceivedMessage;
    }

    public String getLookupTransactionReference() {
        return lookupTransactionReference;
    }

    public Request_AuthorizeDirect getRequestAuthorizeDirect() {
        return requestAuthorizeDirect;
    }

    public Request_AuthorizeReferenced getRequestAuthorizeReferenced() {
		return requestAuthorizeReferenced;
	}

    public Request_Capture getRequestCapture() {
        return requestCapture;
    }

	public Request_InsertAlias getRequestInsertAlias() {
        return requestInsertAlias;
    }

    public Request_Refund getRequestRefund() {
		return requestRefund;
	}

    public Request_RefundDirect getRequestRefundDirect() {
		return requestRefundDirect;
	}

    @Override
    public Terminal getTerminal() {
        // The terminal is always the backend's terminal; the machine keeps no reference of its
        // own.
        return backend.getTerminal();
    }

    /**
     * Must be called with each response before the state runs the matching actionProcessResponse
     * method, which reads this field.
     */
    public void setLastReceivedMessage(final JsonNode lastReceivedMessage) {
        this.lastReceivedMessage = lastReceivedMessage;
    }

    /**
     * Consumed by actionTransactionLookup and actionAcquireTransaction, and cleared by
     * actionClearStoredData or an unconfirmed capture.
     */
    public void setLookupTransactionReference(final String transactionReference) {
        this.lookupTransactionReference = transactionReference;
    }
    
    public void setRequestAuthorizeDirect(final Request_AuthorizeDirect request) {
        this.requestAuthorizeDirect = request;
    }

    public void setRequestAuthorizeReferenced(final Request_AuthorizeReferenced request) {
        this.requestAuthorizeReferenced = request;
    }
    
    /**
     * An optional amount on this request also overrides the stored amount during lookup
     * processing.
     */
    public void setRequestCapture(final Request_Capture request) {
        this.requestCapture = request;
    }

    public void setRequestInsertAlias(final Request_InsertAlias request) {
        this.requestInsertAlias = request;
    }

    /**
     * Its capture reference is filled in when an AcquireTransaction response is processed.
     */
    public void setRequestRefund(final Request_Refund request) {
    	this.requestRefund = request;
    }

    public void setRequestRefundDirect(final Request_RefundDirect requestRefundDirect) {
    	this.requestRefundDirect = requestRefundDirect;
    }


}
