/*
 * Holds the current state of a state machine, routes events to it, and turns failures into a move
 * to ErrorState. Each public event method forwards to the same-named method of the current
 * AbstractState. A TimException with result code REQUEST_PENDING or SIXML_WRONG_STATE goes back to
 * the caller; any other throwable is logged and replaced by a transition to a new ErrorState.
 * setState runs each transition: exitState on the old state, store the new one, then enterState.
 * start() puts the machine in Idle. Subclasses supply the logger, the terminal and the action and
 * condition methods, which nothing in this class calls itself.
 */
package com.velneria.timapi.statemachine.saferpay;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.statemachine.saferpay.states.ErrorState;
import com.velneria.timapi.statemachine.saferpay.states.Idle;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A subclass must assign logger before calling start, setState or any event method, because each
 * of them calls the logger on its first line. Until start or setState has run, state is null.
 */
public abstract class AbstractContext {

    /**
     * Passed as the source class to logger.entering and logger.exiting, so trace records name this
     * base class even when a subclass runs the code.
     */
    public static final String CLASS_NAME = AbstractContext.class
            .getName();

    /**
     * Every action method is abstract and may throw any Exception. The states built here receive
     * this context in their constructors (new Idle(this), new ErrorState(this)), which is how a
     * state can reach these methods.
     */
    public abstract void actionAcquireTransaction() throws Exception;

    public abstract void actionArmTimeoutCommit() throws Exception;

    public abstract void actionArmTimeoutRequest() throws Exception;

    public abstract void actionAuthorize() throws Exception;

    public abstract void actionAuthorizeDirect() throws Exception;

    public abstract void actionAuthorizeReferenced() throws Exception;

    public abstract void actionBatchClose() throws Exception;

    public abstract void actionCancel() throws Exception;

    public abstract void actionCancelTimeout() throws Exception;

    public abstract void actionCapture() throws Exception;

    public abstract void actionCheckTransactionCancelable() throws Exception;

    public abstract void actionCheckTransactionCapturable() throws Exception;

    public abstract void actionClearStoredData() throws Exception;

    public abstract void actionErrorDisabledFeature() throws Exception;

    public abstract void actionErrorRequestFailed() throws Exception;

    public abstract void actionErrorRequestInProgress() throws Exception;

    public abstract void actionErrorTimeout() throws Exception;

    public abstract void actionErrorWrongState() throws Exception;

    public abstract void actionInitialize() throws Exception;

    public abstract void actionInsertAlias() throws Exception;

    public abstract void actionNotifyCommitCompleted() throws Exception;

    public abstract void actionNotifyTransactionCompleted() throws Exception;

    public abstract void actionProcessResponseAcquireTransaction() throws Exception;

    public abstract void actionProcessResponseAuthorize() throws Exception;

    public abstract void actionProcessResponseAuthorizeDirect() throws Exception;

    public abstract void actionProcessResponseAuthorizeReferenced() throws Exception;

    public abstract void actionProcessResponseBatchClose() throws Exception;

    public abstract void actionProcessResponseCancel() throws Exception;

    public abstract void actionProcessResponseCapture() throws Exception;

    public abstract void actionProcessResponseError() throws Exception;

    public abstract void actionProcessResponseInitialize() throws Exception;

    public abstract void actionProcessResponseInsertAlias() throws Exception;

    public abstract void actionProcessResponseRefund() throws Exception;

    public abstract void actionProcessResponseRefundDirect() throws Exception;

    public abstract void actionProcessResponseTransactionLookup() throws Exception;

    public abstract void actionRefund() throws Exception;

    public abstract void actionRefundDirect() throws Exception;

    public abstract void actionTransactionLookup() throws Exception;

    /**
     * Unlike the action methods, this has no throws clause, so an implementation cannot throw a
     * checked exception from it.
     */
    public abstract boolean conditionIsEnabledAutoCommit();

    /**
     * Abstract, so each subclass decides which Terminal it returns.
     */
    public abstract Terminal getTerminal();

    /**
     * Starts as null and is never assigned in this class, so a subclass is responsible for setting
     * it.
     */
    protected Logger logger = null;

    /**
     * Only setState and start write this field. setState never stores null, so once set it stays
     * non-null except during the steps its own comments describe.
     */
    protected AbstractState state;

