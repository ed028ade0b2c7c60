/*
 * Translates result codes between the library's own constants and the plain integer codes that the
 * sixml protocol layer sends and receives. Two private static hash maps, one per direction, are
 * filled once by the static initializer at the bottom of the class. The three static lookup
 * methods only read them. A constant goes to its number through convert with a constant argument;
 * a number goes back to its constant through convert with an int argument or through
 * convertIfValid, and both of those return null for numbers that have no entry.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Declared final with a private constructor, so it serves only as a holder of static lookups.
 * Every reference to the constants type is fully qualified because that type has the same simple
 * name, ResultCode; importing it by that name next to this class's own declaration would not
 * compile.
 */
public final class ResultCode {
    /**
     * Maps each library constant to its protocol integer, the outbound direction. Lookups rely on
     * the constants type's equals and hashCode as HashMap keys. The map is private, written only
     * during class initialization and read only by convert with a constant argument, so its
     * contents are fixed once any method can be called.
     */
    private static final Map<com.velneria.timapi.constants.ResultCode, Integer> timApi2Protocol = new HashMap<>();
    /**
     * Reverse of timApi2Protocol, keyed by the protocol integer, which is autoboxed to Integer on
     * every put and get. Lookups such as get(808) work because Integer compares by value. The
     * static block fills this map entry for entry with the exact inverse of the outbound map, and
     * the two must stay in step.
     */
    private static final Map<Integer, com.velneria.timapi.constants.ResultCode> protocol2TimApi = new HashMap<>();

    /**
     * Never called within the class, so no instance of this holder is ever made.
     */
    private ResultCode() {
    }

    /**
     * Returns the protocol number for a library constant, for example DECLINED_WRONG_PIN gives 808
     * and OK gives 0. The return type is a primitive int, so the Integer from the map is unboxed.
     * A null argument or a constant with no entry makes get return null, and unboxing that null
     * throws NullPointerException rather than returning a default number.
     */
    public static int convert(com.velneria.timapi.constants.ResultCode from) {
        // HashMap accepts a null key in get and returns null for it, so the failure for unmapped
        // input surfaces at the unboxing here and not inside the map.
        return timApi2Protocol.get(from);
    }

    /**
     * Reverse lookup that returns null instead of failing when the number has no entry. Examples:
     * 808 gives DECLINED_WRONG_PIN, while 55, 870 and any negative number give null, because the
     * table has gaps between its groups and skips 870.
     */
    public static com.velneria.timapi.constants.ResultCode convertIfValid(int from) {
        // containsKey guards the get, but the static block never stores a null value, so get alone
        // would give the same result. Both paths therefore return the same result for every input,
        // and callers must check the result for null before using it.
        if (protocol2TimApi.containsKey(from))
            return protocol2TimApi.get(from);
        else
            return null;
    }

    /**
     * Same reverse lookup as convertIfValid without the containsKey check. An unknown number such
     * as 999 comes back as null from get, so the result can still be null; the method does not
     * throw for unmapped input.
     */
    public static com.velneria.timapi.constants.ResultCode convert(int from) {
        // The int argument is autoboxed to Integer for the lookup, and the Integer cache does not
        // matter here because keys are compared with equals.
        return protocol2TimApi.get(from);
    }

