/*
 * Parses a binary RDF stream into line formats for the merchant and cardholder receipts and hands
 * them to the CustomReceiptFormatter base class. The constructor wraps the stream and calls
 * readRdf, which skips segments until it finds type 0x01. readRdfVersion1 then skips receipt
 * formats until it reaches the requested one, and readReceipt reads every line of that format.
 * Each line is read in a fixed order: left, center and right fields via readFields, then
 * cardholder and merchant conditions via lineConditions, then a fill text. Numeric codes from the
 * file are translated through three static maps built lazily on first use, and codes with no entry
 * are dropped.
 */
package com.velneria.timapi.receipts;

import com.velneria.timapi.internal.EndianDataInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receipt formatter that reads its line formats from a Retailer Defined
 * Format (RDF) file.
 */
public class RdfReceiptFormatter extends CustomReceiptFormatter {
	
	/**
	 * Constructs an {@code RdfReceiptFormatter} using the specified RDF
	 * input stream.
	 * <p>
	 * If a receipt format for the specified {@code format} is found in the
	 * RDF file, its line formats are used for merchant and cardholder
	 * receipts. Otherwise no line formats are set.
	 *
	 * @param rdf			   the InputStream of a valid RDF file
	 * @param format           the receipt format which should be used
	 *
	 * @throws IOException       if a failure occurred parsing the RDF file
	 */
	public RdfReceiptFormatter(InputStream rdf, int format) throws IOException {
		super();

		// A null stream is rejected up front with a NullPointerException whose message is the
		// parameter name, before anything is wrapped or read.
		if (rdf == null)
			throw new NullPointerException("rdf");

		// The try-with-resources closes the wrapper whether readRdf returns normally or throws;
		// any IOException from parsing propagates out of the constructor, so no instance is
		// created.
		try (EndianDataInputStream dataStream = new EndianDataInputStream(rdf)) {
			readRdf(dataStream, format);
		}

		// Set only after parsing succeeds. Lines from the RDF can carry header content themselves:
		// field code 6 maps to RECEIPT_HEADER and condition type 5 maps to HEADER.
		this.autoAddHeader = false;
	}

	/**
	 * Maps an RDF condition type byte to a Condition. It is built on the first call to
	 * getConditionForType and is then shared by every instance.
	 */
	private static Map<Integer, Condition> mapTypeCondition;

	/**
	 * Known codes run from 3 to 26, for example 15 gives FOOTER. Any other code gives null, and
	 * lineConditions then leaves it out. Type 2 never gets here, because lineConditions handles it
	 * first.
	 */
	private static Condition getConditionForType(int type) {
		if (mapTypeCondition == null) {
			mapTypeCondition = new HashMap<>();

			mapTypeCondition.put(3, Condition.ECR_INFO);
			mapTypeCondition.put(4, Condition.EFT_INFO);
			mapTypeCondition.put(5, Condition.HEADER);
			mapTypeCondition.put(6, Condition.SIGNATURE);
			mapTypeCondition.put(7, Condition.HAS_ALL_VALUES);
			mapTypeCondition.put(8, Condition.INSTALLMENT);
			mapTypeCondition.put(9, Condition.DCC);
			mapTypeCondition.put(10, Condition.PARTIAL_APPROVAL);
			mapTypeCondition.put(11, Condition.NO_PARTIAL_APPROVAL);
			mapTypeCondition.put(12, Condition.HAS_ADDITIONAL_AMOUNTS);
			mapTypeCondition.put(13, Condition.HAS_VALUES);
			mapTypeCondition.put(14, Condition.ECR_INFO_WITH_TRANS_SEQ);
			mapTypeCondition.put(15, Condition.FOOTER);
			mapTypeCondition.put(16, Condition.RESERVATION_ADJUSTMENT);
			mapTypeCondition.put(17, Condition.NO_RESERVATION_ADJUSTMENT);
			mapTypeCondition.put(18, Condition.TRX_OK_OR_VERIFIED_BY_DEVICE);
			mapTypeCondition.put(19, Condition.NO_PARTIAL_APPROVAL_AND_NO_RESERVATION_ADJUSTMENT);
			mapTypeCondition.put(20, Condition.FIELD_TRANSACTION_TYPE);
			mapTypeCondition.put(21, Condition.NO_FIELD_TRANSACTION_TYPE);
			mapTypeCondition.put(22, Condition.NO_DCC_REGULATED);
			mapTypeCondition.put(23, Condition.TRX_OK);
			mapTypeCondition.put(24, Condition.VERIFIED_BY_DEVICE);
			mapTypeCondition.put(25, Condition.NO_TENDER_NAME);
			mapTypeCondition.put(26, Condition.CONTACTLESS);
		}

		return mapTypeCondition.getOrDefault(type, null);
	}

