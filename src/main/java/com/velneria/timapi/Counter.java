package com.velneria.timapi;

import com.velneria.timapi.constants.CardProductType;
import com.velneria.timapi.constants.PaymentProtocol;

import java.util.Collections;

import java.util.List;

/**
 * This class represents a counter entry which is part of the complete counters.
 */
public class Counter {
	
	/**
	 * The name of the brand to which this counter belongs to.
	 */
	private final String brandName;
	/**
	 * The payment protocol used for this counter.
	 */
	private final PaymentProtocol paymentProtocol;
	/**
	 * The card product type used for this counter.
	 */
	private final CardProductType cardProductType;
	/**
	 * The identifier of the acquirer used for this counter.
	 */
	private final long acqId;
	/**
	 * The number of transactions.
	 */
	private final int count;
	/**
	 * The number of DCC transactions.
	 */
	private final int countDcc;
	/**
	 * The number of foreign currency transactions.
	 */
	private final int countForeign;
	/**
	 * The amounts for each currency. The list will be unmodifiable.
	 */
	private final List<Total> totals;
	
	/**
	 * Constructor
	 * @param brandName The name of the brand to which this counter belongs to.
	 * @param paymentProtocol The payment protocol used for this counter.
	 * @param cardProductType The card product type used for this counter.
	 * @param acqId The identifier of the acquirer used for this counter.
	 * @param count The number of transactions.
	 * @param countDcc The number of DCC transactions.
	 * @param countForeign The number of foreign currency transactions.
	 * @param totals The amounts for each currency. Stored as an unmodifiable view.
	 */
	public Counter(final String brandName, final PaymentProtocol paymentProtocol, final CardProductType cardProductType, final long acqId, final int count, final int countDcc, final int countForeign, final List<Total> totals) {
		this.brandName = brandName;
		this.paymentProtocol = paymentProtocol;
		this.cardProductType = cardProductType;
		this.acqId = acqId;
		this.count = count;
		this.countDcc = countDcc;
		this.countForeign = countForeign;
		// Only an unmodifiable view of the caller's list is kept. Later changes the caller makes
		// to that list show through getTotals. Changes attempted through getTotals throw
		// UnsupportedOperationException.
		this.totals = Collections.unmodifiableList(totals);
	}

	/**
	 * Gets the identifier of the acquirer used for this counter.
	 */
	public long getAcqId() {
		return acqId;
	}

	/**
	 * Gets the name of the brand to which this counter belongs to.
	 */
	public String getBrandName() {
		return brandName;
	}

	/**
	 * Gets the card product type used for this counter.
	 */
	public CardProductType getCardProductType() {
		return cardProductType;
	}

	/**
	 * Gets the number of transactions.
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Gets the number of DCC transactions.
	 */
	public int getCountDcc() {
		return countDcc;
	}

	/**
	 * Gets the number of foreign currency transactions.
	 */
	public int getCountForeign() {
		return countForeign;
	}

	/**
	 * Gets the payment protocol used for this counter.
	 */
	public PaymentProtocol getPaymentProtocol() {
		return paymentProtocol;
	}

	/**
	 * Gets the amounts for each currency.
	 */
	public List<Total> getTotals() {
		// Returns the unmodifiable view, so add, remove and set throw
		// UnsupportedOperationException.
		return totals;
	}

	/**
	 * Gets a string representation of this object with most variables.
	 */
	@Override
	public String toString() {
		// brandName is quoted so that an empty name stays visible. Each total is printed through
		// its own toString.
		return getClass().getCanonicalName() + "(brandName=\'" + brandName + "\' paymentProtocol=" + paymentProtocol + " cardProductType=" + cardProductType + " acqId=" + acqId + " count=" + count + " countDcc=" + countDcc + " countForeign=" + countForeign + " totals=" + totals + ")";
	}
}
