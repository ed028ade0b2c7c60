/*
 * Translates merchant option types between the library's enum and the protocol's string names,
 * using two fixed lookup tables built once when the class loads. Outbound code passes an enum
 * constant to convert and gets the protocol name back. Inbound code passes a received name to
 * convert or convertIfValid and gets the enum constant. The two tables are exact inverses with
 * seventeen entries each, so a pair added to one must also be added to the other, or round trips
 * break. Lookups never modify the tables, and unknown input yields null rather than an exception.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class MerchantOptionType {
  /**
   * Enum-to-name table, filled by the static block just below; that block must stay after this
   * declaration because static initializers run in textual order.
   */
  private static final Map<com.velneria.timapi.constants.MerchantOptionType, String> timApi2Protocol = new HashMap<>();

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.ADDITIONAL_MERCHANT_DATA, "AdditionalMerchantData");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.MULTI_ACCOUNT_INDEX, "MultiAccountIndex");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.MULTI_CONTRACT_INDEX, "MultiContractIndex");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.MERCHANT_TID, "MerchantTid");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.CLERK_IDENTIFIER, "ClerkIdentifier");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.FUEL_DISPENSER_NUMBER, "FuelDispenserNumber");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.POSDNUMBER, "POSDNumber");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.RECEIPT_NUMBER, "ReceiptNumber");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.SHIFT_NUMBER, "ShiftNumber");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.ACCOUNTING_DEPARTMENT, "AccountingDepartment");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.ACCOUNTING_PERIOD, "AccountingPeriod");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.DEVICE_TYPE, "DeviceType");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.KTUCODE, "KTUCode");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.STATION_CODE, "StationCode");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.WSNUMBER, "WSNumber");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.VOUCHER_ID, "VoucherId");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.DSP_MSG_SUPPRESS_FLAG, "DspMsgSuppressFlag");
  }

  /**
   * Name-to-enum table, the inverse of the one above. Keys are matched exactly and
   * case-sensitively, so "MerchantTid" maps to MERCHANT_TID while "merchanttid" finds nothing.
   */
  private static final Map<String, com.velneria.timapi.constants.MerchantOptionType> protocol2TimApi = new HashMap<>();

  static {
    protocol2TimApi.put("AdditionalMerchantData", com.velneria.timapi.constants.MerchantOptionType.ADDITIONAL_MERCHANT_DATA);
    protocol2TimApi.put("MultiAccountIndex", com.velneria.timapi.constants.MerchantOptionType.MULTI_ACCOUNT_INDEX);
    protocol2TimApi.put("MultiContractIndex", com.velneria.timapi.constants.MerchantOptionType.MULTI_CONTRACT_INDEX);
    protocol2TimApi.put("MerchantTid", com.velneria.timapi.constants.MerchantOptionType.MERCHANT_TID);
    protocol2TimApi.put("ClerkIdentifier", com.velneria.timapi.constants.MerchantOptionType.CLERK_IDENTIFIER);
    protocol2TimApi.put("FuelDispenserNumber", com.velneria.timapi.constants.MerchantOptionType.FUEL_DISPENSER_NUMBER);
    protocol2TimApi.put("POSDNumber", com.velneria.timapi.constants.MerchantOptionType.POSDNUMBER);
    protocol2TimApi.put("ReceiptNumber", com.velneria.timapi.constants.MerchantOptionType.RECEIPT_NUMBER);
    protocol2TimApi.put("ShiftNumber", com.velneria.timapi.constants.MerchantOptionType.SHIFT_NUMBER);
    protocol2TimApi.put("AccountingDepartment", com.velneria.timapi.constants.MerchantOptionType.ACCOUNTING_DEPARTMENT);
    protocol2TimApi.put("AccountingPeriod", com.velneria.timapi.constants.MerchantOptionType.ACCOUNTING_PERIOD);
    protocol2TimApi.put("DeviceType", com.velneria.timapi.constants.MerchantOptionType.DEVICE_TYPE);
    protocol2TimApi.put("KTUCode", com.velneria.timapi.constants.MerchantOptionType.KTUCODE);
    protocol2TimApi.put("StationCode", com.velneria.timapi.constants.MerchantOptionType.STATION_CODE);
    protocol2TimApi.put("WSNumber", com.velneria.timapi.constants.MerchantOptionType.WSNUMBER);
    protocol2TimApi.put("VoucherId", com.velneria.timapi.constants.MerchantOptionType.VOUCHER_ID);
    protocol2TimApi.put("DspMsgSuppressFlag", com.velneria.timapi.constants.MerchantOptionType.DSP_MSG_SUPPRESS_FLAG);
  }

  /**
   * The private constructor keeps the class a holder of static lookups that is never instantiated.
   */
  private MerchantOptionType() {
  }

  /**
   * Converts timapi's merchant option type to protocol.
   *
   * @param value the value to convert
   * @return the protocol value
   */
  public static String convert(com.velneria.timapi.constants.MerchantOptionType value) {
    // This is a plain HashMap lookup: MULTI_ACCOUNT_INDEX gives "MultiAccountIndex", and a null
    // argument or a constant absent from the table gives null.
    return timApi2Protocol.get(value);
  }

  /**
   * Converts and checks protocol's merchant option type to timapi.
   *
   * @param protocolName the protocol value to convert
   * @return the converted timapi value if valid or null
   */
  public static com.velneria.timapi.constants.MerchantOptionType convertIfValid(String protocolName) {
    // A name outside the seventeen known ones, such as an empty string or a misspelt key, returns
    // null here instead of reaching the lookup below.
    if (!protocol2TimApi.containsKey(protocolName)) {
      return null;
    }
    // This is reached only for a known name, so the result is a non-null constant; for example,
    // "DspMsgSuppressFlag" gives DSP_MSG_SUPPRESS_FLAG.
    return protocol2TimApi.get(protocolName);
  }

  /**
   * Converts protocol's merchant option type to timapi.
   *
   * @param protocolName the protocol value to convert
   * @return the converted timapi value
   */
  public static com.velneria.timapi.constants.MerchantOptionType convert(String protocolName) {
    // This is an unchecked lookup: unknown or null names return null, so callers that dereference
    // the result must handle that case themselves.
    return protocol2TimApi.get(protocolName);
  }
}
