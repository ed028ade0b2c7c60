package si.zennonex.blagajna.ingenico;

import android.util.Log;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.utils.DatumUtils;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.JsonForDesktop;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;

public class POSTerminalPayten extends POSTerminalTCP {

    public static final char STX = '\u0002';
    public static final char ETX = '\u0003';
    public static final char NL = '\n';
    public static final char SEPARATOR = '|';
    protected static final int sleep = 50;

    private static final SimpleDateFormat dtf = new SimpleDateFormat("yy/MM/dd", Locale.US);

    private static final Map<Integer, String> errorMessageEventTypes = createErrorMessageEventTypes();

    private static final Map<Integer, String> unsolicitedCardReadStatusCodesList = createUnsolicitedCardReadStatusCodesList();

    private final String terminalId;
    private POSTransaction waitingPosTransaction = null;
    private String terminalStatusCode = null;

    private Map<String, String> authorizationResultCodeList = createAuthorizationResultCodeList();

    public POSTerminalPayten(String terminalId, String ipAddress, int port) throws POSTerminalException {
        super(ipAddress, port);
        this.terminalId = terminalId;
    }

    private Set<String> connectionTerminatingMessageIds() {
        return new HashSet<>(Arrays.asList("045"));
    }

    private Map<String, String> createAuthorizationResultCodeList() {
        Map<String, String> map = new HashMap<>();
        map.put("gatecon_1105", "POS_MonriPayment_authorizationResultCode_doNotHonor");
        map.put("gatecon_1054", "POS_MonriPayment_authorizationResultCode_declinedByIssuer");
        map.put("gatecon_1151", "POS_MonriPayment_authorizationResultCode_notSufficientFunds");
        map.put("gatecon_1154", "POS_MonriPayment_authorizationResultCode_expiredCard");
        map.put("gatecon_1155", "POS_MonriPayment_authorizationResultCode_incorrectPIN");
        map.put("gatecon_1161", "POS_MonriPayment_authorizationResultCode_withdrawalLimitExceeded");
        map.put("gatecon_1165", "POS_MonriPayment_authorizationResultCode_maxNumberOfTimesUsed");
        return map;
    }

