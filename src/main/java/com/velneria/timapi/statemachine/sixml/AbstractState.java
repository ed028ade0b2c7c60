/*
 * Lists every event a sixml state must answer: caller requests such as transaction, reconciliation
 * or openDialogMode, terminal notifications, the outcomes of a sent request such as responseBusy
 * or responseWrongState, connection events, and timer events such as timeout and keepAliveTimer.
 * The states in this document handle an event by calling condition and action methods on
 * getContext and then, when the event moves the machine on, passing a new state to setState. Every
 * method is declared to throw Exception, so a failing handler passes its exception back to the
 * code that raised the event.
 */
package com.velneria.timapi.statemachine.sixml;


/**
 * A state of the sixml state machine: one method per event the machine dispatches to its current state.
 * states/DefaultState gives each event its default handling.
 */
public interface AbstractState {
    void activate() throws Exception;

    void activateServiceMenu() throws Exception;

    void ageCheck() throws Exception;

    void amtAdjustment() throws Exception;

    void applicationInformation() throws Exception;

    void balance() throws Exception;

    void balanceInquiry() throws Exception;

    void cancel() throws Exception;

    void changeLanguage() throws Exception;

    void changeSettings() throws Exception;

    void clientIdentification() throws Exception;

    void closeDialogMode() throws Exception;

    void closeMaintenanceWindow() throws Exception;

    void closeReader() throws Exception;

    void commit() throws Exception;

    void connect() throws Exception;

    void connectFailed() throws Exception;

    void connected() throws Exception;

    void counterRequest() throws Exception;

    void dccRates() throws Exception;

    void deactivate() throws Exception;

    void deadTimerTimeout() throws Exception;

    void deviceMaintenance() throws Exception;

    void disconnect() throws Exception;

    void disconnected() throws Exception;

    void ejectCard() throws Exception;

    /**
     * In the states shown, an override of enterState first runs the inherited DefaultState version
     * and then may start a pending request or switch to another state at once.
     */
    void enterState() throws Exception;

    void exitState() throws Exception;

    void finishCheckout() throws Exception;

    /**
     * Returns the context that each state passes on to the next state it creates, so all states of
     * one machine work on the same context.
     */
    AbstractContext getContext();

    void hardwareInformation() throws Exception;

    void holdCommit() throws Exception;

    void initTransaction() throws Exception;

    void initTransactionWithDialog() throws Exception;

    void keepAliveTimeout() throws Exception;

    void keepAliveTimer() throws Exception;

    void login() throws Exception;

    void logout() throws Exception;

    void loyaltyData() throws Exception;

    void mobileTopup() throws Exception;

    void mobileTopupIssuerInfo() throws Exception;

    void notificationConfigurationChanged() throws Exception;

    void notificationDeferredAuth() throws Exception;

    void notificationError() throws Exception;

    void notificationKeepAlive() throws Exception;

    void notificationKeyPressed() throws Exception;

    void notificationScreenshot() throws Exception;

    void notificationStatusChanged() throws Exception;

    void notificationThirdPartyAppData() throws Exception;

    void notificationVasInfo() throws Exception;

    void openDialogMode() throws Exception;

    void openMaintenanceWindow() throws Exception;

    void openReader() throws Exception;

    void printOnTerminal() throws Exception;

    void provideLoyaltyBasket() throws Exception;

    void provideVasResult() throws Exception;

    void reboot() throws Exception;

    void receiptRequest() throws Exception;

    void reconciliation() throws Exception;

    void reconfig() throws Exception;

    void responseBusy() throws Exception;

    void responseError() throws Exception;

    void responseInvalid() throws Exception;

    void responseRequest() throws Exception;

    void responseWrongState() throws Exception;

    void rollback() throws Exception;

    void screenshot() throws Exception;

    void sendCardCommand() throws Exception;

    void showDialog() throws Exception;

    void showSignatureCapture() throws Exception;

    void softwareUpdate() throws Exception;

    void startCheckout() throws Exception;

    void systemInformation() throws Exception;

    void thirdPartyAppData() throws Exception;

    void timeout() throws Exception;

    void transaction() throws Exception;

    void transactionInfoRequest() throws Exception;

    void trxStateBusyToIdle() throws Exception;

    void wokeUp() throws Exception;
}
