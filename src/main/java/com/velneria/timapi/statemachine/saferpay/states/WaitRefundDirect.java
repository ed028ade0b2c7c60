/*
 * Waits for the reply to a direct refund. Client requests are refused as in progress while the
 * refund is pending. An error reply, an invalid reply or a timeout is reported and returns the
 * machine to Idle. A successful reply is processed as a direct refund and the machine moves to
 * WaitForCommit. There the refund is captured, either automatically or on commit, or cancelled on
 * rollback or commit timeout.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitRefundDirect extends DefaultState {
	
	public WaitRefundDirect(AbstractContext pContext) {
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
		// Unlike the referenced path, no lookup comes before this reply: the refund response goes
		// straight to the commit stage.
		getContext().actionProcessResponseRefundDirect();
		getContext().setState(new WaitForCommit(getContext()));
	}

	@Override
	public void timeout() throws Exception {
		// A timeout here only reports an error. The commit timeout armed in WaitForCommit is
		// handled separately.
		getContext().actionErrorTimeout();
		getContext().setState(new Idle(getContext()));
	}

	static final String CLASS_NAME = WaitRefundDirect.class.getName();
}