    private static Map<Integer, String> createErrorMessageEventTypes() {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(1, webTranslate("POS_MonriPayment_errorMessage_generalError"));
        map.put(2, webTranslate("POS_MonriPayment_errorMessage_deviceUpgradeInProcess"));
        map.put(3, "Terminal (configuration) name requested by ECR is not recognized by device");
        map.put(4, webTranslate("POS_MonriPayment_errorMessage_terminalBusy"));
        map.put(5, "Failed to update device parameters");
        DaoHelper.putTwoEntries(6, map, "Failed to obtain customer card data from device", 7, "Processing Confirm failed");
        DaoHelper.putTwoEntries(8, map, "Processing Reject failed", 9, "Processing Authorization failed");
        DaoHelper.putTwoEntries(10, map, "Transaction aborted due to ECR disconnect", 11, "Transaction aborted due to ECR abort command");
        DaoHelper.putTwoEntries(12, map, "Write card data process failed", 13, "Terminal is not configured properly. Terminal (configuration) name is known to terminal, but configuration is not (yet) ready.");
        map.put(1001, webTranslate("POS_MonriPayment_errorMessage_waitingConfirmCommand"));
        map.put(1002, "Waiting voice authorization (referral)");
        DaoHelper.putTwoEntries(1003, map, "Invalid terminal state", 1004, "Invalid request type");
        DaoHelper.putTwoEntries(1005, map, "Request processing error", 1006, "Processing another transaction");
        DaoHelper.putTwoEntries(1007, map, "Processing confirm command", 1008, "(DataCheck) Amount negative or zero");
        DaoHelper.putTwoEntries(1009, map, "(DataCheck) Use cash (amount lower than allowed minimum)", 1010, "(DataCheck) Amount higher than allowed maximum");
        DaoHelper.putTwoEntries(1011, map, "(DataCheck) Amount invalid", 1012, "(DataCheck) Invoice number invalid");
        DaoHelper.putTwoEntries(1013, map, "(DataCheck) Currency code invalid", 1014, "(DataCheck) Card expiration date check error");
        DaoHelper.putTwoEntries(1015, map, "(DataCheck) Bad track 2", 1016, "Invalid authorization sequence");
        DaoHelper.putTwoEntries(1017, map, "Invalid approval code", 1018, "Waiting completion transaction");
        DaoHelper.putTwoEntries(1019, map, "(DataCheck) Card used too many times", 1020, "(DataCheck) Card expired");
        DaoHelper.putTwoEntries(1021, map, "Invalid card - Card is not supported by ePay application", 1022, "Original pre-authorization transaction was not approved.");
        DaoHelper.putTwoEntries(1023, map, "Completion with amount2 = 0 is not allowed.", 1024, "Failed to obtain amount and custom data from cash register.");
        DaoHelper.putTwoEntries(1025, map, "Acquirer TID is required (Terminal is configured to work with multiple TIDs, ECR must specify which to use).", 1026, "Acquirer TID specified by ECR is not configured.");
        DaoHelper.putTwoEntries(1027, map, "Batch upload failed", 1028, "(DataCheck) Sale not allowed");
        DaoHelper.putTwoEntries(1029, map, "(DataCheck) Preauthorization not allowed", 1030, "User canceled transaction on DCC prompt");
        DaoHelper.putTwoEntries(1031, map, "Error during DCC processing", 1032, "Timeout during DCC processing");
        DaoHelper.putTwoEntries(1040, map, "User canceled transaction on instalment prompt", 1041, "Error during instalment processing");
        DaoHelper.putTwoEntries(1042, map, "Timeout during instalment processing", 1050, "Original transaction already voided.");
        DaoHelper.putTwoEntries(1051, map, "Original transaction not approved.", 1052, "Specified amount does not match original transaction.");
        DaoHelper.putTwoEntries(1053, map, "Transaction currency changed.", 1054, "New amount is over authorized amount.");
        DaoHelper.putTwoEntries(1055, map, "Specified transaction not found.", 1056, "Transaction details not available.");
        DaoHelper.putTwoEntries(1057, map, "Specified number of installments is invalid. Note: related to value in field 11 of TransactionRequest.", 1060, "RBICA is not allowed.");
        DaoHelper.putTwoEntries(1061, map, "Parameter in ECR request is not valid.", 1090, "(DataCheck) ECR authentication token missing");
        DaoHelper.putTwoEntries(1091, map, "Authentication failed", 1100, "Generic terminal prompt - User cancelled");
        DaoHelper.putTwoEntries(1101, map, "Generic terminal prompt - Error", 1102, "Generic terminal prompt - Timeout");
        DaoHelper.putTwoEntries(1200, map, "DirectPayment - General error", 1201, "DirectPayment - Acquirer not configured");
        DaoHelper.putTwoEntries(1202, map, "DirectPayment - Timeout (time to confirm payment elapsed)", 1203, "DirectPayment - User cancel (user aborted payment)");
        map.put(2002, webTranslate("POS_MonriPayment_errorMessage_PinPadTimeout"));
        map.put(2003, webTranslate("POS_MonriPayment_errorMessage_PinPadUserCanceled"));
        map.put(2004, "Card reader error");
        DaoHelper.putTwoEntries(2006, map, "Card reader error reading 247 loyalty card.", 2007, "CardReader Security Error");
        DaoHelper.putTwoEntries(2008, map, "CardReader Security Error 247", 2009, "CardReader Failed to read card data");
        DaoHelper.putTwoEntries(3001, map, "EMV Language error", 3002, "EMV User canceled language selection");
        DaoHelper.putTwoEntries(3003, map, "EMV Language selection timeout", 3004, "EMV User canceled application selection");
        DaoHelper.putTwoEntries(3005, map, "EMV Application selection timeout", 3006, "EMV Card blocked");
        DaoHelper.putTwoEntries(3007, map, "EMV Load parameters error", 3008, "EMV Application reselect");
        DaoHelper.putTwoEntries(3009, map, "EMV Card removed", 3010, "EMV PAN error");
        DaoHelper.putTwoEntries(3011, map, "EMV Track2 error", 3012, "EMV Tag list empty");
        DaoHelper.putTwoEntries(3013, map, "EMV Fallback error", 3014, "EMV Application selection error");
        DaoHelper.putTwoEntries(3018, map, "EMV PIN entry failed", 3099, "EMV General error");
        DaoHelper.putTwoEntries(3100, map, "EMV No response from terminal", 3200, "EMV Fallback is not allowed");
        map.put(4001, webTranslate("POS_MonriPayment_errorMessage_PinPadTimeout"));
        map.put(4002, webTranslate("POS_MonriPayment_errorMessage_PinPadUserCanceled"));
        map.put(4003, webTranslate("POS_MonriPayment_errorMessage_PinPadError"));
        map.put(4004, webTranslate("POS_MonriPayment_errorMessage_PinPadKeyError"));
        map.put(4005, webTranslate("POS_MonriPayment_errorMessage_PinPadGeneralError"));
        map.put(4006, webTranslate("POS_MonriPayment_errorMessage_PinPadIncorrectPIN"));
        map.put(4007, "EMV Offline Pin Error");
        DaoHelper.putTwoEntries(4008, map, "EMV Offline Pin Timeout", 4009, "EMV Offline Pin ERR_PB");
        DaoHelper.putTwoEntries(5000, map, "Printing is not allowed/enabled", 5001, "No ticket information available for print");
        return map;
    }

