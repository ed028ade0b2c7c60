package com.velneria.timapi;

import com.velneria.timapi.constants.Outcome;
import com.velneria.timapi.constants.TransactionType;

/**
 *TransactionInfoRequestResponse contains the information included in a TIM Transaction response.
 */
public class TransactionInfoRequestResponse {

	/**
	 * All fields are final and set once in the constructor. Getters hand out the held objects
	 * themselves, not copies.
	 */
	private final TransactionType transactionType;
	private final Outcome outcome;
	private final TransactionResponse transactionResponse;
	private final TimException exception;
	private final PrintData lastStatusReceipt;

	/**
	 * No argument is checked, so any getter may return null. exception is null when no exception
	 * was caught during the synchronous call.
	 */
	public TransactionInfoRequestResponse(TransactionType transactionType, Outcome outcome, 
			TransactionResponse transactionResponse, TimException exception,
			PrintData lastStatusReceipt) 
	{
		this.transactionType = transactionType;
		this.outcome = outcome;
		this.transactionResponse = transactionResponse;
		this.exception = exception;
		this.lastStatusReceipt = lastStatusReceipt;
	}

	/**
	 * Returns the exception caught by TIM during the TimApi synchronous method execution or null if
	 * no exception was caught.
	 * @return caught exception or null
	 */
	public TimException getException() {
		return exception;
	}
	
	/**
	 * Returns the last status receipt.
	 * 
	 * @return last print data or null
	 */

	public PrintData getLastStatusReceipt() {
		return lastStatusReceipt;
	}

	/**
	 * Returns the last outcome after calling a TIM Transaction
	 * 
	 * @return Last outcome after transaction
	 */
	public Outcome getOutcome() {
		return outcome;
	}

	/**
	 * Returns the last transaction response.
	 */
	public TransactionResponse getTransactionResponse() {
		return transactionResponse;
	}

	/**
	 * Returns the transaction type of the a transaction
	 * 
	 * @return transaction type
	 */
	public TransactionType getTransactionType() {
		return transactionType;
	}

	@Override
	public String toString() {
		return this.getClass().getCanonicalName() + "( transactionType=" + transactionType + " outcome=" + outcome + " transactionResponse=" + transactionResponse +
		" exception=" + exception + " lastStatusReceipt='" + lastStatusReceipt + ")";
	}

}
