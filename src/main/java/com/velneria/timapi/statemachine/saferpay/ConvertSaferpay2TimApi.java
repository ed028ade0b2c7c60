/*
 * Maps Saferpay protocol response objects (amounts, DCC amounts, payment means, timestamps) into
 * TIM API value types, and builds receipt item lists and transaction information from them. Each
 * plain converter expects non-null input, and its OrNull twin returns null for a null argument and
 * otherwise delegates to it. The receipt builders append items in fixed groups, skip each optional
 * group whose source is null, and finish with the sequence counter and terminal id. All methods
 * are static and the constructor is private, so the class keeps no state between calls.
 */
package com.velneria.timapi.statemachine.saferpay;

import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDcc;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ReceiptItem;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.TransactionInformation;
import com.velneria.timapi.backends.SixTransactionReference;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.Cvm;
import com.velneria.timapi.constants.MerchantAction;
import com.velneria.timapi.constants.PosEntryMode;
import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.protocol.saferpay.Card;
import com.velneria.timapi.protocol.saferpay.Dcc;
import com.velneria.timapi.protocol.saferpay.PaymentMeans;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Saferpay conversion helper class.
 * changes in SFR returned data will certainly require changes in these mapping methods !
 * 
 */
public class ConvertSaferpay2TimApi {

	/**
	 * Private so that the static helpers are never instantiated.
	 */
	private ConvertSaferpay2TimApi() {
	}

	/**
	 * The value string is parsed as a whole number in the currency's smallest unit, so "1250"
	 * becomes an Amount of 1250; a string with a decimal point or other non-digits throws
	 * NumberFormatException.
	 */
	public static Amount convertAmount(com.velneria.timapi.protocol.saferpay.Amount amount) {
		final long amount_smallest_unit = Long.parseLong(amount.getValue());
		final Currency currency = Currency.withCode(amount.getCurrencyCode());
		return new Amount(amount_smallest_unit, currency);
	}

	/**
	 * Only the payer amount and its currency are taken from the DCC element, and every other
	 * AmountDcc field is passed as 0 or null; a null payer amount throws NullPointerException.
	 */
	public static AmountDcc convertAmountDcc(Dcc dcc) {
		final long amount_smallest_unit = Long.parseLong(dcc.getPayerAmount().getValue());
		final Currency currency = Currency.withCode(dcc.getPayerAmount().getCurrencyCode());
		return new AmountDcc(amount_smallest_unit, currency, 0, 0, null, null, 0, 0, null, null); // TODO alternative original amount
	}

	/**
	 * Null-tolerant wrapper: a missing DCC element gives null instead of an exception.
	 */
	public static AmountDcc convertAmountDccOrNull(Dcc dcc) {
		return dcc != null ? convertAmountDcc(dcc) : null;
	}

	/**
	 * Null-tolerant wrapper around convertAmount.
	 */
	public static Amount convertAmountOrNull(com.velneria.timapi.protocol.saferpay.Amount amount) {
		return amount != null ? convertAmount(amount) : null;
	}

	/**
	 * get rid of most card card-specific data in degistrationResult
	 * TODO remove invalid null parameters for mandatory attributes after testing
	 */
	public static CardData convertCardData(PaymentMeans means) {

		// Mask and expiry stay null when the payment means carries no card, for example when it
		// has only a brand.
		String card_mask = null;
		TimeDate card_exp = null;

		final Card card = means.getCard();
		if (card != null) {
			card_mask = card.getMaskedNumber();
			// Only year and month come from the card, and day and time are set to 0; a null expiry
			// year or month throws NullPointerException through intValue().
			card_exp  = new TimeDate(card.getExpYear().intValue(), card.getExpMonth().intValue(), 0, 0, 0, 0);
		}

		// The one brand name fills both the preferred brand and the preferred program of the
		// CardData.
		String card_brand = means.getBrand() != null ? means.getBrand().getName() : null;

		// the masked number also serves as card hash
		CardData cardData = new CardData(
				PosEntryMode.ECOMMERCE,
				null, // pin_key_set_id
				null, // pin_key_encrypted
				null, // pin_ksn
				card_mask, // card_hash
				card_mask, // card_mask
				null, // first_n_digits[4]
				0, // first_n_digits_len
				card_exp, // cardExpiration
				card_brand, // card_preferred_brand
				card_brand, // card_preferred_program
				new ArrayList<>(), // cardPreferredBrands
				new HashMap<>(), // cardaccountdata
				null, // emvResult
				null, // tokenExpiry
				null, // cvm_signature
				null, // cvm_data : base64 encoded - mandatory for EMV
				null, // tag57_track_2 : ISO-2 data
				null, // tag9f26_emv_cryptogram
				null, // tag_9f34_cvm_rule
				null, // card_sequence_number
				null, // supported_auth_methods
				null, // card_expiration : YYMM
				null, // card_holder_name : AANAME 
				null, // last_chip_failure
				null, // visa_pay_wave_cvm
				null, // ksn
				null); // fallback_card_data
		return cardData;
	}

