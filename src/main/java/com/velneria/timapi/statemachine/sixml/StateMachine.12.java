package com.velneria.timapi.statemachine.sixml;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.protocol.sixml.Notification_AmtAdjustment;
import com.velneria.timapi.protocol.sixml.Notification_Cancel;
import com.velneria.timapi.protocol.sixml.Notification_ChangeLanguage;
import com.velneria.timapi.protocol.sixml.Notification_ThirdPartyAppData;
import com.velneria.timapi.protocol.sixml.Request_Activate;
import com.velneria.timapi.protocol.sixml.Request_AgeCheck;
import com.velneria.timapi.protocol.sixml.Request_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.Request_Commit;
import com.velneria.timapi.protocol.sixml.Request_CounterRequest;
import com.velneria.timapi.protocol.sixml.Request_DeviceMaintenance;
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Request_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Request_OpenDialogMode;
import com.velneria.timapi.protocol.sixml.Request_PrintOnTerminal;
import com.velneria.timapi.protocol.sixml.Request_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Request_ProvideVasResult;
import com.velneria.timapi.protocol.sixml.Request_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Request_Reconciliation;
import com.velneria.timapi.protocol.sixml.Request_Reconfig;
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;
import java.util.TimerTask;
import java.util.logging.Level;

public class StateMachine extends AbstractContext {

	public static final String CLASS_NAME = StateMachine.class.getCanonicalName();

	/**
	 * Null when no request is pending.
	 */
	private RequestType pendingRequest = null;
	private boolean hasPendingCancel = false;
	private Request_ChangeSettings requestChangeSettings = null;
	private Request_CounterRequest requestCounterRequest = null;
	private Request_Login requestLogin = null;
	private Request_ReceiptRequest requestReceiptRequest = null;
	private Request_ShowSignatureCapture requestShowSignatureCapture = null;
	private Request_ShowDialog requestShowDialog = null;
	private Request_SendCardCommand requestSendCardCommand = null;

	private Notification_Cancel notificationCancel = null;

	private Request_InitTransaction requestInitTransaction = null;
	private Request_Commit requestCommit = null;

	private Notification_AmtAdjustment notificationAmtAdjustment = null;
	private Notification_ChangeLanguage notificationChangeLanguage = null;
	private Notification_ThirdPartyAppData notificationThirdPartyAppData = null;

	private Request_Reconfig requestReconfig = null;
	/**
	 * Typed as the generic SixmlMessage because more than one message class can be held here.
	 * createSavedState therefore records its class name.
	 */
	private SixmlMessage requestTransaction = null;
	private Request_BalanceInquiry requestBalanceInquiry = null;
	private Request_LoyaltyData requestLoyaltyData = null;
	/**
	 * Holds a ProvideLoyaltyBasket request. The snapshot key follows this field name, not the
	 * message type.
	 */
	private Request_ProvideLoyaltyBasket requestProvideLoyaltyData = null;
	private Request_ProvideVasResult requestProvideVasResult = null;
	private SixmlMessage requestMobilePopup = null;

	private XmlNode lastReceivedMessage = null;

	/**
	 * Nullable, and copied into the saved state as is.
	 */
	private Long nextRunTaskTimeout = null;
	private Long nextRunTaskKeepAliveDisconnect = null;
	private Long nextRunTaskKeepAliveCheck = null;
	private Long nextRunTaskWakeUpDisconnect = null;

	private boolean sleepModeActive = false;
	private boolean trxStateChangedBusyToIdle = false;
	private Request_Activate requestActivate = null;
	/**
	 * Final. The terminal is always reached through this backend.
	 */
	private final BackendSixml backend;

	private Request_PrintOnTerminal requestPrintOnTerminal;
	private Request_Reconciliation requestReconciliation;
	private Request_DeviceMaintenance requestDeviceMaintenance;
	private Request_OpenDialogMode requestOpenDialogMode;
	private Request_AgeCheck requestAgeCheck;

