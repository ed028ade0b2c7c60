/*
 * Waits for the reply to a transaction lookup made before a cancel, and turns a good lookup into
 * the cancel request. Client requests that arrive while it waits are refused with
 * actionErrorRequestInProgress, and the state does not change. An error reply, an invalid reply or
 * a timeout is reported through the context and returns the machine to Idle. A successful reply
 * moves it to WaitCancel, where the cancel response is awaited.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitCancelLookup extends DefaultState {
	
	public WaitCancelLookup(AbstractContext pContext) {
		super(pContext);
	}

	@Override
	public void authorizeDirect() throws Exception {
		// Refusing a request leaves this state current, so the pending lookup reply is still
		// handled here.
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
		// Order matters: the lookup result is processed, then checked, and only then is the cancel
		// sent. If any of these actions throws, the exception propagates and setState is never
		// reached.
		getContext().actionProcessResponseTransactionLookup();
		getContext().actionCheckTransactionCancelable();
		getContext().actionCancel();
		getContext().setState(new WaitCancel(getContext()));
	}

	@Override
	public void timeout() throws Exception {
		getContext().actionErrorTimeout();
		getContext().setState(new Idle(getContext()));
	}

	static final String CLASS_NAME = WaitCancelLookup.class.getName();
}
