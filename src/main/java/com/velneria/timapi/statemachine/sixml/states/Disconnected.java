/*
 * Handles events while no terminal connection is open. Most requests follow one pattern: record
 * the request as pending in the shared AbstractContext, start a connection, and switch to a new
 * Connecting state. Requests tied to an optional feature first check the matching guide condition.
 * If the feature is off, they report a disabled-feature error and stay in this state without
 * connecting. A successful connect moves straight to LoggedOut. A failed connect is retried only
 * under auto-connect while run-away protection is not yet set. Cancel, disconnected and keep-alive
 * events are ignored.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

public class Disconnected extends DefaultState {

	/**
	 * Holds the fully qualified name of this class as a literal. It is not derived from the class,
	 * so moving or renaming the class needs this string updated by hand.
	 */
	static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.Disconnected";

	/**
	 * Builds a new Disconnected bound to the given context on each call, so the state factory
	 * registry can create this state without naming the constructor.
	 */
	public static class Factory implements SixmlStateFactories.Factory {
		public AbstractState createState(AbstractContext context) {
			return new Disconnected(context);
		}
	}

	/**
	 * Passes the context straight to DefaultState; every action and condition used below goes
	 * through getContext() on that shared context.
	 */
	public Disconnected(AbstractContext contex) {
		super(contex);
	}

	/**
	 * Rejected only when both guides are absent. For example, with banking on and advanced retail
	 * off, the first condition is false, so the inquiry goes ahead and connects.
	 */
	@Override
	public void balanceInquiry() throws Exception {
		if (!getContext().conditionHasGuideAdvancedRetail() && !getContext().conditionHasGuideBanking()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		// The pending request is stored before actionConnect, so it is already recorded when the
		// connection attempt starts and Connecting takes over. Swapping the order would start a
		// connection with nothing queued.
		getContext().actionSetPendingBalanceInquiry();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	/**
	 * Unlike the guarded requests, activate has no feature check and always queues and connects.
	 */
	@Override
	public void activate() throws Exception {
		getContext().actionSetPendingActivate();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void dccRates() throws Exception {
		getContext().actionSetPendingDccRates();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void deactivate() throws Exception {
		getContext().actionSetPendingDeactivate();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	/**
	 * Reconnects only when auto-connect is on and run-away protection is not yet set. It sets
	 * protection first, so a second failure finds it set and does nothing. Example: the first
	 * failure with auto-connect on sets protection and reconnects; the next failure leaves the
	 * machine in Disconnected. With auto-connect off, every failure is ignored here.
	 */
	@Override
	public void connectFailed() throws Exception {
		if (getContext().conditionIsEnabledAutoConnect() && !getContext().conditionRunAwayProtection()) {
			getContext().actionRunAwayProtection();
			getContext().actionConnect();
			getContext().setState(new Connecting(getContext()));
		}
	}

	/**
	 * A connection that completes while in this state skips Connecting and goes straight to
	 * LoggedOut. Nothing pending is set here.
	 */
	@Override
	public void connected() throws Exception {
		getContext().setState(new LoggedOut(getContext()));
	}

	/**
	 * Guarded by the value-added-services guide, the same check used by loyaltyData,
	 * mobileTopupIssuerInfo, startCheckout, provideLoyaltyBasket, mobileTopup, provideVasResult
	 * and ageCheck. On failure, no pending request is recorded and no connection starts.
	 */
	@Override
	public void finishCheckout() throws Exception {
		if (!getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingFinishCheckout();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void loyaltyData() throws Exception {
		if (!getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingLoyaltyData();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void mobileTopupIssuerInfo() throws Exception {
		if (!getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingMobileTopupIssuerInfo();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	/**
	 * Requires the unattended guide, as do closeMaintenanceWindow, closeReader, openReader and
	 * openMaintenanceWindow.
	 */
	@Override
	public void activateServiceMenu() throws Exception {
		if (!getContext().conditionHasGuideUnattended()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingActivateServiceMenu();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	/**
	 * Requires the banking guide alone; advanced retail does not enable it, unlike balanceInquiry.
	 */
	@Override
	public void clientIdentification() throws Exception {
		if (!getContext().conditionHasGuideBanking()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingClientIdentification();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void transactionInfoRequest() throws Exception {
		getContext().actionSetPendingTransactionInfoRequest();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void commit() throws Exception {
		getContext().actionSetPendingCommit();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	/**
	 * Allowed if either the unattended or the advanced-retail guide is present. With unattended
	 * off and advanced retail on, the combined condition is false and the card eject is queued.
	 */
	@Override
	public void ejectCard() throws Exception {
		if (!getContext().conditionHasGuideUnattended() && !getContext().conditionHasGuideAdvancedRetail()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingEjectCard();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void startCheckout() throws Exception {
		if (!getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingStartCheckout();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void transaction() throws Exception {
		getContext().actionSetPendingTransaction();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void changeSettings() throws Exception {
		getContext().actionSetPendingChangeSettings();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void provideLoyaltyBasket() throws Exception {
		if (!getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingProvideLoyaltyBasket();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void mobileTopup() throws Exception {
		if (!getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingMobileTopup();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	/**
	 * The only request here gated on the remote guide.
	 */
	@Override
	public void deviceMaintenance() throws Exception {
		if (!getContext().conditionHasGuideRemote()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingDeviceMaintenance();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void provideVasResult() throws Exception {
		if (!getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingProvideVasResult();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void reconfig() throws Exception {
		getContext().actionSetPendingReconfig();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void systemInformation() throws Exception {
		getContext().actionSetPendingSystemInformation();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void logout() throws Exception {
		getContext().actionSetPendingLogout();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void ageCheck() throws Exception {
		if (!getContext().conditionHasGuideValueAddedServices()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingAgeCheck();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	/**
	 * After the base entry work, clears the sleep and recovering-wrong-state flags, cancels any
	 * running timeout and drops any pending event and cancel. A request queued before an earlier
	 * failure therefore does not carry over into the next connection attempt.
	 */
	@Override
	public void enterState() throws Exception {
		super.enterState();

		getContext().actionClearSleepState();
		getContext().actionClearRecoveringWrongState();
		getContext().actionCancelTimeout();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
	}

	/**
	 * Already disconnected, so a late disconnect notification changes nothing and causes no
	 * transition.
	 */
	@Override
	public void disconnected() throws Exception {
		// ignore...
	}

	@Override
	public void closeMaintenanceWindow() throws Exception {
		if (!getContext().conditionHasGuideUnattended()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingCloseMaintenanceWindow();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void closeReader() throws Exception {
		if (!getContext().conditionHasGuideUnattended()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingCloseReader();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void initTransaction() throws Exception {
		getContext().actionSetPendingInitTransaction();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void login() throws Exception {
		getContext().actionSetPendingLogin();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void rollback() throws Exception {
		getContext().actionSetPendingRollback();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void receiptRequest() throws Exception {
		getContext().actionSetPendingReceiptRequest();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void reconciliation() throws Exception {
		getContext().actionSetPendingReconciliation();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	/**
	 * Requires the dialog guide, as do printOnTerminal, closeDialogMode, showDialog,
	 * openDialogMode and sendCardCommand.
	 */
	@Override
	public void showSignatureCapture() throws Exception {
		if (!getContext().conditionHasGuideDialog()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingShowSignatureCapture();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void printOnTerminal() throws Exception {
		if (!getContext().conditionHasGuideDialog()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingPrintOnTerminal();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	/**
	 * Starts a connection without setting any pending request, so Connecting has only the
	 * connection itself to complete.
	 */
	@Override
	public void connect() throws Exception {
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void reboot() throws Exception {
		getContext().actionSetPendingReboot();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void closeDialogMode() throws Exception {
		if (!getContext().conditionHasGuideDialog()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingCloseDialogMode();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	/**
	 * Does not call actionDisconnect, since no connection is held here. It only asks the context
	 * to signal a completed disconnect, and the state stays Disconnected.
	 */
	@Override
	public void disconnect() throws Exception {
		getContext().actionSimulateDisconnectCompleted();
	}

	@Override
	public void showDialog() throws Exception {
		if (!getContext().conditionHasGuideDialog()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingShowDialog();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void openDialogMode() throws Exception {
		if (!getContext().conditionHasGuideDialog()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingOpenDialogMode();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	/**
	 * Has no effect here. It neither records a pending cancel nor changes state; enterState has
	 * already cleared any earlier one.
	 */
	@Override
	public void cancel() throws Exception {
		// ignore...
	}

	@Override
	public void hardwareInformation() throws Exception {
		getContext().actionSetPendingHardwareInformation();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void openReader() throws Exception {
		if (!getContext().conditionHasGuideUnattended()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingOpenReader();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void openMaintenanceWindow() throws Exception {
		if (!getContext().conditionHasGuideUnattended()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingOpenMaintenanceWindow();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void sendCardCommand() throws Exception {
		if (!getContext().conditionHasGuideDialog()) {
			getContext().actionErrorDisabledFeature();
			return;
		}
		getContext().actionSetPendingSendCardCommand();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void applicationInformation() throws Exception {
		getContext().actionSetPendingApplicationInformation();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void softwareUpdate() throws Exception {
		getContext().actionSetPendingSoftwareUpdate();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void balance() throws Exception {
		getContext().actionSetPendingBalance();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	/**
	 * Keep-alive timers and timeouts are ignored while disconnected; they start no connection and
	 * cause no error.
	 */
	@Override
	public void keepAliveTimeout() throws Exception {
		// ignore...
	}

	@Override
	public void keepAliveTimer() throws Exception {
		// ignore...
	}

	@Override
	public void counterRequest() throws Exception {
		getContext().actionSetPendingCounterRequest();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

	@Override
	public void notificationKeepAlive() throws Exception {
		// ignore...
	}

	/**
	 * Unlike showDialog and openDialogMode, this request has no dialog-guide check and always
	 * queues and connects.
	 */
	@Override
	public void initTransactionWithDialog() throws Exception {
		getContext().actionSetPendingInitTransactionWithDialog();
		getContext().actionConnect();
		getContext().setState(new Connecting(getContext()));
	}

}
