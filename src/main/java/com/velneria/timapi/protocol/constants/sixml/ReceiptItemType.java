/*
 * Translates receipt item types in both directions between the TIM API constants and the text
 * names used by the protocol layer. Two lookup tables are built once in the static block. One is
 * keyed by the API constant and the other by the protocol name, and each holds 85 pairs that
 * mirror the other table. The public static methods only read these tables, so no setup call is
 * needed before using them, and each lookup is a plain hash map read. An input with no entry
 * yields null rather than an exception, so callers decide how to treat unknown items.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares its simple name with the API type it converts, which is why every reference to that type
 * below is written fully qualified; importing that type would clash with this class's own name and
 * fail to compile.
 */
public final class ReceiptItemType
{
    /**
     * Outbound table from API constant to protocol name, read only by convert with a constant
     * argument. A constant that was never put here, or a null argument, gets null back from get
     * because no null key is ever stored.
     */
    private static final Map<com.velneria.timapi.constants.ReceiptItemType, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.ReceiptItemType, String>();
    /**
     * Inbound table from protocol name to API constant, read by both methods that take a String.
     * Keys are matched with String.equals, so the lookup is case-sensitive and exact: "AmountTip"
     * finds AMOUNT_TIP, while "amounttip" or " AmountTip" with a leading space finds nothing.
     */
    private static final Map<String, com.velneria.timapi.constants.ReceiptItemType> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.ReceiptItemType>();

