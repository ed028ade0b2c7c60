/*
 * Turns the terminal's asynchronous completion callbacks into a blocking exchange for one request
 * at a time. The caller registers the request type it is about to await with prepareWait, starts
 * that request, and then blocks in waitForRequestCompleted. The wait ends when one of three things
 * sets the completion flag and notifies the monitor: the matching completion callback, an error
 * from one of the callbacks that end any wait, or a disconnect. Callbacks store their payload in a
 * per-request slot, and where it applies the event's exception, all under this object's monitor.
 * The synchronized getters read these values back after the wait returns. Once a wait has
 * completed, later callbacks change nothing until the next prepareWait.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Reason;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.UpdateStatus;

import java.util.List;

/**
 * Holds a single pending-wait slot. The awaited request type and the completion flag are shared by
 * every callback and by the waiting thread, and every method reads or writes them only while
 * holding this instance's monitor.
 */
public class SynchronousTerminalListener implements TerminalListener {
  
  /**
   * Stays null until the first prepareWait, and while it is null every callback returns without
   * recording anything. It is not reset after a wait completes, so the completion flag alone keeps
   * later callbacks from changing results.
   */
  private RequestType notifyRequestType = null;
  /**
   * Set to true once per prepared wait, by whichever callback ends it. waitForRequestCompleted
   * loops on this flag, and callbacks that see it true return early, so the first outcome is the
   * one the waiter reads.
   */
  private boolean notifyRequestCompleted = false;
  
  /**
   * Holds the exception that ended the wait, or null if the awaited request finished without one.
   * disconnected also sets it, to the disconnect cause.
   */
  private TimException lastException = null;

  /**
   * One slot for each request kind that returns data, all cleared by prepareWait. Several
   * callbacks fill their slot even while a different request type is awaited, so after a wait only
   * the slot matching the prepared type surely belongs to that request.
   */
  private ActivateResponse lastActivateResponse = null;
  private BalanceResponse lastBalanceResponse = null;
  /**
   * Commit, DCC rates, reconfig and rollback all deliver PrintData, and each has its own slot so
   * their results do not overwrite one another.
   */
  private PrintData lastCommitResponse = null;
  private Counters lastCountersRequestResponse = null;
  private DeactivateResponse lastDeactivateResponse = null;
  private PrintData lastDccRatesResponse = null;
  private HardwareInformationResponse lastHardwareInformationResponse = null;
  private ReconciliationResponse lastReconciliationResponse = null;
  private ReceiptRequestResponse lastReceiptRequestResponse = null;
  private TransactionInfoRequestResponse lastTransactionInfoRequestResponse = null;
  private PrintData lastReconfigResponse = null;
  private PrintData lastRollbackResponse = null;
  private UpdateStatus lastSoftwareUpdateResponse = null;
  private SystemInformationResponse lastSystemInformationResponse = null;
  private TransactionResponse lastTransactionResponse = null;
  private ClientIdentificationResponse lastClientIdentificationResponse = null;
  private ShowSignatureCaptureResponse lastShowSignatureCaptureResponse = null;
  private ShowDialogResponse lastShowDialogResponse = null;
  private List<CommandResponse> lastSendCardCommandResponse = null;
  private BalanceInquiryResponse lastBalanceInquiryResponse = null;
  /**
   * initTransactionCompleted delivers CardData here, while the dialog variant delivers an
   * InitTransactionResponse into the next slot under its own request type.
   */
  private CardData lastInitTransactionResponse = null;
  private InitTransactionResponse lastInitTransactionWithDialogResponse = null;
  private CardData lastLoyaltyDataResponse = null;
  private VasCheckoutInformation lastFinishCheckoutResponse = null;
  private List<LoyaltyItem> lastProvideLoyaltyBasketResponse = null;
  private VasResult lastProvideVasResultResponse = null;
  private List<MobileTopupValue> lastMobileTopupIssuerInfoResponse = null;
  private MobileTopupData lastMobileTopupResponse = null;
  private String lastRequestAliasResponse = null;
  private TransactionInformation lastAgeCheckResponse = null;