	/**
	 * Maps an RDF field code to a TextType. It is filled on the first call to getTextTypeForField
	 * and shared across instances.
	 */
	private static Map<Integer, TextType> mapFieldTextType;

	/**
	 * Codes 2 to 7 are receipt texts such as POS_ID or DASHED_LINE, and codes 1000 to 1084 are
	 * transaction data fields. Code 1080 has no entry, so it returns null, and readFields then
	 * tries the translated-text map.
	 */
	private static TextType getTextTypeForField(int field) {
		if (mapFieldTextType == null) {
			mapFieldTextType = new HashMap<>();

			mapFieldTextType.put(2, TextType.USER_ID);
			mapFieldTextType.put(3, TextType.POS_ID);
			mapFieldTextType.put(4, TextType.TRANSACTION_TYPE);
			mapFieldTextType.put(5, TextType.DASHED_LINE);
			mapFieldTextType.put(6, TextType.RECEIPT_HEADER);
			mapFieldTextType.put(7, TextType.CVM);
			mapFieldTextType.put(1000, TextType.FIELD_ACT_ID);
			mapFieldTextType.put(1001, TextType.FIELD_ACC_PER);
			mapFieldTextType.put(1002, TextType.FIELD_ACQ_ID);
			mapFieldTextType.put(1003, TextType.FIELD_AID);
			mapFieldTextType.put(1004, TextType.FIELD_AMOUNT);
			mapFieldTextType.put(1005, TextType.FIELD_AMOUNT_DCC);
			mapFieldTextType.put(1006, TextType.FIELD_AMOUNT_OTHER);
			mapFieldTextType.put(1007, TextType.FIELD_AUTH_CODE);
			mapFieldTextType.put(1008, TextType.FIELD_BRAND_NAME);
			mapFieldTextType.put(1009, TextType.FIELD_CURRENCY);
			mapFieldTextType.put(1010, TextType.FIELD_CURRENCY_DCC);
			mapFieldTextType.put(1011, TextType.FIELD_DCC_DISCLAIMER);
			mapFieldTextType.put(1012, TextType.FIELD_DISCLAIMER);
			mapFieldTextType.put(1013, TextType.FIELD_EXPONENT);
			mapFieldTextType.put(1014, TextType.FIELD_EXPONENT_DCC);
			mapFieldTextType.put(1015, TextType.FIELD_MARKUP_DCC);
			mapFieldTextType.put(1016, TextType.FIELD_MARKUP_EXPONENT_DCC);
			mapFieldTextType.put(1017, TextType.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT);
			mapFieldTextType.put(1018, TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER);
			mapFieldTextType.put(1019, TextType.FIELD_RATE_DCC);
			mapFieldTextType.put(1020, TextType.FIELD_RATE_EXPONENT_DCC);
			mapFieldTextType.put(1021, TextType.FIELD_TIME_STAMP_DATE);
			mapFieldTextType.put(1022, TextType.FIELD_TIME_STAMP_TIME);
			mapFieldTextType.put(1023, TextType.FIELD_TRM_ID);
			mapFieldTextType.put(1024, TextType.FIELD_TRX_REF_NUM);
			mapFieldTextType.put(1025, TextType.FIELD_TRX_SEQ_CNT);
			mapFieldTextType.put(1026, TextType.FIELD_POS_ENTRY_MODE);
			mapFieldTextType.put(1027, TextType.FIELD_CARD_EXPIRY_DATE);
			mapFieldTextType.put(1028, TextType.FIELD_CARD_NUMBER_ENC);
			mapFieldTextType.put(1029, TextType.FIELD_AMOUNT_SALDO);
			mapFieldTextType.put(1030, TextType.FIELD_ECR_SEQ_CNT);
			mapFieldTextType.put(1031, TextType.FIELD_NUMBER_OF_INSTALLMENTS);
			mapFieldTextType.put(1032, TextType.FIELD_INSTALLMENT_DISCLAIMER);
			mapFieldTextType.put(1033, TextType.FIELD_TENDER_NAME);
			mapFieldTextType.put(1034, TextType.FIELD_TENDER_OR_BRAND_NAME);
			mapFieldTextType.put(1035, TextType.FIELD_MARKUP_DCC_REGULATED);
			mapFieldTextType.put(1036, TextType.FIELD_MARKUP_EXPONENT_DCC_REGULATED);
			mapFieldTextType.put(1037, TextType.FIELD_RATE_DCC_REGULATED);
			mapFieldTextType.put(1038, TextType.FIELD_RATE_EXPONENT_DCC_REGULATED);
			mapFieldTextType.put(1039, TextType.FIELD_ORIGINAL_TRANS_REF);
			mapFieldTextType.put(1040, TextType.FIELD_KEY_PAN_RECEIPT_INDEX);
			mapFieldTextType.put(1041, TextType.FIELD_PAN_RECEIPT_DOL_INDEX);
			mapFieldTextType.put(1042, TextType.FIELD_AMOUNT_INSTALLMENT_FEE);
			mapFieldTextType.put(1043, TextType.FIELD_AMOUNT_INSTALLMENT_FIRST);
			mapFieldTextType.put(1044, TextType.FIELD_AMOUNT_INSTALLMENT_ONE);
			mapFieldTextType.put(1045, TextType.FIELD_AMOUNT_INSTALLMENT_TOTAL);
			mapFieldTextType.put(1046, TextType.FIELD_AMOUNT_RESERVATION);
			mapFieldTextType.put(1047, TextType.FIELD_AMOUNT_TIP);
			mapFieldTextType.put(1048, TextType.FIELD_AUTH_RESLT);
			mapFieldTextType.put(1049, TextType.FIELD_AUTH_RESP_C);
			mapFieldTextType.put(1050, TextType.FIELD_AUTH_RESP_TEXT_C);
			mapFieldTextType.put(1051, TextType.FIELD_CLERK_IDENTIFIER);
			mapFieldTextType.put(1052, TextType.FIELD_FUEL_DISPENSER_NUMBER);
			mapFieldTextType.put(1053, TextType.FIELD_INTEREST_INSTALLMENT);
			mapFieldTextType.put(1054, TextType.FIELD_MERCHANT_TID);
			mapFieldTextType.put(1055, TextType.FIELD_MULTI_ACCOUNT_INDEX);
			mapFieldTextType.put(1056, TextType.FIELD_MULTI_CONTRACT_INDEX);
			mapFieldTextType.put(1057, TextType.FIELD_ORIGINAL_AID);
			mapFieldTextType.put(1058, TextType.FIELD_ORIGINAL_BRAND_NAME);
			mapFieldTextType.put(1059, TextType.FIELD_ORIGINAL_CARD_COUNTRY_CODE);
			mapFieldTextType.put(1060, TextType.FIELD_ORIGINAL_CARD_NUMBER_PRINTABLE);
			mapFieldTextType.put(1061, TextType.FIELD_ORIGINAL_TENDER_NAME);
			mapFieldTextType.put(1062, TextType.FIELD_POSDNUMBER);
			mapFieldTextType.put(1063, TextType.FIELD_PAN_RECEIPT_DOL);
			mapFieldTextType.put(1064, TextType.FIELD_PRE_AUTHORIZATION_EXP_DATE);
			mapFieldTextType.put(1065, TextType.FIELD_RECEIPT_NUMBER);
			mapFieldTextType.put(1066, TextType.FIELD_SHIFT_NUMBER);
			mapFieldTextType.put(1067, TextType.FIELD_CARD_PRODUCT_TYPE);
			mapFieldTextType.put(1068, TextType.FIELD_ACCOUNT_TYPE);
			mapFieldTextType.put(1069, TextType.FIELD_SURCHARGE_AMOUNT);
			mapFieldTextType.put(1070, TextType.FIELD_ORIGINAL_TRANS_SEQ);
			mapFieldTextType.put(1071, TextType.FIELD_BALANCE_EXP_DATE);
			mapFieldTextType.put(1072, TextType.FIELD_AMOUNT_OF_GOODS);
			mapFieldTextType.put(1073, TextType.FIELD_SIGNATURE_LINE);
			mapFieldTextType.put(1074, TextType.FIELD_AMOUNT_DUE);
			mapFieldTextType.put(1075, TextType.FIELD_AMOUNT_TOTAL);
			mapFieldTextType.put(1076, TextType.FIELD_TRX_OK);
			mapFieldTextType.put(1077, TextType.FIELD_VERIFIED_BY_DEVICE);
			mapFieldTextType.put(1078, TextType.FIELD_LAST_4_DIGITS_OF_PAN);
			mapFieldTextType.put(1079, TextType.FIELD_ORDER_ID);
			mapFieldTextType.put(1081, TextType.FIELD_TRANSACTION_TYPE);
			mapFieldTextType.put(1082, TextType.FIELD_HOST_MERCHANT_TEXT);
			mapFieldTextType.put(1083, TextType.FIELD_HOST_CARDHOLDER_TEXT);
			mapFieldTextType.put(1084, TextType.FIELD_PFA_EVT_SEQ_CNT);
		}

		return mapFieldTextType.getOrDefault(field, null);
	}

