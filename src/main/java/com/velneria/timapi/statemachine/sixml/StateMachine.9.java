package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.TimException;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.sixml.Notification_KeepAlive;
import com.velneria.timapi.protocol.sixml.Notification_Screenshot;
import com.velneria.timapi.protocol.sixml.Notification_WakeUp;
import com.velneria.timapi.protocol.sixml.Request_Rollback;
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;
import java.util.Date;
import java.util.TimerTask;
import java.util.logging.Level;

/**
 * Action side of the SIXml state machine: each action changes runtime fields or sends one message
 * through the backend. The timeout task locks on this instance, so changes to the fields below
 * should hold that same monitor.
 */
public class StateMachine extends AbstractContext {

	// constants
	public static final String CLASS_NAME = StateMachine.class
			.getCanonicalName();

	// runtime data
	private RequestType pendingRequest = null;
	/**
	 * Kept apart from pendingRequest, so a cancel can be flagged without replacing the request
	 * that is pending.
	 */
	private boolean hasPendingCancel = false;
	/**
	 * The three stored requests are one-shot: the matching action method takes the value, clears
	 * the field and sends it, so each stored request goes out at most once.
	 */
	private Request_ShowSignatureCapture requestShowSignatureCapture = null;
	private Request_ShowDialog requestShowDialog = null;
	private Request_SendCardCommand requestSendCardCommand = null;

	/**
	 * Message to send again when request repetition is on. Only actionRollback sets it here.
	 */
	private SixmlMessage repeatMessage = null;
	/**
	 * Start of run-away protection in epoch milliseconds, or null if it has not started.
	 */
	private Long runAwayTime = null;
	private TimerTask taskTimeout = null;
	/**
	 * Absolute time in milliseconds when taskTimeout is due, kept next to the task because a
	 * TimerTask does not expose its own due time.
	 */
	private Long nextRunTaskTimeout = null;

	private boolean recoveringWrongState = false;
	/**
	 * Last request sent with a sequence number; recovery from a wrong state uses it.
	 */
	private SixmlMessage recoverWrongStateLastRequest = null;

	private final BackendSixml backend;

	/**
	 * Single-shot timeout task. It feeds a timeout event into the state machine under the
	 * machine's monitor.
	 */
	public class TaskTimeout extends TimerTask {
		private TaskTimeout() {
		}

