/*
 * Turns terminal API calls into SIXml state machine events and turns received frames back into
 * events. Most request methods check guides and functions and refuse to start while another
 * request runs. They then store a converted request and fire its event under the stateMachine
 * monitor; blocking forms then wait on the shared synchronousRequest listener outside that
 * monitor. Frames in both directions are a 0x01 type byte plus UTF-8 XML. A sent request stays in
 * pendingMessage until a response with its sequence number and function arrives. The sequence
 * counter, pendingMessage and state machine persist through TimSavedState.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ClientIdentificationResponse;
import com.velneria.timapi.CommandRequest;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.FeaturesSixml;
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
import com.velneria.timapi.ShowDialogRequest;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.ShowSignatureCaptureRequest;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.ThirdPartyAppPayload;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionInfoRequestResponse;
import com.velneria.timapi.TransactionInformation;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.VasInformationList;
import com.velneria.timapi.VasResult;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.FunctionHint;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.LoyaltyFunctionType;
import com.velneria.timapi.constants.MaintenanceType;
import com.velneria.timapi.constants.MobileTopupType;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.ReceiptRequestType;
import com.velneria.timapi.constants.RemoteFunctions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.protocol.XmlWriterPretty;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.FunctionGroup;
import com.velneria.timapi.protocol.constants.sixml.ThirdPartyAppId;
import com.velneria.timapi.protocol.constants.sixml.TokenPanType;
import com.velneria.timapi.protocol.sixml.LoyaltyBasket;
import com.velneria.timapi.protocol.sixml.LoyaltyData;
import com.velneria.timapi.protocol.sixml.Notification;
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
import com.velneria.timapi.protocol.sixml.Request_MobileTopupPurchase;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupReversal;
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
import com.velneria.timapi.protocol.sixml.Response;
import com.velneria.timapi.protocol.sixml.SixmlMessageFactories;
import com.velneria.timapi.protocol.sixml.TransactionData;
import com.velneria.timapi.settings.RequestChangeSettingsHelper;
import com.velneria.timapi.statemachine.sixml.ConvertTimApi2SIXml;
import com.velneria.timapi.statemachine.sixml.StateMachine;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;

/**
 * SIXml backend for a terminal. Every call into the state machine is made while holding its
 * monitor, as the field comment on stateMachine requires.
 *
 * SIXml backend implementation.
 *
 * SIXml backend: every public request runs guard checks, marks itself as the running request and
 * fires one state machine event under the stateMachine lock. Blocking variants then wait outside
 * the lock, while Async variants report only through failRunningRequest or later completion.
 *
 * SIXml backend. Holds, among others, the synchronous and asynchronous entry
 * points for admin, remote, checkout, status and transaction requests, which
 * check guides and functions and then drive the state machine.
 *
 * SIXml backend that passes each request to the state machine. The blocking variants wait on
 * synchronousRequest for the outcome; the Async variants return right after firing the event.
 *
 * SIXml backend: turns API calls into state machine events and routes incoming frames to it. All
 * state machine access is synchronized on the state machine object, shared by caller threads and
 * the receive path.
 *
 * Runs the terminal requests (open dialog mode, maintenance window, reader, printing,
 * loyalty and VAS, reboot) in synchronous and asynchronous forms.
 *
 * Class cares the communication with the Terminal
 *
 * Drives the SIXml state machine for terminal requests. Every call that touches the state machine
 * holds its monitor while doing so, so requests, events and notifications from different threads
 * are applied one at a time.
 *
 * Backend that drives a SIXml state machine. Each request checks that the function is allowed,
 * rejects the call while another request runs, and builds the message. It then stores the message
 * in the state machine and fires the matching event while holding the stateMachine lock. The
 * synchronous variants then block on synchronousRequest; the async variants return at once.
 */
public class BackendSixml extends BackendComm{
	/**
	 * Class name for logger.
	 *
	 * Class name for log entries.
	 *
	 * The logger name of this class
	 *
	 * Class name
	 *
	 * Class name passed to the logger's entering and exiting records.
	 */
	public static final String CLASS_NAME = BackendSixml.class.getName();

	/**
	 * Charset used to convert received bytes to strings.
	 *
	 * Charset for encoding
	 */
	private static final Charset charsetByteToString = Charset.forName("UTF-8");

	/**
	 * Restored from saved state when one is given, otherwise starts at 0.
	 *
	 * Starts at 0 and is written to the saved state by updateSavedState.
	 */
	private int nextSequenceNumber = 0;
	/**
	 * Pending message, null if there is none.
	 *
	 * The request still waiting for its response, or null when none is.
	 *
	 * Message last sent to the terminal
	 */
	private SixmlMessage pendingMessage = null;

		
	/**
	 * xmlReader used for reading the received XML from terminal.
	 */
	private final XmlReader m_xmlReader = new XmlReader();

	/**
	 * xmlWriter used for writing the request to XML.
	 *
	 * XmlWriter to create XML against the Terminal
	 */
	private final XmlWriter m_xmlWriter = new XmlWriter(true, true);
	
	/**
	 * xmlWriter used for writing the messages to debug log if debug log is switched on.
	 *
	 * Pretty-printing writer, used only to format messages for the log.
	 *
	 * XmlWriterPretty to log XML data
	 */
	private final XmlWriter m_xmlWriterLogger = new XmlWriterPretty();
		
	
	/**
	 * Keeps hacks for all the SIXML weirdnesses.
	 *
	 * Adjusts each parsed incoming message before it is logged or dispatched.
	 */
	private final SixmlMessageHacks sixmlMessageHacks;
		
	
	/**
	 * Containing the statemachine which run the synchronous/asynchronous requests.
	 * <br><br>
	 * Attention: never call methods of the state machine while not syncronizing on the object itself.
	 * Otherwise it could happen that a state change is already in progress and we get an unhandled event.
	 *
	 * Lock for every call that hands a request or notification to the state machine. Storing the
	 * request, marking it running and firing the event all happen together under it.
	 *
	 * This monitor guards request setup and event dispatch; every event call in this class runs
	 * while holding it.
	 *
	 * The state machine of SIXml. Synchronized on this object.
	 *
	 * Used as the lock for every request: each request's data is set and its event fired while
	 * holding it.
	 *
	 * Also serves as the lock for every store-then-fire sequence in this class.
	 */
	private final StateMachine stateMachine;

	/**
	 * Registered as a listener in the constructor; the blocking methods wait on it for their
	 * completion.
	 *
	 * Shared by all blocking calls in this class. Each call arms it with prepareWait, then reads
	 * its last exception and response after the wait. Only one blocking request may be in flight
	 * at a time, and the REQUEST_PENDING checks enforce that.
	 *
	 * One shared listener serves all blocking calls. The hasRunningRequest guards are what keep
	 * two blocking calls from sharing it at once.
	 *
	 * This is shared by the blocking entry points. They prepare it before an event, wait on it
	 * afterwards, and then read the last exception and response from it. dispose sets it to null.
	 *
	 * A listener and event waiter for synchronous (non-async) requests.
	 *
	 * One listener is shared by every synchronous call. It relies on the REQUEST_PENDING check so
	 * that only one request waits on it at a time.
	 *
	 * Listener used to wait for the completion of synchronous requests
	 *
	 * Shared by all blocking calls. It holds the last response or exception of the request being
	 * awaited, so only one blocking request can be served at a time.
	 *
	 * One listener is shared by every synchronous call. Overlap is refused through the
	 * hasRunningRequest check, so only one waiter should use it at a time.
	 */
	private SynchronousTerminalListener synchronousRequest = new SynchronousTerminalListener();
	
	/**
	 * Builds the backend either fresh or from a saved state. With a saved state, the sequence
	 * counter, the request awaiting a response and the state machine are all restored, and the
	 * restored state machine is not started here. Without one, the terminal status is set to
	 * disconnected and a new state machine is created and started. The shared synchronousRequest
	 * listener is registered last in both cases.
	 */
	public BackendSixml(Terminal terminal, TimSavedState timSavedState)  {
		// The base class receives the same saved state object that the branches below read their
		// own entries from.
		super(terminal, timSavedState);
		logger.entering(CLASS_NAME, "<constructor>");
		
		// Built from the terminal settings before anything is restored. messageReceived passes
		// every parsed frame through it, and sendMessage passes every outgoing request through it.
		sixmlMessageHacks = new SixmlMessageHacks(terminal.getSettings());
				
		if (timSavedState != null) {
			// Reads back the counter that updateSavedState writes under the same key, so numbering
			// continues where the saved backend stopped. For example, a saved 42 makes the next
			// consumeNextSequenceNumber call return 42.
			nextSequenceNumber = timSavedState.getInteger("nextSequenceNumber", 0);
			try {
				// The message is rebuilt from the two strings that updateSavedState stores. The
				// simple class name picks a factory through SixmlMessageFactories.named, and the
				// XML text is parsed with m_xmlReader. Restoring therefore depends on the message
				// class keeping the same simple name.
				pendingMessage = timSavedState.getSavedState("pendingMessage", new TimSavedState.SavedStateLoaderThrows<SixmlMessage>() {
					@Override
					public SixmlMessage load(TimSavedState savedState) throws DataFormatException {
						// m_xmlReader is an instance field whose initializer runs before the
						// constructor body, so it is ready inside this loader even though the
						// loader runs during construction.
						return SixmlMessageFactories.named(savedState.getString("class")).createMessage(m_xmlReader.readXml(savedState.getString("xml")));
					}
				});
			} catch (Exception e) {
				// Any failure, including a DataFormatException from the XML parser, is printed and
				// rethrown as an unchecked RuntimeException. A pending message that cannot be
				// rebuilt therefore makes construction fail instead of continuing without it.
				e.printStackTrace();
				throw new RuntimeException(e);
			}
			// The restored state machine gets this backend and its own nested saved state. Unlike
			// the fresh branch, start() is not called on it here.
			stateMachine = timSavedState.getSavedState("stateMachine", new TimSavedState.SavedStateLoader<StateMachine>() {
				@Override
				public StateMachine load(TimSavedState savedState) {
					return new StateMachine(BackendSixml.this, savedState);
				}
			});
		}
		else
		{
			// A fresh backend reports a disconnected terminal status before the state machine even
			// exists.
			setDisconnectedTerminalStatus();
			// A null saved state gives the new state machine nothing to restore; start() follows
			// only on this branch.
			stateMachine = new StateMachine(this, null);
			stateMachine.start();
		}
		
		// Added after stateMachine has been assigned on both branches, so every blocking method
		// can rely on this listener being registered before its first request.
		addListener(synchronousRequest);
		
		logger.exiting(CLASS_NAME, "<constructor>");
	}

