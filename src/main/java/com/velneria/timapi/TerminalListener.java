/*
 * Callback contract for a terminal. Methods ending in Completed, and printOnTerminal, receive a
 * TimEvent with the terminal, the request type and the exception the request failed with, so an
 * implementation should check event.getException() before relying on the result argument. The
 * other methods take the Terminal itself and carry notifications that have no request type
 * attached. Every method returns void, so a listener passes nothing back through its return value.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Reason;
import com.velneria.timapi.constants.UpdateStatus;

import java.util.List;

/**
 * Receives the completion of asynchronous requests and the terminal's notifications.
 * DefaultTerminalListener implements every method.
 */
public interface TerminalListener {
	void activateCompleted(TimEvent event, ActivateResponse activateData);

	void activateServiceMenuCompleted(TimEvent event);

	void ageCheckCompleted(TimEvent event, TransactionInformation transactionInformation);

	void applicationInformationCompleted(TimEvent event);

	void balanceCompleted(TimEvent event, BalanceResponse balanceResponse);

	void balanceInquiryCompleted(TimEvent event, BalanceInquiryResponse balanceInquiryResponse);

	void changeSettingsCompleted(TimEvent event);

	void clientIdentificationCompleted(TimEvent event, ClientIdentificationResponse response);

	void closeDialogModeCompleted(TimEvent event);

	void closeMaintenanceWindowCompleted(TimEvent event);

	void closeReaderCompleted(TimEvent event);

	void commitCompleted(TimEvent event, PrintData printData);

	void connectCompleted(TimEvent event);

	void counterRequestCompleted(TimEvent event, Counters counters);

	void dccRatesCompleted(TimEvent event, PrintData printData);

	void deactivateCompleted(TimEvent event, DeactivateResponse deactivateData);

	/**
	 * Takes no TimEvent, so no request type or exception comes with the transaction response.
	 */
	void deferredAuth(Terminal terminal, TransactionResponse response);

	void deviceMaintenanceCompleted(TimEvent event);

	void ejectCardCompleted(TimEvent event);

	/**
	 * The failure arrives as the TimException alone, without a request type to tie it to.
	 */
	void errorNotification(Terminal terminal, TimException exception);

	void finishCheckoutCompleted(TimEvent event, VasCheckoutInformation vasCheckoutInformation);

	void hardwareInformationCompleted(TimEvent event, HardwareInformationResponse hardwareInformation);

	void initTransactionCompleted(TimEvent event, CardData cardData);

	void initTransactionWithDialogCompleted(TimEvent event, InitTransactionResponse response);

	void keyPressed(Terminal terminal, Reason reason);

	void licenseChanged(Terminal terminal);

	void loginCompleted(TimEvent event);

	void logoutCompleted(TimEvent event);

	void loyaltyDataCompleted(TimEvent event, CardData cardData);

	/**
	 * The data holds the card expiry date, brand name, serial number, refill code and receipt of
	 * the top-up.
	 */
	void mobileTopupCompleted(TimEvent event, MobileTopupData data);

	void mobileTopupIssuerInfoCompleted(TimEvent event, List<MobileTopupValue> mobileTopupValues);

	void openDialogModeCompleted(TimEvent event);

	void openMaintenanceWindowCompleted(TimEvent event);

	void openReaderCompleted(TimEvent event);

	void printOnTerminal(TimEvent event);

	void provideLoyaltyBasketCompleted(TimEvent event, List<LoyaltyItem> loyaltyItems);

	/**
	 * Check the result's list for null before iterating it.
	 */
	void provideVasResultCompleted(TimEvent event, VasResult vasResult);

	void rebootCompleted(TimEvent event);

	/**
	 * hasMoreReceipts is a boxed Boolean the response stores unchecked, so unboxing it without a
	 * null check can throw NullPointerException.
	 */
	void receiptRequestCompleted(TimEvent event, ReceiptRequestResponse receiptRequestData);

	/**
	 * Counters and receipts are both read from the one response object.
	 */
	void reconciliationCompleted(TimEvent event, ReconciliationResponse reconciliationData);

	void reconfigCompleted(TimEvent event, PrintData printData);

	void requestAliasCompleted(TimEvent event, String alias);

	void rollbackCompleted(TimEvent event, PrintData printData);

	void sendCardCommandCompleted(TimEvent event, List<CommandResponse> cmdResponse);

	void showDialogCompleted(TimEvent event, ShowDialogResponse showDialogData);

	void showSignatureCaptureCompleted(TimEvent event, ShowSignatureCaptureResponse signatureData);

	void softwareUpdateCompleted(TimEvent event, UpdateStatus updateStatus);

	void startCheckoutCompleted(TimEvent event);

	/**
	 * The terminal's addresses are reached through response.getNetworkInformation().
	 */
	void systemInformationCompleted(TimEvent event, SystemInformationResponse response);

	void transactionCompleted(TimEvent event, TransactionResponse transactionResponse);

	void transactionInfoRequestCompleted(TimEvent event, TransactionInfoRequestResponse transactionInfoRequestData);

	/**
	 * Like errorNotification, this gets the terminal and a TimException directly rather than a
	 * TimEvent.
	 */
	void disconnected(Terminal terminal, TimException exception);

	void screenshot(Terminal terminal, ScreenshotInformation screenshotInformation);

	void thirdPartyAppData(Terminal terminal, ThirdPartyAppPayload payload);

	void vasInfo(Terminal terminal, VasCheckoutInformation vasCheckoutInformation);

	/**
	 * Receives only the terminal; any new state has to be read from it.
	 */
	void terminalStatusChanged(Terminal terminal);
}