	/**
	 * Maps RDF field codes 2000 to 2064 to TranslatedText entries. It is filled lazily on the
	 * first lookup; code 2051 has no entry.
	 */
	private static Map<Integer, TranslatedText> mapFieldTranslatedText;

	/**
	 * Returns null for any code without an entry. readFields only calls this after the TextType
	 * lookup has already failed.
	 */
	private static TranslatedText getTranslatedTextForField(int field) {
		if (mapFieldTranslatedText == null) {
			mapFieldTranslatedText = new HashMap<>();

			mapFieldTranslatedText.put(2000, TranslatedText.TRX_TYPE_CREDIT);
			mapFieldTranslatedText.put(2001, TranslatedText.TRX_TYPE_PURCHASE);
			mapFieldTranslatedText.put(2002, TranslatedText.TRX_TYPE_REVERSAL);
			mapFieldTranslatedText.put(2003, TranslatedText.USER_ID);
			mapFieldTranslatedText.put(2004, TranslatedText.ECR_ID);
			mapFieldTranslatedText.put(2005, TranslatedText.ECR_SEQ);
			mapFieldTranslatedText.put(2006, TranslatedText.TRM_ID);
			mapFieldTranslatedText.put(2007, TranslatedText.ACT_ID);
			mapFieldTranslatedText.put(2008, TranslatedText.AID);
			mapFieldTranslatedText.put(2009, TranslatedText.TRX_SEQ_CNT);
			mapFieldTranslatedText.put(2010, TranslatedText.TRX_CURR);
			mapFieldTranslatedText.put(2011, TranslatedText.LOCAL_CURR);
			mapFieldTranslatedText.put(2012, TranslatedText.RATE);
			mapFieldTranslatedText.put(2013, TranslatedText.INSTALLMENT_PAYMENT);
			mapFieldTranslatedText.put(2014, TranslatedText.NO_INSTALLMENTS);
			mapFieldTranslatedText.put(2015, TranslatedText.TRX_REF_NO);
			mapFieldTranslatedText.put(2016, TranslatedText.ORIGINAL_TRANS_REF);
			mapFieldTranslatedText.put(2017, TranslatedText.AUTH_CODE);
			mapFieldTranslatedText.put(2018, TranslatedText.TOTAL_EFT);
			mapFieldTranslatedText.put(2019, TranslatedText.CARDHOLDER);
			mapFieldTranslatedText.put(2020, TranslatedText.MERCHANT);
			mapFieldTranslatedText.put(2021, TranslatedText.SALDO);
			mapFieldTranslatedText.put(2022, TranslatedText.ATT_ECR_ID_SEQ);
			mapFieldTranslatedText.put(2023, TranslatedText.EFT_REF_NO);
			mapFieldTranslatedText.put(2024, TranslatedText.EXPIRATION_DATE);
			mapFieldTranslatedText.put(2025, TranslatedText.EXP);
			mapFieldTranslatedText.put(2026, TranslatedText.TRM_ACT_ID);
			mapFieldTranslatedText.put(2027, TranslatedText.SEQ_REF_AUTH);
			mapFieldTranslatedText.put(2028, TranslatedText.EPF);
			mapFieldTranslatedText.put(2029, TranslatedText.SEQ_AUT);
			mapFieldTranslatedText.put(2030, TranslatedText.ACCOUNT_TYPE);
			mapFieldTranslatedText.put(2031, TranslatedText.SURCHARGE_AMOUNT);
			mapFieldTranslatedText.put(2032, TranslatedText.ACQ_ID);
			mapFieldTranslatedText.put(2033, TranslatedText.TRANSACTION_AMOUNT);
			mapFieldTranslatedText.put(2034, TranslatedText.PRODUCT);
			mapFieldTranslatedText.put(2035, TranslatedText.REV_SEQ_COUNTER);
			mapFieldTranslatedText.put(2036, TranslatedText.AMOUNT_EFT);
			mapFieldTranslatedText.put(2037, TranslatedText.AMOUNT_TIP);
			mapFieldTranslatedText.put(2038, TranslatedText.BALANCE_EXP_DATE);
			mapFieldTranslatedText.put(2039, TranslatedText.INSTALLMENT_FEE);
			mapFieldTranslatedText.put(2040, TranslatedText.AMOUNT_INSTALLMENT_TOTAL);
			mapFieldTranslatedText.put(2041, TranslatedText.INSTALLMENT_FIRST);
			mapFieldTranslatedText.put(2042, TranslatedText.INSTALLMENT_ONE);
			mapFieldTranslatedText.put(2043, TranslatedText.INSTALLMENT_INTEREST);
			mapFieldTranslatedText.put(2044, TranslatedText.AMOUNT_CASHBACK);
			mapFieldTranslatedText.put(2045, TranslatedText.MARKUP);
			mapFieldTranslatedText.put(2046, TranslatedText.PRE_AUTHORIZATION_EXP_DATE);
			mapFieldTranslatedText.put(2047, TranslatedText.PARTIAL_APPROVAL);
			mapFieldTranslatedText.put(2048, TranslatedText.APPROVED);
			mapFieldTranslatedText.put(2049, TranslatedText.AMOUNT_DUE);
			mapFieldTranslatedText.put(2050, TranslatedText.AMOUNT_TOTAL);
			mapFieldTranslatedText.put(2052, TranslatedText.AMOUNT_INCREASE);
			mapFieldTranslatedText.put(2053, TranslatedText.TOTAL_RES);
			mapFieldTranslatedText.put(2054, TranslatedText.LAST_4_DIGITS_OF_PAN);
			mapFieldTranslatedText.put(2055, TranslatedText.SIGNATURE);
			mapFieldTranslatedText.put(2056, TranslatedText.MERCHANT_SIGNATURE);
			mapFieldTranslatedText.put(2057, TranslatedText.RES_EXP_DATE);
			mapFieldTranslatedText.put(2058, TranslatedText.AMOUNT_AVAILABLE);
			mapFieldTranslatedText.put(2059, TranslatedText.ATTENDANT_ID);
			mapFieldTranslatedText.put(2060, TranslatedText.MARKUP_DCC_REGULATED);
			mapFieldTranslatedText.put(2061, TranslatedText.TRX_OK);
			mapFieldTranslatedText.put(2062, TranslatedText.VERIFIED_BY_DEVICE);
			mapFieldTranslatedText.put(2063, TranslatedText.CONTACTLESS);
			mapFieldTranslatedText.put(2064, TranslatedText.PFA_EVT_SEQ_CNT);
		}

		return mapFieldTranslatedText.getOrDefault(field, null);
	}

