/*
 * Maps each feature code a terminal can report to the exact string used for it on the wire, and
 * back again. withValueIfValid scans the constants in declaration order and returns null for a
 * string it does not know. withValue wraps that lookup and turns the null into an
 * IllegalArgumentException. Callers choose between them by whether an unknown code may be skipped
 * or must stop processing.
 */
package com.velneria.timapi.protocol.constants.sixml;

/**
 * Feature codes a terminal reports in its feature list, each with its wire value.
 */
public enum FeatureType {
    CREDENTIAL_ON_FILE("CredentialOnFile"),
    CTAP_AVAILABLE("CtapAvailable"),
    DEFERRED_AUTHORISATION("DeferredAuthorisation"),
    EP2_AGE_CHECK("Ep2AgeCheck"),
    EP2_AVAILABLE("Ep2Available"),
    EP2_CREDENTIAL_ON_FILE("Ep2CredentialOnFile"),
    EP2_DCC("Ep2Dcc"),
    EP2_DECLINED_RECEIPTS("Ep2DeclinedReceipts"),
    EP2_DEFERRED_AUTHORISATION("Ep2DeferredAuthorisation"),
    EP2_GIFTCARD_FUNCTIONS("Ep2GiftcardFunctions"),
    EP2_INSTALLMENT("Ep2Installment"),
    EP2_MULTI_ACCOUNT_SELECTION("Ep2MultiAccountSelection"),
    EP2_MULTI_CONTRACT_SELECTION("Ep2MultiContractSelection"),
    EP2_REFERENCED_TRANSACTIONS("Ep2ReferencedTransactions"),
    HARDWARE_DISPLAY_CARDHOLDER_INSTALLED("HardwareDisplayCardholderInstalled"),
    HARDWARE_DISPLAY_MERCHANT_INSTALLED("HardwareDisplayMerchantInstalled"),
    HARDWARE_LIST_SUPPORTED_DISPLAY_LANGUAGES("HardwareListSupportedDisplayLanguages"),
    HARDWARE_PRINTER_INSTALLED("HardwarePrinterInstalled"),
    HARDWARE_SETTING_DISPLAY_BRIGHTNESS("HardwareSettingDisplayBrightness"),
    HARDWARE_SETTING_DISPLAY_CONTRAST("HardwareSettingDisplayContrast"),
    HARDWARE_SETTING_POWER_MANAGEMENT_MODE("HardwareSettingPowerManagementMode"),
    HARDWARE_SETTING_TERMINAL_LANGUAGE("HardwareSettingTerminalLanguage"),
    HARDWARE_SETTING_TONES_ALERT("HardwareSettingTonesAlert"),
    HARDWARE_SETTING_TONES_KEYPAD("HardwareSettingTonesKeypad"),
    OWN_RISK2_TRANSACTIONS("OwnRisk2Transactions"),
    PAYMENT_ACCOUNT_SELECTION("PaymentAccountSelection"),
    PAYMENT_DCC("PaymentDcc"),
    PAYMENT_DECLINED_RECEIPTS("PaymentDeclinedReceipts"),
    PAYMENT_MCR("PaymentMcr"),
    PAYMENT_PARTIAL_APPROVAL("PaymentPartialApproval"),
    PAYMENT_PARTIAL_COMMIT("PaymentPartialCommit"),
    PAYMENT_SURCHARGE("PaymentSurcharge"),
    SIXML_ADMIN_FUNCTIONS("SixmlAdminFunctions"),
    SIXML_ALLOW_CLOSED_CARD_INSERTION("SixmlAllowClosedCardInsertion"),
    SIXML_AUTO_COMMIT("SixmlAutoCommit"),
    SIXML_AUTO_SHIFT_MANAGEMENT("SixmlAutoShiftManagement"),
    SIXML_AUTO_SHUTTER_MANAGEMENT("SixmlAutoShutterManagement"),
    SIXML_CUSTOM_INIT_TRANSACTION_SCREEN("SixmlCustomInitTransactionScreen"),
    SIXML_DIALOG_FUNCTIONS("SixmlDialogFunctions"),
    SIXML_FAST_NOTIFICATION_MODE("SixmlFastNotificationMode"),
    SIXML_FINANCIAL_TRANSACTIONS("SixmlFinancialTransactions"),
    SIXML_GUIDES("SixmlGuides"),
    SIXML_LONG_ECR_INFO_SUPPORTED("SixmlLongEcrInfoSupported"),
    SIXML_NON_FINANCIAL_TRANSACTIONS("SixmlNonFinancialTransactions"),
    SIXML_PERSISTENT_STATE("SixmlPersistentState"),
    SIXML_PROTOCOL_LEVEL("SixmlProtocolLevel"),
    SIXML_REMOTE_FUNCTIONS("SixmlRemoteFunctions"),
    SIXML_REQUEST_REPETITION("SixmlRequestRepetition"),
    SIXML_SLEEP_TIMER("SixmlSleepTimer"),
    SIXML_STATUS_FUNCTIONS("SixmlStatusFunctions"),
    SIXML_SW_UPDATE_INFORMATION("SixmlSwUpdateInformation"),
    SIXML_WAKE_UP("SixmlWakeUp"),
    THIRD_PARTY_APPS("ThirdPartyApps");

    /**
     * Exact, case-sensitive wire string that both lookups compare with equals: "CtapAvailable"
     * finds CTAP_AVAILABLE, while "ctapavailable" finds nothing.
     */
    public final String value;

    FeatureType(String value) {
        this.value = value;
    }

    /**
     * The constant of a wire value; null when there is none.
     */
    public static FeatureType withValueIfValid(String value) {
        // Linear scan over values(), which builds a new array on each call; the first constant
        // whose string equals the argument is returned.
        for (FeatureType item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        // Reached for any string that equals none of the wire values, and also for a null
        // argument, because item.value.equals(null) is false.
        return null;
    }

    /**
     * The constant of a wire value; IllegalArgumentException when there is none.
     */
    public static FeatureType withValue(String value) {
        // Delegates so both methods share one matching rule. For example, withValue("Ep2Dcc")
        // returns EP2_DCC, while withValue(null) throws with the message "Unknown FeatureType
        // null".
        FeatureType item = withValueIfValid(value);
        if (item == null) {
            throw new IllegalArgumentException("Unknown FeatureType " + value);
        }
        return item;
    }
}
