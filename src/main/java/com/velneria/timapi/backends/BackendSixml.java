package com.velneria.timapi.backends;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.protocol.XmlWriterPretty;
import com.velneria.timapi.protocol.sixml.Request_Activate;
import com.velneria.timapi.protocol.sixml.SixmlMessageFactories;
import com.velneria.timapi.statemachine.sixml.ConvertTimApi2SIXml;
import com.velneria.timapi.statemachine.sixml.StateMachine;
import java.nio.charset.Charset;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;

/**
 * SIXml backend for a terminal. Every call into the state machine is made while holding its
 * monitor, as the field comment on stateMachine requires.
 */
public class BackendSixml extends BackendComm{
	/**
	 * Class name for logger.
	 */
	public static final String CLASS_NAME = BackendSixml.class.getName();

	/**
	 * Charset used to convert received bytes to strings.
	 */
	private static final Charset charsetByteToString = Charset.forName("UTF-8");

	/**
	 * Restored from saved state when one is given, otherwise starts at 0.
	 */
	private int nextSequenceNumber = 0;
	private SixmlMessage pendingMessage = null;

		
	/**
	 * xmlReader used for reading the received XML from terminal.
	 */
	private final XmlReader m_xmlReader = new XmlReader();

	/**
	 * xmlWriter used for writing the request to XML.
	 */
	private final XmlWriter m_xmlWriter = new XmlWriter(true, true);
	
	/**
	 * xmlWriter used for writing the messages to debug log if debug log is switched on.
	 */
	private final XmlWriter m_xmlWriterLogger = new XmlWriterPretty();
		
	
	/**
	 * Keeps hacks for all the SIXML weirdnesses.
	 */
	private final SixmlMessageHacks sixmlMessageHacks;
		
	
	/**
	 * Containing the statemachine which run the synchronous/asynchronous requests.
	 * <br><br>
	 * Attention: never call methods of the state machine while not syncronizing on the object itself.
	 * Otherwise it could happen that a state change is already in progress and we get an unhandled event.
	 */
	private final StateMachine stateMachine;

	/**
	 * Registered as a listener in the constructor; the blocking methods wait on it for their
	 * completion.
	 */
	private SynchronousTerminalListener synchronousRequest = new SynchronousTerminalListener();
	
	public BackendSixml(Terminal terminal, TimSavedState timSavedState)  {
		super(terminal, timSavedState);
		logger.entering(CLASS_NAME, "<constructor>");
		
		sixmlMessageHacks = new SixmlMessageHacks(terminal.getSettings());
				
		// With saved state, the sequence number, pending message and state machine are restored,
		// and the restored machine is not started here. Without saved state, a disconnected status
		// is set and a new machine is created and started.
		if (timSavedState != null) {
			nextSequenceNumber = timSavedState.getInteger("nextSequenceNumber", 0);
			try {
				pendingMessage = timSavedState.getSavedState("pendingMessage", new TimSavedState.SavedStateLoaderThrows<SixmlMessage>() {
					@Override
					public SixmlMessage load(TimSavedState savedState) throws DataFormatException {
						// Field initializers run after super(...) returns, so m_xmlReader is ready
						// when this loader runs. The message is rebuilt by the factory named under
						// "class" from the XML stored under "xml".
						return SixmlMessageFactories.named(savedState.getString("class")).createMessage(m_xmlReader.readXml(savedState.getString("xml")));
					}
				});
			} catch (Exception e) {
				// Any failure while restoring the pending message aborts construction as an
				// unchecked exception wrapping the cause.
				e.printStackTrace();
				throw new RuntimeException(e);
			}
			stateMachine = timSavedState.getSavedState("stateMachine", new TimSavedState.SavedStateLoader<StateMachine>() {
				@Override
				public StateMachine load(TimSavedState savedState) {
					return new StateMachine(BackendSixml.this, savedState);
				}
			});
		}
		else
		{
			setDisconnectedTerminalStatus();
			stateMachine = new StateMachine(this, null);
			stateMachine.start();
		}
		
		// Added after stateMachine is assigned in both branches, so the listener exists for every
		// request made on this backend.
		addListener(synchronousRequest);
		
		logger.exiting(CLASS_NAME, "<constructor>");
	}

	/**
	 * Throws API_FUNCTION_DISALLOWED unless the terminal has the guide required for the type, if
	 * any, and the matching function. CREDIT, PURCHASE and REVERSAL need only the function.
	 * FINALIZE_PURCHASE and PRE_AUTHORIZATION accept either PETROL or UNATTENDED. Types not listed
	 * pass unchecked. Both checks raise the same code, so their order does not change the outcome.
	 */
	private void checkTransactionTypeAllowed(TransactionType transactionType) throws TimException {
		
		switch (transactionType) {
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
		case FINALIZE_PURCHASE:
			// Rejected only when neither guide is present.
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
	 * Blocking activation. The permission check comes before the pending check, so a disallowed
	 * call reports API_FUNCTION_DISALLOWED even while another request runs.
	 */
	@Override
	public ActivateResponse activate() throws TimException {
		logger.entering(CLASS_NAME, "activate");
		if (!hasAdminFunction(AdminFunctions.ACTIVATE))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		Request_Activate request = new Request_Activate();
		// The terminal's user id is widened to long for the request.
		request.setUsrId((long) getTerminal().getUserId());
		// An empty merchant option list is left unset in the request rather than sent empty.
		if (!getTerminal().getMerchantOptions().isEmpty())
			request.setMerchantOptionList(ConvertTimApi2SIXml.convertMerchantOptions(
					getTerminal().getMerchantOptions()));
		
		synchronized (stateMachine) {
			// Prepared inside the lock and before the event is raised, so a completion reported
			// during eventActivate cannot come before it.
			synchronousRequest.prepareWait(RequestType.ACTIVATE);
			setRunningRequest(RequestType.ACTIVATE);
			stateMachine.setRequestActivate(request);
			try {
				stateMachine.eventActivate();
			} catch (TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}		
		// Waits outside the synchronized block. Blocking while holding the monitor would keep out
		// other code that synchronizes on stateMachine.
		synchronousRequest.waitForRequestCompleted();
		// A failure delivered to the listener is thrown in place of a response.
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		logger.exiting(CLASS_NAME, "activate");
		return synchronousRequest.getLastActivateResponse();
	}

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
			setRunningRequest(RequestType.ACTIVATE);
			stateMachine.setRequestActivate(request);
			try {
				stateMachine.eventActivate();
			} catch (TimException e) {
				failRunningRequest(e);
			} catch (Exception e) {
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
			}
		}
		logger.exiting(CLASS_NAME, "activateAsync");		
	}

	@Override
	public void activateServiceMenu() throws TimException {
		logger.entering(CLASS_NAME, "activateServiceMenu");
		if (!hasGuide(Guides.UNATTENDED))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (!hasAdminFunction(AdminFunctions.ACTIVATE_SERVICE_MENU))
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		if (hasRunningRequest())
			throw new TimException(ResultCode.REQUEST_PENDING);
		
		
		synchronized (stateMachine) {
			// Same ordering as in activate: prepared before the request is marked running and
			// before the event is raised.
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
		// Waits outside the lock for the same reason as activate; only an exception is returned
		// from the listener.
		synchronousRequest.waitForRequestCompleted();
		if (synchronousRequest.getLastException() != null)
			throw synchronousRequest.getLastException();
		logger.exiting(CLASS_NAME, "activateServiceMenu");
	}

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


}