    static {
        // Runs after the field initializers above, since Java executes static initializers in
        // textual order; the maps therefore already exist here. Declaring this block before the
        // two fields would be a compile error, because a static block may not read a field
        // declared later in the class. Each put with an existing key overwrites the earlier value,
        // so a constant listed twice keeps only its last number.
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.OK, 0);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_CANCEL_ECR, 50);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_INVALID_ANSWER, 51);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_DISABLED_FEATURE, 52);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_FUNCTION_DISALLOWED, 53);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_PERSISTENCY_PROBLEM, 54);
        // The 100 to 107 group holds connection, disconnection and timeout results; 50 to 54 above
        // cover API-side conditions, and numbers 55 to 99 have no entry.
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_CONNECT_FAIL_SERVER, 100);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_CONNECT_FAIL_TERMINAL, 101);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_CONNECTION_LOST_SERVER, 102);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_CONNECTION_LOST_TERMINAL, 103);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.ETHERNET_DISCONNECTED, 104);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.RS232_DISCONNECTED, 105);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_TIMEOUT_SERVER, 106);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.API_TIMEOUT_TERMINAL, 107);
        // The 600 group holds the TIM-prefixed failures. Numbers here run 600 to 608, and the
        // entries are not in strictly ascending order.
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TIM_TIMEOUT_ECR, 600);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TIM_CONNECT_FAIL_PAYMENT_HOST, 601);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TIM_CONNECTION_LOST_PAYMENT_HOST, 602);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TIM_TIMEOUT_ANSWER_RS232, 603);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TIM_COMMUNICATION_FAILURE, 604);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TIM_CONFIG_FAILURE, 605);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TIM_INIT_FAILURE, 606);
        // HOST_TIMEOUT_OUTCOME_UNKNOWN takes 608 and is put before the 607 entry that follows.
        // Order within the block has no effect on a HashMap, so the swap changes nothing. A new
        // code only needs a number not used by any other constant.
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.HOST_TIMEOUT_OUTCOME_UNKNOWN, 608);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.THIRD_PARTY_APP_NOT_AVAILABLE, 607);
        // UNSUPPORTED_REFERENCE_AGE takes 711, a number from the 700 range, even though it sits
        // among the 600 entries. The reverse block repeats this placement, so 711 still converts
        // in both directions.
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.UNSUPPORTED_REFERENCE_AGE, 711);
        // The 200 to 203 entries are SERVER-prefixed results and 250 to 252 concern the server's
        // link to the terminal. Numbers 204 to 249 and 253 to 299 are unmapped and fall to null on
        // reverse lookup.
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SERVER_INVALID_ANSWER, 200);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SERVER_INVALID_REQUEST, 201);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SERVER_DISABLED_FEATURE, 202);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SERVER_PERSISTENCY_PROBLEM, 203);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SERVER_CONNECT_FAIL_TERMINAL, 250);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SERVER_CONNECTION_LOST_TERMINAL, 251);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SERVER_TIMEOUT_TERMINAL, 252);
        // The 300 to 309 group names unavailable or misconfigured devices and software
        // installation problems. Nothing maps to 310 through 399.
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CCR_UNAVAILABLE, 300);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.MCR_UNAVAILABLE, 301);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.NFC_UNAVAILABLE, 302);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DISPLAY_UNAVAILABLE, 303);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.PIN_PAD_UNAVAILABLE, 304);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.RS232_UNAVAILABLE, 305);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.RS232_NOT_CONFIGURED, 306);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SW_INSTALLATION_FAILED, 307);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SW_VERSION_NOT_SUITABLE, 308);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SW_AUTHENTICATION_FAILED, 309);
        // The 400 to 416 group covers card reader and card errors. They are split by reader type
        // where the name carries the CCR, MCR or NFC suffix: 400 to 402 for reader errors and 403
        // to 405 for card errors, in that order.
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_READER_ERROR_CCR, 400);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_READER_ERROR_MCR, 401);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_READER_ERROR_NFC, 402);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_ERROR_CCR, 403);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_ERROR_MCR, 404);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_ERROR_NFC, 405);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_READ_ERROR, 406);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_READ_TIMEOUT, 407);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_INSERTION_TIMEOUT, 408);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_READER_KEYS_LOST, 409);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_READER_SECURITY_ERROR, 410);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_TIMEOUT, 411);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_NOT_READABLE, 412);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_INVALID_DATA, 413);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_FUNCTION_NOT_FOUND, 414);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_FUNCTION_NOT_ALLOWED, 415);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_UNEXPECTEDLY_PRESENT_IN_READER, 416);
        // The 500 to 503 group concerns the PIN pad and serial number check, and 550 to 552 below
        // concern cardholder actions and card removal. Nothing maps to 504 through 549 or 553
        // through 599.
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.PIN_PAD_SECURITY_ERROR, 500);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.PIN_PAD_TAMPERED, 501);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.PIN_PAD_KEYS_LOST, 502);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SERIAL_NUMBER_MISMATCH, 503);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARDHOLDER_STOP, 550);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARDHOLDER_TIMEOUT, 551);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_REMOVED, 552);
        // The 700 to 710 group holds the SIXML-prefixed results and busy or pending states. The
        // 711 entry that belongs to this range is listed earlier, with the 600 group.
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SIXML_GENERAL_ERROR, 700);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SIXML_INVALID_REQUEST, 701);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SIXML_WRONG_CASHIER, 702);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SIXML_WRONG_ECR_ID, 703);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SIXML_UNKNOWN_REFERENCE_NUMBER, 704);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SIXML_WRONG_STATE, 705);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.BUSY_OTHER_CONTROLLER, 706);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.BUSY_MAINTENANCE, 707);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.REQUEST_PENDING, 708);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.SIXML_UNSUPPORTED_REQUEST, 709);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TERMINAL_WAKEUP_FAILURE, 710);
        // The 800 to 873 group holds transaction outcomes and declines. It is the largest run and
        // is contiguous except for 870, which has no constant.
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TRX_NO_COMMON_APPLICATIONS, 800);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TRX_LIMIT_EXCEEDED, 801);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TRX_NO_COMMON_CVM, 802);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_CVM_FAILED, 803);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TRX_REFERRAL, 804);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TRX_INVALID_AUTH_RESPONSE, 805);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_GENERIC, 806);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_SALDO_TOO_LOW, 807);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_WRONG_PIN, 808);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_CARD_BLOCKED, 809);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_SECURITY_ISSUE, 810);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_USAGE_CONTROL, 811);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_DOUBLE_TRANSACTION, 812);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_GENERIC_FIRST_AC, 813);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_GENERIC_SECOND_AC, 814);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TRX_COMMIT_TIMEOUT, 815);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TRX_ROLLBACK_IMPOSSIBLE, 816);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CASHBACK_AMOUNT_TOO_LOW, 817);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CASHBACK_AMOUNT_TOO_HIGH, 818);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.BASKET_DECLINED, 819);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.NO_TRX_IN_GROUP_EXCEEDED, 820);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.UNSUPPORTED_CHARACTERS_IN_MESSAGE, 821);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.LOYALTY_CHECK_IN_PENDING, 822);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_CARD_ERROR, 823);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_CARD_EXPIRED, 824);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_TRX_INVALID, 825);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_TRY_LATER, 826);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_TRY_ANOTHER_INTERFACE, 827);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_INVALID_MERCHANT, 828);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_RESTRICTION_DECLINED, 829);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_WRONG_CURRENCY, 830);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_AUTOREVERSAL_PENDING, 831);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_WRONG_CARD_NUMBER, 832);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_WRONG_CARD_EXPIRY_DATE, 833);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_RETRY_TEMPORARY_UNAVAILABLE, 834);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_SERVICE_NOT_ALLOWED, 835);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_CARDHOLDER_INFORMATION_ISSUE, 836);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_REFERRAL_WRONG_AUTH_CODE, 837);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_REFERRAL_WRONG_AMOUNT, 838);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_REFERRAL_OTHER_REASON, 839);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_CAPTURE_CARD_GENERIC, 840);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_CAPTURE_CARD_INFO_TO_CLIENT, 841);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_CAPTURE_CARD_ORDER_TO_CLIENT, 842);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_CAPTURE_CARD_TIMEOUT_REMOVING_CARD, 843);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_NOT_SUPPORTED, 844);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.VALUE_OUT_OF_RANGE_IN_THIS_CONTEXT, 845);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.VOUCHER_TYPE_NOT_AVAILABLE, 846);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TRANSACTION_MISMATCH, 847);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.VOUCHER_CANNOT_BE_REVERSED, 848);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.DECLINED_AMOUNT_INVALID, 849);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.MOC_PRODUCTS_NOT_ALLOWED, 850);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_MILEAGE, 851);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_CAR_NUMBER, 852);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_DRIVER_CODE, 853);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_FLEET_ID, 854);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_ADDITIONAL_INFO, 855);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_EMPLOYEE_NUMBER, 856);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_COST_CENTRE, 857);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_PROJECT_NUMBER, 858);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_LICENSE_PLATE, 859);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_REFERENCE, 860);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.CARD_BLACKLISTED, 861);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.PRODUCT_NOT_SUPPORTED, 862);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.NO_ACCOUNT_SELECTABLE_WITH_GIVEN_RESTRICTIONS, 863);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.TRANSACTION_TYPE_NOT_ALLOWED_FOR_SELECTED_ACCOUNT, 864);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.ACTION_NOT_ALLOWED_ON_THE_TRANSACTION, 865);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.AUTHORISATION_DECLINED_DIFFERENT_CARD_USED, 866);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.AUTHORISATION_DECLINED_PAN_KEY_ENTRY_NOT_ALLOWED, 867);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.AUTHORISATION_DECLINED_CVC2_ENTRY_NOT_ALLOWED, 868);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.RESULT_UNKNOWN_ACQUIRER_SPECIFIC, 869);
        // UNKNOWN_CARD takes 871, one past the skipped 870. A future constant given 870 must be
        // added here and to the reverse block, or convertIfValid(870) keeps returning null.
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.UNKNOWN_CARD, 871);
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.INVALID_TRANSACTION_REFERENCE_NO, 872);
        // The last outbound entry; the block holds 149 entries, one per constant listed. A library
        // constant missing here makes convert with that constant throw NullPointerException, so
        // every constant expected to leave through the protocol needs a line in this block.
        timApi2Protocol.put(com.velneria.timapi.constants.ResultCode.OWN_RISK_TRANSACTION_LOG_FULL, 873);

        protocol2TimApi.put(0, com.velneria.timapi.constants.ResultCode.OK);
        protocol2TimApi.put(50, com.velneria.timapi.constants.ResultCode.API_CANCEL_ECR);
        protocol2TimApi.put(51, com.velneria.timapi.constants.ResultCode.API_INVALID_ANSWER);
        protocol2TimApi.put(52, com.velneria.timapi.constants.ResultCode.API_DISABLED_FEATURE);
        protocol2TimApi.put(53, com.velneria.timapi.constants.ResultCode.API_FUNCTION_DISALLOWED);
        protocol2TimApi.put(54, com.velneria.timapi.constants.ResultCode.API_PERSISTENCY_PROBLEM);
        protocol2TimApi.put(100, com.velneria.timapi.constants.ResultCode.API_CONNECT_FAIL_SERVER);
        protocol2TimApi.put(101, com.velneria.timapi.constants.ResultCode.API_CONNECT_FAIL_TERMINAL);
        protocol2TimApi.put(102, com.velneria.timapi.constants.ResultCode.API_CONNECTION_LOST_SERVER);
        protocol2TimApi.put(103, com.velneria.timapi.constants.ResultCode.API_CONNECTION_LOST_TERMINAL);
        protocol2TimApi.put(104, com.velneria.timapi.constants.ResultCode.ETHERNET_DISCONNECTED);
        protocol2TimApi.put(105, com.velneria.timapi.constants.ResultCode.RS232_DISCONNECTED);
        protocol2TimApi.put(106, com.velneria.timapi.constants.ResultCode.API_TIMEOUT_SERVER);
        protocol2TimApi.put(107, com.velneria.timapi.constants.ResultCode.API_TIMEOUT_TERMINAL);
        protocol2TimApi.put(600, com.velneria.timapi.constants.ResultCode.TIM_TIMEOUT_ECR);
        protocol2TimApi.put(601, com.velneria.timapi.constants.ResultCode.TIM_CONNECT_FAIL_PAYMENT_HOST);
        protocol2TimApi.put(602, com.velneria.timapi.constants.ResultCode.TIM_CONNECTION_LOST_PAYMENT_HOST);
        protocol2TimApi.put(603, com.velneria.timapi.constants.ResultCode.TIM_TIMEOUT_ANSWER_RS232);
        protocol2TimApi.put(604, com.velneria.timapi.constants.ResultCode.TIM_COMMUNICATION_FAILURE);
        protocol2TimApi.put(605, com.velneria.timapi.constants.ResultCode.TIM_CONFIG_FAILURE);
        protocol2TimApi.put(606, com.velneria.timapi.constants.ResultCode.TIM_INIT_FAILURE);
        // The 608 and 607 entries appear in the same swapped order as in the outbound block.
        // Reverse lookup of either number still finds its own constant because map order is
        // irrelevant.
        protocol2TimApi.put(608, com.velneria.timapi.constants.ResultCode.HOST_TIMEOUT_OUTCOME_UNKNOWN);
        protocol2TimApi.put(607, com.velneria.timapi.constants.ResultCode.THIRD_PARTY_APP_NOT_AVAILABLE);
        // The reverse entry for 711 also sits with the 600 group. The number 711 therefore returns
        // UNSUPPORTED_REFERENCE_AGE from both convertIfValid and convert with an int argument.
        protocol2TimApi.put(711, com.velneria.timapi.constants.ResultCode.UNSUPPORTED_REFERENCE_AGE);
        protocol2TimApi.put(200, com.velneria.timapi.constants.ResultCode.SERVER_INVALID_ANSWER);
        protocol2TimApi.put(201, com.velneria.timapi.constants.ResultCode.SERVER_INVALID_REQUEST);
        protocol2TimApi.put(202, com.velneria.timapi.constants.ResultCode.SERVER_DISABLED_FEATURE);
        protocol2TimApi.put(203, com.velneria.timapi.constants.ResultCode.SERVER_PERSISTENCY_PROBLEM);
        protocol2TimApi.put(250, com.velneria.timapi.constants.ResultCode.SERVER_CONNECT_FAIL_TERMINAL);
        protocol2TimApi.put(251, com.velneria.timapi.constants.ResultCode.SERVER_CONNECTION_LOST_TERMINAL);
        protocol2TimApi.put(252, com.velneria.timapi.constants.ResultCode.SERVER_TIMEOUT_TERMINAL);
        protocol2TimApi.put(300, com.velneria.timapi.constants.ResultCode.CCR_UNAVAILABLE);
        protocol2TimApi.put(301, com.velneria.timapi.constants.ResultCode.MCR_UNAVAILABLE);
        protocol2TimApi.put(302, com.velneria.timapi.constants.ResultCode.NFC_UNAVAILABLE);
        protocol2TimApi.put(303, com.velneria.timapi.constants.ResultCode.DISPLAY_UNAVAILABLE);
        protocol2TimApi.put(304, com.velneria.timapi.constants.ResultCode.PIN_PAD_UNAVAILABLE);
        protocol2TimApi.put(305, com.velneria.timapi.constants.ResultCode.RS232_UNAVAILABLE);
        protocol2TimApi.put(306, com.velneria.timapi.constants.ResultCode.RS232_NOT_CONFIGURED);
        protocol2TimApi.put(307, com.velneria.timapi.constants.ResultCode.SW_INSTALLATION_FAILED);
        protocol2TimApi.put(308, com.velneria.timapi.constants.ResultCode.SW_VERSION_NOT_SUITABLE);
        protocol2TimApi.put(309, com.velneria.timapi.constants.ResultCode.SW_AUTHENTICATION_FAILED);
        protocol2TimApi.put(400, com.velneria.timapi.constants.ResultCode.CARD_READER_ERROR_CCR);
        protocol2TimApi.put(401, com.velneria.timapi.constants.ResultCode.CARD_READER_ERROR_MCR);
        protocol2TimApi.put(402, com.velneria.timapi.constants.ResultCode.CARD_READER_ERROR_NFC);
        protocol2TimApi.put(403, com.velneria.timapi.constants.ResultCode.CARD_ERROR_CCR);
        protocol2TimApi.put(404, com.velneria.timapi.constants.ResultCode.CARD_ERROR_MCR);
        protocol2TimApi.put(405, com.velneria.timapi.constants.ResultCode.CARD_ERROR_NFC);
        protocol2TimApi.put(406, com.velneria.timapi.constants.ResultCode.CARD_READ_ERROR);
        protocol2TimApi.put(407, com.velneria.timapi.constants.ResultCode.CARD_READ_TIMEOUT);
        protocol2TimApi.put(408, com.velneria.timapi.constants.ResultCode.CARD_INSERTION_TIMEOUT);
        protocol2TimApi.put(409, com.velneria.timapi.constants.ResultCode.CARD_READER_KEYS_LOST);
        protocol2TimApi.put(410, com.velneria.timapi.constants.ResultCode.CARD_READER_SECURITY_ERROR);
        protocol2TimApi.put(411, com.velneria.timapi.constants.ResultCode.CARD_TIMEOUT);
        protocol2TimApi.put(412, com.velneria.timapi.constants.ResultCode.CARD_NOT_READABLE);
        protocol2TimApi.put(413, com.velneria.timapi.constants.ResultCode.CARD_INVALID_DATA);
        protocol2TimApi.put(414, com.velneria.timapi.constants.ResultCode.CARD_FUNCTION_NOT_FOUND);
        protocol2TimApi.put(415, com.velneria.timapi.constants.ResultCode.CARD_FUNCTION_NOT_ALLOWED);
        protocol2TimApi.put(416, com.velneria.timapi.constants.ResultCode.CARD_UNEXPECTEDLY_PRESENT_IN_READER);
        protocol2TimApi.put(500, com.velneria.timapi.constants.ResultCode.PIN_PAD_SECURITY_ERROR);
        protocol2TimApi.put(501, com.velneria.timapi.constants.ResultCode.PIN_PAD_TAMPERED);
        protocol2TimApi.put(502, com.velneria.timapi.constants.ResultCode.PIN_PAD_KEYS_LOST);
        protocol2TimApi.put(503, com.velneria.timapi.constants.ResultCode.SERIAL_NUMBER_MISMATCH);
        // A round trip through both maps returns the starting value: convert(CARDHOLDER_STOP)
        // gives 550, and convert(550) gives CARDHOLDER_STOP again. This holds only while both
        // blocks list the same pair.
        protocol2TimApi.put(550, com.velneria.timapi.constants.ResultCode.CARDHOLDER_STOP);
        protocol2TimApi.put(551, com.velneria.timapi.constants.ResultCode.CARDHOLDER_TIMEOUT);
        protocol2TimApi.put(552, com.velneria.timapi.constants.ResultCode.CARD_REMOVED);
        protocol2TimApi.put(700, com.velneria.timapi.constants.ResultCode.SIXML_GENERAL_ERROR);
        protocol2TimApi.put(701, com.velneria.timapi.constants.ResultCode.SIXML_INVALID_REQUEST);
        protocol2TimApi.put(702, com.velneria.timapi.constants.ResultCode.SIXML_WRONG_CASHIER);
        protocol2TimApi.put(703, com.velneria.timapi.constants.ResultCode.SIXML_WRONG_ECR_ID);
        protocol2TimApi.put(704, com.velneria.timapi.constants.ResultCode.SIXML_UNKNOWN_REFERENCE_NUMBER);
        protocol2TimApi.put(705, com.velneria.timapi.constants.ResultCode.SIXML_WRONG_STATE);
        protocol2TimApi.put(706, com.velneria.timapi.constants.ResultCode.BUSY_OTHER_CONTROLLER);
        protocol2TimApi.put(707, com.velneria.timapi.constants.ResultCode.BUSY_MAINTENANCE);
        protocol2TimApi.put(708, com.velneria.timapi.constants.ResultCode.REQUEST_PENDING);
        protocol2TimApi.put(709, com.velneria.timapi.constants.ResultCode.SIXML_UNSUPPORTED_REQUEST);
        protocol2TimApi.put(710, com.velneria.timapi.constants.ResultCode.TERMINAL_WAKEUP_FAILURE);
        // Reverse entries for the transaction group begin at 800 and run with the outbound block
        // line for line. Numbers above 873 have no entry and resolve to null.
        protocol2TimApi.put(800, com.velneria.timapi.constants.ResultCode.TRX_NO_COMMON_APPLICATIONS);
        protocol2TimApi.put(801, com.velneria.timapi.constants.ResultCode.TRX_LIMIT_EXCEEDED);
        protocol2TimApi.put(802, com.velneria.timapi.constants.ResultCode.TRX_NO_COMMON_CVM);
        protocol2TimApi.put(803, com.velneria.timapi.constants.ResultCode.DECLINED_CVM_FAILED);
        protocol2TimApi.put(804, com.velneria.timapi.constants.ResultCode.TRX_REFERRAL);
        protocol2TimApi.put(805, com.velneria.timapi.constants.ResultCode.TRX_INVALID_AUTH_RESPONSE);
        protocol2TimApi.put(806, com.velneria.timapi.constants.ResultCode.DECLINED_GENERIC);
        protocol2TimApi.put(807, com.velneria.timapi.constants.ResultCode.DECLINED_SALDO_TOO_LOW);
        protocol2TimApi.put(808, com.velneria.timapi.constants.ResultCode.DECLINED_WRONG_PIN);
        protocol2TimApi.put(809, com.velneria.timapi.constants.ResultCode.DECLINED_CARD_BLOCKED);
        protocol2TimApi.put(810, com.velneria.timapi.constants.ResultCode.DECLINED_SECURITY_ISSUE);
        protocol2TimApi.put(811, com.velneria.timapi.constants.ResultCode.DECLINED_USAGE_CONTROL);
        protocol2TimApi.put(812, com.velneria.timapi.constants.ResultCode.DECLINED_DOUBLE_TRANSACTION);
        protocol2TimApi.put(813, com.velneria.timapi.constants.ResultCode.DECLINED_GENERIC_FIRST_AC);
        protocol2TimApi.put(814, com.velneria.timapi.constants.ResultCode.DECLINED_GENERIC_SECOND_AC);
        protocol2TimApi.put(815, com.velneria.timapi.constants.ResultCode.TRX_COMMIT_TIMEOUT);
        protocol2TimApi.put(816, com.velneria.timapi.constants.ResultCode.TRX_ROLLBACK_IMPOSSIBLE);
        protocol2TimApi.put(817, com.velneria.timapi.constants.ResultCode.CASHBACK_AMOUNT_TOO_LOW);
        protocol2TimApi.put(818, com.velneria.timapi.constants.ResultCode.CASHBACK_AMOUNT_TOO_HIGH);
        protocol2TimApi.put(819, com.velneria.timapi.constants.ResultCode.BASKET_DECLINED);
        protocol2TimApi.put(820, com.velneria.timapi.constants.ResultCode.NO_TRX_IN_GROUP_EXCEEDED);
        protocol2TimApi.put(821, com.velneria.timapi.constants.ResultCode.UNSUPPORTED_CHARACTERS_IN_MESSAGE);
        protocol2TimApi.put(822, com.velneria.timapi.constants.ResultCode.LOYALTY_CHECK_IN_PENDING);
        protocol2TimApi.put(823, com.velneria.timapi.constants.ResultCode.DECLINED_CARD_ERROR);
        protocol2TimApi.put(824, com.velneria.timapi.constants.ResultCode.DECLINED_CARD_EXPIRED);
        protocol2TimApi.put(825, com.velneria.timapi.constants.ResultCode.DECLINED_TRX_INVALID);
        protocol2TimApi.put(826, com.velneria.timapi.constants.ResultCode.DECLINED_TRY_LATER);
        protocol2TimApi.put(827, com.velneria.timapi.constants.ResultCode.DECLINED_TRY_ANOTHER_INTERFACE);
        protocol2TimApi.put(828, com.velneria.timapi.constants.ResultCode.DECLINED_INVALID_MERCHANT);
        protocol2TimApi.put(829, com.velneria.timapi.constants.ResultCode.DECLINED_RESTRICTION_DECLINED);
        protocol2TimApi.put(830, com.velneria.timapi.constants.ResultCode.DECLINED_WRONG_CURRENCY);
        protocol2TimApi.put(831, com.velneria.timapi.constants.ResultCode.DECLINED_AUTOREVERSAL_PENDING);
        protocol2TimApi.put(832, com.velneria.timapi.constants.ResultCode.DECLINED_WRONG_CARD_NUMBER);
        protocol2TimApi.put(833, com.velneria.timapi.constants.ResultCode.DECLINED_WRONG_CARD_EXPIRY_DATE);
        protocol2TimApi.put(834, com.velneria.timapi.constants.ResultCode.DECLINED_RETRY_TEMPORARY_UNAVAILABLE);
        protocol2TimApi.put(835, com.velneria.timapi.constants.ResultCode.DECLINED_SERVICE_NOT_ALLOWED);
        protocol2TimApi.put(836, com.velneria.timapi.constants.ResultCode.DECLINED_CARDHOLDER_INFORMATION_ISSUE);
        protocol2TimApi.put(837, com.velneria.timapi.constants.ResultCode.DECLINED_REFERRAL_WRONG_AUTH_CODE);
        protocol2TimApi.put(838, com.velneria.timapi.constants.ResultCode.DECLINED_REFERRAL_WRONG_AMOUNT);
        protocol2TimApi.put(839, com.velneria.timapi.constants.ResultCode.DECLINED_REFERRAL_OTHER_REASON);
        protocol2TimApi.put(840, com.velneria.timapi.constants.ResultCode.DECLINED_CAPTURE_CARD_GENERIC);
        protocol2TimApi.put(841, com.velneria.timapi.constants.ResultCode.DECLINED_CAPTURE_CARD_INFO_TO_CLIENT);
        protocol2TimApi.put(842, com.velneria.timapi.constants.ResultCode.DECLINED_CAPTURE_CARD_ORDER_TO_CLIENT);
        protocol2TimApi.put(843, com.velneria.timapi.constants.ResultCode.DECLINED_CAPTURE_CARD_TIMEOUT_REMOVING_CARD);
        protocol2TimApi.put(844, com.velneria.timapi.constants.ResultCode.DECLINED_NOT_SUPPORTED);
        protocol2TimApi.put(845, com.velneria.timapi.constants.ResultCode.VALUE_OUT_OF_RANGE_IN_THIS_CONTEXT);
        protocol2TimApi.put(846, com.velneria.timapi.constants.ResultCode.VOUCHER_TYPE_NOT_AVAILABLE);
        protocol2TimApi.put(847, com.velneria.timapi.constants.ResultCode.TRANSACTION_MISMATCH);
        protocol2TimApi.put(848, com.velneria.timapi.constants.ResultCode.VOUCHER_CANNOT_BE_REVERSED);
        protocol2TimApi.put(849, com.velneria.timapi.constants.ResultCode.DECLINED_AMOUNT_INVALID);
        protocol2TimApi.put(850, com.velneria.timapi.constants.ResultCode.MOC_PRODUCTS_NOT_ALLOWED);
        protocol2TimApi.put(851, com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_MILEAGE);
        protocol2TimApi.put(852, com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_CAR_NUMBER);
        protocol2TimApi.put(853, com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_DRIVER_CODE);
        protocol2TimApi.put(854, com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_FLEET_ID);
        protocol2TimApi.put(855, com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_ADDITIONAL_INFO);
        protocol2TimApi.put(856, com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_EMPLOYEE_NUMBER);
        protocol2TimApi.put(857, com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_COST_CENTRE);
        protocol2TimApi.put(858, com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_PROJECT_NUMBER);
        protocol2TimApi.put(859, com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_LICENSE_PLATE);
        protocol2TimApi.put(860, com.velneria.timapi.constants.ResultCode.MOC_INCORRECT_REFERENCE);
        protocol2TimApi.put(861, com.velneria.timapi.constants.ResultCode.CARD_BLACKLISTED);
        protocol2TimApi.put(862, com.velneria.timapi.constants.ResultCode.PRODUCT_NOT_SUPPORTED);
        protocol2TimApi.put(863, com.velneria.timapi.constants.ResultCode.NO_ACCOUNT_SELECTABLE_WITH_GIVEN_RESTRICTIONS);
        protocol2TimApi.put(864, com.velneria.timapi.constants.ResultCode.TRANSACTION_TYPE_NOT_ALLOWED_FOR_SELECTED_ACCOUNT);
        protocol2TimApi.put(865, com.velneria.timapi.constants.ResultCode.ACTION_NOT_ALLOWED_ON_THE_TRANSACTION);
        protocol2TimApi.put(866, com.velneria.timapi.constants.ResultCode.AUTHORISATION_DECLINED_DIFFERENT_CARD_USED);
        protocol2TimApi.put(867, com.velneria.timapi.constants.ResultCode.AUTHORISATION_DECLINED_PAN_KEY_ENTRY_NOT_ALLOWED);
        protocol2TimApi.put(868, com.velneria.timapi.constants.ResultCode.AUTHORISATION_DECLINED_CVC2_ENTRY_NOT_ALLOWED);
        protocol2TimApi.put(869, com.velneria.timapi.constants.ResultCode.RESULT_UNKNOWN_ACQUIRER_SPECIFIC);
        // The 869 to 871 jump repeats the outbound gap, so the reverse map has no key 870. A
        // lookup of 870 yields null from both reverse methods.
        protocol2TimApi.put(871, com.velneria.timapi.constants.ResultCode.UNKNOWN_CARD);
        protocol2TimApi.put(872, com.velneria.timapi.constants.ResultCode.INVALID_TRANSACTION_REFERENCE_NO);
        // Final reverse entry; after the block ends, neither map is written again by any code in
        // this class. Adding a code means appending one line to each block with the same pair, so
        // both maps keep 149 mirrored entries plus the new one.
        protocol2TimApi.put(873, com.velneria.timapi.constants.ResultCode.OWN_RISK_TRANSACTION_LOG_FULL);
    }
}
