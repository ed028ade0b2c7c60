/*
 * Holds a transaction, after a capture lookup or a refund succeeded, until it is captured or
 * cancelled. On entry it captures at once if auto-commit is enabled. Otherwise it arms a commit
 * timeout and reports the transaction as completed, leaving the caller to commit or roll back. A
 * commit sends the capture and moves to WaitCommitExplicit, and a rollback sends a cancel and
 * moves to WaitRollback. If the commit timeout fires first, the transaction is cancelled and the
 * machine moves to CommitTimeout.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitForCommit extends DefaultState {
	
	public WaitForCommit(AbstractContext pContext) {
		super(pContext);
	}

	@Override
	public void authorizeDirect() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void authorizeDirectCommit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void authorizeReferenced() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void authorizeReferencedCommit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void balance() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void cancel() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void captureTransaction() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void commit() throws Exception {
		getContext().actionCapture();
		getContext().setState(new WaitCommitExplicit(getContext()));
	}

	@Override
	public void enterState() throws Exception {
		// super.enterState runs before the branch, so its work comes before any capture or timer
		// change.
		super.enterState();
		if (getContext().conditionIsEnabledAutoCommit()) {
			getContext().actionCapture();
			getContext().setState(new WaitCommitAutomatic(getContext()));
		} else {
			// The running timeout is cancelled before the commit timeout is armed, so a later
			// timeout event here means the commit wait has expired.
			getContext().actionCancelTimeout();
			getContext().actionArmTimeoutCommit();
			getContext().actionNotifyTransactionCompleted();
		}
	}

	@Override
	public void refundDirect() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void refundReferenced() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void requestAlias() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void responseError() throws Exception {
		getContext().actionProcessResponseError();
		getContext().setState(new Idle(getContext()));
	}

	@Override
	public void responseInvalid() throws Exception {
		getContext().actionErrorRequestFailed();
		getContext().setState(new Idle(getContext()));
	}

	@Override
	public void rollback() throws Exception {
		getContext().actionCancel();
		getContext().setState(new WaitRollback(getContext()));
	}

	@Override
	public void timeout() throws Exception {
		// Unlike the waiting states, a timeout here cancels the held transaction rather than only
		// reporting an error.
		getContext().actionCancel();
		getContext().setState(new CommitTimeout(getContext()));
	}

	static final String CLASS_NAME = WaitForCommit.class.getName();
}
