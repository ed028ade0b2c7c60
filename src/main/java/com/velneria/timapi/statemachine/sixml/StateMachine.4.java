package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.ClientIdentificationResponse;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.ErrorMessages;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.TimException;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.sixml.AdditionalErrorInfo;
import com.velneria.timapi.protocol.sixml.Response_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Response_ClientIdentification;
import com.velneria.timapi.protocol.sixml.Response_Commit;
import com.velneria.timapi.protocol.sixml.Response_CounterRequest;
import com.velneria.timapi.protocol.sixml.Response_DccRates;
import com.velneria.timapi.protocol.sixml.Response_Deactivate;
import com.velneria.timapi.protocol.sixml.Response_Error;
import java.util.HashMap;
import java.util.Map;

/**
 * State machine of the SIXml protocol.
 */
public class StateMachine extends AbstractContext {

  /**
   * Used as the source class name in the logger's entering/exiting trace calls.
   */
  public static final String CLASS_NAME = StateMachine.class.getCanonicalName();

  /**
   * Holds the message that every actionProcessResponse* method parses. It starts as null, so it
   * must be set to the matching response before one of these actions runs.
   */
  private XmlNode lastReceivedMessage = null;

  private final BackendSixml backend;

  /**
   * Convert the last received SIXml message into a TIM-API response object.
   */
  @Override
  public void actionProcessResponseBalanceInquiry() throws Exception  {
    logger.entering(CLASS_NAME,"actionProcessResponseBalanceInquiry");
    Response_BalanceInquiry rs = new Response_BalanceInquiry(lastReceivedMessage);
    // On every success path here the first notify argument is null. Failures are reported through
    // failRunningRequest instead.
    backend.notifyBalanceInquiryCompleted(null,
        new BalanceInquiryResponse(
            ConvertSIXml2TimApi.convertAmountOrNull(rs.getAmountSaldo()),
            ConvertSIXml2TimApi.convertPrintDataOrNull(rs.getPrintData()),
            ConvertSIXml2TimApi.convertCardDataOrNull(rs.getCardData()),
            rs.getDisclaimer(),
            ConvertSIXml2TimApi.convertTransactionInformationOrNull(backend.getTerminalId(),rs.getTransactionInformation(), false, rs.getCardData())
        )
    );
    logger.exiting(CLASS_NAME,"actionProcessResponseBalanceInquiry");
  }