	/**
	 * Reads one condition list: a count byte (0 to 255) followed by that many type bytes. The
	 * result is an empty list when the count is 0 or every type is unknown, and null when the line
	 * is excluded. A type listed twice is added twice.
	 */
	private List<Condition> lineConditions(EndianDataInputStream in) throws IOException {

		int count = in.readUnsignedByte();
		ArrayList<Condition> lineConditions = new ArrayList<>();
		boolean alwaysFalse = false;

		for (int i = 0; i < count; ++i) {

			int type = in.readUnsignedByte();

			// TYPE_ALWAYS_FALSE
			if (type == 2) {
				// One type-2 entry excludes the whole line for this receipt, whatever other
				// conditions it lists. readReceipt tests for null and does not add the line. The
				// remaining entries are still read so the next field starts at the right position.
				alwaysFalse = true;
				continue;
			}

			// Unknown types are skipped without error, so the list can be shorter than the count
			// read from the stream.
			Condition condition = getConditionForType(type);
			if (condition != null) {
				lineConditions.add(condition);
			}
		}

		// The null return for an excluded line and an empty list are different cases: readReceipt
		// adds a line with an empty list but drops a null one.
		return alwaysFalse ? null : lineConditions;
	}

	/**
	 * Reads one alignment block: a count byte, then for each field a 16-bit code and a string. The
	 * string from readString8 is always consumed, even when the code is dropped, so the stream
	 * stays aligned for the next field.
	 */
	private List<TextElement> readFields(EndianDataInputStream in, TextAlignment align) throws IOException {
		ArrayList<TextElement> elements = new ArrayList<>();
		int count = in.readUnsignedByte();

		// read fields
		for (int i = 0; i < count; ++i) {

			// The code is read as unsigned, giving 0 to 65535, so high values cannot turn negative
			// and accidentally match a map key.
			int fieldType = in.readUnsignedShort();
			String additionalText = in.readString8();

			// FT_TEXT
			if (fieldType == 1) {

				// Code 1 is literal text. The string becomes its own element even when it is
				// empty.
				elements.add(new TextElement(additionalText, align));

			} else {

				// map field type to TextType or TranslatedText
				TextType fieldTextType = getTextTypeForField(fieldType);

				// The TextType map is checked before the translated-text map. Its keys (2 to 7 and
				// 1000 to 1084) do not overlap the translated keys (2000 to 2064), so each code
				// resolves at most one way.
				if (fieldTextType != null) {
					elements.add(new TextElement(fieldTextType, align));

					// A non-empty extra text follows the field as a separate literal element with
					// the same alignment. For example, code 1004 with " EUR" yields a FIELD_AMOUNT
					// element and then " EUR".
					if (!additionalText.isEmpty())
						elements.add(new TextElement(additionalText, align));

					continue;
				}

				TranslatedText textField = getTranslatedTextForField(fieldType);

				if (textField != null) {
					// A translated text is given the format "%s", so the looked-up text is
					// rendered as it stands.
					elements.add(new TextElement(textField, "%s", align));

					if (!additionalText.isEmpty())
						elements.add(new TextElement(additionalText, align));

					continue;
				}

				// we ignore all other fields
			}
		}

		return elements;
	}

