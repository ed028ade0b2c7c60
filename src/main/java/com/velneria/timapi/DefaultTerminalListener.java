package com.velneria.timapi;

import com.velneria.timapi.constants.Reason;
import com.velneria.timapi.constants.UpdateStatus;

import java.util.List;

/**
 * The default implementation of the TerminalListener. Callbacks print any receipts they carry and forward the
 * result to {@link #requestCompleted(TimEvent, Object)}. Override any callback you want to implement.
 */
public class DefaultTerminalListener implements TerminalListener {

	/**
	 * Each completion callback here ends in requestCompleted, so one override of that method sees
	 * every result. The notifications deferredAuth, errorNotification, keyPressed, licenseChanged,
	 * disconnected, screenshot, thirdPartyAppData, vasInfo and terminalStatusChanged never reach
	 * it.
	 */
	@Override
	public void activateCompleted(final TimEvent event, final ActivateResponse activateData) {
		// Receipts are printed before requestCompleted runs, so an override of it sees them
		// already printed.
		if (activateData != null && activateData.getPrintData() != null && !activateData.getPrintData().getReceipts().isEmpty()) {
			printReceipts(event.getTerminal(), activateData.getPrintData());
		}
		
		requestCompleted(event, activateData);
	}

	@Override
	public void activateServiceMenuCompleted(final TimEvent event) {
		// Callbacks that carry no result pass null as the result.
		requestCompleted(event, null);
	}

	@Override
	public void ageCheckCompleted(final TimEvent event, final TransactionInformation transactionInformation) {
		// Only receipts attached to the exception are printed. transactionInformation itself is
		// not checked for print data.
		if (event.getException() != null) {
			final PrintData printData = event.getException().getPrintData();
			if (printData != null && !printData.getReceipts().isEmpty()) {
				printReceipts(event.getTerminal(), printData);
			}
		}
		
		requestCompleted(event, transactionInformation);
	}

	@Override
	public void applicationInformationCompleted(final TimEvent event) {
		requestCompleted(event, null);
	}

	/**
	 * This callback is invoked when a balance request has been completed. Prints the receipts, if any.
	 *
	 * @param event Information about the terminal, the request, the results and status.
	 * @param balanceResponse The result of the balance request.
	 */
	@Override
	public void balanceCompleted(final TimEvent event, final BalanceResponse balanceResponse) {
		if (balanceResponse != null && balanceResponse.getPrintData() != null && !balanceResponse.getPrintData().getReceipts().isEmpty()) {
			printReceipts(event.getTerminal(), balanceResponse.getPrintData());
		}
		
		requestCompleted(event, balanceResponse);
	}

	@Override
	public void balanceInquiryCompleted(final TimEvent event, final BalanceInquiryResponse balanceInquiryResponse) {
		if (balanceInquiryResponse != null && balanceInquiryResponse.getPrintData() != null && !balanceInquiryResponse.getPrintData().getReceipts().isEmpty()) {
			printReceipts(event.getTerminal(), balanceInquiryResponse.getPrintData());
		}
		
		requestCompleted(event, balanceInquiryResponse);
	}

	@Override
	public void changeSettingsCompleted(final TimEvent event) {
		requestCompleted(event, null);
	}

	@Override
	public void clientIdentificationCompleted(final TimEvent event, final ClientIdentificationResponse response) {
		// Only receipts attached to the exception are printed. The response is forwarded
		// unchanged.
		if (event.getException() != null) {
			final PrintData printData = event.getException().getPrintData();
			if (printData != null && !printData.getReceipts().isEmpty()) {
				printReceipts(event.getTerminal(), printData);
			}
		}

		requestCompleted(event, response);
	}

	@Override
	public void closeDialogModeCompleted(final TimEvent event) {
		requestCompleted(event, null);
	}

	@Override
	public void closeMaintenanceWindowCompleted(final TimEvent event) {
		requestCompleted(event, null);
	}

	@Override
	public void closeReaderCompleted(final TimEvent event) {
		requestCompleted(event, null);
	}