    /**
     * Runs once, when the class is first initialized and before any of the static methods can
     * execute; class initialization makes the filled maps visible to every thread that calls them
     * afterwards. Nothing writes to either map after this block, so the tables stay fixed for the
     * life of the class. The two halves must be kept as exact mirrors: adding a constant to only
     * one side lets it convert in one direction while the other direction comes back null.
     */
    static
    {
        // Each pair is an explicit literal rather than being derived from the constant's name,
        // because several names do not follow a plain rule such as turning ACT_ID into ActId by
        // capitalizing each word between underscores; see POSDNUMBER and LAST4DIGITS_OF_PAN
        // further down. If the same constant were put twice, HashMap.put would keep only the later
        // value, with no error.
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ACT_ID, "ActId");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ACC_PER, "AccPer");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ACQ_ID, "AcqId");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AID, "Aid");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT, "Amount");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT_DCC, "AmountDcc");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT_OTHER, "AmountOther");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT_RESERVATION, "AmountReservation");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT_SALDO, "AmountSaldo");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT_TIP, "AmountTip");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AUTH_CODE, "AuthCode");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AUTH_RESLT, "AuthReslt");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AUTH_RESP_C, "AuthRespC");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AUTH_RESP_TEXT_C, "AuthRespTextC");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.BRAND_NAME, "BrandName");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.CURRENCY, "Currency");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.CURRENCY_DCC, "CurrencyDcc");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.DCC_DISCLAIMER, "DccDisclaimer");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.DISCLAIMER, "Disclaimer");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.EXPONENT, "Exponent");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.EXPONENT_DCC, "ExponentDcc");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.MARKUP_DCC, "MarkupDcc");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.MARKUP_EXPONENT_DCC, "MarkupExponentDcc");
        // The merchant and cardholder variants are separate constants with separate names, so a
        // receipt can carry both at once and each side looks them up independently.
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.CARD_NUMBER_PRINTABLE_MERCHANT, "CardNumberPrintableMerchant");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.CARD_NUMBER_PRINTABLE_CARDHOLDER, "CardNumberPrintableCardholder");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.RATE_DCC, "RateDcc");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.RATE_EXPONENT_DCC, "RateExponentDcc");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.TIME_STAMP_DATE, "TimeStampDate");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.TIME_STAMP_TIME, "TimeStampTime");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.TRM_ID, "TrmId");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.TRX_REF_NUM, "TrxRefNum");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.TRX_SEQ_CNT, "TrxSeqCnt");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.POS_ENTRY_MODE, "PosEntryMode");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.CARD_EXPIRY_DATE, "CardExpiryDate");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.CARD_NUMBER_ENC, "CardNumberEnc");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ECR_SEQ_COUNTER, "EcrSeqCounter");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.PAN_RECEIPT_DOL, "PanReceiptDol");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.PAN_RECEIPT_DOL_INDEX, "PanReceiptDolIndex");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.PRE_AUTHORIZATION_EXP_DATE, "PreAuthorizationExpDate");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.TENDER_NAME, "TenderName");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.NUMBER_OF_INSTALLMENTS, "NumberOfInstallments");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.INSTALLMENT_DISCLAIMER, "InstallmentDisclaimer");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_AID, "OriginalAid");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_CARD_NUMBER_PRINTABLE, "OriginalCardNumberPrintable");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_BRAND_NAME, "OriginalBrandName");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_CARD_COUNTRY_CODE, "OriginalCardCountryCode");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_TENDER_NAME, "OriginalTenderName");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_TRANS_REF, "OriginalTransRef");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT_INSTALLMENT_FEE, "AmountInstallmentFee");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT_INSTALLMENT_TOTAL, "AmountInstallmentTotal");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT_INSTALLMENT_FIRST, "AmountInstallmentFirst");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT_INSTALLMENT_ONE, "AmountInstallmentOne");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.INTEREST_INSTALLMENT, "InterestInstallment");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.MARKUP_DCC_REGULATED, "MarkupDccRegulated");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.MARKUP_EXPONENT_DCC_REGULATED, "MarkupExponentDccRegulated");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.RATE_DCC_REGULATED, "RateDccRegulated");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.RATE_EXPONENT_DCC_REGULATED, "RateExponentDccRegulated");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.KEY_PAN_RECEIPT_INDEX, "KeyPanReceiptIndex");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ADDITIONAL_MERCHANT_DATA, "AdditionalMerchantData");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.MULTI_ACCOUNT_INDEX, "MultiAccountIndex");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.MULTI_CONTRACT_INDEX, "MultiContractIndex");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.MERCHANT_TID, "MerchantTid");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.CLERK_IDENTIFIER, "ClerkIdentifier");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.FUEL_DISPENSER_NUMBER, "FuelDispenserNumber");
        // Here no underscore-to-camel-case rule gives the right name. The constant has no
        // underscores, so such a rule would yield "Posdnumber", yet the protocol name is
        // "POSDNumber", with its first four letters capitalized.
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.POSDNUMBER, "POSDNumber");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.RECEIPT_NUMBER, "ReceiptNumber");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.SHIFT_NUMBER, "ShiftNumber");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.CARD_PRODUCT_TYPE, "CardProductType");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ACCOUNT_TYPE, "AccountType");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.SURCHARGE_AMOUNT, "SurchargeAmount");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_TRX_REF_NUM, "OriginalTrxRefNum");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.SIGNATURE_LINE, "SignatureLine");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_TRANS_SEQ, "OriginalTransSeq");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.BALANCE_EXP_DATE, "BalanceExpDate");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT_OF_GOODS, "AmountOfGoods");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT_DUE, "AmountDue");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.AMOUNT_TOTAL, "AmountTotal");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.HOST_CARDHOLDER_TEXT, "HostCardholderText");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.HOST_MERCHANT_TEXT, "HostMerchantText");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.TRX_OK, "TrxOk");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.VERIFIED_BY_DEVICE, "VerifiedByDevice");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.PFA_EVT_SEQ_CNT, "PfaEvtSeqCnt");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.TRANSACTION_TYPE, "TransactionType");
        // Another irregular pair: the digit 4 sits inside the constant name, and the protocol name
        // "Last4DigitsOfPan" keeps it while capitalizing the word that follows, which a
        // word-splitting rule on underscores would not produce.
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.LAST4DIGITS_OF_PAN, "Last4DigitsOfPan");
        timApi2Protocol.put(com.velneria.timapi.constants.ReceiptItemType.ORDER_ID, "OrderId");

        // Reverse table, written pair by pair in the same order as the outbound block so the two
        // can be compared line by line when editing. As long as both blocks stay in step,
        // converting a protocol name to its constant and back returns the same string, for example
        // "TrmId" to TRM_ID and back to "TrmId".
        protocol2TimApi.put("ActId", com.velneria.timapi.constants.ReceiptItemType.ACT_ID);
        protocol2TimApi.put("AccPer", com.velneria.timapi.constants.ReceiptItemType.ACC_PER);
        protocol2TimApi.put("AcqId", com.velneria.timapi.constants.ReceiptItemType.ACQ_ID);
        protocol2TimApi.put("Aid", com.velneria.timapi.constants.ReceiptItemType.AID);
        protocol2TimApi.put("Amount", com.velneria.timapi.constants.ReceiptItemType.AMOUNT);
        protocol2TimApi.put("AmountDcc", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_DCC);
        protocol2TimApi.put("AmountOther", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_OTHER);
        protocol2TimApi.put("AmountReservation", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_RESERVATION);
        protocol2TimApi.put("AmountSaldo", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_SALDO);
        protocol2TimApi.put("AmountTip", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_TIP);
        protocol2TimApi.put("AuthCode", com.velneria.timapi.constants.ReceiptItemType.AUTH_CODE);
        protocol2TimApi.put("AuthReslt", com.velneria.timapi.constants.ReceiptItemType.AUTH_RESLT);
        protocol2TimApi.put("AuthRespC", com.velneria.timapi.constants.ReceiptItemType.AUTH_RESP_C);
        protocol2TimApi.put("AuthRespTextC", com.velneria.timapi.constants.ReceiptItemType.AUTH_RESP_TEXT_C);
        protocol2TimApi.put("BrandName", com.velneria.timapi.constants.ReceiptItemType.BRAND_NAME);
        protocol2TimApi.put("Currency", com.velneria.timapi.constants.ReceiptItemType.CURRENCY);
        protocol2TimApi.put("CurrencyDcc", com.velneria.timapi.constants.ReceiptItemType.CURRENCY_DCC);
        protocol2TimApi.put("DccDisclaimer", com.velneria.timapi.constants.ReceiptItemType.DCC_DISCLAIMER);
        protocol2TimApi.put("Disclaimer", com.velneria.timapi.constants.ReceiptItemType.DISCLAIMER);
        protocol2TimApi.put("Exponent", com.velneria.timapi.constants.ReceiptItemType.EXPONENT);
        protocol2TimApi.put("ExponentDcc", com.velneria.timapi.constants.ReceiptItemType.EXPONENT_DCC);
        protocol2TimApi.put("MarkupDcc", com.velneria.timapi.constants.ReceiptItemType.MARKUP_DCC);
        protocol2TimApi.put("MarkupExponentDcc", com.velneria.timapi.constants.ReceiptItemType.MARKUP_EXPONENT_DCC);
        protocol2TimApi.put("CardNumberPrintableMerchant", com.velneria.timapi.constants.ReceiptItemType.CARD_NUMBER_PRINTABLE_MERCHANT);
        protocol2TimApi.put("CardNumberPrintableCardholder", com.velneria.timapi.constants.ReceiptItemType.CARD_NUMBER_PRINTABLE_CARDHOLDER);
        protocol2TimApi.put("RateDcc", com.velneria.timapi.constants.ReceiptItemType.RATE_DCC);
        protocol2TimApi.put("RateExponentDcc", com.velneria.timapi.constants.ReceiptItemType.RATE_EXPONENT_DCC);
        protocol2TimApi.put("TimeStampDate", com.velneria.timapi.constants.ReceiptItemType.TIME_STAMP_DATE);
        protocol2TimApi.put("TimeStampTime", com.velneria.timapi.constants.ReceiptItemType.TIME_STAMP_TIME);
        protocol2TimApi.put("TrmId", com.velneria.timapi.constants.ReceiptItemType.TRM_ID);
        protocol2TimApi.put("TrxRefNum", com.velneria.timapi.constants.ReceiptItemType.TRX_REF_NUM);
        protocol2TimApi.put("TrxSeqCnt", com.velneria.timapi.constants.ReceiptItemType.TRX_SEQ_CNT);
        protocol2TimApi.put("PosEntryMode", com.velneria.timapi.constants.ReceiptItemType.POS_ENTRY_MODE);
        protocol2TimApi.put("CardExpiryDate", com.velneria.timapi.constants.ReceiptItemType.CARD_EXPIRY_DATE);
        protocol2TimApi.put("CardNumberEnc", com.velneria.timapi.constants.ReceiptItemType.CARD_NUMBER_ENC);
        protocol2TimApi.put("EcrSeqCounter", com.velneria.timapi.constants.ReceiptItemType.ECR_SEQ_COUNTER);
        protocol2TimApi.put("PanReceiptDol", com.velneria.timapi.constants.ReceiptItemType.PAN_RECEIPT_DOL);
        protocol2TimApi.put("PanReceiptDolIndex", com.velneria.timapi.constants.ReceiptItemType.PAN_RECEIPT_DOL_INDEX);
        protocol2TimApi.put("PreAuthorizationExpDate", com.velneria.timapi.constants.ReceiptItemType.PRE_AUTHORIZATION_EXP_DATE);
        protocol2TimApi.put("TenderName", com.velneria.timapi.constants.ReceiptItemType.TENDER_NAME);
        protocol2TimApi.put("NumberOfInstallments", com.velneria.timapi.constants.ReceiptItemType.NUMBER_OF_INSTALLMENTS);
        protocol2TimApi.put("InstallmentDisclaimer", com.velneria.timapi.constants.ReceiptItemType.INSTALLMENT_DISCLAIMER);
        protocol2TimApi.put("OriginalAid", com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_AID);
        protocol2TimApi.put("OriginalCardNumberPrintable", com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_CARD_NUMBER_PRINTABLE);
        protocol2TimApi.put("OriginalBrandName", com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_BRAND_NAME);
        protocol2TimApi.put("OriginalCardCountryCode", com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_CARD_COUNTRY_CODE);
        protocol2TimApi.put("OriginalTenderName", com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_TENDER_NAME);
        protocol2TimApi.put("OriginalTransRef", com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_TRANS_REF);
        protocol2TimApi.put("AmountInstallmentFee", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_INSTALLMENT_FEE);
        protocol2TimApi.put("AmountInstallmentTotal", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_INSTALLMENT_TOTAL);
        protocol2TimApi.put("AmountInstallmentFirst", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_INSTALLMENT_FIRST);
        protocol2TimApi.put("AmountInstallmentOne", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_INSTALLMENT_ONE);
        protocol2TimApi.put("InterestInstallment", com.velneria.timapi.constants.ReceiptItemType.INTEREST_INSTALLMENT);
        protocol2TimApi.put("MarkupDccRegulated", com.velneria.timapi.constants.ReceiptItemType.MARKUP_DCC_REGULATED);
        protocol2TimApi.put("MarkupExponentDccRegulated", com.velneria.timapi.constants.ReceiptItemType.MARKUP_EXPONENT_DCC_REGULATED);
        protocol2TimApi.put("RateDccRegulated", com.velneria.timapi.constants.ReceiptItemType.RATE_DCC_REGULATED);
        protocol2TimApi.put("RateExponentDccRegulated", com.velneria.timapi.constants.ReceiptItemType.RATE_EXPONENT_DCC_REGULATED);
        protocol2TimApi.put("KeyPanReceiptIndex", com.velneria.timapi.constants.ReceiptItemType.KEY_PAN_RECEIPT_INDEX);
        protocol2TimApi.put("AdditionalMerchantData", com.velneria.timapi.constants.ReceiptItemType.ADDITIONAL_MERCHANT_DATA);
        protocol2TimApi.put("MultiAccountIndex", com.velneria.timapi.constants.ReceiptItemType.MULTI_ACCOUNT_INDEX);
        protocol2TimApi.put("MultiContractIndex", com.velneria.timapi.constants.ReceiptItemType.MULTI_CONTRACT_INDEX);
        protocol2TimApi.put("MerchantTid", com.velneria.timapi.constants.ReceiptItemType.MERCHANT_TID);
        protocol2TimApi.put("ClerkIdentifier", com.velneria.timapi.constants.ReceiptItemType.CLERK_IDENTIFIER);
        protocol2TimApi.put("FuelDispenserNumber", com.velneria.timapi.constants.ReceiptItemType.FUEL_DISPENSER_NUMBER);
        protocol2TimApi.put("POSDNumber", com.velneria.timapi.constants.ReceiptItemType.POSDNUMBER);
        protocol2TimApi.put("ReceiptNumber", com.velneria.timapi.constants.ReceiptItemType.RECEIPT_NUMBER);
        protocol2TimApi.put("ShiftNumber", com.velneria.timapi.constants.ReceiptItemType.SHIFT_NUMBER);
        protocol2TimApi.put("CardProductType", com.velneria.timapi.constants.ReceiptItemType.CARD_PRODUCT_TYPE);
        protocol2TimApi.put("AccountType", com.velneria.timapi.constants.ReceiptItemType.ACCOUNT_TYPE);
        protocol2TimApi.put("SurchargeAmount", com.velneria.timapi.constants.ReceiptItemType.SURCHARGE_AMOUNT);
        protocol2TimApi.put("OriginalTrxRefNum", com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_TRX_REF_NUM);
        protocol2TimApi.put("SignatureLine", com.velneria.timapi.constants.ReceiptItemType.SIGNATURE_LINE);
        protocol2TimApi.put("OriginalTransSeq", com.velneria.timapi.constants.ReceiptItemType.ORIGINAL_TRANS_SEQ);
        protocol2TimApi.put("BalanceExpDate", com.velneria.timapi.constants.ReceiptItemType.BALANCE_EXP_DATE);
        protocol2TimApi.put("AmountOfGoods", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_OF_GOODS);
        protocol2TimApi.put("AmountDue", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_DUE);
        protocol2TimApi.put("AmountTotal", com.velneria.timapi.constants.ReceiptItemType.AMOUNT_TOTAL);
        protocol2TimApi.put("HostCardholderText", com.velneria.timapi.constants.ReceiptItemType.HOST_CARDHOLDER_TEXT);
        protocol2TimApi.put("HostMerchantText", com.velneria.timapi.constants.ReceiptItemType.HOST_MERCHANT_TEXT);
        protocol2TimApi.put("TrxOk", com.velneria.timapi.constants.ReceiptItemType.TRX_OK);
        protocol2TimApi.put("VerifiedByDevice", com.velneria.timapi.constants.ReceiptItemType.VERIFIED_BY_DEVICE);
        protocol2TimApi.put("PfaEvtSeqCnt", com.velneria.timapi.constants.ReceiptItemType.PFA_EVT_SEQ_CNT);
        protocol2TimApi.put("TransactionType", com.velneria.timapi.constants.ReceiptItemType.TRANSACTION_TYPE);
        protocol2TimApi.put("Last4DigitsOfPan", com.velneria.timapi.constants.ReceiptItemType.LAST4DIGITS_OF_PAN);
        // Final pair; both blocks end here with 85 entries each. That count is worth rechecking
        // after edits, because a line missing on either side only shows up later as a null lookup,
        // not as an error at startup.
        protocol2TimApi.put("OrderId", com.velneria.timapi.constants.ReceiptItemType.ORDER_ID);
    }

    /**
     * Private and empty, so the class cannot be instantiated from outside; everything it offers is
     * static and works on the shared tables.
     */
    private ReceiptItemType()
    {
    }

    /**
     * Maps an API constant to its protocol name, for example AMOUNT_TIP to "AmountTip". Returns
     * null when the constant has no entry or when the argument is null, so callers building
     * protocol output should check the result before writing it. A literal null argument needs a
     * cast to choose this overload, since convert(String) matches it equally well and the call
     * would not compile.
     */
    public static String convert(com.velneria.timapi.constants.ReceiptItemType timApiType)
    {
        // A single read of the outbound table; nothing is cached or computed per call.
        return timApi2Protocol.get(timApiType);
    }

    /**
     * Looks up a protocol name and returns the matching API constant, or null when the name is
     * unknown or null. It checks containsKey first and only then calls get, so a present name
     * costs two reads of the table. Because containsKey and get agree on which keys exist, a
     * present name returns its stored constant and an absent one returns null.
     */
    public static com.velneria.timapi.constants.ReceiptItemType convertIfValid(String protocolName)
    {
        // Example: "TrxOk" is present, so TRX_OK is returned; "TrxOK" differs in case, so
        // containsKey is false and null comes back without the second read.
        return protocol2TimApi.containsKey(protocolName) ? protocol2TimApi.get(protocolName) : null;
    }

    /**
     * Maps a protocol name to its API constant with a single get, for example "CardExpiryDate" to
     * CARD_EXPIRY_DATE. An unknown, misspelled or null name yields null rather than an exception,
     * so a caller parsing incoming receipt data must decide for itself whether to skip or reject
     * such an item.
     */
    public static com.velneria.timapi.constants.ReceiptItemType convert(String protocolName)
    {
        // HashMap.get accepts a null key, and it returns null here because the static block never
        // puts a null key into the table.
        return protocol2TimApi.get(protocolName);
    }
}
