/*
 * Parses and formats colon-separated references of the form source:acquirer:type:reference, for
 * example "1:123:4:ABCDEFGH0000004200000007". The string constructor maps the first and third
 * fields to SourceID and ReferenceType and keeps the fourth as it is, and toString maps them back.
 * Each static parse helper builds an instance and cuts the reference field according to its type.
 * Their two-argument forms return the default when the input is null or when the type yields no
 * value.
 */
package com.velneria.timapi.backends;

public class SixTransactionReference {

	/**
	 * The string constructor and toString use the codes 1 REF_NUM, 2 TID_SEQ_CNT, 3 SAFERPAY and 4
	 * COMBINED.
	 */
	public enum ReferenceType {
		REFTYPE_REF_NUM,
		REFTYPE_TID_SEQ_CNT,
		REFTYPE_SAFERPAY,
		REFTYPE_COMBINED
	}

	/**
	 * The string constructor and toString use the codes 0 SPECIAL, 1 SIX and 2 EP2.
	 */
	public enum SourceID {
		SOURCE_SIX,
		SOURCE_EP2,
		SOURCE_SPECIAL,
	}

	private final long acqID;
	private final ReferenceType refType;
	private final SourceID sourceID;
	private final String reference;

	/**
	 * Stores the fields without any checks, unlike the string constructor.
	 */
	public SixTransactionReference(SourceID sourceID, long acqID, ReferenceType refType, String reference) {
		this.sourceID = sourceID;
		this.acqID = acqID;
		this.refType = refType;
		this.reference = reference;
	}

	/**
	 * Takes the acquirer ID from the first source present: acqId, then acqTransRef, then
	 * sixTrxRefNum, and returns null when all three are null. For example, "0100000000123" yields
	 * 123 from characters 2 to 12.
	 */
	public static Long parseAcqId(String sixTrxRefNum, String acqTransRef, Long acqId) {
		if (acqId != null) {
			return acqId;
		} else if (acqTransRef != null) {
			String acqTransRefPrefix;
			// Every failure in this block is rethrown as the same IllegalArgumentException: a
			// string shorter than 13 characters, non-digits or an unknown prefix.
			try {
				acqTransRefPrefix = acqTransRef.substring(0, 2);
				switch (acqTransRefPrefix) {
				case "01":
					return Long.parseLong(acqTransRef.substring(2, 13));
				// A "09" prefix carries no acquirer ID, and because acqTransRef is present,
				// sixTrxRefNum is not consulted.
				case "09":
					return null;
				default:
					throw new IllegalArgumentException("AcqTransRef: Invalid format: '"
							+ acqTransRef + "'");
				}
			} catch (Exception e) {
				throw new IllegalArgumentException("AcqTransRef: Invalid format: '"
						+ acqTransRef + "'");
			}
		} else if (sixTrxRefNum != null) {
			return parseAcqId(sixTrxRefNum);
		} else {
			return null;
		}
	}

	public static long parseAcqId(String sixTrxRefNum) {
		SixTransactionReference ref = new SixTransactionReference(sixTrxRefNum);
		return ref.getAcqID();
	}

	/**
	 * Builds "01", then the acquirer ID zero-padded to 11 digits, then the transaction reference,
	 * which is the shape parseAcqId reads back. The example from the class overview gives
	 * "010000000012300000007"; types without a transaction reference return null.
	 */
	public static String parseAcqTransRef(String sixTrxRefNum) {
		SixTransactionReference ref = new SixTransactionReference(sixTrxRefNum);
		switch (ref.getRefType()) {
		case REFTYPE_REF_NUM:
			return String.format("01%011d%s", ref.getAcqID(), ref.getReference());
		case REFTYPE_COMBINED:
			try {
				return String.format("01%011d%s", ref.getAcqID(), ref.getReference().substring(16));
			} catch (Exception e) {
				throw new IllegalArgumentException("SixTrxRefNum: Invalid format (TransRef): '"
						+ sixTrxRefNum + "'");
			}
		case REFTYPE_TID_SEQ_CNT:
		case REFTYPE_SAFERPAY:
			return null;
		default:
			return null;
		}
	}

	public static String parseAcqTransRef(String sixTrxRefNum, String defaultValue) {
		String result = null;
		if (sixTrxRefNum != null) {
			result = parseAcqTransRef(sixTrxRefNum);
		}
		if (result == null) {
			result = defaultValue;
		}
		return result;
	}

	public long getAcqID() {
		return acqID;
	}

	public ReferenceType getRefType() {
		return refType;
	}

	public String getReference() {
		return reference;
	}

	public SourceID getSourceID() {
		return sourceID;
	}

