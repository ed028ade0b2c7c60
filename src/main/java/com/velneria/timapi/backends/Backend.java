/*
 * Abstract base for terminal backends. It declares the blocking and async request operations that
 * subclasses implement, and implements the shared part: listener registration, fan-out of
 * completion and event callbacks, bookkeeping of the one running request, cached terminal data and
 * saving and restoring state. setRunningRequest records which request is in flight. The matching
 * notify...Completed method, called directly or through failRequest or failRunningRequest, clears
 * that record and then hands a TimEvent to every listener. A lock count lets listeners add or
 * remove listeners from inside a callback: such changes go to a copy that replaces the live list
 * once the outermost notification loop ends. A static daemon timer, shared by all instances, runs
 * delayed tasks.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Brands;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ClientIdentificationResponse;
import com.velneria.timapi.CommandRequest;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.ConfigData;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.Features;
import com.velneria.timapi.HardwareInformationResponse;
import com.velneria.timapi.InitTransactionResponse;
import com.velneria.timapi.LoyaltyCoupon;
import com.velneria.timapi.LoyaltyInformation;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.MobileTopupData;
import com.velneria.timapi.MobileTopupValue;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ReconciliationResponse;
import com.velneria.timapi.ReconfigParameters;
import com.velneria.timapi.ScreenshotInformation;
import com.velneria.timapi.ShowDialogRequest;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.ShowSignatureCaptureRequest;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalListener;
import com.velneria.timapi.TerminalStatus;
import com.velneria.timapi.ThirdPartyAppPayload;
import com.velneria.timapi.TimEvent;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionInfoRequestResponse;
import com.velneria.timapi.TransactionInformation;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.VasResult;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.CardReaderStatus;
import com.velneria.timapi.constants.ConnectionStatus;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.FunctionHint;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.LoyaltyFunctionType;
import com.velneria.timapi.constants.MaintenanceType;
import com.velneria.timapi.constants.ManagementStatus;
import com.velneria.timapi.constants.MobileTopupType;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.Reason;
import com.velneria.timapi.constants.ReceiptRequestType;
import com.velneria.timapi.constants.RemoteFunctions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.TransactionStatus;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.internal.TimSavedState;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Backend {

	/**
	 * Source class name passed to every logger.entering, exiting and log call below, so these
	 * records name this class even when a subclass instance runs the code.
	 */
	public static final String CLASS_NAME = "com.velneria.timapi.backends.Backend";
	/**
	 * One timer for the whole JVM, shared by all backends. It is created lazily and is read or
	 * replaced only inside the class-synchronized sharedTimerSchedule.
	 */
	static private java.util.Timer sharedTimer = null;

	
	/**
	 * Runs task once, idleTimeout milliseconds from now, on the shared timer thread. Being static
	 * synchronized, two callers cannot both create or replace the timer. A negative idleTimeout
	 * raises IllegalArgumentException from Timer.schedule, which is not caught here.
	 */
	public static synchronized void sharedTimerSchedule(final java.util.TimerTask task, final long idleTimeout) {
		if(sharedTimer == null) {
			// The true argument makes the timer thread a daemon, so pending tasks do not keep the
			// JVM alive.
			sharedTimer = new java.util.Timer(true);
		}
		try {
			sharedTimer.schedule(task, idleTimeout);
		}
		catch(IllegalStateException ex) {
			// timer has been cancelled, replace it by a fresh one
			sharedTimer.cancel();
			// Cancelling an already cancelled timer has no effect; the fresh daemon timer then
			// becomes the shared one for every later caller. Timer.schedule also throws
			// IllegalStateException when the task itself was already scheduled or cancelled. In
			// that case the retry on the next line throws the same exception to the caller, and
			// the new timer stays in place.
			sharedTimer = new java.util.Timer(true);
			sharedTimer.schedule(task, idleTimeout);
		}
	}
	
	/**
	 * Owner of this backend, never null because the constructor rejects null. It is the source of
	 * every TimEvent and event callback, and the has...Function checks query its features and
	 * settings.
	 */
	private final Terminal terminal;
	/**
	 * Null until setBrands is called, then an unmodifiable view. It is neither saved nor restored.
	 */
	private List<Brands> brands = null;
	/**
	 * Restored from the "features" child state and replaced by setFeatures. The has...Function
	 * checks do not read this field; they read terminal.getFeatures().
	 */
	private Features features = null;

	/**
	 * Counter kept as a plain int. It is saved under "actSeqCounter" and is 0 for a backend built
	 * without saved state.
	 */
	private int actSeqCounter = 0;

	/**
	 * Held only in memory: it is not part of updateSavedState, so it is null after every
	 * construction until setConfigData runs.
	 */
	private ConfigData configData = null;

	/**
	 * Empty string both for a fresh backend and when the saved state has no "terminalId" entry.
	 */
	private String terminalId = "";
	
	/**
	 * Request whose completion is still awaited, or null when idle. A notify...Completed method
	 * clears it only for its own type, and it is saved so a restored backend still knows it.
	 */
	private RequestType runningRequest = null;
	/**
	 * Set and read through its setter and getter, and saved under "failTransactionType" together
	 * with runningRequest.
	 */
	private TransactionType failTransactionType  = null;
	/**
	 * Same handling as failTransactionType, saved under "failMobileTopupType".
	 */
	private MobileTopupType failMobileTopupType  = null;
	
	/**
	 * The list that every notify loop iterates. While lockCountListeners is above zero it is never
	 * modified in place; unlockListeners replaces the whole reference instead.
	 */
	private List<TerminalListener> listeners = new ArrayList<TerminalListener>();
	/**
	 * Null means no pending change. Otherwise it holds a full copy of listeners with the adds and
	 * removes made during notification, and it becomes the live list when the lock count returns
	 * to zero.
	 */
	private List<TerminalListener> lockedListeners;
	/**
	 * Number of notify loops currently in progress. It exceeds 1 when a listener callback triggers
	 * another notification, or when loops run on several threads at once.
	 */
	private int lockCountListeners = 0;
	
	/**
	 * Null until restored or set. setDisconnectedTerminalStatus installs a concrete disconnected
	 * value.
	 */
	private TerminalStatus terminalStatus = null;

	/**
	 * Protected so subclasses log under the same name. It is assigned in the constructor before
	 * any method can log.
	 */
	protected Logger logger = null;

	/**
	 * Builds the logger, then restores state only when state is non-null. With a null state every
	 * field keeps its initializer. Brands, configData and listeners never come from saved state.
	 */
	public Backend(final Terminal terminal, final TimSavedState state) {
		if(terminal == null) {
			// Rejected first, because the rest of the class dereferences terminal without checks:
			// logger naming, TimEvent construction and the feature lookups.
			throw new IllegalArgumentException();
		}
		this.terminal = terminal;
		
		lockedListeners = null;
		
		// Appends the part of this object's package name that starts at index
		// Terminal.LOGGER_NAME.length(). Because getClass() is used, a subclass in another package
		// contributes its own package. If the constant had 19 characters, the package
		// "com.velneria.timapi.backends" would give the suffix ".backends". A package name shorter
		// than the constant makes substring throw StringIndexOutOfBoundsException.
		logger = Logger.getLogger(terminal.getLoggerName() + this.getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));

		String sMethod = "<constructor>";
		// Entry logging must come after the logger assignment above; with the opposite order,
		// logger would still be null here.
		logger.entering(CLASS_NAME, sMethod);

		if(state != null) {
			// The anonymous loader turns the child state stored under "terminalStatus" into a
			// TerminalStatus; the explicit type argument fixes the return type of getSavedState.
			terminalStatus = state.<TerminalStatus>getSavedState("terminalStatus", new TimSavedState.SavedStateLoader<TerminalStatus>() {
				@Override
				public TerminalStatus load(TimSavedState childState) {
					return new TerminalStatus(childState);
				}
			});
			// Same pattern for the "features" child state, which updateSavedState writes through
			// features.createSavedState().
			features = state.<Features>getSavedState("features", new TimSavedState.SavedStateLoader<Features>() {
				@Override
				public Features load(TimSavedState childState) {
					return new Features(childState);
				}
			});
			// Defaults of 0 and "" make a state without these keys behave like a fresh backend.
			actSeqCounter = state.getInteger("actSeqCounter", 0);
			terminalId = state.getString("terminalId", "");
			// Restoring the three enum fields keeps the request bookkeeping across a restore. If
			// runningRequest comes back non-null, hasRunningRequest is true and failRunningRequest
			// can still complete that request toward listeners.
			runningRequest = state.getEnum("runningRequest", RequestType.class);
			failTransactionType = state.getEnum("failTransactionType", TransactionType.class);
			failMobileTopupType = state.getEnum("failMobileTopupType", MobileTopupType.class);
		}
		
		logger.exiting(CLASS_NAME, sMethod);
	}
	
	/**
	 * Each call must be paired with unlockListeners. A missing unlock keeps the count above zero,
	 * so pending listener changes are never installed and later adds and removes keep going to the
	 * copy.
	 */
	private synchronized void lockListeners() {
		lockCountListeners++;
	}

	/**
	 * Rejects null with IllegalArgumentException. The same listener may be added twice, and is
	 * then called twice per notification.
	 */
	public synchronized void addListener(final TerminalListener listener) {
		String sMethod = "addListener";
		logger.entering(CLASS_NAME, sMethod, listener);

		if(listener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		// Outside any notification loop, the live list is changed directly.
		if(lockCountListeners == 0) {
			listeners.add(listener);
		}
		else {
			// listeners are being iterated, modify a copy applied on unlock
			if(lockedListeners == null) {
				// The copy is made only once per locked period, so later adds and removes during
				// the same period stack onto it.
				lockedListeners = new ArrayList<TerminalListener>(listeners);
			}
			lockedListeners.add(listener);
		}
		
		logger.exiting(CLASS_NAME, sMethod);
	}
	
	/**
	 * Clears only when type is the request currently recorded; enum constants compare by identity.
	 * For example, with TRANSACTION running, a BALANCE completion leaves runningRequest untouched.
	 * When idle, or for any other type, nothing changes.
	 */
	public void clearRunningRequestIf(RequestType type) {
		if(runningRequest == type) {
			runningRequest = null;
		}
	}
	
	/**
	 * Removes every listener and discards changes pending from a notification. During a
	 * notification the list is emptied when the outermost loop finishes.
	 */
	public synchronized void dispose() {
		String sMethod = "dispose";
		logger.entering(CLASS_NAME, sMethod);

		if(lockCountListeners == 0) {
			listeners.clear();
			// Dropping a pending copy means unlockListeners has nothing to swap back later.
			lockedListeners = null;
		}
		else {
			// This empty list replaces the live one at the final unlock. A listener added later in
			// the same notification goes into this list, so it survives the dispose.
			lockedListeners = new ArrayList<TerminalListener>();
		}
		
		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Completes the request of the given type with exception and a null response by calling the
	 * matching notify...Completed method. That method clears runningRequest if it equals type and
	 * calls every listener. Every notify...Completed method of this class has a case here. A type
	 * with no case only produces the log lines, and a null type makes the switch throw
	 * NullPointerException.
	 */
	public void failRequest(final RequestType type, final TimException exception) {
		String sMethod = "failRequest";
		logger.entering(CLASS_NAME, sMethod, new Object[]{type, exception});
		logger.info(sMethod+"("+type+" "+exception+")");

		// Response-bearing notifications always get null here, so listeners must check the event's
		// exception before using the response.
		switch(type) {
			case ACTIVATE:
				notifyActivateCompleted(exception, null);
				break;
			case APPLICATION_INFORMATION:
				notifyApplicationInformationCompleted(exception);
				break;
			case BALANCE:
				notifyBalanceCompleted(exception, null);
				break;
			case COMMIT:
				notifyCommitCompleted(exception, null);
				break;
			case COUNTER_REQUEST:
				notifyCounterRequestCompleted(exception, null);
				break;
			case DCC_RATES:
				notifyDccRatesCompleted(exception, null);
				break;
			case DEACTIVATE:
				notifyDeactivateCompleted(exception, null);
				break;
			case HARDWARE_INFORMATION:
				notifyHardwareInformationCompleted(exception, null);
				break;
			case CHANGE_SETTINGS:
				notifyChangeSettingsCompleted(exception);
				break;
			case INIT_TRANSACTION:
				notifyInitTransactionCompleted(exception, null);
				break;
			case INIT_TRANSACTION_WITH_DIALOG:
				notifyInitTransactionWithDialogCompleted(exception, null);
				break;
			case LOGIN:
				notifyLoginCompleted(exception);
				break;
			case LOGOUT:
				notifyLogoutCompleted(exception);
				break;
			case REBOOT:
				notifyRebootCompleted(exception);
				break;
			case RECEIPT_REQUEST:
				notifyReceiptRequestCompleted(exception, null);
				break;
			case TRANSACTION_INFO_REQUEST:
				notifyTransactionInfoRequestCompleted(exception, null);
				break;
			case RECONCILIATION:
				notifyReconciliationCompleted(exception, null);
				break;
			case RECONFIG:
				notifyReconfigCompleted(exception, null);
				break;
			case ROLLBACK:
				notifyRollbackCompleted(exception, null);
				break;
			case SOFTWARE_UPDATE:
				notifySoftwareUpdateCompleted(exception, null);
				break;
			case SYSTEM_INFORMATION:
				notifySystemInformationCompleted(exception, null);
				break;
			case TRANSACTION:
				notifyTransactionCompleted(exception, null);
				break;
			case OPEN_READER:
				notifyOpenReaderCompleted(exception);
				break;
			case CLOSE_READER:
				notifyCloseReaderCompleted(exception);
				break;
			case EJECT_CARD:
				notifyEjectCardCompleted(exception);
				break;
			case OPEN_MAINTENANCE_WINDOW:
				notifyOpenMaintenanceWindowCompleted(exception);
				break;
			case CLOSE_MAINTENANCE_WINDOW:
				notifyCloseMaintenanceWindowCompleted(exception);
				break;
			case ACTIVATE_SERVICE_MENU:
				notifyActivateServiceMenuCompleted(exception);
				break;
			case OPEN_DIALOG_MODE:
				notifyOpenDialogModeCompleted(exception);
				break;
			case CLOSE_DIALOG_MODE:
				notifyCloseDialogModeCompleted(exception);
				break;
			case SHOW_SIGNATURE_CAPTURE:
				notifyShowSignatureCaptureCompleted(exception, null);
				break;
			case SHOW_DIALOG:
				notifyShowDialogCompleted(exception, null);
				break;
			case SEND_CARD_COMMAND:
				notifySendCardCommandCompleted(exception, null);
				break;
			case BALANCE_INQUIRY:
				notifyBalanceInquiryCompleted(exception, null);
				break;
			case LOYALTY_DATA:
				notifyLoyaltyDataCompleted(exception, null);
				break;
			case START_CHECKOUT:
				notifyStartCheckoutCompleted(exception);
				break;
			case FINISH_CHECKOUT:
				notifyFinishCheckoutCompleted(exception, null);
				break;
			case PROVIDE_LOYALTY_BASKET:
				notifyProvideLoyaltyBasketCompleted(exception, null);
				break;
			case PROVIDE_VAS_RESULT:
				notifyProvideVasResultCompleted(exception, null);
				break;
			case MOBILE_TOPUP_ISSUER_INFO:
				notifyMobileTopupIssuerInfoCompleted(exception, null);
				break;
			case MOBILE_TOPUP:
				notifyMobileTopupCompleted(exception, null);
				break;
			case CONNECT:
				notifyConnectCompleted(exception);
				break;
			case REQUEST_ALIAS:
				notifyRequestAliasCompleted(exception, null);
				break;
			case PRINT_ON_TERMINAL:
				notifyPrintOnTerminalCompleted(exception);
				break;
			case DEVICE_MAINTENANCE:
				notifyDeviceMaintenanceCompleted(exception);
				break;
			case CLIENT_IDENTIFICATION:
				notifyClientIdentificationCompleted(exception, null);
				break;
			case AGE_CHECK:
				notifyAgeCheckCompleted(exception, null);
				break;
		}
		
		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Does nothing but log when no request is recorded. Otherwise, for example with COMMIT
	 * running, it calls notifyCommitCompleted(exception, null). That clears runningRequest before
	 * the listeners run, so afterwards nothing is recorded unless a listener started a new
	 * request.
	 */
	public void failRunningRequest(final TimException exception) {
		String sMethod = "failRunningRequest";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, runningRequest});
		if(runningRequest != null) {
			failRequest(runningRequest, exception);
		}
		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * The blocking variant returns ActivateResponse, the same type notifyActivateCompleted hands
	 * to listeners.
	 */
	public abstract ActivateResponse activate() throws TimException;
	public abstract void activateAsync() throws TimException;
	/**
	 * Pattern shared by every notify...Completed method below: log, clear runningRequest if it is
	 * this type, build one TimEvent, then call each listener under the listener lock. Only the
	 * request type, the listener method and the response type differ between them.
	 */
	public void notifyActivateCompleted(final TimException exception, final ActivateResponse response) {
		String sMethod = "notifyActivateCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.ACTIVATE;
		// Cleared before any listener runs. A listener that reacts by starting another request
		// then sees hasRunningRequest false, and the record for its new request is not erased when
		// this method continues.
		clearRunningRequestIf(reqType);

		// One event object is shared by all listeners. It carries the request type, so a listener
		// can tell which request finished, and the exception, which is what failRequest passes in.
		TimEvent event = new TimEvent(terminal, exception, reqType);

        // The lock is held across the loop so that addListener or removeListener calls made from a
        // callback go to the copy. Changing the ArrayList being iterated would otherwise make the
        // iterator throw ConcurrentModificationException.
        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.activateCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyActivateCompleted() exception", ex);
			}
		}
        // At the outermost loop this installs any listener changes made during the callbacks.
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Service-menu activation produces no response object, so its completion carries only the
	 * event.
	 */
	public abstract void activateServiceMenu() throws TimException;
	public abstract void activateServiceMenuAsync() throws TimException;
	/**
	 * Case ACTIVATE_SERVICE_MENU of failRequest ends here; listeners receive only the TimEvent.
	 */
	public void notifyActivateServiceMenuCompleted(final TimException exception) {
		String sMethod = "notifyActivateServiceMenuCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.ACTIVATE_SERVICE_MENU;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.activateServiceMenuCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyActivateServiceMenuCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Takes the amount as a long. The result type, TransactionInformation, is also what
	 * notifyAgeCheckCompleted delivers.
	 */
	public abstract TransactionInformation ageCheck(long transactionAmount) throws TimException;
	public abstract void ageCheckAsync(long transactionAmount) throws TimException;
	/**
	 * Completion for AGE_CHECK. Listeners get TransactionInformation, which is null when reached
	 * through failRequest.
	 */
	public void notifyAgeCheckCompleted(final TimException exception, final TransactionInformation response) {
		String sMethod = "notifyAgeCheckCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.AGE_CHECK;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.ageCheckCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyAgeCheckCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Amount adjustment has no async variant, no completion method and no RequestType case in this
	 * class, so failRequest cannot report it.
	 */
	public abstract void amtAdjustment(final Amount amount) throws TimException;
	public abstract void amtAdjustment(final Amount amount, final AmountDiscount amountDiscount, final List<LoyaltyCoupon> loyaltyCoupons, final List<LoyaltyInformation> loyaltyInformationList) throws TimException;

	/**
	 * Neither variant returns a value; completion reaches listeners only as an event.
	 */
	public abstract void applicationInformation() throws TimException;
	public abstract void applicationInformationAsync() throws TimException;
	/**
	 * Completion for APPLICATION_INFORMATION, carrying no response object.
	 */
	public void notifyApplicationInformationCompleted(final TimException exception) {
		String sMethod = "notifyApplicationInformationCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.APPLICATION_INFORMATION;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.applicationInformationCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyApplicationInformationCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * The blocking balance returns BalanceResponse, the type notifyBalanceCompleted carries.
	 */
	public abstract BalanceResponse balance() throws TimException;
	public abstract void balanceAsync() throws TimException;
	/**
	 * Completion for BALANCE. The response is null whenever failRequest or failRunningRequest
	 * triggered it.
	 */
	public void notifyBalanceCompleted(final TimException exception, final BalanceResponse response) {
		String sMethod = "notifyBalanceCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.BALANCE;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.balanceCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyBalanceCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Balance inquiry is a separate request type from balance, with its own response class.
	 */
	public abstract BalanceInquiryResponse balanceInquiry() throws TimException;
	public abstract void balanceInquiryAsync() throws TimException;
	/**
	 * Completion for BALANCE_INQUIRY. It never touches a running BALANCE request, because
	 * clearRunningRequestIf matches exact types.
	 */
	public void notifyBalanceInquiryCompleted(final TimException exception, final BalanceInquiryResponse response) {
		String sMethod = "notifyBalanceInquiryCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.BALANCE_INQUIRY;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.balanceInquiryCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyBalanceInquiryCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Cancellation, in two overloads, has no completion method of its own in this class and does
	 * not touch runningRequest here.
	 */
	public abstract void cancel(final boolean fromAdmin, final boolean userRequest) throws TimException;
	public abstract void cancel() throws TimException;

	/**
	 * Neither this nor the synchronous changeSettings returns a value. The language change has no
	 * async form or notification here.
	 */
	public abstract void changeLanguageForRequest(String languageForRequest) throws TimException;
	public abstract void changeSettings(Map<SettingType, String> settingMap) throws TimException;
	public abstract void changeSettingsAsync(Map<SettingType, String> settingMap) throws TimException;
	/**
	 * Completion for CHANGE_SETTINGS; no response object is passed on.
	 */
	public void notifyChangeSettingsCompleted(final TimException exception) {
		String sMethod = "notifyChangeSettingsCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.CHANGE_SETTINGS;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.changeSettingsCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyChangeSettingsCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * The blocking form returns ClientIdentificationResponse, which matches the notification
	 * parameter.
	 */
	public abstract ClientIdentificationResponse clientIdentification() throws TimException;
	public abstract void clientIdentificationAsync() throws TimException;
	/**
	 * Completion for CLIENT_IDENTIFICATION; the response is null on the failRequest path.
	 */
	public void notifyClientIdentificationCompleted(final TimException exception, final ClientIdentificationResponse response) {
		String sMethod = "notifyClientIdentificationCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.CLIENT_IDENTIFICATION;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.clientIdentificationCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyClientIdentificationCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Closing dialog mode returns nothing, so listeners only learn whether it failed through the
	 * event.
	 */
	public abstract void closeDialogMode() throws TimException;
	public abstract void closeDialogModeAsync() throws TimException;
	/**
	 * Completion for CLOSE_DIALOG_MODE, event only.
	 */
	public void notifyCloseDialogModeCompleted(final TimException exception) {
		String sMethod = "notifyCloseDialogModeCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.CLOSE_DIALOG_MODE;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.closeDialogModeCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyCloseDialogModeCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Maintenance window closing returns nothing in both variants.
	 */
	public abstract void closeMaintenanceWindow() throws TimException;
	public abstract void closeMaintenanceWindowAsync() throws TimException;
	/**
	 * Completion for CLOSE_MAINTENANCE_WINDOW, event only.
	 */
	public void notifyCloseMaintenanceWindowCompleted(final TimException exception) {
		String sMethod = "notifyCloseMaintenanceWindowCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.CLOSE_MAINTENANCE_WINDOW;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.closeMaintenanceWindowCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyCloseMaintenanceWindowCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Closing the reader returns nothing in both variants.
	 */
	public abstract void closeReader() throws TimException;
	public abstract void closeReaderAsync() throws TimException;
	/**
	 * Completion for CLOSE_READER, event only.
	 */
	public void notifyCloseReaderCompleted(final TimException exception) {
		String sMethod = "notifyCloseReaderCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.CLOSE_READER;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.closeReaderCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyCloseReaderCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Commit has four entry points, with or without an amount and blocking or async, plus
	 * holdCommit. There is a single COMMIT completion method, whose PrintData matches the return
	 * type of commit(Amount).
	 */
	public abstract PrintData commit(final Amount amount) throws TimException;
	public abstract void commit() throws TimException;
	public abstract void commitAsync() throws TimException;
	public abstract void commitAsync(final Amount amount) throws TimException;
	public abstract void holdCommit() throws TimException;
	/**
	 * Completion for COMMIT. Listeners get PrintData, which is null on the failRequest path.
	 */
	public void notifyCommitCompleted(final TimException exception, final PrintData response) {
		String sMethod = "notifyCommitCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.COMMIT;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.commitCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyCommitCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Connecting returns nothing. The disconnect counterpart below has its own event callback
	 * instead of a completion.
	 */
	public abstract void connect() throws TimException;
	public abstract void connectAsync() throws TimException;
	/**
	 * Completion for CONNECT, event only. It clears runningRequest only when CONNECT is the
	 * recorded request.
	 */
	public void notifyConnectCompleted(final TimException exception) {
		String sMethod = "notifyConnectCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.CONNECT;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.connectCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyConnectCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * The counter type selects which counters are requested; both variants map to the single
	 * COUNTER_REQUEST completion.
	 */
	public abstract Counters counterRequest(final CounterType counterType) throws TimException;
	public abstract void counterRequestAsync(final CounterType counterType) throws TimException;
	/**
	 * Completion for COUNTER_REQUEST, carrying Counters or null.
	 */
	public void notifyCounterRequestCompleted(final TimException exception, final Counters response) {
		String sMethod = "notifyCounterRequestCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.COUNTER_REQUEST;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.counterRequestCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyCounterRequestCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Subclasses build the saved state. updateSavedState below adds this base class's fields to a
	 * state object.
	 */
	public abstract TimSavedState createSavedState();

	/**
	 * Returns PrintData, like commit and rollback.
	 */
	public abstract PrintData dccRates() throws TimException;
	public abstract void dccRatesAsync() throws TimException;
	/**
	 * Completion for DCC_RATES, carrying PrintData or null.
	 */
	public void notifyDccRatesCompleted(final TimException exception, final PrintData response) {
		String sMethod = "notifyDccRatesCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.DCC_RATES;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.dccRatesCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyDccRatesCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * The blocking form returns DeactivateResponse, the notification's response type.
	 */
	public abstract DeactivateResponse deactivate() throws TimException;
	public abstract void deactivateAsync() throws TimException;
	/**
	 * Completion for DEACTIVATE; a null response marks the failRequest path.
	 */
	public void notifyDeactivateCompleted(final TimException exception, final DeactivateResponse response) {
		String sMethod = "notifyDeactivateCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.DEACTIVATE;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.deactivateCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyDeactivateCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Event-style notification: no TimEvent, no RequestType and no change to runningRequest. Each
	 * listener gets the terminal and the TransactionResponse directly, and failRequest never
	 * reaches this method.
	 */
	public void notifyDeferredAuth(final TransactionResponse response) {
		String sMethod = "notifyDeferredAuth";
		logger.entering(CLASS_NAME, sMethod, response);
		logger.info(sMethod+"("+response+")");

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.deferredAuth(terminal, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyDeferredAuth() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * The maintenance type chooses the operation; there is no response object.
	 */
	public abstract void deviceMaintenance(MaintenanceType maintenanceType) throws TimException;
	public abstract void deviceMaintenanceAsync(MaintenanceType maintenanceType) throws TimException;
	/**
	 * Completion for DEVICE_MAINTENANCE, event only.
	 */
	public void notifyDeviceMaintenanceCompleted(final TimException exception) {
		String sMethod = "notifyDeviceMaintenanceCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.DEVICE_MAINTENANCE;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.deviceMaintenanceCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyDeviceMaintenanceCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Disconnect has no completion method or RequestType case here; listeners hear of it through
	 * notifyDisconnected.
	 */
	public abstract void disconnect() throws TimException;
	public abstract void disconnectAsync() throws TimException;

	/**
	 * Does not clear runningRequest, so a request in flight stays recorded after a disconnect
	 * until failRunningRequest or its own completion clears it.
	 */
	public void notifyDisconnected(final TimException exception) {
		String sMethod = "notifyDisconnected";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.disconnected(terminal, exception);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyDisconnected() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}
	
	/**
	 * Ejecting the card returns nothing in both variants.
	 */
	public abstract void ejectCard() throws TimException;
	public abstract void ejectCardAsync() throws TimException;
	/**
	 * Completion for EJECT_CARD, event only.
	 */
	public void notifyEjectCardCompleted(final TimException exception) {
		String sMethod = "notifyEjectCardCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.EJECT_CARD;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.ejectCardCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyEjectCardCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Event-style: reports an exception that belongs to no request. runningRequest is left as it
	 * is.
	 */
	public void notifyErrorNotification(final TimException exception) {
		String sMethod = "notifyErrorNotification";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.errorNotification(terminal, exception);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyErrorNotification() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * The blocking form returns VasCheckoutInformation, the same type vasInfo events carry.
	 */
	public abstract VasCheckoutInformation finishCheckout() throws TimException;
	public abstract void finishCheckoutAsync() throws TimException;
	/**
	 * Completion for FINISH_CHECKOUT; the response is null on the failRequest path.
	 */
	public void notifyFinishCheckoutCompleted(final TimException exception, final VasCheckoutInformation response) {
		String sMethod = "notifyFinishCheckoutCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.FINISH_CHECKOUT;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.finishCheckoutCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyFinishCheckoutCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Null before setBrands; otherwise the unmodifiable view it stored.
	 */
	public synchronized List<Brands> getBrands() {
		return brands;
	}

	public synchronized ConfigData getConfigData() {
		return configData;
	}

	public synchronized Features getFeatures() {
		return features;
	}

	/**
	 * Synchronized like its setter, so readers on other threads see the latest value.
	 */
	public synchronized int getActSeqCounter() {
		return actSeqCounter;
	}

	/**
	 * Plain read without synchronization, like the other request-bookkeeping accessors below.
	 */
	public MobileTopupType getFailMobileTopupType() {
		return failMobileTopupType;
	}

	public TransactionType getFailTransactionType() {
		return failTransactionType;
	}

	public RequestType getRunningRequest() {
		return runningRequest;
	}
	
	public Terminal getTerminal() {
		return terminal;
	}

	public synchronized String getTerminalId() {
		return terminalId;
	}
	
	public synchronized TerminalStatus getTerminalStatus() {
		return terminalStatus;
	}

	/**
	 * Answers true for every function while the terminal has no features yet. Otherwise it checks
	 * membership in the Sixml admin-function collection of the terminal's features, not in this
	 * backend's features field.
	 */
	public boolean hasAdminFunction(AdminFunctions function) {
		return terminal.getFeatures() == null || terminal.getFeatures().getSixml().getAdminFunctions().contains(function);
	}

	/**
	 * Same rule as hasAdminFunction: true without features, otherwise a lookup among the dialog
	 * functions.
	 */
	public boolean hasDialogFunction(DialogFunctions function) {
		return terminal.getFeatures() == null || terminal.getFeatures().getSixml().getDialogFunctions().contains(function);
	}

	/**
	 * True without features, otherwise a lookup among the financial functions.
	 */
	public boolean hasFinancialFunction(FinancialTransactions function) {
		return terminal.getFeatures() == null || terminal.getFeatures().getSixml().getFinancialFunctions().contains(function);
	}

	/**
	 * Unlike the function checks, this has no null fallback: it requires the terminal's settings
	 * and their guide collection to be non-null.
	 */
	public boolean hasGuide(Guides guide) {
		return terminal.getSettings().getGuides().contains(guide);
	}

	/**
	 * True without features, otherwise a lookup among the non-financial functions.
	 */
	public boolean hasNonFinancialFunction(NonFinancialTransactions function) {
		return terminal.getFeatures() == null || terminal.getFeatures().getSixml().getNonFinancialFunctions().contains(function);
	}

	/**
	 * True without features, otherwise a lookup among the remote functions.
	 */
	public boolean hasRemoteFunction(RemoteFunctions function) {
		return terminal.getFeatures() == null || terminal.getFeatures().getSixml().getRemoteFunctions().contains(function);
	}

	/**
	 * True from setRunningRequest with a non-null type until a matching completion,
	 * failRunningRequest or setRunningRequest(null).
	 */
	public boolean hasRunningRequest() {
		return (runningRequest != null);
	}

	/**
	 * True without features, otherwise a lookup among the status functions.
	 */
	public boolean hasStatusFunction(StatusFunctions function) {
		return terminal.getFeatures() == null || terminal.getFeatures().getSixml().getStatusFunctions().contains(function);
	}

	/**
	 * Returns HardwareInformationResponse, which notifyHardwareInformationCompleted also carries.
	 */
	public abstract HardwareInformationResponse hardwareInformation() throws TimException;
	public abstract void hardwareInformationAsync() throws TimException;
	/**
	 * Completion for HARDWARE_INFORMATION; the response is null on the failRequest path.
	 */
	public void notifyHardwareInformationCompleted(final TimException exception, final HardwareInformationResponse response) {
		String sMethod = "notifyHardwareInformationCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.HARDWARE_INFORMATION;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.hardwareInformationCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyHardwareInformationCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * initTransaction reads card data, with readPin asking for PIN entry. Its dialog variant is a
	 * separate request type answered with InitTransactionResponse.
	 */
	public abstract CardData initTransaction(boolean readPin, final Amount amount, final Amount cashbackAmount, final FunctionHint functionHint) throws TimException;
	public abstract InitTransactionResponse initTransactionWithDialog(Amount amount, final Amount cashbackAmount, final FunctionHint functionHint, final ShowDialogRequest dialogRequest) throws TimException;
	public abstract void initTransactionWithDialogAsync(Amount amount, final Amount cashbackAmount, final FunctionHint functionHint, final ShowDialogRequest dialogRequest) throws TimException;
	/**
	 * Completion for INIT_TRANSACTION_WITH_DIALOG. It leaves a recorded INIT_TRANSACTION in place,
	 * because the types differ.
	 */
	public void notifyInitTransactionWithDialogCompleted(final TimException exception, final InitTransactionResponse response) {
		String sMethod = "notifyInitTransactionWithDialogCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.INIT_TRANSACTION_WITH_DIALOG;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.initTransactionWithDialogCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyInitTransactionWithDialogCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Async counterpart of initTransaction; its CardData result type matches
	 * notifyInitTransactionCompleted.
	 */
	public abstract void initTransactionAsync(boolean readPin, final Amount amount, final Amount cashbackAmount, final FunctionHint functionHint) throws TimException;
	/**
	 * Completion for INIT_TRANSACTION, carrying CardData or null.
	 */
	public void notifyInitTransactionCompleted(final TimException exception, final CardData response) {
		String sMethod = "notifyInitTransactionCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.INIT_TRANSACTION;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.initTransactionCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyInitTransactionCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Event-style: forwards the key reason together with the terminal, without a TimEvent and
	 * without touching runningRequest.
	 */
	public void notifyKeyPressed(final Reason reason) {
		String sMethod = "notifyKeyPressed";
		logger.entering(CLASS_NAME, sMethod, reason);
		logger.info(sMethod+"("+reason+")");

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.keyPressed(terminal, reason);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyKeyPressed() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}
		
	/**
	 * Login returns nothing, so only the event's exception signals failure.
	 */
	public abstract void login() throws TimException;
	public abstract void loginAsync() throws TimException;
	/**
	 * Completion for LOGIN, event only.
	 */
	public void notifyLoginCompleted(final TimException exception) {
		String sMethod = "notifyLoginCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.LOGIN;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.loginCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyLoginCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Logout returns nothing in both variants.
	 */
	public abstract void logout() throws TimException;
	public abstract void logoutAsync() throws TimException;
	/**
	 * Completion for LOGOUT, event only.
	 */
	public void notifyLogoutCompleted(final TimException exception) {
		String sMethod = "notifyLogoutCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.LOGOUT;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.logoutCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyLogoutCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Coupons travel as raw bytes. The answer is CardData, the same type initTransaction returns.
	 */
	public abstract CardData loyaltyData(final LoyaltyFunctionType functionType, final String loyaltyData, final byte[] coupons, boolean readPin) throws TimException;
	public abstract void loyaltyDataAsync(final LoyaltyFunctionType functionType, final String loyaltyData, final byte[] coupons, boolean readPin) throws TimException;
	/**
	 * Completion for LOYALTY_DATA, carrying CardData or null.
	 */
	public void notifyLoyaltyDataCompleted(final TimException exception, final CardData response) {
		String sMethod = "notifyLoyaltyDataCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.LOYALTY_DATA;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.loyaltyDataCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyLoyaltyDataCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * The top-up type and value select what is charged; the result is MobileTopupData.
	 */
	public abstract MobileTopupData mobileTopup(final MobileTopupType mobileTopupType, final MobileTopupValue value) throws TimException;
	public abstract void mobileTopupAsync(final MobileTopupType mobileTopupType, final MobileTopupValue value) throws TimException;
	/**
	 * Completion for MOBILE_TOPUP; the response is null on the failRequest path.
	 */
	public void notifyMobileTopupCompleted(final TimException exception, final MobileTopupData response) {
		String sMethod = "notifyMobileTopupCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.MOBILE_TOPUP;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.mobileTopupCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyMobileTopupCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Returns the list of top-up values, the same list type the notification delivers.
	 */
	public abstract List<MobileTopupValue> mobileTopupIssuerInfo() throws TimException;
	public abstract void mobileTopupIssuerInfoAsync() throws TimException;
	/**
	 * Completion for MOBILE_TOPUP_ISSUER_INFO. The list is null, not empty, when failRequest
	 * triggered it.
	 */
	public void notifyMobileTopupIssuerInfoCompleted(final TimException exception, final List<MobileTopupValue> response) {
		String sMethod = "notifyMobileTopupIssuerInfoCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.MOBILE_TOPUP_ISSUER_INFO;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.mobileTopupIssuerInfoCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyMobileTopupIssuerInfoCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * The boolean controls the DCC button when dialog mode opens; no response object comes back.
	 */
	public abstract void openDialogMode(boolean dccButtonVisible) throws TimException;
	public abstract void openDialogModeAsync(boolean dccButtonVisible) throws TimException;
	/**
	 * Completion for OPEN_DIALOG_MODE, event only.
	 */
	public void notifyOpenDialogModeCompleted(final TimException exception) {
		String sMethod = "notifyOpenDialogModeCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.OPEN_DIALOG_MODE;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.openDialogModeCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyOpenDialogModeCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Opening the maintenance window returns nothing in both variants.
	 */
	public abstract void openMaintenanceWindow() throws TimException;
	public abstract void openMaintenanceWindowAsync() throws TimException;
	/**
	 * Completion for OPEN_MAINTENANCE_WINDOW, event only.
	 */
	public void notifyOpenMaintenanceWindowCompleted(final TimException exception) {
		String sMethod = "notifyOpenMaintenanceWindowCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.OPEN_MAINTENANCE_WINDOW;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.openMaintenanceWindowCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyOpenMaintenanceWindowCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Opening the reader returns nothing in both variants.
	 */
	public abstract void openReader() throws TimException;
	public abstract void openReaderAsync() throws TimException;
	/**
	 * Completion for OPEN_READER, event only.
	 */
	public void notifyOpenReaderCompleted(final TimException exception) {
		String sMethod = "notifyOpenReaderCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.OPEN_READER;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.openReaderCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyOpenReaderCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Sends a string for printing; there is no response object.
	 */
	public abstract void printOnTerminal(final String print) throws TimException;
	public abstract void printOnTerminalAsync(final String print) throws TimException;
	/**
	 * Completion for PRINT_ON_TERMINAL. Unlike the others, the listener method is printOnTerminal,
	 * not a ...Completed name.
	 */
	public void notifyPrintOnTerminalCompleted(final TimException exception) {
		String sMethod = "notifyPrintOnTerminalCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.PRINT_ON_TERMINAL;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.printOnTerminal(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyPrintOnTerminalCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Takes a list of loyalty items and returns a list of the same type.
	 */
	public abstract List<LoyaltyItem> provideLoyaltyBasket(final List<LoyaltyItem> loyaltyItems) throws TimException;
	public abstract void provideLoyaltyBasketAsync(final List<LoyaltyItem> loyaltyItems) throws TimException;
	/**
	 * Completion for PROVIDE_LOYALTY_BASKET; the list is null on the failRequest path.
	 */
	public void notifyProvideLoyaltyBasketCompleted(final TimException exception, final List<LoyaltyItem> response) {
		String sMethod = "notifyProvideLoyaltyBasketCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.PROVIDE_LOYALTY_BASKET;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.provideLoyaltyBasketCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyProvideLoyaltyBasketCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Takes and returns a VasResult.
	 */
	public abstract VasResult provideVasResult(final VasResult vasResult) throws TimException;
	public abstract void provideVasResultAsync(final VasResult vasResult) throws TimException;
	/**
	 * Completion for PROVIDE_VAS_RESULT, carrying VasResult or null.
	 */
	public void notifyProvideVasResultCompleted(final TimException exception, final VasResult response) {
		String sMethod = "notifyProvideVasResultCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.PROVIDE_VAS_RESULT;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.provideVasResultCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyProvideVasResultCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Reboot returns nothing in both variants.
	 */
	public abstract void reboot() throws TimException;
	public abstract void rebootAsync() throws TimException;
	/**
	 * Completion for REBOOT, event only.
	 */
	public void notifyRebootCompleted(final TimException exception) {
		String sMethod = "notifyRebootCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.REBOOT;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.rebootCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyRebootCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * The receipt request type selects which receipt is requested; the answer is
	 * ReceiptRequestResponse.
	 */
	public abstract ReceiptRequestResponse receiptRequest(final ReceiptRequestType receiptRequestType) throws TimException;
	public abstract void receiptRequestAsync(final ReceiptRequestType receiptRequestType) throws TimException;
	/**
	 * Completion for RECEIPT_REQUEST; the response is null on the failRequest path.
	 */
	public void notifyReceiptRequestCompleted(final TimException exception, final ReceiptRequestResponse response) {
		String sMethod = "notifyReceiptRequestCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.RECEIPT_REQUEST;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.receiptRequestCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyReceiptRequestCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Returns ReconciliationResponse, the notification's response type.
	 */
	public abstract ReconciliationResponse reconciliation() throws TimException;
	public abstract void reconciliationAsync() throws TimException;
	/**
	 * Completion for RECONCILIATION, carrying the response or null.
	 */
	public void notifyReconciliationCompleted(final TimException exception, final ReconciliationResponse response) {
		String sMethod = "notifyReconciliationCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.RECONCILIATION;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.reconciliationCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyReconciliationCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Reconfig comes with or without ReconfigParameters. Every form maps to the one RECONFIG
	 * completion, which carries PrintData.
	 */
	public abstract PrintData reconfig(final ReconfigParameters reconfigParameters) throws TimException;
	public abstract PrintData reconfig() throws TimException;
	public abstract void reconfigAsync(final ReconfigParameters reconfigParameters) throws TimException;
	public abstract void reconfigAsync() throws TimException;
	/**
	 * Completion for RECONFIG; PrintData is null on the failRequest path.
	 */
	public void notifyReconfigCompleted(final TimException exception, final PrintData response) {
		String sMethod = "notifyReconfigCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.RECONFIG;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.reconfigCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyReconfigCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Takes and returns plain strings.
	 */
	public abstract String requestAlias(final String requestAliasId) throws TimException;
	public abstract void requestAliasAsync(final String requestAliasId) throws TimException;
	/**
	 * Completion for REQUEST_ALIAS. The String response is null when failRequest triggered it.
	 */
	public void notifyRequestAliasCompleted(final TimException exception, final String response) {
		String sMethod = "notifyRequestAliasCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.REQUEST_ALIAS;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.requestAliasCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyRequestAliasCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Returns PrintData, like commit and reconfig.
	 */
	public abstract PrintData rollback() throws TimException;
	public abstract void rollbackAsync() throws TimException;
	/**
	 * Completion for ROLLBACK, carrying PrintData or null.
	 */
	public void notifyRollbackCompleted(final TimException exception, final PrintData response) {
		String sMethod = "notifyRollbackCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.ROLLBACK;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.rollbackCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyRollbackCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Screenshot has no async variant and no RequestType case, so failRequest cannot report a
	 * failed screenshot.
	 */
	public abstract void screenshot() throws TimException;

	/**
	 * Event-style: passes the screenshot information straight to each listener, with no TimEvent
	 * and no runningRequest change.
	 */
	public void notifyScreenshot(final ScreenshotInformation screenshotInformation) {
		String sMethod = "notifyScreenshot";
		logger.entering(CLASS_NAME, sMethod, screenshotInformation);
		logger.info(sMethod+"("+screenshotInformation+")");

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.screenshot(terminal, screenshotInformation);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyScreenshot() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Sends a list of card commands and returns a list of responses.
	 */
	public abstract List<CommandResponse> sendCardCommand(final List<CommandRequest> commandRequest) throws TimException;
	public abstract void sendCardCommandAsync(final List<CommandRequest> commandRequest) throws TimException;
	/**
	 * Completion for SEND_CARD_COMMAND; the list is null on the failRequest path.
	 */
	public void notifySendCardCommandCompleted(final TimException exception, final List<CommandResponse> response) {
		String sMethod = "notifySendCardCommandCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.SEND_CARD_COMMAND;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.sendCardCommandCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifySendCardCommandCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Shows a dialog described by the request; the answer is ShowDialogResponse.
	 */
	public abstract ShowDialogResponse showDialog(final ShowDialogRequest request) throws TimException;
	public abstract void showDialogAsync(final ShowDialogRequest request) throws TimException;
	/**
	 * Completion for SHOW_DIALOG, carrying the response or null.
	 */
	public void notifyShowDialogCompleted(final TimException exception, final ShowDialogResponse response) {
		String sMethod = "notifyShowDialogCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.SHOW_DIALOG;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.showDialogCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyShowDialogCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Signature capture uses its own request and response classes, separate from showDialog.
	 */
	public abstract ShowSignatureCaptureResponse showSignatureCapture(final ShowSignatureCaptureRequest request) throws TimException;
	public abstract void showSignatureCaptureAsync(final ShowSignatureCaptureRequest request) throws TimException;
	/**
	 * Completion for SHOW_SIGNATURE_CAPTURE; the response is null on the failRequest path.
	 */
	public void notifyShowSignatureCaptureCompleted(final TimException exception, final ShowSignatureCaptureResponse response) {
		String sMethod = "notifyShowSignatureCaptureCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.SHOW_SIGNATURE_CAPTURE;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.showSignatureCaptureCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyShowSignatureCaptureCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Returns UpdateStatus, which the notification passes as its second argument.
	 */
	public abstract UpdateStatus softwareUpdate() throws TimException;
	public abstract void softwareUpdateAsync() throws TimException;
	/**
	 * Completion for SOFTWARE_UPDATE. The parameter is named updateStatus, not response, but is
	 * handled the same way: null on the failRequest path.
	 */
	public void notifySoftwareUpdateCompleted(final TimException exception, final UpdateStatus updateStatus) {
		String sMethod = "notifySoftwareUpdateCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, updateStatus});
		logger.info(sMethod+"("+exception+","+updateStatus+")");

		RequestType reqType = RequestType.SOFTWARE_UPDATE;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.softwareUpdateCompleted(event, updateStatus);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifySoftwareUpdateCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Starting a checkout returns nothing in both variants.
	 */
	public abstract void startCheckout() throws TimException;
	public abstract void startCheckoutAsync() throws TimException;
	/**
	 * Completion for START_CHECKOUT, event only.
	 */
	public void notifyStartCheckoutCompleted(final TimException exception) {
		String sMethod = "notifyStartCheckoutCompleted";
		logger.entering(CLASS_NAME, sMethod, exception);
		logger.info(sMethod+"("+exception+")");

		RequestType reqType = RequestType.START_CHECKOUT;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.startCheckoutCompleted(event);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyStartCheckoutCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Returns SystemInformationResponse, the notification's response type.
	 */
	public abstract SystemInformationResponse systemInformation() throws TimException;
	public abstract void systemInformationAsync() throws TimException;
	/**
	 * Completion for SYSTEM_INFORMATION, carrying the response or null.
	 */
	public void notifySystemInformationCompleted(final TimException exception, final SystemInformationResponse response) {
		String sMethod = "notifySystemInformationCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.SYSTEM_INFORMATION;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.systemInformationCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifySystemInformationCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Carries no data: listeners read the new status from the terminal. setTerminalStatus does not
	 * call this, so callers must invoke it after changing the status for listeners to hear of the
	 * change.
	 */
	public void notifyTerminalStatusChanged() {
		String sMethod = "notifyTerminalStatusChanged";
		logger.entering(CLASS_NAME, sMethod);
		logger.info(sMethod+"()");

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.terminalStatusChanged(terminal);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyTerminalStatusChanged() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Event-style: delivers a third-party app payload with the terminal, without a TimEvent or any
	 * request bookkeeping.
	 */
	public void notifyThirdPartyAppData(final ThirdPartyAppPayload payload) {
		String sMethod = "notifyThirdPartyAppData";
		logger.entering(CLASS_NAME, sMethod, payload);
		logger.info(sMethod+"("+payload+")");

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.thirdPartyAppData(terminal, payload);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyThirdPartyAppData() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Completion for TRANSACTION, shared by all eight transaction overloads declared further down.
	 * Listeners get a TransactionResponse, which is null on the failRequest path.
	 */
	public void notifyTransactionCompleted(final TimException exception, final TransactionResponse response) {
		String sMethod = "notifyTransactionCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.TRANSACTION;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.transactionCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyTransactionCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Event-style: forwards VAS checkout information to each listener, with no TimEvent and no
	 * runningRequest change.
	 */
	public void notifyVasInfo(final VasCheckoutInformation vasInfo) {
		String sMethod = "notifyVasInfo";
		logger.entering(CLASS_NAME, sMethod, vasInfo);
		logger.info(sMethod+"("+vasInfo+")");
        lockListeners();

		for(TerminalListener listener : listeners) {
			try {
				listener.vasInfo(terminal, vasInfo);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyVasInfo() exception", ex);
			}
		}
		unlockListeners();
		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Outgoing counterpart of thirdPartyAppData events, with no completion method or RequestType
	 * case here.
	 */
	public abstract void thirdPartyAppData(ThirdPartyAppPayload payload) throws TimException;
	/**
	 * Returns TransactionInfoRequestResponse, matching the completion below.
	 */
	public abstract TransactionInfoRequestResponse transactionInfoRequest() throws TimException;
	public abstract void transactionInfoRequestAsync() throws TimException;
	/**
	 * Completion for TRANSACTION_INFO_REQUEST; it leaves a recorded TRANSACTION untouched, because
	 * the types differ.
	 */
	public void notifyTransactionInfoRequestCompleted(final TimException exception, final TransactionInfoRequestResponse response) {
		String sMethod = "notifyTransactionInfoRequestCompleted";
		logger.entering(CLASS_NAME, sMethod, new Object[]{exception, response});
		logger.info(sMethod+"("+exception+","+response+")");

		RequestType reqType = RequestType.TRANSACTION_INFO_REQUEST;
		clearRunningRequestIf(reqType);

		TimEvent event = new TimEvent(terminal, exception, reqType);

        lockListeners();
		for(TerminalListener listener : listeners) {
			try {
				listener.transactionInfoRequestCompleted(event, response);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, CLASS_NAME + ".notifyTransactionInfoRequestCompleted() exception", ex);
			}
		}
        unlockListeners();

		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Eight transaction entry points: a plain amount, a full TransactionRequest, cashback or tip,
	 * each blocking and async. Every blocking form returns TransactionResponse, the type
	 * notifyTransactionCompleted carries.
	 */
	public abstract TransactionResponse transaction(final TransactionType transactionType, final Amount amount) throws TimException;
	public abstract TransactionResponse transaction(final TransactionType transactionType, final TransactionRequest transactionRequest) throws TimException;
	public abstract TransactionResponse transactionCashback(final TransactionType transactionType, final Amount amount, final Amount cashbackAmount) throws TimException;
	public abstract TransactionResponse transactionTip(final TransactionType transactionType, final Amount amount, final Amount tipAmount) throws TimException;
	public abstract void transactionAsync(final TransactionType transactionType, final Amount amount) throws TimException;
	public abstract void transactionAsync(final TransactionType transactionType, final TransactionRequest transactionRequest) throws TimException;
	public abstract void transactionCashbackAsync(final TransactionType transactionType, final Amount amount, final Amount cashbackAmount) throws TimException;
	public abstract void transactionTipAsync(final TransactionType transactionType, final Amount amount, final Amount tipAmount) throws TimException;

	/**
	 * Ends one notify loop. Example: an outer loop raises the count to 1, a callback's nested
	 * notification raises it to 2, and an addListener there creates the copy. The nested unlock
	 * drops the count to 1 and returns; the outer unlock drops it to 0 and installs the copy.
	 */
	private synchronized void unlockListeners() {
		if(--lockCountListeners > 0) {
			return;
		}
		// apply listener changes made while the list was locked
		if(lockedListeners != null) {
			// Swapping only at count zero means no notify loop still holds an iterator over the
			// old list when it is replaced.
			listeners = lockedListeners;
			lockedListeners = null;
		}
	}
	/**
	 * Rejects null with IllegalArgumentException. It removes only the first occurrence, so a
	 * listener added twice is still called once afterwards; an absent listener is ignored.
	 */
	public synchronized void removeListener(final TerminalListener listener) {
		String sMethod = "removeListener";
		logger.entering(CLASS_NAME, sMethod, listener);

		if(listener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		if(lockCountListeners == 0) {
			listeners.remove(listener);
		}
		else {
			if(lockedListeners == null) {
				lockedListeners = new ArrayList<TerminalListener>(listeners);
			}
			lockedListeners.remove(listener);
		}

		logger.exiting(CLASS_NAME, sMethod);
	}
	
	/**
	 * No range check: any int, including negative values, is stored and later saved as given.
	 */
	public synchronized void setActSeqCounter(int actSeqCounter) {
		String sMethod = "setActSeqCounter";
		logger.entering(CLASS_NAME, sMethod, actSeqCounter);
		this.actSeqCounter = actSeqCounter;
		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Stores an unmodifiable view, not a copy, so later changes to the caller's list show through.
	 * A null list makes Collections.unmodifiableList throw NullPointerException.
	 */
	public synchronized void setBrands(List<Brands> brands) {
		String sMethod = "setBrands";
		logger.entering(CLASS_NAME, sMethod, brands);

		this.brands = Collections.unmodifiableList(brands);
		
		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Replaces the in-memory config only; it is not saved.
	 */
	public synchronized void setConfigData(ConfigData config) {
		String sMethod = "setConfigData";
		logger.entering(CLASS_NAME, sMethod, config);
		this.configData = config;
		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Installs a status with an empty first list, DISCONNECTED connection, CLOSED management, an
	 * empty card reader and an IDLE transaction. It does not call notifyTerminalStatusChanged.
	 */
	public void setDisconnectedTerminalStatus() {
		setTerminalStatus(new TerminalStatus(new ArrayList<>(), ConnectionStatus.DISCONNECTED, ManagementStatus.CLOSED, CardReaderStatus.CARD_READER_EMPTY, TransactionStatus.IDLE, null, false, null, false, null, false));
	}

	/**
	 * Plain write, read back by getFailMobileTopupType and saved by updateSavedState.
	 */
	public void setFailMobileTopupType(MobileTopupType failMobileTopupType) {
		this.failMobileTopupType = failMobileTopupType;
	}

	/**
	 * Plain write, read back by getFailTransactionType and saved by updateSavedState.
	 */
	public void setFailTransactionType(TransactionType failTransactionType) {
		this.failTransactionType = failTransactionType;
	}

	/**
	 * Changes only this backend's copy; the has...Function checks keep reading the terminal's
	 * features.
	 */
	public synchronized void setFeatures(Features features) {
		String sMethod = "setFeatures";
		logger.entering(CLASS_NAME, sMethod, features);
		this.features = features;
		logger.exiting(CLASS_NAME, sMethod);
	}

	/**
	 * Overwrites any recorded request without completing it; null marks the backend idle.
	 */
	public void setRunningRequest(RequestType requestType) {
		this.runningRequest = requestType;
	}

	/**
	 * Stored as given, null included, and saved under "terminalId".
	 */
	public synchronized void setTerminalId(String terminalId) {
		String sMethod = "setTerminalId";
		logger.entering(CLASS_NAME, sMethod, terminalId);
		this.terminalId = terminalId;
		logger.exiting(CLASS_NAME, sMethod);
	}
	
	/**
	 * Stores the status without notifying listeners; notifyTerminalStatusChanged is a separate
	 * call.
	 */
	public synchronized void setTerminalStatus(TerminalStatus terminalStatus) {
		String sMethod = "setTerminalStatus";
		logger.entering(CLASS_NAME, sMethod, terminalStatus);
		this.terminalStatus = terminalStatus;
		logger.exiting(CLASS_NAME, sMethod);
	}
	
	/**
	 * Mirror of the constructor's restore: the integer, string and enum keys written here are the
	 * ones it reads back. Brands, configData and listeners are not written. The target must be
	 * non-null.
	 */
	public void updateSavedState(TimSavedState target) {
		if(terminalStatus != null) {
			// Written as a child state only when present, so a backend with no status leaves the
			// constructor's "terminalStatus" lookup with nothing to load.
			target.addSavedState(terminalStatus.createSavedState());
		}
		target.addInteger("actSeqCounter", actSeqCounter);
		target.addString("terminalId", terminalId);
		// Enum fields are passed even when null, which covers an idle backend with no running
		// request.
		target.addEnum("runningRequest", runningRequest);
		target.addEnum("failTransactionType", failTransactionType);
		target.addEnum("failMobileTopupType", failMobileTopupType);
		// Features are added only when set, like the terminal status above.
		if(features != null) {
			target.addSavedState(features.createSavedState());
		}
	}
}
