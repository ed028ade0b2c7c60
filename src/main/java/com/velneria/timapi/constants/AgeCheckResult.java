package com.velneria.timapi.constants;

/**
 * AgeCheckResult constants of the terminal API; protocol/constants/sixml/AgeCheckResult maps them to their SIXml values.
 */
public enum AgeCheckResult {
    NOK,
    NOT_SUPPORTED_BY_BANK,
    NO_AGE_CHECK_PERFORMED,
    OK;
}
