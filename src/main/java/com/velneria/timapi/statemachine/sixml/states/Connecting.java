/*
 * Handles every event that arrives while a connection attempt is running. Requests are not
 * executed here. Each request is stored as the pending event through its actionSetPending call,
 * and any request made while one is already pending is refused with the request-in-progress error.
 * Feature requests are first checked against the configured guides. The outcome of the attempt
 * picks the next state: on success it moves to LoginRequest or LoggedOut, depending on auto-login.
 * On failure it either starts a new attempt or clears pending work and moves to Disconnected.
 * Cancel also ends in Disconnected.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

public class Connecting extends com.velneria.timapi.statemachine.sixml.states.DefaultState {

  static final String CLASS_NAME = Connecting.class.getName();

  public Connecting(AbstractContext context) {
    super(context);
  }

  /**
   * Requests with no guide check only test for a pending event, so the first request made during
   * connecting is kept and later ones are refused until it is cleared; for example, activate
   * followed by login yields request-in-progress for the login.
   */
  public void activate() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingActivate();
  }

  public void activateServiceMenu() throws Exception {
    // The guide check runs before the pending check. A request the configured guides do not allow
    // therefore gets the disabled-feature error even when another request is already pending.
    if(!getContext().conditionHasGuideUnattended()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingActivateServiceMenu();
  }

  /**
   * Without the value-added-services guide the caller gets the disabled-feature error and nothing
   * is queued, whatever the pending state; the same guide gates finishCheckout, loyaltyData,
   * mobileTopup, mobileTopupIssuerInfo, provideLoyaltyBasket, provideVasResult and startCheckout.
   */
  public void ageCheck() throws Exception {
    if(!getContext().conditionHasGuideValueAddedServices()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingAgeCheck();
  }

  public void applicationInformation() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingApplicationInformation();
  }

  /**
   * Either guide is enough here: the error fires only when AdvancedRetail and Banking are both
   * absent, so a setup with Banking alone goes on to the pending check.
   */
  public void balanceInquiry() throws Exception {
    if(!getContext().conditionHasGuideAdvancedRetail() && !getContext().conditionHasGuideBanking()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingBalanceInquiry();
  }

  /**
   * Cancelling aborts the whole connection attempt rather than a single request. An error response
   * is sent, the pending request and cancel are dropped, the link is closed and the machine moves
   * to Disconnected, so any queued request is lost.
   */
  public void cancel() throws Exception {
    getContext().actionSendErrorResponseDisconnect();
    getContext().actionClearPendingEvent();
    getContext().actionClearPendingCancel();
    getContext().actionDisconnect();
    getContext().setState(new Disconnected(getContext()));
  }

  public void changeSettings() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingChangeSettings();
  }

  /**
   * Only the banking guide allows client identification, unlike balanceInquiry, which also accepts
   * AdvancedRetail.
   */
  public void clientIdentification() throws Exception {
    if(!getContext().conditionHasGuideBanking()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingClientIdentification();
  }

  /**
   * The dialog guide gates this and the other dialog requests: openDialogMode, printOnTerminal,
   * sendCardCommand, showDialog and showSignatureCapture.
   */
  public void closeDialogMode() throws Exception {
    if(!getContext().conditionHasGuideDialog()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingCloseDialogMode();
  }

  /**
   * The unattended guide gates the maintenance-window and reader requests, as it does for
   * activateServiceMenu.
   */
  public void closeMaintenanceWindow() throws Exception {
    if(!getContext().conditionHasGuideUnattended()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingCloseMaintenanceWindow();
  }

  public void closeReader() throws Exception {
    if(!getContext().conditionHasGuideUnattended()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingCloseReader();
  }

  public void commit() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingCommit();
  }

  /**
   * A second connect while this attempt is running is refused; no new attempt starts and the state
   * is unchanged.
   */
  public void connect() throws Exception {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * Retrying needs auto-connect enabled and run-away protection not yet active; in every other
   * case the attempt ends in Disconnected with pending work cleared.
   */
  public void connectFailed() throws Exception {
    if(getContext().conditionIsEnabledAutoConnect() && !getContext().conditionRunAwayProtection()) {
      // The protection is marked before actionConnect, so when this new attempt also fails the
      // condition above is evaluated with it already set.
      getContext().actionRunAwayProtection();
      // Pending work is dropped even on a retry, so a request queued during the failed attempt is
      // not carried into the new attempt.
      getContext().actionClearPendingEvent();
      getContext().actionClearPendingCancel();
      getContext().actionConnect();
      getContext().setState(new Connecting(getContext()));
      return;
    }
    getContext().actionClearPendingEvent();
    getContext().actionClearPendingCancel();
    getContext().setState(new Disconnected(getContext()));
  }

  /**
   * The pending event is left untouched here and stays set when the machine moves to LoginRequest
   * or LoggedOut.
   */
  public void connected() throws Exception {
    if(getContext().conditionIsEnabledAutoLogin()) {
      getContext().actionSetDefaultLoginRequest();
      getContext().setState(new LoginRequest(getContext()));
      return;
    }
    getContext().setState(new LoggedOut(getContext()));
  }

  public void counterRequest() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingCounterRequest();
  }

  public void dccRates() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingDccRates();
  }

  public void deactivate() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingDeactivate();
  }

  /**
   * Device maintenance needs the remote guide; it is the only request here gated by that guide.
   */
  public void deviceMaintenance() throws Exception {
    if(!getContext().conditionHasGuideRemote()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingDeviceMaintenance();
  }

  /**
   * Either the unattended or the AdvancedRetail guide allows ejecting a card; the error fires only
   * when both are absent.
   */
  public void ejectCard() throws Exception {
    if(!getContext().conditionHasGuideUnattended() && !getContext().conditionHasGuideAdvancedRetail()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingEjectCard();
  }

  public void finishCheckout() throws Exception {
    if(!getContext().conditionHasGuideValueAddedServices()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingFinishCheckout();
  }

  public void hardwareInformation() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingHardwareInformation();
  }

  public void initTransaction() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingInitTransaction();
  }

  public void initTransactionWithDialog() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingInitTransactionWithDialog();
  }

  /**
   * A login queued here is stored like any other request, even when auto-login will also set a
   * default login request once connected.
   */
  public void login() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingLogin();
  }

  public void logout() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingLogout();
  }

  public void loyaltyData() throws Exception {
    if(!getContext().conditionHasGuideValueAddedServices()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingLoyaltyData();
  }

  public void mobileTopup() throws Exception {
    if(!getContext().conditionHasGuideValueAddedServices()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingMobileTopup();
  }

  public void mobileTopupIssuerInfo() throws Exception {
    if(!getContext().conditionHasGuideValueAddedServices()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingMobileTopupIssuerInfo();
  }

  public void openDialogMode() throws Exception {
    if(!getContext().conditionHasGuideDialog()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingOpenDialogMode();
  }

  public void openMaintenanceWindow() throws Exception {
    if(!getContext().conditionHasGuideUnattended()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingOpenMaintenanceWindow();
  }

  /**
   * Opening the reader follows the same unattended-guide check as closeReader, so both are refused
   * together on setups without that guide.
   */
  public void openReader() throws Exception {
    if(!getContext().conditionHasGuideUnattended()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingOpenReader();
  }

  public void printOnTerminal() throws Exception {
    if(!getContext().conditionHasGuideDialog()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingPrintOnTerminal();
  }

  public void provideLoyaltyBasket() throws Exception {
    if(!getContext().conditionHasGuideValueAddedServices()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingProvideLoyaltyBasket();
  }

  public void provideVasResult() throws Exception {
    if(!getContext().conditionHasGuideValueAddedServices()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingProvideVasResult();
  }

  /**
   * Reboot has no guide check; like the other ungated requests, its only rejection is an already
   * pending event.
   */
  public void reboot() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingReboot();
  }

  public void receiptRequest() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingReceiptRequest();
  }

  public void reconciliation() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingReconciliation();
  }

  public void reconfig() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingReconfig();
  }

  public void rollback() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingRollback();
  }

  public void sendCardCommand() throws Exception {
    if(!getContext().conditionHasGuideDialog()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingSendCardCommand();
  }

  public void showDialog() throws Exception {
    if(!getContext().conditionHasGuideDialog()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingShowDialog();
  }

  /**
   * Signature capture, like the other dialog requests, reports disabled-feature before
   * request-in-progress when both apply.
   */
  public void showSignatureCapture() throws Exception {
    if(!getContext().conditionHasGuideDialog()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingShowSignatureCapture();
  }

  public void softwareUpdate() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingSoftwareUpdate();
  }

  public void startCheckout() throws Exception {
    if(!getContext().conditionHasGuideValueAddedServices()) {
      getContext().actionErrorDisabledFeature();
      return;
    }
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingStartCheckout();
  }

  public void systemInformation() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingSystemInformation();
  }

  /**
   * A transaction requested during connecting waits as the pending event; a second transaction or
   * any other request is refused until it is cleared.
   */
  public void transaction() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingTransaction();
  }

  public void transactionInfoRequest() throws Exception {
    if(getContext().conditionHasPendingEvent()) {
      getContext().actionErrorRequestInProgress();
      return;
    }
    getContext().actionSetPendingTransactionInfoRequest();
  }

  // Keep-alive events are ignored while the connection is being established.
  public void keepAliveTimeout() throws Exception {}

  /**
   * The keep-alive timer tick and keep-alive notifications are also empty handlers, so none of the
   * three keep-alive events changes state or queues anything while connecting.
   */
  public void keepAliveTimer() throws Exception {}

  public void notificationKeepAlive() throws Exception {}

  /**
   * Builds a new Connecting bound to the given context; each call returns a separate instance.
   */
  public static class Factory implements SixmlStateFactories.Factory {

    public AbstractState createState(AbstractContext context) {
      return new Connecting(context);
    }
  }
}
