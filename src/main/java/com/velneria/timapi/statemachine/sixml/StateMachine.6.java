package com.velneria.timapi.statemachine.sixml;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.ConfigData;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.MobileTopupData;
import com.velneria.timapi.MobileTopupValue;
import com.velneria.timapi.NetworkInformation;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ReconciliationResponse;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.TerminalStatus;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.VasInformationList;
import com.velneria.timapi.VasResult;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionStatus;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.ImageFileFormat;
import com.velneria.timapi.protocol.constants.sixml.Reason;
import com.velneria.timapi.protocol.sixml.DisplayLine;
import com.velneria.timapi.protocol.sixml.ReceiptHeader;
import com.velneria.timapi.protocol.sixml.ResourceInformation;
import com.velneria.timapi.protocol.sixml.Response;
import com.velneria.timapi.protocol.sixml.Response_MobileTopupIssuerInfo;
import com.velneria.timapi.protocol.sixml.Response_MobileTopupPurchase;
import com.velneria.timapi.protocol.sixml.Response_MobileTopupReversal;
import com.velneria.timapi.protocol.sixml.Response_PrintOnTerminal;
import com.velneria.timapi.protocol.sixml.Response_ProvideLoyaltyBasket;
import com.velneria.timapi.protocol.sixml.Response_ProvideVasResult;
import com.velneria.timapi.protocol.sixml.Response_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Response_Reconciliation;
import com.velneria.timapi.protocol.sixml.Response_Reconfig;
import com.velneria.timapi.protocol.sixml.Response_Rollback;
import com.velneria.timapi.protocol.sixml.Response_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Response_ShowDialog;
import com.velneria.timapi.protocol.sixml.Response_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Response_SoftwareUpdate;
import com.velneria.timapi.protocol.sixml.Response_StartCheckout;
import com.velneria.timapi.protocol.sixml.Response_SystemInformation;
import com.velneria.timapi.protocol.sixml.Response_TerminalStatus;
import com.velneria.timapi.protocol.sixml.SignatureInformation;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the handlers that turn received SIXml responses into API results and pass them to the backend.
 */
public class StateMachine extends AbstractContext {

    public static final String CLASS_NAME = StateMachine.class.getCanonicalName();

    private XmlNode lastReceivedMessage = null;

    /** This holds the response of actionProcessResponseSystemInformation().
     * The request is asynchronous, so this field is set only once the response to the sent request has been received.
     */
    private SystemInformationResponse responseSysInfo = null;

    private final BackendSixml backend;

    /*
     * The following methods handle the received SIXml answers and convert them to api classes.
     * The methods are named "actionProcessResponse" + SIXml_Class_Name.
     */


    @Override
    public void actionProcessResponseMobileTopup() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseMobileTopup");

        TimeDate cardExpiryDate = null;
        String brandName = null;
        String mobileTopupSerialNumber = null;
        String mobileTopupRefillCode = null;
        PrintData receiptData = null;

        int function = new Response(lastReceivedMessage).getFunction();
        switch (Function.withValue(function)) {

            case MOBILE_TOPUP_PURCHASE:

                Response_MobileTopupPurchase response_MobileTopupPurchase = new Response_MobileTopupPurchase(lastReceivedMessage);
                cardExpiryDate = ConvertSIXml2TimApi.convertTimeDateOrNull(response_MobileTopupPurchase.getMobileTopupData().getCardExpiryDate());
                brandName = response_MobileTopupPurchase.getMobileTopupData().getBrandName();
                mobileTopupSerialNumber = response_MobileTopupPurchase.getMobileTopupData().getMobileTopupSerialNumber();
                mobileTopupRefillCode = response_MobileTopupPurchase.getMobileTopupData().getMobileTopupRefillCode();
                receiptData = ConvertSIXml2TimApi.convertPrintDataOrNull(response_MobileTopupPurchase.getPrintData());
                break;

            case MOBILE_TOPUP_REVERSAL:

                Response_MobileTopupReversal response_MobileTopupReversal = new Response_MobileTopupReversal(lastReceivedMessage);
                receiptData = ConvertSIXml2TimApi.convertPrintDataOrNull(response_MobileTopupReversal.getPrintData());
                break;

            default:
                throw new TimException(ResultCode.API_INVALID_ANSWER);
        }

        backend.notifyMobileTopupCompleted(null, new MobileTopupData(cardExpiryDate, brandName, mobileTopupSerialNumber, mobileTopupRefillCode, receiptData));

