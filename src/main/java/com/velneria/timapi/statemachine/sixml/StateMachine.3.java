package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Application;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Brands;
import com.velneria.timapi.CurrencyItem;
import com.velneria.timapi.ScreenshotInformation;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.TerminalStatus;
import com.velneria.timapi.ThirdPartyAppPayload;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionStatus;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.CurrencyType;
import com.velneria.timapi.protocol.constants.sixml.ImageFileFormat;
import com.velneria.timapi.protocol.constants.sixml.PaymentProtocol;
import com.velneria.timapi.protocol.constants.sixml.Reason;
import com.velneria.timapi.protocol.constants.sixml.ThirdPartyAppId;
import com.velneria.timapi.protocol.sixml.Brand;
import com.velneria.timapi.protocol.sixml.DisplayLine;
import com.velneria.timapi.protocol.sixml.Notification_ConfigurationChanged;
import com.velneria.timapi.protocol.sixml.Notification_DeferredAuth;
import com.velneria.timapi.protocol.sixml.Notification_Error;
import com.velneria.timapi.protocol.sixml.Notification_KeyPress;
import com.velneria.timapi.protocol.sixml.Notification_Screenshot;
import com.velneria.timapi.protocol.sixml.Notification_TerminalStatus;
import com.velneria.timapi.protocol.sixml.Notification_ThirdPartyAppData;
import com.velneria.timapi.protocol.sixml.Notification_VasInfo;
import com.velneria.timapi.protocol.sixml.Request_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupIssuerInfo;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupPurchase;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupReversal;
import com.velneria.timapi.protocol.sixml.Request_OpenDialogMode;
import com.velneria.timapi.protocol.sixml.Request_OpenMaintenanceWindow;
import com.velneria.timapi.protocol.sixml.Request_OpenReader;
import com.velneria.timapi.protocol.sixml.Request_PrintOnTerminal;
import com.velneria.timapi.protocol.sixml.Response_Activate;
import com.velneria.timapi.protocol.sixml.Response_AgeCheck;
import com.velneria.timapi.protocol.sixml.Response_ApplicationInformation;
import com.velneria.timapi.protocol.sixml.Response_Balance;
import java.util.ArrayList;

/**
 * SixML state machine implementation
 */
@SuppressWarnings("incomplete-switch")
public class StateMachine extends AbstractContext {
	/**
	 * Class name for logging
	 */
	public static final String CLASS_NAME = StateMachine.class.getCanonicalName();
	/** Pending request */
	private RequestType pendingRequest = null;
	/** Request loyalty data request */
	private Request_LoyaltyData requestLoyaltyData = null;
	private Request_PrintOnTerminal requestPrintOnTerminal;
	private Request_OpenDialogMode requestOpenDialogMode;
	private SixmlMessage requestMobilePopup = null;
	/** The backend reference */
	private final BackendSixml backend;
	/** Last received message */
	private XmlNode lastReceivedMessage = null;
	/** Sleep mode active flag */
	private boolean sleepModeActive = false;
	/**
	 * Set to true if a status notification reports that the transaction left the busy state while a request is
	 * pending and no message is waiting
	 */
	private boolean trxStateChangedBusyToIdle = false;
	/**
	 * Last sent request, kept for recovering from a wrong state
	 */
	private SixmlMessage recoverWrongStateLastRequest = null;
	/** Response for systemInformation - needed for later notification */
	private SystemInformationResponse responseSysInfo = null;
	/** The response of the last transaction execution */
	private TransactionResponse timResponseTransaction = null;

	/**
	 * Action: loyalty data
	 */
	@Override
	public void actionLoyaltyData() throws Exception {
		logger.entering(CLASS_NAME, "actionLoyaltyData");
		// The stored request is taken and the field is cleared, so each stored request is sent at
		// most once. The field must be non-null at this point.
		Request_LoyaltyData request = requestLoyaltyData;
		requestLoyaltyData = null;
		// Every send consumes a new sequence number from the backend.
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		// The sent request is kept so it can be used to recover from a wrong state.
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);

