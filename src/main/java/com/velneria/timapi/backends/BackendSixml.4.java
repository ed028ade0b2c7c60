package com.velneria.timapi.backends;
import com.velneria.timapi.Amount;
import com.velneria.timapi.CardData;
import com.velneria.timapi.FeaturesSixml;
import com.velneria.timapi.HardwareInformationResponse;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.TimException;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.FunctionHint;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.MaintenanceType;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.RemoteFunctions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.sixml.Request_DeviceMaintenance;
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.statemachine.sixml.ConvertTimApi2SIXml;
import com.velneria.timapi.statemachine.sixml.StateMachine;

/**
 * SIXml backend. Holds, among others, the synchronous and asynchronous entry
 * points for admin, remote, checkout, status and transaction requests, which
 * check guides and functions and then drive the state machine.
 */
public class BackendSixml extends BackendComm {

	/** Class name for log entries. */
	public static final String CLASS_NAME;

	/**
	 * Pending message, null if there is none.
	 */
	private SixmlMessage pendingMessage = null;

	/**
	 * This is shared by the blocking entry points. They prepare it before an event, wait on it
	 * afterwards, and then read the last exception and response from it. dispose sets it to null.
	 */
	private SynchronousTerminalListener synchronousRequest = new SynchronousTerminalListener();

	/**
	 * This monitor guards request setup and event dispatch; every event call in this class runs
	 * while holding it.
	 */
	private final StateMachine stateMachine;

	/**
	 * Asynchronous deactivate of the device.
	 * 
	 * @throws TimException
	 *             on error
	 */
	@Override
	public void deactivateAsync() throws TimException {
		logger.entering(CLASS_NAME, "deactivateAsync");

		// Deactivation is gated only by the DEACTIVATE admin function; no guide is checked.
		if (!hasAdminFunction(AdminFunctions.DEACTIVATE)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		synchronized (stateMachine) {
			setRunningRequest(RequestType.DEACTIVATE);

			try {
				stateMachine.eventDeactivate();
			} catch (TimException e) {
				// The asynchronous variant never throws once the request is marked running.
				// Failures go through failRunningRequest, and anything other than a TimException
				// is reported as SIXML_GENERAL_ERROR.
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
		// The request needs both the REMOTE guide and the DEVICE_MAINTENANCE remote function;
		// either one missing gives API_FUNCTION_DISALLOWED.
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
		// The API maintenance type is converted to its SIXml counterpart before the lock is taken,
		// so a conversion failure leaves no running request behind.
		rqDevMaintenance.setMaintenanceType(com.velneria.timapi.protocol.constants.sixml.MaintenanceType.convert(operation));

		synchronized (stateMachine) {
			// The waiter is prepared before the request is marked running and before the event
			// fires. A completion signalled while the event is still being processed therefore
			// reaches a waiter that already exists.
			synchronousRequest.prepareWait(RequestType.DEVICE_MAINTENANCE);
			stateMachine.setRequestDeviceMaintenance(rqDevMaintenance);
			setRunningRequest(RequestType.DEVICE_MAINTENANCE);

			try {
				stateMachine.eventDeviceMaintenance();
			} catch (TimException e) {
				failRunningRequest(e);
				throw e;
			} catch (Exception e) {
				// Only unchecked exceptions reach this branch, because TimException is caught
				// above. Listeners see SIXML_GENERAL_ERROR, but the caller gets the original
				// exception rethrown.
				failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
				throw e;
			}
		}

		// This blocks only after the state machine monitor is released, so the lock is never held
		// while waiting for the terminal.
		synchronousRequest.waitForRequestCompleted();
		// A failure reported on completion is rethrown here. A request that completes with an
		// error therefore never returns a result.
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

		// The running request is failed with API_CANCEL_ECR before the lock is taken and before
		// the state machine sees the disconnect. Errors from the state machine are swallowed, so
		// disconnect never throws.
		failRunningRequest(new TimException(ResultCode.API_CANCEL_ECR));

		synchronized (stateMachine) {
			try {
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

		synchronized (stateMachine) {
			// The communication is closed before anything is reported. The running request is then
			// failed with TIM_COMMUNICATION_FAILURE before the status and disconnection listeners
			// run, and the state machine is informed last. Its TimException is dropped, so this
			// method never throws it.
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
		synchronized (stateMachine) {
			// The state machine is disposed first, all under its own monitor, so no event can run
			// against a half-disposed backend. Once synchronousRequest is cleared, the blocking
			// entry points cannot be used.
			stateMachine.dispose();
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

		// Ejecting needs the UNATTENDED guide as well as the EJECT_CARD admin function.
		if (!hasGuide(Guides.UNATTENDED)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasAdminFunction(AdminFunctions.EJECT_CARD)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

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
	 * Synchronous finish checkout. It needs the VALUE_ADDED_SERVICES guide and the FINISH_CHECKOUT
	 * function, and blocks until the request completes.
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

		// The response is read only after the completion exception has been checked, so it belongs
		// to a request that completed without error.
		VasCheckoutInformation result = synchronousRequest.getLastFinishCheckoutResponse();
		logger.exiting(CLASS_NAME, "finishCheckout", result);
		return result;
	}

	/**
	 * Asynchronous finish checkout, with the same checks as finishCheckout. The outcome is
	 * delivered only through the running request, not thrown.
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
			// Only SUPPORTED is rewritten to DISABLED; every other value passes through unchanged.
			// Without features the result is DISABLED.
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

		// Only the HARDWARE_INFORMATION status function is checked; no guide is required.
		if (!hasStatusFunction(StatusFunctions.HARDWARE_INFORMATION)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (hasRunningRequest()) {
			throw new TimException(ResultCode.REQUEST_PENDING);
		}

		synchronized (stateMachine) {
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
		// This is the response stored by the completed request; it is read after the error check
		// above.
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

		if (!hasGuide(Guides.UNATTENDED)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		if (!hasNonFinancialFunction(NonFinancialTransactions.HOLD_COMMIT)) {
			throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
		}

		// Unlike the other entry points, this one has no pending-request check and never sets or
		// fails the running request. An exception from the event reaches the caller unchanged.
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

		// Either the PETROL or the ADVANCED_RETAIL guide is enough; the INIT_TRANSACTION function
		// is required in both cases.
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
			synchronousRequest.prepareWait(RequestType.INIT_TRANSACTION);
			stateMachine.setRequestInitTransaction(rqInitTransaction);
			// The timeout is taken from the terminal settings and stored together with the
			// request. Both must be in place before eventInitTransaction runs.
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

}