    private static Map<Integer, String> createUnsolicitedCardReadStatusCodesList() {
        Map<Integer, String> map = new HashMap<>();
        map.put(0, webTranslate("POS_MonriPayment_UnsolicitedCardReaderStatus_Error"));
        map.put(1, webTranslate("POS_MonriPayment_UnsolicitedCardReaderStatus_InsertCard"));
        map.put(2, webTranslate("POS_MonriPayment_UnsolicitedCardReaderStatus_CardInserted"));
        map.put(3, webTranslate("POS_MonriPayment_UnsolicitedCardReaderStatus_UsingMagnetic"));
        map.put(4, webTranslate("POS_MonriPayment_UnsolicitedCardReaderStatus_UsingChip"));
        map.put(5, webTranslate("POS_MonriPayment_UnsolicitedCardReaderStatus_CardCaptured"));
        map.put(6, webTranslate("POS_MonriPayment_UnsolicitedCardReaderStatus_CardEjected"));
        map.put(7, webTranslate("POS_MonriPayment_UnsolicitedCardReaderStatus_RemoveCard"));
        map.put(8, webTranslate("POS_MonriPayment_UnsolicitedCardReaderStatus_NFCpresentCard"));
        map.put(9, webTranslate("POS_MonriPayment_UnsolicitedCardReaderStatus_NFCpresentOnlyOneCard"));
        map.put(10, webTranslate("POS_MonriPayment_UnsolicitedCardReaderStatus_NFCuseAnotherCard"));
        map.put(11, webTranslate("POS_MonriPayment_UnsolicitedCardReaderStatus_NFCseePhone"));
        map.put(12, webTranslate("POS_MonriPayment_UnsolicitedCardReaderStatus_NFCtryAgain"));
        return map;
    }

    private String formatMessageForSendFrom(String[] strings) {
        if (strings == null || strings.length == 0) {
            Log.e("POSTerminal", "No data for send");
            return null;
        }

        return String.join(String.valueOf(SEPARATOR), strings);
    }