		// The keep-alive timer is re-armed after every request that is sent.
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionLoyaltyData");
	}

	/**
	 * Action: mobileTopupPurchase/mobileTopupReversal
	 */
	@Override
	public void actionMobileTopup() throws Exception {
		logger.entering(CLASS_NAME, "actionMobileTopup");
		SixmlMessage request = requestMobilePopup;
		requestMobilePopup = null;
		// The stored request must be a purchase or a reversal. Any other type reaches the reversal
		// cast.
		if (request instanceof Request_MobileTopupPurchase) {
			((Request_MobileTopupPurchase) request).setSequenceNumber(backend.consumeNextSequenceNumber());
		} else {
			((Request_MobileTopupReversal) request).setSequenceNumber(backend.consumeNextSequenceNumber());
		}
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);

		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionMobileTopup");
	}

	@Override
	public void actionMobileTopupIssuerInfo() throws Exception {
		logger.entering(CLASS_NAME, "actionMobileTopupIssuerInfo");
		Request_MobileTopupIssuerInfo request = new Request_MobileTopupIssuerInfo();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);

		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionMobileTopupIssuerInfo");
	}

	/**
	 * Action: notifyLoginCompleted. Clears a pending login request and notifies that the login is completed.
	 */
	@Override
	public void actionNotifyLoginCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionNotifyLoginCompleted");
		// A login may run a system information request as part of it, so that pending request is
		// also cleared when the running request is a login.
		if (pendingRequest == RequestType.LOGIN || (pendingRequest == RequestType.SYSTEM_INFORMATION && backend
				.getRunningRequest() == RequestType.LOGIN)) {
			pendingRequest = null;
		}
		backend.notifyLoginCompleted(null);
		logger.exiting(CLASS_NAME, "actionNotifyLoginCompleted");
	}

	/**
	 * Action: notifySystemInformationCompleted
	 */
	@Override
	public void actionNotifySystemInformationCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionNotifySystemInformationCompleted");
		// The stored response is handed over and then cleared, so a later call passes null unless
		// a new response has been stored.
		backend.notifySystemInformationCompleted(null, responseSysInfo);
		responseSysInfo = null;
		logger.exiting(CLASS_NAME, "actionNotifySystemInformationCompleted");
	}

	/**
	 * Action: notifyTransactionCompleted
	 */
	@Override
	public void actionNotifyTransactionCompleted() throws Exception {
		// The stored response is reported once and then cleared; calling again without a new
		// response does nothing.
		if (null != timResponseTransaction) {
			backend.notifyTransactionCompleted(null, timResponseTransaction);
			timResponseTransaction = null;
		}
	}

	/**
	 * Action: open dialogMode
	 */
	@Override
	public void actionOpenDialogMode() throws Exception {
		logger.entering(CLASS_NAME, "actionOpenDialogMode");
		// If no dialog-mode request was stored, a new default request is sent.
		Request_OpenDialogMode request = requestOpenDialogMode != null ? requestOpenDialogMode : new Request_OpenDialogMode();
		requestOpenDialogMode = null;
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);

		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionOpenDialogMode");
	}

	/**
	 * Action: open maintenance window mode
	 */
	@Override
	public void actionOpenMaintenanceWindow() throws Exception {
		logger.entering(CLASS_NAME, "actionOpenMaintenanceWindow");
		Request_OpenMaintenanceWindow request = new Request_OpenMaintenanceWindow();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);

		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionOpenMaintenanceWindow");
	}

	/**
	 * Action: open reader
	 */
	@Override
	public void actionOpenReader() throws Exception {
		logger.entering(CLASS_NAME, "actionOpenReader");
		Request_OpenReader request = new Request_OpenReader();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);

		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionOpenReader");
	}

	/**
	 * Action: printOnTerminal
	 */
	@Override
	public void actionPrintOnTerminal() throws Exception {
		logger.entering(CLASS_NAME, "actionPrintOnTerminal");
		Request_PrintOnTerminal request = requestPrintOnTerminal;
		requestPrintOnTerminal = null;
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = request;
		backend.sendMessage(request);

		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionPrintOnTerminal");
	}

	// Sorted list of actions for notifications
	@Override
	public void actionProcessNotificationConfigurationChanged() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationConfigurationChanged");
		Notification_ConfigurationChanged notifyConfiguration = new Notification_ConfigurationChanged(
				lastReceivedMessage);
		// Log providers are converted only when the notification carries them.
		if (notifyConfiguration.getLogProviders() != null) {
			ConvertSIXml2TimApi.convertLogProviders(notifyConfiguration.getLogProviders());
		}
		logger.exiting(CLASS_NAME, "actionProcessNotificationConfigurationChanged");
	}

	@Override
	public void actionProcessNotificationDeferredAuth() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationDeferredAuth");
		com.velneria.timapi.protocol.sixml.Notification_DeferredAuth notification = new Notification_DeferredAuth(lastReceivedMessage);
		// A deferred authorization is always reported as a PURCHASE. Amount due, saldo,
		// transaction information, card data and print data may be null.
		backend.notifyDeferredAuth(new TransactionResponse(TransactionType.PURCHASE, ConvertSIXml2TimApi
				.convertAmount(notification.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(notification
				.getAmountDue()), null, ConvertSIXml2TimApi.convertAmountOrNull(notification.getAmountSaldo()),
				ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
						notification.getTransactionInformation(), true, notification.getCardData()), null,
				ConvertSIXml2TimApi.convertCardDataOrNull(notification.getCardData()), ConvertSIXml2TimApi
				.convertPrintDataOrNull(getTerminal(), notification.getPrintData()), null, null, null, null, null));
		logger.exiting(CLASS_NAME, "actionProcessNotificationDeferredAuth");
	}

	@Override
	public void actionProcessNotificationError() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationError");
		Notification_Error errorNotification = new Notification_Error(lastReceivedMessage);
		// Result codes that do not map to a known code are reported as SIXML_GENERAL_ERROR.
		ResultCode resultCode = com.velneria.timapi.protocol.constants.sixml.ResultCode.convertIfValid(errorNotification.getResultCode().intValue());
		if (null == resultCode) {
			resultCode = ResultCode.SIXML_GENERAL_ERROR;
		}
		backend.notifyErrorNotification(new TimException(resultCode, errorNotification.getErrorMessage(), ConvertSIXml2TimApi.convertNativeErrorOrNull(errorNotification.getNativeError()), ConvertSIXml2TimApi.convertPpInfoOrNull(errorNotification.getPpInfo()), ConvertSIXml2TimApi.convertAdditionalErrorInfoOrNull(errorNotification.getAdditionalErrorInfoList()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), errorNotification.getPrintData()), null));
		logger.exiting(CLASS_NAME, "actionProcessNotificationError");
	}

	@Override
	public void actionProcessNotificationKeyPressed() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationKeyPressed");
		Notification_KeyPress notification = new Notification_KeyPress(lastReceivedMessage);
		// The key-press reason is converted and passed straight to the backend.
		backend.notifyKeyPressed(Reason.convert(notification.getReason()));
		logger.exiting(CLASS_NAME, "actionProcessNotificationKeyPressed");
	}

	@Override
	public void actionProcessNotificationScreenshot() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationScreenshot");
		Notification_Screenshot notification = new Notification_Screenshot(lastReceivedMessage);
		// The image width and height are unboxed, so the screenshot information must carry both
		// values.
		backend.notifyScreenshot(new ScreenshotInformation(ImageFileFormat.convert(notification
				.getScreenshotInformation().getImageFileFormat()), notification.getScreenshotInformation()
				.getImageWidth().intValue(), notification.getScreenshotInformation().getImageHeight().intValue(),
				notification.getScreenshotInformation().getValue()));
		logger.exiting(CLASS_NAME, "actionProcessNotificationScreenshot");
	}

	@Override
	public void actionProcessNotificationStatusChanged() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationStatusChanged");
		XmlNode statusChangedNode = lastReceivedMessage;
		Notification_TerminalStatus notification = new Notification_TerminalStatus(statusChangedNode);

		ArrayList<String> displayContent = new ArrayList<String>();
		{
			if (notification.getDisplayContent() != null) {
				for (DisplayLine displayLine : notification.getDisplayContent().getDisplayLine()) {
					int lineNum = displayLine.getLineNum().intValue();
					// Line numbers below 1 have no slot in the list and are dropped.
					if (lineNum < 1) {
						continue;
					}
					// Line numbers are 1-based and a later line may come before an earlier one, so
					// the list is padded with empty strings up to the line number first. For
					// example, lines 3 then 1 give ["first", "", "third"]. A repeated line number
					// keeps the last value.
					while (displayContent.size() < lineNum) {
						displayContent.add("");
					}
					displayContent.set(lineNum - 1, displayLine.getValue());
				}
			}
		}
		// The previous status must be read before setTerminalStatus below replaces it, because the
		// busy-to-idle check compares the old status with the new one.
		TerminalStatus lastTerminalStatusData = backend.getTerminalStatus();
		// A transaction status that does not convert is reported as PROCESSING. Missing boolean
		// flags become false, while the sleep mode status may stay null.
		TerminalStatus newTerminalStatusData = new TerminalStatus(displayContent, com.velneria.timapi.protocol.constants.sixml.ConnectionStatus.convert(notification.getConnectionStatus()), com.velneria.timapi.protocol.constants.sixml.ManagementStatus.convert(notification.getManagementStatus()), com.velneria.timapi.protocol.constants.sixml.CardReaderStatus.convert(notification.getCardReaderStatus()), com.velneria.timapi.protocol.constants.sixml.TransactionStatus.convertIfValid(notification.getTransactionStatus()) != null ? com.velneria.timapi.protocol.constants.sixml.TransactionStatus.convert(notification.getTransactionStatus()) : TransactionStatus.PROCESSING, com.velneria.timapi.protocol.constants.sixml.SleepModeStatus.convertIfValid(notification.getSleepModeStatus()), notification.getReceiptInformation() != null && notification.getReceiptInformation(), ConvertSIXml2TimApi.convertCardDataOrNull(notification.getCardData()), notification.getSwUpdateAvailable() != null && notification.getSwUpdateAvailable(), ConvertSIXml2TimApi.convertAmountOrNull(notification.getFinalAmount()), notification.getOwnRisk2ActivationStatus() != null && notification.getOwnRisk2ActivationStatus());

		// The terminal id is taken from the notification only while none is known; a later
		// notification never overwrites it.
		if (backend.getTerminalId() == null && notification.getTerminalId() != null) {
			backend.setTerminalId(notification.getTerminalId());
		}

		// The flag is reset on every status notification, so it only describes the latest one.
		trxStateChangedBusyToIdle = false;
		// The flag is set only while a request is pending and no message is waiting. Without a
		// previous status it stays false.
		if ((pendingRequest != null) && !backend.hasPendingMessage()) {
			if (lastTerminalStatusData != null) {
				trxStateChangedBusyToIdle = lastTerminalStatusData.getTransactionStatus() == TransactionStatus.BUSY
						&& newTerminalStatusData.getTransactionStatus() != TransactionStatus.BUSY;
			}
		}

		backend.setTerminalStatus(newTerminalStatusData);
		backend.notifyTerminalStatusChanged();

		// Only entering sleep and waking up change state here. Any other value, and a null value,
		// leave the sleep state untouched.
		if (newTerminalStatusData.getSleepModeStatus() != null) {
			switch (newTerminalStatusData.getSleepModeStatus()) {
			case ENTERING_SLEEP:
				// sleep state entered
				sleepModeActive = true;
				break;

			// On wake-up the sleep state is cleared first, then the keep-alive timer is armed, and
			// only then is the wake-up event raised.
			case WAKING_UP:
				actionClearSleepState();
				armKeepAliveTimer();
				eventWokeUp();
				break;
			}
		}
		logger.exiting(CLASS_NAME, "actionProcessNotificationStatusChanged");
	}

	@Override
	public void actionProcessNotificationThirdPartyAppData() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationThirdPartyAppData");
		com.velneria.timapi.protocol.sixml.Notification_ThirdPartyAppData notification = new Notification_ThirdPartyAppData(
				lastReceivedMessage);
		// The payload keeps its raw value; only the app id is converted.
		ThirdPartyAppPayload thirdPartyAppData = new ThirdPartyAppPayload(ThirdPartyAppId.convert(notification
				.getThirdPartyAppPayload().getThirdPartyAppId()), notification.getThirdPartyAppPayload().getValue());
		backend.notifyThirdPartyAppData(thirdPartyAppData);
		logger.exiting(CLASS_NAME, "actionProcessNotificationThirdPartyAppData");
	}

	@Override
	public void actionProcessNotificationVasInfo() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessNotificationVasInfo");
		Notification_VasInfo notification = new Notification_VasInfo(lastReceivedMessage);
		// The checkout information is converted and passed straight to the backend.
		backend.notifyVasInfo(ConvertSIXml2TimApi.convertCheckoutInformation(notification.getVasCheckoutInformation()));
		logger.exiting(CLASS_NAME, "actionProcessNotificationVasInfo");
	}

	@Override
	public void actionProcessResponseActivate() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseActivate");
		ActivateResponse result;
		// Any failure while parsing fails the running request with API_INVALID_ANSWER and is then
		// rethrown. Completion is notified only after a successful parse.
		try {
			Response_Activate response = new Response_Activate(lastReceivedMessage);
			// The activate sequence counter is stored with every activate response, not only the
			// first.
			result = new ActivateResponse(ConvertSIXml2TimApi.convertPrintDataOrNull(response.getPrintData()), response.getActSeqCounter().intValue());
			// Set the activate counter for each activate response.
			getBackend().setActSeqCounter(response.getActSeqCounter().intValue());
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		backend.notifyActivateCompleted(null, result);
		logger.exiting(CLASS_NAME, "actionProcessResponseActivate");
	}

	@Override
	public void actionProcessResponseActivateServiceMenu() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseActivateServiceMenu");
		backend.notifyActivateServiceMenuCompleted(null);
		logger.exiting(CLASS_NAME, "actionProcessResponseActivateServiceMenu");
	}

	@Override
	public void actionProcessResponseAgeCheck() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseAgeCheck");
		Response_AgeCheck response = new Response_AgeCheck(lastReceivedMessage);
		// The age check uses the terminal's own id, and card data is passed along with the
		// transaction information.
		backend.notifyAgeCheckCompleted(null, ConvertSIXml2TimApi.convertTransactionInformation(getTerminal().getTerminalId(), response.getTransactionInformation(), false, response.getCardData()));
		logger.exiting(CLASS_NAME, "actionProcessResponseAgeCheck");
	}

	@Override
	public void actionProcessResponseApplicationInformation() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseApplicationInformation");
		ArrayList<Brands> brands = new ArrayList<Brands>();
		// A failure in any brand, application or currency discards the whole list, because the
		// brands are stored only after the loop finishes.
		try {
			Response_ApplicationInformation response = new Response_ApplicationInformation(lastReceivedMessage);
			for (Brand brand : response.getBrandList().getBrand()) {
				ArrayList<Application> app = new ArrayList<Application>();
				for (com.velneria.timapi.protocol.sixml.Application application : brand.getApplication()) {
					app.add(new Application(application.getAid(), application.getApplicationLabel()));
				}
				ArrayList<CurrencyItem> list = new ArrayList<CurrencyItem>();
				for (com.velneria.timapi.protocol.sixml.CurrencyItem ci : brand.getCurrencyList().getCurrencyItem()) {
					list.add(new CurrencyItem(Currency.withCode(ci.getValue()), CurrencyType.convert(ci.getCurrencyType())));
				}
				// A payment protocol that does not convert is reported as OTHER.
				Brands br = new Brands(brand.getBrandName(), brand.getDccAvailable().booleanValue(), PaymentProtocol.convertIfValid(brand
						.getPaymentProtocol()) != null ? PaymentProtocol.convert(brand.getPaymentProtocol())
								: com.velneria.timapi.constants.PaymentProtocol.OTHER, brand.getAcqId().intValue(), ConvertSIXml2TimApi.convertTimeDate(brand.getLastInitDate()), app, list);
				brands.add(br);
			}
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		backend.setBrands(brands);
		// The brands are stored before completion is notified, so listeners can read them.
		backend.notifyApplicationInformationCompleted(null);
		logger.exiting(CLASS_NAME, "actionProcessResponseApplicationInformation");
	}

	@Override
	public void actionProcessResponseBalance() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseBalance");
		BalanceResponse response;
		// A malformed balance response fails the running request and is rethrown, so
		// notifyBalanceCompleted is not reached.
		try {
			Response_Balance r = new Response_Balance(lastReceivedMessage);
			// The third argument is always an empty list in this response.
			response = new BalanceResponse(ConvertSIXml2TimApi.convertPrintDataOrNull(r.getPrintData()), ConvertSIXml2TimApi.convertCounters(r.getCounters()), new ArrayList<>());
		} catch (Exception e) {
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			throw e;
		}
		backend.notifyBalanceCompleted(null, response);
		logger.exiting(CLASS_NAME, "actionProcessResponseBalance");
	}

}