	/**
	 * Rejects a transaction type with API_FUNCTION_DISALLOWED unless the terminal has the guide
	 * that type needs and the matching financial or non-financial function. Most cases need one
	 * guide and one function. PURCHASE, CREDIT and REVERSAL need only the function, while
	 * FINALIZE_PURCHASE and PRE_AUTHORIZATION accept either PETROL or UNATTENDED. A type with no
	 * case here passes without any check, and the method returns normally once every test in its
	 * case passes.
	 */
	private void checkTransactionTypeAllowed(TransactionType transactionType) throws TimException {
		
		// As Java requires for enum switches, a null transactionType throws NullPointerException
		// here before any permission test runs.
		switch (transactionType) {
		// This type is tested against the non-financial function list, as are ADJUST_RESERVATION,
		// CANCEL_RESERVATION and RESERVATION further down; every other case uses the financial
		// list.
		case ACCOUNT_VERIFICATION:
			if(!hasGuide(Guides.ADVANCED_RETAIL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasNonFinancialFunction(NonFinancialTransactions.ACCOUNT_VERIFICATION))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case ACTIVATE_CARD:
			if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.ACTIVATE_CARD))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case ADJUST_RESERVATION:
			if (!hasGuide(Guides.HOSPITALITY))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasNonFinancialFunction(NonFinancialTransactions.ADJUST_RESERVATION))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case AUTHORIZE_CREDIT:
			if (!hasGuide(Guides.BANKING))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.AUTHORIZE_CREDIT))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case AUTHORIZE_DEPOSIT:
			if (!hasGuide(Guides.BANKING))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.AUTHORIZE_DEPOSIT))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case CANCEL_RESERVATION:
			if (!hasGuide(Guides.HOSPITALITY))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasNonFinancialFunction(NonFinancialTransactions.CANCEL_RESERVATION))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case CASH_ADVANCE:
			if (!hasGuide(Guides.ADVANCED_RETAIL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.CASH_ADVANCE))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case COLLECT_POINTS:
			if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.COLLECT_POINTS))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case COMBINED:
			if (!hasGuide(Guides.BANKING))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.COMBINED))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		// CREDIT has no guide requirement; a terminal with the CREDIT financial function passes
		// whatever guides it has.
		case CREDIT:
			if (!hasFinancialFunction(FinancialTransactions.CREDIT))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case DEBT_RECOVERY:
			if (!hasGuide(Guides.UNATTENDED))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.DEBT_RECOVERY))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		// Either guide is enough. A terminal with UNATTENDED but not PETROL passes the first test
		// and then needs only the FINALIZE_PURCHASE function.
		case FINALIZE_PURCHASE:
			if (!hasGuide(Guides.PETROL) && !hasGuide(Guides.UNATTENDED))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.FINALIZE_PURCHASE))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case FUNDING:
			if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.FUNDING))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case GIRO:
			if (!hasGuide(Guides.BANKING))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.GIRO))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case LOAD:
			if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.LOAD))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case LOAD_VOUCHER:
			if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.LOAD_VOUCHER))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case PRE_AUTHORIZATION:
			if (!hasGuide(Guides.PETROL) && !hasGuide(Guides.UNATTENDED))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PRE_AUTHORIZATION))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		// PURCHASE, like CREDIT and REVERSAL, is checked only against the financial function list,
		// with no guide test.
		case PURCHASE:
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case PURCHASE_FORCED_ACCEPTANCE:
			if (!hasGuide(Guides.ADVANCED_RETAIL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE_FORCED_ACCEPTANCE))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case PURCHASE_MAIL_ORDERED:
			if (!hasGuide(Guides.ADVANCED_RETAIL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE_MAIL_ORDERED))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case PURCHASE_PHONE_AUTHORIZED:
			if (!hasGuide(Guides.ADVANCED_RETAIL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE_PHONE_AUTHORIZED))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case PURCHASE_PHONE_ORDERED:
			if (!hasGuide(Guides.ADVANCED_RETAIL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE_PHONE_ORDERED))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case PURCHASE_RESERVATION:
			if (!hasGuide(Guides.HOSPITALITY))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE_RESERVATION))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
			if (!hasGuide(Guides.HOSPITALITY))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE_RESERVATION_PHONE_AUTHORIZED))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case PURCHASE_WITH_CASHBACK:
			if (!hasGuide(Guides.ADVANCED_RETAIL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.PURCHASE_WITH_CASHBACK))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case REFUNDING:
			if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.REFUNDING))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case RESERVATION:
			if (!hasGuide(Guides.HOSPITALITY))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasNonFinancialFunction(NonFinancialTransactions.RESERVATION))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case REVERSAL:
			if (!hasFinancialFunction(FinancialTransactions.REVERSAL))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		case UNLOAD:
			if (!hasGuide(Guides.VALUE_ADDED_SERVICES))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			if (!hasFinancialFunction(FinancialTransactions.UNLOAD))
				throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			break;
		}
	}
	/**
	 * Blocking activate. It builds a Request_Activate that carries the terminal's user id and,
	 * when present, its merchant options, hands it to the state machine and waits for completion.
	 * It returns the ActivateResponse held by the shared listener, or rethrows the exception that
	 * the listener recorded.
	 */
	@Override
	public ActivateResponse activate() throws TimException {
		logger.entering(CLASS_NAME, "activate");
		// The permission check comes before the pending check, so a terminal without ACTIVATE
		// reports API_FUNCTION_DISALLOWED even while another request runs.
		if (!hasAdminFunction(AdminFunctions.ACTIVATE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_Activate request = new Request_Activate();
		// The user id is widened to long because the request field takes a long; for example, a
		// user id of 7 is sent as 7L.
		request.setUsrId((long) getTerminal().getUserId());
		// An empty merchant option list is left off the request entirely instead of being sent as
		// an empty list.
		if (!getTerminal().getMerchantOptions().isEmpty())
			request.setMerchantOptionList(ConvertTimApi2SIXml.convertMerchantOptions(
					getTerminal().getMerchantOptions()));
		
		// Arming the listener, marking the request, storing it and firing the event all happen
		// under the state machine monitor. messageReceived takes the same monitor, so no received
		// frame can drive the state machine between these steps.
		synchronized (stateMachine) {
			// The listener is set up for ACTIVATE before the event fires, so it is already waiting
			// for this request type when the state machine reports a result.
			synchronousRequest.prepareWait(RequestType.ACTIVATE);
			setRunningRequest(RequestType.ACTIVATE);
			// Stored before the event is fired, so the state machine already holds the request
			// when it handles eventActivate.
			stateMachine.setRequestActivate(request);
			try {
				stateMachine.eventActivate();
			} catch (TimException e) {
				// The running request is marked failed with the very exception the event threw.
				// The exception is then rethrown, so the caller gets it at once and never reaches
				// the wait below.
				failRunningRequest(e);
				throw e;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}		
		// The wait happens after the synchronized block ends, so the receive path can enter the
		// state machine monitor and deliver the response that finishes this request.
		synchronousRequest.waitForRequestCompleted();
		// A recorded exception takes priority: when one is set it is thrown and no response is
		// returned.
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		logger.exiting(CLASS_NAME, "activate");
		return synchronousRequest.getLastActivateResponse();
	}

	/**
	 * Builds the same request as activate, but nothing is armed or awaited. A failure while firing
	 * the event is reported only through failRunningRequest and is never thrown, so after the
	 * checks pass this method returns normally.
	 */
	@Override
	public void activateAsync() throws TimException {
		logger.entering(CLASS_NAME, "activateAsync");
		if (!hasAdminFunction(AdminFunctions.ACTIVATE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);

		Request_Activate request = new Request_Activate();
		request.setUsrId((long) getTerminal().getUserId());
		if (!getTerminal().getMerchantOptions().isEmpty())
			request.setMerchantOptionList(ConvertTimApi2SIXml.convertMerchantOptions(
					getTerminal().getMerchantOptions()));
		
		synchronized (stateMachine) {
			// Here the running request is marked before the request is stored. Both steps are
			// inside the lock, so the receive path cannot observe the state in between.
			setRunningRequest(RequestType.ACTIVATE);
			stateMachine.setRequestActivate(request);
			try {
				stateMachine.eventActivate();
			} catch (TimException e) {
				// Unlike the blocking form, the exception is not rethrown; the failed running
				// request is the only trace of it.
				failRunningRequest(e);
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
			}
		}
		logger.exiting(CLASS_NAME, "activateAsync");		
	}

	/**
	 * Blocking request, allowed only on UNATTENDED terminals that have the ACTIVATE_SERVICE_MENU
	 * admin function. No request object is stored; firing the event alone starts it, and success
	 * shows only as the absence of an exception.
	 */
	@Override
	public void activateServiceMenu() throws TimException {
		logger.entering(CLASS_NAME, "activateServiceMenu");
		// The guide is tested first, then the admin function, then the pending state; the first
		// failing test decides which exception is thrown.
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.ACTIVATE_SERVICE_MENU))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		
		synchronized (stateMachine) {
			synchronousRequest.prepareWait(RequestType.ACTIVATE_SERVICE_MENU);
			setRunningRequest(RequestType.ACTIVATE_SERVICE_MENU);
			try {				
				stateMachine.eventActivateServiceMenu();
			} catch (TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}		
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		logger.exiting(CLASS_NAME, "activateServiceMenu");
	}

	/**
	 * Fire-and-forget form of activateServiceMenu, with the same guide, function and pending
	 * checks.
	 */
	@Override
	public void activateServiceMenuAsync() throws TimException {
		logger.entering(CLASS_NAME, "activateServiceMenuAsync");
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.ACTIVATE_SERVICE_MENU))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);

		synchronized (stateMachine) {
			setRunningRequest(RequestType.ACTIVATE_SERVICE_MENU);
			try {
				stateMachine.eventActivateServiceMenu();
			} catch (TimException e) {
				failRunningRequest(e);
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
			}
		}
		logger.exiting(CLASS_NAME, "activateServiceMenuAsync");
	}

    /**
     * Asks the terminal to check a cardholder's age against age. The value is placed in a fresh
     * TransactionData, so the terminal's own transaction data is not sent with this request. The
     * blocking call returns the TransactionInformation that the listener recorded.
     */
    @Override
    public TransactionInformation ageCheck(long age) throws TimException
    {
        logger.entering(CLASS_NAME, "ageCheck(long)", new Object[]{age});

        if(!hasGuide(Guides.VALUE_ADDED_SERVICES))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(!hasNonFinancialFunction(NonFinancialTransactions.AGE_CHECK))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(hasRunningRequest())
        {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        final Request_AgeCheck requestAgeCheck = new Request_AgeCheck();
        // A new TransactionData is created here, so the age is the only transaction field on the
        // request; for example, ageCheck(18) sends just an age to check of 18.
        requestAgeCheck.setTransactionData(new TransactionData());
        requestAgeCheck.getTransactionData().setAgeToCheck(age);

        synchronized (stateMachine)
        {
            synchronousRequest.prepareWait(RequestType.AGE_CHECK);
            // The request is stored before the running request is marked, the reverse of activate;
            // both happen under the same lock.
            stateMachine.setRequestAgeCheck(requestAgeCheck);
            setRunningRequest(RequestType.AGE_CHECK);

            try {
                stateMachine.eventAgeCheck();
            } catch (TimException tim) {
                failRunningRequest(tim);
                throw tim;
            } catch (Exception e)
            {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        // Blocks the calling thread until the listener reports completion or failure of AGE_CHECK.
        synchronousRequest.waitForRequestCompleted();

        if(synchronousRequest.getLastException() != null)
        {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "ageCheck()");

        return synchronousRequest.getLastAgeCheckResponse();
    }

    /**
     * Builds the same age-only request as ageCheck and fires eventAgeCheck without waiting; the
     * result reaches registered listeners instead of being returned.
     */
    @Override
    public void ageCheckAsync(long age) throws TimException
    {
        logger.entering(CLASS_NAME, "ageCheckAsync(age)", new Object[]{age});

        if(!hasGuide(Guides.VALUE_ADDED_SERVICES))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(!hasNonFinancialFunction(NonFinancialTransactions.AGE_CHECK))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(hasRunningRequest())
        {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        final Request_AgeCheck requestAgeCheck = new Request_AgeCheck();
        requestAgeCheck.setTransactionData(new TransactionData());
        requestAgeCheck.getTransactionData().setAgeToCheck(age);

        synchronized (stateMachine)
        {
            stateMachine.setRequestAgeCheck(requestAgeCheck);
            setRunningRequest(RequestType.AGE_CHECK);

            try {
                stateMachine.eventAgeCheck();
            } catch (TimException tim){
                failRunningRequest(tim);
            } catch (Exception e)
            {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "ageCheckAsync()");
    }

    /**
     * Sends an amount adjustment as a notification. There is no hasRunningRequest check and no
     * running request is set, so this call is not refused while another request, such as a
     * transaction, is in progress. It requires the UNATTENDED or VALUE_ADDED_SERVICES guide and
     * the AMT_ADJUSTMENT financial function.
     */
    @Override
    public void amtAdjustment(Amount amount) throws TimException
    {
        logger.entering(CLASS_NAME, "amtAdjust");

        // Either guide is enough; a VALUE_ADDED_SERVICES terminal without UNATTENDED still passes
        // this test.
        if(!hasGuide(Guides.UNATTENDED) && !hasGuide(Guides.VALUE_ADDED_SERVICES))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(!hasFinancialFunction(FinancialTransactions.AMT_ADJUSTMENT))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        final Notification_AmtAdjustment notification = new Notification_AmtAdjustment();
        // Only the amount is set; the four-argument overload further down can also carry a
        // discount, coupons and loyalty information.
        notification.setAmount(ConvertTimApi2SIXml.convertAmount(amount));

        // A TimException from eventAmtAdjustment is not caught and reaches the caller directly.
        // Nothing is marked failed, because nothing was marked running.
        synchronized (stateMachine)
        {
            stateMachine.setNotificationAmtAdjustment(notification);
            stateMachine.eventAmtAdjustment();
        }

        //no event -> immediately.

        logger.exiting(CLASS_NAME, "amtAdjust");
    }

    /**
     * Blocking status request, gated only by the APPLICATION_INFORMATION status function. It
     * stores no request object and returns nothing; a completion without a recorded exception
     * means success.
     */
    @Override
    public void applicationInformation() throws TimException
    {
        logger.entering(CLASS_NAME, "applicationInformation");

        if(!hasStatusFunction(StatusFunctions.APPLICATION_INFORMATION))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(hasRunningRequest())
        {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine)
        {
            synchronousRequest.prepareWait(RequestType.APPLICATION_INFORMATION);
            setRunningRequest(RequestType.APPLICATION_INFORMATION);

            try {
                stateMachine.eventApplicationInformation();
            } catch (TimException tim)
            {
                failRunningRequest(tim);
                throw tim;
            } catch (Exception e)
            {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        synchronousRequest.waitForRequestCompleted();

        if(synchronousRequest.getLastException() != null)
        {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "applicationInformation");
    }

    /**
     * Asynchronous form of applicationInformation; the outcome goes to listeners instead of being
     * returned.
     */
    @Override
    public void applicationInformationAsync() throws TimException {
        logger.entering(CLASS_NAME, "applicationInformationAsync");

        if (!hasStatusFunction(StatusFunctions.APPLICATION_INFORMATION)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.APPLICATION_INFORMATION);

            try {
                stateMachine.eventApplicationInformation();
            } catch (TimException tim) {
                failRunningRequest(tim);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "applicationInformationAsync");
    }

    /**
     * Blocking balance request, guarded by the BALANCE admin function. The result is the
     * BalanceResponse the listener recorded, read through its getLastBalanceResposne accessor.
     */
    @Override
    public BalanceResponse balance() throws TimException
    {
        logger.entering(CLASS_NAME, "balance");

        if(!hasAdminFunction(AdminFunctions.BALANCE))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(hasRunningRequest())
        {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine)
        {
            synchronousRequest.prepareWait(RequestType.BALANCE);
            setRunningRequest(RequestType.BALANCE);

            try {
                stateMachine.eventBalance();
            } catch (TimException tim)
            {
                failRunningRequest(tim);
                throw tim;
            } catch (Exception e)
            {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        synchronousRequest.waitForRequestCompleted();

        if(synchronousRequest.getLastException() != null)
        {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "balance");

        return synchronousRequest.getLastBalanceResposne();
    }

    /**
     * Same checks as balance, then fires eventBalance and returns without a response.
     */
    @Override
    public void balanceAsync() throws TimException {
        logger.entering(CLASS_NAME, "balanceAsync");

        if (!hasAdminFunction(AdminFunctions.BALANCE)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.BALANCE);

            try {
                stateMachine.eventBalance();
            } catch (TimException tim) {
                failRunningRequest(tim);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "balanceAsync");
    }

    /**
     * Blocking balance inquiry for ADVANCED_RETAIL, BANKING or UNATTENDED terminals.
     * Card-identifying fields are copied from the terminal's transaction data into a new SIXml
     * TransactionData, leaving out the amount. When the terminal has no transaction data, the
     * request is sent with neither transaction data nor language.
     */
    @Override
    public BalanceInquiryResponse balanceInquiry() throws TimException
    {
        logger.entering(CLASS_NAME, "balanceInquiry");

        // Passing needs any one of the three guides, together with the BALANCE_INQUIRY function
        // checked next.
        if(!hasGuide(Guides.ADVANCED_RETAIL) && !hasGuide(Guides.BANKING) && !hasGuide(Guides.UNATTENDED))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(!hasNonFinancialFunction(NonFinancialTransactions.BALANCE_INQUIRY))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(hasRunningRequest())
        {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        final Request_BalanceInquiry requestBalanceInquiry = new Request_BalanceInquiry();

        // The type is fully qualified because the API TransactionData and the imported protocol
        // TransactionData share a simple name; this variable holds the terminal-side object.
        final com.velneria.timapi.TransactionData transactionDataOrig = getTerminal().getTransactionData();
        if(transactionDataOrig != null)
        {
            //copy transaction data without the amount
            final TransactionData transactionData = new TransactionData();
            // Only card reference, CVC2, expiration date, token PAN and token PAN type are carried
            // over; no other field of the terminal data reaches the inquiry.
            transactionData.setCardRef(transactionDataOrig.getCardRef());
            transactionData.setCvc2(transactionDataOrig.getCvc2());
            transactionData.setAppExpirationDate(ConvertTimApi2SIXml.convertTimeDateOrNull(transactionDataOrig.getAppExpirationDate()));
            transactionData.setTokenPan(transactionDataOrig.getTokenPan());
            // A token PAN type is converted only when it is set; when it is null, the field stays
            // unset on the copy.
            if(transactionDataOrig.getTokenPanType() != null)
            {
                transactionData.setTokenPanType(TokenPanType.convert(transactionDataOrig.getTokenPanType()));
            }
            requestBalanceInquiry.setTransactionData(transactionData);
            // The language is read from the terminal's transaction data again, the same object
            // held in transactionDataOrig, so it is set only inside this non-null branch.
            requestBalanceInquiry.setLanguage(getTerminal().getTransactionData().getLanguage());
        }

        synchronized (stateMachine)
        {
            synchronousRequest.prepareWait(RequestType.BALANCE_INQUIRY);
            stateMachine.setRequestBalanceInquiry(requestBalanceInquiry);
            setRunningRequest(RequestType.BALANCE_INQUIRY);

            try
            {
                stateMachine.eventBalanceInquiry();
            } catch (TimException tim)
            {
                failRunningRequest(tim);
                throw tim;
            } catch (Exception e)
            {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        synchronousRequest.waitForRequestCompleted();

        if(synchronousRequest.getLastException() != null)
        {
            throw synchronousRequest.getLastException();
        }

        // Kept in a local so the same object is both logged on exit and returned.
        final BalanceInquiryResponse balanceInquiryResponse = synchronousRequest.getLastBalanceInquiryResponse();

        logger.exiting(CLASS_NAME, "balanceInquiry", balanceInquiryResponse);

        return balanceInquiryResponse;
    }

    /**
     * Same copy of card fields as balanceInquiry, then fires the event without waiting.
     */
    @Override
    public void balanceInquiryAsync() throws TimException {
        logger.entering(CLASS_NAME, "balanceInquiryAsync");

        if (!hasGuide(Guides.ADVANCED_RETAIL) && !hasGuide(Guides.BANKING) && !hasGuide(Guides.UNATTENDED)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if (!hasNonFinancialFunction(NonFinancialTransactions.BALANCE_INQUIRY)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        final Request_BalanceInquiry requestBalanceInquiry = new Request_BalanceInquiry();

        final com.velneria.timapi.TransactionData transactionDataOrig = getTerminal().getTransactionData();
        if (transactionDataOrig != null) {
            //copy transaction data without the amount
            final TransactionData transactionData = new TransactionData();
            transactionData.setCardRef(transactionDataOrig.getCardRef());
            transactionData.setCvc2(transactionDataOrig.getCvc2());
            transactionData.setAppExpirationDate(ConvertTimApi2SIXml.convertTimeDateOrNull(transactionDataOrig.getAppExpirationDate()));
            transactionData.setTokenPan(transactionDataOrig.getTokenPan());
            if (transactionDataOrig.getTokenPanType() != null) {
                transactionData.setTokenPanType(TokenPanType.convert(transactionDataOrig.getTokenPanType()));
            }
            requestBalanceInquiry.setTransactionData(transactionData);
            requestBalanceInquiry.setLanguage(getTerminal().getTransactionData().getLanguage());
        }

        synchronized (stateMachine) {
            stateMachine.setRequestBalanceInquiry(requestBalanceInquiry);
            setRunningRequest(RequestType.BALANCE_INQUIRY);

            try {
                stateMachine.eventBalanceInquiry();
            } catch (TimException tim) {
                failRunningRequest(tim);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "balanceInquiryAsync");
    }

    /**
     * Cancels through a notification rather than a request. It needs only the CANCEL non-financial
     * function, with no guide check and no pending-request check, so it is not refused while a
     * request runs. Each call stores a new Notification_Cancel with no flags set; the overload
     * cancel(silentFlag, retainCardFlag) sets them.
     */
    @Override
    public void cancel() throws TimException
    {
        logger.entering(CLASS_NAME, "cancel");

        if(!hasNonFinancialFunction(NonFinancialTransactions.CANCEL))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        synchronized (stateMachine)
        {
            // A fresh notification per call, so flags from an earlier cancel(silentFlag,
            // retainCardFlag) are never carried over.
            stateMachine.setNotificationCancel(new Notification_Cancel());
            stateMachine.eventCancel();
        }

        //no event -> immediately.

        logger.exiting(CLASS_NAME, "cancel");
    }

    /**
     * Hands a language change to the state machine as a notification. It is gated only by the
     * CHANGE_LANGUAGE status function, not by hasRunningRequest, and the string is passed through
     * unchanged.
     */
    @Override
    public void changeLanguageForRequest(final String language) throws TimException
    {
        logger.entering(CLASS_NAME, "changeLanguageForRequest");

        if(!hasStatusFunction(StatusFunctions.CHANGE_LANGUAGE))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        final Notification_ChangeLanguage notification = new Notification_ChangeLanguage();
        notification.setLanguage(language);
        synchronized (stateMachine)
        {
            stateMachine.setNotificationChangeLanguage(notification);
            stateMachine.eventChangeLanguage();
        }

        logger.exiting(CLASS_NAME, "changeLanguageForRequest");
    }

    /**
     * Blocking settings change. The map is converted into a settings list, and
     * RequestChangeSettingsHelper then decides whether the request is executed at all. When the
     * helper returns false, the method returns normally without setting a running request, firing
     * an event or waiting.
     */
    @Override
    public void changeSettings(Map<SettingType, String> settingsMap) throws TimException
    {
        logger.entering(CLASS_NAME, "changeSettings", settingsMap);

        if(!hasAdminFunction(AdminFunctions.CHANGE_SETTINGS))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(hasRunningRequest())
        {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        final Request_ChangeSettings changeSettings = new Request_ChangeSettings();
        // Conversion happens before the helper check because the helper inspects the converted
        // Request_ChangeSettings together with this backend, not the original map.
        changeSettings.setSettingsList(ConvertTimApi2SIXml.convertSettings(settingsMap));

        boolean proceed = RequestChangeSettingsHelper.checkRequestCanBeExecuted(changeSettings, this);

        if(!proceed)
        {
            // Returning here leaves no request running, and to the caller it looks the same as a
            // completed change.
            return;
        }

        synchronized (stateMachine)
        {
            synchronousRequest.prepareWait(RequestType.CHANGE_SETTINGS);
            stateMachine.setRequestChangeSettings(changeSettings);
            setRunningRequest(RequestType.CHANGE_SETTINGS);

            try {
                stateMachine.eventChangeSettings();
            } catch (TimException tim)
            {
                failRunningRequest(tim);
                throw tim;
            } catch (Exception e)
            {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        // Only reached when the helper allowed the request; waits for CHANGE_SETTINGS to complete.
        synchronousRequest.waitForRequestCompleted();

        if(synchronousRequest.getLastException() != null)
        {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "changeSettings");
    }

    /**
     * Same conversion and helper check as changeSettings. When the helper says no, this method
     * returns without marking or firing anything, so no listener hears about this call.
     */
    @Override
    public void changeSettingsAsync(Map<SettingType, String> settingsMap) throws TimException {
        logger.entering(CLASS_NAME, "changeSettingsAsync", settingsMap);

        if (!hasAdminFunction(AdminFunctions.CHANGE_SETTINGS)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        final Request_ChangeSettings changeSettings = new Request_ChangeSettings();
        changeSettings.setSettingsList(ConvertTimApi2SIXml.convertSettings(settingsMap));

        boolean proceed = RequestChangeSettingsHelper.checkRequestCanBeExecuted(changeSettings, this);

        if (!proceed) {
            return;
        }

        synchronized (stateMachine) {
            stateMachine.setRequestChangeSettings(changeSettings);
            setRunningRequest(RequestType.CHANGE_SETTINGS);

            try {
                stateMachine.eventChangeSettings();
            } catch (TimException tim) {
                failRunningRequest(tim);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "changeSettingsAsync");
    }

    /**
     * Blocking BANKING request gated by the CLIENT_IDENTIFICATION non-financial function. It
     * stores no request object and returns the ClientIdentificationResponse recorded by the
     * listener.
     */
    @Override
    public ClientIdentificationResponse clientIdentification() throws TimException
    {
        logger.entering(CLASS_NAME, "clientIdentification()");

        if(!hasGuide(Guides.BANKING))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(!hasNonFinancialFunction(NonFinancialTransactions.CLIENT_IDENTIFICATION))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(hasRunningRequest())
        {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine)
        {
            synchronousRequest.prepareWait(RequestType.CLIENT_IDENTIFICATION);
            setRunningRequest(RequestType.CLIENT_IDENTIFICATION);

            try {
                stateMachine.eventClientIdentification();
            } catch (TimException tim)
            {
                failRunningRequest(tim);
                throw tim;
            } catch (Exception e)
            {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        synchronousRequest.waitForRequestCompleted();

        if(synchronousRequest.getLastException() != null)
        {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "clientIdentification()");

        return synchronousRequest.getLastClientIdentificationResponse();
    }

    /**
     * Fire-and-forget form of clientIdentification with the same three checks.
     */
    @Override
    public void clientIdentificationAsync() throws TimException {
        logger.entering(CLASS_NAME, "clientIdentificationAsync");
        if (!hasGuide(Guides.BANKING)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasNonFinancialFunction(NonFinancialTransactions.CLIENT_IDENTIFICATION)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.CLIENT_IDENTIFICATION);
            try {
                stateMachine.eventClientIdentification();
            } catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "clientIdentificationAsync");
    }

    /**
     * Blocking exit from dialog mode; it needs the DIALOG guide and the CLOSE_DIALOG_MODE admin
     * function and stores no request object.
     */
    @Override
    public void closeDialogMode() throws TimException {
        logger.entering(CLASS_NAME, "closeDialogMode");
        if (!hasGuide(Guides.DIALOG)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasAdminFunction(AdminFunctions.CLOSE_DIALOG_MODE)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.CLOSE_DIALOG_MODE);
            setRunningRequest(RequestType.CLOSE_DIALOG_MODE);
            try {
                stateMachine.eventCloseDialogMode();
            } catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "closeDialogMode");
    }

    /**
     * Asynchronous form of closeDialogMode.
     */
    @Override
    public void closeDialogModeAsync() throws TimException {
        logger.entering(CLASS_NAME, "closeDialogModeAsync");
        if (!hasGuide(Guides.DIALOG)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasAdminFunction(AdminFunctions.CLOSE_DIALOG_MODE)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.CLOSE_DIALOG_MODE);
            try {
                stateMachine.eventCloseDialogMode();
            } catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "closeDialogModeAsync");
    }

    /**
     * Blocking UNATTENDED admin request with no payload. It returns once the listener reports
     * completion and rethrows a recorded failure.
     */
    @Override
    public void closeMaintenanceWindow() throws TimException {
        logger.entering(CLASS_NAME, "closeMaintenanceWindow");
        if (!hasGuide(Guides.UNATTENDED)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasAdminFunction(AdminFunctions.CLOSE_MAINTENANCE_WINDOW)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.CLOSE_MAINTENANCE_WINDOW);
            setRunningRequest(RequestType.CLOSE_MAINTENANCE_WINDOW);
            try {
                stateMachine.eventCloseMaintenanceWindow();
            } catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "closeMaintenanceWindow");
    }

    /**
     * Asynchronous form of closeMaintenanceWindow with the same UNATTENDED guide requirement.
     */
    @Override
    public void closeMaintenanceWindowAsync() throws TimException {
        logger.entering(CLASS_NAME, "closeMaintenanceWindowAsync");
        if (!hasGuide(Guides.UNATTENDED)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasAdminFunction(AdminFunctions.CLOSE_MAINTENANCE_WINDOW)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.CLOSE_MAINTENANCE_WINDOW);
            try {
                stateMachine.eventCloseMaintenanceWindow();
            } catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "closeMaintenanceWindowAsync");
    }

    /**
     * Blocking close of the card reader for UNATTENDED terminals; the counterpart openReader has
     * the same guide rule.
     */
    @Override
    public void closeReader() throws TimException {
        logger.entering(CLASS_NAME, "closeReader");
        if (!hasGuide(Guides.UNATTENDED)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasAdminFunction(AdminFunctions.CLOSE_READER)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.CLOSE_READER);
            setRunningRequest(RequestType.CLOSE_READER);
            try {
                stateMachine.eventCloseReader();
            } catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "closeReader");
    }

    /**
     * Asynchronous form of closeReader.
     */
    @Override
    public void closeReaderAsync() throws TimException {
        logger.entering(CLASS_NAME, "closeReaderAsync");
        if (!hasGuide(Guides.UNATTENDED)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasAdminFunction(AdminFunctions.CLOSE_READER)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.CLOSE_READER);
            try {
                stateMachine.eventCloseReader();
            } catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "closeReaderAsync");
    }

    /**
     * Blocking commit without an amount. Unlike commit(Amount) and commitAsync(Amount), it stores
     * no Request_Commit before firing eventCommit, and it returns nothing instead of PrintData.
     */
    @Override
    public void commit() throws TimException {
        logger.entering(CLASS_NAME, "commit");
        if (!hasFinancialFunction(FinancialTransactions.COMMIT)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.COMMIT);
            setRunningRequest(RequestType.COMMIT);
            try {
                stateMachine.eventCommit();
            } catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "commit");
    }

    /**
     * Asynchronous commit without an amount; like commit(), it stores no Request_Commit.
     */
    @Override
    public void commitAsync() throws TimException {
        logger.entering(CLASS_NAME, "commitAsync");
        if (!hasFinancialFunction(FinancialTransactions.COMMIT)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.COMMIT);
            try {
                stateMachine.eventCommit();
            } catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "commitAsync");
    }

    /**
     * Blocking connect. Unlike the other request entry points, it has no guide or function check,
     * only the pending-request check.
     */
    @Override
    public void connect() throws TimException {
        logger.entering(CLASS_NAME, "connect");
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.CONNECT);
            setRunningRequest(RequestType.CONNECT);
            // eventConnect is fired under the lock like any request; connected or connectionFailed
            // is how the link outcome comes back.
            try {
                stateMachine.eventConnect();
            } catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "connect");
    }

    /**
     * Asynchronous connect with the same single pending check.
     */
    @Override
    public void connectAsync() throws TimException {
        logger.entering(CLASS_NAME, "connectAsync");
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.CONNECT);
            try {
                stateMachine.eventConnect();
            } catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "connectAsync");
    }

    /**
     * Callback for when the communication link comes up. notifyConnectCompleted receives null,
     * unlike the exception passed by connectionFailed, and this happens before eventConnected. A
     * TimException from the state machine is dropped, so this callback never throws.
     */
    @Override
    public void connected() {
        logger.entering(CLASS_NAME, "connected");
        synchronized (stateMachine) {
            notifyConnectCompleted(null);

            try {
                stateMachine.eventConnected();
            } catch (TimException e) {
                /* state machine errors are ignored here */
            }
        }
        logger.exiting(CLASS_NAME, "connected");
    }

    /**
     * Callback for a failed connection attempt. The link is closed, and the given result code
     * becomes one TimException that both completes the connect and fails any running request. Only
     * after that is the state machine told.
     */
    @Override
    public void connectionFailed(ResultCode resultCode) {
        logger.entering(CLASS_NAME, "connectionFailed");
        synchronized (stateMachine) {
            // commDisconnect runs first, so the link is already closed before any listener reacts
            // to the failure.
            commDisconnect();
            TimException e = new TimException(resultCode);
            notifyConnectCompleted(e);
            failRunningRequest(e);

            try {
                stateMachine.eventConnectFailed();
            } catch (TimException ex) {
                /* state machine errors are ignored here */
            }
        }
        logger.exiting(CLASS_NAME, "connectionFailed");
    }

    /**
     * Returns the current sequence number and advances it by one, keeping the counter within int
     * range even though the return type is long. When the counter reaches Integer.MAX_VALUE, that
     * value is returned and the counter restarts at 1, giving the run 2147483646, 2147483647, 1,
     * 2. The first call on a fresh backend returns 0.
     */
    public long consumeNextSequenceNumber() {
        logger.entering(CLASS_NAME, "consumeNextSequenceNumber");
        // Checked before incrementing, because nextSequenceNumber++ on Integer.MAX_VALUE would
        // wrap to Integer.MIN_VALUE.
        if (nextSequenceNumber == Integer.MAX_VALUE) {
            /* Sonderfall, bei dem wir nicht nocheinmal hochzählen, sondern wieder mit 1 anfangen */
            nextSequenceNumber = 1;
            return Integer.MAX_VALUE;
        }
        logger.exiting(CLASS_NAME, "consumeNextSequenceNumber", (nextSequenceNumber + 1));
        // Post-increment returns the old value: with nextSequenceNumber at 5, the caller gets 5
        // and the field becomes 6, the value logged just above.
        return nextSequenceNumber++;
    }

    /**
     * Blocking counter request. The API CounterType is converted to its SIXml counterpart and
     * stored on a Request_CounterRequest, and the Counters recorded by the listener are returned.
     */
    @Override
    public Counters counterRequest(CounterType counterType) throws TimException {
        logger.entering(CLASS_NAME, "counterRequest", counterType);
        if (!hasAdminFunction(AdminFunctions.COUNTER_REQUEST)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        /* create request object and add parameter */
        Request_CounterRequest request = new Request_CounterRequest();
        // The SIXml CounterType is fully qualified because the parameter's API CounterType is
        // imported under the same simple name.
        request.setCounterType(com.velneria.timapi.protocol.constants.sixml.CounterType.convert(counterType));

        /* prepare request */
        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.COUNTER_REQUEST);

            /* hand request to state machine */
            stateMachine.setRequestCounterRequest(request);

            /* execute request */
            setRunningRequest(RequestType.COUNTER_REQUEST);
            try {
                stateMachine.eventCounterRequest();
            } catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        /* lock the calling thread until the result is available */
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "counterRequest");
        return synchronousRequest.getLastCountersRequestResponse();
    }

    /**
     * Asynchronous form of counterRequest; the converted counter type is stored the same way.
     */
    @Override
    public void counterRequestAsync(CounterType counterType) throws TimException {
        logger.entering(CLASS_NAME, "counterRequestAsync", counterType);
        if (!hasAdminFunction(AdminFunctions.COUNTER_REQUEST)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        /* create request object and add parameter */
        Request_CounterRequest request = new Request_CounterRequest();
        request.setCounterType(com.velneria.timapi.protocol.constants.sixml.CounterType.convert(counterType));

        /* hand request to state machine */
        synchronized (stateMachine) {
            stateMachine.setRequestCounterRequest(request);

            setRunningRequest(RequestType.COUNTER_REQUEST);
            try {
                stateMachine.eventCounterRequest();
            } catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "counterRequestAsync");
    }

    /**
     * Creates a fresh TimSavedState named backendSixml and fills it through updateSavedState. Both
     * paths therefore write the same entries, which the constructor reads back.
     */
    @Override
    public TimSavedState createSavedState() {
        TimSavedState savedState = new TimSavedState("backendSixml");
        updateSavedState(savedState);
        return savedState;
    }

    /**
     * Blocking admin request for DCC rates; the result is the PrintData that the listener
     * recorded.
     */
    @Override
    public PrintData dccRates() throws TimException {
        logger.entering(CLASS_NAME, "dccRates");
        if (!hasAdminFunction(AdminFunctions.DCC_RATES)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.DCC_RATES);
            setRunningRequest(RequestType.DCC_RATES);
            try {
                stateMachine.eventDccRates();
            } catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "dccRates");
        return synchronousRequest.getLastDccRatesResponse();
    }

    /**
     * Asynchronous form of dccRates.
     */
    @Override
    public void dccRatesAsync() throws TimException {
        logger.entering(CLASS_NAME, "dccRatesAsync");
        if (!hasAdminFunction(AdminFunctions.DCC_RATES)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.DCC_RATES);
            try {
                stateMachine.eventDccRates();
            } catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }
        logger.exiting(CLASS_NAME, "dccRatesAsync");
    }

    /**
     * Blocking deactivate, gated by the DEACTIVATE admin function. Unlike activate, it stores no
     * request object, so no user id or merchant options are attached.
     */
    @Override
    public DeactivateResponse deactivate() throws TimException {
        logger.entering(CLASS_NAME, "deactivate");
        if (!hasAdminFunction(AdminFunctions.DEACTIVATE)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.DEACTIVATE);
            setRunningRequest(RequestType.DEACTIVATE);
            try {
                stateMachine.eventDeactivate();
            } catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "deactivate");
        return synchronousRequest.getLastDeactivateResponse();
    }

	/**
	 * Asynchronous deactivate of the device.
	 * 
	 * @throws TimException
	 *             on error
	 */
	@Override
	public void deactivateAsync() throws TimException {
		logger.entering(CLASS_NAME, "deactivateAsync");

		if (!hasAdminFunction(AdminFunctions.DEACTIVATE)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Marking and firing share the lock, as in the blocking form, but nothing is armed for a
		// wait.
		synchronized (stateMachine) {
			setRunningRequest(RequestType.DEACTIVATE);

			try {
				stateMachine.eventDeactivate();
			} catch (TimException e) {
				failRunningRequest(e);
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
			}
		}

		logger.exiting(CLASS_NAME, "deactivateAsync");
	}

	/**
	 * Synchronous device maintenance.
	 * 
	 * @param operation
	 *            to perform for maintenance
	 * @throws TimException
	 *             on error
	 */
	@Override
	public void deviceMaintenance(final MaintenanceType operation) throws TimException {
		logger.entering(CLASS_NAME, "deviceMaintenance", operation);
		// Both the REMOTE guide and the DEVICE_MAINTENANCE remote function are needed; screenshot
		// is the other REMOTE-gated entry point.
		if (!hasGuide(Guides.REMOTE)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}
		if (!hasRemoteFunction(RemoteFunctions.DEVICE_MAINTENANCE)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}
		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}
		Request_DeviceMaintenance rqDevMaintenance = new Request_DeviceMaintenance();
		// The API MaintenanceType is converted to the protocol enum of the same simple name, hence
		// the fully qualified type.
		rqDevMaintenance.setMaintenanceType(com.velneria.timapi.protocol.constants.sixml.MaintenanceType.convert(operation));

		synchronized (stateMachine) {
			synchronousRequest.prepareWait(RequestType.DEVICE_MAINTENANCE);
			stateMachine.setRequestDeviceMaintenance(rqDevMaintenance);
			setRunningRequest(RequestType.DEVICE_MAINTENANCE);

			try {
				stateMachine.eventDeviceMaintenance();
			} catch (TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}

		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null) {
			throw synchronousRequest.getLastException();
		}
		logger.exiting(CLASS_NAME, "deviceMaintenance");
	}

	/**
	 * Asynchronous device maintenance.
	 * 
	 * @param operation
	 *            to perform for maintenance
	 * @throws TimException
	 *             on error
	 */
	@Override
	public void deviceMaintenanceAsync(final MaintenanceType operation) throws TimException {
		logger.entering(CLASS_NAME, "deviceMaintenanceAsync");
		if (!hasGuide(Guides.REMOTE)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}
		if (!hasRemoteFunction(RemoteFunctions.DEVICE_MAINTENANCE)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Built the same way as in deviceMaintenance, outside the lock, before anything is marked
		// running.
		Request_DeviceMaintenance request = new Request_DeviceMaintenance();
		request.setMaintenanceType(com.velneria.timapi.protocol.constants.sixml.MaintenanceType.convert(operation));

		synchronized (stateMachine) {
			stateMachine.setRequestDeviceMaintenance(request);
			setRunningRequest(RequestType.DEVICE_MAINTENANCE);

			try {
				stateMachine.eventDeviceMaintenance();
			} catch (TimException e) {
				failRunningRequest(e);
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
			}
		}

		logger.exiting(CLASS_NAME, "deviceMaintenanceAsync");
	}

	/**
	 * Trigger a disconnection from terminal.
	 */
	@Override
	public void disconnect() {
		logger.entering(CLASS_NAME, "disconnect");

		// The running request is failed with API_CANCEL_ECR before the lock is taken. A request
		// that is still running thus ends with a cancel code before the state machine handles the
		// disconnect.
		failRunningRequest(new TimException(ResultCode.API_CANCEL_ECR));

		synchronized (stateMachine) {
			try {
				// A TimException from the state machine is swallowed, so disconnect never throws;
				// no wait follows the event.
				stateMachine.eventDisconnect();
			} catch (TimException e) {
				// ignored
			}
		}

		logger.exiting(CLASS_NAME, "disconnect");
	}

	/**
	 * Asynchronously trigger a disconnection from terminal.
	 */
	@Override
	public void disconnectAsync() {
		logger.entering(CLASS_NAME, "disconnectAsync");

		// Same steps as disconnect: the running request is failed first, then eventDisconnect is
		// fired with its errors ignored.
		failRunningRequest(new TimException(ResultCode.API_CANCEL_ECR));

		synchronized (stateMachine) {
			try {
				stateMachine.eventDisconnect();
			} catch (TimException e) {
				// ignored
			}
		}

		logger.exiting(CLASS_NAME, "disconnectAsync");
	}

	/**
	 * Handle a lost connection: fail the running request, update the terminal
	 * status and inform the listeners and the state machine.
	 */
	@Override
	public void disconnected() {
		logger.entering(CLASS_NAME, "disconnected");

		// The order under the lock is what listeners see. The running request fails with
		// TIM_COMMUNICATION_FAILURE, then the disconnected status is set and announced, then
		// notifyDisconnected runs. Only after all of that does the state machine receive
		// eventDisconnected.
		synchronized (stateMachine) {
			// Closed first, before any listener is notified of the failure.
			commDisconnect();

			TimException terminalException = new TimException(ResultCode.TIM_COMMUNICATION_FAILURE);
			failRunningRequest(terminalException);
			setDisconnectedTerminalStatus();
			notifyTerminalStatusChanged();
			notifyDisconnected(terminalException);

			try {
				stateMachine.eventDisconnected();
			} catch (TimException e) {
				// ignored
			}
		}

		logger.exiting(CLASS_NAME, "disconnected");
	}

	/**
	 * Dispose this object and its state machine.
	 */
	@Override
	public void dispose() {
		logger.entering(CLASS_NAME, "dispose");
		// Holding the monitor keeps dispose from interleaving with an event fired by a request
		// method or by messageReceived.
		synchronized (stateMachine) {
			stateMachine.dispose();
			// Cleared after the state machine is disposed and before the base class's dispose
			// runs.
			synchronousRequest = null;
			super.dispose();
		}
		logger.exiting(CLASS_NAME, "dispose");
	}

	/**
	 * Eject a card.
	 * 
	 * @throws TimException
	 *             on error
	 */
	@Override
	public void ejectCard() throws TimException {
		logger.entering(CLASS_NAME, "ejectCard");

		if (!hasGuide(Guides.UNATTENDED)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasAdminFunction(AdminFunctions.EJECT_CARD)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// All three checks pass before this block, so EJECT_CARD is marked running only once it is
		// allowed and no other request runs.
		synchronized (stateMachine) {
			synchronousRequest.prepareWait(RequestType.EJECT_CARD);
			setRunningRequest(RequestType.EJECT_CARD);

			try {
				stateMachine.eventEjectCard();
			} catch (TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}

		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null) {
			throw synchronousRequest.getLastException();
		}
		logger.exiting(CLASS_NAME, "ejectCard");
	}

	/**
	 * Eject a card asynchronously.
	 * 
	 * @throws TimException
	 *             on error
	 */
	@Override
	public void ejectCardAsync() throws TimException {
		logger.entering(CLASS_NAME, "ejectCardAsync");

		if (!hasGuide(Guides.UNATTENDED)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasAdminFunction(AdminFunctions.EJECT_CARD)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Marked and fired together under the lock; no listener is armed in the async form.
		synchronized (stateMachine) {
			setRunningRequest(RequestType.EJECT_CARD);

			try {
				stateMachine.eventEjectCard();
			} catch (TimException e) {
				failRunningRequest(e);
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
			}
		}

		logger.exiting(CLASS_NAME, "ejectCardAsync");
	}

	/**
	 * Blocking VALUE_ADDED_SERVICES checkout completion, gated by FINISH_CHECKOUT. It returns the
	 * VasCheckoutInformation recorded by the listener and logs it on exit; startCheckout is its
	 * counterpart without a result.
	 */
	@Override
	public VasCheckoutInformation finishCheckout() throws TimException {
		logger.entering(CLASS_NAME, "finishCheckout");

		if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasNonFinancialFunction(NonFinancialTransactions.FINISH_CHECKOUT)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		synchronized (stateMachine) {
			synchronousRequest.prepareWait(RequestType.FINISH_CHECKOUT);
			setRunningRequest(RequestType.FINISH_CHECKOUT);

			try {
				stateMachine.eventFinishCheckout();
			} catch (TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}

		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null) {
			throw synchronousRequest.getLastException();
		}

		VasCheckoutInformation result = synchronousRequest.getLastFinishCheckoutResponse();
		logger.exiting(CLASS_NAME, "finishCheckout", result);
		return result;
	}

	/**
	 * Asynchronous form of finishCheckout; the checkout information goes to listeners.
	 */
	@Override
	public void finishCheckoutAsync() throws TimException {
		logger.entering(CLASS_NAME, "finishCheckoutAsync");

		if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasNonFinancialFunction(NonFinancialTransactions.FINISH_CHECKOUT)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		synchronized (stateMachine) {
			setRunningRequest(RequestType.FINISH_CHECKOUT);

			try {
				stateMachine.eventFinishCheckout();
			} catch (TimException e) {
				failRunningRequest(e);
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
			}
		}

		logger.exiting(CLASS_NAME, "finishCheckoutAsync");
	}

	/**
	 * Auto commit support of the terminal features; a plain SUPPORTED is
	 * reported as DISABLED, as is the case without features.
	 */
	public FeaturesSixml.Support getSupportAutoCommit() {
		if (getFeatures() != null) {
			return getFeatures().getSixml().getAutoCommit() == FeaturesSixml.Support.SUPPORTED ? FeaturesSixml.Support.DISABLED : getFeatures().getSixml().getAutoCommit();
		} else {
			return FeaturesSixml.Support.DISABLED;
		}
	}

	/**
	 * Obtain hardware information from the TIM.
	 * 
	 * @return information about the terminal
	 * @throws TimException
	 *             on error
	 */
	@Override
	public HardwareInformationResponse hardwareInformation() throws TimException {
		logger.entering(CLASS_NAME, "hardwareInformation");

		if (!hasStatusFunction(StatusFunctions.HARDWARE_INFORMATION)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		synchronized (stateMachine) {
			// Armed for HARDWARE_INFORMATION; the response read after the wait comes from the
			// matching listener slot.
			synchronousRequest.prepareWait(RequestType.HARDWARE_INFORMATION);
			setRunningRequest(RequestType.HARDWARE_INFORMATION);

			try {
				stateMachine.eventHardwareInformation();
			} catch (TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}

		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null) {
			throw synchronousRequest.getLastException();
		}
		logger.exiting(CLASS_NAME, "hardwareInformation");
		return synchronousRequest.getLastHardwareInformationResponse();
	}

	/**
	 * Obtain hardware information asynchronously.
	 * 
	 * @throws TimException
	 *             on error
	 */
	@Override
	public void hardwareInformationAsync() throws TimException {
		logger.entering(CLASS_NAME, "hardwareInformationAsync");

		if (!hasStatusFunction(StatusFunctions.HARDWARE_INFORMATION)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// No request object is stored for this status request, only the event is fired.
		synchronized (stateMachine) {
			setRunningRequest(RequestType.HARDWARE_INFORMATION);

			try {
				stateMachine.eventHardwareInformation();

			} catch (TimException e) {
				failRunningRequest(e);
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
			}
		}

		logger.exiting(CLASS_NAME, "hardwareInformationAsync");
	}

	/**
	 * Check if a message is pending.
	 * 
	 * @return true if there is a pending message, false otherwise
	 */
	public boolean hasPendingMessage() {
		// True from a successful sendMessage until messageReceived matches its response and clears
		// pendingMessage. It is also true right after a restore that brought back a saved pending
		// message.
		return (pendingMessage != null);
	}

	/**
	 * Hold the data of the current checkout.
	 * 
	 * @throws TimException
	 *             on error
	 */
	@Override
	public void holdCommit() throws TimException {
		logger.entering(CLASS_NAME, "holdCommit");

		// holdCommit is limited to UNATTENDED terminals with the HOLD_COMMIT non-financial
		// function.
		if (!hasGuide(Guides.UNATTENDED)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasNonFinancialFunction(NonFinancialTransactions.HOLD_COMMIT)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		// Fires eventHoldCommit directly. There is no pending-request check, no running request
		// and no wait, so apart from the permission checks, a TimException from the event is the
		// only error the caller can get.
		synchronized (stateMachine) {
			stateMachine.eventHoldCommit();
		}

		logger.exiting(CLASS_NAME, "holdCommit");
	}

	/**
	 * Initialize a new transaction.
	 * 
	 * @param financial
	 *            flag passed on to the init transaction request
	 * @param amount
	 *            the amount of the transaction
	 * @param basisAmount
	 *            the second amount of the transaction
	 * @param functionHint
	 *            the function hint
	 * @return card data of the completed request
	 * @throws TimException
	 *             on error
	 */
	@Override
	public CardData initTransaction(boolean financial, Amount amount, Amount basisAmount, FunctionHint functionHint) throws TimException {
		logger.entering(CLASS_NAME, "initTransaction", new Object[] { financial, amount, basisAmount, functionHint });

		// PETROL or ADVANCED_RETAIL is enough here, whereas initTransactionWithDialog accepts only
		// PETROL.
		if (!(hasGuide(Guides.PETROL) || hasGuide(Guides.ADVANCED_RETAIL))) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasNonFinancialFunction(NonFinancialTransactions.INIT_TRANSACTION)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Built from the terminal's transaction data plus these arguments. The final null fills
		// the dialog-request slot that initTransactionWithDialog uses, so no dialog goes with this
		// request.
		Request_InitTransaction rqInitTransaction = ConvertTimApi2SIXml.convertInitTransaction(
				getTerminal().getTransactionData(),
				financial,
				amount,
				basisAmount,
				functionHint, null);

		synchronized (stateMachine) {
			synchronousRequest.prepareWait(RequestType.INIT_TRANSACTION);
			stateMachine.setRequestInitTransaction(rqInitTransaction);
			// customRequestTimeout is a field assigned directly under the same lock as the
			// request. With no dialog request, only the terminal settings feed it.
			stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(null, getTerminal().getSettings());
			setRunningRequest(RequestType.INIT_TRANSACTION);

			try {
				stateMachine.eventInitTransaction();
			} catch (TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}

		synchronousRequest.waitForRequestCompleted();

		if (synchronousRequest.getLastException() != null) {
			throw synchronousRequest.getLastException();
		}

		// The init result comes back as CardData, not as a transaction response.
		final CardData result = synchronousRequest.getLastInitTransactionResponse();
		logger.exiting(CLASS_NAME, "initTransaction", result);
		return result;
	}

	/**
	 * Initialize a new transaction asynchronously.
	 * 
	 * @param financial
	 *            flag passed on to the init transaction request
	 * @param amount
	 *            the amount of the transaction
	 * @param basisAmount
	 *            the second amount of the transaction
	 * @param functionHint
	 *            the function hint
	 * @throws TimException
	 *             on error
	 */
	@Override
	public void initTransactionAsync(boolean financial, Amount amount, Amount basisAmount, FunctionHint functionHint) throws TimException {
		logger.entering(CLASS_NAME, "initTransactionAsync", new Object[] { financial, amount, basisAmount, functionHint });

		if (!(hasGuide(Guides.PETROL) || hasGuide(Guides.ADVANCED_RETAIL))) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasNonFinancialFunction(NonFinancialTransactions.INIT_TRANSACTION)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		Request_InitTransaction rqInitTransaction = ConvertTimApi2SIXml.convertInitTransaction(
				getTerminal().getTransactionData(),
				financial,
				amount,
				basisAmount,
				functionHint, null);

		synchronized (stateMachine) {
			stateMachine.setRequestInitTransaction(rqInitTransaction);
			// The async form sets the same timeout before the event, so both forms give the state
			// machine the same timeout for a given terminal.
			stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(null, getTerminal().getSettings());
			setRunningRequest(RequestType.INIT_TRANSACTION);

			try {
				stateMachine.eventInitTransaction();
			} catch (TimException e) {
				failRunningRequest(e);
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
			}
		}

		logger.exiting(CLASS_NAME, "initTransactionAsync");
	}

    
    /**
     * {@inheritDoc}
     */
    @Override
    public InitTransactionResponse initTransactionWithDialog(Amount amount, Amount base, FunctionHint f, ShowDialogRequest sdr) throws TimException {
        logger.entering(CLASS_NAME, "initTransactionWithDialog", new Object[]{amount, base, f, sdr});
        
        // Only PETROL terminals may start an init transaction with a dialog.
        if (!hasGuide(Guides.PETROL))
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        
        if (!hasNonFinancialFunction(NonFinancialTransactions.INIT_TRANSACTION))
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        // The financial flag is passed as null and sdr is attached, so the converted request
        // includes the dialog request.
        Request_InitTransaction request = ConvertTimApi2SIXml.convertInitTransaction(getTerminal().getTransactionData(), null, amount, base, f, sdr);
        
        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.INIT_TRANSACTION_WITH_DIALOG);
            stateMachine.setRequestInitTransaction(request);
            // Here the dialog request is passed to customRequestTimeout together with the
            // settings, so its contents can change the timeout used for this request.
            stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(sdr, getTerminal().getSettings());
            // A separate running-request type is used; isPendingRequestAllowed checks it with the
            // same INIT_TRANSACTION function as the plain form.
            setRunningRequest(RequestType.INIT_TRANSACTION_WITH_DIALOG);
            
            try {
                stateMachine.eventInitTransactionWithDialog();
            } catch (TimException ex) {
                failRunningRequest(ex);
                throw ex;
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw ex;
            } // try/catch
        } // synchronized (stateMachine)
        
        synchronousRequest.waitForRequestCompleted();
        
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        
        // Read from its own listener slot as an InitTransactionResponse, not from the CardData
        // slot that initTransaction uses.
        InitTransactionResponse result = synchronousRequest.getLastInitTransactionWithDialogResponse();
        logger.exiting(CLASS_NAME, "initTransactionWithDialog", result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initTransactionWithDialogAsync(Amount amount, Amount base, FunctionHint f, ShowDialogRequest sdr) throws TimException {
        logger.entering(CLASS_NAME, "initTransactionWithDialogAsync", new Object[]{amount, base, f, sdr});
        
        if (!hasGuide(Guides.PETROL))
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        
        if (!hasNonFinancialFunction(NonFinancialTransactions.INIT_TRANSACTION))
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        
        // Same conversion as the blocking form, with a null financial flag and the dialog request
        // attached.
        Request_InitTransaction request = ConvertTimApi2SIXml.convertInitTransaction(getTerminal().getTransactionData(), null, amount, base, f, sdr);
        
        synchronized (stateMachine) {
            stateMachine.setRequestInitTransaction(request);
            stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(sdr, getTerminal().getSettings());
            setRunningRequest(RequestType.INIT_TRANSACTION_WITH_DIALOG);
            
            try {
                stateMachine.eventInitTransactionWithDialog();
            } catch (TimException ex) {
                failRunningRequest(ex);
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            } // try/catch
        } // synchronized (stateMachine)
        
        logger.exiting(CLASS_NAME, "initTransactionWithDialogAsync");
    }

    /**
     * Checks whether the terminal's guides and functions allow the state machine's pending request.
     */
    public boolean isPendingRequestAllowed() {
        // Maps the request type that the state machine holds as pending to a guide and function
        // test. CONNECT and TRANSACTION_INFO_REQUEST always return true. A pending type with no
        // case falls to default and the method returns false.
        switch (stateMachine.getPendingRequest()) {
            case APPLICATION_INFORMATION: return hasStatusFunction(StatusFunctions.APPLICATION_INFORMATION);
            case INIT_TRANSACTION: 
            case INIT_TRANSACTION_WITH_DIALOG: return hasNonFinancialFunction(NonFinancialTransactions.INIT_TRANSACTION);
            case LOGIN: return hasAdminFunction(AdminFunctions.LOGIN);
            case SYSTEM_INFORMATION: return hasStatusFunction(StatusFunctions.SYSTEM_INFORMATION);
            case HARDWARE_INFORMATION: return hasStatusFunction(StatusFunctions.HARDWARE_INFORMATION);
            case OPEN_READER: return (hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.OPEN_READER) );
            case CLOSE_READER: return (hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.CLOSE_READER) );
            case EJECT_CARD: return (hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.EJECT_CARD) );
            case OPEN_MAINTENANCE_WINDOW: return (hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.OPEN_MAINTENANCE_WINDOW) );
            case CLOSE_MAINTENANCE_WINDOW: return (hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.CLOSE_MAINTENANCE_WINDOW) );
            case ACTIVATE_SERVICE_MENU: return (hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.ACTIVATE_SERVICE_MENU) );
            case COMMIT: return hasFinancialFunction(FinancialTransactions.COMMIT);
            case ROLLBACK: return hasFinancialFunction(FinancialTransactions.ROLLBACK);
            // For TRANSACTION, the answer depends on getFailTransactionType, which each
            // transaction entry point sets under the lock before firing its event; for example, a
            // pending PURCHASE needs only the PURCHASE financial function.
            case TRANSACTION: {

                switch (getFailTransactionType()) 
                {
                    case PURCHASE: return hasFinancialFunction(FinancialTransactions.PURCHASE);
                    case CREDIT: return hasFinancialFunction(FinancialTransactions.CREDIT);
                    case REVERSAL: return hasFinancialFunction(FinancialTransactions.REVERSAL);
                    case PRE_AUTHORIZATION: return (hasGuide(Guides.PETROL) && hasFinancialFunction(FinancialTransactions.PRE_AUTHORIZATION));
                    case FINALIZE_PURCHASE: return (hasGuide(Guides.PETROL) && hasFinancialFunction(FinancialTransactions.FINALIZE_PURCHASE));
                    case PURCHASE_FORCED_ACCEPTANCE: return (hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.PURCHASE_FORCED_ACCEPTANCE));
                    case CASH_ADVANCE: return (hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.CASH_ADVANCE));
                    case PURCHASE_WITH_CASHBACK: return (hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.PURCHASE_WITH_CASHBACK));
                    case PURCHASE_PHONE_AUTHORIZED: return (hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.PURCHASE_PHONE_AUTHORIZED));
                    case PURCHASE_PHONE_ORDERED: return (hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.PURCHASE_PHONE_ORDERED));
                    case PURCHASE_MAIL_ORDERED: return (hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.PURCHASE_MAIL_ORDERED));
                    case RESERVATION: return (hasGuide(Guides.HOSPITALITY) && hasNonFinancialFunction(NonFinancialTransactions.RESERVATION));
                    case ADJUST_RESERVATION: return (hasGuide(Guides.HOSPITALITY) && hasNonFinancialFunction(NonFinancialTransactions.ADJUST_RESERVATION));
                    case CANCEL_RESERVATION: return (hasGuide(Guides.HOSPITALITY) && hasNonFinancialFunction(NonFinancialTransactions.CANCEL_RESERVATION));
                    case PURCHASE_RESERVATION: return (hasGuide(Guides.HOSPITALITY) && hasFinancialFunction(FinancialTransactions.PURCHASE_RESERVATION));
                    case PURCHASE_RESERVATION_PHONE_AUTHORIZED: return (hasGuide(Guides.HOSPITALITY) && hasFinancialFunction(FinancialTransactions.PURCHASE_RESERVATION_PHONE_AUTHORIZED));
                    case AUTHORIZE_CREDIT: return (hasGuide(Guides.BANKING) && hasFinancialFunction(FinancialTransactions.AUTHORIZE_CREDIT));
                    case AUTHORIZE_DEPOSIT: return (hasGuide(Guides.BANKING) && hasFinancialFunction(FinancialTransactions.AUTHORIZE_DEPOSIT));
                    case COMBINED: return (hasGuide(Guides.BANKING) && hasFinancialFunction(FinancialTransactions.COMBINED));
                    case GIRO: return (hasGuide(Guides.BANKING) && hasFinancialFunction(FinancialTransactions.GIRO));
                    case COLLECT_POINTS: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.COLLECT_POINTS));
                    case LOAD_VOUCHER: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.LOAD_VOUCHER));
                    case ACCOUNT_VERIFICATION: return (hasGuide(Guides.ADVANCED_RETAIL) && hasNonFinancialFunction(NonFinancialTransactions.ACCOUNT_VERIFICATION));
                    case LOAD: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.LOAD));
                    case UNLOAD: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.UNLOAD));
                    case FUNDING: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.FUNDING));
                    case REFUNDING: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.REFUNDING));
                    case ACTIVATE_CARD: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.ACTIVATE_CARD));
                    
                    // A transaction type with no inner case breaks out of both switches, and the
                    // method returns false.
                    default: break;
                }
                
            } break;
            case RECONCILIATION: return hasAdminFunction(AdminFunctions.RECONCILIATION);
            case RECONFIG: return hasAdminFunction(AdminFunctions.RECONFIG);
            case LOGOUT: return hasAdminFunction(AdminFunctions.LOGOUT);
            case BALANCE: return hasAdminFunction(AdminFunctions.BALANCE);
            case COUNTER_REQUEST: return hasAdminFunction(AdminFunctions.COUNTER_REQUEST);
            case REBOOT: return hasAdminFunction(AdminFunctions.REBOOT);
            case DCC_RATES: return hasAdminFunction(AdminFunctions.DCC_RATES);
            case SHOW_DIALOG: return (hasGuide(Guides.DIALOG) && hasDialogFunction(DialogFunctions.SHOW_DIALOG));
            case CHANGE_SETTINGS: return hasAdminFunction(AdminFunctions.CHANGE_SETTINGS);
            case CONNECT: return true;
            case RECEIPT_REQUEST: return hasAdminFunction(AdminFunctions.RECEIPT_REQUEST);
            case SOFTWARE_UPDATE: return hasAdminFunction(AdminFunctions.SOFTWARE_UPDATE);
            case ACTIVATE: return hasAdminFunction(AdminFunctions.ACTIVATE);
            case DEACTIVATE: return hasAdminFunction(AdminFunctions.DEACTIVATE);
            case OPEN_DIALOG_MODE: return (hasGuide(Guides.DIALOG) && hasAdminFunction(AdminFunctions.OPEN_DIALOG_MODE));
            case CLOSE_DIALOG_MODE: return (hasGuide(Guides.DIALOG) && hasAdminFunction(AdminFunctions.CLOSE_DIALOG_MODE));
            case SHOW_SIGNATURE_CAPTURE: return (hasGuide(Guides.DIALOG) && hasDialogFunction(DialogFunctions.SHOW_SIGNATURE_CAPTURE));
            case SEND_CARD_COMMAND: return (hasGuide(Guides.DIALOG) && hasDialogFunction(DialogFunctions.SEND_CARD_COMMAND));
            case PRINT_ON_TERMINAL: return (hasGuide(Guides.DIALOG) && hasDialogFunction(DialogFunctions.PRINT_ON_TERMINAL));
            case DEVICE_MAINTENANCE: return (hasGuide(Guides.REMOTE) && hasRemoteFunction(RemoteFunctions.DEVICE_MAINTENANCE));
            case CLIENT_IDENTIFICATION: return (hasGuide(Guides.BANKING) && hasNonFinancialFunction(NonFinancialTransactions.CLIENT_IDENTIFICATION));
            case TRANSACTION_INFO_REQUEST: return true;
            case BALANCE_INQUIRY: return ((hasGuide(Guides.ADVANCED_RETAIL) || hasGuide(Guides.BANKING)) && hasNonFinancialFunction(NonFinancialTransactions.BALANCE_INQUIRY));
             
            case LOYALTY_DATA: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasNonFinancialFunction(NonFinancialTransactions.LOYALTY_DATA));
            case START_CHECKOUT: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasNonFinancialFunction(NonFinancialTransactions.START_CHECKOUT));
            case FINISH_CHECKOUT: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasNonFinancialFunction(NonFinancialTransactions.FINISH_CHECKOUT));
            case PROVIDE_LOYALTY_BASKET: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasNonFinancialFunction(NonFinancialTransactions.PROVIDE_LOYALTY_BASKET));
            case PROVIDE_VAS_RESULT: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasNonFinancialFunction(NonFinancialTransactions.PROVIDE_VAS_RESULT));
            
            case MOBILE_TOPUP_ISSUER_INFO: return (hasGuide(Guides.VALUE_ADDED_SERVICES) &&  hasAdminFunction(AdminFunctions.MOBILE_TOPUP_ISSUER_INFO));
            // Mobile top-ups use the type that mobileTopup stored with setFailMobileTopupType;
            // PURCHASE and REVERSAL each need VALUE_ADDED_SERVICES plus their own financial
            // function.
            case MOBILE_TOPUP: {
                switch (getFailMobileTopupType()) 
                {
                    case PURCHASE: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.MOBILE_TOPUP_PURCHASE));
                    case REVERSAL: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.MOBILE_TOPUP_REVERSAL));

                    default: break;
                } // switch (getFailMobileTopupType())
            } break;
            default: break;
        } // switch (stateMachine.getPendingRequest())
        
        // Reached only through the breaks above; every explicit case returns directly.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void login() throws TimException {
        
        logger.entering(CLASS_NAME, "login");
        
        if(!hasAdminFunction(AdminFunctions.LOGIN))
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        
        // The login request is built from this backend before the lock is taken, so what goes into
        // it is fixed at this point.
        final Request_Login request = ConvertTimApi2SIXml.createLoginRequest(this);
        
        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.LOGIN);
            stateMachine.setRequestLogin(request);
            setRunningRequest(RequestType.LOGIN);

            try {
                stateMachine.eventLogin();
            } catch (TimException ex) {
                failRunningRequest(ex);
                throw ex;
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw ex;
            } // try/catch
        } // synchronized (stateMachine)
        
        // Blocks until LOGIN completes; login returns nothing, so only a recorded exception
        // matters afterwards.
        synchronousRequest.waitForRequestCompleted();
        
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        
        logger.exiting(CLASS_NAME, "login");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loginAsync() throws TimException {
        
        logger.entering(CLASS_NAME, "loginAsync");
        
        if(!hasAdminFunction(AdminFunctions.LOGIN))
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        
        // Built the same way as in login, before the lock.
        final Request_Login request = ConvertTimApi2SIXml.createLoginRequest(this);
        
        synchronized (stateMachine) {
            stateMachine.setRequestLogin(request);
            setRunningRequest(RequestType.LOGIN);

            try {
                stateMachine.eventLogin();
            } catch (TimException ex) {
                failRunningRequest(ex);
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            } // try/catch
        } // synchronized (stateMachine)
        
        logger.exiting(CLASS_NAME, "loginAsync");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logout() throws TimException {
        
        logger.entering(CLASS_NAME, "logout");
        
        if(!hasAdminFunction(AdminFunctions.LOGOUT))
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        
        // No request object is stored for LOGOUT; the event alone starts it.
        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.LOGOUT);
            setRunningRequest(RequestType.LOGOUT);

            try {
                stateMachine.eventLogout();
            } catch (TimException ex) {
                failRunningRequest(ex);
                throw ex;
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw ex;
            } // try/catch
        } // synchronized (stateMachine)
        
        synchronousRequest.waitForRequestCompleted();
        
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        
        logger.exiting(CLASS_NAME, "logout");
    }

    @Override
    public void logoutAsync() throws TimException {
        logger.entering(CLASS_NAME, "logoutAsync");
        
        // Same order of checks as logout, written as single-line guards: function first, then the
        // pending state.
        if (!hasAdminFunction(AdminFunctions.LOGOUT)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (hasRunningRequest()) throw new TimException(ResultCode.REQUEST_PENDING);

        synchronized(stateMachine) {
            setRunningRequest(RequestType.LOGOUT);
            try {
                stateMachine.eventLogout();
            } catch (TimException ex) {
                failRunningRequest(ex);
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "logoutAsync");
    }

    /**
     * Blocking loyalty data request. The function type is converted to its SIXml enum, while the
     * card type string and the value bytes go into a LoyaltyData as given, and retainCard sets the
     * request's retain-card flag. The CardData recorded by the listener is returned.
     */
    @Override
    public CardData loyaltyData(LoyaltyFunctionType loyaltyFunctionType, String loyaltyCardType, byte[] value, boolean retainCard) throws TimException {
        logger.entering(CLASS_NAME, "loyaltyData");
        
        if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (!hasNonFinancialFunction(NonFinancialTransactions.LOYALTY_DATA)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (hasRunningRequest()) throw new TimException(ResultCode.REQUEST_PENDING);

        Request_LoyaltyData sixmlRequest = new Request_LoyaltyData();
        sixmlRequest.setRetainCardFlag(retainCard);
        LoyaltyData loyaltyData = new LoyaltyData();
        // Fully qualified because the parameter's API LoyaltyFunctionType shares its simple name
        // with the protocol enum.
        loyaltyData.setLoyaltyFunctionType(com.velneria.timapi.protocol.constants.sixml.LoyaltyFunctionType.convert(loyaltyFunctionType));
        loyaltyData.setLoyaltyDataType(loyaltyCardType);
        loyaltyData.setValue(value);
        sixmlRequest.setLoyaltyData(loyaltyData);

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.LOYALTY_DATA);

            stateMachine.setRequestLoyaltyData(sixmlRequest);
            setRunningRequest(RequestType.LOYALTY_DATA);
            try {
                stateMachine.eventLoyaltyData();
            } catch (TimException ex) {
                failRunningRequest(ex);
                throw ex;
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw ex;
            }
        }

        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) throw synchronousRequest.getLastException();
        
        final CardData cardData = synchronousRequest.getLastLoyaltyDataResponse();
        logger.exiting(CLASS_NAME, "loyaltyData", cardData);
        return cardData;
    }

    @Override
    public void loyaltyDataAsync(LoyaltyFunctionType loyaltyFunctionType, String loyaltyCardType, byte[] value, boolean retainCard) throws TimException {
        logger.entering(CLASS_NAME, "loyaltyDataAsync");

        if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (!hasNonFinancialFunction(NonFinancialTransactions.LOYALTY_DATA)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (hasRunningRequest()) throw new TimException(ResultCode.REQUEST_PENDING);

        // Same request shape as loyaltyData: retain flag on the request, function type, card type
        // and value inside LoyaltyData.
        final Request_LoyaltyData sixmlRequest = new Request_LoyaltyData();
        sixmlRequest.setRetainCardFlag(retainCard);
        final LoyaltyData loyaltyData = new LoyaltyData();
        loyaltyData.setLoyaltyFunctionType(com.velneria.timapi.protocol.constants.sixml.LoyaltyFunctionType.convert(loyaltyFunctionType));
        loyaltyData.setLoyaltyDataType(loyaltyCardType);
        loyaltyData.setValue(value);
        sixmlRequest.setLoyaltyData(loyaltyData);

        synchronized (stateMachine) {
            stateMachine.setRequestLoyaltyData(sixmlRequest);
            setRunningRequest(RequestType.LOYALTY_DATA);
            try {
                stateMachine.eventLoyaltyData();
            } catch (TimException ex) {
                failRunningRequest(ex);
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "loyaltyDataAsync");
    }

    /*
     *
     *
     *  MESSAGE RECEIVED
     *
     *
     */


    @Override
    public void messageReceived(byte[] message) {
        // Entry point for frames from the terminal; only frames whose first byte is 1 are handled.
        // The rest is decoded as UTF-8 XML, adjusted by sixmlMessageHacks and logged. Then, under
        // the lock and only while connected, it is turned into state machine events. Any exception
        // along the way, including one thrown by an event, is logged and reported as
        // eventResponseInvalid.
        logger.entering(CLASS_NAME, "messageReceived", "bytes=" + message.length);

        // The first byte is the frame type. sendMessage and sendNotification write 0x01 there, and
        // frames of any other type pass through without an event.
        final byte messageType = message[0];
        if (messageType == 1) {
            try {
                // Skips the type byte: a 120-byte frame is decoded from its last 119 bytes.
                final String messageStr = new String(message, 1, message.length - 1, charsetByteToString);
                // throws exception
                final XmlNode messageXml = sixmlMessageHacks.processReceivedMessage(m_xmlReader.readXml(messageStr));

                final String messageName = messageXml.getName();
                // Keep-alive notifications are logged at FINEST and everything else at INFO, which
                // keeps keep-alives out of an INFO log. The XML is pretty-printed only when that
                // level is enabled.
                if (messageName.equals("sixml:Notification") &&
                        messageXml.getAttributes().getOrDefault("Function", "").equals("KeepAlive")) {
                    if (logger.isLoggable(Level.FINEST))
                        logger.finest("Received message:\n" + m_xmlWriterLogger.writeXml(messageXml));
                } else {
                    if (logger.isLoggable(Level.INFO))
                        logger.info("Received message:\n" + m_xmlWriterLogger.writeXml(messageXml));
                }

                // Parsing and logging happen before this point, outside the lock; only state
                // machine access is serialized with the request methods.
                synchronized (stateMachine) {
                    // A frame that arrives while the link is not connected is dropped here, after
                    // it has already been parsed and logged.
                    if (!isCommConnected()) return;

                    // Every accepted frame, notification or response, is stored as the last
                    // received message and re-arms the keep-alive timeout before any event is
                    // fired for it.
                    stateMachine.setLastReceivedMessage(messageXml);
                    stateMachine.armKeepAliveTimeout();

                    if (messageName.equals("sixml:Notification")) {
                        // Wrapping the XML in a Notification exposes its function group and
                        // function, which are compared below against the value strings of the
                        // protocol constants.
                        final Notification notification = new Notification(messageXml);
                        if (notification.getFunctionGroup().equals(FunctionGroup.STATUS.value)) {
                            if (notification.getFunction().equals(Function.TERMINAL_STATUS.value)) {
                                // A terminal status notification always fires the status-changed
                                // event first. The busy-to-idle event follows only when the state
                                // machine has flagged that transition, and the flag is cleared
                                // before that event, so it fires once per flagged transition.
                                stateMachine.eventNotificationStatusChanged();
                                if (stateMachine.trxStateChangedBusyToIdle()) {
                                    stateMachine.clearTrxStateChangeBusyToIdle();
                                    stateMachine.eventTrxStateBusyToIdle();
                                }
                            }
                            else if (notification.getFunction().equals(Function.LICENSE_CHANGED.value)) {
                                // just ignore this notification
                            }
                            else if (notification.getFunction().equals(Function.CONFIGURATION_CHANGED.value)) {
                                stateMachine.eventNotificationConfigurationChanged();
                            }
                            else if (notification.getFunction().equals(Function.VAS_INFO.value)) {
                                stateMachine.eventNotificationVasInfo();
                            }
                            else if (notification.getFunction().equals(Function.KEY_PRESS.value)) {
                                stateMachine.eventNotificationKeyPressed();
                            }
                            else if (notification.getFunction().equals(Function.KEEP_ALIVE.value)) {
                                stateMachine.eventNotificationKeepAlive();
                            }
                            else if (notification.getFunction().equals(Function.ERROR.value)) {
                                stateMachine.eventNotificationError();
                            }
                            else {
                                // An unknown function in the status group is logged at INFO and
                                // otherwise ignored; each other group below treats its unknown
                                // functions the same way.
                                logger.log(Level.INFO, "Unknown notification received:\n" + m_xmlWriterLogger.writeXml(messageXml));
                            }
                        }
                        else if (notification.getFunctionGroup().equals(FunctionGroup.FIN_TRANSACTION.value)) {
                            // The FIN_TRANSACTION group handles only DEFERRED_AUTH; other
                            // functions in it are just logged.
                            if (notification.getFunction().equals(Function.DEFERRED_AUTH.value)) {
                                stateMachine.eventNotificationDeferredAuth();
                            } else {
                                logger.log(Level.INFO, "Unknown notification received:\n" + m_xmlWriterLogger.writeXml(messageXml));
                            }
                        }
                        else if (notification.getFunctionGroup().equals(FunctionGroup.NON_FIN_TRANSACTION.value)) {
                            if (notification.getFunction().equals(Function.THIRD_PARTY_APP_DATA.value)) {
                                stateMachine.eventNotificationThirdPartyAppData();
                            } else {
                                logger.log(Level.INFO, "Unknown notification received:\n" + m_xmlWriterLogger.writeXml(messageXml));
                            }
                        }
                        else if (notification.getFunctionGroup().equals(FunctionGroup.REMOTE.value)) {
                            // The answer to screenshot() arrives this way, as a REMOTE group
                            // notification rather than as a response.
                            if (notification.getFunction().equals(Function.SCREENSHOT.value)) {
                                stateMachine.eventNotificationScreenshot();
                            } else {
                                logger.log(Level.INFO, "Unknown notification received:\n" + m_xmlWriterLogger.writeXml(messageXml));
                            }
                        }
                        else {
                            logger.log(Level.INFO, "Unknown notification received:\n" + m_xmlWriterLogger.writeXml(messageXml));
                        }
                    }
                    else if (messageName.equals("sixml:Response")) {
                        // With no request awaiting an answer, a response is unexpected. It is
                        // treated as invalid unless getRepeat returns a value, in which case it is
                        // dropped without an event.
                        if (pendingMessage == null) {
                            final Response response = new Response(messageXml);
                            if (response.getRepeat() == null) {
                                stateMachine.eventResponseInvalid();
                            }
                        }
                        else {
                            final Response response = new Response(messageXml);
                            // A response belongs to pendingMessage only when the sequence number
                            // and both function group and function match.
                            final boolean seqNumRight = response.getSequenceNumber().equals(pendingMessage.getSequenceNumber());
                            final boolean funcRight = response.getFunctionGroup().equals(pendingMessage.getFunctionGroup()) &&
                                                      response.getFunction().equals(pendingMessage.getFunction());

                            if (seqNumRight && funcRight) {
                                // pendingMessage is cleared before the event fires, so
                                // hasPendingMessage is already false while the state machine
                                // handles the response.
                                pendingMessage = null;

                                // Result code 0 goes to eventResponseRequest, 705 to
                                // eventResponseWrongState, 707 to eventResponseBusy and any other
                                // value to eventResponseError; for example, a result code of 12
                                // ends in eventResponseError.
                                if (response.getResultCode().longValue() == 0) {
                                    stateMachine.eventResponseRequest();
                                }
                                else if (response.getResultCode().longValue() == 705) {
                                    stateMachine.eventResponseWrongState();
                                }
                                else if (response.getResultCode().longValue() == 707) {
                                    stateMachine.eventResponseBusy();
                                }
                                else {
                                    stateMachine.eventResponseError();
                                }
                            }
                            else {
                                // A partial match, such as the right sequence number with a
                                // different function, is invalid. A response that matches neither
                                // is ignored, and pendingMessage stays set.
                                if (seqNumRight || funcRight) {
                                    stateMachine.eventResponseInvalid();
                                }
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                // Covers parse errors and anything thrown by the dispatch above, including a
                // TimException from a state machine event. The raw text is logged after the
                // warning.
                logger.log(Level.WARNING, "Failed to parse received message", ex);
                if (messageType == 1) {
                    logger.log(Level.WARNING, new String(message, 1, message.length - 1, charsetByteToString));
                }

                // The fallback event also runs under the lock, and a TimException from it is
                // dropped, so messageReceived itself never throws from this path.
                synchronized (stateMachine) {
                    try {
                        stateMachine.eventResponseInvalid();
                    } catch (TimException ignored) {
                    }
                }
            }
        }

        logger.exiting(CLASS_NAME, "messageReceived");
    }

    /*
     *  Mobile Topup
     */

    @Override
    public MobileTopupData mobileTopup(MobileTopupType type, MobileTopupValue value) throws TimException {
        // Blocking mobile top-up. The guide and pending checks come first, then a function check
        // that depends on type. Only PURCHASE and REVERSAL are accepted, and each builds its own
        // request with the converted top-up value. The type is recorded with
        // setFailMobileTopupType, which isPendingRequestAllowed reads later.
        logger.entering(CLASS_NAME, "mobileTopup");

        if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (hasRunningRequest()) throw new TimException(ResultCode.REQUEST_PENDING);

        SixmlMessage sixmlRequest = null;

        // A null type makes this switch throw NullPointerException, and a type outside the two
        // cases throws IllegalArgumentException; both happen before anything is marked running.
        switch (type) {
            case PURCHASE: {
                if (!hasFinancialFunction(FinancialTransactions.MOBILE_TOPUP_PURCHASE))
                    throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
                Request_MobileTopupPurchase purchase = new Request_MobileTopupPurchase();
                sixmlRequest = purchase;
                purchase.setMobileTopupValue(ConvertTimApi2SIXml.convertMobileTopupValue(value));
                break;
            }
            case REVERSAL: {
                if (!hasFinancialFunction(FinancialTransactions.MOBILE_TOPUP_REVERSAL))
                    throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
                Request_MobileTopupReversal reversal = new Request_MobileTopupReversal();
                sixmlRequest = reversal;
                reversal.setMobileTopupValue(ConvertTimApi2SIXml.convertMobileTopupValue(value));
                break;
            }
            default:
                throw new IllegalArgumentException();
        }

        synchronized (stateMachine) {
            // Recorded under the lock and before the request is marked running, so the stored type
            // always belongs to the request about to start.
            setFailMobileTopupType(type);
            synchronousRequest.prepareWait(RequestType.MOBILE_TOPUP);

            stateMachine.setRequestMobilePopup(sixmlRequest);
            setRunningRequest(RequestType.MOBILE_TOPUP);
            try {
                stateMachine.eventMobileTopup();
            } catch (TimException ex) {
                failRunningRequest(ex);
                throw ex;
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw ex;
            }
        }

        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) throw synchronousRequest.getLastException();

        // Kept in a local so the same MobileTopupData is logged on exit and returned.
        final MobileTopupData mobileTopupData = synchronousRequest.getLastMobileTopupResponse();
        logger.exiting(CLASS_NAME, "mobileTopup", mobileTopupData);
        return mobileTopupData;
    }

    @Override
    public void mobileTopupAsync(MobileTopupType type, MobileTopupValue value) throws TimException {
        logger.entering(CLASS_NAME, "mobileTopupAsync");

        if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (hasRunningRequest()) throw new TimException(ResultCode.REQUEST_PENDING);

        SixmlMessage sixmlRequest = null;

        // Same type handling as mobileTopup; even this async form throws for an unsupported type
        // instead of reporting it through listeners.
        switch (type) {
            case PURCHASE: {
                if (!hasFinancialFunction(FinancialTransactions.MOBILE_TOPUP_PURCHASE))
                    throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
                Request_MobileTopupPurchase purchase = new Request_MobileTopupPurchase();
                sixmlRequest = purchase;
                purchase.setMobileTopupValue(ConvertTimApi2SIXml.convertMobileTopupValue(value));
                break;
            }
            case REVERSAL: {
                if (!hasFinancialFunction(FinancialTransactions.MOBILE_TOPUP_REVERSAL))
                    throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
                Request_MobileTopupReversal reversal = new Request_MobileTopupReversal();
                sixmlRequest = reversal;
                reversal.setMobileTopupValue(ConvertTimApi2SIXml.convertMobileTopupValue(value));
                break;
            }
            default:
                throw new IllegalArgumentException("type is not PURCHASE or REVERSAL");
        }

        synchronized (stateMachine) {
            setFailMobileTopupType(type);

            stateMachine.setRequestMobilePopup(sixmlRequest);
            setRunningRequest(RequestType.MOBILE_TOPUP);
            try {
                stateMachine.eventMobileTopup();
            } catch (TimException ex) {
                failRunningRequest(ex);
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "mobileTopupAsync");
    }

    /**
     * Blocking issuer info query for VALUE_ADDED_SERVICES terminals with the
     * MOBILE_TOPUP_ISSUER_INFO admin function. It stores no request and returns the list of
     * MobileTopupValue entries that the listener recorded.
     */
    @Override
    public List<MobileTopupValue> mobileTopupIssuerInfo() throws TimException {
        logger.entering(CLASS_NAME, "mobileTopupIssuerInfo");

        if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (!hasAdminFunction(AdminFunctions.MOBILE_TOPUP_ISSUER_INFO)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (hasRunningRequest()) throw new TimException(ResultCode.REQUEST_PENDING);

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.MOBILE_TOPUP_ISSUER_INFO);

            setRunningRequest(RequestType.MOBILE_TOPUP_ISSUER_INFO);
            try {
                stateMachine.eventMobileTopupIssuerInfo();
            } catch (TimException ex) {
                failRunningRequest(ex);
                throw ex;
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw ex;
            }
        }

        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) throw synchronousRequest.getLastException();

        final List<MobileTopupValue> mobileTopupDatas = synchronousRequest.getLastMobileTopupIssuerInfoResponse();
        logger.exiting(CLASS_NAME, "mobileTopupIssuerInfo", mobileTopupDatas);
        return mobileTopupDatas;
    }

    @Override
    public void mobileTopupIssuerInfoAsync() throws TimException {
        logger.entering(CLASS_NAME, "mobileTopupIssuerInfoAsync");

        if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (!hasAdminFunction(AdminFunctions.MOBILE_TOPUP_ISSUER_INFO)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (hasRunningRequest()) throw new TimException(ResultCode.REQUEST_PENDING);

        // Asynchronous form of mobileTopupIssuerInfo; the issuer list reaches listeners instead of
        // the caller.
        synchronized (stateMachine) {
            setRunningRequest(RequestType.MOBILE_TOPUP_ISSUER_INFO);
            try {
                stateMachine.eventMobileTopupIssuerInfo();
            } catch (TimException ex) {
                failRunningRequest(ex);
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "mobileTopupIssuerInfoAsync");
    }

	/**
	 * Blocking request that sends the caller's loyalty items and returns the item list the
	 * listener records from the answer. The items are converted into a LoyaltyBasket before the
	 * lock is taken.
	 */
	@Override
	public List<LoyaltyItem> provideLoyaltyBasket(List<LoyaltyItem> loyaltyItems) throws TimException {
		logger.entering(CLASS_NAME, "provideLoyaltyBasket");

		if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasNonFinancialFunction(NonFinancialTransactions.PROVIDE_LOYALTY_BASKET)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Request (Input)
		final Request_ProvideLoyaltyBasket request = new Request_ProvideLoyaltyBasket();
		final LoyaltyBasket basket = new LoyaltyBasket();

		// Items are converted in list order; an empty list produces an empty basket that is still
		// sent.
		for (final LoyaltyItem loyaltyItem : loyaltyItems) {
			basket.getLoyaltyItem().add(ConvertTimApi2SIXml.convertLoyaltyItem(loyaltyItem));
		}

		request.setLoyaltyBasket(basket);

		// Operation
		synchronized (this.stateMachine) {
			this.synchronousRequest.prepareWait(RequestType.PROVIDE_LOYALTY_BASKET); // prepare waiting for the request completion

			// The basket request is stored through setRequestProvideLoyaltyData.
			this.stateMachine.setRequestProvideLoyaltyData(request);

			setRunningRequest(RequestType.PROVIDE_LOYALTY_BASKET);

			try {
				this.stateMachine.eventProvideLoyaltyBasket();
			} catch (final TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (final Exception e) {
				// The SIXML_GENERAL_ERROR exception goes to the failed running request, while the
				// caller receives the original unchecked exception.
				final TimException timException = new TimException(ResultCode.SIXML_GENERAL_ERROR);
				failRunningRequest(timException);
				throw e;
			}
		}

		this.synchronousRequest.waitForRequestCompleted();

		if (this.synchronousRequest.getLastException() != null) {
			throw this.synchronousRequest.getLastException();
		}

		// returned data
		final List<LoyaltyItem> response = this.synchronousRequest.getLastProvideLoyaltyBasketResponse();

		logger.exiting(CLASS_NAME, "provideLoyaltyBasket", response);

		return response;
	}

	@Override
	public void provideLoyaltyBasketAsync(List<LoyaltyItem> loyaltyItems) throws TimException {
		logger.entering(CLASS_NAME, "provideLoyaltyBasketAsync");

		if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasNonFinancialFunction(NonFinancialTransactions.PROVIDE_LOYALTY_BASKET)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Request (Input)
		final Request_ProvideLoyaltyBasket request = new Request_ProvideLoyaltyBasket();
		// Same basket construction as provideLoyaltyBasket, done before the lock.
		final LoyaltyBasket basket = new LoyaltyBasket();

		for (final LoyaltyItem loyaltyItem : loyaltyItems) {
			basket.getLoyaltyItem().add(ConvertTimApi2SIXml.convertLoyaltyItem(loyaltyItem));
		}

		request.setLoyaltyBasket(basket);

		// Operation
		synchronized (this.stateMachine) {
			this.stateMachine.setRequestProvideLoyaltyData(request);

			setRunningRequest(RequestType.PROVIDE_LOYALTY_BASKET);

			try {
				this.stateMachine.eventProvideLoyaltyBasket();
			} catch (final TimException e) {
				failRunningRequest(e);
			} catch (final Exception e) {
				final TimException timException = new TimException(ResultCode.SIXML_GENERAL_ERROR);
				failRunningRequest(timException);
			}
		}

		logger.exiting(CLASS_NAME, "provideLoyaltyBasketAsync");
	}

	/**
	 * Blocking request that passes the VAS information lists from vasResult to the terminal. The
	 * VasResult returned is the one the listener records, not the argument.
	 */
	@Override
	public VasResult provideVasResult(VasResult vasResult) throws TimException {
		logger.entering(CLASS_NAME, "provideVasResult");

		if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasNonFinancialFunction(NonFinancialTransactions.PROVIDE_VAS_RESULT)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Request (input)
		final Request_ProvideVasResult request = new Request_ProvideVasResult();

		// A null information list adds no entries, and the request is still sent.
		if (vasResult.getVasInformationList() != null) {
			for (final VasInformationList vinfo : vasResult.getVasInformationList()) {
				request.getVasInformationList().add(ConvertTimApi2SIXml.convertVasInformationList(vinfo));
			}
		}

		// Operation
		synchronized (this.stateMachine) {
			this.synchronousRequest.prepareWait(RequestType.PROVIDE_VAS_RESULT); // prepare waiting for the request completion

			this.stateMachine.setRequestProvideVasResult(request);

			setRunningRequest(RequestType.PROVIDE_VAS_RESULT);

			try {
				this.stateMachine.eventProvideVasResult();
			} catch (final TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (final Exception e) {
				final TimException timException = new TimException(ResultCode.SIXML_GENERAL_ERROR);
				failRunningRequest(timException);
				throw e;
			}
		}

		this.synchronousRequest.waitForRequestCompleted();

		if (this.synchronousRequest.getLastException() != null) {
			throw this.synchronousRequest.getLastException();
		}

		// returned data
		final VasResult response = this.synchronousRequest.getLastProvideVasResultResponse();

		logger.exiting(CLASS_NAME, "provideVasResult", response);

		return response;
	}

	@Override
	public void provideVasResultAsync(VasResult vasResult) throws TimException {
		logger.entering(CLASS_NAME, "provideVasResultAsync");

		if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasNonFinancialFunction(NonFinancialTransactions.PROVIDE_VAS_RESULT)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Request (Input)
		final Request_ProvideVasResult request = new Request_ProvideVasResult();

		// Same copying of information lists as provideVasResult; a null list adds no entries.
		if (vasResult.getVasInformationList() != null) {
			for (final VasInformationList vinfo : vasResult.getVasInformationList()) {
				request.getVasInformationList().add(ConvertTimApi2SIXml.convertVasInformationList(vinfo));
			}

		}

		// Operation
		synchronized (this.stateMachine) {
			this.stateMachine.setRequestProvideVasResult(request);

			setRunningRequest(RequestType.PROVIDE_VAS_RESULT);

			try {
				this.stateMachine.eventProvideVasResult();
			} catch (final TimException e) {
				failRunningRequest(e);
			} catch (final Exception e) {
				final TimException timException = new TimException(ResultCode.SIXML_GENERAL_ERROR);
				failRunningRequest(timException);
			}
		}

		logger.exiting(CLASS_NAME, "provideVasResultAsync");
	}

	@Override
	public void openDialogMode(boolean displayLastTransactionResult) throws TimException {
		// Blocking switch into dialog mode for DIALOG terminals with the OPEN_DIALOG_MODE admin
		// function; it ends when the listener reports OPEN_DIALOG_MODE complete.
		logger.entering(CLASS_NAME, "openDialogMode");

		if (!hasGuide(Guides.DIALOG)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasAdminFunction(AdminFunctions.OPEN_DIALOG_MODE)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Request (Input)
		final Request_OpenDialogMode request = new Request_OpenDialogMode();

		if (displayLastTransactionResult) {
			request.setSilentFlag(Boolean.TRUE);
		}

		// Operation
		synchronized (this.stateMachine) {
			this.synchronousRequest.prepareWait(RequestType.OPEN_DIALOG_MODE); // prepare waiting for the request completion

			// The running request is marked before the request is stored; both steps are under the
			// lock.
			setRunningRequest(RequestType.OPEN_DIALOG_MODE);
			this.stateMachine.setRequestOpenDialogMode(request);

			try {
				this.stateMachine.eventOpenDialogMode();
			} catch (final TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (final Exception e) {
				final TimException timException = new TimException(ResultCode.SIXML_GENERAL_ERROR);
				failRunningRequest(timException);
				throw e;
			}
		}

		this.synchronousRequest.waitForRequestCompleted();

		if (this.synchronousRequest.getLastException() != null) {
			throw this.synchronousRequest.getLastException();
		}

		logger.exiting(CLASS_NAME, "openDialogMode");
	}

	@Override
	public void openDialogModeAsync(boolean displayLastTransactionResult) throws TimException {
		// Asynchronous form of openDialogMode with the same guide and function checks.
		logger.entering(CLASS_NAME, "openDialogModeAsync");

		if (!hasGuide(Guides.DIALOG)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasAdminFunction(AdminFunctions.OPEN_DIALOG_MODE)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Request (Input)
		setRunningRequest(RequestType.OPEN_DIALOG_MODE);

		final Request_OpenDialogMode request = new Request_OpenDialogMode();

		if (displayLastTransactionResult) {
			request.setSilentFlag(Boolean.TRUE);
		}

		// Operation
		synchronized (this.stateMachine) {
			setRunningRequest(RequestType.OPEN_DIALOG_MODE);
			this.stateMachine.setRequestOpenDialogMode(request);

			try {
				this.stateMachine.eventOpenDialogMode();
			} catch (final TimException e) {
				failRunningRequest(e);
			} catch (final Exception e) {
				final TimException timException = new TimException(ResultCode.SIXML_GENERAL_ERROR);
				failRunningRequest(timException);
			}
		}

		logger.exiting(CLASS_NAME, "openDialogModeAsync");
	}

	@Override
	public void printOnTerminal(String text) throws TimException {
		// Blocking print on the terminal for DIALOG terminals with the PRINT_ON_TERMINAL dialog
		// function; the text becomes the request's ticket data unchanged.
		logger.entering(CLASS_NAME, "printOnTerminal", text);

		if (!hasGuide(Guides.DIALOG)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasDialogFunction(DialogFunctions.PRINT_ON_TERMINAL)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Request (Input)
		final Request_PrintOnTerminal request = new Request_PrintOnTerminal();
		request.setTicketData(text);

		// Operation
		synchronized (this.stateMachine) {
			this.synchronousRequest.prepareWait(RequestType.PRINT_ON_TERMINAL); // prepare waiting for the request completion

			this.stateMachine.setRequestPrintOnTerminal(request);

			setRunningRequest(RequestType.PRINT_ON_TERMINAL);

			try {
				this.stateMachine.eventPrintOnTerminal();
			} catch (final TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (final Exception e) {
				final TimException timException = new TimException(ResultCode.SIXML_GENERAL_ERROR);
				failRunningRequest(timException);
				throw e;
			}
		}

		this.synchronousRequest.waitForRequestCompleted();

		if (this.synchronousRequest.getLastException() != null) {
			throw this.synchronousRequest.getLastException();
		}

		logger.exiting(CLASS_NAME, "printOnTerminal");
	}

	@Override
	public void printOnTerminalAsync(String text) throws TimException {
		// Asynchronous form of printOnTerminal; the text is logged on entry just as in the
		// blocking form.
		logger.entering(CLASS_NAME, "printOnTerminalAsync", text);

		if (!hasGuide(Guides.DIALOG)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasDialogFunction(DialogFunctions.PRINT_ON_TERMINAL)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Request (input)
		final Request_PrintOnTerminal request = new Request_PrintOnTerminal();
		request.setTicketData(text);

		// Operation
		synchronized (this.stateMachine) {
			this.stateMachine.setRequestPrintOnTerminal(request);

			setRunningRequest(RequestType.PRINT_ON_TERMINAL);

			try {
				this.stateMachine.eventPrintOnTerminal();
			} catch (final TimException e) {
				failRunningRequest(e);
			} catch (final Exception e) {
				final TimException timException = new TimException(ResultCode.SIXML_GENERAL_ERROR);
				failRunningRequest(timException);
			}
		}

		logger.exiting(CLASS_NAME, "printOnTerminalAsync");
	}

	@Override
	public void openReader() throws TimException {
		// Blocking open of the card reader for UNATTENDED terminals. No request object is stored,
		// and the call ends once the listener reports OPEN_READER.
		logger.entering(CLASS_NAME, "openReader");

		if (!hasGuide(Guides.UNATTENDED)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasAdminFunction(AdminFunctions.OPEN_READER)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Operation
		synchronized (this.stateMachine) {
			this.synchronousRequest.prepareWait(RequestType.OPEN_READER); // prepare waiting for the request completion

			setRunningRequest(RequestType.OPEN_READER);

			try {
				this.stateMachine.eventOpenReader();
			} catch (final TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (final Exception e) {
				final TimException timException = new TimException(ResultCode.SIXML_GENERAL_ERROR);
				failRunningRequest(timException);
				throw e;
			}
		}

		this.synchronousRequest.waitForRequestCompleted();

		if (this.synchronousRequest.getLastException() != null) {
			throw this.synchronousRequest.getLastException();
		}

		logger.exiting(CLASS_NAME, "openReader");
		return;
	}

	@Override
	public void openReaderAsync() throws TimException {
		// Asynchronous form of openReader.
		logger.entering(CLASS_NAME, "openReaderAsync");

		if (!hasGuide(Guides.UNATTENDED)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasAdminFunction(AdminFunctions.OPEN_READER)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Operation
		synchronized (this.stateMachine) {
			setRunningRequest(RequestType.OPEN_READER);

			try {
				this.stateMachine.eventOpenReader();
			} catch (final TimException e) {
				failRunningRequest(e);
			} catch (final Exception e) {
				final TimException timException = new TimException(ResultCode.SIXML_GENERAL_ERROR);
				failRunningRequest(timException);
			}
		}

		logger.exiting(CLASS_NAME, "openReaderAsync");
	}

	@Override
	public void openMaintenanceWindow() throws TimException {
		// Blocking UNATTENDED admin request with no payload; closeMaintenanceWindow is its
		// counterpart under the same guide.
		logger.entering(CLASS_NAME, "openMaintenanceWindow");

		if (!hasGuide(Guides.UNATTENDED)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasAdminFunction(AdminFunctions.OPEN_MAINTENANCE_WINDOW)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Operation
		synchronized (this.stateMachine) {
			this.synchronousRequest.prepareWait(RequestType.OPEN_MAINTENANCE_WINDOW); // prepare waiting for the request completion

			setRunningRequest(RequestType.OPEN_MAINTENANCE_WINDOW);

			try {
				this.stateMachine.eventOpenMaintenanceWindow();
			} catch (final TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (final Exception e) {
				final TimException timException = new TimException(ResultCode.SIXML_GENERAL_ERROR);
				failRunningRequest(timException);
				throw e;
			}
		}

		this.synchronousRequest.waitForRequestCompleted();

		if (this.synchronousRequest.getLastException() != null) {
			throw this.synchronousRequest.getLastException();
		}

		logger.exiting(CLASS_NAME, "openMaintenanceWindow");
		return;
	}

	@Override
	public void openMaintenanceWindowAsync() throws TimException {
		// Asynchronous form of openMaintenanceWindow.
		logger.entering(CLASS_NAME, "openMaintenanceWindowAsync");

		if (!hasGuide(Guides.UNATTENDED)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasAdminFunction(AdminFunctions.OPEN_MAINTENANCE_WINDOW)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Operation
		synchronized (this.stateMachine) {
			setRunningRequest(RequestType.OPEN_MAINTENANCE_WINDOW);

			try {
				this.stateMachine.eventOpenMaintenanceWindow();
			} catch (final TimException e) {
				failRunningRequest(e);
			} catch (final Exception e) {
				final TimException timException = new TimException(ResultCode.SIXML_GENERAL_ERROR);
				failRunningRequest(timException);
			}
		}

		logger.exiting(CLASS_NAME, "openMaintenanceWindowAsync");
	}

	@Override
	public void reboot() throws TimException {
		// Blocking reboot, gated only by the REBOOT admin function. Like the other requests, it
		// returns once the listener records completion, and it stores no request object.
		logger.entering(CLASS_NAME, "reboot");

		if (!hasAdminFunction(AdminFunctions.REBOOT)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Operation
		synchronized (this.stateMachine) {
			this.synchronousRequest.prepareWait(RequestType.REBOOT); // prepare waiting for the request completion

			setRunningRequest(RequestType.REBOOT);

			try {
				this.stateMachine.eventReboot();
			} catch (final TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (final Exception e) {
				final TimException timException = new TimException(ResultCode.SIXML_GENERAL_ERROR);
				failRunningRequest(timException);
				throw e;
			}
		}

		this.synchronousRequest.waitForRequestCompleted();

		if (this.synchronousRequest.getLastException() != null) {
			throw this.synchronousRequest.getLastException();
		}

		logger.exiting(CLASS_NAME, "reboot");
		return;
	}

	@Override
	public void rebootAsync() throws TimException {
		// Asynchronous form of reboot.
		logger.entering(CLASS_NAME, "rebootAsync");

		if (!hasAdminFunction(AdminFunctions.REBOOT)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		// Operation
		synchronized (this.stateMachine) {
			setRunningRequest(RequestType.REBOOT);

			try {
				this.stateMachine.eventReboot();
			} catch (final TimException e) {
				failRunningRequest(e);
			} catch (final Exception e) {
				final TimException timException = new TimException(ResultCode.SIXML_GENERAL_ERROR);
				failRunningRequest(timException);
			}
		}

		logger.exiting(CLASS_NAME, "rebootAsync");
	}

  /**
   * Blocking receipt request. The API ReceiptRequestType is converted to the SIXml enum of the
   * same simple name and stored on the request, and the ReceiptRequestResponse recorded by the
   * listener is returned.
   */
  @Override
  public ReceiptRequestResponse receiptRequest(final ReceiptRequestType type) throws TimException {
    logger.entering(CLASS_NAME, "receiptRequest", type);
    /* verify that the allowance rights are existing */
    if (!hasAdminFunction(AdminFunctions.RECEIPT_REQUEST)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_ReceiptRequest request = new Request_ReceiptRequest();
    request.setReceiptRequestType(com.velneria.timapi.protocol.constants.sixml.ReceiptRequestType.convert(type));
    synchronized (stateMachine) {
      synchronousRequest.prepareWait(RequestType.RECEIPT_REQUEST);
      stateMachine.setRequestReceiptRequest(request);
      setRunningRequest(RequestType.RECEIPT_REQUEST);
      try {
        stateMachine.eventReceiptRequest();
      } catch (TimException timE) {
        failRunningRequest(timE);
        throw timE;
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    synchronousRequest.waitForRequestCompleted();
    if (synchronousRequest.getLastException() != null) {
      throw synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "receiptRequest");
    return synchronousRequest.getLastReceiptRequestResponse();
  }

  @Override
  public void receiptRequestAsync(final ReceiptRequestType type) throws TimException {
    logger.entering(CLASS_NAME, "receiptRequestAsync", type);
    /* verify that the allowance rights are existing */
    if (!hasAdminFunction(AdminFunctions.RECEIPT_REQUEST)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_ReceiptRequest request = new Request_ReceiptRequest();
    request.setReceiptRequestType(com.velneria.timapi.protocol.constants.sixml.ReceiptRequestType.convert(type));
    // Storing, marking and firing happen together under the lock, as in the blocking form, without
    // arming the listener.
    synchronized (stateMachine) {
      stateMachine.setRequestReceiptRequest(request);
      setRunningRequest(RequestType.RECEIPT_REQUEST);
      try {
        stateMachine.eventReceiptRequest();
      } catch (TimException timE) {
        failRunningRequest(timE);
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "receiptRequestAsync");
  }

  /**
   * Blocking reconciliation. It stores a Request_Reconciliation with nothing set on it and returns
   * the ReconciliationResponse recorded by the listener.
   */
  @Override
  public ReconciliationResponse reconciliation() throws TimException {
    logger.entering(CLASS_NAME, "reconciliation");
    /* verify that the allowance rights are existing */
    if (!hasAdminFunction(AdminFunctions.RECONCILIATION)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_Reconciliation reconciliation = new Request_Reconciliation();
    synchronized (stateMachine) {
      synchronousRequest.prepareWait(RequestType.RECONCILIATION);
      stateMachine.setRequestReconciliation(reconciliation);
      setRunningRequest(RequestType.RECONCILIATION);
      try {
        stateMachine.eventReconciliation();
      } catch (TimException timE) {
        failRunningRequest(timE);
        throw timE;
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    synchronousRequest.waitForRequestCompleted();
    if (synchronousRequest.getLastException() != null) {
      throw synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "reconciliation");
    return synchronousRequest.getLastReconciliationResponse();
  }

  /**
   * Asynchronous form of reconciliation with the same empty request.
   */
  @Override
  public void reconciliationAsync() throws TimException {
    logger.entering(CLASS_NAME, "reconciliationAsync");
    /* verify that the allowance rights are existing */
    if (!hasAdminFunction(AdminFunctions.RECONCILIATION)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_Reconciliation reconciliation = new Request_Reconciliation();
    synchronized (stateMachine) {
      stateMachine.setRequestReconciliation(reconciliation);
      setRunningRequest(RequestType.RECONCILIATION);
      try {
        stateMachine.eventReconciliation();
      } catch (TimException timE) {
        failRunningRequest(timE);
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "reconciliationAsync");
  }

  /**
   * Stores a Request_Reconfig without parameters, whereas reconfig(ReconfigParameters) further
   * down sends converted parameters. It returns the PrintData the listener recorded.
   */
  @Override
  public PrintData reconfig() throws TimException {
    logger.entering(CLASS_NAME, "reconfig");
    /* verify that the allowance rights are existing */
    if (!hasAdminFunction(AdminFunctions.RECONFIG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_Reconfig reconfig = new Request_Reconfig();
    synchronized (stateMachine) {
      synchronousRequest.prepareWait(RequestType.RECONFIG);
      stateMachine.setRequestReconfig(reconfig);
      setRunningRequest(RequestType.RECONFIG);
      try {
        stateMachine.eventReconfig();
      } catch (TimException timE) {
        failRunningRequest(timE);
        throw timE;
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    synchronousRequest.waitForRequestCompleted();
    if (synchronousRequest.getLastException() != null) {
      throw synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "reconfig");
    return synchronousRequest.getLastReconfigResponse();
  }

  /**
   * Asynchronous reconfig without parameters.
   */
  @Override
  public void reconfigAsync() throws TimException {
    logger.entering(CLASS_NAME, "reconfigAsync");
    /* verify that the allowance rights are existing */
    if (!hasAdminFunction(AdminFunctions.RECONFIG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_Reconfig reconfig = new Request_Reconfig();
    synchronized (stateMachine) {
      stateMachine.setRequestReconfig(reconfig);
      setRunningRequest(RequestType.RECONFIG);
      try {
        stateMachine.eventReconfig();
      } catch (TimException timE) {
        failRunningRequest(timE);
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "reconfigAsync");
  }

  /**
   * Both forms throw API_FUNCTION_DISALLOWED at once, with no logging and no state machine call,
   * whatever applicationID is.
   */
  @Override
  public String requestAlias(final String applicationID) throws TimException {
    throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
  }

  @Override
  public void requestAliasAsync(final String applicationID) throws TimException {
    throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
  }

  /**
   * Blocking rollback, gated by the ROLLBACK financial function; it stores no request and returns
   * PrintData from the listener.
   */
  @Override
  public PrintData rollback() throws TimException {
    logger.entering(CLASS_NAME, "rollback");
    /* verify that the allowance rights are existing */
    if (!hasFinancialFunction(FinancialTransactions.ROLLBACK)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    synchronized (stateMachine) {
      synchronousRequest.prepareWait(RequestType.ROLLBACK);
      setRunningRequest(RequestType.ROLLBACK);
      try {
        stateMachine.eventRollback();
      } catch (TimException timE) {
        failRunningRequest(timE);
        throw timE;
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    synchronousRequest.waitForRequestCompleted();
    if (synchronousRequest.getLastException() != null) {
      throw synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "rollback");
    return synchronousRequest.getLastRollbackResponse();
  }

  /**
   * Asynchronous form of rollback.
   */
  @Override
  public void rollbackAsync() throws TimException {
    logger.entering(CLASS_NAME, "rollbackAsync");
    if (!hasFinancialFunction(FinancialTransactions.ROLLBACK)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    synchronized (stateMachine) {
      setRunningRequest(RequestType.ROLLBACK);
      try {
        stateMachine.eventRollback();
      } catch (TimException timE) {
        failRunningRequest(timE);
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "rollbackAsync");
  }

  /**
   * Fires eventScreenshot without a pending-request check, a running request or a wait. Only the
   * REMOTE guide and the SCREENSHOT remote function are checked, and a TimException from the event
   * reaches the caller. messageReceived routes a REMOTE-group SCREENSHOT notification to
   * eventNotificationScreenshot.
   */
  @Override
  public void screenshot() throws TimException {
    logger.entering(CLASS_NAME, "screenshot");
    /* verify that the allowance rights are existing */
    if (!hasGuide(Guides.REMOTE)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!hasRemoteFunction(RemoteFunctions.SCREENSHOT)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    synchronized (stateMachine) {
      stateMachine.eventScreenshot();
    }
    logger.exiting(CLASS_NAME, "screenshot");
  }

  /**
   * Blocking request carrying a list of card commands, converted together with the terminal into
   * one Request_SendCardCommand. It returns the list of CommandResponse recorded by the listener.
   */
  @Override
  public List<CommandResponse> sendCardCommand(final List<CommandRequest> requestCommands) throws TimException {
    logger.entering(CLASS_NAME, "sendCardCommand", requestCommands);
    if (!hasGuide(Guides.DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!hasDialogFunction(DialogFunctions.SEND_CARD_COMMAND)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_SendCardCommand sendCardCommand = ConvertTimApi2SIXml.convertRequestSendCardCommand(getTerminal(), requestCommands);
    synchronized (stateMachine) {
      synchronousRequest.prepareWait(RequestType.SEND_CARD_COMMAND);
      stateMachine.setRequestSendCardCommand(sendCardCommand);
      setRunningRequest(RequestType.SEND_CARD_COMMAND);
      try {
        stateMachine.eventSendCardCommand();
      } catch (TimException timE) {
        failRunningRequest(timE);
        throw timE;
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    synchronousRequest.waitForRequestCompleted();
    if (synchronousRequest.getLastException() != null) {
      throw synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "sendCardCommand");
    return synchronousRequest.getLastSendCardCommandResponse();
  }

  @Override
  public void sendCardCommandAsync(final List<CommandRequest> requestCommands) throws TimException {
    logger.entering(CLASS_NAME, "sendCardCommandAsync", requestCommands);
    if (!hasGuide(Guides.DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!hasDialogFunction(DialogFunctions.SEND_CARD_COMMAND)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    // Converted outside the lock, as in sendCardCommand, so the lock is held only for storing and
    // firing.
    final Request_SendCardCommand sendCardCommand = ConvertTimApi2SIXml.convertRequestSendCardCommand(getTerminal(), requestCommands);
    synchronized (stateMachine) {
      stateMachine.setRequestSendCardCommand(sendCardCommand);
      setRunningRequest(RequestType.SEND_CARD_COMMAND);
      try {
        stateMachine.eventSendCardCommand();
      } catch (TimException timE) {
        failRunningRequest(timE);
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "sendCardCommandAsync");
  }

  /**
   * Method to send a message
   *
   * @param message Message to send to the terminal.
   * @throws TimException This Exception is thrown if the terminal is not connected or the message could not be transferred.
   */
  public void sendMessage(final SixmlMessage message) throws TimException {
    logger.entering(CLASS_NAME, "sendMessage");
    // The INFO log shows the message before sixmlMessageHacks adjusts it, so the logged XML can
    // differ from the bytes sent.
    if (logger.isLoggable(Level.INFO)) {
      logger.info("Message: " + m_xmlWriterLogger.writeXml(message.toXmlNode()));
    }
    if (!isCommConnected()) {
      throw new TimException(ResultCode.TIM_COMMUNICATION_FAILURE);
    }
    // The XML is adjusted by sixmlMessageHacks, written by m_xmlWriter and encoded as UTF-8.
    final byte[] messageBlob = m_xmlWriter.writeXml(sixmlMessageHacks.processSendMessage(message.toXmlNode())).getBytes(charsetByteToString);
    // One extra byte for the frame type: a 250-byte XML body becomes a 251-byte frame starting
    // with 0x01, the type that messageReceived accepts.
    final ByteBuffer buffer = ByteBuffer.allocate(messageBlob.length + 1);
    buffer.put((byte) 0x01);
    buffer.put(messageBlob);
    try {
      // pendingMessage is set only after the endpoint call returns, so an IOException leaves the
      // previous pendingMessage in place.
      getCommEndpoint().sendMessage(1, buffer.array());
      this.pendingMessage = message;
    } catch (final IOException e) {
      // The IOException is replaced by a TimException with TIM_COMMUNICATION_FAILURE, and the
      // original exception is not attached to it.
      throw new TimException(ResultCode.TIM_COMMUNICATION_FAILURE);
    }
    logger.exiting(CLASS_NAME, "sendMessage");
  }

  /**
   * Method which send a notification and does not wait for the response
   *
   * @param message xml node message which should be send
   * @throws IOException IOException could be thrown in case of writing to the comm endpoint
   */
  public void sendNotification(final SixmlMessage message) throws IOException {
    logger.entering(CLASS_NAME, "sendNotification");
    // Keep-alives are logged at FINEST and others at INFO, matching how messageReceived logs
    // incoming keep-alives.
    if (message.getFunction().equals("KeepAlive")) {
      if (logger.isLoggable(Level.FINEST)) {
        logger.finest("Notification: " + m_xmlWriterLogger.writeXml(message.toXmlNode()));
      }
    } else {
      if (logger.isLoggable(Level.INFO)) {
        logger.info("Notification: " + m_xmlWriterLogger.writeXml(message.toXmlNode()));
      }
    }
    if (!isCommConnected()) {
      // Unlike sendMessage, a missing connection raises an unchecked IllegalStateException rather
      // than a TimException.
      throw new IllegalStateException("Not connected to terminal");
    }
    // There is no sixmlMessageHacks step here and no pendingMessage is recorded, because
    // messageReceived matches responses only against pendingMessage.
    final byte[] messageBlob = m_xmlWriter.writeXml(message.toXmlNode()).getBytes(charsetByteToString);
    final ByteBuffer buffer = ByteBuffer.allocate(messageBlob.length + 1);
    buffer.put((byte) 0x01);
    buffer.put(messageBlob);
    // An IOException from the endpoint propagates unchanged to the caller.
    getCommEndpoint().sendMessage(1, buffer.array());
    logger.exiting(CLASS_NAME, "sendNotification");
  }

  /**
   * Blocking dialog request for DIALOG terminals. The ShowDialogRequest is converted to a
   * Request_ShowDialog and also sets customRequestTimeout before the event. It returns the
   * ShowDialogResponse that the listener recorded.
   */
  @Override
  public ShowDialogResponse showDialog(final ShowDialogRequest dialogRequest) throws TimException {
    logger.entering(CLASS_NAME, "showDialog", dialogRequest);
    if (!hasGuide(Guides.DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!hasDialogFunction(DialogFunctions.SHOW_DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_ShowDialog showDialog = ConvertTimApi2SIXml.convertRequestShowDialog(dialogRequest);
    synchronized (stateMachine) {
      synchronousRequest.prepareWait(RequestType.SHOW_DIALOG);
      // The one-argument customRequestTimeout uses only the dialog request, not the terminal
      // settings that the init transaction calls also pass.
      stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(dialogRequest);
      stateMachine.setRequestShowDialog(showDialog);
      setRunningRequest(RequestType.SHOW_DIALOG);
      try {
        stateMachine.eventShowDialog();
      } catch (TimException timE) {
        failRunningRequest(timE);
        throw timE;
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    synchronousRequest.waitForRequestCompleted();
    if (synchronousRequest.getLastException() != null) {
      throw synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "showDialog");
    return synchronousRequest.getLastShowDialogResponse();
  }

  @Override
  public void showDialogAsync(final ShowDialogRequest dialogRequest) throws TimException {
    logger.entering(CLASS_NAME, "showDialogAsync", dialogRequest);
    if (!hasGuide(Guides.DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!hasDialogFunction(DialogFunctions.SHOW_DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    // Same conversion as showDialog; the timeout is set after the request here, still before the
    // event.
    final Request_ShowDialog showDialog = ConvertTimApi2SIXml.convertRequestShowDialog(dialogRequest);
    synchronized (stateMachine) {
      stateMachine.setRequestShowDialog(showDialog);
      stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(dialogRequest);
      setRunningRequest(RequestType.SHOW_DIALOG);
      try {
        stateMachine.eventShowDialog();
      } catch (TimException timE) {
        failRunningRequest(timE);
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "showDialogAsync");
  }

  @Override
  public ShowSignatureCaptureResponse showSignatureCapture(ShowSignatureCaptureRequest request)
      throws TimException {
    // Blocking signature capture, structured like showDialog: a converted request plus a timeout
    // derived from the request, then a wait for the ShowSignatureCaptureResponse.
    logger.entering(CLASS_NAME, "showSignatureCapture", request);
    if (!this.hasGuide(Guides.DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!this.hasDialogFunction(DialogFunctions.SHOW_SIGNATURE_CAPTURE)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }

    Request_ShowSignatureCapture r = ConvertTimApi2SIXml.convertRequestShowSignatureCapture(request);
    // Start the request.
    synchronized (this.stateMachine) {
      // Prepare.
      this.synchronousRequest.prepareWait(RequestType.SHOW_SIGNATURE_CAPTURE);
      // Send request.
      this.stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(request);
      this.stateMachine.setRequestShowSignatureCapture(r);
      this.setRunningRequest(RequestType.SHOW_SIGNATURE_CAPTURE);
      try {
        this.stateMachine.eventShowSignatureCapture();
      } catch (TimException e) {
        this.failRunningRequest(e);
        throw e;
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    // Wait for the result.
    this.synchronousRequest.waitForRequestCompleted();
    // Handle error.
    if (this.synchronousRequest.getLastException() != null) {
      throw this.synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "showSignatureCapture");
    return this.synchronousRequest.getLastShowSignatureCaptureResponse();
  }

  @Override
  public void showSignatureCaptureAsync(ShowSignatureCaptureRequest request) throws TimException {
    // Asynchronous form of showSignatureCapture with the same DIALOG guide and dialog function
    // checks.
    logger.entering(CLASS_NAME, "showSignatureCaptureAsync", request);
    if (!this.hasGuide(Guides.DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!this.hasDialogFunction(DialogFunctions.SHOW_SIGNATURE_CAPTURE)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }

    Request_ShowSignatureCapture r = ConvertTimApi2SIXml
        .convertRequestShowSignatureCapture(request);
    // Start the request.
    synchronized (this.stateMachine) {
      // Send request.
      this.stateMachine.setRequestShowSignatureCapture(r);
      this.stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(request);
      this.setRunningRequest(RequestType.SHOW_SIGNATURE_CAPTURE);
      try {
        this.stateMachine.eventShowSignatureCapture();
      } catch (TimException e) {
        this.failRunningRequest(e);
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "showSignatureCaptureAsync");
  }

  @Override
  public UpdateStatus softwareUpdate() throws TimException {
    // Blocking SOFTWARE_UPDATE admin request with no payload; its result is an UpdateStatus taken
    // from the listener.
    logger.entering(CLASS_NAME, "softwareUpdate");
    if (!this.hasAdminFunction(AdminFunctions.SOFTWARE_UPDATE)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }

    // Start the request.
    synchronized (this.stateMachine) {
      // Prepare.
      this.synchronousRequest.prepareWait(RequestType.SOFTWARE_UPDATE);
      // Send request.
      this.setRunningRequest(RequestType.SOFTWARE_UPDATE);
      try {
        this.stateMachine.eventSoftwareUpdate();
      } catch (TimException e) {
        this.failRunningRequest(e);
        throw e;
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    // Wait for the result.
    this.synchronousRequest.waitForRequestCompleted();
    // Handle error.
    if (this.synchronousRequest.getLastException() != null) {
      throw this.synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "softwareUpdate");
    return this.synchronousRequest.getLastSoftwareUpdateResponse();
  }

  @Override
  public void softwareUpdateAsync() throws TimException {
    // Asynchronous form of softwareUpdate.
    logger.entering(CLASS_NAME, "softwareUpdateAsync");
    if (!this.hasAdminFunction(AdminFunctions.SOFTWARE_UPDATE)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    // Start the request.
    synchronized (this.stateMachine) {
      // Send request.
      this.setRunningRequest(RequestType.SOFTWARE_UPDATE);
      try {
        this.stateMachine.eventSoftwareUpdate();
      } catch (TimException e) {
        this.failRunningRequest(e);
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "softwareUpdateAsync");
  }

  @Override
  public void startCheckout() throws TimException {
    // Blocking VAS checkout start with no payload and no return value; finishCheckout is the
    // counterpart that returns VasCheckoutInformation.
    logger.entering(CLASS_NAME, "startCheckout");
    if (!this.hasGuide(Guides.VALUE_ADDED_SERVICES)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!this.hasNonFinancialFunction(NonFinancialTransactions.START_CHECKOUT)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    // Start the request.
    synchronized (this.stateMachine) {
      // Prepare.
      this.synchronousRequest.prepareWait(RequestType.START_CHECKOUT);
      // Send request.
      this.setRunningRequest(RequestType.START_CHECKOUT);

      try {
        this.stateMachine.eventStartCheckout();
      } catch (TimException e) {
        this.failRunningRequest(e);
        throw e;
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    // Wait for the result.
    this.synchronousRequest.waitForRequestCompleted();
    // Handle error.
    if (this.synchronousRequest.getLastException() != null) {
      throw this.synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "startCheckout");
  }

  @Override
  public void startCheckoutAsync() throws TimException {
    // Asynchronous form of startCheckout.
    logger.entering(CLASS_NAME, "startCheckoutAsync");
    if (!this.hasGuide(Guides.VALUE_ADDED_SERVICES)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!this.hasNonFinancialFunction(NonFinancialTransactions.START_CHECKOUT)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    // Start the request.
    synchronized (this.stateMachine) {
      // Send request.
      this.setRunningRequest(RequestType.START_CHECKOUT);
      try {
        this.stateMachine.eventStartCheckout();
      } catch (TimException e) {
        this.failRunningRequest(e);
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "startCheckoutAsync");
  }

  @Override
  public SystemInformationResponse systemInformation() throws TimException {
    // Blocking SYSTEM_INFORMATION status request; the response comes from the listener's system
    // information slot.
    logger.entering(CLASS_NAME, "systemInformation");
    if (!this.hasStatusFunction(StatusFunctions.SYSTEM_INFORMATION)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    // Start the request.
    synchronized (this.stateMachine) {
      // Prepare.
      this.synchronousRequest.prepareWait(RequestType.SYSTEM_INFORMATION);
      // Send request.
      this.setRunningRequest(RequestType.SYSTEM_INFORMATION);
      try {
        this.stateMachine.eventSystemInformation();
      } catch (TimException e) {
        this.failRunningRequest(e);
        throw e;
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    // Wait for the result.
    this.synchronousRequest.waitForRequestCompleted();
    // Handle error.
    if (this.synchronousRequest.getLastException() != null) {
      throw this.synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "systemInformation");
    return this.synchronousRequest.getLastSystemInformationResponse();
  }

  @Override
  public void systemInformationAsync() throws TimException {
    // Asynchronous form of systemInformation.
    logger.entering(CLASS_NAME, "systemInformationAsync");
    if (!this.hasStatusFunction(StatusFunctions.SYSTEM_INFORMATION)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    // Start the request.
    synchronized (this.stateMachine) {
      // Send request.
      this.setRunningRequest(RequestType.SYSTEM_INFORMATION);
      try {
        this.stateMachine.eventSystemInformation();
      } catch (TimException e) {
        this.failRunningRequest(e);
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "systemInformationAsync");
  }

  @Override
  public void thirdPartyAppData(ThirdPartyAppPayload payload) throws TimException {
    // Forwards a payload for a third-party app as a notification: the app id is converted to the
    // SIXml ThirdPartyAppId and the data becomes the value. There is no pending-request check, so
    // the call is not refused while a request runs. Incoming data of this kind arrives through
    // messageReceived as a NON_FIN_TRANSACTION group notification.
    logger.entering(CLASS_NAME, "thirdPartyAppData", payload);
    if (!this.hasGuide(Guides.VALUE_ADDED_SERVICES)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!this.hasNonFinancialFunction(NonFinancialTransactions.THIRD_PARTY_APP_DATA)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    Notification_ThirdPartyAppData data = new Notification_ThirdPartyAppData();
    // Fully qualified because the parameter's API ThirdPartyAppPayload is imported under the same
    // simple name.
    com.velneria.timapi.protocol.sixml.ThirdPartyAppPayload sixmlPayload = new com.velneria.timapi.protocol.sixml.ThirdPartyAppPayload();
    sixmlPayload.setThirdPartyAppId(ThirdPartyAppId.convert(payload.getThirdPartyAppId()));
    sixmlPayload.setValue(payload.getData());
    data.setThirdPartyAppPayload(sixmlPayload);
    // Send the notification.
    synchronized (this.stateMachine) {
      this.stateMachine.setNotificationThirdPartyAppData(data);
      this.stateMachine.eventThirdPartyAppData();
    }
    logger.exiting(CLASS_NAME, "thirdPartyAppData");
  }

  @Override
  public TransactionResponse transaction(TransactionType type,
      Amount amount) throws TimException {
    // Blocking transaction that takes only a type and an amount, with the rest of the request
    // filled in from the terminal. It returns the TransactionResponse recorded by the listener.
    logger.entering(CLASS_NAME, "transaction(TransactionType,Amount)", new Object[] { type, amount });
    // The pending check comes before the permission check, so calling with a disallowed type while
    // a request runs reports REQUEST_PENDING, not API_FUNCTION_DISALLOWED.
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    this.checkTransactionTypeAllowed(type);
    Terminal terminal = this.getTerminal();

    TransactionRequest request = new TransactionRequest();
    request.setAmount(amount);
    // Take the remaining values from the terminal.
    if (!terminal.getMerchantOptions().isEmpty()) {
      // Copied into a new ArrayList, so later additions or removals on the terminal's list do not
      // alter this request; an empty list is left unset.
      request.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));
    }
    if (!terminal.getCustomerData().isEmpty()) {
      request.setCustomerData(new HashMap<>(terminal.getCustomerData()));
    }
    // The terminal's user id is widened to long, as in activate, and its transaction data object
    // is attached as it is.
    request.setUserId((long) terminal.getUserId());
    request.setTransactionData(terminal.getTransactionData());

    // Conversion also receives the terminal's guides, so the resulting SIXml message can depend on
    // the guide set as well as the type.
    SixmlMessage m = ConvertTimApi2SIXml.convertTransactionRequest(this.getTerminal(), request,
        type, this.getTerminal().getSettings().getGuides());

    // Start the request.
    synchronized (this.stateMachine) {
      // The type is recorded before the event, so isPendingRequestAllowed can test the matching
      // function while this TRANSACTION is pending.
      this.setFailTransactionType(type);
      // Prepare.
      this.synchronousRequest.prepareWait(RequestType.TRANSACTION);
      // Send request.
      this.stateMachine.setRequestTransaction(m);
      this.setRunningRequest(RequestType.TRANSACTION);
      try {
        this.stateMachine.eventTransaction();
      } catch (TimException e) {
        this.failRunningRequest(e);
        throw e;
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    // Wait for the result.
    this.synchronousRequest.waitForRequestCompleted();
    // Handle error.
    if (this.synchronousRequest.getLastException() != null) {
      throw this.synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "transaction(TransactionType,Amount)");
    return this.synchronousRequest.getLastTransactionResponse();
  }

  @Override
  public void transactionAsync(TransactionType type,
      Amount amount) throws TimException {
    // Asynchronous form of transaction(type, amount), filling the request from the terminal the
    // same way.
    logger.entering(CLASS_NAME, "transactionAsync(TransactionType,Amount)", new Object[] { type, amount });
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    this.checkTransactionTypeAllowed(type);
    Terminal terminal = this.getTerminal();

    TransactionRequest request = new TransactionRequest();
    request.setAmount(amount);
    // Take the remaining values from the terminal.
    if (!terminal.getMerchantOptions().isEmpty()) {
      request.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));
    }
    if (!terminal.getCustomerData().isEmpty()) {
      request.setCustomerData(new HashMap<>(terminal.getCustomerData()));
    }
    request.setUserId((long) terminal.getUserId());
    request.setTransactionData(terminal.getTransactionData());

    SixmlMessage m = ConvertTimApi2SIXml.convertTransactionRequest(this.getTerminal(), request,
        type, this.getTerminal().getSettings().getGuides());

    // Start the request.
    synchronized (this.stateMachine) {
      this.setFailTransactionType(type);
      this.stateMachine.setRequestTransaction(m);
      this.setRunningRequest(RequestType.TRANSACTION);
      try {
        this.stateMachine.eventTransaction();
      } catch (TimException e) {
        this.failRunningRequest(e);
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "transactionAsync(TransactionType,Amount)");
  }

  @Override
  public TransactionResponse transactionCashback(TransactionType type, Amount amount,
      Amount amountOther) throws TimException {
    // Like transaction(type, amount), but it also sets amountOther and additionally requires the
    // ADVANCED_RETAIL guide. The type itself still goes through checkTransactionTypeAllowed.
    logger.entering(CLASS_NAME, "transactionCashback(TransactionType,Amount,Amount)",
        new Object[] { type, amount, amountOther });
    // The guide check comes first here, so a terminal without ADVANCED_RETAIL gets
    // API_FUNCTION_DISALLOWED even while a request is running.
    if (!this.hasGuide(Guides.ADVANCED_RETAIL)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    this.checkTransactionTypeAllowed(type);
    Terminal terminal = this.getTerminal();

    TransactionRequest request = new TransactionRequest();
    request.setAmount(amount);
    request.setAmountOther(amountOther);
    // Take the remaining values from the terminal.
    if (!terminal.getMerchantOptions().isEmpty()) {
      request.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));
    }
    if (!terminal.getCustomerData().isEmpty()) {
      request.setCustomerData(new HashMap<>(terminal.getCustomerData()));
    }
    request.setUserId((long) terminal.getUserId());
    request.setTransactionData(terminal.getTransactionData());

    SixmlMessage m = ConvertTimApi2SIXml.convertTransactionRequest(this.getTerminal(), request,
        type, this.getTerminal().getSettings().getGuides());

    // Start the request.
    synchronized (this.stateMachine) {
      this.setFailTransactionType(type);
      // Prepare.
      this.synchronousRequest.prepareWait(RequestType.TRANSACTION);
      // Send request.
      this.stateMachine.setRequestTransaction(m);
      this.setRunningRequest(RequestType.TRANSACTION);
      try {
        this.stateMachine.eventTransaction();
      } catch (TimException e) {
        this.failRunningRequest(e);
        throw e;
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    // Wait for the result.
    this.synchronousRequest.waitForRequestCompleted();
    // Handle error.
    if (this.synchronousRequest.getLastException() != null) {
      throw this.synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "transactionCashback(TransactionType,Amount,Amount)");
    return this.synchronousRequest.getLastTransactionResponse();
  }

  @Override
  public void transactionCashbackAsync(TransactionType type, Amount amount, Amount amountOther)
      throws TimException {
    // Asynchronous cashback transaction with the same guide, pending and type checks as
    // transactionCashback.
    logger.entering(CLASS_NAME, "transactionCashbackAsync(TransactionType,Amount,Amount)",
        new Object[] { type, amount, amountOther });
    if (!this.hasGuide(Guides.ADVANCED_RETAIL)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    this.checkTransactionTypeAllowed(type);
    Terminal terminal = this.getTerminal();

    TransactionRequest request = new TransactionRequest();
    request.setAmount(amount);
    request.setAmountOther(amountOther);
    // Take the remaining values from the terminal.
    if (!terminal.getMerchantOptions().isEmpty()) {
      request.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));
    }
    if (!terminal.getCustomerData().isEmpty()) {
      request.setCustomerData(new HashMap<>(terminal.getCustomerData()));
    }
    request.setUserId((long) terminal.getUserId());
    request.setTransactionData(terminal.getTransactionData());

    SixmlMessage m = ConvertTimApi2SIXml.convertTransactionRequest(this.getTerminal(), request,
        type, this.getTerminal().getSettings().getGuides());

    // Start the request.
    synchronized (this.stateMachine) {
      this.setFailTransactionType(type);
      this.stateMachine.setRequestTransaction(m);
      this.setRunningRequest(RequestType.TRANSACTION);
      try {
        this.stateMachine.eventTransaction();
      } catch (TimException e) {
        this.failRunningRequest(e);
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "transactionCashbackAsync(TransactionType,Amount,Amount)");
  }

    /*
     *
     * implementation of transactionInfoRequest
     *
     */

    @Override
    public TransactionInfoRequestResponse transactionInfoRequest() throws TimException {
        // Blocking status query gated by the TRANSACTION_INFO_REQUEST status function. It stores
        // no request and returns the TransactionInfoRequestResponse from the listener.
        logger.entering(CLASS_NAME, "transactionInfoRequest");

        if (!hasStatusFunction(StatusFunctions.TRANSACTION_INFO_REQUEST)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            this.synchronousRequest.prepareWait(RequestType.TRANSACTION_INFO_REQUEST);
            setRunningRequest(RequestType.TRANSACTION_INFO_REQUEST);
            try {
                this.stateMachine.eventTransactionInfoRequest();
            }
            catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        this.synchronousRequest.waitForRequestCompleted();
        if (this.synchronousRequest.getLastException() != null) {
            throw this.synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "transactionInfoRequest");
        return this.synchronousRequest.getLastTransactionInfoRequestResponse();
    }

    @Override
    public void transactionInfoRequestAsync() throws TimException {
        // Asynchronous form of transactionInfoRequest.
        logger.entering(CLASS_NAME, "transactionInfoRequestAsync");

        if (!hasStatusFunction(StatusFunctions.TRANSACTION_INFO_REQUEST)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.TRANSACTION_INFO_REQUEST);
            try {
                this.stateMachine.eventTransactionInfoRequest();
            }
            catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "transactionInfoRequestAsync");
    }

    @Override
    public TransactionResponse transactionTip(TransactionType transactionType,
                    Amount amount,
                    Amount amountTip) throws TimException {
        // Tip variant for GASTRO terminals: the tip goes into amountTip next to amount, and the
        // request is otherwise filled from the terminal as in transaction(type, amount).
        logger.entering(CLASS_NAME, "transactionTip(TransactionType,Amount,Amount)", 
            new Object[] { transactionType, amount, amountTip });
        
        // The GASTRO guide is checked before the pending state and before the transaction type.
        if (!hasGuide(Guides.GASTRO)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        checkTransactionTypeAllowed(transactionType);

        Terminal terminal = this.getTerminal();

        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setAmount(amount);
        transactionRequest.setAmountTip(amountTip);
        if (!terminal.getMerchantOptions().isEmpty()) {
            transactionRequest.setMerchantOptions(new ArrayList<>(terminal
                            .getMerchantOptions()));
        }
        if (!terminal.getCustomerData().isEmpty()) {
            transactionRequest.setCustomerData(new HashMap<>(terminal
                            .getCustomerData()));
        }
        transactionRequest.setUserId((long) terminal.getUserId());
        transactionRequest.setTransactionData(terminal.getTransactionData());

        SixmlMessage message = ConvertTimApi2SIXml
                        .convertTransactionRequest(this.getTerminal(),
                                        transactionRequest, transactionType,
                                        this.getTerminal().getSettings()
                                                        .getGuides());

        synchronized (stateMachine) {
            setFailTransactionType(transactionType);
            this.synchronousRequest.prepareWait(RequestType.TRANSACTION);
            stateMachine.setRequestTransaction(message);

            setRunningRequest(RequestType.TRANSACTION);
            try {
                this.stateMachine.eventTransaction();
            }
            catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        this.synchronousRequest.waitForRequestCompleted();
        if (this.synchronousRequest.getLastException() != null) {
            throw this.synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "transactionTip(TransactionType,Amount,Amount)");
        return this.synchronousRequest.getLastTransactionResponse();
    }

    @Override
    public void transactionTipAsync(TransactionType transactionType, Amount amount, Amount amountTip)
                    throws TimException {
        // Asynchronous tip transaction with the same GASTRO, pending and type checks as
        // transactionTip.
        logger.entering(CLASS_NAME, "transactionTipAsync(TransactionType,Amount,Amount)",
                        new Object[] { transactionType, amount });

        if (!hasGuide(Guides.GASTRO)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        checkTransactionTypeAllowed(transactionType);

        Terminal terminal = this.getTerminal();

        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setAmount(amount);
        transactionRequest.setAmountTip(amountTip);
        if (!terminal.getMerchantOptions().isEmpty()) {
            transactionRequest.setMerchantOptions(new ArrayList<>(terminal
                            .getMerchantOptions()));
        }
        if (!terminal.getCustomerData().isEmpty()) {
            transactionRequest.setCustomerData(new HashMap<>(terminal
                            .getCustomerData()));
        }
        transactionRequest.setUserId((long) terminal.getUserId());
        transactionRequest.setTransactionData(terminal.getTransactionData());

        SixmlMessage requestTransaction = ConvertTimApi2SIXml
                        .convertTransactionRequest(this.getTerminal(),
                                        transactionRequest, transactionType,
                                        this.getTerminal().getSettings()
                                                        .getGuides());

        synchronized (this.stateMachine) {

            setFailTransactionType(transactionType);
            this.stateMachine.setRequestTransaction(requestTransaction);

            setRunningRequest(RequestType.TRANSACTION);
            try {
                this.stateMachine.eventTransaction();
            }
            catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME,
                        "transactionTipAsync(TransactionType,Amount,Amount)");
    }

    /**
     * Writes the base class state first, then the sequence counter, then the pending message when
     * there is one, and finally the state machine's own saved state. With no pending message, that
     * child entry is left out, which the constructor's restore must tolerate.
     */
    @Override
    public void updateSavedState(TimSavedState state) {
        super.updateSavedState(state);
        // The key must stay the same as the one the constructor reads back.
        state.addInteger("nextSequenceNumber", this.nextSequenceNumber);
        if (this.pendingMessage != null) {
            TimSavedState pendingMessageState = new TimSavedState("pendingMessage");
            // getSimpleName drops the package, so restoring relies on SixmlMessageFactories.named
            // knowing the class by that short name.
            pendingMessageState.addString("class", this.pendingMessage.getClass()
                            .getSimpleName());
            // The XML is written by m_xmlWriter without sixmlMessageHacks, and on restore it is
            // parsed by m_xmlReader.
            pendingMessageState.addString("xml", this.m_xmlWriter
                            .writeXml(this.pendingMessage.toXmlNode()));
            state.addSavedState(pendingMessageState);
        }
        state.addSavedState(this.stateMachine.createSavedState());
    }

    /*
     *
     * implementation of cancel
     *
     */

    @Override
    public void cancel(boolean silentFlag, boolean retainCardFlag) throws TimException {
        // Cancel with explicit flags, limited to PETROL, UNATTENDED and ADVANCED_RETAIL terminals
        // on top of the CANCEL function that the no-argument cancel needs. Like that form, it is a
        // notification: no pending check, no running request and no wait.
        logger.entering(CLASS_NAME, "cancel(silent,retainCard)", new Object[] {
                        silentFlag, retainCardFlag });

        if (!hasGuide(Guides.PETROL)
                        &&
                        !hasGuide(Guides.UNATTENDED)
                        &&
                        !hasGuide(Guides.ADVANCED_RETAIL)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasNonFinancialFunction(NonFinancialTransactions.CANCEL)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        Notification_Cancel cancel = new Notification_Cancel();
        cancel.setSilentFlag(silentFlag);
        cancel.setRetainCardFlag(retainCardFlag);

        synchronized (stateMachine) {

            this.stateMachine.setNotificationCancel(cancel);

            this.stateMachine.eventCancel();
        }

        logger.exiting(CLASS_NAME, "cancel(silnet,retainCard)");
    }

    /*
     *
     * implementation of amtAdjustment
     *
     */

    @Override
    public void amtAdjustment(Amount PAmount, AmountDiscount PAmountDiscount,
                    List<LoyaltyCoupon> PLoyaltyCouponList,
                    List<LoyaltyInformation> PLoyaltyInformationList)
                    throws TimException {
        // Amount adjustment with an optional discount, loyalty coupons and loyalty information.
        // Each optional part is converted and set only when non-null, so passing null leaves that
        // field off. Guide, function and notification handling match amtAdjustment(Amount).
        logger.entering(CLASS_NAME, "amtAdjust2");

        if (!hasGuide(Guides.UNATTENDED) && !hasGuide(Guides.VALUE_ADDED_SERVICES)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if (!hasFinancialFunction(FinancialTransactions.AMT_ADJUSTMENT)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        Notification_AmtAdjustment amtAdjustment = new Notification_AmtAdjustment();

        amtAdjustment.setAmount(ConvertTimApi2SIXml.convertAmount(PAmount));

        if (PAmountDiscount != null) {
            amtAdjustment.setAmountDiscount(
                            ConvertTimApi2SIXml.convertAmountDiscount(PAmountDiscount));
        }

        if (PLoyaltyCouponList != null) {
            amtAdjustment.setLoyaltyCouponList(
                            ConvertTimApi2SIXml.convertLoyaltyCouponList(PLoyaltyCouponList));
        }

        if (PLoyaltyInformationList != null) {
            amtAdjustment.setLoyaltyInformationList(
                            ConvertTimApi2SIXml
                                            .convertLoyaltyInformationList(PLoyaltyInformationList));
        }

        // As in the one-argument form, nothing is marked running, and a TimException from the
        // event reaches the caller.
        synchronized (this.stateMachine) {

            this.stateMachine.setNotificationAmtAdjustment(amtAdjustment);

            this.stateMachine.eventAmtAdjustment();
        }

        logger.exiting(CLASS_NAME, "amtAdjust2");
    }

    @Override
    public void commitAsync(Amount amount) throws TimException {
        // Asynchronous commit that stores a Request_Commit. A null amount leaves the request
        // without one; otherwise the request carries the converted amount.
        logger.entering(CLASS_NAME, "commitAsync", amount);

        if (!hasFinancialFunction(FinancialTransactions.COMMIT)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        Request_Commit request = new Request_Commit();
        if (amount != null) {
            request.setAmount(ConvertTimApi2SIXml.convertAmount(amount));
        }

        synchronized (this.stateMachine) {

            this.stateMachine.setRequestCommit(request);

            setRunningRequest(RequestType.COMMIT);
            try {
                this.stateMachine.eventCommit();
            }
            catch (TimException e) {
                failRunningRequest(e);
            }
            catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "commitAsync");
    }

    @Override
    public void reconfigAsync(ReconfigParameters reconfigParameters)
                    throws TimException {
        // Asynchronous reconfiguration whose parameters are converted into the Request_Reconfig;
        // the no-argument reconfigAsync stores an empty Request_Reconfig instead.
        logger.entering(CLASS_NAME, "reconfigAsync");

        if (!hasAdminFunction(AdminFunctions.RECONFIG)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        Request_Reconfig request = new Request_Reconfig();
        request.setReconfigParameters(ConvertTimApi2SIXml
                        .convertReconfigParameters(reconfigParameters));

        synchronized (this.stateMachine) {

            this.stateMachine.setRequestReconfig(request);

            setRunningRequest(RequestType.RECONFIG);
            try {
                this.stateMachine.eventReconfig();
            }
            catch (TimException e) {
                failRunningRequest(e);
            }
            catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "reconfigAsync");
    }

    @Override
    public PrintData commit(Amount amount) throws TimException {
        // Blocking commit carrying a converted amount; it returns the PrintData the listener
        // recorded for the commit.
        logger.entering(CLASS_NAME, "commit", amount);

        if (!hasFinancialFunction(FinancialTransactions.COMMIT)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        Request_Commit request = new Request_Commit();
        request.setAmount(ConvertTimApi2SIXml.convertAmount(amount));

        synchronized (this.stateMachine) {
            this.synchronousRequest.prepareWait(RequestType.COMMIT);

            this.stateMachine.setRequestCommit(request);

            setRunningRequest(RequestType.COMMIT);
            try {
                this.stateMachine.eventCommit();
            }
            catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        this.synchronousRequest.waitForRequestCompleted();
        if (this.synchronousRequest.getLastException() != null) {
            throw this.synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "commit");
        return this.synchronousRequest.getLastCommitResponse();
    }

    @Override
    public PrintData reconfig(ReconfigParameters reconfigParameters)
                    throws TimException {
        // Blocking form of reconfigAsync(ReconfigParameters); it returns the PrintData from the
        // listener's reconfig slot.
        logger.entering(CLASS_NAME, "reconfig");

        if (!hasAdminFunction(AdminFunctions.RECONFIG)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        Request_Reconfig request = new Request_Reconfig();
        request.setReconfigParameters(ConvertTimApi2SIXml
                        .convertReconfigParameters(reconfigParameters));

        synchronized (this.stateMachine) {
            this.synchronousRequest.prepareWait(RequestType.RECONFIG);

            this.stateMachine.setRequestReconfig(request);

            setRunningRequest(RequestType.RECONFIG);
            try {
                this.stateMachine.eventReconfig();
            }
            catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        this.synchronousRequest.waitForRequestCompleted();
        if (this.synchronousRequest.getLastException() != null) {
            throw this.synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "reconfig");
        return this.synchronousRequest.getLastReconfigResponse();
    }

    @Override
    public void transactionAsync(TransactionType transactionType,
                    TransactionRequest transactionRequest) throws TimException {
        // Asynchronous transaction with a request built by the caller. Nothing is copied from the
        // terminal into the request here, unlike transaction(type, amount), although the converter
        // still receives the terminal and its guides.
        logger.entering(CLASS_NAME, "transactionAsync(TransactionType,TransactionRequest)",
                        new Object[] { transactionType, transactionRequest });

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        checkTransactionTypeAllowed(transactionType);

        SixmlMessage requestTransaction = ConvertTimApi2SIXml
                        .convertTransactionRequest(this.getTerminal(),
                                        transactionRequest, transactionType,
                                        this.getTerminal().getSettings()
                                                        .getGuides());

        synchronized (this.stateMachine) {

            setFailTransactionType(transactionType);
            this.stateMachine.setRequestTransaction(requestTransaction);

            setRunningRequest(RequestType.TRANSACTION);
            try {
                this.stateMachine.eventTransaction();
            }
            catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME,
                        "transactionAsync(TransactionType,TransactionRequest)");
    }

    @Override
    public TransactionResponse transaction(TransactionType transactionType,
                    TransactionRequest transactionRequest) throws TimException {
        // Blocking transaction with a request built by the caller. It uses the same order as the
        // other transaction entry points: pending check, type check, conversion, then type
        // recording, arming, storing and firing under the lock.
        logger.entering(CLASS_NAME, "transaction(TransactionType,TransactionRequest)",
                        new Object[] { transactionType, transactionRequest });

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        checkTransactionTypeAllowed(transactionType);

        SixmlMessage requestTransaction = ConvertTimApi2SIXml
                        .convertTransactionRequest(this.getTerminal(),
                                        transactionRequest, transactionType,
                                        this.getTerminal().getSettings()
                                                        .getGuides());

        synchronized (this.stateMachine) {
            setFailTransactionType(transactionType);
            this.synchronousRequest.prepareWait(RequestType.TRANSACTION);
            this.stateMachine.setRequestTransaction(requestTransaction);
            setRunningRequest(RequestType.TRANSACTION);
            try {
                this.stateMachine.eventTransaction();
            }
            catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        this.synchronousRequest.waitForRequestCompleted();
        if (this.synchronousRequest.getLastException() != null) {
            throw this.synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "transaction(TransactionType,TransactionRequest)");
        return this.synchronousRequest.getLastTransactionResponse();
    }
}