	/**
	 * Snapshots the pending request, the cancel flag, the stored messages as XML strings, the
	 * timer values and the current state's class name. Null messages are left out entirely, not
	 * written as empty entries. Fields not written here do not appear in the snapshot.
	 */
	public TimSavedState createSavedState() {
		TimSavedState result = new TimSavedState("stateMachine");
		// A single writer serializes every message in this snapshot.
		XmlWriter writer = new XmlWriter();

		result.addEnum("pendingRequest", pendingRequest);
		result.addBoolean("hasPendingCancel", hasPendingCancel);

		if (requestChangeSettings != null) {
			result.addString("requestChangeSettings", writer.writeXml(requestChangeSettings.toXmlNode()));
		}
		if (requestCounterRequest != null) {
			result.addString("requestCounterRequest", writer.writeXml(requestCounterRequest.toXmlNode()));
		}
		if (requestLogin != null) {
			result.addString("requestLogin", writer.writeXml(requestLogin.toXmlNode()));
		}
		if (requestReceiptRequest != null) {
			result.addString("requestReceiptRequest", writer.writeXml(requestReceiptRequest.toXmlNode()));
		}
		if (requestShowSignatureCapture != null) {
			result.addString("requestShowSignatureCapture", writer.writeXml(requestShowSignatureCapture.toXmlNode()));
		}
		if (requestShowDialog != null) {
			result.addString("requestShowDialog", writer.writeXml(requestShowDialog.toXmlNode()));
		}
		if (requestSendCardCommand != null) {
			result.addString("requestSendCardCommand", writer.writeXml(requestSendCardCommand.toXmlNode()));
		}
		if (notificationCancel != null) {
			result.addString("notificationCancel", writer.writeXml(notificationCancel.toXmlNode()));
		}
		if (requestInitTransaction != null) {
			result.addString("requestInitTransaction", writer.writeXml(requestInitTransaction.toXmlNode()));
		}
		if (requestCommit != null) {
			result.addString("requestCommit", writer.writeXml(requestCommit.toXmlNode()));
		}
		if (notificationAmtAdjustment != null) {
			result.addString("notificationAmtAdjustment", writer.writeXml(notificationAmtAdjustment.toXmlNode()));
		}
		if (notificationChangeLanguage != null) {
			result.addString("notificationChangeLanguage", writer.writeXml(notificationChangeLanguage.toXmlNode()));
		}
		if (notificationThirdPartyAppData != null) {
			result.addString("notificationThirdPartyAppData", writer.writeXml(notificationThirdPartyAppData.toXmlNode()));
		}
		if (requestBalanceInquiry != null) {
			result.addString("requestBalanceInquiry", writer.writeXml(requestBalanceInquiry.toXmlNode()));
		}
		if (requestLoyaltyData != null) {
			result.addString("requestLoyaltyData", writer.writeXml(requestLoyaltyData.toXmlNode()));
		}
		if (requestProvideLoyaltyData != null) {
			result.addString("requestProvideLoyaltyData", writer.writeXml(requestProvideLoyaltyData.toXmlNode()));
		}
		if (requestProvideVasResult != null) {
			result.addString("requestProvideVasResult", writer.writeXml(requestProvideVasResult.toXmlNode()));
		}
		if (requestPrintOnTerminal != null) {
			result.addString("requestPrintOnTerminal", writer.writeXml(requestPrintOnTerminal.toXmlNode()));
		}
		if (requestReconciliation != null) {
			result.addString("requestReconciliation", writer.writeXml(requestReconciliation.toXmlNode()));
		}
		if (requestDeviceMaintenance != null) {
			result.addString("requestDeviceMaintenance", writer.writeXml(requestDeviceMaintenance.toXmlNode()));
		}
		if (requestOpenDialogMode != null) {
			result.addString("requestOpenDialogMode", writer.writeXml(requestOpenDialogMode.toXmlNode()));
		}
		// The field's static type is only SixmlMessage, so the concrete class's simple name is
		// stored beside the XML. Without it the two strings alone do not say which message type
		// they hold.
		if (requestTransaction != null) {
			TimSavedState requests = new TimSavedState("requestTransaction");
			requests.addString("class", requestTransaction.getClass().getSimpleName());
			requests.addString("xml", writer.writeXml(requestTransaction.toXmlNode()));
			result.addSavedState(requests);
		}
		// Stored in the same nested class-plus-XML form as requestTransaction, for the same
		// reason.
		if (requestMobilePopup != null) {
			TimSavedState requests = new TimSavedState("requestMobilePopup");
			requests.addString("class", requestMobilePopup.getClass().getSimpleName());
			requests.addString("xml", writer.writeXml(requestMobilePopup.toXmlNode()));
			result.addSavedState(requests);
		}

		// The timer values are written unconditionally, unlike the messages, so these keys are
		// present even when a value is null.
		result.addLong("nextRunTaskTimeout", nextRunTaskTimeout);
		result.addLong("nextRunTaskKeepAliveDisconnect", nextRunTaskKeepAliveDisconnect);
		result.addLong("nextRunTaskKeepAliveCheck", nextRunTaskKeepAliveCheck);
		result.addLong("nextRunTaskWakeUpDisconnect", nextRunTaskWakeUpDisconnect);
		// Only the state's simple class name is recorded, not its contents.
		result.addString("state", state.getClass().getSimpleName());

		return result;
	}

