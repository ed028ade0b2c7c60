package com.velneria.timapi.backends;
import com.velneria.timapi.CommandRequest;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ReconciliationResponse;
import com.velneria.timapi.ShowDialogRequest;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ReceiptRequestType;
import com.velneria.timapi.constants.RemoteFunctions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.protocol.XmlWriterPretty;
import com.velneria.timapi.protocol.sixml.Request_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Request_Reconciliation;
import com.velneria.timapi.protocol.sixml.Request_Reconfig;
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.statemachine.sixml.ConvertTimApi2SIXml;
import com.velneria.timapi.statemachine.sixml.StateMachine;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.logging.Level;

/**
 * Class cares the communication with the Terminal
 */
public class BackendSixml extends BackendComm {

  /**
   * Class name
   */
  public static final String CLASS_NAME;

  /**
   * Charset for encoding
   */
  private static final Charset charsetByteToString;

  /**
   * Message last sent to the terminal
   */
  private SixmlMessage pendingMessage = null;
  /**
   * XmlWriter to create XML against the Terminal
   */
  private final XmlWriter m_xmlWriter = new XmlWriter(true, true);

  /**
   * XmlWriterPretty to log XML data
   */
  private final XmlWriter m_xmlWriterLogger = new XmlWriterPretty();
  /**
   * Listener used to wait for the completion of synchronous requests
   */
  private SynchronousTerminalListener synchronousRequest = new SynchronousTerminalListener();

  private final SixmlMessageHacks sixmlMessageHacks;

  private final StateMachine stateMachine;

