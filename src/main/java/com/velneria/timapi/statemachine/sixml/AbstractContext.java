/*
 * Runs an event-driven state machine. The current AbstractState receives each incoming event, and
 * a concrete subclass supplies the side effects. Each public eventX method reads the state field
 * at call time and calls the same-named handler on it, so callers never talk to states directly.
 * start installs an Initial state built with this context. setState then swaps states by running
 * exitState on the old one and enterState on the new one. The abstract action, condition and
 * getTerminal members are left to the subclass, which must also assign the logger first, because
 * start, setState and every eventX method dereference it.
 */
package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.statemachine.sixml.states.Initial;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Abstract context class for the state machine.
 *
 */
public abstract class AbstractContext {

	/**
	 * Starts as null and nothing in this class assigns it, so a subclass must set it before
	 * calling start, setState or any eventX method. Otherwise the first logger.entering call
	 * throws a NullPointerException before any state is touched.
	 */
	protected Logger logger = null;

	/**
	 * Current state of the state machine
	 */
	protected AbstractState state;

	/**
	 * Passed as the source class to every entering, exiting and warning record here, so trace
	 * output always names AbstractContext even when a subclass instance is running.
	 */
	public static final String CLASS_NAME = AbstractContext.class.getName();

	/**
	 * Each eventX method forwards one event to the current state under the same rules.
	 * REQUEST_PENDING and SIXML_WRONG_STATE are rethrown. Any other TimException and any other
	 * Throwable are logged as a warning, and in both cases the method returns normally.
	 */
	public void eventActivate() throws TimException {
		// Written at FINER by java.util.logging and before state is read, so an entry record
		// appears even when the dispatch that follows fails.
		logger.entering(CLASS_NAME, "eventActivate");

		// The try covers only the handler call, so logging failures in the entering call above are
		// not caught here.
		try {
			// state is read now rather than cached, so whichever state setState last installed
			// receives the event. If nothing has been installed yet, the NullPointerException from
			// this call lands in the Throwable branch below and is only logged.
			state.activate();
		} catch (TimException e) {
			// The check uses ==, so the exception's result code must be one of these two exact
			// constants. For example, a TimException built with REQUEST_PENDING leaves this method
			// unchanged, while one built with any other code falls through to the warning.
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				// Rethrowing skips the exiting record at the end, so the trace shows an entry with
				// no matching exit for this call.
				throw e;
			}
			// The message reads state again after the handler ran. If the handler switched states
			// through setState before it failed, the state named in the log is the new one, not
			// the one that received the event.
			logger.log(Level.WARNING, "Sending event eventActivate failed on state " + state + " with no Fail-State set", e);
			// A normal return therefore does not prove that the handler succeeded. From the return
			// alone, a caller cannot tell a swallowed failure from a completed event.
			return;
		} catch(Throwable e) {
			// Throwable also covers runtime exceptions and Errors, so a NullPointerException or an
			// Error raised inside the handler ends here. It is logged at WARNING with its stack
			// trace, and the thread carries on.
			logger.log(Level.WARNING, "Sending event eventActivate failed on state " + state + " with no Fail-State set", e);
			return;
		}