	/**
	 * This callback is invoked when a commit has been completed. Prints the receipts, if any.
	 *
	 * @param event Information about the terminal, the request, the results and status.
	 * @param printData The prints and their type. May be null.
	 */
	@Override
	public void commitCompleted(final TimEvent event, final PrintData printData) {
		// A null printData is still forwarded to requestCompleted as the result.
		if (printData != null && !printData.getReceipts().isEmpty()) {
			printReceipts(event.getTerminal(), printData);
		}
		
		requestCompleted(event, printData);
	}

	@Override
	public void connectCompleted(final TimEvent event) {
		requestCompleted(event, null);
	}

	@Override
	public void counterRequestCompleted(final TimEvent event, final Counters counters) {
		// Counters may hold print data, but it is not printed here.
		requestCompleted(event, counters);
	}

	/**
	 * This callback is invoked when a DCC rates request has been completed. Prints the receipts, if any.
	 *
	 * @param event Information about the terminal, the request, the results and status.
	 * @param printData The prints and their type. May be null.
	 */
	@Override
	public void dccRatesCompleted(final TimEvent event, final PrintData printData) {
		if (printData != null && !printData.getReceipts().isEmpty()) {
			printReceipts(event.getTerminal(), printData);
		}
		
		requestCompleted(event, printData);
	}

	@Override
	public void deactivateCompleted(final TimEvent event, final DeactivateResponse deactivateData) {
		if (deactivateData != null && deactivateData.getPrintData() != null && !deactivateData.getPrintData().getReceipts().isEmpty()) {
			printReceipts(event.getTerminal(), deactivateData.getPrintData());
		}
		
		requestCompleted(event, deactivateData);
	}

	/**
	 * This callback is invoked by the API if a deferred authorisation has been completed on this terminal.
	 *
	 * @param terminal The terminal on which the deferred authorisation completed.
	 * @param response The response from the terminal sent upon completion of the deferred authorisation.
	 */	
	@Override
	public void deferredAuth(final Terminal terminal, final TransactionResponse response) {
		// No TimEvent exists for this notification, so requestCompleted is not called.
		if (response != null) {
			final PrintData printData = response.getPrintData();
			if (printData != null && !printData.getReceipts().isEmpty()) {
				printReceipts(terminal, printData);
			}
		}
	}

	@Override
	public void deviceMaintenanceCompleted(final TimEvent event) {
		requestCompleted(event, null);
	}
	
	/**
	 * This callback is invoked when an eject card request has been completed.
	 * 
	 * @param event
	 *            The event that describes the request as well as the results and the state.
	 */
	@Override
	public void ejectCardCompleted(final TimEvent event) {
		requestCompleted(event, null);
	}

	/**
	 * This callback is invoked by the API if the terminal has notified him that an error occurred on this terminal and
	 * prints the error receipt(s), if any.
	 *
	 * @param terminal
	 *            The terminal on which an error occurred.
	 * @param exception
	 *            The exception.
	 */
	@Override
	public void errorNotification(final Terminal terminal, final TimException exception) {
		// exception must be non-null, because getPrintData is called on it unchecked.
		final PrintData printData = exception.getPrintData();
		if (printData != null && !printData.getReceipts().isEmpty()) {
			printReceipts(terminal, printData);
		}
	}

	@Override
	public void finishCheckoutCompleted(final TimEvent event, final VasCheckoutInformation vasCheckoutInformation) {
		requestCompleted(event, vasCheckoutInformation);
	}

	@Override
	public void hardwareInformationCompleted(final TimEvent event, final HardwareInformationResponse hardwareInformation) {
		requestCompleted(event, hardwareInformation);
	}

	@Override
	public void initTransactionCompleted(final TimEvent event, final CardData cardData) {
		requestCompleted(event, cardData);
	}

	@Override
	public void initTransactionWithDialogCompleted(final TimEvent event, final InitTransactionResponse response) {
		requestCompleted(event, response);
	}

	@Override
	public void keyPressed(final Terminal terminal, final Reason reason) {
	}

