package com.velneria.timapi.backends;
import com.velneria.timapi.CardData;
import com.velneria.timapi.MobileTopupData;
import com.velneria.timapi.MobileTopupValue;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.LoyaltyFunctionType;
import com.velneria.timapi.constants.MobileTopupType;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.protocol.XmlWriterPretty;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.FunctionGroup;
import com.velneria.timapi.protocol.sixml.LoyaltyData;
import com.velneria.timapi.protocol.sixml.Notification;
import com.velneria.timapi.protocol.sixml.Request_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupPurchase;
import com.velneria.timapi.protocol.sixml.Request_MobileTopupReversal;
import com.velneria.timapi.protocol.sixml.Response;
import com.velneria.timapi.statemachine.sixml.ConvertTimApi2SIXml;
import com.velneria.timapi.statemachine.sixml.StateMachine;

import java.nio.charset.Charset;
import java.util.List;
import java.util.logging.Level;

/**
 * SIXml backend: turns API calls into state machine events and routes incoming frames to it. All
 * state machine access is synchronized on the state machine object, shared by caller threads and
 * the receive path.
 */
public class BackendSixml extends BackendComm {
    public static final String CLASS_NAME;
    private static final Charset charsetByteToString;

    /**
     * Adjusts each parsed incoming message before it is logged or dispatched.
     */
    private final SixmlMessageHacks sixmlMessageHacks;

    private final XmlReader m_xmlReader = new XmlReader();
    /**
     * Pretty-printing writer, used only to format messages for the log.
     */
    private final XmlWriter m_xmlWriterLogger = new XmlWriterPretty();

    private final StateMachine stateMachine;
    private SynchronousTerminalListener synchronousRequest = new SynchronousTerminalListener();

    /**
     * The request still waiting for its response, or null when none is.
     */
    private SixmlMessage pendingMessage = null;

