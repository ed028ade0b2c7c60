package com.velneria.timapi.statemachine.ogone;


/**
 * A state of the ogone state machine: one method per event the machine dispatches to its current state.
 * states/DefaultState gives each event its default handling.
 */
public interface AbstractState {
    AbstractContext getContext();

    void enterState() throws Exception;

    void exitState() throws Exception;

    void refund() throws Exception;

    void refundWithoutGetPayment() throws Exception;

    void responseError() throws Exception;

    void responseInvalid() throws Exception;

    void responseRequest() throws Exception;

    void timeout() throws Exception;
}