	@Override
	public void licenseChanged(final Terminal terminal) {
	}

	@Override
	public void loginCompleted(final TimEvent event) {
		requestCompleted(event, null);
	}

	@Override
	public void logoutCompleted(final TimEvent event) {
		requestCompleted(event, null);
	}

	@Override
	public void loyaltyDataCompleted(final TimEvent event, final CardData cardData) {
		requestCompleted(event, cardData);
	}

	@Override
	public void mobileTopupCompleted(final TimEvent event, final MobileTopupData data) {
		// A null data or missing print data skips printing, and data is still forwarded.
		if (data != null && data.getPrintData() != null && !data.getPrintData().getReceipts().isEmpty()) {
			printReceipts(event.getTerminal(), data.getPrintData());
		}
		
		requestCompleted(event, data);
	}

	@Override
	public void mobileTopupIssuerInfoCompleted(final TimEvent event, final List<MobileTopupValue> mobileTopupValues) {
		requestCompleted(event, mobileTopupValues);
	}

	@Override
	public void openDialogModeCompleted(final TimEvent event) {
		requestCompleted(event, null);
	}

	@Override
	public void openMaintenanceWindowCompleted(final TimEvent event) {
		requestCompleted(event, null);
	}

	@Override
	public void openReaderCompleted(final TimEvent event) {
		requestCompleted(event, null);
	}

	@Override
	public void printOnTerminal(final TimEvent event) {
		// This is forwarded like a completion, with a null result.
		requestCompleted(event, null);
	}

	/**
	 * Called to print receipts. Does nothing by default; override to print.
	 *
	 * @param terminal The terminal the receipts come from.
	 * @param printData The prints and their type.
	 */
	public void printReceipts(final Terminal terminal, final PrintData printData) {}
	
	/**
	 * Prints the receipts of the given print data, if any, and returns the print data.
	 *
	 * @param terminal The terminal the receipts come from.
	 * @param printData The prints and their type. May be null.
	 * @return The given print data.
	 */
	public PrintData processPrintReceipts(final Terminal terminal, final PrintData printData) {
		// Same guard as the callbacks. Returning printData lets a caller print and keep using the
		// value in one expression.
		if (printData != null && !printData.getReceipts().isEmpty()) {
			printReceipts(terminal, printData);
		}
		
		return printData;
	}

	@Override
	public void provideLoyaltyBasketCompleted(final TimEvent event, final List<LoyaltyItem> loyaltyItems) {
		requestCompleted(event, loyaltyItems);
	}

	@Override
	public void provideVasResultCompleted(final TimEvent event, final VasResult vasResult) {
		requestCompleted(event, vasResult);
	}

	@Override
	public void rebootCompleted(final TimEvent event) {
		requestCompleted(event, null);
	}

	@Override
	public void receiptRequestCompleted(final TimEvent event, final ReceiptRequestResponse receiptRequestData) {
		if (receiptRequestData != null && receiptRequestData.getPrintData() != null && !receiptRequestData.getPrintData().getReceipts().isEmpty()) {
			printReceipts(event.getTerminal(), receiptRequestData.getPrintData());
		}
		
		requestCompleted(event, receiptRequestData);	
	}

	/**
	 * This callback is invoked by the API if the terminal has notified him that a reconciliation request has been
	 * completed and prints the receipts, if any.
	 *
	 * @param event Information about the terminal, the request, the results and status.
	 * @param reconciliationData The result of the reconciliation including the prints and their type.
	 */
	@Override
	public void reconciliationCompleted(final TimEvent event, final ReconciliationResponse reconciliationData) {
		if (reconciliationData != null && reconciliationData.getPrintData() != null && !reconciliationData.getPrintData().getReceipts().isEmpty()) {
			printReceipts(event.getTerminal(), reconciliationData.getPrintData());
		}
		
		requestCompleted(event, reconciliationData);
	}