    @Override
    public void logoutAsync() throws TimException {
        logger.entering(CLASS_NAME, "logoutAsync");
        
        // Permission checks come before the pending check, so a disallowed call fails with
        // API_FUNCTION_DISALLOWED even while another request runs.
        if (!hasAdminFunction(AdminFunctions.LOGOUT)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (hasRunningRequest()) throw new TimException(ResultCode.REQUEST_PENDING);

        synchronized(stateMachine) {
            // Marked running before the event so a failure inside it has a request to fail and is
            // reported through failRunningRequest.
            setRunningRequest(RequestType.LOGOUT);
            try {
                stateMachine.eventLogout();
            } catch (TimException ex) {
                // The async variants report failures through the running request instead of
                // throwing; only the checks above throw to the caller.
                failRunningRequest(ex);
            } catch (Exception ex) {
                // Any other exception is reported as a general SIXml error.
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "logoutAsync");
    }

    @Override
    public CardData loyaltyData(LoyaltyFunctionType loyaltyFunctionType, String loyaltyCardType, byte[] value, boolean retainCard) throws TimException {
        logger.entering(CLASS_NAME, "loyaltyData");
        
        if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (!hasNonFinancialFunction(NonFinancialTransactions.LOYALTY_DATA)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (hasRunningRequest()) throw new TimException(ResultCode.REQUEST_PENDING);

        Request_LoyaltyData sixmlRequest = new Request_LoyaltyData();
        sixmlRequest.setRetainCardFlag(retainCard);
        LoyaltyData loyaltyData = new LoyaltyData();
        // Converts the API enum to the protocol enum of the same name.
        loyaltyData.setLoyaltyFunctionType(com.velneria.timapi.protocol.constants.sixml.LoyaltyFunctionType.convert(loyaltyFunctionType));
        loyaltyData.setLoyaltyDataType(loyaltyCardType);
        loyaltyData.setValue(value);
        sixmlRequest.setLoyaltyData(loyaltyData);

        synchronized (stateMachine) {
            // Preparing the wait before the event fires, while still holding the lock, means a
            // completion that arrives right after the event cannot slip by before the caller
            // starts waiting.
            synchronousRequest.prepareWait(RequestType.LOYALTY_DATA);

            // The request object is handed to the state machine before the event that sends it.
            stateMachine.setRequestLoyaltyData(sixmlRequest);
            setRunningRequest(RequestType.LOYALTY_DATA);
            try {
                stateMachine.eventLoyaltyData();
            } catch (TimException ex) {
                failRunningRequest(ex);
                // The running request is failed first so its state is reset, then the exception
                // goes to the caller as well.
                throw ex;
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                // Listeners get a general SIXml error, while the caller receives the original
                // exception.
                throw ex;
            }
        }

        // The wait happens outside the lock so the receiving thread can take it, deliver the
        // response and complete the request; waiting inside the block would stop that from ever
        // happening.
        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) throw synchronousRequest.getLastException();
        
        final CardData cardData = synchronousRequest.getLastLoyaltyDataResponse();
        logger.exiting(CLASS_NAME, "loyaltyData", cardData);
        return cardData;
    }

    @Override
    public void loyaltyDataAsync(LoyaltyFunctionType loyaltyFunctionType, String loyaltyCardType, byte[] value, boolean retainCard) throws TimException {
        logger.entering(CLASS_NAME, "loyaltyDataAsync");

        if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (!hasNonFinancialFunction(NonFinancialTransactions.LOYALTY_DATA)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (hasRunningRequest()) throw new TimException(ResultCode.REQUEST_PENDING);

        final Request_LoyaltyData sixmlRequest = new Request_LoyaltyData();
        sixmlRequest.setRetainCardFlag(retainCard);
        final LoyaltyData loyaltyData = new LoyaltyData();
        loyaltyData.setLoyaltyFunctionType(com.velneria.timapi.protocol.constants.sixml.LoyaltyFunctionType.convert(loyaltyFunctionType));
        loyaltyData.setLoyaltyDataType(loyaltyCardType);
        loyaltyData.setValue(value);
        sixmlRequest.setLoyaltyData(loyaltyData);

        synchronized (stateMachine) {
            stateMachine.setRequestLoyaltyData(sixmlRequest);
            setRunningRequest(RequestType.LOYALTY_DATA);
            try {
                stateMachine.eventLoyaltyData();
            } catch (TimException ex) {
                failRunningRequest(ex);
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "loyaltyDataAsync");
    }

    /*
     *
     *
     *  MESSAGE RECEIVED
     *
     *
     */


    @Override
    public void messageReceived(byte[] message) {
        logger.entering(CLASS_NAME, "messageReceived", "bytes=" + message.length);

        // The first byte gives the message type. Only type 1 carries XML, which is the rest of the
        // frame decoded with the class charset; other types are ignored.
        final byte messageType = message[0];
        if (messageType == 1) {
            try {
                final String messageStr = new String(message, 1, message.length - 1, charsetByteToString);
                // throws exception
                final XmlNode messageXml = sixmlMessageHacks.processReceivedMessage(m_xmlReader.readXml(messageStr));

                final String messageName = messageXml.getName();
                // Keep-alive notifications arrive regularly and are logged only at FINEST so they
                // do not flood the INFO log.
                if (messageName.equals("sixml:Notification") &&
                        messageXml.getAttributes().getOrDefault("Function", "").equals("KeepAlive")) {
                    if (logger.isLoggable(Level.FINEST))
                        logger.finest("Received message:\n" + m_xmlWriterLogger.writeXml(messageXml));
                } else {
                    if (logger.isLoggable(Level.INFO))
                        logger.info("Received message:\n" + m_xmlWriterLogger.writeXml(messageXml));
                }

                synchronized (stateMachine) {
                    // Checked under the lock so a message that lands after disconnect is logged
                    // but never reaches the state machine.
                    if (!isCommConnected()) return;

                    stateMachine.setLastReceivedMessage(messageXml);
                    // Any received message re-arms the keep-alive timeout, not only keep-alive
                    // notifications.
                    stateMachine.armKeepAliveTimeout();

                    if (messageName.equals("sixml:Notification")) {
                        final Notification notification = new Notification(messageXml);
                        if (notification.getFunctionGroup().equals(FunctionGroup.STATUS.value)) {
                            if (notification.getFunction().equals(Function.TERMINAL_STATUS.value)) {
                                stateMachine.eventNotificationStatusChanged();
                                if (stateMachine.trxStateChangedBusyToIdle()) {
                                    // The flag is cleared before the event fires, so the
                                    // busy-to-idle transition fires at most once even if the
                                    // handler throws.
                                    stateMachine.clearTrxStateChangeBusyToIdle();
                                    stateMachine.eventTrxStateBusyToIdle();
                                }
                            }
                            else if (notification.getFunction().equals(Function.LICENSE_CHANGED.value)) {
                                // just ignore this notification
                            }
                            else if (notification.getFunction().equals(Function.CONFIGURATION_CHANGED.value)) {
                                stateMachine.eventNotificationConfigurationChanged();
                            }
                            else if (notification.getFunction().equals(Function.VAS_INFO.value)) {
                                stateMachine.eventNotificationVasInfo();
                            }
                            else if (notification.getFunction().equals(Function.KEY_PRESS.value)) {
                                stateMachine.eventNotificationKeyPressed();
                            }
                            else if (notification.getFunction().equals(Function.KEEP_ALIVE.value)) {
                                stateMachine.eventNotificationKeepAlive();
                            }
                            else if (notification.getFunction().equals(Function.ERROR.value)) {
                                stateMachine.eventNotificationError();
                            }
                            else {
                                logger.log(Level.INFO, "Unknown notification received:\n" + m_xmlWriterLogger.writeXml(messageXml));
                            }
                        }
                        else if (notification.getFunctionGroup().equals(FunctionGroup.FIN_TRANSACTION.value)) {
                            if (notification.getFunction().equals(Function.DEFERRED_AUTH.value)) {
                                stateMachine.eventNotificationDeferredAuth();
                            } else {
                                logger.log(Level.INFO, "Unknown notification received:\n" + m_xmlWriterLogger.writeXml(messageXml));
                            }
                        }
                        else if (notification.getFunctionGroup().equals(FunctionGroup.NON_FIN_TRANSACTION.value)) {
                            if (notification.getFunction().equals(Function.THIRD_PARTY_APP_DATA.value)) {
                                stateMachine.eventNotificationThirdPartyAppData();
                            } else {
                                logger.log(Level.INFO, "Unknown notification received:\n" + m_xmlWriterLogger.writeXml(messageXml));
                            }
                        }
                        else if (notification.getFunctionGroup().equals(FunctionGroup.REMOTE.value)) {
                            if (notification.getFunction().equals(Function.SCREENSHOT.value)) {
                                stateMachine.eventNotificationScreenshot();
                            } else {
                                logger.log(Level.INFO, "Unknown notification received:\n" + m_xmlWriterLogger.writeXml(messageXml));
                            }
                        }
                        else {
                            logger.log(Level.INFO, "Unknown notification received:\n" + m_xmlWriterLogger.writeXml(messageXml));
                        }
                    }
                    else if (messageName.equals("sixml:Response")) {
                        // With nothing pending, only a response without a Repeat element counts as
                        // invalid; repeated responses are ignored here.
                        if (pendingMessage == null) {
                            final Response response = new Response(messageXml);
                            if (response.getRepeat() == null) {
                                stateMachine.eventResponseInvalid();
                            }
                        }
                        else {
                            final Response response = new Response(messageXml);
                            final boolean seqNumRight = response.getSequenceNumber().equals(pendingMessage.getSequenceNumber());
                            final boolean funcRight = response.getFunctionGroup().equals(pendingMessage.getFunctionGroup()) &&
                                                      response.getFunction().equals(pendingMessage.getFunction());

                            if (seqNumRight && funcRight) {
                                // Cleared before dispatching, so the state machine sees no
                                // outstanding request while it handles this result and may send
                                // the next one.
                                pendingMessage = null;

                                // A result code of 0 means success; 705 goes to wrong-state
                                // handling, 707 to busy handling, and every other code to the
                                // general error path.
                                if (response.getResultCode().longValue() == 0) {
                                    stateMachine.eventResponseRequest();
                                }
                                else if (response.getResultCode().longValue() == 705) {
                                    stateMachine.eventResponseWrongState();
                                }
                                else if (response.getResultCode().longValue() == 707) {
                                    stateMachine.eventResponseBusy();
                                }
                                else {
                                    stateMachine.eventResponseError();
                                }
                            }
                            else {
                                // A response matching only one of sequence number and function is
                                // a protocol error; one matching neither is dropped without any
                                // event.
                                if (seqNumRight || funcRight) {
                                    stateMachine.eventResponseInvalid();
                                }
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                logger.log(Level.WARNING, "Failed to parse received message", ex);
                if (messageType == 1) {
                    logger.log(Level.WARNING, new String(message, 1, message.length - 1, charsetByteToString));
                }

                // A message that cannot be parsed counts as an invalid response; a TimException
                // from that event has no caller to reach and is dropped.
                try {
                    stateMachine.eventResponseInvalid();
                } catch (TimException ignored) {
                }
            }
        }

        logger.exiting(CLASS_NAME, "messageReceived");
    }

    /*
     *  Mobile Topup
     */

    @Override
    public MobileTopupData mobileTopup(MobileTopupType type, MobileTopupValue value) throws TimException {
        logger.entering(CLASS_NAME, "mobileTopup");

        if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (hasRunningRequest()) throw new TimException(ResultCode.REQUEST_PENDING);

        SixmlMessage sixmlRequest = null;

        // A null type throws NullPointerException here, as with any switch on an enum.
        switch (type) {
            case PURCHASE: {
                if (!hasFinancialFunction(FinancialTransactions.MOBILE_TOPUP_PURCHASE))
                    throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
                Request_MobileTopupPurchase purchase = new Request_MobileTopupPurchase();
                sixmlRequest = purchase;
                purchase.setMobileTopupValue(ConvertTimApi2SIXml.convertMobileTopupValue(value));
                break;
            }
            case REVERSAL: {
                if (!hasFinancialFunction(FinancialTransactions.MOBILE_TOPUP_REVERSAL))
                    throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
                Request_MobileTopupReversal reversal = new Request_MobileTopupReversal();
                sixmlRequest = reversal;
                reversal.setMobileTopupValue(ConvertTimApi2SIXml.convertMobileTopupValue(value));
                break;
            }
            // Only PURCHASE and REVERSAL are supported; any other type throws before any state
            // changes.
            default:
                throw new IllegalArgumentException();
        }

        synchronized (stateMachine) {
            // Set under the lock, before the request starts and before any failure can be reported
            // for it.
            setFailMobileTopupType(type);
            synchronousRequest.prepareWait(RequestType.MOBILE_TOPUP);

            // The same request slot takes either a purchase or a reversal.
            stateMachine.setRequestMobilePopup(sixmlRequest);
            setRunningRequest(RequestType.MOBILE_TOPUP);
            try {
                stateMachine.eventMobileTopup();
            } catch (TimException ex) {
                failRunningRequest(ex);
                throw ex;
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw ex;
            }
        }

        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) throw synchronousRequest.getLastException();

        final MobileTopupData mobileTopupData = synchronousRequest.getLastMobileTopupResponse();
        logger.exiting(CLASS_NAME, "mobileTopup", mobileTopupData);
        return mobileTopupData;
    }

    @Override
    public void mobileTopupAsync(MobileTopupType type, MobileTopupValue value) throws TimException {
        logger.entering(CLASS_NAME, "mobileTopupAsync");

        if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (hasRunningRequest()) throw new TimException(ResultCode.REQUEST_PENDING);

        SixmlMessage sixmlRequest = null;

        switch (type) {
            case PURCHASE: {
                if (!hasFinancialFunction(FinancialTransactions.MOBILE_TOPUP_PURCHASE))
                    throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
                Request_MobileTopupPurchase purchase = new Request_MobileTopupPurchase();
                sixmlRequest = purchase;
                purchase.setMobileTopupValue(ConvertTimApi2SIXml.convertMobileTopupValue(value));
                break;
            }
            case REVERSAL: {
                if (!hasFinancialFunction(FinancialTransactions.MOBILE_TOPUP_REVERSAL))
                    throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
                Request_MobileTopupReversal reversal = new Request_MobileTopupReversal();
                sixmlRequest = reversal;
                reversal.setMobileTopupValue(ConvertTimApi2SIXml.convertMobileTopupValue(value));
                break;
            }
            default:
                throw new IllegalArgumentException("type is not PURCHASE or REVERSAL");
        }

        synchronized (stateMachine) {
            setFailMobileTopupType(type);

            stateMachine.setRequestMobilePopup(sixmlRequest);
            setRunningRequest(RequestType.MOBILE_TOPUP);
            try {
                stateMachine.eventMobileTopup();
            } catch (TimException ex) {
                failRunningRequest(ex);
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "mobileTopupAsync");
    }

    @Override
    public List<MobileTopupValue> mobileTopupIssuerInfo() throws TimException {
        logger.entering(CLASS_NAME, "mobileTopupIssuerInfo");

        if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (!hasAdminFunction(AdminFunctions.MOBILE_TOPUP_ISSUER_INFO)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (hasRunningRequest()) throw new TimException(ResultCode.REQUEST_PENDING);

        synchronized (stateMachine) {
            synchronousRequest.prepareWait(RequestType.MOBILE_TOPUP_ISSUER_INFO);

            setRunningRequest(RequestType.MOBILE_TOPUP_ISSUER_INFO);
            try {
                stateMachine.eventMobileTopupIssuerInfo();
            } catch (TimException ex) {
                failRunningRequest(ex);
                throw ex;
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw ex;
            }
        }

        synchronousRequest.waitForRequestCompleted();
        if (synchronousRequest.getLastException() != null) throw synchronousRequest.getLastException();

        // The issuer list from the completed request.
        final List<MobileTopupValue> mobileTopupDatas = synchronousRequest.getLastMobileTopupIssuerInfoResponse();
        logger.exiting(CLASS_NAME, "mobileTopupIssuerInfo", mobileTopupDatas);
        return mobileTopupDatas;
    }

    @Override
    public void mobileTopupIssuerInfoAsync() throws TimException {
        logger.entering(CLASS_NAME, "mobileTopupIssuerInfoAsync");

        if (!hasGuide(Guides.VALUE_ADDED_SERVICES)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (!hasAdminFunction(AdminFunctions.MOBILE_TOPUP_ISSUER_INFO)) throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        if (hasRunningRequest()) throw new TimException(ResultCode.REQUEST_PENDING);

        synchronized (stateMachine) {
            setRunningRequest(RequestType.MOBILE_TOPUP_ISSUER_INFO);
            try {
                stateMachine.eventMobileTopupIssuerInfo();
            } catch (TimException ex) {
                failRunningRequest(ex);
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "mobileTopupIssuerInfoAsync");
    }
}
