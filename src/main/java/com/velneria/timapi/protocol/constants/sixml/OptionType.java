package com.velneria.timapi.protocol.constants.sixml;

/**
 * Protocol options the ECR sends at login, each with its wire value.
 */
public enum OptionType {
    SIXML_ALLOW_CLOSED_CARD_INSERT("SixmlAllowClosedCardInsert"),
    SIXML_AUTO_COMMIT("SixmlAutoCommit"),
    SIXML_AUTO_SHIFT_MANAGEMENT("SixmlAutoShiftManagement"),
    SIXML_AUTO_SHUTTER_MANAGEMENT("SixmlAutoShutterManagement"),
    SIXML_CARD_INSERTION_TIMEOUT("SixmlCardInsertionTimeout"),
    SIXML_CARD_REMOVAL_TIMEOUT("SixmlCardRemovalTimeout"),
    SIXML_COMMIT_TIMEOUT("SixmlCommitTimeout"),
    SIXML_DCC("SixmlDcc"),
    SIXML_FAST_NTF_MODE("SixmlFastNtfMode"),
    SIXML_GUIDES("SixmlGuides"),
    SIXML_LATE_CHECKIN_TIMEOUT("SixmlLateCheckinTimeout"),
    SIXML_PARTIAL_APPROVAL("SixmlPartialApproval"),
    SIXML_PARTIAL_COMMIT("SixmlPartialCommit"),
    SIXML_PERSISTENT_STATE("SixmlPersistentState"),
    SIXML_PROCEED_TIMEOUT("SixmlProceedTimeout"),
    SIXML_PROTOCOL_LEVEL("SixmlProtocolLevel"),
    SIXML_QRCTIMEOUT("SixmlQrctimeout"),
    SIXML_THIRD_PARTY_APPS("SixmlThirdPartyApps"),
    SIXML_TIP("SixmlTip");

    public final String value;

    OptionType(String value) {
        this.value = value;
    }

    /**
     * The constant of a wire value; null when there is none.
     */
    public static OptionType withValueIfValid(String value) {
        for (OptionType item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The constant of a wire value; IllegalArgumentException when there is none.
     */
    public static OptionType withValue(String value) {
        OptionType item = withValueIfValid(value);
        if (item == null) {
            throw new IllegalArgumentException("Unknown OptionType " + value);
        }
        return item;
    }
}