  /**
   * Shared completion path for callbacks with no payload. It ends the wait only when the given
   * type is the awaited one. Example: after prepareWait(LOGIN), connectCompleted passes CONNECT,
   * fails the equality check and leaves the wait pending; loginCompleted then passes LOGIN and
   * wakes the waiter.
   */
  private synchronized void datalessRequestCompleted(TimEvent event, RequestType requestType) {
    
    // No wait has been prepared, so there is nothing to record.
    if (notifyRequestType == null) {
      return;
    }
    
    // The wait already ended, and a late or duplicate completion must not replace the exception
    // the waiter is about to read.
    if (notifyRequestCompleted) {
      return;
    }
    
    // A dataless completion for a different request type is dropped entirely, since it has no
    // payload to keep.
    if (notifyRequestType == requestType) {
      // Null here means the awaited request succeeded.
      lastException = event.getException();
      notifyRequestCompleted = true;
      // Called after the flag is set, so the woken waiter sees true on its re-check and leaves its
      // loop.
      this.notify();
    }
  }
  
  /**
   * Most data-carrying callbacks follow this pattern. The payload is stored whenever a wait is
   * pending, whatever its type, but only an ACTIVATE wait is completed, and only in that case is
   * the event's exception recorded. An activate error that arrives during another wait therefore
   * leaves lastException untouched.
   */
  @Override
  public void activateCompleted(TimEvent event, ActivateResponse response) {
    
    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      // Stored before the type check, so this slot can be filled during a wait for another
      // request.
      lastActivateResponse = response;
      
      if (notifyRequestType == RequestType.ACTIVATE) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }
  
