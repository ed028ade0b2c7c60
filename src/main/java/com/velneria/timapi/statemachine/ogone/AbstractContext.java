package com.velneria.timapi.statemachine.ogone;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.statemachine.ogone.states.ErrorState;
import com.velneria.timapi.statemachine.ogone.states.Idle;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base of the refund state machine. Each eventX forwards to the current state, and setState runs
 * exitState and then enterState. Subclasses supply the actions and must assign logger before any
 * call, because it starts as null.
 */
public abstract class AbstractContext {

	public static final String CLASS_NAME = "com.velneria.timapi.statemachine.ogone.AbstractContext";
	protected Logger logger = null;

	/**
	 * The current state.
	 */
	protected AbstractState state;

	/**
	 * Called by terminal interface implementation to transmit the
	 * eventRefund-event to the state machine..
	 * @throws TimException 
	 *
	 */
	public void eventRefund() throws TimException {
			final String METHOD = "eventRefund";
			
			logger.entering(CLASS_NAME, METHOD);
					
			// REQUEST_PENDING and SIXML_WRONG_STATE are rethrown and the state stays unchanged.
			// Any other failure is logged, the machine moves to ErrorState, and the call returns
			// normally without logging exiting.
			try {
				state.refund();
			} catch (TimException ex) {
				// Reject the event by throwing an exception
				// if the request is pending, and propagate
				// this exception to the client
				if(ex.getResultCode() !=  ResultCode.REQUEST_PENDING) {
					if(ex.getResultCode() !=  ResultCode.SIXML_WRONG_STATE) {
						logger.log(Level.WARNING, "Sending event "+METHOD+" failed on state "+state.getClass().getName() + " with no Fail-State set", ex);
						// The exception is swallowed here. Callers see no error, only the switch
						// to ErrorState.
						AbstractState failState = new ErrorState(this);
						setState(failState);
						return;
					} else {
						throw ex;
					}
				} else {
					throw ex;
				}
			} catch (Throwable ex) { 
				// This catches failures of the state that are not TimException, including runtime
				// exceptions, and handles them like the other non-rejected failures.
				logger.log(Level.WARNING, "Sending event "+METHOD+" failed on state "+state.getClass().getName() + " with no Fail-State set", ex);
				AbstractState failState = new ErrorState(this);
				setState(failState);
				return;
			}
			
			
			logger.exiting(CLASS_NAME, METHOD);
	}	
	
	/**
	 * Same error policy as eventRefund, dispatched to refundWithoutGetPayment.
	 */
	public void eventRefundWithoutGetPayment() throws TimException {
		final String METHOD = "eventRefundWithoutGetPayment";
		
		logger.entering(CLASS_NAME, METHOD);
				
		try {
			state.refundWithoutGetPayment();
		} catch (TimException ex) {
			// Reject the event by throwing an exception
			// if the request is pending, and propagate
			// this exception to the client
			if(ex.getResultCode() !=  ResultCode.REQUEST_PENDING) {
				if(ex.getResultCode() !=  ResultCode.SIXML_WRONG_STATE) {
					logger.log(Level.WARNING, "Sending event "+METHOD+" failed on state "+state.getClass().getName() + " with no Fail-State set", ex);
					AbstractState failState = new ErrorState(this);
					setState(failState);
					return;
				} else {
					throw ex;
				}
				
			} else {
				throw ex;
			}
		} catch (Throwable ex) { 
			logger.log(Level.WARNING, "Sending event "+METHOD+" failed on state "+state.getClass().getName() + " with no Fail-State set", ex);
			AbstractState failState = new ErrorState(this);
			setState(failState);
			return;
		}
		
		
		logger.exiting(CLASS_NAME, METHOD);
	}
	
