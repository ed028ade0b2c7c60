/*
 * Waits for the capture reply after a caller's commit in WaitForCommit sent the capture. Further
 * client requests, including a second commit, are refused as in progress. An error reply, an
 * invalid reply or a timeout is reported and leads to Idle. A successful reply is processed as a
 * capture and announced as a completed commit.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitCommitExplicit extends DefaultState {
	
	public WaitCommitExplicit(AbstractContext pContext) {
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
		// A repeated commit while the capture is pending is refused, not sent a second time.
		getContext().actionErrorRequestInProgress();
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
	public void responseRequest() throws Exception {
		// The transaction-completed notice was already sent when WaitForCommit was entered without
		// auto-commit. Only the commit result is announced here.
		getContext().actionProcessResponseCapture();
		getContext().actionNotifyCommitCompleted();
		getContext().setState(new Idle(getContext()));
	}

	@Override
	public void timeout() throws Exception {
		getContext().actionErrorTimeout();
		getContext().setState(new Idle(getContext()));
	}

	static final String CLASS_NAME = WaitCommitExplicit.class.getName();
}
