package com.velneria.timapi.statemachine.saferpay;


/**
 * A state of the saferpay state machine: one method per event the machine dispatches to its current state.
 * states/DefaultState gives each event its default handling.
 */
public interface AbstractState {
    void authorizeDirect() throws Exception;

    void authorizeDirectCommit() throws Exception;

    void authorizeReferenced() throws Exception;

    void authorizeReferencedCommit() throws Exception;

    void balance() throws Exception;

    void cancel() throws Exception;

    void captureTransaction() throws Exception;

    void commit() throws Exception;

    AbstractContext getContext();

    void enterState() throws Exception;

    void exitState() throws Exception;

    void refundDirect() throws Exception;

    void refundLookup() throws Exception;

    void refundReferenced() throws Exception;

    void requestAlias() throws Exception;

    void responseError() throws Exception;

    void responseInvalid() throws Exception;

    void responseRequest() throws Exception;

    void rollback() throws Exception;

    void timeout() throws Exception;
}
