/*
 * Drives a refund against a payment host as a state-machine context: each action sends a request,
 * parses an answer, maps a host error or reports the result through the backend. Callers set
 * requestRefund and requestAdditionalInfo through the setters before the request actions run, and
 * each received answer goes into lastReceivedMessage before a process action reads it. Parsed
 * get-payment and refund responses collect in storedTransaction. actionNotifyTransactionCompleted
 * combines them into a TransactionResponse with a formatted receipt, so the refund response must
 * already be stored by then, while the get-payment response is optional.
 */
package com.velneria.timapi.statemachine.ogone;

import com.velneria.timapi.NativeError;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.backends.BackendOgone;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.JsonWriter;
import com.velneria.timapi.protocol.constants.ogone.FunctionTypes;
import com.velneria.timapi.protocol.ogone.AdditionalInfoForRequest;
import com.velneria.timapi.protocol.ogone.Errors;
import com.velneria.timapi.protocol.ogone.Request_Refund;
import com.velneria.timapi.protocol.ogone.Response_Error_Refund;
import com.velneria.timapi.protocol.ogone.Response_GetPayment;
import com.velneria.timapi.protocol.ogone.Response_Refund;
import com.velneria.timapi.statemachine.ogone.states.ErrorState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * State Machine.
 */
public class StateMachine extends AbstractContext {

	/**
	 * Used as the source class name in every logger entering and exiting call of this class.
	 */
	public static final String CLASS_NAME = StateMachine.class.getName();

	/**
	 * Every request, timer and outcome goes through this backend; the constructor rejects null, so
	 * it is never null afterwards.
	 */
	private BackendOgone backend;

	/**
	 * Sent as the body of the REFUND request and cleared by actionClearStoredData.
	 */
	private Request_Refund requestRefund;
	/**
	 * Sent with both requests; its payment id also goes on the receipt, so it must be set before
	 * actionNotifyTransactionCompleted, and actionClearStoredData does not reset it.
	 */
	private AdditionalInfoForRequest requestAdditionalInfo;
	/**
	 * Collects the parsed responses of one refund; a new empty instance replaces it on each clear
	 * so process actions can assign into it without a null check.
	 */
	private BackendOgone.OgoneTransaction storedTransaction;

	/**
	 * Input of every process-response action; null means no answer was received.
	 */
	private JsonNode lastReceivedMessage;

	/**
	 * Instantiates a new state machine.
	 *
	 * @param backend the backend
	 */
	public StateMachine(BackendOgone backend) {
		// These fields are set before the null check on backend, so they are initialised even when
		// the constructor throws.
		this.requestRefund = null;
		this.requestAdditionalInfo = null;
		this.storedTransaction = new BackendOgone.OgoneTransaction();
		this.lastReceivedMessage = null;

		if (backend == null) {
			throw new IllegalArgumentException("backend is null");
		}

		this.backend = backend;

		// The logger name is the terminal's logger name plus this package name with the first
		// Terminal.LOGGER_NAME.length() characters dropped; substring throws if the package name
		// is shorter than that prefix.
		logger = Logger.getLogger(backend.getTerminal().getLoggerName()
				+ getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));