	/**
	 * Cancels all five timer tasks so none can fire into a machine that is being discarded. Stored
	 * requests and flags are left untouched.
	 */
	public void dispose() {
		logger.entering(CLASS_NAME, "dispose");
		cancelTaskTimeout();
		cancelTaskKeepAliveCheck();
		cancelTaskKeepAliveDisconnect();
		cancelTaskWakeUpDisconnect();
		cancelTaskDeadTimeout();
		logger.exiting(CLASS_NAME, "dispose");
	}

	public BackendSixml getBackend() {
		return backend;
	}

	public XmlNode getLastReceivedMessage() {
		return lastReceivedMessage;
	}

	public RequestType getPendingRequest() {
		return pendingRequest;
	}

	@Override
	public Terminal getTerminal() {
		return backend.getTerminal();
	}

	public void setLastReceivedMessage(XmlNode lastReceivedMessage) {
		this.lastReceivedMessage = lastReceivedMessage;
	}

	public void setNotificationAmtAdjustment(Notification_AmtAdjustment notificationAmtAdjustment) {
		this.notificationAmtAdjustment = notificationAmtAdjustment;
	}

	public void setNotificationCancel(Notification_Cancel notificationCancel) {
		this.notificationCancel = notificationCancel;
	}

	public void setNotificationChangeLanguage(Notification_ChangeLanguage notificationChangeLanguage) {
		this.notificationChangeLanguage = notificationChangeLanguage;
	}

	public void setNotificationThirdPartyAppData(Notification_ThirdPartyAppData notificationThirdPartyAppData) {
		this.notificationThirdPartyAppData = notificationThirdPartyAppData;
	}

	public void setRequestActivate(Request_Activate requestActivate) {
		this.requestActivate = requestActivate;
	}

	public void setRequestAgeCheck(Request_AgeCheck requestAgeCheck) {
		this.requestAgeCheck = requestAgeCheck;
	}

	public void setRequestBalanceInquiry(Request_BalanceInquiry requestBalanceInquiry) {
		this.requestBalanceInquiry = requestBalanceInquiry;
	}

	public void setRequestChangeSettings(Request_ChangeSettings requestChangeSettings) {
		this.requestChangeSettings = requestChangeSettings;
	}

	public void setRequestCommit(Request_Commit requestCommit) {
		this.requestCommit = requestCommit;
	}

	public void setRequestCounterRequest(Request_CounterRequest requestCounterRequest) {
		this.requestCounterRequest = requestCounterRequest;
	}

	public void setRequestDeviceMaintenance(Request_DeviceMaintenance requestDeviceMaintenance) {
		this.requestDeviceMaintenance = requestDeviceMaintenance;
	}

	public void setRequestInitTransaction(Request_InitTransaction requestInitTransaction) {
		this.requestInitTransaction = requestInitTransaction;
	}

	public void setRequestLogin(Request_Login requestLogin) {
		this.requestLogin = requestLogin;
	}

	public void setRequestLoyaltyData(Request_LoyaltyData requestLoyaltyData) {
		this.requestLoyaltyData = requestLoyaltyData;
	}

	public void setRequestMobilePopup(SixmlMessage requestMobilePopup) {
		this.requestMobilePopup = requestMobilePopup;
	}

	public void setRequestOpenDialogMode(Request_OpenDialogMode requestOpenDialogMode) {
		this.requestOpenDialogMode = requestOpenDialogMode;
	}

	public void setRequestPrintOnTerminal(Request_PrintOnTerminal requestPrintOnTerminal) {
		this.requestPrintOnTerminal = requestPrintOnTerminal;
	}

	public void setRequestProvideLoyaltyData(Request_ProvideLoyaltyBasket requestProvideLoyaltyData) {
		this.requestProvideLoyaltyData = requestProvideLoyaltyData;
	}

	public void setRequestProvideVasResult(Request_ProvideVasResult requestProvideVasResult) {
		this.requestProvideVasResult = requestProvideVasResult;
	}

