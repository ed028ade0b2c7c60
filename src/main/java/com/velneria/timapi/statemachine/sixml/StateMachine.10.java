package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.EcrInfo;
import com.velneria.timapi.TerminalStatus;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.TransactionStatus;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.constants.sixml.EcrInfoType;
import com.velneria.timapi.protocol.sixml.EcrData;
import com.velneria.timapi.protocol.sixml.Notification_ThirdPartyAppData;
import com.velneria.timapi.protocol.sixml.Request_AccountVerification;
import com.velneria.timapi.protocol.sixml.Request_ActivateCard;
import com.velneria.timapi.protocol.sixml.Request_AdjustReservation;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeCredit;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeDeposit;
import com.velneria.timapi.protocol.sixml.Request_CancelReservation;
import com.velneria.timapi.protocol.sixml.Request_CashAdvance;
import com.velneria.timapi.protocol.sixml.Request_CollectPoints;
import com.velneria.timapi.protocol.sixml.Request_Combined;
import com.velneria.timapi.protocol.sixml.Request_Credit;
import com.velneria.timapi.protocol.sixml.Request_DebtRecovery;
import com.velneria.timapi.protocol.sixml.Request_FinalizePurchase;
import com.velneria.timapi.protocol.sixml.Request_Funding;
import com.velneria.timapi.protocol.sixml.Request_Giro;
import com.velneria.timapi.protocol.sixml.Request_Load;
import com.velneria.timapi.protocol.sixml.Request_LoadVoucher;
import com.velneria.timapi.protocol.sixml.Request_PreAuthorization;
import com.velneria.timapi.protocol.sixml.Request_Purchase;
import com.velneria.timapi.protocol.sixml.Request_PurchaseForcedAcceptance;
import com.velneria.timapi.protocol.sixml.Request_PurchaseMailOrdered;
import com.velneria.timapi.protocol.sixml.Request_PurchasePhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Request_PurchasePhoneOrdered;
import com.velneria.timapi.protocol.sixml.Request_PurchaseReservation;
import com.velneria.timapi.protocol.sixml.Request_PurchaseReservationPhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Request_PurchaseWithCashback;
import com.velneria.timapi.protocol.sixml.Request_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Request_Refunding;
import com.velneria.timapi.protocol.sixml.Request_Reservation;
import com.velneria.timapi.protocol.sixml.Request_Reversal;
import com.velneria.timapi.protocol.sixml.Request_SoftwareUpdate;
import com.velneria.timapi.protocol.sixml.Request_StartCheckout;
import com.velneria.timapi.protocol.sixml.Request_SystemInformation;
import com.velneria.timapi.protocol.sixml.Request_TerminalStatus;
import com.velneria.timapi.protocol.sixml.Request_TransactionInfoRequest;
import com.velneria.timapi.protocol.sixml.Request_Unload;
import com.velneria.timapi.statemachine.sixml.states.ErrorState;
import java.util.TimerTask;
import java.util.logging.Level;

/**
 * SIXml state machine context. Its actions build protocol messages, send them through the backend
 * and arm the keep-alive timer; the dead timer reports inactivity through eventDeadTimerTimeout.
 */
public class StateMachine extends AbstractContext {
	public static final String CLASS_NAME = StateMachine.class
			.getCanonicalName();

	private Request_ReceiptRequest requestReceiptRequest = null;
	private Notification_ThirdPartyAppData notificationThirdPartyAppData = null;
	/**
	 * Pending transaction request, set elsewhere and consumed by actionTransaction.
	 */
	private SixmlMessage requestTransaction = null;
	private TimerTask taskDeadTimeout = null;
	/**
	 * Last request sent by the request actions. The terminal status request and the third-party
	 * notification do not update it.
	 */
	private SixmlMessage recoverWrongStateLastRequest = null;
	private final BackendSixml backend;

	public class TaskDeadTimer extends TimerTask {
		private TaskDeadTimer() {
		}

