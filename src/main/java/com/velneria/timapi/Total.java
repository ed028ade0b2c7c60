/*
 * Holds aggregated totals: a transaction count, sum, tip and other amounts, the per-transaction
 * details, a currency and an exponent, all fixed at construction with no derived values.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;

import java.util.Collections;

import java.util.List;

public class Total {
	private final int count;
	private final Amount amountSum;
	private final Amount amountSumTip;
	private final Amount amountSumOther;
	private final List<TrxDetail> trxDetails;
	private final Currency currency;
	private final int exponent;

	public Total(int count, Amount amountSum, Amount amountSumTip, Amount amountSumOther, List<TrxDetail>trxDetails, Currency currency, int exponent) {
		this.count = count;
		this.amountSum = amountSum;
		this.amountSumTip = amountSumTip;
		this.amountSumOther = amountSumOther;
		// unmodifiableList throws NullPointerException on null and is only a view, so later
		// changes to the caller's list still appear through getTrxDetails.
		this.trxDetails = Collections.unmodifiableList(trxDetails);
		this.currency = currency;
		this.exponent = exponent;
	}
	public Amount getAmountSum() {
		return amountSum;
	}
	public Amount getAmountSumOther() {
		return amountSumOther;
	}
	public Amount getAmountSumTip() {
		return amountSumTip;
	}
	public int getCount() {
		return count;
	}
	public Currency getCurrency() {
		return currency;
	}
	public int getExponent() {
		return exponent;
	}
	public List<TrxDetail> getTrxDetails() {
		return trxDetails;
	}
	public String toString() {
		return "" +
				getClass().getCanonicalName() +
				"(" +
				"count=" + count +
				" amountSum=" + amountSum +
				" amountSumTip=" + amountSumTip +
				" amountSumOther=" + amountSumOther +
				" trxDetails=" + trxDetails +
				" currency=" + currency +
				" exponent=" + exponent +
				")";
	}
}