		// Reached only when the handler returned without throwing, so exit records mark exactly
		// the successful dispatches.
		logger.exiting(CLASS_NAME, "eventActivate");
	}

	/**
	 * Forwards to the current state's activateServiceMenu handler. Among the abstract members, the
	 * ActivateServiceMenu suffix appears on an action, a set-pending action, a has-pending
	 * condition and a process-response action.
	 */
	public void eventActivateServiceMenu() throws TimException {
		logger.entering(CLASS_NAME, "eventActivateServiceMenu");

		try {
			state.activateServiceMenu();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventActivateServiceMenu failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventActivateServiceMenu failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventActivateServiceMenu");
	}

	/**
	 * Forwards to the current state's ageCheck handler. If the handler throws a checked exception
	 * from one of the subclass actions, that exception reaches the Throwable branch here and is
	 * logged.
	 */
	public void eventAgeCheck() throws TimException {
		logger.entering(CLASS_NAME, "eventAgeCheck");

		try {
			state.ageCheck();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventAgeCheck failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventAgeCheck failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventAgeCheck");
	}

	/**
	 * Forwards to the current state's amtAdjustment handler. Unlike most request events, the
	 * AmtAdjustment suffix has a plain action but no set-pending, has-pending or process-response
	 * member among the abstract declarations.
	 */
	public void eventAmtAdjustment() throws TimException {
		logger.entering(CLASS_NAME, "eventAmtAdjustment");

		try {
			state.amtAdjustment();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventAmtAdjustment failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventAmtAdjustment failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventAmtAdjustment");
	}

	/**
	 * Forwards to the current state's applicationInformation handler. The subclass also declares
	 * conditionIsApplicationInformationNotSupported alongside the usual pending and response
	 * members for this suffix.
	 */
	public void eventApplicationInformation() throws TimException {
		logger.entering(CLASS_NAME, "eventApplicationInformation");

		try {
			state.applicationInformation();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventApplicationInformation failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventApplicationInformation failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventApplicationInformation");
	}

	/**
	 * Forwards to the current state's balance handler. It is kept separate from
	 * eventBalanceInquiry, which calls a different state method.
	 */
	public void eventBalance() throws TimException {
		logger.entering(CLASS_NAME, "eventBalance");

		try {
			state.balance();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventBalance failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventBalance failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventBalance");
	}

	/**
	 * Forwards to the current state's balanceInquiry handler, a different state method from the
	 * one eventBalance calls.
	 */
	public void eventBalanceInquiry() throws TimException {
		logger.entering(CLASS_NAME, "eventBalanceInquiry");

		try {
			state.balanceInquiry();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventBalanceInquiry failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventBalanceInquiry failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventBalanceInquiry");
	}

	/**
	 * Forwards to the current state's cancel handler. The Cancel suffix is one of only two that
	 * have a clear-pending action, next to its set-pending action and has-pending condition.
	 */
	public void eventCancel() throws TimException {
		logger.entering(CLASS_NAME, "eventCancel");

		try {
			state.cancel();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventCancel failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventCancel failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventCancel");
	}

	/**
	 * Forwards to the current state's changeLanguage handler. The ChangeLanguage suffix has only a
	 * plain action among the abstract members, with no pending or response counterpart.
	 */
	public void eventChangeLanguage() throws TimException {
		logger.entering(CLASS_NAME, "eventChangeLanguage");

		try {
			state.changeLanguage();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventChangeLanguage failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventChangeLanguage failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventChangeLanguage");
	}

	/**
	 * Forwards to the current state's changeSettings handler. A failure whose result code is
	 * neither of the two rethrown ones surfaces only in the WARNING log.
	 */
	public void eventChangeSettings() throws TimException {
		logger.entering(CLASS_NAME, "eventChangeSettings");

		try {
			state.changeSettings();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventChangeSettings failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventChangeSettings failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventChangeSettings");
	}

	/**
	 * Forwards to the current state's clientIdentification handler. The entering record is written
	 * before the state is consulted, so it appears even if no state is installed.
	 */
	public void eventClientIdentification() throws TimException {
		logger.entering(CLASS_NAME, "eventClientIdentification");

		try {
			state.clientIdentification();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventClientIdentification failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventClientIdentification failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventClientIdentification");
	}

	/**
	 * Forwards to the current state's closeDialogMode handler. The subclass also declares
	 * actionSimulateCloseDialogModeCompleted with the same stem, besides the pending and response
	 * members.
	 */
	public void eventCloseDialogMode() throws TimException {
		logger.entering(CLASS_NAME, "eventCloseDialogMode");

		try {
			state.closeDialogMode();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventCloseDialogMode failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventCloseDialogMode failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventCloseDialogMode");
	}

	/**
	 * Forwards to the current state's closeMaintenanceWindow handler. It is separate from
	 * eventOpenMaintenanceWindow, and neither method checks which of the two ran last.
	 */
	public void eventCloseMaintenanceWindow() throws TimException {
		logger.entering(CLASS_NAME, "eventCloseMaintenanceWindow");

		try {
			state.closeMaintenanceWindow();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventCloseMaintenanceWindow failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventCloseMaintenanceWindow failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventCloseMaintenanceWindow");
	}

	/**
	 * Forwards to the current state's closeReader handler. It is separate from eventOpenReader;
	 * any ordering between them is enforced, if at all, by the state objects.
	 */
	public void eventCloseReader() throws TimException {
		logger.entering(CLASS_NAME, "eventCloseReader");

		try {
			state.closeReader();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventCloseReader failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventCloseReader failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventCloseReader");
	}

	/**
	 * Forwards to the current state's commit handler. It is kept apart from eventHoldCommit, which
	 * calls a different state method. The subclass also declares actionSimulateCommitCompleted.
	 */
	public void eventCommit() throws TimException {
		logger.entering(CLASS_NAME, "eventCommit");

		try {
			state.commit();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventCommit failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventCommit failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventCommit");
	}

	/**
	 * Forwards to the current state's connect handler. Its outcome events eventConnected and
	 * eventConnectFailed call separate handlers, so each must be sent on its own.
	 */
	public void eventConnect() throws TimException {
		logger.entering(CLASS_NAME, "eventConnect");

		try {
			state.connect();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventConnect failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventConnect failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventConnect");
	}

	/**
	 * Forwards to the current state's connectFailed handler. No abstract action shares this
	 * suffix, so whatever it triggers is chosen by the current state.
	 */
	public void eventConnectFailed() throws TimException {
		logger.entering(CLASS_NAME, "eventConnectFailed");

		try {
			state.connectFailed();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventConnectFailed failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventConnectFailed failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventConnectFailed");
	}

	/**
	 * Forwards to the current state's connected handler. It calls a different state method from
	 * eventConnect, so a state sees the request and its completion as two separate events.
	 */
	public void eventConnected() throws TimException {
		logger.entering(CLASS_NAME, "eventConnected");

		try {
			state.connected();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventConnected failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventConnected failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventConnected");
	}

	/**
	 * Forwards to the current state's counterRequest handler. As in every eventX method, the
	 * exception is rethrown only for the two result codes and is logged for all others.
	 */
	public void eventCounterRequest() throws TimException {
		logger.entering(CLASS_NAME, "eventCounterRequest");

		try {
			state.counterRequest();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventCounterRequest failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventCounterRequest failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventCounterRequest");
	}

	/**
	 * Forwards to the current state's dccRates handler. The DccRates suffix has an action, a
	 * set-pending action, a has-pending condition and a process-response action.
	 */
	public void eventDccRates() throws TimException {
		logger.entering(CLASS_NAME, "eventDccRates");

		try {
			state.dccRates();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventDccRates failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventDccRates failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventDccRates");
	}

	/**
	 * Forwards to the current state's deactivate handler. It pairs by name with eventActivate, but
	 * the two methods share no state beyond the state field.
	 */
	public void eventDeactivate() throws TimException {
		logger.entering(CLASS_NAME, "eventDeactivate");

		try {
			state.deactivate();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventDeactivate failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventDeactivate failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventDeactivate");
	}

	/**
	 * Forwards to the current state's deadTimerTimeout handler. Among the abstract members, only
	 * actionArmDeadTimer shares the DeadTimer stem.
	 */
	public void eventDeadTimerTimeout() throws TimException {
		logger.entering(CLASS_NAME, "eventDeadTimerTimeout");

		try {
			state.deadTimerTimeout();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventDeadTimerTimeout failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventDeadTimerTimeout failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventDeadTimerTimeout");
	}

	/**
	 * Forwards to the current state's deviceMaintenance handler. If the handler installs a new
	 * state and then fails, the warning text names that new state.
	 */
	public void eventDeviceMaintenance() throws TimException {
		logger.entering(CLASS_NAME, "eventDeviceMaintenance");

		try {
			state.deviceMaintenance();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventDeviceMaintenance failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventDeviceMaintenance failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventDeviceMaintenance");
	}

	/**
	 * Forwards to the current state's disconnect handler. The subclass declares actionDisconnect,
	 * actionDisconnectConnectionLost and actionSimulateDisconnectCompleted with this stem.
	 */
	public void eventDisconnect() throws TimException {
		logger.entering(CLASS_NAME, "eventDisconnect");

		try {
			state.disconnect();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventDisconnect failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventDisconnect failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventDisconnect");
	}

	/**
	 * Forwards to the current state's disconnected handler. It is distinct from eventDisconnect,
	 * so a state receives the request and the completion as separate events.
	 */
	public void eventDisconnected() throws TimException {
		logger.entering(CLASS_NAME, "eventDisconnected");

		try {
			state.disconnected();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventDisconnected failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventDisconnected failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventDisconnected");
	}

	/**
	 * Forwards to the current state's ejectCard handler. Any Error thrown while handling it is
	 * caught and logged here rather than propagated.
	 */
	public void eventEjectCard() throws TimException {
		logger.entering(CLASS_NAME, "eventEjectCard");

		try {
			state.ejectCard();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventEjectCard failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventEjectCard failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventEjectCard");
	}

	/**
	 * Forwards to the current state's finishCheckout handler. It is separate from
	 * eventStartCheckout and performs no check that a checkout was started.
	 */
	public void eventFinishCheckout() throws TimException {
		logger.entering(CLASS_NAME, "eventFinishCheckout");

		try {
			state.finishCheckout();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventFinishCheckout failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventFinishCheckout failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventFinishCheckout");
	}

	/**
	 * Forwards to the current state's hardwareInformation handler. As in every eventX method, the
	 * caller gets no return value and sees failures only through the two rethrown codes.
	 */
	public void eventHardwareInformation() throws TimException {
		logger.entering(CLASS_NAME, "eventHardwareInformation");

		try {
			state.hardwareInformation();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventHardwareInformation failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventHardwareInformation failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventHardwareInformation");
	}

	/**
	 * Forwards to the current state's holdCommit handler. The HoldCommit suffix has only a plain
	 * action among the abstract members, with no pending or response counterpart.
	 */
	public void eventHoldCommit() throws TimException {
		logger.entering(CLASS_NAME, "eventHoldCommit");

		try {
			state.holdCommit();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventHoldCommit failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventHoldCommit failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventHoldCommit");
	}

	/**
	 * Forwards to the current state's initTransaction handler. It is kept apart from
	 * eventInitTransactionWithDialog, which calls a different state method.
	 */
	public void eventInitTransaction() throws TimException {
		logger.entering(CLASS_NAME, "eventInitTransaction");

		try {
			state.initTransaction();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventInitTransaction failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventInitTransaction failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventInitTransaction");
	}

	/**
	 * Forwards to the current state's initTransactionWithDialog handler, a separate state method
	 * from the one eventInitTransaction calls.
	 */
	public void eventInitTransactionWithDialog() throws TimException {
		logger.entering(CLASS_NAME, "eventInitTransactionWithDialog");

		try {
			state.initTransactionWithDialog();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventInitTransactionWithDialog failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventInitTransactionWithDialog failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventInitTransactionWithDialog");
	}

	/**
	 * Forwards to the current state's keepAliveTimeout handler. It is distinct from
	 * eventKeepAliveTimer and eventNotificationKeepAlive, each of which calls its own state
	 * method.
	 */
	public void eventKeepAliveTimeout() throws TimException {
		logger.entering(CLASS_NAME, "eventKeepAliveTimeout");

		try {
			state.keepAliveTimeout();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventKeepAliveTimeout failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventKeepAliveTimeout failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventKeepAliveTimeout");
	}

	/**
	 * Forwards to the current state's keepAliveTimer handler. No abstract member shares this exact
	 * suffix; actionSendKeepAliveNotification is the only keep-alive action declared.
	 */
	public void eventKeepAliveTimer() throws TimException {
		logger.entering(CLASS_NAME, "eventKeepAliveTimer");

		try {
			state.keepAliveTimer();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventKeepAliveTimer failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventKeepAliveTimer failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventKeepAliveTimer");
	}

	/**
	 * Forwards to the current state's login handler. The subclass also declares
	 * actionSetDefaultLoginRequest, actionNotifyLoginCompleted, conditionLoginNextDialogMode and
	 * conditionLoginNextOpen.
	 */
	public void eventLogin() throws TimException {
		logger.entering(CLASS_NAME, "eventLogin");

		try {
			state.login();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventLogin failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventLogin failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventLogin");
	}

	/**
	 * Forwards to the current state's logout handler. The subclass also declares
	 * actionSimulateLogoutCompleted besides the pending and response members for Logout.
	 */
	public void eventLogout() throws TimException {
		logger.entering(CLASS_NAME, "eventLogout");

		try {
			state.logout();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventLogout failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventLogout failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventLogout");
	}

	/**
	 * Forwards to the current state's loyaltyData handler. It is separate from
	 * eventProvideLoyaltyBasket, which calls another state method.
	 */
	public void eventLoyaltyData() throws TimException {
		logger.entering(CLASS_NAME, "eventLoyaltyData");

		try {
			state.loyaltyData();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventLoyaltyData failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventLoyaltyData failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventLoyaltyData");
	}

	/**
	 * Forwards to the current state's mobileTopup handler. It is kept apart from
	 * eventMobileTopupIssuerInfo, which calls a different state method.
	 */
	public void eventMobileTopup() throws TimException {
		logger.entering(CLASS_NAME, "eventMobileTopup");

		try {
			state.mobileTopup();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventMobileTopup failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventMobileTopup failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventMobileTopup");
	}

	/**
	 * Forwards to the current state's mobileTopupIssuerInfo handler, a separate state method from
	 * mobileTopup.
	 */
	public void eventMobileTopupIssuerInfo() throws TimException {
		logger.entering(CLASS_NAME, "eventMobileTopupIssuerInfo");

		try {
			state.mobileTopupIssuerInfo();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventMobileTopupIssuerInfo failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventMobileTopupIssuerInfo failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventMobileTopupIssuerInfo");
	}

	/**
	 * Forwards to the current state's notificationConfigurationChanged handler. The subclass has a
	 * matching actionProcessNotificationConfigurationChanged.
	 */
	public void eventNotificationConfigurationChanged() throws TimException {
		logger.entering(CLASS_NAME, "eventNotificationConfigurationChanged");

		try {
			state.notificationConfigurationChanged();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventNotificationConfigurationChanged failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventNotificationConfigurationChanged failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventNotificationConfigurationChanged");
	}

	/**
	 * Forwards to the current state's notificationDeferredAuth handler. The subclass has a
	 * matching actionProcessNotificationDeferredAuth.
	 */
	public void eventNotificationDeferredAuth() throws TimException {
		logger.entering(CLASS_NAME, "eventNotificationDeferredAuth");

		try {
			state.notificationDeferredAuth();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventNotificationDeferredAuth failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventNotificationDeferredAuth failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventNotificationDeferredAuth");
	}

	/**
	 * Forwards to the current state's notificationError handler. The subclass also declares
	 * conditionIsNotificationErrorCommitTimeout and actionErrorNotificationCommitTimeout with
	 * related names.
	 */
	public void eventNotificationError() throws TimException {
		logger.entering(CLASS_NAME, "eventNotificationError");

		try {
			state.notificationError();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventNotificationError failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventNotificationError failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventNotificationError");
	}

	/**
	 * Forwards to the current state's notificationKeepAlive handler. It is the only notification
	 * event without an actionProcessNotification member of the same suffix.
	 */
	public void eventNotificationKeepAlive() throws TimException {
		logger.entering(CLASS_NAME, "eventNotificationKeepAlive");

		try {
			state.notificationKeepAlive();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventNotificationKeepAlive failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventNotificationKeepAlive failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventNotificationKeepAlive");
	}

	/**
	 * Forwards to the current state's notificationKeyPressed handler. A failure in it is only
	 * logged, so the notification is not redelivered by this method.
	 */
	public void eventNotificationKeyPressed() throws TimException {
		logger.entering(CLASS_NAME, "eventNotificationKeyPressed");

		try {
			state.notificationKeyPressed();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventNotificationKeyPressed failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventNotificationKeyPressed failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventNotificationKeyPressed");
	}

	/**
	 * Forwards to the current state's notificationScreenshot handler. It is separate from
	 * eventScreenshot, which calls the state's screenshot method.
	 */
	public void eventNotificationScreenshot() throws TimException {
		logger.entering(CLASS_NAME, "eventNotificationScreenshot");

		try {
			state.notificationScreenshot();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventNotificationScreenshot failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventNotificationScreenshot failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventNotificationScreenshot");
	}

	/**
	 * Forwards to the current state's notificationStatusChanged handler. The subclass has a
	 * matching actionProcessNotificationStatusChanged.
	 */
	public void eventNotificationStatusChanged() throws TimException {
		logger.entering(CLASS_NAME, "eventNotificationStatusChanged");

		try {
			state.notificationStatusChanged();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventNotificationStatusChanged failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventNotificationStatusChanged failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventNotificationStatusChanged");
	}

	/**
	 * Forwards to the current state's notificationThirdPartyAppData handler. It is separate from
	 * eventThirdPartyAppData, which calls a different state method.
	 */
	public void eventNotificationThirdPartyAppData() throws TimException {
		logger.entering(CLASS_NAME, "eventNotificationThirdPartyAppData");

		try {
			state.notificationThirdPartyAppData();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventNotificationThirdPartyAppData failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventNotificationThirdPartyAppData failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventNotificationThirdPartyAppData");
	}

	/**
	 * Forwards to the current state's notificationVasInfo handler. It is separate from
	 * eventProvideVasResult.
	 */
	public void eventNotificationVasInfo() throws TimException {
		logger.entering(CLASS_NAME, "eventNotificationVasInfo");

		try {
			state.notificationVasInfo();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventNotificationVasInfo failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventNotificationVasInfo failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventNotificationVasInfo");
	}

	/**
	 * Forwards to the current state's openDialogMode handler. The subclass also declares
	 * conditionHasGuideDialog and conditionIsStateDialog with related stems.
	 */
	public void eventOpenDialogMode() throws TimException {
		logger.entering(CLASS_NAME, "eventOpenDialogMode");

		try {
			state.openDialogMode();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventOpenDialogMode failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventOpenDialogMode failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventOpenDialogMode");
	}

	/**
	 * Forwards to the current state's openMaintenanceWindow handler. Like every eventX method, it
	 * holds no lock, so calls from several threads reach the state unsynchronized by this class.
	 */
	public void eventOpenMaintenanceWindow() throws TimException {
		logger.entering(CLASS_NAME, "eventOpenMaintenanceWindow");

		try {
			state.openMaintenanceWindow();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventOpenMaintenanceWindow failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventOpenMaintenanceWindow failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventOpenMaintenanceWindow");
	}

	/**
	 * Forwards to the current state's openReader handler. The matching close event is
	 * eventCloseReader.
	 */
	public void eventOpenReader() throws TimException {
		logger.entering(CLASS_NAME, "eventOpenReader");

		try {
			state.openReader();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventOpenReader failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventOpenReader failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventOpenReader");
	}

	/**
	 * Forwards to the current state's printOnTerminal handler. The PrintOnTerminal suffix has the
	 * full set: action, set-pending, has-pending and process-response.
	 */
	public void eventPrintOnTerminal() throws TimException {
		logger.entering(CLASS_NAME, "eventPrintOnTerminal");

		try {
			state.printOnTerminal();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventPrintOnTerminal failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventPrintOnTerminal failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventPrintOnTerminal");
	}

	/**
	 * Forwards to the current state's provideLoyaltyBasket handler. It is separate from
	 * eventLoyaltyData.
	 */
	public void eventProvideLoyaltyBasket() throws TimException {
		logger.entering(CLASS_NAME, "eventProvideLoyaltyBasket");

		try {
			state.provideLoyaltyBasket();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventProvideLoyaltyBasket failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventProvideLoyaltyBasket failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventProvideLoyaltyBasket");
	}

	/**
	 * Forwards to the current state's provideVasResult handler. The subclass also declares
	 * conditionHasGuideValueAddedServices among its guide conditions.
	 */
	public void eventProvideVasResult() throws TimException {
		logger.entering(CLASS_NAME, "eventProvideVasResult");

		try {
			state.provideVasResult();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventProvideVasResult failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventProvideVasResult failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventProvideVasResult");
	}

	/**
	 * Forwards to the current state's reboot handler. A TimException carrying any result code
	 * other than the two rethrown ones is reduced to a WARNING log entry.
	 */
	public void eventReboot() throws TimException {
		logger.entering(CLASS_NAME, "eventReboot");

		try {
			state.reboot();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventReboot failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventReboot failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventReboot");
	}

	/**
	 * Forwards to the current state's receiptRequest handler. It has the usual action, pending and
	 * process-response members in the subclass.
	 */
	public void eventReceiptRequest() throws TimException {
		logger.entering(CLASS_NAME, "eventReceiptRequest");

		try {
			state.receiptRequest();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventReceiptRequest failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventReceiptRequest failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventReceiptRequest");
	}

	/**
	 * Forwards to the current state's reconciliation handler. This class attaches no parameters to
	 * the event; any data it needs must already be held by the subclass or the state.
	 */
	public void eventReconciliation() throws TimException {
		logger.entering(CLASS_NAME, "eventReconciliation");

		try {
			state.reconciliation();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventReconciliation failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventReconciliation failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventReconciliation");
	}

	/**
	 * Forwards to the current state's reconfig handler. It is a different state method from
	 * changeSettings and changeLanguage.
	 */
	public void eventReconfig() throws TimException {
		logger.entering(CLASS_NAME, "eventReconfig");

		try {
			state.reconfig();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventReconfig failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventReconfig failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventReconfig");
	}

	/**
	 * Forwards to the current state's responseBusy handler. The subclass also declares the busy
	 * counter hooks and conditionIsStateBusy, which share the Busy stem.
	 */
	public void eventResponseBusy() throws TimException {
		logger.entering(CLASS_NAME, "eventResponseBusy");

		try {
			state.responseBusy();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventResponseBusy failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventResponseBusy failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventResponseBusy");
	}

	/**
	 * Forwards to the current state's responseError handler. The closest subclass hook by name is
	 * actionProcessResponseError; no action named ResponseError is declared.
	 */
	public void eventResponseError() throws TimException {
		logger.entering(CLASS_NAME, "eventResponseError");

		try {
			state.responseError();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventResponseError failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventResponseError failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventResponseError");
	}

	/**
	 * Forwards to the current state's responseInvalid handler. The subclass also declares
	 * actionErrorInvalidResponse with a related name.
	 */
	public void eventResponseInvalid() throws TimException {
		logger.entering(CLASS_NAME, "eventResponseInvalid");

		try {
			state.responseInvalid();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventResponseInvalid failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventResponseInvalid failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventResponseInvalid");
	}

	/**
	 * Forwards to the current state's responseRequest handler. No abstract action has this exact
	 * suffix.
	 */
	public void eventResponseRequest() throws TimException {
		logger.entering(CLASS_NAME, "eventResponseRequest");

		try {
			state.responseRequest();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventResponseRequest failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventResponseRequest failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventResponseRequest");
	}

	/**
	 * Forwards to the current state's responseWrongState handler. This is an incoming event; the
	 * SIXML_WRONG_STATE result code rethrown by every eventX method is checked on exceptions, not
	 * on events.
	 */
	public void eventResponseWrongState() throws TimException {
		logger.entering(CLASS_NAME, "eventResponseWrongState");

		try {
			state.responseWrongState();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventResponseWrongState failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventResponseWrongState failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventResponseWrongState");
	}

	/**
	 * Forwards to the current state's rollback handler. It is separate from eventCommit and
	 * eventHoldCommit.
	 */
	public void eventRollback() throws TimException {
		logger.entering(CLASS_NAME, "eventRollback");

		try {
			state.rollback();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventRollback failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventRollback failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventRollback");
	}

	/**
	 * Forwards to the current state's screenshot handler. It is distinct from
	 * eventNotificationScreenshot.
	 */
	public void eventScreenshot() throws TimException {
		logger.entering(CLASS_NAME, "eventScreenshot");

		try {
			state.screenshot();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventScreenshot failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventScreenshot failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventScreenshot");
	}

	/**
	 * Forwards to the current state's sendCardCommand handler. It has the usual action, pending
	 * and process-response members in the subclass.
	 */
	public void eventSendCardCommand() throws TimException {
		logger.entering(CLASS_NAME, "eventSendCardCommand");

		try {
			state.sendCardCommand();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventSendCardCommand failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventSendCardCommand failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventSendCardCommand");
	}

	/**
	 * Forwards to the current state's showDialog handler. It is separate from
	 * eventShowSignatureCapture and eventOpenDialogMode.
	 */
	public void eventShowDialog() throws TimException {
		logger.entering(CLASS_NAME, "eventShowDialog");

		try {
			state.showDialog();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventShowDialog failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventShowDialog failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventShowDialog");
	}

	/**
	 * Forwards to the current state's showSignatureCapture handler. It has the usual action,
	 * pending and process-response members in the subclass.
	 */
	public void eventShowSignatureCapture() throws TimException {
		logger.entering(CLASS_NAME, "eventShowSignatureCapture");

		try {
			state.showSignatureCapture();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventShowSignatureCapture failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventShowSignatureCapture failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventShowSignatureCapture");
	}

	/**
	 * Forwards to the current state's softwareUpdate handler. Like the rest, it returns normally
	 * on any failure except the two rethrown codes.
	 */
	public void eventSoftwareUpdate() throws TimException {
		logger.entering(CLASS_NAME, "eventSoftwareUpdate");

		try {
			state.softwareUpdate();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventSoftwareUpdate failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventSoftwareUpdate failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventSoftwareUpdate");
	}

	/**
	 * Forwards to the current state's startCheckout handler. Its counterpart eventFinishCheckout
	 * calls a separate handler.
	 */
	public void eventStartCheckout() throws TimException {
		logger.entering(CLASS_NAME, "eventStartCheckout");

		try {
			state.startCheckout();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventStartCheckout failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventStartCheckout failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventStartCheckout");
	}

	/**
	 * Forwards to the current state's systemInformation handler. The subclass also declares
	 * actionNotifySystemInformationCompleted, conditionIsSystemInformationNotSupported and
	 * conditionIsEnabledAutoSysinfo.
	 */
	public void eventSystemInformation() throws TimException {
		logger.entering(CLASS_NAME, "eventSystemInformation");

		try {
			state.systemInformation();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventSystemInformation failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventSystemInformation failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventSystemInformation");
	}

	/**
	 * Forwards to the current state's thirdPartyAppData handler. The ThirdPartyAppData suffix has
	 * an action and a process-notification action, but no set-pending or has-pending member.
	 */
	public void eventThirdPartyAppData() throws TimException {
		logger.entering(CLASS_NAME, "eventThirdPartyAppData");

		try {
			state.thirdPartyAppData();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventThirdPartyAppData failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventThirdPartyAppData failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventThirdPartyAppData");
	}

	/**
	 * Forwards to the current state's timeout handler. The subclass's arm hooks,
	 * actionCancelTimeout and actionErrorTimeout share the Timeout stem, but none is called from
	 * here.
	 */
	public void eventTimeout() throws TimException {
		logger.entering(CLASS_NAME, "eventTimeout");

		try {
			state.timeout();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventTimeout failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventTimeout failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventTimeout");
	}

	/**
	 * Forwards to the current state's transaction handler. It is separate from
	 * eventInitTransaction and eventTransactionInfoRequest.
	 */
	public void eventTransaction() throws TimException {
		logger.entering(CLASS_NAME, "eventTransaction");

		try {
			state.transaction();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventTransaction failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventTransaction failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventTransaction");
	}

	/**
	 * Forwards to the current state's transactionInfoRequest handler. It has the usual action,
	 * pending and process-response members in the subclass.
	 */
	public void eventTransactionInfoRequest() throws TimException {
		logger.entering(CLASS_NAME, "eventTransactionInfoRequest");

		try {
			state.transactionInfoRequest();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventTransactionInfoRequest failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventTransactionInfoRequest failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventTransactionInfoRequest");
	}

	/**
	 * Forwards to the current state's trxStateBusyToIdle handler. The state conditions
	 * conditionIsStateBusy and conditionIsStateIdle are declared separately and are not consulted
	 * here.
	 */
	public void eventTrxStateBusyToIdle() throws TimException {
		logger.entering(CLASS_NAME, "eventTrxStateBusyToIdle");

		try {
			state.trxStateBusyToIdle();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventTrxStateBusyToIdle failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventTrxStateBusyToIdle failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventTrxStateBusyToIdle");
	}

	/**
	 * Forwards to the current state's wokeUp handler. The subclass also declares
	 * conditionIsSleeping, actionClearSleepState, actionSendWakeupNotification and
	 * conditionSupportedWakeup with related stems.
	 */
	public void eventWokeUp() throws TimException {
		logger.entering(CLASS_NAME, "eventWokeUp");

		try {
			state.wokeUp();
		} catch (TimException e) {
			if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
				throw e;
			}
			logger.log(Level.WARNING, "Sending event eventWokeUp failed on state " + state + " with no Fail-State set", e);
			return;
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Sending event eventWokeUp failed on state " + state + " with no Fail-State set", e);
			return;
		}

		logger.exiting(CLASS_NAME, "eventWokeUp");
	}

	/**
	 * @return current state of the state machine
	 */
	public AbstractState getState() {
		// Returns the field itself. It is null if no state has been installed, and during a
		// setState call it already holds the new state while enterState runs.
		return state;
	}

	/**
	 * Sets the current state.
	 * 
	 * @param abstractState
	 *            State to set.
	 */
	public void setState(AbstractState abstractState) {

		// Only at FINEST is the new state attached as a parameter to the FINER entering record; at
		// coarser levels the record carries no parameter.
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(CLASS_NAME, "setState", abstractState);
		} else {
			logger.entering(CLASS_NAME, "setState");
		}

		// Checked before any exit step, so a null argument leaves the current state installed and
		// its exitState is never called.
		if (abstractState == null) {
			throw new IllegalArgumentException("state is null");
		}

		// state is null right after start clears it, or before anything was installed; in that
		// case there is no state to leave, and the new one is entered directly.
		if (state != null) {
			try {
				// Runs while the field still points at the old state, so anything exitState
				// reaches through this context still sees the old state as current.
				state.exitState();
			} catch(Throwable e) {
				logger.log(Level.WARNING, "Exit state failed on state " + state + " with no Fail-State set", e);
				// the current state is kept if leaving it failed
				return;
			}
		}

		// Assigned before enterState runs, so work done inside enterState through this context
		// already sees the new state. For example, getState called from enterState returns
		// abstractState.
		state = abstractState;
		try {
			// A failure here is only logged. Unlike a failed exit, the new state stays installed
			// even though its entry did not finish, and the exiting record below is still written.
			abstractState.enterState();
		} catch(Throwable e) {
			logger.log(Level.WARNING, "Enter state failed on state " + abstractState + " with no Fail-State set", e);
		}

		// Skipped when exitState failed, because that branch returns early.
		logger.exiting(CLASS_NAME, "setState");
	}

	/**
	 * Sets up the initial state and is the usual first call after the logger is assigned. Calling
	 * it again restarts the machine from Initial.
	 */
	public void start() {
		logger.entering(CLASS_NAME, "start");

		// Clearing the field first makes setState skip exitState. Any state that was current is
		// dropped without its exit step, and no transition from it is logged.
		state = null;
		// Initial receives this context at construction. Its enterState runs inside setState, and
		// a failure there is logged while Initial stays installed.
		setState(new Initial(this));

		logger.exiting(CLASS_NAME, "start");
	}

	/**
	 * Action hooks follow; the subclass implements every one. Each declares throws Exception, so
	 * any checked exception may escape. If one escapes through a state handler called by an eventX
	 * method, it is logged unless it is a TimException with one of the two rethrown result codes.
	 */
	public abstract void actionActivate() throws Exception;

	public abstract void actionActivateServiceMenu() throws Exception;

	public abstract void actionAgeCheck() throws Exception;

	public abstract void actionAmtAdjustment() throws Exception;

	public abstract void actionApplicationInformation() throws Exception;

	/**
	 * The arm hooks start here and run through actionArmTimeoutWakeupDisconnect; with
	 * actionCancelTimeout and actionRearmTimeoutTransaction further down, they are the
	 * timeout-related actions declared.
	 */
	public abstract void actionArmDeadTimer() throws Exception;

	public abstract void actionArmTimeoutBusy() throws Exception;

	public abstract void actionArmTimeoutBusyRetry() throws Exception;

	public abstract void actionArmTimeoutDialog() throws Exception;

	public abstract void actionArmTimeoutLongRequest() throws Exception;

	public abstract void actionArmTimeoutRequest() throws Exception;

	public abstract void actionArmTimeoutTransaction() throws Exception;

	public abstract void actionArmTimeoutWakeupDisconnect() throws Exception;

	public abstract void actionBalance() throws Exception;

	public abstract void actionBalanceInquiry() throws Exception;

	/**
	 * Shares its stem with actionBusycounterReset and with conditionBusycounterLessMaxretries in
	 * the condition group.
	 */
	public abstract void actionBusycounterIncrement() throws Exception;

	public abstract void actionBusycounterReset() throws Exception;

	public abstract void actionCancel() throws Exception;

	public abstract void actionCancelTimeout() throws Exception;

	public abstract void actionChangeLanguage() throws Exception;

	public abstract void actionChangeSettings() throws Exception;

	/**
	 * Cancel and Event are the only suffixes with a clear-pending action, although many suffixes
	 * have set-pending and has-pending members.
	 */
	public abstract void actionClearPendingCancel() throws Exception;

	public abstract void actionClearPendingEvent() throws Exception;

	/**
	 * Forms a trio with actionSetRecoveringWrongState and conditionIsRecoveringWrongState.
	 */
	public abstract void actionClearRecoveringWrongState() throws Exception;

	/**
	 * Shares its stem with conditionIsSleeping only by name; the two are implemented independently
	 * by the subclass.
	 */
	public abstract void actionClearSleepState() throws Exception;

	public abstract void actionClientIdentification() throws Exception;

	public abstract void actionCloseDialogMode() throws Exception;

	public abstract void actionCloseMaintenanceWindow() throws Exception;

	public abstract void actionCloseReader() throws Exception;

	public abstract void actionCommit() throws Exception;

	public abstract void actionConnect() throws Exception;

	public abstract void actionCounterRequest() throws Exception;

	public abstract void actionDccRates() throws Exception;

	public abstract void actionDeactivate() throws Exception;

	public abstract void actionDeviceMaintenance() throws Exception;

	public abstract void actionDisconnect() throws Exception;

	public abstract void actionDisconnectConnectionLost() throws Exception;

	public abstract void actionEjectCard() throws Exception;

	/**
	 * The actionErrorX group starts here and holds ten hooks, from Busy through WrongState, all
	 * with the same void, throws Exception signature.
	 */
	public abstract void actionErrorBusy() throws Exception;

	public abstract void actionErrorCancelledByEcr() throws Exception;

	public abstract void actionErrorConnectionLost() throws Exception;

	public abstract void actionErrorDisabledFeature() throws Exception;

	public abstract void actionErrorGeneralError() throws Exception;

	public abstract void actionErrorInvalidResponse() throws Exception;

	public abstract void actionErrorNotificationCommitTimeout() throws Exception;

	public abstract void actionErrorRequestInProgress() throws Exception;

	public abstract void actionErrorTimeout() throws Exception;

	public abstract void actionErrorWrongState() throws Exception;

	public abstract void actionFinishCheckout() throws Exception;

	public abstract void actionHardwareInformation() throws Exception;

	public abstract void actionHoldCommit() throws Exception;

	public abstract void actionInitTransaction() throws Exception;

	public abstract void actionInitTransactionWithDialog() throws Exception;

	public abstract void actionLogin() throws Exception;

	public abstract void actionLogout() throws Exception;

	public abstract void actionLoyaltyData() throws Exception;

	public abstract void actionMobileTopup() throws Exception;

	public abstract void actionMobileTopupIssuerInfo() throws Exception;

	/**
	 * Three notify hooks are declared, for login, system information and transaction.
	 */
	public abstract void actionNotifyLoginCompleted() throws Exception;

	public abstract void actionNotifySystemInformationCompleted() throws Exception;

	public abstract void actionNotifyTransactionCompleted() throws Exception;

	public abstract void actionOpenDialogMode() throws Exception;

	public abstract void actionOpenMaintenanceWindow() throws Exception;

	public abstract void actionOpenReader() throws Exception;

	public abstract void actionPrintOnTerminal() throws Exception;

	/**
	 * The eight process-notification hooks each match an eventNotificationX method by suffix;
	 * eventNotificationKeepAlive has no such hook.
	 */
	public abstract void actionProcessNotificationConfigurationChanged() throws Exception;

	public abstract void actionProcessNotificationDeferredAuth() throws Exception;

	public abstract void actionProcessNotificationError() throws Exception;

	public abstract void actionProcessNotificationKeyPressed() throws Exception;

	public abstract void actionProcessNotificationScreenshot() throws Exception;

	public abstract void actionProcessNotificationStatusChanged() throws Exception;

	public abstract void actionProcessNotificationThirdPartyAppData() throws Exception;

	public abstract void actionProcessNotificationVasInfo() throws Exception;

	/**
	 * Process-response hooks start here. FeatureRequest, TerminalStatus and Error have no
	 * same-suffix eventX method, while most of the others do.
	 */
	public abstract void actionProcessResponseActivate() throws Exception;

	public abstract void actionProcessResponseActivateServiceMenu() throws Exception;

	public abstract void actionProcessResponseAgeCheck() throws Exception;

	public abstract void actionProcessResponseApplicationInformation() throws Exception;

	public abstract void actionProcessResponseBalance() throws Exception;

	public abstract void actionProcessResponseBalanceInquiry() throws Exception;

	public abstract void actionProcessResponseChangeSettings() throws Exception;

	public abstract void actionProcessResponseClientIdentification() throws Exception;

	public abstract void actionProcessResponseCloseDialogMode() throws Exception;

	public abstract void actionProcessResponseCloseMaintenanceWindow() throws Exception;

	public abstract void actionProcessResponseCloseReader() throws Exception;

	public abstract void actionProcessResponseCommit() throws Exception;

	public abstract void actionProcessResponseCounterRequest() throws Exception;

	public abstract void actionProcessResponseDccRates() throws Exception;

	public abstract void actionProcessResponseDeactivate() throws Exception;

	public abstract void actionProcessResponseDeviceMaintenance() throws Exception;

	public abstract void actionProcessResponseEjectCard() throws Exception;

	public abstract void actionProcessResponseError() throws Exception;

	/**
	 * Shares its stem with actionRequestFeatures and conditionHasTerminalFeatures.
	 */
	public abstract void actionProcessResponseFeatureRequest() throws Exception;

	public abstract void actionProcessResponseFinishCheckout() throws Exception;

	public abstract void actionProcessResponseHardwareInformation() throws Exception;

	public abstract void actionProcessResponseInitTransaction() throws Exception;

	public abstract void actionProcessResponseInitTransactionWithDialog() throws Exception;

	public abstract void actionProcessResponseLogin() throws Exception;

	public abstract void actionProcessResponseLogout() throws Exception;

	public abstract void actionProcessResponseLoyaltyData() throws Exception;

	public abstract void actionProcessResponseMobileTopup() throws Exception;

	public abstract void actionProcessResponseMobileTopupIssuerInfo() throws Exception;

	public abstract void actionProcessResponseOpenDialogMode() throws Exception;

	public abstract void actionProcessResponseOpenMaintenanceWindow() throws Exception;

	public abstract void actionProcessResponseOpenReader() throws Exception;

	public abstract void actionProcessResponsePrintOnTerminal() throws Exception;

	public abstract void actionProcessResponseProvideLoyaltyBasket() throws Exception;

	public abstract void actionProcessResponseProvideVasResult() throws Exception;

	public abstract void actionProcessResponseReboot() throws Exception;

	public abstract void actionProcessResponseReceiptRequest() throws Exception;

	public abstract void actionProcessResponseReconciliation() throws Exception;

	public abstract void actionProcessResponseReconfig() throws Exception;

	public abstract void actionProcessResponseRollback() throws Exception;

	public abstract void actionProcessResponseSendCardCommand() throws Exception;

	public abstract void actionProcessResponseShowDialog() throws Exception;

	public abstract void actionProcessResponseShowSignatureCapture() throws Exception;

	public abstract void actionProcessResponseSoftwareUpdate() throws Exception;

	public abstract void actionProcessResponseStartCheckout() throws Exception;

	public abstract void actionProcessResponseSystemInformation() throws Exception;

	/**
	 * Shares its stem with actionTerminalStatus and actionSimulateTerminalstatusBusy, which spells
	 * the stem differently.
	 */
	public abstract void actionProcessResponseTerminalStatus() throws Exception;

	public abstract void actionProcessResponseTransaction() throws Exception;

	public abstract void actionProcessResponseTransactionInfoRequest() throws Exception;

	public abstract void actionProvideLoyaltyBasket() throws Exception;

	public abstract void actionProvideVasResult() throws Exception;

	public abstract void actionRearmTimeoutTransaction() throws Exception;

	public abstract void actionReboot() throws Exception;

	public abstract void actionReceiptRequest() throws Exception;

	public abstract void actionReconciliation() throws Exception;

	public abstract void actionReconfig() throws Exception;

	/**
	 * Shares its stem with conditionCanRepeatRequest in the condition group.
	 */
	public abstract void actionRepeatRequest() throws Exception;

	public abstract void actionRequestFeatures() throws Exception;

	/**
	 * Shares its stem with conditionCanRestorePendingMessage in the condition group.
	 */
	public abstract void actionRestorePendingMessage() throws Exception;

	public abstract void actionRollback() throws Exception;

	/**
	 * Has the same name stem as conditionRunAwayProtection; one is an action and the other a
	 * boolean test.
	 */
	public abstract void actionRunAwayProtection() throws Exception;

	public abstract void actionScreenshot() throws Exception;

	public abstract void actionSendCardCommand() throws Exception;

	public abstract void actionSendErrorResponseDisconnect() throws Exception;

	public abstract void actionSendKeepAliveNotification() throws Exception;

	public abstract void actionSendWakeupNotification() throws Exception;

	/**
	 * One of the login-related hooks, next to the Login pending, response and notify members.
	 */
	public abstract void actionSetDefaultLoginRequest() throws Exception;

	/**
	 * Set-pending hooks start here. Every suffix in this group also has a conditionHasPendingX
	 * test, and that condition group adds one more suffix, Event.
	 */
	public abstract void actionSetPendingActivate() throws Exception;

	public abstract void actionSetPendingActivateServiceMenu() throws Exception;

	public abstract void actionSetPendingAgeCheck() throws Exception;

	public abstract void actionSetPendingApplicationInformation() throws Exception;

	public abstract void actionSetPendingBalance() throws Exception;

	public abstract void actionSetPendingBalanceInquiry() throws Exception;

	public abstract void actionSetPendingCancel() throws Exception;

	public abstract void actionSetPendingChangeSettings() throws Exception;

	public abstract void actionSetPendingClientIdentification() throws Exception;

	public abstract void actionSetPendingCloseDialogMode() throws Exception;

	public abstract void actionSetPendingCloseMaintenanceWindow() throws Exception;

	public abstract void actionSetPendingCloseReader() throws Exception;

	public abstract void actionSetPendingCommit() throws Exception;

	public abstract void actionSetPendingCounterRequest() throws Exception;

	public abstract void actionSetPendingDccRates() throws Exception;

	public abstract void actionSetPendingDeactivate() throws Exception;

	public abstract void actionSetPendingDeviceMaintenance() throws Exception;

	public abstract void actionSetPendingEjectCard() throws Exception;

	public abstract void actionSetPendingFinishCheckout() throws Exception;

	public abstract void actionSetPendingHardwareInformation() throws Exception;

	public abstract void actionSetPendingInitTransaction() throws Exception;

	public abstract void actionSetPendingInitTransactionWithDialog() throws Exception;

	public abstract void actionSetPendingLogin() throws Exception;

	public abstract void actionSetPendingLogout() throws Exception;

	public abstract void actionSetPendingLoyaltyData() throws Exception;

	public abstract void actionSetPendingMobileTopup() throws Exception;

	public abstract void actionSetPendingMobileTopupIssuerInfo() throws Exception;

	public abstract void actionSetPendingOpenDialogMode() throws Exception;

	public abstract void actionSetPendingOpenMaintenanceWindow() throws Exception;

	public abstract void actionSetPendingOpenReader() throws Exception;

	public abstract void actionSetPendingPrintOnTerminal() throws Exception;

	public abstract void actionSetPendingProvideLoyaltyBasket() throws Exception;

	public abstract void actionSetPendingProvideVasResult() throws Exception;

	public abstract void actionSetPendingReboot() throws Exception;

	public abstract void actionSetPendingReceiptRequest() throws Exception;

	public abstract void actionSetPendingReconciliation() throws Exception;

	public abstract void actionSetPendingReconfig() throws Exception;

	public abstract void actionSetPendingRollback() throws Exception;

	public abstract void actionSetPendingSendCardCommand() throws Exception;

	public abstract void actionSetPendingShowDialog() throws Exception;

	public abstract void actionSetPendingShowSignatureCapture() throws Exception;

	public abstract void actionSetPendingSoftwareUpdate() throws Exception;

	public abstract void actionSetPendingStartCheckout() throws Exception;

	public abstract void actionSetPendingSystemInformation() throws Exception;

	public abstract void actionSetPendingTransaction() throws Exception;

	public abstract void actionSetPendingTransactionInfoRequest() throws Exception;

	public abstract void actionSetRecoveringWrongState() throws Exception;

	public abstract void actionShowDialog() throws Exception;

	public abstract void actionShowSignatureCapture() throws Exception;

	/**
	 * Six simulate hooks follow, each named after an operation that also has a plain action or
	 * event elsewhere in this class.
	 */
	public abstract void actionSimulateCloseDialogModeCompleted() throws Exception;

	public abstract void actionSimulateCommitCompleted() throws Exception;

	public abstract void actionSimulateConnectCompleted() throws Exception;

	public abstract void actionSimulateDisconnectCompleted() throws Exception;

	public abstract void actionSimulateLogoutCompleted() throws Exception;

	public abstract void actionSimulateTerminalstatusBusy() throws Exception;

	public abstract void actionSoftwareUpdate() throws Exception;

	public abstract void actionStartCheckout() throws Exception;

	public abstract void actionSystemInformation() throws Exception;

	public abstract void actionTerminalStatus() throws Exception;

	public abstract void actionThirdPartyAppData() throws Exception;

	public abstract void actionTransaction() throws Exception;

	public abstract void actionTransactionInfoRequest() throws Exception;

	/**
	 * Condition hooks return boolean and declare no checked exceptions, so an implementation can
	 * fail only with an unchecked exception.
	 */
	public abstract boolean conditionBusycounterLessMaxretries();

	public abstract boolean conditionCanRepeatRequest();

	public abstract boolean conditionCanRestorePendingMessage();

	/**
	 * The guide conditions start here: six hooks from AdvancedRetail to ValueAddedServices, all
	 * parameterless.
	 */
	public abstract boolean conditionHasGuideAdvancedRetail();

	public abstract boolean conditionHasGuideBanking();

	public abstract boolean conditionHasGuideDialog();

	public abstract boolean conditionHasGuideRemote();

	public abstract boolean conditionHasGuideUnattended();

	public abstract boolean conditionHasGuideValueAddedServices();

	/**
	 * Has-pending conditions start here. Each matches an actionSetPendingX by suffix, except
	 * conditionHasPendingEvent, which instead pairs with actionClearPendingEvent.
	 */
	public abstract boolean conditionHasPendingActivate();

	public abstract boolean conditionHasPendingActivateServiceMenu();

	public abstract boolean conditionHasPendingAgeCheck();

	public abstract boolean conditionHasPendingApplicationInformation();

	public abstract boolean conditionHasPendingBalance();

	public abstract boolean conditionHasPendingBalanceInquiry();

	public abstract boolean conditionHasPendingCancel();

	public abstract boolean conditionHasPendingChangeSettings();

	public abstract boolean conditionHasPendingClientIdentification();

	public abstract boolean conditionHasPendingCloseDialogMode();

	public abstract boolean conditionHasPendingCloseMaintenanceWindow();

	public abstract boolean conditionHasPendingCloseReader();

	public abstract boolean conditionHasPendingCommit();

	public abstract boolean conditionHasPendingCounterRequest();

	public abstract boolean conditionHasPendingDccRates();

	public abstract boolean conditionHasPendingDeactivate();

	public abstract boolean conditionHasPendingDeviceMaintenance();

	public abstract boolean conditionHasPendingEjectCard();

	public abstract boolean conditionHasPendingEvent();

	public abstract boolean conditionHasPendingFinishCheckout();

	public abstract boolean conditionHasPendingHardwareInformation();

	public abstract boolean conditionHasPendingInitTransaction();

	public abstract boolean conditionHasPendingInitTransactionWithDialog();

	public abstract boolean conditionHasPendingLogin();

	public abstract boolean conditionHasPendingLogout();

	public abstract boolean conditionHasPendingLoyaltyData();

	public abstract boolean conditionHasPendingMobileTopup();

	public abstract boolean conditionHasPendingMobileTopupIssuerInfo();

	public abstract boolean conditionHasPendingOpenDialogMode();

	public abstract boolean conditionHasPendingOpenMaintenanceWindow();

	public abstract boolean conditionHasPendingOpenReader();

	public abstract boolean conditionHasPendingPrintOnTerminal();

	public abstract boolean conditionHasPendingProvideLoyaltyBasket();

	public abstract boolean conditionHasPendingProvideVasResult();

	public abstract boolean conditionHasPendingReboot();

	public abstract boolean conditionHasPendingReceiptRequest();

	public abstract boolean conditionHasPendingReconciliation();

	public abstract boolean conditionHasPendingReconfig();

	public abstract boolean conditionHasPendingRollback();

	public abstract boolean conditionHasPendingSendCardCommand();

	public abstract boolean conditionHasPendingShowDialog();

	public abstract boolean conditionHasPendingShowSignatureCapture();

	public abstract boolean conditionHasPendingSoftwareUpdate();

	public abstract boolean conditionHasPendingStartCheckout();

	public abstract boolean conditionHasPendingSystemInformation();

	public abstract boolean conditionHasPendingTransaction();

	public abstract boolean conditionHasPendingTransactionInfoRequest();

	public abstract boolean conditionHasTerminalFeatures();

	public abstract boolean conditionIsApplicationInformationNotSupported();

	/**
	 * Eight isEnabledAuto conditions follow, for Activate, Commit, Connect, Deactivate,
	 * Disconnect, Login, Logout and Sysinfo.
	 */
	public abstract boolean conditionIsEnabledAutoActivate();

	public abstract boolean conditionIsEnabledAutoCommit();

	public abstract boolean conditionIsEnabledAutoConnect();

	public abstract boolean conditionIsEnabledAutoDeactivate();

	public abstract boolean conditionIsEnabledAutoDisconnect();

	public abstract boolean conditionIsEnabledAutoLogin();

	public abstract boolean conditionIsEnabledAutoLogout();

	public abstract boolean conditionIsEnabledAutoSysinfo();

	public abstract boolean conditionIsEnabledFetchBrands();

	public abstract boolean conditionIsNotificationErrorCommitTimeout();

	/**
	 * Part of the trio with actionSetRecoveringWrongState and actionClearRecoveringWrongState.
	 */
	public abstract boolean conditionIsRecoveringWrongState();

	public abstract boolean conditionIsSleeping();

	/**
	 * Four state-name conditions, Busy, Dialog, Idle and Open; they are separate from the state
	 * field and from getState.
	 */
	public abstract boolean conditionIsStateBusy();

	public abstract boolean conditionIsStateDialog();

	public abstract boolean conditionIsStateIdle();

	public abstract boolean conditionIsStateOpen();

	public abstract boolean conditionIsSystemInformationNotSupported();

	public abstract boolean conditionLoginNextDialogMode();

	public abstract boolean conditionLoginNextOpen();

	/**
	 * Shares its AutoCommit stem with conditionSupportedFeatureAutoCommit and
	 * conditionIsEnabledAutoCommit.
	 */
	public abstract boolean conditionMandatoryFeatureAutoCommit();

	/**
	 * Same name stem as actionRunAwayProtection.
	 */
	public abstract boolean conditionRunAwayProtection();

	public abstract boolean conditionSupportedFeatureAutoCommit();

	public abstract boolean conditionSupportedWakeup();

	public abstract boolean conditionTransactionNoCommit();

	/**
	 * The only abstract member that returns an object; nothing in this class calls it, so it
	 * exists for code outside the class.
	 */
	public abstract Terminal getTerminal();
}