	/**
	 * Called by terminal interface implementation to transmit the
	 * eventResponseError-event to the state machine..
	 * @throws TimException 
	 *
	 */
	public void eventResponseError() throws TimException {
			// Same error policy as eventRefund. A failure while handling the error response still
			// moves the machine to ErrorState.
			final String METHOD = "eventResponseError";
			
			logger.entering(CLASS_NAME, METHOD);
					
			try {
				state.responseError();
			} catch (TimException ex) {
				// Reject the event by throwing an exception
				// if the request is pending, and propagate
				// this exception to the client
				if(ex.getResultCode() !=  ResultCode.REQUEST_PENDING) {
					if(ex.getResultCode() !=  ResultCode.SIXML_WRONG_STATE) {
						logger.log(Level.WARNING, "Sending event "+METHOD+" failed on state "+state.getClass().getName() + " with no Fail-State set", ex);
						AbstractState failState = new ErrorState(this);
						setState(failState);
						return;
					} else {
						throw ex;
					}
				} else {
					throw ex;
				}
			} catch (Throwable ex) { 
					logger.log(Level.WARNING, "Sending event "+METHOD+" failed on state "+state.getClass().getName() + " with no Fail-State set", ex);
					AbstractState failState = new ErrorState(this);
					setState(failState);
					return;
			}
			
			
			logger.exiting(CLASS_NAME, METHOD);
	}


	/**
	 * Called by terminal interface implementation to transmit the
	 * eventResponseInvalid-event to the state machine..
	 * @throws TimException 
	 */
	public void eventResponseInvalid() throws TimException {
		// Same error policy as eventRefund, dispatched to responseInvalid.
		final String METHOD = "eventResponseInvalid";
		logger.entering(CLASS_NAME, METHOD);
		
		try {
			state.responseInvalid();
		}  catch (TimException ex) {
			// Reject the event by throwing an exception
			// if the request is pending, and propagate
			// this exception to the client
			if(ex.getResultCode() !=  ResultCode.REQUEST_PENDING) {
				if(ex.getResultCode() !=  ResultCode.SIXML_WRONG_STATE) {
					logger.log(Level.WARNING, "Sending event "+METHOD+" failed on state "+state.getClass().getName() + " with no Fail-State set", ex);
					AbstractState failState = new ErrorState(this);
					setState(failState);
					return;
				} else {
					throw ex;
				}
			} else {
				throw ex;
			}
		}  catch (Throwable ex) { 
			logger.log(Level.WARNING, "Sending event "+METHOD+" failed on state "+state.getClass().getName() + " with no Fail-State set", ex);
			AbstractState failState = new ErrorState(this);
			setState(failState);
			return;
		}

		logger.exiting(CLASS_NAME, METHOD);
}
	

	/**
	 * Called by terminal interface implementation to transmit the
	 * eventResponseRequest-event to the state machine..
	 * @throws TimException 
	 */
	public void eventResponseRequest() throws TimException {
		// Same error policy as eventRefund, dispatched to responseRequest.
		final String METHOD = "eventResponseRequest";
		logger.entering(CLASS_NAME, METHOD);
		
		try {
			state.responseRequest();
		}  catch (TimException ex) {
			// Reject the event by throwing an exception
			// if the request is pending, and propagate
			// this exception to the client
			if(ex.getResultCode() !=  ResultCode.REQUEST_PENDING) {
				if(ex.getResultCode() !=  ResultCode.SIXML_WRONG_STATE) {
					logger.log(Level.WARNING, "Sending event "+METHOD+" failed on state "+state.getClass().getName() + " with no Fail-State set", ex);
					AbstractState failState = new ErrorState(this);
					setState(failState);
					return;
				} else {
					throw ex;
				}
			} else {
				throw ex;
			}
		}  catch (Throwable ex) { 
			logger.log(Level.WARNING, "Sending event "+METHOD+" failed on state "+state.getClass().getName() + " with no Fail-State set", ex);
			AbstractState failState = new ErrorState(this);
			setState(failState);
			return;
		}

		logger.exiting(CLASS_NAME, METHOD);
	}
	
	/**
	 * Same error policy as eventRefund. A timeout rejected as pending or wrong state reaches the
	 * caller as an exception.
	 */
	public void eventTimeout() throws TimException{
		final String METHOD = "eventTimeout";
		logger.entering(CLASS_NAME, METHOD);
		
		try {
			state.timeout();
		}  catch (TimException ex) {
			// Reject the event by throwing an exception
			// if the request is pending, and propagate
			// this exception to the client
			if(ex.getResultCode() !=  ResultCode.REQUEST_PENDING) {
				if(ex.getResultCode() !=  ResultCode.SIXML_WRONG_STATE) {
					logger.log(Level.WARNING, "Sending event "+METHOD+" failed on state "+state.getClass().getName() + " with no Fail-State set", ex);
					AbstractState failState = new ErrorState(this);
					setState(failState);
					return;
				} else {
					throw ex;
				}
			} else {
				throw ex;
			}
		}  catch (Throwable ex) { 
			logger.log(Level.WARNING, "Sending event "+METHOD+" failed on state "+state.getClass().getName() + " with no Fail-State set", ex);
			AbstractState failState = new ErrorState(this);
			setState(failState);
			return;
		}

		logger.exiting(CLASS_NAME, METHOD);
	}
	
	
	/**
	 * @return the current state
	 */
	public AbstractState getState() {
		return state;
	}