    private String getRawMessageDataForSend(String[] strings) {
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(STX));
        return stringBuilder
                .append(formatMessageForSendFrom(strings))
                .append(ETX).append(NL).toString();
    }

    private void handleResponse_001(String[] receivedMessage) {
        wasACK = true;
        if (receivedMessage.length < 3) return;
        if (receivedMessage[1].equals(terminalId)) {
            int messageEventType = Integer.parseInt(receivedMessage[2]);
            String unsolicitedMessageEvent = unsolicitedInfoMessageEventList().get(messageEventType);
            String message = null;

            if (Arrays.asList("processing", "executingBatchUpload", "waitingForAcquirer",
                    "waitingForTerminal", "terminalIsProcessingAnotherRequest",
                    "terminalIsProcessingDailyBatchUpload", "printing", "cardDataObtained").contains(unsolicitedMessageEvent)) {
                message = webTranslate("POS_MonriPayment_UnsolicitedMessage_pleaseWaitMessage");
            } else if (Arrays.asList("waitingForUser", "selectEMVapplication", "selectEMVlanguage",
                    "restartingTransaction", "formDisplayed", "dccPrompt", "instalmentPrompt",
                    "voiceRefferalPrompt", "scanQRcode").contains(unsolicitedMessageEvent)) {
                message = webTranslate("POS_MonriPayment_UnsolicitedMessage_waitingForUser");
            } else if ("clearScreen".equals(unsolicitedMessageEvent)) {
                return;
            } else if ("cardDataObtained".equals(unsolicitedMessageEvent)) {
                return;
            } else {
                if (receivedMessage.length > 3) {
                    message = receivedMessage[3];
                }
            }
            if (message != null) {
                onStatusChanged(new POSTerminalStatusEventArgs(message, progress, POSState.UseCard, POSActionResult.Info));
            }
        }
    }

    private void handleResponse_002(String[] receivedMessage) {
        if (receivedMessage.length < 8 || !receivedMessage[1].equals(terminalId)) {
            cancelMessage = webTranslate("POS_MonriPayment_errorMessage_generalError");
            cancelAction = true;
            closeConnection();
            return;
        }

        if ("1001".equals(receivedMessage[2])) {

            if (receivedMessage.length < 9) {
                cancelMessage = webTranslate("POS_MonriPayment_errorMessage_generalError");
                cancelAction = true;
                closeConnection();
                return;
            }

            String decoded = receivedMessage[8];
            String base64 = new String(android.util.Base64.decode(decoded, android.util.Base64.DEFAULT), StandardCharsets.US_ASCII);
            Log.d("POSTerminal", "base64=" + base64);
            String[] splitString = base64.split("\\|", -1);
            if (splitString.length < 8) {
                cancelMessage = webTranslate("POS_MonriPayment_errorMessage_generalError");
                cancelAction = true;
                closeConnection();
                return;
            }
            String transactionSequenceNumber = splitString[7];

            boolean confirmAction = confirmOrRejectTransactionFor(transactionSequenceNumber);

            String[] string = transactionConfirmRequestArrayFor(transactionSequenceNumber, confirmAction);
            String rawMessageDataForSend = getRawMessageDataForSend(string);
            byte[] buff = rawMessageDataForSend.getBytes(StandardCharsets.US_ASCII);

            Log.i("POSTerminal", "About to Data: " + POSTerminal.buffToAnsiString(buff));
            sendData(buff);

        } else {
            String messageEventType = "POS_MonriPayment_errorMessage_generalError";
            String data = receivedMessage[2];
            if (data != null && !data.isEmpty()) {
                int key = Integer.parseInt(data);
                if (errorMessageEventTypes.containsKey(key)) {
                    messageEventType = errorMessageEventTypes.get(key);
                }
            }
            cancelMessage = webTranslate(messageEventType);
            cancelAction = true;
            closeConnection();
        }

    }

    private void handleResponse_003(String[] receivedMessage) {
        if (receivedMessage.length < 5) {
            Log.e("POSTerminal", "Invalid data received from POS payment terminal. Terminal info response message invalid.");
            return;
        }

        String terminalSerialNumber = receivedMessage[1];
        String terminalAppVersion = receivedMessage[2];
        String terminalConfigNames = receivedMessage[3];
        String posVendorCustomData = receivedMessage[4];

        String separator = System.lineSeparator();
        String message = "Serial number: " + terminalSerialNumber + separator +
                "Application version: " + terminalAppVersion + separator +
                "Config names: " + terminalConfigNames + separator +
                "POSVendor custom data: " + posVendorCustomData + separator;

        onStatusChanged(new POSTerminalStatusEventArgs(message, progress, POSState.Done, POSActionResult.Info));
    }

    private void handleResponse_010(String[] receivedMessage) {
        if (receivedMessage.length < 70 || !receivedMessage[1].equals(terminalId)) {
            Log.e("POSTerminal", "Invalid transaction response or terminal ID mismatch.");
            return;
        }

        String sequenceNumber = receivedMessage[7];
        String authorizationResultCode = receivedMessage[54];
        if (authorizationResultCode != null && !authorizationResultCode.isEmpty()) {
            String authCodeTranslation = authorizationResultCodeList.get(authorizationResultCode);
            if (authCodeTranslation == null) {
                Log.e("POSTerminal", "Unknown authorization result code (" + authorizationResultCode + ")");
                authCodeTranslation = webTranslate("POS_MonriPayment_authorizationResultCode.unknownAuthCode");
            } else {
                authCodeTranslation = webTranslate(authCodeTranslation);
            }
            onStatusChanged(new POSTerminalStatusEventArgs(authCodeTranslation, progress, POSState.UseCard, POSActionResult.Info));
        }

        byte[] confirmBuff = getRawMessageDataForSend(transactionConfirmRequestArrayFor(sequenceNumber,
                confirmOrRejectTransactionFor(sequenceNumber))).getBytes(StandardCharsets.US_ASCII);
        sendData(POSTerminal.combine(confirmBuff, new byte[]{POSTerminal.calculateLRCXOR(confirmBuff)}));

        String grossAmount = receivedMessage[12];

        if (!"1".equals(grossAmount)) {
            onStatusChanged(new POSTerminalStatusEventArgs("", 100, POSState.Error, POSActionResult.Error));

            String gateconKey = "gatecon_" + receivedMessage[10];
            String cardMpResultCodeTranslationKey = authorizationResultCodeList.getOrDefault(gateconKey, receivedMessage[11]);

            POSTransaction pt = new POSTransaction();
            pt.setResult(Boolean.FALSE);
            pt.setResult2(POSActionResult.OK);
            pt.setTerminalType("ePayMonri");
            pt.setResponse(formatMessageForSendFrom(receivedMessage));
            pt.setResult2(POSActionResult.Error);
            pt.setRecDisplayMsg(webTranslate(cardMpResultCodeTranslationKey));

            this.waitingPosTransaction = pt;
            return;
        }

        onStatusChanged(new POSTerminalStatusEventArgs("", 100, POSState.Done, POSActionResult.OK));

        POSTransaction pt = new POSTransaction();
        pt.setResult(true);
        pt.setResult2(POSActionResult.OK);
        pt.setTerminalType("ePayMonri");
        pt.setResponse(formatMessageForSendFrom(receivedMessage));
        pt.setRecTranAmont(receivedMessage[2]);
        pt.setRecAmountExp(receivedMessage[3]);
        pt.setRecCurrency(receivedMessage[5]);
        pt.setRecCardNumber(receivedMessage[6]);
        pt.setRecSeqNo(receivedMessage[7]);
        pt.setRecAuthCode(receivedMessage[9]);
        pt.setRecTransactionStatus(grossAmount);
        pt.setRecTranType(receivedMessage[13]);
        pt.setRecTranDate(receivedMessage[15]);
        pt.setRecTranTime(receivedMessage[16]);
        pt.setRecCompanyName(receivedMessage[18]);
        pt.setRecTID(receivedMessage[19]);
        pt.setRecIdentifier(receivedMessage[24]);
        pt.setRecMID(receivedMessage[25]);
        pt.setRecTransactionNo(receivedMessage.length > 71 ? receivedMessage[71] : "");

        String jsonPos = JsonForDesktop.toJson(pt);
        System.out.println("JSON: " + jsonPos);

        this.waitingPosTransaction = pt;
    }

    private void handleResponse_030(String[] receivedMessage) {
        if (receivedMessage.length < 3 || !receivedMessage[1].equals(terminalId)) {
            return;
        }

        String confirmationStatus = receivedMessage[2];
        String confirmationMessage;
        if ("1".equals(confirmationStatus)) {
            confirmationMessage = webTranslate("POS_MonriPayment_transactionProcessedText");
        } else {
            confirmationMessage = webTranslate("POS_MonriPayment_transactionNotProcessedText");
        }

        onStatusChanged(new POSTerminalStatusEventArgs(confirmationMessage, progress, POSState.UseCard, POSActionResult.Info));
    }

    private void handleResponse_040(String[] receivedMessage) {
        if (receivedMessage.length < 3 || !receivedMessage[1].equals(terminalId)) {
            Log.e("POSTerminal", "Invalid terminal status response or terminal ID mismatch.");
            terminalStatusCode = null;
            return;
        }

        terminalStatusCode = receivedMessage[2];
        if ("1".equals(terminalStatusCode)) {
            Log.d("POSTerminal", "Terminal is idle and ready.");
        } else if ("0".equals(terminalStatusCode)) {
            Log.d("POSTerminal", "Terminal is busy.");
        } else {
            Log.d("POSTerminal", "Unknown terminal status code: " + terminalStatusCode);
        }
    }

    private void handleResponse_047(String[] receivedMessage) {
        if (receivedMessage.length < 70 || !receivedMessage[1].equals(terminalId)) {
            Log.e("POSTerminal", "Invalid transaction details response or terminal ID mismatch.");
            return;
        }

        String terminalInvoiceNumber = receivedMessage[7];
        String grossAmount = receivedMessage[2];
        String authorizationCode = receivedMessage[30];
        String cardNumber = receivedMessage[23];
        String cardType = receivedMessage[25];
        String transactionDate = receivedMessage[26];
        String transactionTime = receivedMessage[27];
        String transactionStatus = receivedMessage[11];

        String separator = System.lineSeparator();
        String transactionDetailsMessage = "Transaction Details:" + separator +
                "Terminal Invoice Number: " + terminalInvoiceNumber + separator +
                "Transaction Status: " + transactionStatus + separator +
                "Amount: " + grossAmount + separator +
                "Authorization Code: " + authorizationCode + separator +
                "Card Number: " + cardNumber + separator +
                "Card Type: " + cardType + separator +
                "Transaction Date and Time: " + transactionDate + " " + transactionTime + separator;

        onStatusChanged(new POSTerminalStatusEventArgs(transactionDetailsMessage, progress, POSState.UseCard, POSActionResult.Info));
    }

    private void handleResponse_051(String[] receivedMessage) {
        if (receivedMessage.length < 3 || !receivedMessage[1].equals(terminalId)) {
            Log.e("POSTerminal", "Invalid daily closing response or terminal ID mismatch.");
            return;
        }

        String closingStatus = receivedMessage[2];
        String closingMessage;
        if ("0".equals(closingStatus)) {
            closingMessage = webTranslate("POS_MonriPayment_dailyClosingSuccess");
            Log.d("POSTerminal", "Daily closing completed successfully.");
        } else {
            closingMessage = webTranslate("POS_MonriPayment_dailyClosingFailure") + " Error code: " + closingStatus;
            Log.e("POSTerminal", "Daily closing failed. Error code: " + closingStatus);
        }

        onStatusChanged(new POSTerminalStatusEventArgs(closingMessage, progress, POSState.UseCard, POSActionResult.Info));
    }

    private void handleResponse_060(String[] receivedMessage) {
        if (receivedMessage.length < 3 || !receivedMessage[1].equals(terminalId)) {
            Log.e("POSTerminal", "Invalid card capture response or terminal ID mismatch.");
            return;
        }

        String captureStatus = receivedMessage[2];

        String captureMessage;
        if ("0".equals(captureStatus)) {
            captureMessage = webTranslate("POS_MonriPayment_cardCaptureSuccess");
            Log.d("POSTerminal", "Card capture completed successfully.");
        } else {
            captureMessage = webTranslate("POS_MonriPayment_cardCaptureFailure") + " Error code: " + captureStatus;
            Log.e("POSTerminal", "Card capture failed. Error code: " + captureStatus);
        }

        onStatusChanged(new POSTerminalStatusEventArgs(captureMessage, progress, POSState.UseCard, POSActionResult.Info));
    }

    private void handleResponse_062(String[] receivedMessage) {
        if (receivedMessage.length < 4 || !receivedMessage[1].equals(terminalId)) {
            return;
        }

        String cardReadStatus = receivedMessage[2];
        int code = -1;
        try {
            code = Integer.parseInt(cardReadStatus);
        } catch (NumberFormatException e) {
        }

        String message = unsolicitedCardReadStatusCodesList.getOrDefault(code,
                webTranslate("POS_MonriPayment_UnsolicitedCardReaderStatus.UnknownError"));


        onStatusChanged(new POSTerminalStatusEventArgs(message, progress, POSState.UseCard, POSActionResult.Info));
    }

    private void handleResponse_065(String[] receivedMessage) {
        if (receivedMessage.length < 3 || !receivedMessage[1].equals(terminalId)) {
            return;
        }

        String pinpadStatus = receivedMessage[2];
        int code = -1;
        try {
            code = Integer.parseInt(pinpadStatus);
        } catch (NumberFormatException e) {
        }

        Map<Integer, String> pinPadStatusCodesList = unsolicitedPinPadStatusCodesList(receivedMessage);

        String message = pinPadStatusCodesList.getOrDefault(code, "");

        if (!message.isEmpty()) {
            onStatusChanged(new POSTerminalStatusEventArgs(message, progress, POSState.UseCard, POSActionResult.Info));
        }
    }

    private void handleResponse_070(String[] receivedMessage) {
        if (receivedMessage.length < 3 || !receivedMessage[1].equals(terminalId)) {
            Log.e("POSTerminal", "Invalid QR code response or terminal ID mismatch.");
            return;
        }

        String qrResponse = receivedMessage[2];
        Log.d("POSTerminal", "QR code data received: " + qrResponse);
    }

    private void handleResponse_110(String[] receivedMessage) {
        if (receivedMessage.length < 3 || !receivedMessage[1].equals(terminalId)) {
            Log.e("POSTerminal", "Invalid unsolicited receipt data response or terminal ID mismatch.");
            return;
        }

        String unsolicitedReceiptData = receivedMessage[2];
        String base64 = new String(android.util.Base64.decode(unsolicitedReceiptData, android.util.Base64.DEFAULT), StandardCharsets.US_ASCII);
        Log.d("POSTerminal", "Unsolicited receipt data received:\n" + base64);
    }

    public static String[] removeMarkersAndGetResponseMessageArray(String sRespMsg, boolean isXml) {
        if (sRespMsg != null && !sRespMsg.isEmpty()) {
            if (!isXml) {
                if (sRespMsg.length() > 3 && sRespMsg.charAt(0) == STX && sRespMsg.charAt(sRespMsg.length() - 1) == ETX) {
                    return sRespMsg.substring(1, sRespMsg.length() - 1).split("\\|", -1);
                }
            } else {
                return sRespMsg.split("\\|", -1);
            }
        }
        Log.e("POSTerminal", "Invalid response message (" + sRespMsg + ")");
        return null;
    }

    private String[] transactionConfirmRequestArrayFor(String sequenceNumber, boolean confirm) {
        return new String[]{terminalId, "030", sequenceNumber, confirm ? "1" : "0"};
    }

    private String[] transactionRefundRequestArrayFor(double amount, String field3, String field4, String field5) {
        return new String[]{terminalId, "020", String.valueOf((int) (amount * 100.0d)), field3, field4, field5};
    }

    private Map<Integer, String> unsolicitedInfoMessageEventList() {
        HashMap<Integer, String> map = new HashMap<>();
        DaoHelper.putTwoEntries(1, map, "processing", 2, "executingBatchUpload");
        return map;
    }

    private Map<Integer, String> unsolicitedPinPadStatusCodesList(String[] receivedMessage) {
        Map<Integer, String> map = new HashMap<>();

        map.put(1, webTranslate("POS_MonriPayment_UnsolicitedPinpadStatus_error"));
        map.put(2, webTranslate("POS_MonriPayment_UnsolicitedPinpadStatus_enterPIN"));
        String pinDigit = (receivedMessage.length > 3) ? receivedMessage[3] : "*";
        map.put(3, pinDigit);
        map.put(4, webTranslate("POS_MonriPayment_UnsolicitedPinpadStatus_cancel"));
        map.put(5, webTranslate("POS_MonriPayment_UnsolicitedPinpadStatus_clear"));
        map.put(6, webTranslate("POS_MonriPayment_UnsolicitedPinpadStatus_enter"));
        map.put(7, webTranslate("POS_MonriPayment_UnsolicitedPinpadStatus_correct"));

        return map;
    }

    private static String webTranslate(String text) {
        return ScriptEngineVelocity.getStringByName(text);
    }

    @Override
    public void processData(byte[] buffer) {
        receivedMessage = new String(buffer, StandardCharsets.US_ASCII).replaceAll("\\n$", "");
        Log.i("POSTerminal", "ReceivedData: " + POSTerminal.buffToAnsiString(buffer));

        String[] receivedTerminalResponseMessageArray = removeMarkersAndGetResponseMessageArray(receivedMessage, false);
        if (receivedTerminalResponseMessageArray == null) {
            Log.d("POSTerminal", "Terminating message ID: NULL");
            cancelMessage = webTranslate("POS_MonriPayment_errorMessage_generalError");
            cancelAction = true;
            closeConnection();
            return;
        }

        String terminalResponseMessageId = receivedTerminalResponseMessageArray[0];

        Set<String> messageIdTerminatingList = connectionTerminatingMessageIds();
        if (messageIdTerminatingList.contains(terminalResponseMessageId)) {
            Log.d("POSTerminal", "Terminating message ID: " + terminalResponseMessageId);

            cancelMessage = "Terminating message ID: " + terminalResponseMessageId;
            cancelAction = true;
            closeConnection();
            return;
        }

        switch (terminalResponseMessageId) {
            case "001":
                handleResponse_001(receivedTerminalResponseMessageArray);
                break;
            case "002":
                handleResponse_002(receivedTerminalResponseMessageArray);
                break;
            case "003":
                handleResponse_003(receivedTerminalResponseMessageArray);
                break;
            case "010":
                handleResponse_010(receivedTerminalResponseMessageArray);
                break;
            case "030":
                handleResponse_030(receivedTerminalResponseMessageArray);
                break;
            case "040":
                handleResponse_040(receivedTerminalResponseMessageArray);
                break;
            case "047":
                handleResponse_047(receivedTerminalResponseMessageArray);
                break;
            case "051":
                handleResponse_051(receivedTerminalResponseMessageArray);
                break;
            case "060":
                handleResponse_060(receivedTerminalResponseMessageArray);
                break;
            case "062":
                handleResponse_062(receivedTerminalResponseMessageArray);
                break;
            case "065":
                handleResponse_065(receivedTerminalResponseMessageArray);
                break;
            case "070":
                handleResponse_070(receivedTerminalResponseMessageArray);
                break;
            case "110":
                handleResponse_110(receivedTerminalResponseMessageArray);
                break;
            default:
                Log.e("POSTerminal", "Unhandled terminal response [" + receivedMessage + "]");
                cancelMessage = webTranslate("POS_MonriPayment_errorMessage_generalError");
                cancelAction = true;
                closeConnection();
                break;
        }
    }

    @Override
    public POSTransaction voidTransaction(int txIdWeb, String idManual, BigDecimal totalPrice, String recRequest) {

        POSTransaction refundPT = null;

        String[] recArray = removeMarkersAndGetResponseMessageArray(recRequest, true);

        String transactionDate = recArray[15];
        boolean isToday = false;
        try {
            isToday = DatumUtils.isSameDay(dtf.parse(transactionDate), new Date());
        } catch (ParseException ex) {
            Log.e("POSTerminalPayten", "", ex);
        }
        if (isToday) {
            refundPT = refundTransaction(txIdWeb, idManual, totalPrice, recRequest);
        }

        if ((refundPT != null) && refundPT.isResult()) {
            Log.d("POSTerminalPayten", "REFUND successfull");
            return refundPT;
        }

        try {
            StringBuilder messageToSend = new StringBuilder();
            messageToSend.append(STX)
                    .append(terminalId).append("|")
                    .append("014").append("|")
                    .append(recArray[7])
                    .append(SEPARATOR)
                    .append(totalPrice.multiply(new BigDecimal(100)).intValue())
                    .append("|0")
                    .append("||||")
                    .append(BlagajnaPos.getAppContext().getString(R.string.app_currency_label).toUpperCase())
                    .append("|||||||")
                    .append(ETX)
                    .append(NL);

            String message = messageToSend.toString();

            isSale = false;
            return sendRequest(message);

        } catch (Exception ex) {
            Log.e("POSTerminal", "POSTerminal.Sale", ex);
            showErrorDialog("Warning", "Error: " + ex.getMessage());
            POSTransaction pt = new POSTransaction();
            pt.setRequest(sentMessage);
            pt.setResponse(recRequest + ex.getMessage());
            pt.setResult(false);
            pt.setResult2(POSActionResult.Error);
            pt.setCode(-1);
            return pt;
        }
    }

    public POSTransaction refundTransaction(int txIdWeb, String idManual, BigDecimal totalPrice, String recRequest) {

        try {

            StringBuilder messageToSend = new StringBuilder();
            messageToSend.append(STX)
                    .append(terminalId).append("|")
                    .append("011").append("|")
                    .append("")
                    .append(SEPARATOR)
                    .append(totalPrice.multiply(new BigDecimal(100)).intValue())
                    .append("|")
                    .append("||||")
                    .append(BlagajnaPos.getAppContext().getString(R.string.app_currency_label).toUpperCase())
                    .append("|||")
                    .append(idManual)
                    .append("||||")
                    .append(ETX)
                    .append(NL);

            String message = messageToSend.toString();

            isSale = false;
            return sendRequest(message);

        } catch (Exception ex) {
            Log.e("POSTerminal", "POSTerminal.Sale", ex);
            showErrorDialog("Warning", "Error: " + ex.getMessage());
            POSTransaction pt = new POSTransaction();
            pt.setRequest(sentMessage);
            pt.setResponse(recRequest + ex.getMessage());
            pt.setResult(false);
            pt.setResult2(POSActionResult.Error);
            pt.setCode(-1);
            return pt;
        }
    }

    @Override
    public POSTransaction sale(int txIdWeb, BigDecimal totalPrice) {

        try {
            StringBuilder messageToSend = new StringBuilder();
            messageToSend.append(STX)
                    .append(terminalId).append("|")
                    .append("010").append("|")
                    .append("")
                    .append(SEPARATOR)
                    .append(totalPrice.multiply(new BigDecimal(100)).intValue())
                    .append("|")
                    .append("||||")
                    .append(BlagajnaPos.getAppContext().getString(R.string.app_currency_label).toUpperCase())
                    .append("|||||||")
                    .append(ETX)
                    .append(NL);

            String message = messageToSend.toString();

            isSale = true;
            return sendRequest(message);

        } catch (Exception ex) {
            Log.e("POSTerminal", "POSTerminal.Sale", ex);
            showErrorDialog("Warning", "Error: " + ex.getMessage());
            POSTransaction pt = new POSTransaction();
            pt.setRequest(sentMessage);
            pt.setResponse(receivedMessage + ex.getMessage());
            pt.setResult(false);
            pt.setResult2(POSActionResult.Error);
            pt.setCode(-1);
            return pt;
        }
    }

    @Override
    public POSTransaction sendRequest(String messageToSend) {
        this.sentMessage = messageToSend;
        this.waitingPosTransaction = null;
        byte[] buff;
        byte lrc;
        POSTransaction pt;
        buff = messageToSend.getBytes(StandardCharsets.US_ASCII);
        lrc = calculateLRCXOR(buff);

        // the combined buffer is not used; the message is sent without the LRC byte
        combine(buff, new byte[]{lrc});
        int progressInit = 10;
        onStatusChanged(new POSTerminalStatusEventArgs("INICIALIZACIJA", progressInit, POSState.Init, null));
        sendData(buff);

        startReceive();

        int max = 2400;
        int i;
        for (i = 0; i < max; i++) {
            if (this.waitingPosTransaction != null) {
                break;
            } else if (cancelAction) {
                return canceled();
            } else {
                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }

        if (i == max) {
            pt = new POSTransaction(this.sentMessage, this.receivedMessage, false, POSActionResult.Error, -3, webTranslate("POS_MonriPayment_errorMessage_PinPadTimeout"));
            return pt;
        }

        pt = this.waitingPosTransaction;


        return pt;
    }

    // every transaction is confirmed
    private boolean confirmOrRejectTransactionFor(String sequenceNumber) {

        return true;
    }
}
