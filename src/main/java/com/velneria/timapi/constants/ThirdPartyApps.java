package com.velneria.timapi.constants;

/**
 * ThirdPartyApps constants of the terminal API; protocol/constants/sixml/ThirdPartyApps maps them to their SIXml values.
 */
public enum ThirdPartyApps {
    LINKLY_SLAVE_APP;
}