	/**
	 * Needs exactly four fields: String.split drops trailing empty fields, so "1:123:1:" has three
	 * and is rejected, and a reference containing ':' yields more than four. Non-numeric codes
	 * throw NumberFormatException, which is itself an IllegalArgumentException.
	 */
	public SixTransactionReference(String sixTrxRefNumStr) {
		String[] strings = sixTrxRefNumStr.split(":");
		if (strings.length != 4) {
			throw new IllegalArgumentException(
					"SixTrxRefNum Invalid format: '" + sixTrxRefNumStr + "'");
		}

		switch (Integer.parseInt(strings[0])) {
		case 0:
			sourceID = SourceID.SOURCE_SPECIAL;
			break;
		case 1:
			sourceID = SourceID.SOURCE_SIX;
			break;
		case 2:
			sourceID = SourceID.SOURCE_EP2;
			break;
		default:
			throw new IllegalArgumentException("SixTrxRefNum: Invalid SourceID: '"
					+ sixTrxRefNumStr + "'");
		}

		// Leading zeros are lost here, so "1:00123:1:X" prints back from toString as "1:123:1:X".
		acqID = Long.parseLong(strings[1]);

		switch (Integer.parseInt(strings[2])) {
		case 1:
			refType = ReferenceType.REFTYPE_REF_NUM;
			break;
		case 4:
			refType = ReferenceType.REFTYPE_COMBINED;
			break;
		case 3:
			refType = ReferenceType.REFTYPE_SAFERPAY;
			break;
		case 2:
			refType = ReferenceType.REFTYPE_TID_SEQ_CNT;
			break;
		default:
			throw new IllegalArgumentException("SixTrxRefNum: Invalid TrxRefType: '"
					+ sixTrxRefNumStr + "'");
		}

		reference = strings[3];
	}

	/**
	 * REF_NUM parses the whole reference and COMBINED parses its characters from index 16, giving
	 * 7 for the example; the other types return null.
	 */
	public static Long parseTransRef(String sixTrxRefNum) {
		SixTransactionReference ref = new SixTransactionReference(sixTrxRefNum);
		switch (ref.getRefType()) {
		case REFTYPE_REF_NUM:
			return Long.parseLong(ref.getReference());
		case REFTYPE_COMBINED:
			try {
				return Long.parseLong(ref.getReference().substring(16));
			} catch (Exception e) {
				throw new IllegalArgumentException("SixTrxRefNum: Invalid format (TransRef): '"
						+ sixTrxRefNum + "'");
			}
		case REFTYPE_TID_SEQ_CNT:
		case REFTYPE_SAFERPAY:
			return null;
		default:
			return null;
		}
	}

	public static Long parseTransRef(String sixTrxRefNum, Long defaultValue) {
		Long result = null;
		if (sixTrxRefNum != null) {
			result = parseTransRef(sixTrxRefNum);
		}
		if (result == null) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * COMBINED reads characters 8 to 15 ("00000042", so 42) and TID_SEQ_CNT reads everything from
	 * index 8; REF_NUM and SAFERPAY return null.
	 */
	public static Long parseTransSeq(String sixTrxRefNum) {
		SixTransactionReference ref = new SixTransactionReference(sixTrxRefNum);
		switch (ref.getRefType()) {
		case REFTYPE_REF_NUM:
		case REFTYPE_SAFERPAY:
			return null;
		case REFTYPE_COMBINED:
			try {
				return Long.parseLong(ref.getReference().substring(8, 16));
			} catch (Exception e) {
				throw new IllegalArgumentException("SixTrxRefNum: Invalid format (TransSeq): '"
						+ sixTrxRefNum + "'");
			}
		case REFTYPE_TID_SEQ_CNT:
			return Long.parseLong(ref.getReference().substring(8));
		default:
			return null;
		}
	}
	public static Long parseTransSeq(String sixTrxRefNum, Long defaultValue) {
		Long result = null;
		if (sixTrxRefNum != null) {
			result = parseTransSeq(sixTrxRefNum);
		}
		if (result == null) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * Prefixes "00" to the first eight characters and appends the sequence number as parsed, which
	 * drops its leading zeros: the example gives "00ABCDEFGH42".
	 */
	public static String parseTrmTransRef(String sixTrxRefNum) {
		SixTransactionReference ref = new SixTransactionReference(sixTrxRefNum);
		switch (ref.getRefType()) {
		case REFTYPE_REF_NUM:
		case REFTYPE_SAFERPAY:
			return null;
		case REFTYPE_COMBINED:
			try {
				return "00"
						+ ref.getReference().substring(0, 8)
						+ Long.parseLong(ref.getReference().substring(8, 16));
			} catch (Exception e) {
				throw new IllegalArgumentException("SixTrxRefNum: Invalid format (TID + TransSeq): '"
						+ sixTrxRefNum + "'");
			}
		case REFTYPE_TID_SEQ_CNT:
			return "00"
			+ ref.getReference().substring(0, 8)
			+ Long.parseLong(ref.getReference().substring(8));
		default:
			return null;
		}
	}

	public static String parseTrmTransRef(String sixTrxRefNum, String defaultValue) {
		String result = null;
		if (sixTrxRefNum != null) {
			result = parseTrmTransRef(sixTrxRefNum);
		}
		if (result == null) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * The inverse of the string constructor, except that acqID is written without leading zeros.
	 */
	@Override
	public String toString() {
		String sourceIDString = null;
		String acqIDString = null;
		String refTypeString = null;

		switch (sourceID) {
		case SOURCE_SIX:
			sourceIDString = "1";
			break;
		case SOURCE_EP2:
			sourceIDString = "2";
			break;
		case SOURCE_SPECIAL:
			sourceIDString = "0";
			break;
		}

		acqIDString = String.format("%d", acqID);

		switch (refType) {
		case REFTYPE_SAFERPAY:
			refTypeString = "3";
			break;
		case REFTYPE_TID_SEQ_CNT:
			refTypeString = "2";
			break;
		case REFTYPE_REF_NUM:
			refTypeString = "1";
			break;
		case REFTYPE_COMBINED:
			refTypeString = "4";
			break;
		}

		return sourceIDString + ":" + acqIDString + ":" + refTypeString + ":" + reference;
	}

}
