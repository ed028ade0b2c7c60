package com.velneria.timapi.backends;

import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.TimException;
import com.velneria.timapi.VasInformationList;
import com.velneria.timapi.VasResult;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.protocol.sixml.LoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Request_OpenDialogMode;
import com.velneria.timapi.protocol.sixml.Request_PrintOnTerminal;
import com.velneria.timapi.protocol.sixml.Request_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Request_ProvideVasResult;
import com.velneria.timapi.statemachine.sixml.ConvertTimApi2SIXml;
import com.velneria.timapi.statemachine.sixml.StateMachine;
import java.util.List;

// Runs the terminal requests (open dialog mode, maintenance window, reader, printing,
// loyalty and VAS, reboot) in synchronous and asynchronous forms.
public class BackendSixml extends BackendComm {
	public static final String CLASS_NAME;

	/**
	 * One listener is shared by every synchronous call. It relies on the REQUEST_PENDING check so
	 * that only one request waits on it at a time.
	 */
	private SynchronousTerminalListener synchronousRequest = new SynchronousTerminalListener();

	/**
	 * Used as the lock for every request: each request's data is set and its event fired while
	 * holding it.
	 */
	private final StateMachine stateMachine;

	@Override
	public List<LoyaltyItem> provideLoyaltyBasket(List<LoyaltyItem> loyaltyItems) throws TimException {
		logger.entering(CLASS_NAME, "provideLoyaltyBasket");

		// The checks run in a fixed order: guide, then the allowed function, then pending request.
		// All of them run before any request state is touched, so a rejected call leaves no
		// running request behind.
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

		// A null list throws here, before any running request is set. An empty list sends an empty
		// basket.
		for (final LoyaltyItem loyaltyItem : loyaltyItems) {
			basket.getLoyaltyItem().add(ConvertTimApi2SIXml.convertLoyaltyItem(loyaltyItem));
		}

		request.setLoyaltyBasket(basket);

		// Operation
		synchronized (this.stateMachine) {
			// prepareWait must come before the event is fired. A completion that arrives between
			// the event and waitForRequestCompleted is then still caught rather than lost.
			this.synchronousRequest.prepareWait(RequestType.PROVIDE_LOYALTY_BASKET); // prepare waiting for the request completion

			this.stateMachine.setRequestProvideLoyaltyData(request);

			setRunningRequest(RequestType.PROVIDE_LOYALTY_BASKET);

			try {
				this.stateMachine.eventProvideLoyaltyBasket();
			} catch (final TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (final Exception e) {
				final TimException timException = new TimException(ResultCode.SIXML_GENERAL_ERROR);
				failRunningRequest(timException);
				throw e;
			}
		}

		// The wait happens outside the synchronized block, so the state machine lock is not held
		// while this thread blocks and other threads can take it in the meantime.
		this.synchronousRequest.waitForRequestCompleted();

		// Errors reported by the terminal after dispatch arrive through the listener and are
		// rethrown here. Errors raised while dispatching were already thrown inside the lock.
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

		// A null information list is not an error; the request is sent with no VAS entries. A null
		// vasResult throws here, before any state is set.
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
		setRunningRequest(RequestType.OPEN_DIALOG_MODE);

		final Request_OpenDialogMode request = new Request_OpenDialogMode();

		// The silent flag is set only when true. For false it is left unset rather than set to
		// FALSE.
		if (displayLastTransactionResult) {
			request.setSilentFlag(Boolean.TRUE);
		}

		// Operation
		this.synchronousRequest.prepareWait(RequestType.OPEN_DIALOG_MODE); // prepare waiting for the request completion

		synchronized (this.stateMachine) {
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
		// The text is passed to the terminal as ticket data unchanged; no length or content check
		// is done here.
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
		logger.entering(CLASS_NAME, "reboot");

		// Reboot has no guide check. Only the admin function and pending-request checks apply.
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

		// Returns only after the state machine reports the reboot request complete or failed.
		this.synchronousRequest.waitForRequestCompleted();

		if (this.synchronousRequest.getLastException() != null) {
			throw this.synchronousRequest.getLastException();
		}

		logger.exiting(CLASS_NAME, "reboot");
		return;
	}

	@Override
	public void rebootAsync() throws TimException {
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

}
