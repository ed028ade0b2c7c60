package com.velneria.timapi.backends;

import com.velneria.timapi.Amount;
import com.velneria.timapi.ShowSignatureCaptureRequest;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.ThirdPartyAppPayload;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.constants.sixml.ThirdPartyAppId;
import com.velneria.timapi.protocol.sixml.Notification_ThirdPartyAppData;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.statemachine.sixml.ConvertTimApi2SIXml;
import com.velneria.timapi.statemachine.sixml.StateMachine;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

/**
 * Drives the SIXml state machine for terminal requests. Every call that touches the state machine
 * holds its monitor while doing so, so requests, events and notifications from different threads
 * are applied one at a time.
 */
public class BackendSixml extends BackendComm {
  /**
   * Class name passed to the logger's entering and exiting records.
   */
  public static final String CLASS_NAME;
  /**
   * Shared by all blocking calls. It holds the last response or exception of the request being
   * awaited, so only one blocking request can be served at a time.
   */
  private SynchronousTerminalListener synchronousRequest = new SynchronousTerminalListener();
  private final StateMachine stateMachine;

  /**
   * Blocking variant. It checks the dialog guide, then the signature capture function, then
   * whether a request is pending. It fires the event under the state machine lock and waits for
   * the result only after releasing that lock. A failure recorded for the request is rethrown;
   * otherwise the captured response is returned.
   */
  @Override
  public ShowSignatureCaptureResponse showSignatureCapture(ShowSignatureCaptureRequest request)
      throws TimException {
    logger.entering(CLASS_NAME, "showSignatureCapture", request);
    if (!this.hasGuide(Guides.DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!this.hasDialogFunction(DialogFunctions.SHOW_SIGNATURE_CAPTURE)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }

    Request_ShowSignatureCapture r = ConvertTimApi2SIXml.convertRequestShowSignatureCapture(request);
    // Start the request.
    synchronized (this.stateMachine) {
      // Prepare.
      this.synchronousRequest.prepareWait(RequestType.SHOW_SIGNATURE_CAPTURE);
      // Send request.
      this.stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(request);
      // The converted request and its timeout are stored before the event fires, since the event
      // is what starts the request.
      this.stateMachine.setRequestShowSignatureCapture(r);
      // Marked as running before the event, so the failure path below has a request to fail and
      // later callers are refused with REQUEST_PENDING.
      this.setRunningRequest(RequestType.SHOW_SIGNATURE_CAPTURE);
      // prepareWait was already armed above, so a completion signalled while the event is still
      // running is not lost to the waiter.
      try {
        this.stateMachine.eventShowSignatureCapture();
      } catch (TimException e) {
        this.failRunningRequest(e);
        throw e;
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    // Wait for the result.
    this.synchronousRequest.waitForRequestCompleted();
    // Handle error.
    if (this.synchronousRequest.getLastException() != null) {
      // A failure recorded for this request takes precedence over any response.
      throw this.synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "showSignatureCapture");
    return this.synchronousRequest.getLastShowSignatureCaptureResponse();
  }

  /**
   * Non-blocking variant with the same checks. The result is delivered through the request
   * completion path rather than returned. Errors raised while firing the event are not thrown
   * here; they are reported only through failRunningRequest.
   */
  @Override
  public void showSignatureCaptureAsync(ShowSignatureCaptureRequest request) throws TimException {
    logger.entering(CLASS_NAME, "showSignatureCaptureAsync", request);
    if (!this.hasGuide(Guides.DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!this.hasDialogFunction(DialogFunctions.SHOW_SIGNATURE_CAPTURE)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }

    Request_ShowSignatureCapture r = ConvertTimApi2SIXml
        .convertRequestShowSignatureCapture(request);
    // Start the request.
    synchronized (this.stateMachine) {
      // Send request.
      this.stateMachine.setRequestShowSignatureCapture(r);
      this.stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(request);
      this.setRunningRequest(RequestType.SHOW_SIGNATURE_CAPTURE);
      try {
        this.stateMachine.eventShowSignatureCapture();
      } catch (TimException e) {
        this.failRunningRequest(e);
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "showSignatureCaptureAsync");
  }

  /**
   * Blocking software update. It needs only the admin function, not a guide.
   */
  @Override
  public UpdateStatus softwareUpdate() throws TimException {
    logger.entering(CLASS_NAME, "softwareUpdate");
    if (!this.hasAdminFunction(AdminFunctions.SOFTWARE_UPDATE)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }

    // Start the request.
    synchronized (this.stateMachine) {
      // Prepare.
      this.synchronousRequest.prepareWait(RequestType.SOFTWARE_UPDATE);
      // Send request.
      this.setRunningRequest(RequestType.SOFTWARE_UPDATE);
      try {
        this.stateMachine.eventSoftwareUpdate();
      } catch (TimException e) {
        this.failRunningRequest(e);
        throw e;
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    // Wait for the result.
    this.synchronousRequest.waitForRequestCompleted();
    // Handle error.
    if (this.synchronousRequest.getLastException() != null) {
      throw this.synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "softwareUpdate");
    // Returns the update status recorded when the request completed.
    return this.synchronousRequest.getLastSoftwareUpdateResponse();
  }

  @Override
  public void softwareUpdateAsync() throws TimException {
    logger.entering(CLASS_NAME, "softwareUpdateAsync");
    if (!this.hasAdminFunction(AdminFunctions.SOFTWARE_UPDATE)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    // Start the request.
    synchronized (this.stateMachine) {
      // Send request.
      this.setRunningRequest(RequestType.SOFTWARE_UPDATE);
      try {
        this.stateMachine.eventSoftwareUpdate();
      } catch (TimException e) {
        this.failRunningRequest(e);
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "softwareUpdateAsync");
  }

  /**
   * Blocking checkout start. There is no response object, so success simply means returning
   * without an exception.
   */
  @Override
  public void startCheckout() throws TimException {
    logger.entering(CLASS_NAME, "startCheckout");
    if (!this.hasGuide(Guides.VALUE_ADDED_SERVICES)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!this.hasNonFinancialFunction(NonFinancialTransactions.START_CHECKOUT)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    // Start the request.
    synchronized (this.stateMachine) {
      // Prepare.
      this.synchronousRequest.prepareWait(RequestType.START_CHECKOUT);
      // Send request.
      this.setRunningRequest(RequestType.START_CHECKOUT);

      try {
        this.stateMachine.eventStartCheckout();
      } catch (TimException e) {
        this.failRunningRequest(e);
        throw e;
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    // Wait for the result.
    this.synchronousRequest.waitForRequestCompleted();
    // Handle error.
    if (this.synchronousRequest.getLastException() != null) {
      throw this.synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "startCheckout");
  }

  @Override
  public void startCheckoutAsync() throws TimException {
    logger.entering(CLASS_NAME, "startCheckoutAsync");
    if (!this.hasGuide(Guides.VALUE_ADDED_SERVICES)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!this.hasNonFinancialFunction(NonFinancialTransactions.START_CHECKOUT)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    // Start the request.
    synchronized (this.stateMachine) {
      // Send request.
      this.setRunningRequest(RequestType.START_CHECKOUT);
      try {
        this.stateMachine.eventStartCheckout();
      } catch (TimException e) {
        this.failRunningRequest(e);
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "startCheckoutAsync");
  }

  @Override
  public SystemInformationResponse systemInformation() throws TimException {
    logger.entering(CLASS_NAME, "systemInformation");
    if (!this.hasStatusFunction(StatusFunctions.SYSTEM_INFORMATION)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    // Start the request.
    synchronized (this.stateMachine) {
      // Prepare.
      this.synchronousRequest.prepareWait(RequestType.SYSTEM_INFORMATION);
      // Send request.
      this.setRunningRequest(RequestType.SYSTEM_INFORMATION);
      try {
        this.stateMachine.eventSystemInformation();
      } catch (TimException e) {
        this.failRunningRequest(e);
        throw e;
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    // Wait for the result.
    this.synchronousRequest.waitForRequestCompleted();
    // Handle error.
    if (this.synchronousRequest.getLastException() != null) {
      throw this.synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "systemInformation");
    return this.synchronousRequest.getLastSystemInformationResponse();
  }

  @Override
  public void systemInformationAsync() throws TimException {
    logger.entering(CLASS_NAME, "systemInformationAsync");
    if (!this.hasStatusFunction(StatusFunctions.SYSTEM_INFORMATION)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    // Start the request.
    synchronized (this.stateMachine) {
      // Send request.
      this.setRunningRequest(RequestType.SYSTEM_INFORMATION);
      try {
        this.stateMachine.eventSystemInformation();
      } catch (TimException e) {
        this.failRunningRequest(e);
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "systemInformationAsync");
  }

  /**
   * Sent as a notification rather than a request. It is not marked as running and no result is
   * awaited, so it is not refused while another request is pending. Exceptions from the state
   * machine propagate unchanged.
   */
  @Override
  public void thirdPartyAppData(ThirdPartyAppPayload payload) throws TimException {
    logger.entering(CLASS_NAME, "thirdPartyAppData", payload);
    if (!this.hasGuide(Guides.VALUE_ADDED_SERVICES)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!this.hasNonFinancialFunction(NonFinancialTransactions.THIRD_PARTY_APP_DATA)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    Notification_ThirdPartyAppData data = new Notification_ThirdPartyAppData();
    com.velneria.timapi.protocol.sixml.ThirdPartyAppPayload sixmlPayload = new com.velneria.timapi.protocol.sixml.ThirdPartyAppPayload();
    // The application id is converted to its SIXml counterpart; the data value is passed on as it
    // is.
    sixmlPayload.setThirdPartyAppId(ThirdPartyAppId.convert(payload.getThirdPartyAppId()));
    sixmlPayload.setValue(payload.getData());
    data.setThirdPartyAppPayload(sixmlPayload);
    // Send the notification.
    synchronized (this.stateMachine) {
      this.stateMachine.setNotificationThirdPartyAppData(data);
      this.stateMachine.eventThirdPartyAppData();
    }
    logger.exiting(CLASS_NAME, "thirdPartyAppData");
  }

  /**
   * Blocking transaction. The amount comes from the caller. Merchant options, customer data, user
   * id and transaction data are read from the terminal at call time.
   */
  @Override
  public TransactionResponse transaction(TransactionType type,
      Amount amount) throws TimException {
    logger.entering(CLASS_NAME, "transaction(TransactionType,Amount)", new Object[] { type, amount });
    // The pending check comes before the transaction type check, so a busy terminal reports
    // REQUEST_PENDING even for a type that is not allowed.
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    this.checkTransactionTypeAllowed(type);
    Terminal terminal = this.getTerminal();

    TransactionRequest request = new TransactionRequest();
    request.setAmount(amount);
    // Take the remaining values from the terminal.
    if (!terminal.getMerchantOptions().isEmpty()) {
      // Copied, so later changes to the terminal's list do not alter a request already built. An
      // empty list is left unset on the request.
      request.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));
    }
    if (!terminal.getCustomerData().isEmpty()) {
      // Customer data is handled the same way: copied when present, left unset when empty.
      request.setCustomerData(new HashMap<>(terminal.getCustomerData()));
    }
    request.setUserId((long) terminal.getUserId());
    request.setTransactionData(terminal.getTransactionData());

    SixmlMessage m = ConvertTimApi2SIXml.convertTransactionRequest(this.getTerminal(), request,
        type, this.getTerminal().getSettings().getGuides());

    // Start the request.
    synchronized (this.stateMachine) {
      // Recorded before the request fires, so a failure of this transaction can be reported with
      // its type.
      this.setFailTransactionType(type);
      // Prepare.
      this.synchronousRequest.prepareWait(RequestType.TRANSACTION);
      // Send request.
      this.stateMachine.setRequestTransaction(m);
      this.setRunningRequest(RequestType.TRANSACTION);
      try {
        this.stateMachine.eventTransaction();
      } catch (TimException e) {
        this.failRunningRequest(e);
        throw e;
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    // Wait for the result.
    this.synchronousRequest.waitForRequestCompleted();
    // Handle error.
    if (this.synchronousRequest.getLastException() != null) {
      throw this.synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "transaction(TransactionType,Amount)");
    return this.synchronousRequest.getLastTransactionResponse();
  }

  /**
   * Non-blocking transaction built the same way as the blocking one. Firing errors are reported
   * through failRunningRequest, not thrown.
   */
  @Override
  public void transactionAsync(TransactionType type,
      Amount amount) throws TimException {
    logger.entering(CLASS_NAME, "transactionAsync(TransactionType,Amount)", new Object[] { type, amount });
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    this.checkTransactionTypeAllowed(type);
    Terminal terminal = this.getTerminal();

    TransactionRequest request = new TransactionRequest();
    request.setAmount(amount);
    // Take the remaining values from the terminal.
    if (!terminal.getMerchantOptions().isEmpty()) {
      request.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));
    }
    if (!terminal.getCustomerData().isEmpty()) {
      request.setCustomerData(new HashMap<>(terminal.getCustomerData()));
    }
    request.setUserId((long) terminal.getUserId());
    request.setTransactionData(terminal.getTransactionData());

    SixmlMessage m = ConvertTimApi2SIXml.convertTransactionRequest(this.getTerminal(), request,
        type, this.getTerminal().getSettings().getGuides());

    // Start the request.
    synchronized (this.stateMachine) {
      this.setFailTransactionType(type);
      this.stateMachine.setRequestTransaction(m);
      this.setRunningRequest(RequestType.TRANSACTION);
      try {
        this.stateMachine.eventTransaction();
      } catch (TimException e) {
        this.failRunningRequest(e);
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "transactionAsync(TransactionType,Amount)");
  }

  /**
   * Requires the advanced retail guide in addition to the transaction type check. amountOther is
   * sent alongside the main amount in the same request.
   */
  @Override
  public TransactionResponse transactionCashback(TransactionType type, Amount amount,
      Amount amountOther) throws TimException {
    logger.entering(CLASS_NAME, "transactionCashback(TransactionType,Amount,Amount)",
        new Object[] { type, amount, amountOther });
    if (!this.hasGuide(Guides.ADVANCED_RETAIL)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    this.checkTransactionTypeAllowed(type);
    Terminal terminal = this.getTerminal();

    TransactionRequest request = new TransactionRequest();
    request.setAmount(amount);
    request.setAmountOther(amountOther);
    // Take the remaining values from the terminal.
    if (!terminal.getMerchantOptions().isEmpty()) {
      request.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));
    }
    if (!terminal.getCustomerData().isEmpty()) {
      request.setCustomerData(new HashMap<>(terminal.getCustomerData()));
    }
    request.setUserId((long) terminal.getUserId());
    request.setTransactionData(terminal.getTransactionData());

    SixmlMessage m = ConvertTimApi2SIXml.convertTransactionRequest(this.getTerminal(), request,
        type, this.getTerminal().getSettings().getGuides());

    // Start the request.
    synchronized (this.stateMachine) {
      this.setFailTransactionType(type);
      // Prepare.
      this.synchronousRequest.prepareWait(RequestType.TRANSACTION);
      // Send request.
      this.stateMachine.setRequestTransaction(m);
      this.setRunningRequest(RequestType.TRANSACTION);
      try {
        this.stateMachine.eventTransaction();
      } catch (TimException e) {
        this.failRunningRequest(e);
        throw e;
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    // Wait for the result.
    this.synchronousRequest.waitForRequestCompleted();
    // Handle error.
    if (this.synchronousRequest.getLastException() != null) {
      throw this.synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "transactionCashback(TransactionType,Amount,Amount)");
    return this.synchronousRequest.getLastTransactionResponse();
  }

  /**
   * Non-blocking counterpart of transactionCashback, with the same guide requirement and the same
   * silent handling of firing errors as the other asynchronous calls.
   */
  @Override
  public void transactionCashbackAsync(TransactionType type, Amount amount, Amount amountOther)
      throws TimException {
    logger.entering(CLASS_NAME, "transactionCashbackAsync(TransactionType,Amount,Amount)",
        new Object[] { type, amount, amountOther });
    if (!this.hasGuide(Guides.ADVANCED_RETAIL)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (this.hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    this.checkTransactionTypeAllowed(type);
    Terminal terminal = this.getTerminal();

    TransactionRequest request = new TransactionRequest();
    request.setAmount(amount);
    request.setAmountOther(amountOther);
    // Take the remaining values from the terminal.
    if (!terminal.getMerchantOptions().isEmpty()) {
      request.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));
    }
    if (!terminal.getCustomerData().isEmpty()) {
      request.setCustomerData(new HashMap<>(terminal.getCustomerData()));
    }
    request.setUserId((long) terminal.getUserId());
    request.setTransactionData(terminal.getTransactionData());

    SixmlMessage m = ConvertTimApi2SIXml.convertTransactionRequest(this.getTerminal(), request,
        type, this.getTerminal().getSettings().getGuides());

    // Start the request.
    synchronized (this.stateMachine) {
      this.setFailTransactionType(type);
      this.stateMachine.setRequestTransaction(m);
      this.setRunningRequest(RequestType.TRANSACTION);
      try {
        this.stateMachine.eventTransaction();
      } catch (TimException e) {
        this.failRunningRequest(e);
      } catch (Exception e) {
        this.failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "transactionCashbackAsync(TransactionType,Amount,Amount)");
  }
}
