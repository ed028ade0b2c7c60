/*
 * Models a transient failure state reached when the connection is lost. Its entry routine clears
 * the sleep, recovery, pending-event and pending-cancel flags, reports the connection loss and
 * disconnects. It then moves on at once, either to Connecting when auto-connect is on and run-away
 * protection is not yet set, or to Disconnected. Every event method throws IllegalStateException,
 * because the machine is not meant to receive events while this state is current. The class
 * implements AbstractState directly and keeps its own context and logger.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.util.logging.Logger;

public class ErrorState implements AbstractState {
    /**
     * Literal copy of this class's qualified name. It must be kept in step by hand if the class
     * moves.
     */
    static final String CLASS_NAME = "com.velneria.timapi.statemachine.sixml.states.ErrorState";

	/**
	 * Creates a fresh ErrorState for the given context, letting the factory registry enter this
	 * state by lookup.
	 */
	public static class Factory implements SixmlStateFactories.Factory {
		public AbstractState createState(AbstractContext context) {
			return new ErrorState(context);
		}
	}

	/**
	 * Assigned once in the constructor from the terminal's logger name plus this package's suffix.
	 */
	protected Logger logger = null;

	/**
	 * Shared machine context; all actions, conditions and state changes in enterState go through
	 * it.
	 */
	private final AbstractContext context;

	/**
	 * A null context is rejected up front with IllegalArgumentException, before the logger setup
	 * dereferences it.
	 */
	public ErrorState(AbstractContext contex) {
		if (contex == null) {
			throw new IllegalArgumentException("context is null");
		}

	   this.context = contex;

	    // The suffix is this package name with its first Terminal.LOGGER_NAME.length() characters
	    // dropped. With a prefix length of 14, "com.velneria.timapi.statemachine.sixml.states" leaves
	    // ".statemachine.sixml.states", which is appended to the terminal's logger name. A package
	    // name shorter than LOGGER_NAME makes substring throw.
	    logger = Logger.getLogger(contex.getTerminal().getLoggerName() +
	    this.getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
	}
	
	public AbstractContext getContext() {
	    return this.context;
	}

	/**
	 * Every event handler in this class, from here to notificationConfigurationChanged, throws
	 * IllegalStateException. These include connection events that Disconnected ignores, such as
	 * cancel and disconnected.
	 */
	public void cancel() throws Exception {
		throw new IllegalStateException("...");
	}

	public void login() throws Exception { 
		throw new IllegalStateException("...");
	}

	public void logout() throws Exception {
		throw new IllegalStateException("...");
	}

	public void activate() throws Exception {
		throw new IllegalStateException("...");
	}

	public void activateServiceMenu() throws Exception {
		throw new IllegalStateException("...");
	}

	public void deactivate() throws Exception {
		throw new IllegalStateException("...");
	}

	public void ageCheck() throws Exception {
		throw new IllegalStateException("...");
	}

	public void balance() throws Exception {
		throw new IllegalStateException("...");
	}

	public void balanceInquiry() throws Exception {
		throw new IllegalStateException("...");
	}

	public void dccRates() throws Exception {
		throw new IllegalStateException("...");
	}

	public void finishCheckout() throws Exception {
		throw new IllegalStateException("...");
	}

	public void loyaltyData() throws Exception {
		throw new IllegalStateException("...");
	}

	public void mobileTopupIssuerInfo() throws Exception {
		throw new IllegalStateException("...");
	}

	public void transactionInfoRequest() throws Exception {
		throw new IllegalStateException("...");
	}

	public void commit() throws Exception {
		throw new IllegalStateException("...");
	}

	public void holdCommit() throws Exception {
		throw new IllegalStateException("...");
	}

	public void changeSettings() throws Exception {
		throw new IllegalStateException("...");
	}

	public void ejectCard() throws Exception {
		throw new IllegalStateException("...");
	}

	public void startCheckout() throws Exception {
		throw new IllegalStateException("...");
	}

	public void thirdPartyAppData() throws Exception {
		throw new IllegalStateException("...");
	}

	public void transaction() throws Exception {
		throw new IllegalStateException("...");
	}

	/**
	 * Runs the whole error recovery on entry and always ends by installing another state. The flag
	 * clearing comes first, so nothing queued from the failed session survives into the reconnect
	 * or the idle state.
	 */
	public void enterState() throws Exception {
		getContext().actionClearSleepState();
		getContext().actionClearRecoveringWrongState();

		//making sure the event and cancel are cleared on error
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();

		// The connection loss is reported before actionDisconnect and before any reconnect, so the
		// error is raised for the lost session rather than for a new one.
		getContext().actionErrorConnectionLost();
		getContext().actionDisconnect();

		// Example: auto-connect on and protection clear means the first branch sets protection,
		// connects and enters Connecting. If another error follows while protection is still set,
		// the else branch is taken and the machine rests in Disconnected instead of looping.
		if (getContext().conditionIsEnabledAutoConnect() &&
			!getContext().conditionRunAwayProtection())
		{
			getContext().actionRunAwayProtection();
			getContext().actionConnect();
			getContext().setState(new Connecting(getContext()));
		} else {
			// Run-away protection is set here as well, so a later failed connect in Disconnected
			// will not auto-reconnect while the flag stays set.
			getContext().actionRunAwayProtection();
			getContext().setState(new Disconnected(getContext()));
		}
	}

	/**
	 * Nothing to undo on exit: entry has already cleaned up and chosen the next state.
	 */
	public void exitState() throws Exception {}

	public void provideLoyaltyBasket() throws Exception {
		throw new IllegalStateException("...");
	}

	public void provideVasResult() throws Exception {
		throw new IllegalStateException("...");
	}

	/**
	 * Throws even for a disconnect notification, unlike Disconnected, which ignores it.
	 */
	public void disconnected() throws Exception {
		throw new IllegalStateException("...");
	}

	public void notificationKeepAlive() throws Exception {
		throw new IllegalStateException("...");
	}

	public void mobileTopup() throws Exception {
		throw new IllegalStateException("...");
	}

	public void deviceMaintenance() throws Exception {
		throw new IllegalStateException("...");
	}

	public void reconfig() throws Exception {
		throw new IllegalStateException("...");
	}

	public void systemInformation() throws Exception {
		throw new IllegalStateException("...");
	}

	public void amtAdjustment() throws Exception {
		throw new IllegalStateException("...");
	}

	public void changeLanguage() throws Exception {
		throw new IllegalStateException("...");
	}

	public void clientIdentification() throws Exception {
		throw new IllegalStateException("...");
	}

	public void connected() throws Exception {
		throw new IllegalStateException("...");
	}

	public void disconnect() throws Exception {
		throw new IllegalStateException("...");
	}

	public void initTransaction() throws Exception {
		throw new IllegalStateException("...");
	}

	public void showDialog() throws Exception {
		throw new IllegalStateException("...");
	}

	public void openDialogMode() throws Exception {
		throw new IllegalStateException("...");
	}

	public void applicationInformation() throws Exception {
		throw new IllegalStateException("...");
	}

	public void rollback() throws Exception {
		throw new IllegalStateException("...");
	}

	public void wokeUp() throws Exception {
		throw new IllegalStateException("...");
	}

	public void openMaintenanceWindow() throws Exception {
		throw new IllegalStateException("...");
	}

	public void keepAliveTimeout() throws Exception {
		throw new IllegalStateException("...");
	}

	public void keepAliveTimer() throws Exception {
		throw new IllegalStateException("...");
	}

	public void counterRequest() throws Exception {
		throw new IllegalStateException("...");
	}

	public void screenshot() throws Exception {
		throw new IllegalStateException("...");
	}

	public void softwareUpdate() throws Exception {
		throw new IllegalStateException("...");
	}

	public void trxStateBusyToIdle() throws Exception {
		throw new IllegalStateException("...");
	}

	public void receiptRequest() throws Exception {
		throw new IllegalStateException("...");
	}

	public void timeout() throws Exception {
		throw new IllegalStateException("...");
	}

	public void closeDialogMode() throws Exception {
		throw new IllegalStateException("...");
	}

	public void connect() throws Exception {
		throw new IllegalStateException("...");
	}

	/**
	 * Connection outcomes also throw here, so ErrorState cannot act as a waiting state for a
	 * connect attempt.
	 */
	public void connectFailed() throws Exception {
		throw new IllegalStateException("...");
	}

	public void hardwareInformation() throws Exception {
		throw new IllegalStateException("...");
	}

	public void closeReader() throws Exception {
		throw new IllegalStateException("...");
	}

	public void deadTimerTimeout() throws Exception {
		throw new IllegalStateException("...");
	}

	public void initTransactionWithDialog() throws Exception {
		throw new IllegalStateException("...");
	}

	public void notificationScreenshot() throws Exception {
		throw new IllegalStateException("...");
	}

	public void openReader() throws Exception {
		throw new IllegalStateException("...");
	}

	public void printOnTerminal() throws Exception {
		throw new IllegalStateException("...");
	}

	public void responseBusy() throws Exception {
		throw new IllegalStateException("...");
	}

	public void reconciliation() throws Exception {
		throw new IllegalStateException("...");
	}

	public void sendCardCommand() throws Exception {
		throw new IllegalStateException("...");
	}

	public void showSignatureCapture() throws Exception {
		throw new IllegalStateException("...");
	}

	public void notificationVasInfo() throws Exception {
		throw new IllegalStateException("...");
	}

	public void notificationDeferredAuth() throws Exception {
		throw new IllegalStateException("...");
	}

	public void notificationError() throws Exception {
		throw new IllegalStateException("...");
	}

	public void notificationKeyPressed() throws Exception {
		throw new IllegalStateException("...");
	}

	public void notificationStatusChanged() throws Exception {
		throw new IllegalStateException("...");
	}

	public void notificationThirdPartyAppData() throws Exception {
	    throw new IllegalStateException("...");
	}
	
	public void closeMaintenanceWindow() throws Exception {
		throw new IllegalStateException("...");
	}

	public void reboot() throws Exception {
		throw new IllegalStateException("...");
	}

	public void responseError() throws Exception {
		throw new IllegalStateException("...");
	}

	public void responseInvalid() throws Exception {
		throw new IllegalStateException("...");
	}

	public void responseRequest() throws Exception {
		throw new IllegalStateException("...");
	}
	
	public void responseWrongState() throws Exception {
		throw new IllegalStateException("...");
	}

	public void notificationConfigurationChanged() throws Exception {
		throw new IllegalStateException("...");
	}

	/**
	 * Returns the runtime class's canonical name,
	 * "com.velneria.timapi.statemachine.sixml.states.ErrorState" for this class. For a subclass it
	 * returns the subclass's name rather than CLASS_NAME.
	 */
	@Override
	public String toString() {
		return this.getClass().getCanonicalName();
	}
}
