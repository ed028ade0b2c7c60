/*
 * Maps VAS info type constants of the TIM API to and from the names the SIXML protocol uses for
 * them. The static initializer fills a forward and a reverse table with the same 21 pairs
 * mirrored. The three static methods only read these tables, so they may be called in any order
 * once the class is loaded. Unknown or null input gives null rather than an exception.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class VasInfoType {

  /**
   * Forward table keyed by enum constant; only convert(VasInfoType) reads it.
   */
  private static final Map<com.velneria.timapi.constants.VasInfoType, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.VasInfoType, String>();

  /**
   * Reverse table keyed by the exact protocol name; both string-input methods read only this map.
   * The names mix case styles, such as "AltID", "TrxId" and "VASPrgID", and lookup is
   * case-sensitive, so "TrxID" does not match TRX_ID.
   */
  private static final Map<String, com.velneria.timapi.constants.VasInfoType> protocol2TimApi;

  static {
    // Some names differ only by a prefix or an abbreviation, such as "AgrDataToECRIndicator" and
    // "DataToECRInd". These are separate keys for separate constants, so each spelling must stay
    // exactly as written here and in the reverse table.
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.ALT_ID, "AltID");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.TRX_MATCH, "TrxMatch");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.TRX_ID, "TrxId");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.TRX_IDENT_TIME, "TrxIdentTime");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.USER_ALIAS, "UserAlias");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.CARD_ALIAS, "CardAlias");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.AGR_DATA_TO_ECRINDICATOR, "AgrDataToECRIndicator");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.AGR_REQ_ADD_VASDATA_INDICATOR, "AgrReqAddVASDataIndicator");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.AGR_RES_DATA_TO_HST_INDICATOR, "AgrResDataToHstIndicator");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.AMT_VASPRG, "AmtVASPrg");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.VASPRG_CTNR, "VASPrgCtnr");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.VASPRG_ID, "VASPrgID");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.VASPRG_NAME, "VASPrgName");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.VASPRG_MTCH_ID, "VASPrgMtchID");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.VASSPEC_ID, "VASSpecID");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.DATA_TO_ECRIND, "DataToECRInd");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.REQ_ADD_VASDATA_IND, "ReqAddVASDataInd");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.ADD_VASDATA_COM_MD, "AddVASDataComMd");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.RES_DATA_TO_HST_IND, "ResDataToHstInd");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.ADD_VASDATA, "AddVASData");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.SUPPORT_VER, "SupportVer");
      
    // Filled by hand with the pairs above reversed; a new constant needs an entry in both tables,
    // or it converts in one direction only.
    protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.VasInfoType>();
    protocol2TimApi.put("AltID", com.velneria.timapi.constants.VasInfoType.ALT_ID);
    protocol2TimApi.put("TrxMatch", com.velneria.timapi.constants.VasInfoType.TRX_MATCH);
    protocol2TimApi.put("TrxId", com.velneria.timapi.constants.VasInfoType.TRX_ID);
    protocol2TimApi.put("TrxIdentTime", com.velneria.timapi.constants.VasInfoType.TRX_IDENT_TIME);
    protocol2TimApi.put("UserAlias", com.velneria.timapi.constants.VasInfoType.USER_ALIAS);
    protocol2TimApi.put("CardAlias", com.velneria.timapi.constants.VasInfoType.CARD_ALIAS);
    protocol2TimApi.put("AgrDataToECRIndicator", com.velneria.timapi.constants.VasInfoType.AGR_DATA_TO_ECRINDICATOR);
    protocol2TimApi.put("AgrReqAddVASDataIndicator", com.velneria.timapi.constants.VasInfoType.AGR_REQ_ADD_VASDATA_INDICATOR);
    protocol2TimApi.put("AgrResDataToHstIndicator", com.velneria.timapi.constants.VasInfoType.AGR_RES_DATA_TO_HST_INDICATOR);
    protocol2TimApi.put("AmtVASPrg", com.velneria.timapi.constants.VasInfoType.AMT_VASPRG);
    protocol2TimApi.put("VASPrgCtnr", com.velneria.timapi.constants.VasInfoType.VASPRG_CTNR);
    protocol2TimApi.put("VASPrgID", com.velneria.timapi.constants.VasInfoType.VASPRG_ID);
    protocol2TimApi.put("VASPrgName", com.velneria.timapi.constants.VasInfoType.VASPRG_NAME);
    protocol2TimApi.put("VASPrgMtchID", com.velneria.timapi.constants.VasInfoType.VASPRG_MTCH_ID);
    protocol2TimApi.put("VASSpecID", com.velneria.timapi.constants.VasInfoType.VASSPEC_ID);
    protocol2TimApi.put("DataToECRInd", com.velneria.timapi.constants.VasInfoType.DATA_TO_ECRIND);
    protocol2TimApi.put("ReqAddVASDataInd", com.velneria.timapi.constants.VasInfoType.REQ_ADD_VASDATA_IND);
    protocol2TimApi.put("AddVASDataComMd", com.velneria.timapi.constants.VasInfoType.ADD_VASDATA_COM_MD);
    protocol2TimApi.put("ResDataToHstInd", com.velneria.timapi.constants.VasInfoType.RES_DATA_TO_HST_IND);
    protocol2TimApi.put("AddVASData", com.velneria.timapi.constants.VasInfoType.ADD_VASDATA);
    protocol2TimApi.put("SupportVer", com.velneria.timapi.constants.VasInfoType.SUPPORT_VER);
  }

  /**
   * Private, so no instance is created and all use goes through the static methods.
   */
  private VasInfoType() {
    super();
  }

  /**
   * Transform a value of the TIM API for the target protocol representation
   */
  public static String convert(final com.velneria.timapi.constants.VasInfoType inValue) {
    // Returns the name from the forward table, e.g. SUPPORT_VER gives "SupportVer"; a constant
    // without an entry, or a null argument, gives null.
    return timApi2Protocol.get(inValue);
  }

  /**
   * Transform a value of the SIXML for the TIM API representation if given value is valid one
   */
  public static com.velneria.timapi.constants.VasInfoType convertIfValid(final String inValue) {
    // Tests containsKey first, then reads the value. No stored value is null, so it returns the
    // same as convert(String): "AddVASData" gives ADD_VASDATA, while "AddVasData" gives null.
    return protocol2TimApi.containsKey(inValue) ? protocol2TimApi.get(inValue) : null;
  }

  /**
   * Transform a value of the SIXML for the TIM API representation
   */
  public static com.velneria.timapi.constants.VasInfoType convert(final String pInValue) {
    // Direct lookup that returns null for any name not listed, including null, so callers must
    // handle a null result.
    return protocol2TimApi.get(pInValue);
  }



}