	/**
	 * This callback is invoked by the API if the terminal has notified him that a reconfig request has been completed
	 * and prints the receipts, if any.
	 *
	 * @param event Information about the terminal, the request, the results and status.
	 * @param printData The prints and their type. May be null.
	 */
	@Override
	public void reconfigCompleted(final TimEvent event, final PrintData printData) {
		if (printData != null && !printData.getReceipts().isEmpty()) {
			printReceipts(event.getTerminal(), printData);
		}
		
		requestCompleted(event, printData);
	}

	@Override
	public void requestAliasCompleted(final TimEvent event, final String alias) {
		requestCompleted(event, alias);
	}

	/**
	 * This callback is invoked when a rollback has been completed. Prints the receipts, if any.
	 *
	 * @param event Information about the terminal, the request, the results and status.
	 * @param printData The prints and their type. May be null.
	 */
	@Override
	public void rollbackCompleted(final TimEvent event, final PrintData printData) {
		if (printData != null && !printData.getReceipts().isEmpty()) {
			printReceipts(event.getTerminal(), printData);
		}
		
		requestCompleted(event, printData);
	}

	@Override
	public void sendCardCommandCompleted(final TimEvent event, final List<CommandResponse> cmdResponse) {
		requestCompleted(event, cmdResponse);
	}

	@Override
	public void showDialogCompleted(final TimEvent event, final ShowDialogResponse showDialogData) {
		requestCompleted(event, showDialogData);
	}

	@Override
	public void showSignatureCaptureCompleted(final TimEvent event, final ShowSignatureCaptureResponse signatureData) {
		requestCompleted(event, signatureData);
	}

	@Override
	public void softwareUpdateCompleted(final TimEvent event, final UpdateStatus updateStatus) {
		requestCompleted(event, updateStatus);
	}

	@Override
	public void startCheckoutCompleted(final TimEvent event) {
		requestCompleted(event, null);
	}

	@Override
	public void systemInformationCompleted(final TimEvent event, final SystemInformationResponse response) {
		requestCompleted(event, response);
	}

	@Override
	public String toString() {
		// getCanonicalName returns null for anonymous and local classes, so the binary name is
		// used then.
		final String canonicalName = getClass().getCanonicalName();

		return canonicalName == null ? getClass().getName() : canonicalName;
	}

	@Override
	public void transactionCompleted(final TimEvent event, final TransactionResponse transactionResponse) {
		// Receipts from both the response and the exception are printed when both are present.
		// That means printReceipts may run twice for one transaction.
		if (transactionResponse != null) {
			final PrintData printData = transactionResponse.getPrintData();
			if (printData != null && !printData.getReceipts().isEmpty()) {
				printReceipts(event.getTerminal(), printData);
			}
		}
		
		// The exception's receipts are printed after the response's receipts.
		if (event.getException() != null) {
			final PrintData printData = event.getException().getPrintData();
			
			if (printData != null && !printData.getReceipts().isEmpty()) {
				printReceipts(event.getTerminal(), printData);
			}
		}

		requestCompleted(event, transactionResponse);
	}

	@Override
	public void transactionInfoRequestCompleted(final TimEvent event, final TransactionInfoRequestResponse transactionInfoRequestData) {
		// Forwarded without printing, even if the response holds print data.
		requestCompleted(event, transactionInfoRequestData);
		
	}

	@Override
	public void disconnected(final Terminal terminal, final TimException exception) {
		
	}

	@Override
	public void screenshot(final Terminal terminal, final ScreenshotInformation screenshotInformation) {
	}

	@Override
	public void thirdPartyAppData(final Terminal terminal, final ThirdPartyAppPayload payload) {

	}

	/**
	 * Called by the completion callbacks of this class with the result of the request. Does nothing by default.
	 * 
	 * @param event
	 *            The event data.
	 * @param result
	 *            The result of the operation, may be <tt>null</tt>.
	 */
	public void requestCompleted(final TimEvent event, final Object result) {
	}

	@Override
	public void vasInfo(final Terminal terminal, final VasCheckoutInformation vasCheckoutInformation) {
		
	}

	@Override
	public void terminalStatusChanged(final Terminal terminal) {
		
	}
	
}