        logger.exiting(CLASS_NAME, "actionProcessResponseMobileTopup");
    }


    @Override
    public void actionProcessResponseMobileTopupIssuerInfo() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseMobileTopupIssuerInfo");

        Response_MobileTopupIssuerInfo response_MobileTopupIssuerInfo = new Response_MobileTopupIssuerInfo(lastReceivedMessage);

        List<MobileTopupValue> topupValueList = null;
        if (response_MobileTopupIssuerInfo.getMobileTopupValueList() != null
                && !response_MobileTopupIssuerInfo.getMobileTopupValueList().getMobileTopupValue().isEmpty()) {

            topupValueList = new ArrayList<MobileTopupValue>();

            for (com.velneria.timapi.protocol.sixml.MobileTopupValue item : response_MobileTopupIssuerInfo.getMobileTopupValueList().getMobileTopupValue()) {

                topupValueList.add(ConvertSIXml2TimApi.convertMobileTopupValue(item));
            }
        }

        backend.notifyMobileTopupIssuerInfoCompleted(null, topupValueList);

        logger.exiting(CLASS_NAME, "actionProcessResponseMobileTopupIssuerInfo");
    }


    @Override
    public void actionProcessResponseOpenDialogMode() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseOpenDialogMode");

        backend.notifyOpenDialogModeCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseOpenDialogMode");
    }


    @Override
    public void actionProcessResponseOpenMaintenanceWindow() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseOpenMaintenanceWindow");

        backend.notifyOpenMaintenanceWindowCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseOpenMaintenanceWindow");
    }


    @Override
    public void actionProcessResponseOpenReader() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseOpenReader");

        backend.notifyOpenReaderCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseOpenReader");
    }


    @Override
    public void actionProcessResponsePrintOnTerminal() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponsePrintOnTerminal");

        Response_PrintOnTerminal response_PrintOnTerminal = new Response_PrintOnTerminal(lastReceivedMessage);

        backend.notifyPrintOnTerminalCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponsePrintOnTerminal");
    }


    @Override
    public void actionProcessResponseProvideLoyaltyBasket() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseProvideLoyaltyBasket");

        Response_ProvideLoyaltyBasket response_ProvideLoyaltyBasket = new Response_ProvideLoyaltyBasket(lastReceivedMessage);

        List<LoyaltyItem> loyaltyBasket = new ArrayList<LoyaltyItem>();
        for (com.velneria.timapi.protocol.sixml.LoyaltyItem item : response_ProvideLoyaltyBasket.getLoyaltyBasket().getLoyaltyItem()) {
            loyaltyBasket.add(ConvertSIXml2TimApi.convertLoyaltyItem(item));
        }

        backend.notifyProvideLoyaltyBasketCompleted(null, loyaltyBasket);

        logger.exiting(CLASS_NAME, "actionProcessResponseProvideLoyaltyBasket");
    }


    @Override
    public void actionProcessResponseProvideVasResult() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseProvideVasResult");

        Response_ProvideVasResult response_ProvideVasResult = new Response_ProvideVasResult(lastReceivedMessage);

        List<VasInformationList> vasInfoList = null;
        if (!response_ProvideVasResult.getVasInformationList().isEmpty()) {
            vasInfoList = new ArrayList<>();
            for (com.velneria.timapi.protocol.sixml.VasInformationList item : response_ProvideVasResult.getVasInformationList()) {
                VasInformationList infoList = ConvertSIXml2TimApi.convertVasInformationList(item);
                if (infoList != null) {
                    vasInfoList.add(infoList);
                }
            }
        }

        backend.notifyProvideVasResultCompleted(null, new VasResult(vasInfoList));

        logger.exiting(CLASS_NAME, "actionProcessResponseProvideVasResult");
    }


    @Override
    public void actionProcessResponseReboot() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseReboot");

        backend.notifyRebootCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseReboot");
    }


    @Override
    public void actionProcessResponseReceiptRequest() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseReceiptRequest");

        ReceiptRequestResponse receiptRequestResp = null;

        try {
            Response_ReceiptRequest response_ReceiptRequest = new Response_ReceiptRequest(lastReceivedMessage);
            receiptRequestResp = new ReceiptRequestResponse(ConvertSIXml2TimApi.convertPrintDataOrNull(response_ReceiptRequest.getPrintData()),
                    response_ReceiptRequest.getHasMoreReceipts());
        } catch (Exception ex) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw ex;
        }

        backend.notifyReceiptRequestCompleted(null, receiptRequestResp);

        logger.exiting(CLASS_NAME, "actionProcessResponseReceiptRequest");
    }


    @Override
    public void actionProcessResponseReconciliation() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseReconciliation");

        ReconciliationResponse reconciliationResp = null;

        try {
            Response_Reconciliation response = new Response_Reconciliation(lastReceivedMessage);
            reconciliationResp = new ReconciliationResponse(ConvertSIXml2TimApi.convertCountersOrNull(response.getCounters()),
                    ConvertSIXml2TimApi.convertPrintDataOrNull(response.getPrintData()));
        } catch (Exception ex) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw ex;
        }

        backend.notifyReconciliationCompleted(null, reconciliationResp);

        logger.exiting(CLASS_NAME, "actionProcessResponseReconciliation");
    }


    @Override
    public void actionProcessResponseReconfig() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseReconfig");

        PrintData receiptData = null;

        try {
            Response_Reconfig response_Reconfig = new Response_Reconfig(lastReceivedMessage);
            receiptData = ConvertSIXml2TimApi.convertPrintDataOrNull(response_Reconfig.getPrintData());
        } catch (Exception ex) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw ex;
        }

        backend.notifyReconfigCompleted(null, receiptData);

        logger.exiting(CLASS_NAME, "actionProcessResponseReconfig");
    }


    @Override
    public void actionProcessResponseRollback() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseRollback");

        PrintData receiptData = null;

        try {
            Response_Rollback response_Rollback = new Response_Rollback(lastReceivedMessage);
            receiptData = ConvertSIXml2TimApi.convertPrintDataOrNull(response_Rollback.getPrintData());
        } catch (Exception ex) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw ex;
        }

        backend.notifyRollbackCompleted(null, receiptData);

        logger.exiting(CLASS_NAME, "actionProcessResponseRollback");
    }


    @Override
    public void actionProcessResponseSendCardCommand() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseSendCardCommand");

        Response_SendCardCommand response_SendCardCommand = new Response_SendCardCommand(lastReceivedMessage);

        List<CommandResponse> commandResponseList = ConvertSIXml2TimApi.convertCommandResponseList(response_SendCardCommand.getCommandResponseList());

        backend.notifySendCardCommandCompleted(null, commandResponseList);

        logger.exiting(CLASS_NAME, "actionProcessResponseSendCardCommand");
    }


    @Override
    public void actionProcessResponseShowDialog() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseShowDialog");

        Response_ShowDialog response_ShowDialog = new Response_ShowDialog(lastReceivedMessage);

        ResourceInformation resourceInformation = response_ShowDialog.getResourceInformation();

        ShowDialogResponse showDialogResponse = new ShowDialogResponse(Reason.convert(resourceInformation.getReason()),
                resourceInformation.getInputValue(),
                ConvertSIXml2TimApi.convertCardDataOrNull(resourceInformation.getCardData()));

        backend.notifyShowDialogCompleted(null, showDialogResponse);

        logger.exiting(CLASS_NAME, "actionProcessResponseShowDialog");
    }


    @Override
    public void actionProcessResponseShowSignatureCapture() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseShowSignatureCapture");

        Response_ShowSignatureCapture response_ShowSignatureCapture = new Response_ShowSignatureCapture(lastReceivedMessage);

        SignatureInformation signatureInformation = response_ShowSignatureCapture.getSignatureInformation();

        com.velneria.timapi.protocol.constants.sixml.Reason reason = Reason.convert(signatureInformation.getReason());

        com.velneria.timapi.protocol.constants.sixml.ImageFileFormat imageFileFormat = ImageFileFormat.convert(signatureInformation.getImageFileFormat());

        ShowSignatureCaptureResponse showSignatureCaptureResponse = new ShowSignatureCaptureResponse(
                reason,
                imageFileFormat,
                signatureInformation.getImageWidth().intValue(),
                signatureInformation.getImageHeight().intValue(),
                signatureInformation.getValue());

        backend.notifyShowSignatureCaptureCompleted(null, showSignatureCaptureResponse);

        logger.exiting(CLASS_NAME, "actionProcessResponseShowSignatureCapture");
    }


    @Override
    public void actionProcessResponseSoftwareUpdate() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseSoftwareUpdate");

        UpdateStatus updateStatus = null;

        try {
            updateStatus = com.velneria.timapi.protocol.constants.sixml.UpdateStatus.convert(
                    new Response_SoftwareUpdate(lastReceivedMessage).getUpdateStatus());
        } catch (Exception ex) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw ex;
        }

        backend.notifySoftwareUpdateCompleted(null, updateStatus);

        logger.exiting(CLASS_NAME, "actionProcessResponseSoftwareUpdate");
    }


    @Override
    public void actionProcessResponseStartCheckout() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseStartCheckout");

        Response_StartCheckout response_StartCheckout = new Response_StartCheckout(lastReceivedMessage);

        backend.notifyStartCheckoutCompleted(null);

        logger.exiting(CLASS_NAME, "actionProcessResponseStartCheckout");
    }


    @Override
    public void actionProcessResponseSystemInformation() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseSystemInformation");

        try {
            Response_SystemInformation response_SystemInformation = new Response_SystemInformation(lastReceivedMessage);

            List<String> receiptHeader = new ArrayList<String>();
            if (response_SystemInformation.getConfigData().getReceiptHeader() != null) {

                for (ReceiptHeader rh : response_SystemInformation.getConfigData().getReceiptHeader()) {
                    while (receiptHeader.size() < rh.getLineNum().intValue()) {
                        receiptHeader.add("");
                    }
                    receiptHeader.set(rh.getLineNum().intValue() - 1, rh.getValue());
                }
            }
            backend.setConfigData(new ConfigData(receiptHeader, response_SystemInformation.getConfigData().getLanguage()));

            if (response_SystemInformation.getNetworkInformation() != null) {
                responseSysInfo = new SystemInformationResponse(new NetworkInformation(
                        response_SystemInformation.getNetworkInformation().getTerminalIp(),
                        response_SystemInformation.getNetworkInformation().getTerminalIpMask(),
                        response_SystemInformation.getNetworkInformation().getTerminalIpGw(),
                        response_SystemInformation.getNetworkInformation().getTerminalIpDns()));
            } else {
                responseSysInfo = new SystemInformationResponse(new NetworkInformation("0.0.0.0", "255.255.255.255", "0.0.0.0", "0.0.0.0"));
            }
        } catch (Exception ex) {
            backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
            throw ex;
        }

        logger.exiting(CLASS_NAME, "actionProcessResponseSystemInformation");
    }


    @Override
    public void actionProcessResponseTerminalStatus() throws Exception {

        logger.entering(CLASS_NAME, "actionProcessResponseTerminalStatus");

        Response_TerminalStatus response_TerminalStatus = new Response_TerminalStatus(lastReceivedMessage);

        List<String> display = new ArrayList<String>();
        if (response_TerminalStatus.getDisplayContent() != null) {
            for (DisplayLine line : response_TerminalStatus.getDisplayContent().getDisplayLine()) {
                int lineNumber = line.getLineNum().intValue();
                while (display.size() < lineNumber) {
                    display.add("");
                }
                display.set(lineNumber - 1, line.getValue());
            }
        }

        backend.setTerminalStatus(new TerminalStatus(display,
                com.velneria.timapi.protocol.constants.sixml.ConnectionStatus.convert(response_TerminalStatus.getConnectionStatus()),
                com.velneria.timapi.protocol.constants.sixml.ManagementStatus.convert(response_TerminalStatus.getManagementStatus()),
                com.velneria.timapi.protocol.constants.sixml.CardReaderStatus.convert(response_TerminalStatus.getCardReaderStatus()),
                com.velneria.timapi.protocol.constants.sixml.TransactionStatus.convertIfValid(response_TerminalStatus.getTransactionStatus()) != null ?
                        com.velneria.timapi.protocol.constants.sixml.TransactionStatus.convert(response_TerminalStatus.getTransactionStatus()) : TransactionStatus.PROCESSING,
                com.velneria.timapi.protocol.constants.sixml.SleepModeStatus.convertIfValid(response_TerminalStatus.getSleepModeStatus()),
                response_TerminalStatus.getReceiptInformation() != null && response_TerminalStatus.getReceiptInformation() ? true : false,
                ConvertSIXml2TimApi.convertCardDataOrNull(response_TerminalStatus.getCardData()),
                response_TerminalStatus.getSwUpdateAvailable() != null && response_TerminalStatus.getSwUpdateAvailable() ? true : false,
                null,
                response_TerminalStatus.getOwnRisk2ActivationStatus() != null && response_TerminalStatus.getOwnRisk2ActivationStatus() ? true : false));

        backend.notifyTerminalStatusChanged();

        logger.exiting(CLASS_NAME, "actionProcessResponseTerminalStatus");
    }
}