	/**
	 * Updates the state of the context.
	 * @param newState 
	 */
	public void setState(AbstractState newState) {
		
		
		// The new state is passed as a log parameter only at FINEST.
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(CLASS_NAME, "setState", newState);
		} else {
			logger.entering(CLASS_NAME, "setState");
		}		
		
		// The check runs before exitState, so a null argument leaves the current state active and
		// not exited.
		if (newState == null) throw new IllegalArgumentException("state is null");
		if(state != null) {
			try {
				// If leaving the old state fails, ErrorState replaces it and newState is never
				// entered.
				state.exitState();
			} catch (Throwable ex) {
				logger.log(Level.WARNING, "Exit state failed on state "+state.getClass().getName() + " with no Fail-State set", ex);
				AbstractState failState = new ErrorState(this);
				state = null;
				setState(failState);
				// This return skips logger.exiting for this call; the nested setState logs its own
				// exit.
				return;
			}
				
		}
		// Set new state now :-)
		state = newState;
		
		
		// newState is assigned before enterState runs. If entering fails, the nested setState
		// calls exitState on newState before entering ErrorState.
		try {
			state.enterState();
		}catch (Throwable ex) { 
			logger.log(Level.WARNING, "Enter state failed on state "+state.getClass().getName() + " with no Fail-State set", ex);
			AbstractState failState = new ErrorState(this);
			setState(failState);
		}
		
		logger.exiting(CLASS_NAME, "setState");
	}	
	

	/**
	 * @throws Exception 
	 */
	public abstract void actionRefund() throws Exception;
	
	/**
	 * @throws Exception 
	 */
	public abstract void actionGetPayment() throws Exception;

	/**
	 * @throws Exception 
	 */
	public abstract void actionProcessResponseRefund() throws Exception;
	
	/**
	 * @throws Exception 
	 */
	public abstract void actionProcessResponseGetpayment() throws Exception;
	
	/**
	 * @throws Exception 
	 */
	public abstract void actionProcessResponseErrorGetpayment() throws Exception;
	

	/**
	 * @throws Exception 
	 */
	public abstract void actionProcessResponseError() throws Exception;


	/**
	 * @throws Exception 
	 */
	public abstract void actionProcessResponseInvalid() throws Exception;

	/**
	 * @throws Exception 
	 */
	public abstract void actionErrorRequestInProgress() throws Exception;
	
	/**
	 * @throws Exception 
	 */
	public abstract void actionErrorRequestFailed() throws Exception;

	/**
	 * @throws Exception 
	 */
	public abstract void actionErrorWrongState() throws Exception;

	/**
	 * @throws Exception 
	 */
	public abstract void actionErrorTimeout() throws Exception;

	/**
	 * @throws Exception 
	 */
	public abstract void actionCancelTimeout() throws Exception;
	
	/**
	 * @throws Exception 
	 */
	public abstract void actionNotifyTransactionCompleted() throws Exception;

	/**
	 * @throws Exception 
	 */
	public abstract void actionClearStoredData() throws Exception;
	
	/**
	 * @throws Exception 
	 */
	public abstract void actionArmTimeoutRequest() throws Exception;
	
	/**
	 * A startup helper
	 */
	public void start() {
		final String METHOD = "start";
		logger.entering(CLASS_NAME, METHOD);
		
		// state is cleared so setState does not call exitState on any previous state. A restart
		// therefore always begins from Idle.
		state=null;
		setState(new Idle(this));

		logger.exiting(CLASS_NAME, METHOD);
	}


	/**
	 * @return the terminal
	 */
	public abstract Terminal getTerminal();
}
