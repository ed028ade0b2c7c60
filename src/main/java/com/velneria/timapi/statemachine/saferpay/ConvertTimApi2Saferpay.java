/*
 * Converts TIM API values into Saferpay protocol request elements: amounts rescaled to the
 * currency exponent, payment and refund elements, aliases, transaction and capture references, and
 * the request header. Reference strings are parsed with SixTransactionReference, and the Saferpay
 * transaction id is taken from either the Saferpay-type or the combined form. The order id for
 * payments and refunds comes from the first additional-merchant-data option. All methods are
 * static and keep no state.
 */
package com.velneria.timapi.statemachine.saferpay;

import com.velneria.timapi.MerchantOption;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.backends.SixTransactionReference;
import com.velneria.timapi.constants.MerchantOptionType;
import com.velneria.timapi.protocol.constants.saferpay.SpecVersion;
import com.velneria.timapi.protocol.saferpay.Alias;
import com.velneria.timapi.protocol.saferpay.Amount;
import com.velneria.timapi.protocol.saferpay.CaptureReference;
import com.velneria.timapi.protocol.saferpay.Payment;
import com.velneria.timapi.protocol.saferpay.PaymentMeans;
import com.velneria.timapi.protocol.saferpay.Refund;
import com.velneria.timapi.protocol.saferpay.RequestHeader;
import com.velneria.timapi.protocol.saferpay.TransactionReference;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Saferpay conversion helper class.
 * changes in SFR protocol will certainly require changes in these mapping methods !
 * 
 */
public class ConvertTimApi2Saferpay {

	/**
	 * When the amount's exponent matches the currency's, the value is copied; otherwise it is
	 * rescaled with half-even rounding, so 12345 at exponent 3 for a currency with exponent 2
	 * becomes 12.345, then 12.34, giving "1234".
	 */
	public static Amount convertAmount(com.velneria.timapi.Amount amount) {
		final Amount om = new Amount();
		om.setCurrencyCode(amount.getCurrency().code);
		if (amount.getExponent() == amount.getCurrency().exponent) {
			om.setValue(Long.toString(amount.getAmount()));
		} else {
			final BigDecimal bdIn = BigDecimal.valueOf(amount.getAmount(), amount.getExponent());
			final BigDecimal bdOut = bdIn.setScale(amount.getCurrency().exponent, RoundingMode.HALF_EVEN);
			om.setValue(Long.toString(bdOut.unscaledValue().longValue()));
		}
		return om;
	}

	public static Amount convertAmountOrNull(com.velneria.timapi.Amount amount) {
		return amount != null ? convertAmount(amount) : null;
	}

	/**
	 * A null alias is rejected here instead of producing an Alias with no id.
	 */
	public static Alias createAlias(String alias) {
		if (alias == null) {
			throw new IllegalArgumentException("alias is null");
		}
		final Alias a = new Alias();
		a.setId(alias);
		return a;
	}

	/**
	 * A Saferpay-type reference with special source and acquirer 0 gives its reference unchanged;
	 * a combined reference gives the part after its first 16 characters; any other reference
	 * leaves the transaction id unset.
	 */
	public static CaptureReference createCaptureReference(String ref) {
		final CaptureReference xmlRef = new CaptureReference();
		SixTransactionReference trxref = new SixTransactionReference(ref);
		if (trxref.getSourceID() == SixTransactionReference.SourceID.SOURCE_SPECIAL 
				&& trxref.getAcqID() == 0 
				&& trxref.getRefType() == SixTransactionReference.ReferenceType.REFTYPE_SAFERPAY) {
			xmlRef.setTransactionId(trxref.getReference());
		} else if (trxref.getRefType() == SixTransactionReference.ReferenceType.REFTYPE_COMBINED) {
			xmlRef.setTransactionId(trxref.getReference().substring(16));
		}
		return xmlRef;
	}

	/** Create a SFR Payment element from Tim API Merchant Options, amount */
	public static Payment createPayment(List<MerchantOption> merchantOptions, com.velneria.timapi.Amount amount) {
		// The amount is converted and must not be null; the order id is null when no matching
		// merchant option exists.
		Payment payment = new Payment();
		payment.setAmount(convertAmount(amount));
		payment.setOrderId(orderIdFromMerchantOptions(merchantOptions));
		return payment;
	}

	public static PaymentMeans createPaymentMeans(TransactionData transactionData) {
		final PaymentMeans paymentMeans = new PaymentMeans();
		// The transaction data must carry an alias, because createAlias throws
		// IllegalArgumentException on null.
		paymentMeans.setAlias(createAlias(transactionData.getSaferpayAlias()));
		return paymentMeans;
	}

	public static Refund createRefund(List<MerchantOption> merchantOptions, com.velneria.timapi.Amount amount) {
		// Built the same way as a Payment: converted amount plus the order id from the merchant
		// options.
		Refund refund = new Refund();
		refund.setAmount(convertAmount(amount));
		refund.setOrderId(orderIdFromMerchantOptions(merchantOptions));
		return refund;
	}
	
	public static RequestHeader createRequestHeader(Terminal terminal) {
		final RequestHeader xmlHead = new RequestHeader();
		// The spec version is fixed, and the customer id must be numeric, because Long.parseLong
		// throws NumberFormatException otherwise.
		xmlHead.setSpecVersion(SpecVersion.V1_12.value);
		xmlHead.setCustomerId(Long.parseLong(terminal.getSettings().getSaferpayCustomerId()));
		return xmlHead;
	}

	/**
	 * Same selection rules as createCaptureReference, producing a TransactionReference instead.
	 */
	public static TransactionReference createTransactionReference(String ref) {
		final TransactionReference xmlRef = new TransactionReference();
		SixTransactionReference trxref = new SixTransactionReference(ref);
		if (trxref.getSourceID() == SixTransactionReference.SourceID.SOURCE_SPECIAL 
				&& trxref.getAcqID() == 0 
				&& trxref.getRefType() == SixTransactionReference.ReferenceType.REFTYPE_SAFERPAY) {
			xmlRef.setTransactionId(trxref.getReference());
		} else if (trxref.getRefType() == SixTransactionReference.ReferenceType.REFTYPE_COMBINED) {
			xmlRef.setTransactionId(trxref.getReference().substring(16));
		}
		return xmlRef;
	}
	
	/**
	 * The first ADDITIONAL_MERCHANT_DATA option wins and any later ones are ignored; the result is
	 * null when none is present, and a null list throws NullPointerException.
	 */
	public static String orderIdFromMerchantOptions(List<MerchantOption> merchantOptions) {
		for (MerchantOption opt : merchantOptions) {
			if (opt.getType() == MerchantOptionType.ADDITIONAL_MERCHANT_DATA) {
				return opt.getValue();
			}
		}
		return null;
	}

	/** strip combined saferpay reference to numeric reference */
	public static String sanitizeReference(String reference) {	
		// A combined reference is cut to the part after its first 16 characters and parsed as a
		// long, which drops leading zeros ("000123" becomes "123"); it is then rebuilt as a
		// reference-number type with the same source and acquirer. A non-numeric tail throws
		// NumberFormatException, and any other reference type is returned unchanged.
		SixTransactionReference trxref = new SixTransactionReference(reference);
		if (trxref.getRefType() == SixTransactionReference.ReferenceType.REFTYPE_COMBINED) {
			String newref = Long.toString(Long.parseLong(trxref.getReference().substring(16)));
			return new SixTransactionReference(trxref.getSourceID(), trxref.getAcqID(), SixTransactionReference.ReferenceType.REFTYPE_REF_NUM, newref).toString();
		} else {
			return reference;
		}
	}

}