		@Override
		public void run() {
			// Clear the timeout bookkeeping before handling the event, so a timer that
			// eventTimeout arms is not cancelled afterwards by this task.
			cancelTaskTimeout();
			try {
				synchronized (StateMachine.this) {
					eventTimeout();
				}
			} catch (Exception e) {
				// A failure while handling the timeout is logged and turned into ErrorState
				// instead of escaping the timer task.
				logger
						.log(Level.WARNING,
								"Exception while running TaskTimer",
								e);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}

	@Override
	public void actionRollback() throws Exception {
		final String methodName = "actionRollback";

		logger.entering(CLASS_NAME, methodName);

		Request_Rollback rollback = new Request_Rollback();
		// The sequence number is taken before sending, and each send uses up a fresh number.
		rollback.setSequenceNumber(backend.consumeNextSequenceNumber());
		// Recorded before sending, so recovery sees the rollback even when sendMessage throws.
		recoverWrongStateLastRequest = rollback;

		backend.sendMessage(rollback);

		// Every request or screenshot sent from this class is followed by arming the keep-alive
		// timer.
		armKeepAliveTimer();
		// Repetition needs two things: the feature reported by the terminal and a setting value
		// above 0. If features are null or the count is 0, repeatMessage stays as it was.
		if (getBackend().getFeatures() != null
				&& getBackend().getFeatures().getSixml().getRequestRepetition()) {
			if (getBackend().getTerminal().getSettings()
					.getRequestRepetition() > 0)
				repeatMessage = rollback;
		}

		logger.exiting(CLASS_NAME, methodName);
	}

	/**
	 * Only stamps the start time. Checking how long has passed is left to whoever reads
	 * runAwayTime.
	 */
	@Override
	public void actionRunAwayProtection() throws Exception {

		// record the timestamp of the run away protection start
		runAwayTime = new Date().getTime();
	}

	@Override
	public void actionScreenshot() throws Exception {
		final String methodName = "actionScreenshot";

		logger.entering(CLASS_NAME, methodName);

		backend.sendNotification(new Notification_Screenshot());

		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSendCardCommand() throws Exception {
		final String methodName = "actionSendCardCommand";

		logger.entering(CLASS_NAME, methodName);

		// Requires requestSendCardCommand to be set before this action runs; if it is null, the
		// call to setSequenceNumber throws. Clearing the field first makes the stored request
		// one-shot.
		Request_SendCardCommand sendCardCommand = requestSendCardCommand;
		requestSendCardCommand = null;

		sendCardCommand.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = sendCardCommand;

		backend.sendMessage(sendCardCommand);

		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSendErrorResponseDisconnect() throws Exception {
		final String methodName = "actionSendErrorResponseDisconnect";

		logger.entering(CLASS_NAME, methodName);
		// Ends the running request with a connection-lost result; no message goes to the terminal.
		backend.failRunningRequest(new TimException(
				ResultCode.API_CONNECTION_LOST_TERMINAL));

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSendKeepAliveNotification() throws Exception {
		final String methodName = "actionSendKeepAliveNotification";

		logger.entering(CLASS_NAME, methodName);

		backend.sendNotification(new Notification_KeepAlive());

		logger.exiting(CLASS_NAME, methodName);
	}

	/**
	 * Sends a wake-up and starts a single 2 s timeout. Any timer that was running is cancelled
	 * first, so only one timeout task is live at a time.
	 */
	@Override
	public void actionSendWakeupNotification() throws Exception {
		final String methodName = "actionSendWakeupNotification";

		logger.entering(CLASS_NAME, methodName);

		Notification_WakeUp wakeup = new Notification_WakeUp();
		backend.sendMessage(wakeup);

		// disable present timers
		actionCancelTimeout();

		// start timer for 2s
		final long delay = 2000;
		taskTimeout = new TaskTimeout();
		Backend.sharedTimerSchedule(taskTimeout, delay);
		// For example, if currentTimeMillis is 50000, nextRunTaskTimeout becomes 52000. Both are
		// set from the same delay.
		nextRunTaskTimeout = System.currentTimeMillis() + delay;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetDefaultLoginRequest() throws Exception {
		final String methodName = "actionSetDefaultLoginRequest";

		logger.entering(CLASS_NAME, methodName);

		// Replaces any login request already set with one built from the current backend
		// configuration.
		setRequestLogin(ConvertTimApi2SIXml.createLoginRequest(getBackend()));

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingActivate() throws Exception {
		final String methodName = "actionSetPendingActivate";

		logger.entering(CLASS_NAME, methodName);

		// pendingRequest has a single slot, so each actionSetPending* overwrites whatever was
		// pending before. Only hasPendingCancel is tracked separately.
		pendingRequest = RequestType.ACTIVATE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingActivateServiceMenu() throws Exception {
		final String methodName = "actionSetPendingActivateServiceMenu";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.ACTIVATE_SERVICE_MENU;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingAgeCheck() throws Exception {
		final String methodName = "actionSetPendingAgeCheck";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.AGE_CHECK;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingApplicationInformation() throws Exception {
		final String methodName = "actionSetPendingApplicationInformation";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.APPLICATION_INFORMATION;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingBalance() throws Exception {
		final String methodName = "actionSetPendingBalance";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.BALANCE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingBalanceInquiry() throws Exception {
		final String methodName = "actionSetPendingBalanceInquiry";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.BALANCE_INQUIRY;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingCancel() throws Exception {
		final String methodName = "actionSetPendingCancel";

		logger.entering(CLASS_NAME, methodName);

		hasPendingCancel = true;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingChangeSettings() throws Exception {
		final String methodName = "actionSetPendingChangeSettings";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.CHANGE_SETTINGS;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingClientIdentification() throws Exception {
		final String methodName = "actionSetPendingClientIdentification";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.CLIENT_IDENTIFICATION;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingCloseDialogMode() throws Exception {
		final String methodName = "actionSetPendingCloseDialogMode";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.CLOSE_DIALOG_MODE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingCloseMaintenanceWindow() throws Exception {
		final String methodName = "actionSetPendingCloseMaintenanceWindow";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.CLOSE_MAINTENANCE_WINDOW;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingCloseReader() throws Exception {
		final String methodName = "actionSetPendingCloseReader";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.CLOSE_READER;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingCommit() throws Exception {
		final String methodName = "actionSetPendingCommit";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.COMMIT;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingCounterRequest() throws Exception {
		final String methodName = "actionSetPendingCounterRequest";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.COUNTER_REQUEST;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingDccRates() throws Exception {
		final String methodName = "actionSetPendingDccRates";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.DCC_RATES;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingDeactivate() throws Exception {
		final String methodName = "actionSetPendingDeactivate";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.DEACTIVATE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingDeviceMaintenance() throws Exception {
		final String methodName = "actionSetPendingDeviceMaintenance";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.DEVICE_MAINTENANCE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingEjectCard() throws Exception {
		final String methodName = "actionSetPendingEjectCard";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.EJECT_CARD;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingFinishCheckout() throws Exception {
		final String methodName = "actionSetPendingFinishCheckout";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.FINISH_CHECKOUT;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingHardwareInformation() throws Exception {
		final String methodName = "actionSetPendingHardwareInformation";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.HARDWARE_INFORMATION;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingInitTransaction() throws Exception {
		final String methodName = "actionSetPendingInitTransaction";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.INIT_TRANSACTION;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingInitTransactionWithDialog() throws Exception {
		final String methodName = "actionSetPendingInitTransactionWithDialog";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.INIT_TRANSACTION_WITH_DIALOG;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingLogin() throws Exception {
		final String methodName = "actionSetPendingLogin";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.LOGIN;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingLogout() throws Exception {
		final String methodName = "actionSetPendingLogout";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.LOGOUT;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingLoyaltyData() throws Exception {
		final String methodName = "actionSetPendingLoyaltyData";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.LOYALTY_DATA;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingMobileTopup() throws Exception {
		final String methodName = "actionMobileTopup";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.MOBILE_TOPUP;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingMobileTopupIssuerInfo() throws Exception {
		final String methodName = "actionMobileTopupIssuerInfo";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.MOBILE_TOPUP_ISSUER_INFO;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingOpenDialogMode() throws Exception {
		final String methodName = "actionSetPendingOpenDialogMode";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.OPEN_DIALOG_MODE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingOpenMaintenanceWindow() throws Exception {
		final String methodName = "actionSetPendingOpenMaintenanceWindow";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.OPEN_MAINTENANCE_WINDOW;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingOpenReader() throws Exception {
		final String methodName = "actionSetPendingOpenReader";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.OPEN_READER;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingPrintOnTerminal() throws Exception {
		final String methodName = "actionSetPendingPrintOnTerminal";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.PRINT_ON_TERMINAL;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingProvideLoyaltyBasket() throws Exception {
		final String methodName = "actionSetPendingProvideLoyaltyBasket";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.PROVIDE_LOYALTY_BASKET;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingProvideVasResult() throws Exception {
		final String methodName = "actionSetPendingProvideVasResult";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.PROVIDE_VAS_RESULT;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingReboot() throws Exception {
		final String methodName = "actionSetPendingReboot";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.REBOOT;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingReceiptRequest() throws Exception {
		final String methodName = "actionSetPendingReceiptRequest";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.RECEIPT_REQUEST;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingReconciliation() throws Exception {
		final String methodName = "actionSetPendingReconciliation";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.RECONCILIATION;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingReconfig() throws Exception {
		final String methodName = "actionSetPendingReconfig";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.RECONFIG;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingRollback() throws Exception {
		// Sets the pending request only. The rollback itself is sent by actionRollback.
		pendingRequest = RequestType.ROLLBACK;

	}

	@Override
	public void actionSetPendingSendCardCommand() throws Exception {
		final String methodName = "actionSetPendingSendCardCommand";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.SEND_CARD_COMMAND;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingShowDialog() throws Exception {
		final String methodName = "actionSetPendingShowDialog";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.SHOW_DIALOG;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingShowSignatureCapture() throws Exception {
		final String methodName = "actionSetPendingShowSignatureCapture";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.SHOW_SIGNATURE_CAPTURE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingSoftwareUpdate() throws Exception {
		final String methodName = "actionSetPendingSoftwareUpdate";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.SOFTWARE_UPDATE;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingStartCheckout() throws Exception {
		final String methodName = "actionSetPendingStartCheckout";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.START_CHECKOUT;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingSystemInformation() throws Exception {
		final String methodName = "actionSetPendingSystemInformation";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.SYSTEM_INFORMATION;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingTransaction() throws Exception {
		final String methodName = "actionSetPendingTransaction";

		logger.entering(CLASS_NAME, methodName);

		pendingRequest = RequestType.TRANSACTION;

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionSetPendingTransactionInfoRequest() throws Exception {

		pendingRequest = RequestType.TRANSACTION_INFO_REQUEST;

	}

	/**
	 * Only sets the flag; the caller clears it when recovery ends.
	 */
	@Override
	public void actionSetRecoveringWrongState() throws Exception {
		recoveringWrongState = true;
	}

	@Override
	public void actionShowDialog() throws Exception {
		final String methodName = "actionShowDialog";

		logger.entering(CLASS_NAME, methodName);

		// Requires requestShowDialog to be set; the field is cleared so the dialog request is sent
		// once.
		Request_ShowDialog showDialog = requestShowDialog;
		requestShowDialog = null;

		showDialog.setSequenceNumber(backend.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = showDialog;

		backend.sendMessage(showDialog);

		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, methodName);
	}

	@Override
	public void actionShowSignatureCapture() throws Exception {
		final String methodName = "actionShowSignatureCapture";

		logger.entering(CLASS_NAME, methodName);

		// Requires requestShowSignatureCapture to be set; the field is cleared so the request is
		// sent once.
		Request_ShowSignatureCapture showSignatureCapture = requestShowSignatureCapture;
		requestShowSignatureCapture = null;

		showSignatureCapture.setSequenceNumber(backend
				.consumeNextSequenceNumber());
		recoverWrongStateLastRequest = showSignatureCapture;

		backend.sendMessage(showSignatureCapture);

		armKeepAliveTimer();

		logger.exiting(CLASS_NAME, methodName);
	}

	/**
	 * Nothing is sent to the terminal. Completion is reported locally with a null argument, so the
	 * listener must accept null.
	 */
	@Override
	public void actionSimulateCloseDialogModeCompleted() throws Exception {
		final String methodName = "actionSimulateCloseDialogModeCompleted";

		logger.entering(CLASS_NAME, methodName);

		backend.notifyCloseDialogModeCompleted(null);

		logger.exiting(CLASS_NAME, methodName);
	}

}