		logger.entering(CLASS_NAME, "<constructor>");
		logger.exiting(CLASS_NAME, "<constructor>");
	}

	/**
	 * Arm timeout request.
	 *
	 * @throws Exception the exception
	 */
	@Override
	public void actionArmTimeoutRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionArmTimeoutRequest");

		backend.armTaskTimeout();

		logger.exiting(CLASS_NAME, "actionArmTimeoutRequest");
	}

	/**
	 * Cancel timeout.
	 *
	 * @throws Exception the exception
	 */
	@Override
	public void actionCancelTimeout() throws Exception {
		logger.entering(CLASS_NAME, "actionCancelTimeout");

		backend.cancelTaskTimeout();

		logger.exiting(CLASS_NAME, "actionCancelTimeout");
	}

	/**
	 * Clear stored data.
	 *
	 * @throws Exception the exception
	 */
	@Override
	public void actionClearStoredData() throws Exception {
		// Resets per-transaction data only; requestAdditionalInfo stays until setRequestFullInfo
		// replaces it.
		requestRefund = null;
		storedTransaction = new BackendOgone.OgoneTransaction();
		lastReceivedMessage = null;
	}

	/**
	 * Error request failed.
	 *
	 * @throws Exception the exception
	 */
	@Override
	public void actionErrorRequestFailed() throws Exception {

		logger.entering(CLASS_NAME, "actionErrorInvalidResponse");

		// Reported with the same result code as a timeout, so callers cannot tell the two apart by
		// code.
		backend.failRunningRequest(new TimException(ResultCode.TIM_COMMUNICATION_FAILURE));

		logger.exiting(CLASS_NAME, "actionErrorInvalidResponse");
	}

	/**
	 * Error request in progress.
	 *
	 * @throws Exception the exception
	 */
	@Override
	public void actionErrorRequestInProgress() throws Exception {

		// Thrown to the caller instead of failing the running request, so the request already in
		// progress keeps going.
		throw new TimException(ResultCode.REQUEST_PENDING);
	}

	/**
	 * Error timeout.
	 *
	 * @throws Exception the exception
	 */
	@Override
	public void actionErrorTimeout() throws Exception {
		logger.entering(CLASS_NAME, "actionErrorTimeout");

		backend.failRunningRequest(new TimException(ResultCode.TIM_COMMUNICATION_FAILURE));

		logger.exiting(CLASS_NAME, "actionErrorTimeout");
	}

	/**
	 * Error wrong state.
	 *
	 * @throws Exception the exception
	 */
	@Override
	public void actionErrorWrongState() throws Exception {
		throw new IllegalStateException("not implemented");
	}

	/**
	 * Get the payment Full Info.
	 *
	 * @throws Exception the exception
	 */
	@Override
	public void actionGetPayment() throws Exception {
		logger.entering(CLASS_NAME, "actionGetPayment");

		// GETPAYMENT sends no request body, only the additional info that identifies the payment.
		backend.sendRequest(FunctionTypes.GETPAYMENT, null, requestAdditionalInfo);

		logger.exiting(CLASS_NAME, "actionGetPayment");
	}

	/**
	 * Notify transaction completed.
	 *
	 * @throws Exception the exception
	 */
	@Override
	public void actionNotifyTransactionCompleted() throws Exception {

		logger.entering(CLASS_NAME, "actionNotifyTransactionCompleted");

		ReceiptType receiptType;
		// Picks the receipt type from the running transaction; for example CREDIT gives a CREDIT
		// receipt, and any type not listed leaves receiptType null, which is passed on unchanged.
		switch (backend.getRunningTransactionType()) {
			case PURCHASE:
			case FINALIZE_PURCHASE:
			case PURCHASE_RESERVATION:
			case RESERVATION:
			case PRE_AUTHORIZATION:
				receiptType = ReceiptType.PURCHASE;
				break;
			case CREDIT:
				receiptType = ReceiptType.CREDIT;
				break;
			case CANCEL_RESERVATION:
				receiptType = ReceiptType.REVERSAL;
				break;
			default:
				receiptType = null;
				break;
		}

		ReceiptItems receiptItems;
		// A null get-payment response, whether never received or cleared after its request failed,
		// gives a receipt without card data; both branches need storedTransaction.responseRefund
		// set, or they throw NullPointerException.
		if (storedTransaction.responseGetPayment == null) {
			receiptItems = ConvertOgone2TimApi.createReceiptItems(receiptType, null, storedTransaction.responseRefund.getRefundOutput().getAmountOfMoney(), this.storedTransaction.responseRefund.getId(), this.requestAdditionalInfo.getPaymentId(), new TimeDate());
		} else {
			// Card details are used only when both the payment output and its card-specific output
			// are present; otherwise null is passed.
			receiptItems = ConvertOgone2TimApi.createReceiptItems(receiptType, this.storedTransaction.responseGetPayment.getPaymentOutput() != null && this.storedTransaction.responseGetPayment.getPaymentOutput().getCardPaymentMethodSpecificOutput() != null ? this.storedTransaction.responseGetPayment.getPaymentOutput().getCardPaymentMethodSpecificOutput().getCard() : null, storedTransaction.responseRefund.getRefundOutput().getAmountOfMoney(), this.storedTransaction.responseRefund.getId(), this.requestAdditionalInfo.getPaymentId(), new TimeDate());
		}

		// The amount comes from the refund output, the transaction information carries only the
		// refund id, and the print data holds the receipt formatted by the backend's transaction
		// formatter plus an empty list.
		TransactionResponse transactionResponse = new TransactionResponse(backend.getRunningTransactionType()
				, ConvertOgone2TimApi.convertAmount(storedTransaction.responseRefund.getRefundOutput().getAmountOfMoney()),
				null,
				null,
				null,
				null,
				ConvertOgone2TimApi.createTransactionInformation(null, this.storedTransaction.responseRefund.getId()),
				null,
				ConvertOgone2TimApi.convertCardData(storedTransaction),
				new PrintData(backend.getReceiptFormatterTransaction().formatReceipt(backend.getTerminal(), receiptItems), new ArrayList<>()),
				null,
				null,
				null,
				null,
				null
		);
		backend.notifyTransactionCompleted(null, transactionResponse);

		logger.exiting(CLASS_NAME, "actionNotifyTransactionCompleted");
	}

	/**
	 * Process response error.
	 *
	 * @throws Exception the exception
	 */
	@Override
	public void actionProcessResponseError() throws Exception {

		logger.entering(CLASS_NAME, "actionProcessResponseError");

		// Access to last message
		if (lastReceivedMessage == null) {

			// No response from host (connection failure or invalid answer)
			backend.failRunningRequest(new TimException(ResultCode.TIM_CONNECT_FAIL_PAYMENT_HOST, "Failed to connect to Omnichannel host or invalid answer", null, null, new HashMap<String, String>(), null, null));
			return;
		}

		Response_Error_Refund responseError;
		try {
			// An answer that does not parse as a refund error fails the request as an invalid
			// answer; the message is cleared so it is not read again.
			responseError = new Response_Error_Refund(lastReceivedMessage);
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER, "Wrong format for the answer from the host", null, null, new HashMap<String, String>(), null, null));
			lastReceivedMessage = null;
			return;
		}

		// These defaults stay when the error id is not matched or its code and HTTP status do not
		// match. For example, INVALID_VALUE with code 1099 and status 400 gives
		// DECLINED_TRX_INVALID, but INVALID_VALUE with status 422 stays DECLINED_GENERIC with
		// "Unknown error".
		ResultCode resultCode = ResultCode.DECLINED_GENERIC;
		String errorText = "Unknown error";

		Errors error;
		int errorCode;
		try {
			// Only the first error is looked at; an empty list or a non-numeric code fails the
			// request as an invalid answer, and the exception is then rethrown to the caller.
			error = responseError.getErrors().get(0);
			errorCode = Integer.parseInt(error.getErrorCode());
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));

			logger.log(Level.WARNING, "actionProcessResponseError: exception", e);

			throw e;
		}

		switch (error.getId()) {
			case "UNKNOWN_PAYMENT_ID":
				if (errorCode == 1002 && error.getHttpStatusCode() == 404) {
					resultCode = ResultCode.SIXML_UNKNOWN_REFERENCE_NUMBER;
					errorText = "Unknown Omnichannel payment id";
				}
				break;
			case "ACCESS_TO_MERCHANT_NOT_ALLOWED":
				if (errorCode == 9007 && error.getHttpStatusCode() == 403) {
					resultCode = ResultCode.DECLINED_INVALID_MERCHANT;
					errorText = "Access to merchant on Omnichannel host not allowed - Verify credentials and merchant-id";
				}
				break;
			case "INVALID_VALUE":
				if (errorCode == 1099 && error.getHttpStatusCode() == 400) {
					resultCode = ResultCode.DECLINED_TRX_INVALID;
					errorText = "Omnichannel transaction declined - invalid value";
				}
				break;
			case "ACTION_NOT_ALLOWED_ON_TRANSACTION":
				if (errorCode == 1020 && error.getHttpStatusCode() == 400) {
					resultCode = ResultCode.ACTION_NOT_ALLOWED_ON_THE_TRANSACTION;
					errorText = "Action not allowed on the Omnichannel transaction";
				}
				break;
			default:
				break;
		}

		JsonWriter jsonWriter = new JsonWriter();
		// The native error carries the raw answer serialised back to JSON together with the
		// numeric error code.
		backend.failRunningRequest(new TimException(resultCode, errorText, new NativeError(jsonWriter.writeJson(lastReceivedMessage), "Ogone", errorCode), null, new HashMap<String, String>(), null, null));

		logger.exiting(CLASS_NAME, "actionProcessResponseError");
	}

	/**
	 * Action refund without get payment
	 * @throws Exception
	 */
	@Override
	public void actionProcessResponseErrorGetpayment() throws Exception {

		logger.entering(CLASS_NAME, "actionProcessResponseErrorGetpayment");

		logger.log(Level.WARNING, "The Get payment request failed, the refund is done without additional informations");

		// Clearing the get-payment response sends actionNotifyTransactionCompleted into its
		// no-card branch; the event then moves the machine on to the refund.
		this.storedTransaction.setResponseGetPayment(null);
		eventRefundWithoutGetPayment();

		logger.exiting(CLASS_NAME, "actionProcessResponseErrorGetpayment");
	}

	/**
	 * Process response getpayment.
	 *
	 * @throws Exception the exception
	 */
	@Override
	public void actionProcessResponseGetpayment() throws Exception {

		logger.entering(CLASS_NAME, "actionProcessResponseRefund");

		try {
			// A parse failure fails the request and rethrows, so the machine does not continue
			// with a missing payment response.
			storedTransaction.setResponseGetPayment(new Response_GetPayment(lastReceivedMessage));
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));

			logger.log(Level.WARNING, "actionProcessResponseRefund: exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "actionProcessResponseRefund");
	}

	/**
	 * Process response invalid.
	 */
	@Override
	public void actionProcessResponseInvalid() {

		logger.entering(CLASS_NAME, "actionProcessResponseInvalid");

		// The format of the last message is not valid
		backend.failRunningRequest(new TimException(ResultCode.DECLINED_GENERIC, "Unknown error from Omnichannel host", null, null, new HashMap<String, String>(), null, null));

		logger.exiting(CLASS_NAME, "actionProcessResponseInvalid");
	}

	/**
	 * Process response refund.
	 *
	 * @throws Exception the exception
	 */
	@Override
	public void actionProcessResponseRefund() throws Exception {

		logger.entering(CLASS_NAME, "actionProcessResponseRefund");

		try {
			// Assigned straight into the field that actionNotifyTransactionCompleted reads for the
			// amount and the refund id.
			storedTransaction.responseRefund = new Response_Refund(lastReceivedMessage);
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));

			logger.log(Level.WARNING, "actionProcessResponseRefund: exception", e);

			throw e;
		}

		logger.exiting(CLASS_NAME, "actionProcessResponseRefund");
	}

	/**
	 * Run the refund
	 * @throws Exception
	 */
	@Override
	public void actionRefund() throws Exception {

		logger.entering(CLASS_NAME, "actionRefund");

		// Sends the refund body with the same additional info used for GETPAYMENT.
		backend.sendRequest(FunctionTypes.REFUND, requestRefund, requestAdditionalInfo);

		logger.exiting(CLASS_NAME, "actionRefund");
	}

	public void dispose() {
		// Only logs; this class holds nothing that needs releasing here.
		logger.entering(CLASS_NAME, "dispose");

		logger.exiting(CLASS_NAME, "dispose");
	}

	public void eventTaskTimeout() {
		logger.entering(CLASS_NAME, "eventTaskTimeout");

		try {
			// Passes the timeout to the current state; any exception moves the machine to
			// ErrorState instead of reaching the caller.
			eventTimeout();
		} catch (Exception e) {
			logger.log(Level.WARNING, "Exception while running TaskTimer", e);

			setState(new ErrorState(this));
		}

		logger.exiting(CLASS_NAME, "eventTaskTimeout");
	}

	public JsonNode getLastReceivedMessage() {
		return lastReceivedMessage;
	}

	public Request_Refund getRequestRefund() {
		return requestRefund;
	}

	/* (non-Javadoc)
	 * @see com.velneria.timapi.statemachine.ogone.AbstractContext#getTerminal()
	 */
	@Override
	public Terminal getTerminal() {
		// The terminal always comes from the backend; this class keeps no reference of its own.
		return backend.getTerminal();
	}

	public void setLastReceivedMessage(JsonNode lastReceivedMessage) {
		// Must be called with each answer before the matching process action runs; null marks a
		// missing answer.
		this.lastReceivedMessage = lastReceivedMessage;
	}

	/**
	 * Set the additional information sent with the requests
	 * @param requestAdditionalInfo
	 */
	public void setRequestFullInfo(AdditionalInfoForRequest requestAdditionalInfo) {
		// Replaces the info used by both requests and by the receipt; it is not cleared between
		// transactions.
		this.requestAdditionalInfo = requestAdditionalInfo;
	}

	/**
	 * Set the object to run the refund
	 * @param requestRefund
	 */
	public void setRequestRefund(Request_Refund requestRefund) {
		// Must be set before actionRefund; actionClearStoredData resets it to null.
		this.requestRefund = requestRefund;
	}
}