  @Override
  public void actionProcessResponseChangeSettings() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseChangeSettings");
    backend.notifyChangeSettingsCompleted(null);
    logger.exiting(CLASS_NAME,"actionProcessResponseChangeSettings");
  }

  @Override
  public void actionProcessResponseClientIdentification() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseClientIdentification");
    ClientIdentificationResponse rs = null;
    try {
      Response_ClientIdentification rs1 = new Response_ClientIdentification(this.lastReceivedMessage);
      rs = new ClientIdentificationResponse(
          ConvertSIXml2TimApi.convertAmountOrNull(rs1.getAmountSaldo()),
          ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), rs1.getTransactionInformation(), false, rs1.getCardData()),
          ConvertSIXml2TimApi.convertCardDataOrNull(rs1.getCardData()));
    } catch (Exception e) {
      // A response that cannot be parsed or converted fails the running request with
      // API_INVALID_ANSWER. The original exception is then rethrown, so the completion notify
      // below is skipped and only one outcome reaches the request.
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    backend.notifyClientIdentificationCompleted(null, rs);
    logger.exiting(CLASS_NAME,"actionProcessResponseClientIdentification");
  }

  @Override
  public void actionProcessResponseCloseDialogMode() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseCloseDialogMode");
    backend.notifyCloseDialogModeCompleted(null);
    logger.exiting(CLASS_NAME,"actionProcessResponseCloseDialogMode");
  }

  @Override
  public void actionProcessResponseCloseMaintenanceWindow() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseCloseMaintenanceWindow");
    backend.notifyCloseMaintenanceWindowCompleted(null);
    logger.exiting(CLASS_NAME,"actionProcessResponseCloseMaintenanceWindow");
  }

  @Override
  public void actionProcessResponseCloseReader() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseCloseReader");
    backend.notifyCloseReaderCompleted(null);
    logger.exiting(CLASS_NAME,"actionProcessResponseCloseReader");
  }

  @Override
  public void actionProcessResponseCommit() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseCommit");
    PrintData rs = null;
    try {
      Response_Commit rs1 = new Response_Commit(this.lastReceivedMessage);
      rs = ConvertSIXml2TimApi.convertPrintDataOrNull(rs1.getPrintData());
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    backend.notifyCommitCompleted(null, rs);
    logger.exiting(CLASS_NAME,"actionProcessResponseCommit");
  }

  @Override
  public void actionProcessResponseCounterRequest() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseCounterRequest");
    Counters rs = null;
    try {
      Response_CounterRequest rs1 = new Response_CounterRequest(this.lastReceivedMessage);
      Counters counters = ConvertSIXml2TimApi.convertCounters(rs1.getCounters());
      // Counters are rebuilt so that the converted type, sequence counter and counter list carry
      // this response's print data.
      rs = new Counters(counters.getCounterType(), counters.getSeqCounter(), counters.getCounters(),
          ConvertSIXml2TimApi.convertPrintDataOrNull(rs1.getPrintData()));
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    backend.notifyCounterRequestCompleted(null, rs);
    logger.exiting(CLASS_NAME,"actionProcessResponseCounterRequest");
  }

  @Override
  public void actionProcessResponseDccRates() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseDccRates");
    PrintData rs = null;
    try {
      Response_DccRates rs1 = new Response_DccRates(this.lastReceivedMessage);
      rs = ConvertSIXml2TimApi.convertPrintData(rs1.getPrintData());
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    backend.notifyDccRatesCompleted(null, rs);
    logger.exiting(CLASS_NAME,"actionProcessResponseDccRates");
  }

  @Override
  public void actionProcessResponseDeactivate() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseDeactivate");
    DeactivateResponse deactivateResponse = null;
    try {
      Response_Deactivate rs = new Response_Deactivate(this.lastReceivedMessage);

      // Both print data and counters are optional in a deactivate response, so either may reach
      // DeactivateResponse as null.
      deactivateResponse =
          new DeactivateResponse(
              ConvertSIXml2TimApi.convertPrintDataOrNull(rs.getPrintData()),
              ConvertSIXml2TimApi.convertCountersOrNull(rs.getCounters())
              );
    } catch (Exception e) {
        backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
        throw e;
    }
    backend.notifyDeactivateCompleted(null, deactivateResponse);
    logger.exiting(CLASS_NAME,"actionProcessResponseDeactivate");
  }

  @Override
  public void actionProcessResponseDeviceMaintenance() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseDeviceMaintenance");
    backend.notifyDeviceMaintenanceCompleted(null);
    logger.exiting(CLASS_NAME,"actionProcessResponseDeviceMaintenance");
  }

  @Override
  public void actionProcessResponseEjectCard() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseEjectCard");
    backend.notifyEjectCardCompleted(null);
    logger.exiting(CLASS_NAME,"actionProcessResponseEjectCard");
  }

  @Override
  public void actionProcessResponseError() throws Exception {
    logger.entering(CLASS_NAME,"actionProcessResponseError");
    final Response_Error rs = new Response_Error(this.lastReceivedMessage);

    // Convert the error code
    ResultCode resultCode = com.velneria.timapi.protocol.constants.sixml.ResultCode.convertIfValid(rs.getResultCode().intValue());
    // Codes that convertIfValid does not recognise come back as null. They are mapped to
    // SIXML_GENERAL_ERROR so the exception always carries a result code.
    if (resultCode == null) {
        resultCode = ResultCode.SIXML_GENERAL_ERROR;
    }

    // Convert the error details
    Map<String, String> errorDetails = new HashMap<String, String>();
    // The additional error info list is optional. Without it the details map stays empty rather
    // than null. If two entries share a type, the later one replaces the earlier.
    if (rs.getAdditionalErrorInfoList() != null) {
        for (AdditionalErrorInfo info : rs.getAdditionalErrorInfoList().getAdditionalErrorInfo()) {
            errorDetails.put(info.getAdditionalErrorInfoType(), info.getValue());
        }
    }

    // An error response ends the running request through failRunningRequest. This method then
    // returns normally, unlike the parse-failure paths above, which rethrow.
    backend.failRunningRequest(
        new TimException(resultCode, rs.getErrorMessage(),
                ErrorMessages.getErrorMessageOrNull(resultCode, backend.getTerminal()),
                ConvertSIXml2TimApi.convertNativeErrorOrNull(rs.getNativeError()),
                ConvertSIXml2TimApi.convertPpInfoOrNull(rs.getPpInfo()),
                errorDetails,
                ConvertSIXml2TimApi.convertPrintDataOrNull(this.getTerminal(), rs.getPrintData()),
                ConvertSIXml2TimApi.convertBasketOrNull(rs.getBasket())));

    logger.exiting(CLASS_NAME,"actionProcessResponseError");
  }
}
