/*
 * Adapts terminal callbacks to a Backend. Each forwarded TerminalListener method calls the
 * matching notify method on the backend given at construction. Completion callbacks receive a
 * TimEvent; they pass its getException() result first and the response payload unchanged after it,
 * so the backend gets outcome and data in one call. Callbacks that receive the Terminal itself,
 * such as disconnected, keyPressed or screenshot, pass only their payload and drop the source. The
 * only state is the backend reference, fixed at construction, and licenseChanged is the one
 * callback that reaches no backend method.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ClientIdentificationResponse;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.HardwareInformationResponse;
import com.velneria.timapi.InitTransactionResponse;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.MobileTopupData;
import com.velneria.timapi.MobileTopupValue;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ReconciliationResponse;
import com.velneria.timapi.ScreenshotInformation;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalListener;
import com.velneria.timapi.ThirdPartyAppPayload;
import com.velneria.timapi.TimEvent;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionInfoRequestResponse;
import com.velneria.timapi.TransactionInformation;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.VasResult;
import com.velneria.timapi.constants.Reason;
import com.velneria.timapi.constants.UpdateStatus;

import java.util.List;

public class ForwardListener implements TerminalListener {
    /**
     * Package-private and final, set once in the constructor and never null afterwards, which is
     * why none of the forwarding methods checks it before calling.
     */
    final Backend backend;

    /**
     * Creates a new {@code ForwardListener} that forwards all TerminalListener notifications to the given backend.
     *
     * @param backend The backend to notify
     *
     * @exception  IllegalArgumentException  if backend is null
     */
    public ForwardListener(final Backend backend) {
        // Rejecting null here makes a misconfigured listener fail when it is built, rather than
        // with a NullPointerException on the first terminal callback.
        if (backend == null) {
            // Thrown without a message, so callers see only the exception type.
            throw new IllegalArgumentException();
        }
        this.backend = backend;
    }

    @Override
    public void activateCompleted(TimEvent source, final ActivateResponse activateResponse) {
        // The event must not be null: its exception is read before the backend is reached, so a
        // null source throws NullPointerException here and the backend is never notified.
        backend.notifyActivateCompleted(source.getException(), activateResponse);
    }

    @Override
    public void activateServiceMenuCompleted(TimEvent source) {
        // Completions without a payload forward only the event's exception, so that argument is
        // the backend's only way to tell success from failure.
        backend.notifyActivateServiceMenuCompleted(source.getException());
    }

    @Override
    public void ageCheckCompleted(TimEvent source, final TransactionInformation transactionInfo) {
        backend.notifyAgeCheckCompleted(source.getException(), transactionInfo);
    }

    @Override
    public void applicationInformationCompleted(TimEvent source) {
        backend.notifyApplicationInformationCompleted(source.getException());
    }

    @Override
    public void balanceCompleted(TimEvent source, BalanceResponse response) {
        // The response object is handed over as received; this method neither copies nor merges
        // it.
        backend.notifyBalanceCompleted(source.getException(), response);
    }

    @Override
    public void balanceInquiryCompleted(TimEvent source, BalanceInquiryResponse response) {
        backend.notifyBalanceInquiryCompleted(source.getException(), response);
    }

    @Override
    public void changeSettingsCompleted(TimEvent source) {
        backend.notifyChangeSettingsCompleted(source.getException());
    }

    @Override
    public void clientIdentificationCompleted(TimEvent source, final ClientIdentificationResponse identificationResponse) {
        backend.notifyClientIdentificationCompleted(source.getException(), identificationResponse);
    }

    @Override
    public void closeDialogModeCompleted(TimEvent source) {
        backend.notifyCloseDialogModeCompleted(source.getException());
    }

    @Override
    public void closeMaintenanceWindowCompleted(TimEvent source) {
        backend.notifyCloseMaintenanceWindowCompleted(source.getException());
    }

    @Override
    public void closeReaderCompleted(TimEvent source) {
        backend.notifyCloseReaderCompleted(source.getException());
    }

    @Override
    public void commitCompleted(TimEvent source, final PrintData printData) {
        // Commit, rollback, reconfig and DCC rates all deliver PrintData, but each goes to its own
        // notify method, so the backend tells them apart by method rather than by payload.
        backend.notifyCommitCompleted(source.getException(), printData);
    }

    @Override
    public void connectCompleted(TimEvent source) {
        backend.notifyConnectCompleted(source.getException());
    }

    @Override
    public void counterRequestCompleted(TimEvent source, final Counters counters) {
        backend.notifyCounterRequestCompleted(source.getException(), counters);
    }

    @Override
    public void dccRatesCompleted(TimEvent source, final PrintData printData) {
        backend.notifyDccRatesCompleted(source.getException(), printData);
    }

    @Override
    public void deactivateCompleted(TimEvent source, final DeactivateResponse deactivateResponse) {
        backend.notifyDeactivateCompleted(source.getException(), deactivateResponse);
    }

    @Override
    public void deferredAuth(Terminal source, final TransactionResponse transactionResponse) {
        // Terminal-sourced callbacks carry no TimEvent, so there is no event exception to pass;
        // only the transaction response reaches the backend.
        backend.notifyDeferredAuth(transactionResponse);
    }

    @Override
    public void deviceMaintenanceCompleted(TimEvent source) {
        backend.notifyDeviceMaintenanceCompleted(source.getException());
    }

    @Override
    public void disconnected(Terminal source, TimException exception) {
        // Here the exception is an explicit argument rather than read from an event, and it is
        // forwarded as the only argument.
        backend.notifyDisconnected(exception);
    }

    @Override
    public void ejectCardCompleted(TimEvent source) {
        backend.notifyEjectCardCompleted(source.getException());
    }

    @Override
    public void errorNotification(Terminal source, TimException exception) {
        // The Terminal is dropped, so the backend gets the exception without the terminal that
        // raised it.
        backend.notifyErrorNotification(exception);
    }

    @Override
    public void finishCheckoutCompleted(TimEvent source, final VasCheckoutInformation checkoutInfo) {
        backend.notifyFinishCheckoutCompleted(source.getException(), checkoutInfo);
    }

    @Override
    public void hardwareInformationCompleted(TimEvent source, final HardwareInformationResponse hardwareInformationResponse) {
        backend.notifyHardwareInformationCompleted(source.getException(), hardwareInformationResponse);
    }

    @Override
    public void initTransactionCompleted(TimEvent source, final CardData cardData) {
        // CardData arrives from both this callback and loyaltyDataCompleted; the separate notify
        // methods are what keep the two flows distinct at the backend.
        backend.notifyInitTransactionCompleted(source.getException(), cardData);
    }

    @Override
    public void initTransactionWithDialogCompleted(TimEvent source, final InitTransactionResponse initTransactionResponse) {
        // The dialog variant of init transaction has its own notify method and an
        // InitTransactionResponse payload instead of CardData.
        backend.notifyInitTransactionWithDialogCompleted(source.getException(), initTransactionResponse);
    }

    @Override
    public void keyPressed(Terminal source, Reason reason) {
        // Only the Reason is forwarded; the Terminal source is not passed on.
        backend.notifyKeyPressed(reason);
    }

    @Override
    public void licenseChanged(Terminal source) {
        // Not forwarded to the backend
    }

    @Override
    public void loginCompleted(TimEvent source) {
        backend.notifyLoginCompleted(source.getException());
    }

    @Override
    public void logoutCompleted(TimEvent source) {
        backend.notifyLogoutCompleted(source.getException());
    }

    @Override
    public void loyaltyDataCompleted(TimEvent source, final CardData cardData) {
        backend.notifyLoyaltyDataCompleted(source.getException(), cardData);
    }

    @Override
    public void mobileTopupCompleted(TimEvent source, final MobileTopupData mobileTopupData) {
        backend.notifyMobileTopupCompleted(source.getException(), mobileTopupData);
    }

    @Override
    public void mobileTopupIssuerInfoCompleted(TimEvent source, final List<MobileTopupValue> list) {
        // The list reference is passed as is, so changes the backend makes to it are visible to
        // whoever raised the callback.
        backend.notifyMobileTopupIssuerInfoCompleted(source.getException(), list);
    }

    @Override
    public void openDialogModeCompleted(TimEvent source) {
        backend.notifyOpenDialogModeCompleted(source.getException());
    }

    @Override
    public void openMaintenanceWindowCompleted(TimEvent source) {
        backend.notifyOpenMaintenanceWindowCompleted(source.getException());
    }

    @Override
    public void openReaderCompleted(TimEvent source) {
        backend.notifyOpenReaderCompleted(source.getException());
    }

    @Override
    public void printOnTerminal(TimEvent source) {
        // The listener method has no Completed suffix but maps to notifyPrintOnTerminalCompleted;
        // keep that pairing if either side is renamed.
        backend.notifyPrintOnTerminalCompleted(source.getException());
    }

    @Override
    public void provideLoyaltyBasketCompleted(TimEvent source, List<LoyaltyItem> loyaltyItems) {
        // Like the other list payloads, the loyalty items go to the backend as the same list
        // instance, not a copy.
        backend.notifyProvideLoyaltyBasketCompleted(source.getException(), loyaltyItems);
    }

    @Override
    public void provideVasResultCompleted(TimEvent source, final VasResult vasResult) {
        backend.notifyProvideVasResultCompleted(source.getException(), vasResult);
    }

    @Override
    public void rebootCompleted(TimEvent source) {
        backend.notifyRebootCompleted(source.getException());
    }

    @Override
    public void receiptRequestCompleted(TimEvent source, final ReceiptRequestResponse receiptResponse) {
        backend.notifyReceiptRequestCompleted(source.getException(), receiptResponse);
    }

    @Override
    public void reconciliationCompleted(TimEvent source, final ReconciliationResponse reconciliationResponse) {
        backend.notifyReconciliationCompleted(source.getException(), reconciliationResponse);
    }

    @Override
    public void reconfigCompleted(TimEvent source, final PrintData printData) {
        backend.notifyReconfigCompleted(source.getException(), printData);
    }

    @Override
    public void requestAliasCompleted(TimEvent source, final String alias) {
        // The alias string is forwarded together with the event's exception and is not checked
        // here.
        backend.notifyRequestAliasCompleted(source.getException(), alias);
    }

    @Override
    public void rollbackCompleted(TimEvent source, final PrintData printData) {
        backend.notifyRollbackCompleted(source.getException(), printData);
    }

    @Override
    public void screenshot(Terminal source, final ScreenshotInformation screenshot) {
        // Only the screenshot information goes to the backend; the Terminal source is dropped.
        backend.notifyScreenshot(screenshot);
    }

    @Override
    public void sendCardCommandCompleted(TimEvent source, final List<CommandResponse> responses) {
        // The card command responses are forwarded as the same list instance together with the
        // event's exception.
        backend.notifySendCardCommandCompleted(source.getException(), responses);
    }

    @Override
    public void showDialogCompleted(TimEvent source, final ShowDialogResponse showDialogResponse) {
        backend.notifyShowDialogCompleted(source.getException(), showDialogResponse);
    }

    @Override
    public void showSignatureCaptureCompleted(TimEvent source, final ShowSignatureCaptureResponse showSignatureCaptureResponse) {
        backend.notifyShowSignatureCaptureCompleted(source.getException(), showSignatureCaptureResponse);
    }

    @Override
    public void softwareUpdateCompleted(TimEvent source, UpdateStatus updateStatus) {
        // The UpdateStatus value is forwarded alongside the event's exception, so a failed update
        // can carry both.
        backend.notifySoftwareUpdateCompleted(source.getException(), updateStatus);
    }

    @Override
    public void startCheckoutCompleted(TimEvent source) {
        backend.notifyStartCheckoutCompleted(source.getException());
    }

    @Override
    public void systemInformationCompleted(TimEvent source, final SystemInformationResponse systemInformationResponse) {
        backend.notifySystemInformationCompleted(source.getException(), systemInformationResponse);
    }

    @Override
    public void terminalStatusChanged(final Terminal source) {
        // Neither the source nor any status data is passed; the backend receives a bare signal
        // that the status changed.
        backend.notifyTerminalStatusChanged();
    }

    @Override
    public void thirdPartyAppData(Terminal source, final ThirdPartyAppPayload thirdPartyAppPayload) {
        // Only the payload is forwarded, without the Terminal it came from.
        backend.notifyThirdPartyAppData(thirdPartyAppPayload);
    }

    @Override
    public void transactionCompleted(TimEvent source, final TransactionResponse transactionResponse) {
        // This and deferredAuth both carry a TransactionResponse, but only this path also forwards
        // an exception.
        backend.notifyTransactionCompleted(source.getException(), transactionResponse);
    }

    @Override
    public void transactionInfoRequestCompleted(TimEvent source, final TransactionInfoRequestResponse transactionInfoRequestResponse) {
        backend.notifyTransactionInfoRequestCompleted(source.getException(), transactionInfoRequestResponse);
    }

    @Override
    public void vasInfo(Terminal source, final VasCheckoutInformation information) {
        // Like the other Terminal-sourced callbacks, only the payload reaches the backend.
        backend.notifyVasInfo(information);
    }

}
