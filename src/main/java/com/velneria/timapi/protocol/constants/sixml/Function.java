/*
 * Maps every SIXml message function to the string it carries in the Function attribute, and
 * translates received strings back to constants. withValueIfValid does a case-sensitive linear
 * search in declaration order and returns null when nothing matches. withValue builds on it and
 * throws IllegalArgumentException instead, for callers that cannot continue with an unknown
 * function.
 */
package com.velneria.timapi.protocol.constants.sixml;

/**
 * SIXml message functions (the Function attribute of a message), each with its wire value.
 */
public enum Function {
    ACCOUNT_VERIFICATION("AccountVerification"),
    ACTIVATE("Activate"),
    ACTIVATE_CARD("ActivateCard"),
    ACTIVATE_SERVICE_MENU("ActivateServiceMenu"),
    ADJUST_RESERVATION("AdjustReservation"),
    AGE_CHECK("AgeCheck"),
    AMT_ADJUSTMENT("AmtAdjustment"),
    APPLICATION_INFORMATION("ApplicationInformation"),
    AUTHORIZE_CREDIT("AuthorizeCredit"),
    AUTHORIZE_DEPOSIT("AuthorizeDeposit"),
    BALANCE("Balance"),
    BALANCE_INQUIRY("BalanceInquiry"),
    CANCEL("Cancel"),
    CANCEL_RESERVATION("CancelReservation"),
    CASH_ADVANCE("CashAdvance"),
    CHANGE_LANGUAGE("ChangeLanguage"),
    CHANGE_SETTINGS("ChangeSettings"),
    CLIENT_IDENTIFICATION("ClientIdentification"),
    CLOSE_DIALOG_MODE("CloseDialogMode"),
    CLOSE_MAINTENANCE_WINDOW("CloseMaintenanceWindow"),
    CLOSE_READER("CloseReader"),
    COLLECT_POINTS("CollectPoints"),
    COMBINED("Combined"),
    COMMIT("Commit"),
    CONFIGURATION_CHANGED("ConfigurationChanged"),
    COUNTER_REQUEST("CounterRequest"),
    CREDIT("Credit"),
    DCC_RATES("DccRates"),
    DEACTIVATE("Deactivate"),
    DEBT_RECOVERY("DebtRecovery"),
    DEFERRED_AUTH("DeferredAuth"),
    DEVICE_MAINTENANCE("DeviceMaintenance"),
    EJECT_CARD("EjectCard"),
    ERROR("Error"),
    FEATURE_REQUEST("FeatureRequest"),
    FINALIZE_PURCHASE("FinalizePurchase"),
    FINISH_CHECKOUT("FinishCheckout"),
    FUNDING("Funding"),
    GIRO("Giro"),
    HARDWARE_INFORMATION("HardwareInformation"),
    HOLD_COMMIT("HoldCommit"),
    INIT_TRANSACTION("InitTransaction"),
    KEEP_ALIVE("KeepAlive"),
    KEY_PRESS("KeyPress"),
    LICENSE_CHANGED("LicenseChanged"),
    LOAD("Load"),
    LOAD_VOUCHER("LoadVoucher"),
    LOGIN("Login"),
    LOGOUT("Logout"),
    LOYALTY_DATA("LoyaltyData"),
    MOBILE_TOPUP_ISSUER_INFO("MobileTopupIssuerInfo"),
    MOBILE_TOPUP_PURCHASE("MobileTopupPurchase"),
    MOBILE_TOPUP_REVERSAL("MobileTopupReversal"),
    OPEN_DIALOG_MODE("OpenDialogMode"),
    OPEN_MAINTENANCE_WINDOW("OpenMaintenanceWindow"),
    OPEN_READER("OpenReader"),
    PRE_AUTHORIZATION("PreAuthorization"),
    PRINT_ON_TERMINAL("PrintOnTerminal"),
    PROVIDE_LOYALTY_BASKET("ProvideLoyaltyBasket"),
    PROVIDE_VAS_RESULT("ProvideVasResult"),
    PURCHASE("Purchase"),
    PURCHASE_FORCED_ACCEPTANCE("PurchaseForcedAcceptance"),
    PURCHASE_MAIL_ORDERED("PurchaseMailOrdered"),
    PURCHASE_PHONE_AUTHORIZED("PurchasePhoneAuthorized"),
    PURCHASE_PHONE_ORDERED("PurchasePhoneOrdered"),
    PURCHASE_RESERVATION("PurchaseReservation"),
    PURCHASE_RESERVATION_PHONE_AUTHORIZED("PurchaseReservationPhoneAuthorized"),
    PURCHASE_WITH_CASHBACK("PurchaseWithCashback"),
    REBOOT("Reboot"),
    RECEIPT_REQUEST("ReceiptRequest"),
    RECONCILIATION("Reconciliation"),
    RECONFIG("Reconfig"),
    REFUNDING("Refunding"),
    RESERVATION("Reservation"),
    REVERSAL("Reversal"),
    ROLLBACK("Rollback"),
    SCREENSHOT("Screenshot"),
    SEND_CARD_COMMAND("SendCardCommand"),
    SHOW_DIALOG("ShowDialog"),
    SHOW_SIGNATURE_CAPTURE("ShowSignatureCapture"),
    SOFTWARE_UPDATE("SoftwareUpdate"),
    START_CHECKOUT("StartCheckout"),
    SYSTEM_INFORMATION("SystemInformation"),
    TERMINAL_STATUS("TerminalStatus"),
    THIRD_PARTY_APP_DATA("ThirdPartyAppData"),
    TRANSACTION_INFO_REQUEST("TransactionInfoRequest"),
    UNLOAD("Unload"),
    VAS_INFO("VasInfo"),
    WAKE_UP("WakeUp");

    /**
     * Wire string compared with equals during lookup. Renaming the constant leaves lookups
     * unchanged, but changing this string changes which received values match it.
     */
    public final String value;

    Function(String value) {
        this.value = value;
    }

    /**
     * The constant of a wire value; null when there is none.
     */
    public static Function withValueIfValid(String value) {
        // Walks a fresh copy of values() on every call, so the cost grows with the number of
        // constants; the first constant whose string equals the argument wins.
        for (Function item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        // Null is returned for unknown strings and for a null argument, since equals(null) is
        // false. For example, "purchase" in lower case yields null, although "Purchase" yields
        // PURCHASE.
        return null;
    }

    /**
     * The constant of a wire value; IllegalArgumentException when there is none.
     */
    public static Function withValue(String value) {
        // Reuses withValueIfValid so the two methods cannot disagree on which strings are valid.
        Function item = withValueIfValid(value);
        if (item == null) {
            // The message contains the rejected string. For example, "Refund" gives "Unknown
            // Function Refund", because only "Refunding" is declared for that function.
            throw new IllegalArgumentException("Unknown Function " + value);
        }
        return item;
    }
}
