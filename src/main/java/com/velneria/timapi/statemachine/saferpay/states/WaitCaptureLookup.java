/*
 * Waits for the reply to a transaction lookup that comes before a capture. Client requests that
 * arrive meanwhile are refused as in progress, with no state change. Error, invalid and timed-out
 * replies are reported through the context and lead back to Idle. A successful lookup is processed
 * and checked for being capturable. The machine then moves to WaitForCommit, which decides on
 * entry whether to capture at once or to wait for a commit.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitCaptureLookup extends DefaultState {
	
	public WaitCaptureLookup(AbstractContext pContext) {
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
		// No capture request is sent here, unlike the cancel lookup: the next step is left to
		// WaitForCommit. If the capturable check throws, setState is skipped and this state stays
		// current.
		getContext().actionProcessResponseTransactionLookup();
		getContext().actionCheckTransactionCapturable();
		getContext().setState(new WaitForCommit(getContext()));
	}

	@Override
	public void timeout() throws Exception {
		getContext().actionErrorTimeout();
		getContext().setState(new Idle(getContext()));
	}

	static final String CLASS_NAME = WaitCaptureLookup.class.getName();
}
