package com.velneria.timapi.constants;

/**
 * VasInfoType constants of the terminal API; protocol/constants/sixml/VasInfoType maps them to their SIXml values.
 */
public enum VasInfoType {
    ADD_VASDATA,
    ADD_VASDATA_COM_MD,
    AGR_DATA_TO_ECRINDICATOR,
    AGR_REQ_ADD_VASDATA_INDICATOR,
    AGR_RES_DATA_TO_HST_INDICATOR,
    ALT_ID,
    AMT_VASPRG,
    CARD_ALIAS,
    DATA_TO_ECRIND,
    REQ_ADD_VASDATA_IND,
    RES_DATA_TO_HST_IND,
    SUPPORT_VER,
    TRX_ID,
    TRX_IDENT_TIME,
    TRX_MATCH,
    USER_ALIAS,
    VASPRG_CTNR,
    VASPRG_ID,
    VASPRG_MTCH_ID,
    VASPRG_NAME,
    VASSPEC_ID;
}