	/**
	 * Null-tolerant wrapper around convertCardData.
	 */
	public static CardData convertCardDataOrNull(PaymentMeans means) {
		return means != null ? convertCardData(means) : null;
	}

	/**
	 * Copies every field unchanged, so the month keeps the same base as the protocol date; the
	 * receipt builders below add 1 to getMonth() before printing it.
	 */
	public static TimeDate convertTimeDate(com.velneria.timapi.protocol.TimeDate date) {
		return new TimeDate(date.getYear(), date.getMonth(), date.getDay(), date.getHour(), date.getMinute(), date.getSecond());
	}

	public static TimeDate convertTimeDateOrNull(com.velneria.timapi.protocol.TimeDate date) {
		return date != null ? convertTimeDate(date) : null;
	}

	/**
	 * Every item gets the same recipient, and receiptType is passed through unchanged to the
	 * result.
	 */
	public static ReceiptItems createReceiptItems(ReceiptType receiptType, Recipient recipient, String trmId, com.velneria.timapi.protocol.saferpay.Amount amount,
			com.velneria.timapi.protocol.saferpay.Amount amountDcc, String trxSeqCnt, com.velneria.timapi.protocol.TimeDate saferpayDate, PaymentMeans means) {
		ArrayList<ReceiptItem> items = new ArrayList<ReceiptItem>();

		// amount
		if (amount != null) {
			// The amount is printed as the raw smallest-unit string, and the separate exponent
			// item lets the receipt place the decimal point, for example value "1250" together
			// with exponent item "2".
			Currency currency = Currency.withCode(amount.getCurrencyCode());
			items.add(new ReceiptItem(ReceiptItemType.AMOUNT, recipient, formatAmount(amount)));
			items.add(new ReceiptItem(ReceiptItemType.CURRENCY, recipient, currency.code));
			items.add(new ReceiptItem(ReceiptItemType.EXPONENT, recipient, String.format("%d", currency.exponent)));
		}

		// amount dcc
		if (amountDcc != null) {
			// Same three-item group as the plain amount, using the DCC item types so that both
			// amounts can appear on one receipt.
			Currency currency = Currency.withCode(amountDcc.getCurrencyCode());
			items.add(new ReceiptItem(ReceiptItemType.AMOUNT_DCC, recipient, formatAmount(amountDcc)));
			items.add(new ReceiptItem(ReceiptItemType.CURRENCY_DCC, recipient, currency.code));
			items.add(new ReceiptItem(ReceiptItemType.EXPONENT_DCC, recipient, String.format("%d", currency.exponent)));
		}

		// card number, expiry date, brand
		if (means != null) {
			if (means.getBrand() != null) {
				items.add(new ReceiptItem(ReceiptItemType.BRAND_NAME, recipient, means.getBrand().getName()));
			}
			Card card = means.getCard();
			if (card != null) {
				// Expiry printed as MM/YY: the month is zero-padded and the year is reduced to its
				// last two digits, so month 7 and year 2027 give "07/27".
				items.add(new ReceiptItem(ReceiptItemType.CARD_EXPIRY_DATE, recipient, String.format("%02d/%02d", card.getExpMonth(), card.getExpYear().longValue() % 100L))); 
				items.add(new ReceiptItem(ReceiptItemType.CARD_NUMBER_PRINTABLE_CARDHOLDER, recipient, card.getMaskedNumber())); 
			}
		}

		// saferpay date and time
		if  (saferpayDate != null) {
			// Date printed as DD.MM.YYYY with 1 added to the month, so day 5 and month value 2
			// give "05.03." followed by the four-digit year.
			items.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_DATE, recipient, String.format("%02d.%02d.%04d", saferpayDate.getDay(), saferpayDate.getMonth() + 1, saferpayDate.getYear())));
			items.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_TIME, recipient, String.format("%02d:%02d:%02d", saferpayDate.getHour(), saferpayDate.getMinute(), saferpayDate.getSecond())));
		}

		// These two items are added regardless of which optional groups were present, so they
		// always close the list.
		items.add(new ReceiptItem(ReceiptItemType.TRX_SEQ_CNT, recipient, trxSeqCnt));
		items.add(new ReceiptItem(ReceiptItemType.TRM_ID, recipient, trmId));
		return new ReceiptItems(receiptType, items);
	}

	/**
	 * Activation receipt: all items go to the merchant, and the receipt is typed PURCHASE.
	 */
	public static ReceiptItems createReceiptItemsActivate(String trmId, TimeDate dateTime, int activationId) {
		ArrayList<ReceiptItem> items = new ArrayList<ReceiptItem>();
		// date, time, trmid acid
		items.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_DATE, Recipient.MERCHANT, String.format("%02d.%02d.%04d", dateTime.getDay(), dateTime.getMonth() + 1, dateTime.getYear())));
		items.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_TIME, Recipient.MERCHANT, String.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond())));
		items.add(new ReceiptItem(ReceiptItemType.TRM_ID, Recipient.MERCHANT, trmId));
		// The activation id is written as a plain decimal string with no padding.
		items.add(new ReceiptItem(ReceiptItemType.ACT_ID, Recipient.MERCHANT, Integer.toString(activationId)));
		return new ReceiptItems(ReceiptType.PURCHASE, items);
	}

	/**
	 * Balance receipt: the same date, time and terminal id items as the activation receipt,
	 * without an activation id.
	 */
	public static ReceiptItems createReceiptItemsBalance(String trmId, TimeDate dateTime) {
		ArrayList<ReceiptItem> items = new ArrayList<ReceiptItem>();
		// date, time, trmid
		items.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_DATE, Recipient.MERCHANT, String.format("%02d.%02d.%04d", dateTime.getDay(), dateTime.getMonth() + 1, dateTime.getYear())));
		items.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_TIME, Recipient.MERCHANT, String.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond())));
		items.add(new ReceiptItem(ReceiptItemType.TRM_ID, Recipient.MERCHANT, trmId));
		return new ReceiptItems(ReceiptType.PURCHASE, items);
	}

	/** TODO: clarify usage of SixTransactionReferences, update this */
	public static TransactionInformation createTransactionInformation(com.velneria.timapi.protocol.TimeDate saferpayDate, String trxRefNum) {
		// Fixed values for e-commerce: no cardholder verification and no merchant action.
		final PosEntryMode pemod = PosEntryMode.ECOMMERCE;
		final Cvm cvm = Cvm.NO_CVM;
		final MerchantAction merchantAction = MerchantAction.NONE;
		final TimeDate timeStamp = convertTimeDate(saferpayDate);
		// "01", then eleven zero digits, then the reference; "12345" gives "010000000000012345".
		final String actSeqCnt = String.format("01%011d%s", 0, trxRefNum);
		// Wraps the reference with special source, acquirer 0 and Saferpay type, which is exactly
		// the combination that createTransactionReference and createCaptureReference unwrap back
		// to the bare reference.
		final String batchTrxRefNum = new SixTransactionReference(SixTransactionReference.SourceID.SOURCE_SPECIAL, 0, SixTransactionReference.ReferenceType.REFTYPE_SAFERPAY, trxRefNum).toString();
		// Only entry mode, CVM, merchant action, timestamp, sequence counter and batch reference
		// are set; every other field is null or 0.
		return new TransactionInformation(pemod, cvm, merchantAction, null, timeStamp, null, null, 0, null, null, actSeqCnt, batchTrxRefNum, null, null, null, null, null, null, null, null, null, null);
	}

	/**
	 * Returns the smallest-unit string with no decimal point inserted; a null amount throws
	 * NullPointerException.
	 */
	public static String formatAmount(com.velneria.timapi.protocol.saferpay.Amount amount) {
		return amount.getValue();
	}
}
