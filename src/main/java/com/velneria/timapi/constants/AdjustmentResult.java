package com.velneria.timapi.constants;

/**
 * AdjustmentResult constants of the terminal API; protocol/constants/sixml/AdjustmentResult maps them to their SIXml values.
 */
public enum AdjustmentResult {
    FAIL_AMOUNT_TO_HIGH,
    FAIL_REQUEST_TO_LATE,
    OK;
}