	/**
	 * Each segment header is one type byte followed by a 4-byte length. The length of segment 0x01
	 * is read but not used; its body is parsed directly by readRdfVersion1.
	 */
	private void readRdf(EndianDataInputStream in, int format) throws IOException {

		// read segments

		while (true) {

			int segmentType = in.readUnsignedByte();
			// The byte order of this read is decided by EndianDataInputStream.
			int segmentLength = in.readInt();

			// break if we found segment with version 0x01
			if (segmentType == 0x01)
				break;

			// else skip segment data
			if (in.skip(segmentLength) != segmentLength)
				throw new IOException("Failed skipping data");
		}

		// read version 1 segment data

		readRdfVersion1(in, format);
	}

	/**
	 * Reads a format count byte, then for each format a type byte and a 4-byte body length. Only
	 * the first format whose type equals the requested format is parsed. If none matches, the loop
	 * ends and no line formats are set.
	 */
	private void readRdfVersion1(EndianDataInputStream in, int format) throws IOException {

		// read receipt formats

		int formatCount = in.readUnsignedByte();

		for (int i = 0; i < formatCount; ++i) {

			int formatType = in.readUnsignedByte();
			int formatLength = in.readInt();

			if (formatType == format) {

				// Returning here leaves the rest of the stream unread, so later formats are
				// ignored. formatLength is not compared against the bytes readReceipt actually
				// consumed.
				readReceipt(in); /* here set lines from merchant and cardholder */
				return;
			}

			// else skip data
			if (in.skip(formatLength) != formatLength)
				throw new IOException("Failed skipping data");
		}
	}