  /**
   * Service menu, settings, dialog-mode, maintenance-window and reader completions all go through
   * datalessRequestCompleted and differ only in the type they pass.
   */
  @Override
  public void activateServiceMenuCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.ACTIVATE_SERVICE_MENU);
  }
  
  /**
   * Follows the same store-then-match pattern as activateCompleted, with AGE_CHECK as the type
   * that completes the wait.
   */
  @Override
  public void ageCheckCompleted(TimEvent event, TransactionInformation data) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastAgeCheckResponse = data;
      
      if (notifyRequestType == RequestType.AGE_CHECK) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }
  
  @Override
  public void applicationInformationCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.APPLICATION_INFORMATION);
  }
  
  @Override
  public void balanceCompleted(TimEvent event, BalanceResponse response) {
    
    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastBalanceResponse = response;
      
      if (notifyRequestType == RequestType.BALANCE) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }
  
  /**
   * Second callback pattern. On success it keeps the inquiry and completes only a BALANCE_INQUIRY
   * wait. On failure it records the exception and completes whatever wait is pending. Example:
   * after prepareWait(TRANSACTION), a failed balance inquiry ends that wait with lastException set
   * and lastTransactionResponse still null.
   */
  @Override
  public void balanceInquiryCompleted(TimEvent event, BalanceInquiryResponse inquiry) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      // The payload is kept only when the event carries no exception.
      if (event.getException() == null) {
        
        lastBalanceInquiryResponse = inquiry;
        
        // A successful inquiry during another request's wait fills the slot but leaves that wait
        // pending.
        if (notifyRequestType == RequestType.BALANCE_INQUIRY) {
          notifyRequestCompleted = true;
          this.notify();
        }
        
      } else {
        // This branch has no type check, so an error here ends any pending wait.
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }
  
  @Override
  public void changeSettingsCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.CHANGE_SETTINGS);
  }
  
  @Override
  public void clientIdentificationCompleted(TimEvent event, ClientIdentificationResponse response) {
    
    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastClientIdentificationResponse = response;
      
      if (notifyRequestType == RequestType.CLIENT_IDENTIFICATION) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }

  @Override
  public void closeDialogModeCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.CLOSE_DIALOG_MODE);
  }

  @Override
  public void closeMaintenanceWindowCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.CLOSE_MAINTENANCE_WINDOW);
  }

  @Override
  public void closeReaderCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.CLOSE_READER);
  }

  /**
   * On a COMMIT wait the exception is copied even when it is null, which marks success; for any
   * other type the print data is stored and the wait continues.
   */
  @Override
  public void commitCompleted(TimEvent event, PrintData printData) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastCommitResponse = printData;
      
      if (notifyRequestType == RequestType.COMMIT) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }
  
  @Override
  public void connectCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.CONNECT);
  }
  
  @Override
  public void counterRequestCompleted(TimEvent event, Counters counters) {
    
    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastCountersRequestResponse = counters;
      
      if (notifyRequestType == RequestType.COUNTER_REQUEST) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }

  @Override
  public void dccRatesCompleted(TimEvent event, PrintData printData) {
    
    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastDccRatesResponse = printData;
      
      if (notifyRequestType == RequestType.DCC_RATES) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }

  @Override
  public void deactivateCompleted(TimEvent event, DeactivateResponse response) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastDeactivateResponse = response;
      
      if (notifyRequestType == RequestType.DEACTIVATE) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }

  @Override
  public void deviceMaintenanceCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.DEVICE_MAINTENANCE);
  }

  /**
   * Unsolicited notifications like this one never touch the wait state, so they cannot end a
   * pending request.
   */
  @Override
  public void deferredAuth(Terminal terminal, TransactionResponse transactionResponse) {
    /* Empty Implementation */
  }

  /**
   * A lost connection releases a waiter blocked on any request type, with the cause as
   * lastException. No payload slot is changed.
   */
  @Override
  public void disconnected(Terminal terminal, TimException cause) {
    
    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      // If cause is null, a waiter cannot tell this end apart from a success by lastException
      // alone.
      lastException = cause;
      notifyRequestCompleted = true;
      this.notify();
      
    }
    
  }

  @Override
  public void ejectCardCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.EJECT_CARD);
  }
  
  /**
   * Error notifications do not end a wait; the wait ends only in disconnected and in the
   * completion callbacks.
   */
  @Override
  public void errorNotification(Terminal terminal, TimException cause) {
    /* Empty Implementation */
  }
  
  /**
   * Uses the balanceInquiryCompleted pattern: success completes only a FINISH_CHECKOUT wait, and
   * an error ends any pending wait.
   */
  @Override
  public void finishCheckoutCompleted(TimEvent event, VasCheckoutInformation vasCheckoutInformation) {
    
    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      if (event.getException() == null) {
        
        lastFinishCheckoutResponse = vasCheckoutInformation;
        
        if (notifyRequestType == RequestType.FINISH_CHECKOUT) {
          notifyRequestCompleted = true;
          this.notify();
        }
        
      } else {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }

  }    

  /**
   * Getters take the same monitor as the callbacks, so a read made after waitForRequestCompleted
   * sees the writes made before the notify. A slot stays null after prepareWait until its callback
   * fills it, so null can mean the request failed or that another callback ended the wait.
   */
  public synchronized ActivateResponse getLastActivateResponse() {
    return lastActivateResponse;
  }

  public synchronized TransactionInformation getLastAgeCheckResponse() {
    return lastAgeCheckResponse;
  }

  public synchronized BalanceInquiryResponse getLastBalanceInquiryResponse() {
    return lastBalanceInquiryResponse;
  }

  public synchronized BalanceResponse getLastBalanceResposne() {
    return lastBalanceResponse;
  }

  public synchronized ClientIdentificationResponse getLastClientIdentificationResponse() {
    return lastClientIdentificationResponse;
  }

  public synchronized PrintData getLastCommitResponse() {
    return lastCommitResponse;
  }

  public synchronized Counters getLastCountersRequestResponse() {
    return lastCountersRequestResponse;
  }

  public synchronized PrintData getLastDccRatesResponse() {
    return lastDccRatesResponse;
  }

  public synchronized DeactivateResponse getLastDeactivateResponse() {
    return lastDeactivateResponse;
  }

  /**
   * Null after a successful wait. It is set when the wait ended through the awaited request's
   * exception, an error from a callback that ends any wait, or a disconnect.
   */
  public synchronized TimException getLastException() {
    return lastException;
  }

  public synchronized VasCheckoutInformation getLastFinishCheckoutResponse() {
    return lastFinishCheckoutResponse;
  }

  public synchronized HardwareInformationResponse getLastHardwareInformationResponse() {
    return lastHardwareInformationResponse;
  }

  public synchronized CardData getLastInitTransactionResponse() {
    return lastInitTransactionResponse;
  }

  public synchronized InitTransactionResponse getLastInitTransactionWithDialogResponse() {
    return lastInitTransactionWithDialogResponse;
  }

  public synchronized CardData getLastLoyaltyDataResponse() {
    return lastLoyaltyDataResponse;
  }

  public synchronized List<MobileTopupValue> getLastMobileTopupIssuerInfoResponse() {
    return lastMobileTopupIssuerInfoResponse;
  }

  public synchronized MobileTopupData getLastMobileTopupResponse() {
    return lastMobileTopupResponse;
  }

  public synchronized List<LoyaltyItem> getLastProvideLoyaltyBasketResponse() {
    return lastProvideLoyaltyBasketResponse;
  }

  public synchronized VasResult getLastProvideVasResultResponse() {
    return lastProvideVasResultResponse;
  }

  public synchronized ReceiptRequestResponse getLastReceiptRequestResponse() {
    return lastReceiptRequestResponse;
  }

  public synchronized ReconciliationResponse getLastReconciliationResponse() {
    return lastReconciliationResponse;
  }

  public synchronized PrintData getLastReconfigResponse() {
    return lastReconfigResponse;
  }

  public synchronized String getLastRequestAliasResponse() {
    return lastRequestAliasResponse;
  }

  public synchronized PrintData getLastRollbackResponse() {
    return lastRollbackResponse;
  }

  public synchronized List<CommandResponse> getLastSendCardCommandResponse() {
    return lastSendCardCommandResponse;
  }

  public synchronized ShowDialogResponse getLastShowDialogResponse() {
    return lastShowDialogResponse;
  }

  public synchronized ShowSignatureCaptureResponse getLastShowSignatureCaptureResponse() {
    return lastShowSignatureCaptureResponse;
  }

  public synchronized UpdateStatus getLastSoftwareUpdateResponse() {
    return lastSoftwareUpdateResponse;
  }

  public synchronized SystemInformationResponse getLastSystemInformationResponse() {
    return lastSystemInformationResponse;
  }

  public synchronized TransactionInfoRequestResponse getLastTransactionInfoRequestResponse() {
    return lastTransactionInfoRequestResponse;
  }

  public synchronized TransactionResponse getLastTransactionResponse() {
    return lastTransactionResponse;
  }
  
  /**
   * Store-then-match pattern: the hardware data is kept during any pending wait, and only
   * HARDWARE_INFORMATION completes it.
   */
  @Override
  public void hardwareInformationCompleted(TimEvent event, HardwareInformationResponse data) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastHardwareInformationResponse = data;
      
      if (notifyRequestType == RequestType.HARDWARE_INFORMATION) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }
  
  /**
   * The CardData is stored during any pending wait, but only an INIT_TRANSACTION wait completes
   * here, not an INIT_TRANSACTION_WITH_DIALOG one.
   */
  @Override
  public void initTransactionCompleted(TimEvent event, CardData data) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastInitTransactionResponse = data;
      
      if (notifyRequestType == RequestType.INIT_TRANSACTION) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }
  
  /**
   * Completes only INIT_TRANSACTION_WITH_DIALOG, so each of the two init variants must be prepared
   * under its own type.
   */
  @Override
  public void initTransactionWithDialogCompleted(TimEvent event, InitTransactionResponse data) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastInitTransactionWithDialogResponse = data;
      
      if (notifyRequestType == RequestType.INIT_TRANSACTION_WITH_DIALOG) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }
  
  /**
   * Key presses are not tied to a request and leave the wait state alone.
   */
  @Override
  public void keyPressed(Terminal terminal, Reason reason) {
    /* Empty Implementation */
  }
  
  @Override
  public void licenseChanged(Terminal terminal) {
    /* Empty Implementation */
  }
  
  /**
   * Login and logout completions carry no data; the waiter learns the outcome only from
   * lastException.
   */
  @Override
  public void loginCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.LOGIN);
  }
  
  @Override
  public void logoutCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.LOGOUT);
  }
  
  /**
   * As in balanceInquiryCompleted, a loyalty-data error ends whatever wait is pending, not just a
   * LOYALTY_DATA one.
   */
  @Override
  public void loyaltyDataCompleted(TimEvent event, CardData data) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      if (event.getException() == null) {
        
        lastLoyaltyDataResponse = data;
        
        if (notifyRequestType == RequestType.LOYALTY_DATA) {
          notifyRequestCompleted = true;
          this.notify();
        }
        
      } else {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }

  }
  
  /**
   * Success completes only a MOBILE_TOPUP wait; an error ends any pending wait and leaves the
   * top-up slot null.
   */
  @Override
  public void mobileTopupCompleted(TimEvent event, MobileTopupData data) {
    
    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      if (event.getException() == null) {
        
        lastMobileTopupResponse = data;
        
        if (notifyRequestType == RequestType.MOBILE_TOPUP) {
          notifyRequestCompleted = true;
          this.notify();
        }
        
      } else {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }

  }
  
  /**
   * A successful issuer-info list during another wait is kept but does not complete it; an error
   * ends any wait.
   */
  @Override
  public void mobileTopupIssuerInfoCompleted(TimEvent event, List<MobileTopupValue> data) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      if (event.getException() == null) {
        
        lastMobileTopupIssuerInfoResponse = data;
        
        if (notifyRequestType == RequestType.MOBILE_TOPUP_ISSUER_INFO) {
          notifyRequestCompleted = true;
          this.notify();
        }
        
      } else {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }

  }
  
  @Override
  public void openDialogModeCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.OPEN_DIALOG_MODE);
  }
  
  @Override
  public void openMaintenanceWindowCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.OPEN_MAINTENANCE_WINDOW);
  }
  
  @Override
  public void openReaderCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.OPEN_READER);
  }
  
  /**
   * Must run before the request is started. While no type is set, callbacks ignore everything, and
   * a completion that arrives between starting the request and calling waitForRequestCompleted is
   * kept in the flag rather than lost. Clearing every slot and the exception means later getter
   * calls see only values from this wait.
   */
  public synchronized void prepareWait(RequestType requestType) {
    
    lastActivateResponse = null;
    lastBalanceResponse = null;
    lastCommitResponse = null;
    lastCountersRequestResponse = null;
    lastDccRatesResponse = null;
    lastDeactivateResponse = null;
    // Clearing the exception lets a null after the wait mean success.
    lastException = null;
    lastHardwareInformationResponse = null;
    lastReconciliationResponse = null;
    lastReceiptRequestResponse = null;
    lastTransactionInfoRequestResponse = null;
    lastReconfigResponse = null;
    lastRollbackResponse = null;
    lastSoftwareUpdateResponse = null;
    lastSystemInformationResponse = null;
    lastTransactionResponse = null;
    lastClientIdentificationResponse = null;
    lastShowSignatureCaptureResponse = null;
    lastShowDialogResponse = null;
    lastSendCardCommandResponse = null;
    lastBalanceInquiryResponse = null;
    lastInitTransactionResponse = null;
    lastInitTransactionWithDialogResponse = null;
    lastLoyaltyDataResponse = null;
    lastFinishCheckoutResponse = null;
    lastProvideLoyaltyBasketResponse = null;
    lastProvideVasResultResponse = null;
    lastMobileTopupIssuerInfoResponse = null;
    lastMobileTopupResponse = null;
    lastRequestAliasResponse = null;
    lastAgeCheckResponse = null;

    // Type and flag are set after the slots, but because the whole method holds the monitor, no
    // callback can observe the partly cleared state.
    notifyRequestType = requestType;
    notifyRequestCompleted = false;
    
  }
  
  /**
   * Completes a PRINT_ON_TERMINAL wait through the shared dataless path; the event's print content
   * is not stored.
   */
  @Override
  public void printOnTerminal(TimEvent event) {
    datalessRequestCompleted(event, RequestType.PRINT_ON_TERMINAL);
  }
  
  /**
   * Success completes only a PROVIDE_LOYALTY_BASKET wait, and an error ends any pending wait.
   */
  @Override
  public void provideLoyaltyBasketCompleted(TimEvent event, List<LoyaltyItem> loyaltyItems) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      if (event.getException() == null) {
        
        lastProvideLoyaltyBasketResponse = loyaltyItems;
        
        if (notifyRequestType == RequestType.PROVIDE_LOYALTY_BASKET) {
          notifyRequestCompleted = true;
          this.notify();
        }
        
      } else {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }

  }
  
  /**
   * Same pattern for the VAS result: its slot is filled only on success, and an error completes
   * any wait.
   */
  @Override
  public void provideVasResultCompleted(TimEvent event, VasResult vasResult) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      if (event.getException() == null) {
        
        lastProvideVasResultResponse = vasResult;
        
        if (notifyRequestType == RequestType.PROVIDE_VAS_RESULT) {
          notifyRequestCompleted = true;
          this.notify();
        }
        
      } else {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }

  }
  
  @Override
  public void rebootCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.REBOOT);
  }
  
  /**
   * Store-then-match pattern: the receipt response is kept during any wait, and only
   * RECEIPT_REQUEST completes it.
   */
  @Override
  public void receiptRequestCompleted(TimEvent event, ReceiptRequestResponse response) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastReceiptRequestResponse = response;
      
      if (notifyRequestType == RequestType.RECEIPT_REQUEST) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }
  
  /**
   * A reconciliation result arriving during another request's wait fills its slot without ending
   * that wait.
   */
  @Override
  public void reconciliationCompleted(TimEvent event, ReconciliationResponse reconciliationResponse) {
    
    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastReconciliationResponse = reconciliationResponse;
      
      if (notifyRequestType == RequestType.RECONCILIATION) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }

  @Override
  public void reconfigCompleted(TimEvent event, PrintData printData) {
    
    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastReconfigResponse = printData;
      
      if (notifyRequestType == RequestType.RECONFIG) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }
  
  /**
   * The alias string is kept only on success; an error ends any pending wait, with
   * lastRequestAliasResponse left null.
   */
  @Override
  public void requestAliasCompleted(TimEvent event, String resultAlias) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      if (event.getException() == null) {
        
        lastRequestAliasResponse = resultAlias;
        
        if (notifyRequestType == RequestType.REQUEST_ALIAS) {
          notifyRequestCompleted = true;
          this.notify();
        }
        
      } else {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }
  
  /**
   * The rollback print data is stored during any wait; only ROLLBACK completes it and copies the
   * exception.
   */
  @Override
  public void rollbackCompleted(TimEvent event, PrintData printData) {
    
    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastRollbackResponse = printData;
      
      if (notifyRequestType == RequestType.ROLLBACK) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }

  @Override
  public void screenshot(Terminal terminal, ScreenshotInformation information) {
    /* Empty Implementation */
  }

  /**
   * On success the command response list is kept and completes only a SEND_CARD_COMMAND wait; an
   * error ends any wait.
   */
  @Override
  public void sendCardCommandCompleted(TimEvent event, List<CommandResponse> responses) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      if (event.getException() == null) {
        
        lastSendCardCommandResponse = responses;
        
        if (notifyRequestType == RequestType.SEND_CARD_COMMAND) {
          notifyRequestCompleted = true;
          this.notify();
        }
        
      } else {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }

  }

  /**
   * A dialog result is stored only on success, and a dialog error ends whichever wait is pending.
   */
  @Override
  public void showDialogCompleted(TimEvent event, ShowDialogResponse response) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      if (event.getException() == null) {
        
        lastShowDialogResponse = response;
        
        if (notifyRequestType == RequestType.SHOW_DIALOG) {
          notifyRequestCompleted = true;
          this.notify();
        }
        
      } else {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }

  /**
   * Signature capture uses the same success/error split as showDialogCompleted.
   */
  @Override
  public void showSignatureCaptureCompleted(TimEvent event, ShowSignatureCaptureResponse response) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      if (event.getException() == null) {
        
        lastShowSignatureCaptureResponse = response;
        
        if (notifyRequestType == RequestType.SHOW_SIGNATURE_CAPTURE) {
          notifyRequestCompleted = true;
          this.notify();
        }
        
      } else {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }

  }
  
  /**
   * The update status is stored during any wait, and a SOFTWARE_UPDATE wait alone is completed
   * here.
   */
  @Override
  public void softwareUpdateCompleted(TimEvent event, UpdateStatus updateState) {
    
    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastSoftwareUpdateResponse = updateState;
      
      if (notifyRequestType == RequestType.SOFTWARE_UPDATE) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }

  @Override
  public void startCheckoutCompleted(TimEvent event) {
    datalessRequestCompleted(event, RequestType.START_CHECKOUT);
  }

  @Override
  public void systemInformationCompleted(TimEvent event, SystemInformationResponse systemInformation) {
    
    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastSystemInformationResponse = systemInformation;
      
      if (notifyRequestType == RequestType.SYSTEM_INFORMATION) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }
  
  @Override
  public void terminalStatusChanged(Terminal terminal) {
    /* Empty Implementation */
  }
  
  @Override
  public void thirdPartyAppData(Terminal terminal, ThirdPartyAppPayload payload) {
    /* Empty Implementation */
  }
  
  /**
   * The transaction result is stored even during another wait. The exception is taken only when
   * TRANSACTION is awaited, so a failed transaction can show both lastException and the delivered
   * response, which may itself be null.
   */
  @Override
  public void transactionCompleted(TimEvent event, TransactionResponse transactionResponse) {

    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastTransactionResponse = transactionResponse;
      
      if (notifyRequestType == RequestType.TRANSACTION) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }

  }
  
  /**
   * Store-then-match pattern: only TRANSACTION_INFO_REQUEST completes the wait, and only then is
   * the exception copied.
   */
  @Override
  public void transactionInfoRequestCompleted(TimEvent event, TransactionInfoRequestResponse transactionInfoRequestResponse) {
    
    synchronized (this) {
      
      if (notifyRequestType == null) {
        return;
      }
      
      if (notifyRequestCompleted) {
        return;
      }
      
      lastTransactionInfoRequestResponse = transactionInfoRequestResponse;
      
      if (notifyRequestType == RequestType.TRANSACTION_INFO_REQUEST) {
        lastException = event.getException();
        notifyRequestCompleted = true;
        this.notify();
      }
      
    }
    
  }

  /**
   * VAS information pushed here is not recorded; only finishCheckoutCompleted fills
   * lastFinishCheckoutResponse.
   */
  @Override
  public void vasInfo(Terminal terminal, VasCheckoutInformation vasCheckoutInformation) {
    /* Empty Implementation */
  }
  
  /**
   * Blocks until a callback sets the completion flag, and wait releases the monitor so callbacks
   * can enter meanwhile. The flag is checked before each wait, so a completion that came earlier
   * makes the call return at once. Before any prepareWait, no callback can set the flag, so the
   * call keeps blocking. A second call without a new prepareWait returns at once with the previous
   * results.
   */
  public synchronized void waitForRequestCompleted() {
    while (!notifyRequestCompleted) {
      try {
        // An interrupt is caught and the loop waits again, so only the completion flag ends this
        // call.
        this.wait();
      } catch (InterruptedException ex) {
        // Nothing to do.
      }
    }
  }
  
}