	public void setRequestReceiptRequest(Request_ReceiptRequest requestReceiptRequest) {
		this.requestReceiptRequest = requestReceiptRequest;
	}

	public void setRequestReconciliation(Request_Reconciliation requestReconciliation) {
		this.requestReconciliation = requestReconciliation;
	}

	public void setRequestReconfig(Request_Reconfig requestReconfig) {
		this.requestReconfig = requestReconfig;
	}

	public void setRequestSendCardCommand(Request_SendCardCommand requestSendCardCommand) {
		this.requestSendCardCommand = requestSendCardCommand;
	}

	public void setRequestShowDialog(Request_ShowDialog requestShowDialog) {
		this.requestShowDialog = requestShowDialog;
	}

	public void setRequestShowSignatureCapture(Request_ShowSignatureCapture requestShowSignatureCapture) {
		this.requestShowSignatureCapture = requestShowSignatureCapture;
	}

	/**
	 * Passing null clears the stored message, and it is then left out of the next saved state. The
	 * same holds for every setter here.
	 */
	public void setRequestTransaction(SixmlMessage requestTransaction) {
		this.requestTransaction = requestTransaction;
	}

	public boolean trxStateChangedBusyToIdle() {
		return trxStateChangedBusyToIdle;
	}

	/**
	 * Every auto-* condition is false for this machine, so no automatic activate, connect, login
	 * or their counterparts are triggered through these checks.
	 */
	@Override
	public boolean conditionIsEnabledAutoActivate() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledAutoConnect() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledAutoDeactivate() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledAutoDisconnect() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledAutoLogin() {
		return false;
	}

	@Override
	public boolean conditionIsEnabledAutoLogout() {
		return false;
	}

	public class TaskTimeout extends TimerTask {
		private TaskTimeout() {
		}

		@Override
		public void run() {
			// Runs before the lock is taken, so the timeout is cleared even while another thread
			// holds the machine.
			cancelTaskTimeout();
			try {
				// Timer callbacks run on the timer thread. Holding the machine's monitor keeps
				// them from interleaving with other code synchronized on this instance.
				synchronized (StateMachine.this) {
					eventTimeout();
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskTimer", e);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}

	/**
	 * One-shot task that reports a keep-alive timeout unless the machine is in sleep mode.
	 */
	public class TaskKeepAliveDisconnect extends TimerTask {
		private TaskKeepAliveDisconnect() {
		}

		@Override
		public void run() {
			// The task is cancelled even when sleep mode suppresses the event, so a keep-alive
			// timeout that expires during sleep is dropped rather than delivered later.
			try {
				synchronized (StateMachine.this) {
					cancelTaskKeepAliveDisconnect();
					if (!sleepModeActive) {
						eventKeepAliveTimeout();
					}
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskKeepAliveDisconnect", e);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}

	/**
	 * Periodic keep-alive check. Unlike the other tasks it never cancels itself, because each run
	 * schedules the next one.
	 */
	public class TaskKeepAliveCheck extends TimerTask {
		private TaskKeepAliveCheck() {
		}

		@Override
		public void run() {
			// Re-arming before the event keeps the check periodic even if the event throws. In
			// sleep mode nothing is re-armed here, so checks stop until the timer is armed again
			// elsewhere.
			try {
				synchronized (StateMachine.this) {
					if (!sleepModeActive) {
						armKeepAliveTimer();
						eventKeepAliveTimer();
					}
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskKeepAliveCheck", e);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}

	/**
	 * One-shot task that reports a keep-alive timeout with no sleep-mode check, so it also fires
	 * while sleeping.
	 */
	public class TaskWakeUpDisconnect extends TimerTask {
		private TaskWakeUpDisconnect() {
		}

		@Override
		public void run() {
			try {
				synchronized (StateMachine.this) {
					cancelTaskWakeUpDisconnect();
					eventKeepAliveTimeout();
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskWakeUpDisconnect", e);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}

	/**
	 * One-shot task that clears itself and then reports the dead-timer timeout.
	 */
	public class TaskDeadTimer extends TimerTask {
		private TaskDeadTimer() {
		}

		@Override
		public void run() {
			try {
				synchronized (StateMachine.this) {
					cancelTaskDeadTimeout();
					eventDeadTimerTimeout();
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Exception while running TaskDeadTimer", e);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}
}
