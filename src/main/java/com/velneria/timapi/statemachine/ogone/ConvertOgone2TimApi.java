package com.velneria.timapi.statemachine.ogone;

import com.velneria.timapi.Amount;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ReceiptItem;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.TransactionInformation;
import com.velneria.timapi.backends.BackendOgone;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.Cvm;
import com.velneria.timapi.constants.MerchantAction;
import com.velneria.timapi.constants.PosEntryMode;
import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.protocol.ogone.AmountOfMoney;
import com.velneria.timapi.protocol.ogone.Card;
import com.velneria.timapi.protocol.ogone.CardPaymentMethodSpecificOutput;
import com.velneria.timapi.protocol.ogone.PaymentOutput;
import com.velneria.timapi.protocol.ogone.Response_GetPayment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class implements Conversions between TIM API and OGONE data structures
 */
public class ConvertOgone2TimApi {
	/**
	 * Make the constructor private
	 * to disallow instantiating
	 */
	private ConvertOgone2TimApi() {
	}

	
	/**
	 * Converts OGONE structure to TIM API structure
	 */
	public static CardData convertCardData(BackendOgone.OgoneTransaction transaction)
	{
		 // Without a response every card field is null. The list and map arguments are always
		 // empty, never null.
		 CardData retval = null;
		 Response_GetPayment response  = transaction.responseGetPayment;
		 if(response != null) {
			 PaymentOutput po = response.getPaymentOutput();
			 // Each level may be missing. A missing payment output or card gives null card fields
			 // instead of an exception.
			 CardPaymentMethodSpecificOutput cpmso = (po != null) ? po.getCardPaymentMethodSpecificOutput() : null;
			 Card c = (cpmso != null) ? cpmso.getCard() : null;
			 // The card number fills both number arguments. The expiry is parsed with the pattern
			 // "MMyy".
			 retval = new CardData(PosEntryMode.ECOMMERCE, null, null, null, c != null ? c.getCardNumber() : null,
					 c != null ? c.getCardNumber() : null, null, 0, 
					 c != null ? new TimeDate("MMyy", c.getExpiryDate()) : null, null, null, new ArrayList<com.velneria.timapi.CardTrackData>(), new HashMap<String, byte[]>(), 
					 null, null, null, 0, 0, null, null, null, null, null, null, null, null, null, null);			 
		 }
		 else {
			 retval = new CardData(PosEntryMode.ECOMMERCE, null, null, null, null,
					 null, null, 0, 
					 null, null, null, new ArrayList<com.velneria.timapi.CardTrackData>(), new HashMap<String, byte[]>(), 
					 null, null, null, 0, 0, null, null, null, null, null, null, null, null, null, null);			 
		 }
					
		 return retval;
	}
	
	/**
	 * Converts OGONE structure to TIM API structure
	 */	
	public static TransactionInformation createTransactionInformation(TimeDate dateTime, String localReferenceId)
	{
		TransactionInformation retval; 
		// Entry mode and CVM are fixed to e-commerce with no CVM; only the time and the local
		// reference vary.
		retval  = new TransactionInformation(PosEntryMode.ECOMMERCE, Cvm.NO_CVM,
			MerchantAction.NONE, null, dateTime, null, null, 0L, null, null,
			null, null, null, null, null, 0L, null, false, localReferenceId, null, null, null);
		return retval;
	}
	

	/**
	 * Converts OGONE structure to TIM API structure
	 */	
	public static ReceiptItems createReceiptItems(ReceiptType type, Card card, AmountOfMoney amount, String trxRefNum, String origTransRef, TimeDate dateTime)
	{		
		ArrayList<ReceiptItem> receiptItems = new ArrayList<ReceiptItem>();
		// Items are built for the cardholder first and then the merchant, and each recipient gets
		// the same fields.
		Recipient[] recipients = new Recipient[] {Recipient.CARDHOLDER, Recipient.MERCHANT};
		
		for(Recipient r : recipients)
		{
			// Amount, currency and exponent are added only together. Here the exponent comes from
			// the currency code.
			if (amount != null) {
				String currency = amount.getCurrencyCode();
				receiptItems.add(new ReceiptItem(ReceiptItemType.AMOUNT, r, formatAmount(amount)));
				receiptItems.add(new ReceiptItem(ReceiptItemType.CURRENCY, r, currency));
				receiptItems.add(new ReceiptItem(ReceiptItemType.EXPONENT, r,
						Integer.toString(Currency.withCode(currency).exponent)));
			}
			if (card != null) {
				// Both recipients get the same masked number; only the item type differs.
				if (r == Recipient.MERCHANT) {
					receiptItems.add(new ReceiptItem(
							ReceiptItemType.CARD_NUMBER_PRINTABLE_MERCHANT, r,
							getMaskPAN(card)));
				} else {
					receiptItems.add(new ReceiptItem(
							ReceiptItemType.CARD_NUMBER_PRINTABLE_CARDHOLDER, r,
							getMaskPAN(card)));
				}
			}
			if (dateTime != null) {
				receiptItems.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_DATE, r, dateTime.format("d.M.y")));
				receiptItems.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_TIME, r, dateTime.format("H:m:s")));
			}
			// Both references are always added, even when null.
			receiptItems.add(new ReceiptItem(ReceiptItemType.TRX_REF_NUM, r, trxRefNum));
			receiptItems.add(new ReceiptItem(ReceiptItemType.ORIGINAL_TRANS_REF, r, origTransRef));
		}
		
		return new ReceiptItems(type, receiptItems);
			 
	}
	
	/**
	 * Formats the OGONE amount as a plain decimal string.
	 */
	public static String formatAmount(AmountOfMoney amount) {
		// The result has no separator or currency, e.g. an amount of 1250 gives "1250".
		return Long.toString(amount.getAmount().longValue());
	}
	
	/**
	 * Get PAN for printing
	 * @param card
	 * @return an 'X' for each character before the last four of the card number other than '.',
	 * followed by the last four characters of the card number
	 */
	public static String getMaskPAN(Card card) {
		String cardNumber = card.getCardNumber();
		StringBuilder maskedPan = new StringBuilder();
		// Each character before the last four other than '.' becomes an X. E.g.
		// "4111111111111111" (16 digits) gives 12 X followed by "1111", 16 characters in all.
		for (int index = 0; index < cardNumber.length() - 4; index++) {
			if (cardNumber.charAt(index) != '.') {
				maskedPan.append('X');
			}
		}

		// cardNumber must be non-null and at least four characters long; a shorter string makes
		// substring throw.
		maskedPan.append(cardNumber.substring(cardNumber.length() - 4));
		String pan = maskedPan.toString();

		return pan;
	}
	
	/**
	 * Convert OGONE amount to a TIM API amount
	 * @param amount
	 * @return Amount the amount converted to TIM API amount
	 */
	public static Amount convertAmount(AmountOfMoney amount) {
		long value = amount.getAmount().longValue();
		// The exponent is always 2, whatever the currency; e.g. 1250 becomes Amount(1250,
		// currency, 2).
		return new Amount(value, Currency.withCode(amount.getCurrencyCode()), 2);
	}
}
