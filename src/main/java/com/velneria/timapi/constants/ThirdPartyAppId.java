package com.velneria.timapi.constants;

/**
 * ThirdPartyAppId constants of the terminal API; protocol/constants/sixml/ThirdPartyAppId maps them to their SIXml values.
 */
public enum ThirdPartyAppId {
    LINKLY_SLAVE_APP;
}