  @Override
  public ReceiptRequestResponse receiptRequest(final ReceiptRequestType type) throws TimException {
    logger.entering(CLASS_NAME, "receiptRequest", type);
    /* verify that the allowance rights are existing */
    if (!hasAdminFunction(AdminFunctions.RECEIPT_REQUEST)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_ReceiptRequest request = new Request_ReceiptRequest();
    request.setReceiptRequestType(com.velneria.timapi.protocol.constants.sixml.ReceiptRequestType.convert(type));
    // The request object is built outside the lock, but storing it, marking the request as running
    // and firing the event all happen under the stateMachine lock. Another thread taking that lock
    // therefore never sees a running request whose data is not yet set.
    synchronized (stateMachine) {
      // prepareWait is armed before the event is fired. A completion that arrives during or
      // straight after eventReceiptRequest is then caught by the wait below.
      synchronousRequest.prepareWait(RequestType.RECEIPT_REQUEST);
      stateMachine.setRequestReceiptRequest(request);
      setRunningRequest(RequestType.RECEIPT_REQUEST);
      try {
        stateMachine.eventReceiptRequest();
      } catch (TimException timE) {
        // The running request is failed before rethrowing, so the API is not left reporting
        // REQUEST_PENDING after a start that never reached the terminal.
        failRunningRequest(timE);
        throw timE;
      } catch (Exception e) {
        // Any other exception fails the running request as SIXML_GENERAL_ERROR, but the caller
        // still gets the original exception.
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    // The wait happens outside the synchronized block, so the stateMachine lock stays free while
    // this thread blocks.
    synchronousRequest.waitForRequestCompleted();
    // A stored exception takes precedence: it is thrown and no response is returned.
    if (synchronousRequest.getLastException() != null) {
      throw synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "receiptRequest");
    return synchronousRequest.getLastReceiptRequestResponse();
  }

  @Override
  public void receiptRequestAsync(final ReceiptRequestType type) throws TimException {
    logger.entering(CLASS_NAME, "receiptRequestAsync", type);
    /* verify that the allowance rights are existing */
    if (!hasAdminFunction(AdminFunctions.RECEIPT_REQUEST)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_ReceiptRequest request = new Request_ReceiptRequest();
    request.setReceiptRequestType(com.velneria.timapi.protocol.constants.sixml.ReceiptRequestType.convert(type));
    synchronized (stateMachine) {
      // The async variant does not arm the synchronous listener. Start failures reach the caller
      // only through failRunningRequest and are never thrown from here.
      stateMachine.setRequestReceiptRequest(request);
      setRunningRequest(RequestType.RECEIPT_REQUEST);
      try {
        stateMachine.eventReceiptRequest();
      } catch (TimException timE) {
        failRunningRequest(timE);
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "receiptRequestAsync");
  }

  @Override
  public ReconciliationResponse reconciliation() throws TimException {
    logger.entering(CLASS_NAME, "reconciliation");
    /* verify that the allowance rights are existing */
    if (!hasAdminFunction(AdminFunctions.RECONCILIATION)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_Reconciliation reconciliation = new Request_Reconciliation();
    synchronized (stateMachine) {
      synchronousRequest.prepareWait(RequestType.RECONCILIATION);
      stateMachine.setRequestReconciliation(reconciliation);
      setRunningRequest(RequestType.RECONCILIATION);
      try {
        stateMachine.eventReconciliation();
      } catch (TimException timE) {
        failRunningRequest(timE);
        throw timE;
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    synchronousRequest.waitForRequestCompleted();
    if (synchronousRequest.getLastException() != null) {
      throw synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "reconciliation");
    return synchronousRequest.getLastReconciliationResponse();
  }

  @Override
  public void reconciliationAsync() throws TimException {
    logger.entering(CLASS_NAME, "reconciliationAsync");
    /* verify that the allowance rights are existing */
    if (!hasAdminFunction(AdminFunctions.RECONCILIATION)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_Reconciliation reconciliation = new Request_Reconciliation();
    synchronized (stateMachine) {
      stateMachine.setRequestReconciliation(reconciliation);
      setRunningRequest(RequestType.RECONCILIATION);
      try {
        stateMachine.eventReconciliation();
      } catch (TimException timE) {
        failRunningRequest(timE);
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "reconciliationAsync");
  }

  @Override
  public PrintData reconfig() throws TimException {
    logger.entering(CLASS_NAME, "reconfig");
    /* verify that the allowance rights are existing */
    if (!hasAdminFunction(AdminFunctions.RECONFIG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_Reconfig reconfig = new Request_Reconfig();
    synchronized (stateMachine) {
      synchronousRequest.prepareWait(RequestType.RECONFIG);
      stateMachine.setRequestReconfig(reconfig);
      setRunningRequest(RequestType.RECONFIG);
      try {
        stateMachine.eventReconfig();
      } catch (TimException timE) {
        failRunningRequest(timE);
        throw timE;
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    synchronousRequest.waitForRequestCompleted();
    if (synchronousRequest.getLastException() != null) {
      throw synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "reconfig");
    return synchronousRequest.getLastReconfigResponse();
  }

  @Override
  public void reconfigAsync() throws TimException {
    logger.entering(CLASS_NAME, "reconfigAsync");
    /* verify that the allowance rights are existing */
    if (!hasAdminFunction(AdminFunctions.RECONFIG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_Reconfig reconfig = new Request_Reconfig();
    synchronized (stateMachine) {
      stateMachine.setRequestReconfig(reconfig);
      setRunningRequest(RequestType.RECONFIG);
      try {
        stateMachine.eventReconfig();
      } catch (TimException timE) {
        failRunningRequest(timE);
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "reconfigAsync");
  }

  @Override
  public String requestAlias(final String applicationID) throws TimException {
    // This backend refuses alias requests outright, before any permission or pending-request
    // check.
    throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
  }

  @Override
  public void requestAliasAsync(final String applicationID) throws TimException {
    throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
  }

  @Override
  public PrintData rollback() throws TimException {
    logger.entering(CLASS_NAME, "rollback");
    /* verify that the allowance rights are existing */
    if (!hasFinancialFunction(FinancialTransactions.ROLLBACK)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    // Rollback stores no request object; only the event is fired.
    synchronized (stateMachine) {
      synchronousRequest.prepareWait(RequestType.ROLLBACK);
      setRunningRequest(RequestType.ROLLBACK);
      try {
        stateMachine.eventRollback();
      } catch (TimException timE) {
        failRunningRequest(timE);
        throw timE;
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    synchronousRequest.waitForRequestCompleted();
    if (synchronousRequest.getLastException() != null) {
      throw synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "rollback");
    return synchronousRequest.getLastRollbackResponse();
  }

  @Override
  public void rollbackAsync() throws TimException {
    logger.entering(CLASS_NAME, "rollbackAsync");
    if (!hasFinancialFunction(FinancialTransactions.ROLLBACK)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    synchronized (stateMachine) {
      setRunningRequest(RequestType.ROLLBACK);
      try {
        stateMachine.eventRollback();
      } catch (TimException timE) {
        failRunningRequest(timE);
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "rollbackAsync");
  }

  @Override
  public void screenshot() throws TimException {
    logger.entering(CLASS_NAME, "screenshot");
    /* verify that the allowance rights are existing */
    if (!hasGuide(Guides.REMOTE)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!hasRemoteFunction(RemoteFunctions.SCREENSHOT)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    // A screenshot neither checks nor sets the running request, so it can be sent while another
    // request is pending.
    synchronized (stateMachine) {
      stateMachine.eventScreenshot();
    }
    logger.exiting(CLASS_NAME, "screenshot");
  }

  @Override
  public List<CommandResponse> sendCardCommand(final List<CommandRequest> requestCommands) throws TimException {
    logger.entering(CLASS_NAME, "sendCardCommand", requestCommands);
    if (!hasGuide(Guides.DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!hasDialogFunction(DialogFunctions.SEND_CARD_COMMAND)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    // The conversion runs before the lock. If it throws, no running request has been set and
    // nothing needs to be failed.
    final Request_SendCardCommand sendCardCommand = ConvertTimApi2SIXml.convertRequestSendCardCommand(getTerminal(), requestCommands);
    synchronized (stateMachine) {
      synchronousRequest.prepareWait(RequestType.SEND_CARD_COMMAND);
      stateMachine.setRequestSendCardCommand(sendCardCommand);
      setRunningRequest(RequestType.SEND_CARD_COMMAND);
      try {
        stateMachine.eventSendCardCommand();
      } catch (TimException timE) {
        failRunningRequest(timE);
        throw timE;
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    synchronousRequest.waitForRequestCompleted();
    if (synchronousRequest.getLastException() != null) {
      throw synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "sendCardCommand");
    return synchronousRequest.getLastSendCardCommandResponse();
  }

  @Override
  public void sendCardCommandAsync(final List<CommandRequest> requestCommands) throws TimException {
    logger.entering(CLASS_NAME, "sendCardCommandAsync", requestCommands);
    if (!hasGuide(Guides.DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!hasDialogFunction(DialogFunctions.SEND_CARD_COMMAND)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_SendCardCommand sendCardCommand = ConvertTimApi2SIXml.convertRequestSendCardCommand(getTerminal(), requestCommands);
    synchronized (stateMachine) {
      stateMachine.setRequestSendCardCommand(sendCardCommand);
      setRunningRequest(RequestType.SEND_CARD_COMMAND);
      try {
        stateMachine.eventSendCardCommand();
      } catch (TimException timE) {
        failRunningRequest(timE);
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "sendCardCommandAsync");
  }

  /**
   * Method to send a message
   *
   * @param message Message to send to the terminal.
   * @throws TimException This Exception is thrown if the terminal is not connected or the message could not be transferred.
   */
  public void sendMessage(final SixmlMessage message) throws TimException {
    logger.entering(CLASS_NAME, "sendMessage");
    // The log shows the message before sixmlMessageHacks is applied, so it can differ from the
    // bytes actually sent. It is logged even when the send then fails for lack of a connection.
    if (logger.isLoggable(Level.INFO)) {
      logger.info("Message: " + m_xmlWriterLogger.writeXml(message.toXmlNode()));
    }
    if (!isCommConnected()) {
      throw new TimException(ResultCode.TIM_COMMUNICATION_FAILURE);
    }
    // The hacks are applied only to this wire form. The XML is encoded with charsetByteToString.
    final byte[] messageBlob = m_xmlWriter.writeXml(sixmlMessageHacks.processSendMessage(message.toXmlNode())).getBytes(charsetByteToString);
    // The frame is one leading 0x01 byte followed by the encoded XML. For example, a 100-byte XML
    // body gives a 101-byte array whose first byte is 0x01.
    final ByteBuffer buffer = ByteBuffer.allocate(messageBlob.length + 1);
    buffer.put((byte) 0x01);
    buffer.put(messageBlob);
    try {
      // pendingMessage is updated only after the endpoint accepted the bytes. On IOException it
      // keeps the previous message and the error surfaces as TIM_COMMUNICATION_FAILURE.
      getCommEndpoint().sendMessage(1, buffer.array());
      this.pendingMessage = message;
    } catch (final IOException e) {
      throw new TimException(ResultCode.TIM_COMMUNICATION_FAILURE);
    }
    logger.exiting(CLASS_NAME, "sendMessage");
  }

  /**
   * Method which send a notification and does not wait for the response
   *
   * @param message xml node message which should be send
   * @throws IOException IOException could be thrown in case of writing to the comm endpoint
   */
  public void sendNotification(final SixmlMessage message) throws IOException {
    logger.entering(CLASS_NAME, "sendNotification");
    // KeepAlive notifications are logged only at FINEST. All other notifications are logged at
    // INFO.
    if (message.getFunction().equals("KeepAlive")) {
      if (logger.isLoggable(Level.FINEST)) {
        logger.finest("Notification: " + m_xmlWriterLogger.writeXml(message.toXmlNode()));
      }
    } else {
      if (logger.isLoggable(Level.INFO)) {
        logger.info("Notification: " + m_xmlWriterLogger.writeXml(message.toXmlNode()));
      }
    }
    // Unlike sendMessage, this throws an unchecked IllegalStateException when disconnected, and an
    // IOException from the endpoint propagates unwrapped.
    if (!isCommConnected()) {
      throw new IllegalStateException("Not connected to terminal");
    }
    // Notifications skip sixmlMessageHacks and do not update pendingMessage. They use the same
    // 0x01-prefixed framing as sendMessage.
    final byte[] messageBlob = m_xmlWriter.writeXml(message.toXmlNode()).getBytes(charsetByteToString);
    final ByteBuffer buffer = ByteBuffer.allocate(messageBlob.length + 1);
    buffer.put((byte) 0x01);
    buffer.put(messageBlob);
    getCommEndpoint().sendMessage(1, buffer.array());
    logger.exiting(CLASS_NAME, "sendNotification");
  }

  @Override
  public ShowDialogResponse showDialog(final ShowDialogRequest dialogRequest) throws TimException {
    logger.entering(CLASS_NAME, "showDialog", dialogRequest);
    if (!hasGuide(Guides.DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!hasDialogFunction(DialogFunctions.SHOW_DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    // The conversion runs outside the lock, so a failing conversion leaves no running request
    // behind.
    final Request_ShowDialog showDialog = ConvertTimApi2SIXml.convertRequestShowDialog(dialogRequest);
    synchronized (stateMachine) {
      synchronousRequest.prepareWait(RequestType.SHOW_DIALOG);
      // customRequestTimeout is a shared field on the state machine and is overwritten by every
      // dialog request. It must be set before eventShowDialog, which happens in both variants
      // although the order relative to setRequestShowDialog differs.
      stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(dialogRequest);
      stateMachine.setRequestShowDialog(showDialog);
      setRunningRequest(RequestType.SHOW_DIALOG);
      try {
        stateMachine.eventShowDialog();
      } catch (TimException timE) {
        failRunningRequest(timE);
        throw timE;
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
        throw e;
      }
    }
    synchronousRequest.waitForRequestCompleted();
    if (synchronousRequest.getLastException() != null) {
      throw synchronousRequest.getLastException();
    }
    logger.exiting(CLASS_NAME, "showDialog");
    return synchronousRequest.getLastShowDialogResponse();
  }

  @Override
  public void showDialogAsync(final ShowDialogRequest dialogRequest) throws TimException {
    logger.entering(CLASS_NAME, "showDialogAsync", dialogRequest);
    if (!hasGuide(Guides.DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (!hasDialogFunction(DialogFunctions.SHOW_DIALOG)) {
      throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    if (hasRunningRequest()) {
      throw new TimException(ResultCode.REQUEST_PENDING);
    }
    final Request_ShowDialog showDialog = ConvertTimApi2SIXml.convertRequestShowDialog(dialogRequest);
    synchronized (stateMachine) {
      stateMachine.setRequestShowDialog(showDialog);
      stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(dialogRequest);
      setRunningRequest(RequestType.SHOW_DIALOG);
      try {
        stateMachine.eventShowDialog();
      } catch (TimException timE) {
        failRunningRequest(timE);
      } catch (Exception e) {
        failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
      }
    }
    logger.exiting(CLASS_NAME, "showDialogAsync");
  }

}