	/**
	 * Reads a 16-bit line count, then one record per line. Each line's text elements are built
	 * once and the same list is passed to both LineFormat objects, so the merchant and cardholder
	 * versions of a line show the same fields and differ only in their conditions.
	 */
	private void readReceipt(EndianDataInputStream in) throws IOException {
		ArrayList<LineFormat> merchantLineFormats = new ArrayList<>();
		ArrayList<LineFormat> cardholderLineFormats = new ArrayList<>();

		// The line count is unsigned, 0 to 65535. A count of 0 still reaches the setters below
		// with two empty lists.
		int elementCount = in.readUnsignedShort();

		// read elements
		for (int i = 0; i < elementCount; ++i) {

			// read left fields
			List<TextElement> elements = readFields(in, TextAlignment.LEFT);

			// read center fields
			elements.addAll(readFields(in, TextAlignment.CENTER));

			// read right fields
			elements.addAll(readFields(in, TextAlignment.RIGHT));

			// read cardholder conditions
			List<Condition> cardholderConditions = lineConditions(in);

			// read merchant conditions
			List<Condition> merchantConditions = lineConditions(in);

			// The fill character is the first code point of this string, or a space when the
			// string is empty. For example, "=-" gives '=' and the rest of the string is ignored.
			String fillText = in.readString8();
			int fill = fillText.isEmpty() ? ' ' : fillText.codePointAt(0);

			// A null condition list excludes the line from the cardholder receipt only; the
			// merchant decision below is independent. A line can therefore appear on both
			// receipts, on one, or on neither.
			if (cardholderConditions != null)
				cardholderLineFormats.add(new LineFormat(cardholderConditions, elements, fill));

			if (merchantConditions != null)
				merchantLineFormats.add(new LineFormat(merchantConditions, elements, fill));
		}

		// set line formats
		setLineFormatsMerchant(merchantLineFormats);
		// Both setters are called after the loop, so each receipt gets its lines in file order. An
		// exception thrown partway through skips both calls.
		setLineFormatsCardholder(cardholderLineFormats);
	}
}