    /**
     * All event methods share this shape; only the state method they call differs. On success the
     * call returns normally and the machine stays in whatever state the state method left it. On a
     * failure that is not passed on, the method returns without an error and the machine is in
     * ErrorState.
     */
    public void eventAuthorizeDirect() throws TimException {
        logger.entering(CLASS_NAME, "eventAuthorizeDirect");
        try {
            // If state is still null because start was never called, this throws
            // NullPointerException. The Throwable branch below catches it, and setState then
            // enters ErrorState without running any exitState.
            state.authorizeDirect();
        } catch (final TimException e) {
            // These two codes reach the caller unchanged, and the current state is kept. For
            // example, a REQUEST_PENDING thrown here leaves the same state in place so a later
            // event can still be handled. Any other result code falls through to the ErrorState
            // transition.
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventAuthorizeDirect failed on state " + state + " with no Fail-State set",
                    e);
            // Each failure creates a fresh ErrorState. setState runs exitState on the state that
            // failed before ErrorState is entered.
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventAuthorizeDirect failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        // Reached only on the normal path. The failure branches return early, so they produce no
        // exiting trace record.
        logger.exiting(CLASS_NAME, "eventAuthorizeDirect");
    }

    /**
     * Same filtering as eventAuthorizeDirect. The current state's authorizeDirectCommit decides
     * what the commit does.
     */
    public void eventAuthorizeDirectCommit() throws TimException {
        logger.entering(CLASS_NAME, "eventAuthorizeDirectCommit");
        try {
            state.authorizeDirectCommit();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventAuthorizeDirectCommit failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventAuthorizeDirectCommit failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventAuthorizeDirectCommit");
    }

    /**
     * Forwards to authorizeReferenced. A SIXML_WRONG_STATE code comes back to the caller, while
     * other failures end in ErrorState.
     */
    public void eventAuthorizeReferenced() throws TimException {
        logger.entering(CLASS_NAME, "eventAuthorizeReferenced");
        try {
            state.authorizeReferenced();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventAuthorizeReferenced failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventAuthorizeReferenced failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventAuthorizeReferenced");
    }

    public void eventAuthorizeReferencedCommit() throws TimException {
        logger.entering(CLASS_NAME, "eventAuthorizeReferencedCommit");
        try {
            state.authorizeReferencedCommit();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventAuthorizeReferencedCommit failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventAuthorizeReferencedCommit failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventAuthorizeReferencedCommit");
    }

    /**
     * Forwards to balance. The failure handling is identical to the other event methods.
     */
    public void eventBalance() throws TimException {
        logger.entering(CLASS_NAME, "eventBalance");
        try {
            state.balance();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventBalance failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventBalance failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventBalance");
    }

    /**
     * Forwards to cancel. A RuntimeException from the state is caught by the Throwable branch, not
     * the TimException branch, so it always leads to ErrorState.
     */
    public void eventCancel() throws TimException {
        logger.entering(CLASS_NAME, "eventCancel");
        try {
            state.cancel();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventCancel failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventCancel failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventCancel");
    }

    public void eventCaptureTransaction() throws TimException {
        logger.entering(CLASS_NAME, "eventCaptureTransaction");
        try {
            state.captureTransaction();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventCaptureTransaction failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventCaptureTransaction failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventCaptureTransaction");
    }

    /**
     * Forwards to commit on the current state. If that call returns normally, the machine stays in
     * whatever state commit moved it to.
     */
    public void eventCommit() throws TimException {
        logger.entering(CLASS_NAME, "eventCommit");
        try {
            state.commit();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventCommit failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventCommit failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventCommit");
    }

    public void eventRefundDirect() throws TimException {
        logger.entering(CLASS_NAME, "eventRefundDirect");
        try {
            state.refundDirect();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventRefundDirect failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventRefundDirect failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventRefundDirect");
    }

    /**
     * Forwards to refundLookup. A TimException with any code other than the two passed on is
     * logged and swallowed.
     */
    public void eventRefundLookup() throws TimException {
        logger.entering(CLASS_NAME, "eventRefundLookup");
        try {
            state.refundLookup();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventRefundLookup failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventRefundLookup failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventRefundLookup");
    }

    public void eventRefundReferenced() throws TimException {
        logger.entering(CLASS_NAME, "eventRefundReferenced");
        try {
            state.refundReferenced();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventRefundReferenced failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventRefundReferenced failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventRefundReferenced");
    }

    public void eventRequestAlias() throws TimException {
        logger.entering(CLASS_NAME, "eventRequestAlias");
        try {
            state.requestAlias();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventRequestAlias failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventRequestAlias failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventRequestAlias");
    }

    /**
     * Forwards to responseError. A failure inside the error-response handler also moves the
     * machine to a new ErrorState.
     */
    public void eventResponseError() throws TimException {
        logger.entering(CLASS_NAME, "eventResponseError");
        try {
            state.responseError();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventResponseError failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventResponseError failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventResponseError");
    }

    public void eventResponseInvalid() throws TimException {
        logger.entering(CLASS_NAME, "eventResponseInvalid");
        try {
            state.responseInvalid();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventResponseInvalid failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventResponseInvalid failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventResponseInvalid");
    }

    public void eventResponseRequest() throws TimException {
        logger.entering(CLASS_NAME, "eventResponseRequest");
        try {
            state.responseRequest();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventResponseRequest failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventResponseRequest failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventResponseRequest");
    }

    public void eventRollback() throws TimException {
        logger.entering(CLASS_NAME, "eventRollback");
        try {
            state.rollback();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventRollback failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventRollback failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventRollback");
    }

    /**
     * Forwards to timeout. If a state is already ErrorState and its timeout throws a non-passed
     * code, the machine moves to another new ErrorState instance.
     */
    public void eventTimeout() throws TimException {
        logger.entering(CLASS_NAME, "eventTimeout");
        try {
            state.timeout();
        } catch (final TimException e) {
            if (e.getResultCode() == ResultCode.REQUEST_PENDING || e.getResultCode() == ResultCode.SIXML_WRONG_STATE) {
                throw e;
            }
            logger.log(Level.WARNING,
                    "Sending event eventTimeout failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Sending event eventTimeout failed on state " + state + " with no Fail-State set",
                    e);
            setState(new ErrorState(this));
            return;
        }
        logger.exiting(CLASS_NAME, "eventTimeout");
    }

    /**
     * Returns null before the first setState or start call. Otherwise it returns the state most
     * recently stored by setState, which may be an ErrorState.
     */
    public AbstractState getState() {
        return state;
    }

    /**
     * Performs a transition in a fixed order: reject null, exit the current state, store newState,
     * then enter it. A failure in exitState or enterState is logged and leads to ErrorState
     * through a recursive call, and no exception reaches the caller.
     */
    public void setState(final AbstractState newState) {
        // The newState argument is added to the entry trace only when FINEST logging is enabled.
        // At other levels the entry record has no parameter.
        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(CLASS_NAME, "setState", newState);
        } else {
            logger.entering(CLASS_NAME, "setState");
        }
        // This check comes before any exitState call, so a null argument leaves the current state
        // untouched and not exited.
        if (newState == null) {
            throw new IllegalArgumentException("state is null");
        }
        // Null only on the first call, after start() clears it, or after a failed exit, so no
        // exitState runs in those cases.
        if (state != null) {
            try {
                state.exitState();
            } catch (final Throwable e) {
                logger.log(Level.WARNING,
                        "Exit state failed on state " + state + " with no Fail-State set",
                        e);
                // If the old state cannot be exited, newState is never stored or entered. The
                // machine goes to ErrorState instead, without exiting the old state again.
                state = null;
                setState(new ErrorState(this));
                return;
            }
        }
        // newState is stored before enterState runs. If enterState throws, the recursive setState
        // below sees newState as the current state and calls its exitState before entering
        // ErrorState.
        this.state = newState;
        try {
            newState.enterState();
        } catch (final Throwable e) {
            logger.log(Level.WARNING,
                    "Enter state failed on state " + newState + " with no Fail-State set",
                    e);
            // There is no return after this call, so execution continues to the exiting record.
            // That record is then logged by both the nested call and this one.
            setState(new ErrorState(this));
        }
        logger.exiting(CLASS_NAME, "setState");
    }

    /**
     * Can be called again at any time to restart in Idle. The current state is dropped without its
     * exitState being run.
     */
    public void start() {
        logger.entering(CLASS_NAME, "start");
        // Clearing the field makes setState skip exitState on whatever state was current. The Idle
        // state is then entered as on a first start.
        state = null;
        setState(new Idle(this));
        logger.exiting(CLASS_NAME, "start");
    }
}
