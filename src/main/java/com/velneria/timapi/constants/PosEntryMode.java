package com.velneria.timapi.constants;

/**
 * PosEntryMode constants of the terminal API; protocol/constants/sixml/PosEntryMode maps them to their SIXml values.
 */
public enum PosEntryMode {
    BAR_CODE,
    BLUETOOTH_LOW_ENERGY,
    CTLESS_ICC,
    CTLESS_ICC_PAN,
    CTLESS_MAG_STRIGE,
    ECOMMERCE,
    EMERGENCY_DATA_ENTRY,
    ICC,
    ICC_PAN,
    MAG_STRIPE,
    MAG_STRIPE_FALLBACK,
    MAG_STRIPE_FALLBACK_AGAIN,
    MAG_STRIPE_FALLBACK_ICC_FAIL,
    MAG_STRIPE_INCOMPLETE,
    MANUAL,
    OCR,
    QRC_ON_MOBILE,
    QRC_ON_TERMINAL,
    REFERENCE_BASED,
    TOKEN_BASED_ECOMMERCE,
    UNSPECIFIED;
}
