/*
 * Waits for the reply to an alias insert request. Client requests that arrive meanwhile, including
 * another alias request, are refused as in progress. An error reply, an invalid reply or a timeout
 * is reported through the context and returns the machine to Idle. A successful reply is processed
 * as an alias insert and also returns to Idle. Unlike the transaction states, no commit step
 * follows.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

public class WaitInsertAlias extends DefaultState {

	public WaitInsertAlias(AbstractContext pContext) {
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
		// A second alias request is refused until the reply to the first one is handled.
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
		// Each response handler and the timeout here end in Idle. Success and failure differ only
		// in which context action runs before the transition.
		getContext().actionProcessResponseInsertAlias();
		getContext().setState(new Idle(getContext()));
	}

	@Override
	public void timeout() throws Exception {
		getContext().actionErrorTimeout();
		getContext().setState(new Idle(getContext()));
	}

	static final String CLASS_NAME = WaitInsertAlias.class.getName();
}
