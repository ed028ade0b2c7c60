/*
 * Waits for the reply to the referenced refund sent by WaitRefundLookupAcquire. Client requests
 * are refused as in progress until that reply arrives. An error reply, an invalid reply or a
 * timeout is reported and returns the machine to Idle. A successful reply is processed as a refund
 * and the machine moves to WaitForCommit, where the refund is captured automatically or on commit.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitRefundReferenced extends DefaultState {
	
	public WaitRefundReferenced(AbstractContext pContext) {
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
		// A second referenced refund is refused while the first one is pending.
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
		// This uses actionProcessResponseRefund, not the direct-refund handler used by
		// WaitRefundDirect. Both paths then meet in WaitForCommit.
		getContext().actionProcessResponseRefund();
		getContext().setState(new WaitForCommit(getContext()));
	}

	@Override
	public void timeout() throws Exception {
		getContext().actionErrorTimeout();
		getContext().setState(new Idle(getContext()));
	}

	static final String CLASS_NAME = WaitRefundReferenced.class.getName();
}