		/*
		 * @see java.util.TimerTask#run()
		 * 
		 * {@code run} to be called by the {@code sharedTimer}, i.e. in its thread(!)
		 */
		@Override
		public void run() {
			try {
				// Runs on the shared timer thread, so it takes the same monitor as the state
				// machine's other entry points; without it the timeout event could interleave with
				// a state change on another thread.
				synchronized(StateMachine.this) {
					// The task clears itself before raising the event, so a handler that calls
					// armDeadTimer again schedules a fresh task instead of cancelling the one
					// already running.
					cancelTaskDeadTimeout();
					eventDeadTimerTimeout();
				}
			} catch(Exception ex) {
				logger.log(Level.WARNING, "Exception while running TaskDeadTimer", ex);
				setState(new ErrorState(StateMachine.this));
			}
		}
	}
	@Override
	public
	void actionSimulateCommitCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateCommitCompleted");
		// The simulated completions pass null to the backend notifications.
		backend.notifyCommitCompleted(null,  null);
		logger.exiting(CLASS_NAME, "actionSimulateCommitCompleted");
	}
	@Override
	public 
	void actionSimulateConnectCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateConnectCompleted");
		backend.notifyConnectCompleted(null);
		logger.exiting(CLASS_NAME, "actionSimulateConnectCompleted");
	}
	@Override
	public
	void actionSimulateDisconnectCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateDisconnectCompleted");
		backend.notifyDisconnected(null);
		logger.exiting(CLASS_NAME, "actionSimulateDisconnectCompleted");
	}
	@Override
	public
	void actionSimulateLogoutCompleted() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateLogoutCompleted");
		backend.notifyLogoutCompleted(null);
		logger.exiting(CLASS_NAME, "actionSimulateLogoutCompleted");
	}
	@Override
	public
	void actionSimulateTerminalstatusBusy() throws Exception {
		logger.entering(CLASS_NAME, "actionSimulateTerminalstatusBusy");
		// TerminalStatus is rebuilt with every field copied and only the transaction status set to
		// BUSY. When no status is known yet, nothing changes and no listener is notified.
		TerminalStatus state = backend.getTerminalStatus();
		if(state != null) {
			backend.setTerminalStatus(new TerminalStatus(
					state.getDisplayContent(),
					state.getConnectionStatus(), state.getManagementStatus(),
					state.getCardReaderStatus(), TransactionStatus.BUSY,
					state.getSleepModeStatus(),
					state.isReceiptInformation(),
					state.getCardData(),
					state.getSwUpdateAvailable(),
					state.getFinalAmount(),
					state.getOwnRisk2ActivationStatus()
					));
			// Listeners are notified only after the new status has been stored, so they read the
			// BUSY value.
			backend.notifyTerminalStatusChanged();
		}
		logger.exiting(CLASS_NAME, "actionSimulateTerminalstatusBusy");
	}
	@Override
	public
	void actionSoftwareUpdate() throws Exception {
		logger.entering(CLASS_NAME, "actionSoftwareUpdate");
		Request_SoftwareUpdate request = new Request_SoftwareUpdate();
		// Pattern shared by the request actions: take a new sequence number, remember the request
		// as the last one sent, send it, then arm the keep-alive timer. If sendMessage throws, the
		// timer is not armed.
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		this.recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionSoftwareUpdate");
	}
	@Override
	public
	void actionStartCheckout() throws Exception {
		logger.entering(CLASS_NAME, "actionStartCheckout");
		Request_StartCheckout request = new Request_StartCheckout();
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		this.recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionStartCheckout");
	}
	@Override
	public
	void actionSystemInformation() throws Exception {
		logger.entering(CLASS_NAME, "actionSystemInformation");
		Request_SystemInformation request = new Request_SystemInformation();
		// The ECR data element is attached only when at least one entry exists; otherwise the
		// request goes out without it.
		if(!backend.getTerminal().getEcrData().isEmpty()) {
			// ECR info texts are cut to the length the terminal accepts
			int maxLen;
			// Without feature information the shorter limit applies. Example: a 45-character name
			// is cut to 30 characters unless long ECR info is supported, in which case it is sent
			// whole, up to 90.
			if((backend.getFeatures() != null) && backend.getFeatures().getSixml().getLongEcrInfoSupported()) {
				maxLen = 90;
			} else {
				maxLen = 30;
			}
			EcrData ecrData = new EcrData();
			for(EcrInfo ecrInfo: backend.getTerminal().getEcrData()) {
				com.velneria.timapi.protocol.sixml.EcrInfo ecrInfo2 = new com.velneria.timapi.protocol.sixml.EcrInfo();

				String architecture = ecrInfo.getArchitecture();
				// Null fields are left unset rather than sent as empty text. Math.min keeps
				// substring in range for strings shorter than the limit, e.g. a 12-character
				// version with a limit of 30 is sent unchanged.
				if (architecture != null) {
					ecrInfo2.setEcrInfoArchitecture(architecture
							.substring(0, Math.min(architecture.length(), maxLen)));
				}

				String manufacturerName = ecrInfo.getManufacturerName();
				if (manufacturerName != null) {
					ecrInfo2.setEcrInfoManufacturerName(manufacturerName
							.substring(0, Math.min(manufacturerName.length(), maxLen)));
				}

				String name = ecrInfo.getName();
				if (name != null) {
					ecrInfo2.setEcrInfoName(name
							.substring(0, Math.min(name.length(), maxLen)));
				}

				String serialNumber = ecrInfo.getSerialNumber();
				if (serialNumber != null) {
					ecrInfo2.setEcrInfoSerialNumber(serialNumber
							.substring(0, Math.min(serialNumber.length(), maxLen)));
				}

				String version = ecrInfo.getVersion();
				if (version != null) {
					ecrInfo2.setEcrInfoVers(version
							.substring(0, Math.min(version.length(), maxLen)));
				}

				// Type, integrator solution, remote IP and configuration are copied without length
				// limits.
				ecrInfo2.setEcrInfoType(EcrInfoType.convert(ecrInfo.getType()));

				ecrInfo2.setIntegratorSolution(ecrInfo.getIntegratorSolution());
				ecrInfo2.setRemoteIp(ecrInfo.getRemoteIp());
				ecrInfo2.setEcrInfoConfiguration(ecrInfo.getConfiguration());
				ecrData.getEcrInfo().add(ecrInfo2);
			}
			request.setEcrData(ecrData);
		}
		// The sequence number is taken after the ECR data is built, so a failure while converting
		// the entries does not consume one.
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		this.recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionSystemInformation");
	}
	@Override
	public
	void actionTerminalStatus() throws Exception {
		logger.entering(CLASS_NAME, "actionTerminalStatus");
		Request_TerminalStatus request = new Request_TerminalStatus();
		// This request is not stored in recoverWrongStateLastRequest; the previously remembered
		// request stays in place.
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		backend.sendMessage(request);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionTerminalStatus");
	}
	@Override
	public
	void actionThirdPartyAppData() throws Exception {
		logger.entering(CLASS_NAME, "actionThirdPartyAppData");
		// The pending notification is taken and cleared before sending, so it is sent once. It
		// gets no sequence number and does not replace recoverWrongStateLastRequest.
		Notification_ThirdPartyAppData notification = this.notificationThirdPartyAppData;
		this.notificationThirdPartyAppData = null;
		backend.sendMessage(notification);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionThirdPartyAppData");
	}
	@Override
	public
	void actionTransaction() throws Exception {
		final String METHOD_NAME = "actionTransaction";
		logger.entering(CLASS_NAME, METHOD_NAME);
		SixmlMessage requestTransaction = this.requestTransaction;
		// Recorded before the type check, so it holds the pending request even when the type is
		// not recognised and the method throws.
		this.recoverWrongStateLastRequest = requestTransaction;
		if(requestTransaction instanceof Request_Purchase) {
			Request_Purchase request = (Request_Purchase)requestTransaction;
			// The pending transaction is cleared before sending, so it is sent at most once even
			// if sendMessage throws.
			this.requestTransaction = null;
			// A sequence number is consumed only for a recognised type. A null or unknown request
			// reaches the final branch without using one.
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Credit) {
			Request_Credit request = (Request_Credit)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Reversal) {
			Request_Reversal request = (Request_Reversal)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PreAuthorization) {
			Request_PreAuthorization request = (Request_PreAuthorization)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_FinalizePurchase) {
			Request_FinalizePurchase request = (Request_FinalizePurchase)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PurchaseForcedAcceptance) {
			Request_PurchaseForcedAcceptance request = (Request_PurchaseForcedAcceptance)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_CashAdvance) {
			Request_CashAdvance request = (Request_CashAdvance)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PurchaseWithCashback) {
			Request_PurchaseWithCashback request = (Request_PurchaseWithCashback)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PurchasePhoneAuthorized) {
			Request_PurchasePhoneAuthorized request = (Request_PurchasePhoneAuthorized)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Reservation) {
			Request_Reservation request = (Request_Reservation)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_AdjustReservation) {
			Request_AdjustReservation request = (Request_AdjustReservation)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_CancelReservation) {
			Request_CancelReservation request = (Request_CancelReservation)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PurchaseReservation) {
			Request_PurchaseReservation request = (Request_PurchaseReservation)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PurchaseReservationPhoneAuthorized) {
			Request_PurchaseReservationPhoneAuthorized request = (Request_PurchaseReservationPhoneAuthorized)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Giro) {
			Request_Giro request = (Request_Giro)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Combined) {
			Request_Combined request = (Request_Combined)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_AuthorizeCredit) {
			Request_AuthorizeCredit request = (Request_AuthorizeCredit)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_AuthorizeDeposit) {
			Request_AuthorizeDeposit request = (Request_AuthorizeDeposit)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_LoadVoucher) {
			Request_LoadVoucher request = (Request_LoadVoucher)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_CollectPoints) {
			Request_CollectPoints request = (Request_CollectPoints)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PurchasePhoneOrdered) {
			Request_PurchasePhoneOrdered request = (Request_PurchasePhoneOrdered)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_PurchaseMailOrdered) {
			Request_PurchaseMailOrdered request = (Request_PurchaseMailOrdered)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_DebtRecovery) {
			Request_DebtRecovery request = (Request_DebtRecovery)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_AccountVerification) {
			Request_AccountVerification request = (Request_AccountVerification)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Load) {
			Request_Load request = (Request_Load)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Unload) {
			Request_Unload request = (Request_Unload)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Funding) {
			Request_Funding request = (Request_Funding)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_Refunding) {
			Request_Refunding request = (Request_Refunding)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else if(requestTransaction instanceof Request_ActivateCard) {
			Request_ActivateCard request = (Request_ActivateCard)requestTransaction;
			this.requestTransaction = null;
			request.setSequenceNumber(backend.consumeNextSequenceNumber());
			backend.sendMessage(request);
			armKeepAliveTimer();
		} else {
			throw new IllegalArgumentException();
		}
		logger.exiting(CLASS_NAME, METHOD_NAME);
	}
	@Override
	public
	void actionTransactionInfoRequest() throws Exception {
		logger.entering(CLASS_NAME, "actionTransactionInfoRequest");
		Request_TransactionInfoRequest request = new Request_TransactionInfoRequest();
		// Starting a transaction info request discards any pending receipt request.
		this.requestReceiptRequest = null;
		request.setSequenceNumber(backend.consumeNextSequenceNumber());
		this.recoverWrongStateLastRequest = request;
		backend.sendMessage(request);
		armKeepAliveTimer();
		logger.exiting(CLASS_NAME, "actionTransactionInfoRequest");
	}
	public void armDeadTimer() {
		logger.entering(CLASS_NAME, "armDeadTimer");
		// At most one dead timer is pending: any earlier task is cancelled before a new one is
		// created. A fresh TimerTask is needed each time because a java.util.TimerTask cannot be
		// scheduled twice.
		cancelTaskDeadTimeout();
		taskDeadTimeout = new TaskDeadTimer();
		// The delay is in milliseconds, so 10000L fires after 10 seconds unless cancelled or
		// re-armed first.
		Backend.sharedTimerSchedule(taskDeadTimeout,
				10000L);
		logger.exiting(CLASS_NAME, "armDeadTimer");
	}
}
