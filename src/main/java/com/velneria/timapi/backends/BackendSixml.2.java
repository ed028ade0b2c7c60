package com.velneria.timapi.backends;

import com.velneria.timapi.Amount;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.ClientIdentificationResponse;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionInformation;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.protocol.constants.sixml.TokenPanType;
import com.velneria.timapi.protocol.sixml.Notification_AmtAdjustment;
import com.velneria.timapi.protocol.sixml.Notification_Cancel;
import com.velneria.timapi.protocol.sixml.Notification_ChangeLanguage;
import com.velneria.timapi.protocol.sixml.Request_AgeCheck;
import com.velneria.timapi.protocol.sixml.Request_BalanceInquiry;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.TransactionData;
import com.velneria.timapi.settings.RequestChangeSettingsHelper;
import com.velneria.timapi.statemachine.sixml.ConvertTimApi2SIXml;
import com.velneria.timapi.statemachine.sixml.StateMachine;
import java.util.Map;

/**
 * SIXml backend implementation.
 */
public class BackendSixml extends BackendComm
{
    public static final String CLASS_NAME;

    /**
     * Lock for every call that hands a request or notification to the state machine. Storing the
     * request, marking it running and firing the event all happen together under it.
     */
    private final StateMachine stateMachine;

    /**
     * Shared by all blocking calls in this class. Each call arms it with prepareWait, then reads
     * its last exception and response after the wait. Only one blocking request may be in flight
     * at a time, and the REQUEST_PENDING checks enforce that.
     */
    private SynchronousTerminalListener synchronousRequest = new SynchronousTerminalListener();

    /**
     * Blocking age check. Needs the value-added-services guide and the age-check function, and
     * throws REQUEST_PENDING while another request runs. Returns the age-check response held by
     * the shared listener.
     */
    @Override
    public TransactionInformation ageCheck(long age) throws TimException
    {
        logger.entering(CLASS_NAME, "ageCheck(long)", new Object[]{age});

        if(!hasGuide(Guides.VALUE_ADDED_SERVICES))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(!hasNonFinancialFunction(NonFinancialTransactions.AGE_CHECK))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(hasRunningRequest())
        {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        final Request_AgeCheck requestAgeCheck = new Request_AgeCheck();
        requestAgeCheck.setTransactionData(new TransactionData());
        requestAgeCheck.getTransactionData().setAgeToCheck(age);

        synchronized (stateMachine)
        {
            // Arm the listener before firing the event, so a completion raised while eventAgeCheck
            // runs is already expected.
            synchronousRequest.prepareWait(RequestType.AGE_CHECK);
            stateMachine.setRequestAgeCheck(requestAgeCheck);
            // The request is marked running before the event, so if the event throws, the catch
            // blocks below fail that same running request.
            setRunningRequest(RequestType.AGE_CHECK);

            try {
                stateMachine.eventAgeCheck();
            } catch (TimException tim) {
                failRunningRequest(tim);
                throw tim;
            } catch (Exception e)
            {
                // Any other exception fails the running request with SIXML_GENERAL_ERROR, but the
                // caller still receives the original exception.
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        // Wait outside the lock, so cancel() and the other notifications can still take the state
        // machine lock while the terminal works.
        synchronousRequest.waitForRequestCompleted();

        // A failure recorded during the request wins over any stored response.
        if(synchronousRequest.getLastException() != null)
        {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "ageCheck()");

        // Read only after the exception check, so a response is returned only when no failure was
        // recorded.
        return synchronousRequest.getLastAgeCheckResponse();
    }

    /**
     * Non-blocking variant with the same checks. No wait is armed, and event failures are not
     * thrown: they only go to failRunningRequest.
     */
    @Override
    public void ageCheckAsync(long age) throws TimException
    {
        logger.entering(CLASS_NAME, "ageCheckAsync(age)", new Object[]{age});

        if(!hasGuide(Guides.VALUE_ADDED_SERVICES))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(!hasNonFinancialFunction(NonFinancialTransactions.AGE_CHECK))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(hasRunningRequest())
        {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        final Request_AgeCheck requestAgeCheck = new Request_AgeCheck();
        requestAgeCheck.setTransactionData(new TransactionData());
        requestAgeCheck.getTransactionData().setAgeToCheck(age);

        synchronized (stateMachine)
        {
            // No prepareWait here; the shared listener is not armed, and nothing in this method
            // waits for the request.
            stateMachine.setRequestAgeCheck(requestAgeCheck);
            setRunningRequest(RequestType.AGE_CHECK);

            try {
                stateMachine.eventAgeCheck();
            } catch (TimException tim){
                failRunningRequest(tim);
            } catch (Exception e)
            {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "ageCheckAsync()");
    }

    /**
     * Notification into a request in progress. Needs the unattended or the value-added-services
     * guide plus the amount-adjustment function. It neither checks nor sets a running request and
     * awaits nothing.
     */
    @Override
    public void amtAdjustment(Amount amount) throws TimException
    {
        logger.entering(CLASS_NAME, "amtAdjust");

        if(!hasGuide(Guides.UNATTENDED) && !hasGuide(Guides.VALUE_ADDED_SERVICES))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(!hasFinancialFunction(FinancialTransactions.AMT_ADJUSTMENT))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        final Notification_AmtAdjustment notification = new Notification_AmtAdjustment();
        notification.setAmount(ConvertTimApi2SIXml.convertAmount(amount));

        synchronized (stateMachine)
        {
            stateMachine.setNotificationAmtAdjustment(notification);
            stateMachine.eventAmtAdjustment();
        }

        //no event -> immediately.

        logger.exiting(CLASS_NAME, "amtAdjust");
    }

    /**
     * Blocking status request with no return value. It returns once the request completes, or
     * throws the recorded failure.
     */
    @Override
    public void applicationInformation() throws TimException
    {
        logger.entering(CLASS_NAME, "applicationInformation");

        if(!hasStatusFunction(StatusFunctions.APPLICATION_INFORMATION))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(hasRunningRequest())
        {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine)
        {
            synchronousRequest.prepareWait(RequestType.APPLICATION_INFORMATION);
            setRunningRequest(RequestType.APPLICATION_INFORMATION);

            try {
                stateMachine.eventApplicationInformation();
            } catch (TimException tim)
            {
                failRunningRequest(tim);
                throw tim;
            } catch (Exception e)
            {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        // Same wait as in ageCheck: outside the lock, then any recorded failure is thrown.
        synchronousRequest.waitForRequestCompleted();

        if(synchronousRequest.getLastException() != null)
        {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "applicationInformation");
    }

    @Override
    public void applicationInformationAsync() throws TimException {
        logger.entering(CLASS_NAME, "applicationInformationAsync");

        if (!hasStatusFunction(StatusFunctions.APPLICATION_INFORMATION)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.APPLICATION_INFORMATION);

            try {
                stateMachine.eventApplicationInformation();
            } catch (TimException tim) {
                failRunningRequest(tim);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "applicationInformationAsync");
    }

    /**
     * Blocking balance. It depends only on the BALANCE admin function, with no guide check.
     */
    @Override
    public BalanceResponse balance() throws TimException
    {
        logger.entering(CLASS_NAME, "balance");

        if(!hasAdminFunction(AdminFunctions.BALANCE))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(hasRunningRequest())
        {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine)
        {
            synchronousRequest.prepareWait(RequestType.BALANCE);
            setRunningRequest(RequestType.BALANCE);

            try {
                stateMachine.eventBalance();
            } catch (TimException tim)
            {
                failRunningRequest(tim);
                throw tim;
            } catch (Exception e)
            {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        synchronousRequest.waitForRequestCompleted();

        if(synchronousRequest.getLastException() != null)
        {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "balance");

        return synchronousRequest.getLastBalanceResposne();
    }

    @Override
    public void balanceAsync() throws TimException {
        logger.entering(CLASS_NAME, "balanceAsync");

        if (!hasAdminFunction(AdminFunctions.BALANCE)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            setRunningRequest(RequestType.BALANCE);

            try {
                stateMachine.eventBalance();
            } catch (TimException tim) {
                failRunningRequest(tim);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "balanceAsync");
    }

    /**
     * Blocking balance inquiry. Any one of the advanced-retail, banking or unattended guides
     * suffices, together with the balance-inquiry function.
     */
    @Override
    public BalanceInquiryResponse balanceInquiry() throws TimException
    {
        logger.entering(CLASS_NAME, "balanceInquiry");

        if(!hasGuide(Guides.ADVANCED_RETAIL) && !hasGuide(Guides.BANKING) && !hasGuide(Guides.UNATTENDED))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(!hasNonFinancialFunction(NonFinancialTransactions.BALANCE_INQUIRY))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(hasRunningRequest())
        {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        final Request_BalanceInquiry requestBalanceInquiry = new Request_BalanceInquiry();

        // Without terminal transaction data, the request is sent with neither transaction data nor
        // a language.
        final com.velneria.timapi.TransactionData transactionDataOrig = getTerminal().getTransactionData();
        if(transactionDataOrig != null)
        {
            //copy transaction data without the amount
            final TransactionData transactionData = new TransactionData();
            transactionData.setCardRef(transactionDataOrig.getCardRef());
            transactionData.setCvc2(transactionDataOrig.getCvc2());
            transactionData.setAppExpirationDate(ConvertTimApi2SIXml.convertTimeDateOrNull(transactionDataOrig.getAppExpirationDate()));
            transactionData.setTokenPan(transactionDataOrig.getTokenPan());
            // The token PAN type is converted only when it is set; otherwise the SIXml field stays
            // unset.
            if(transactionDataOrig.getTokenPanType() != null)
            {
                transactionData.setTokenPanType(TokenPanType.convert(transactionDataOrig.getTokenPanType()));
            }
            requestBalanceInquiry.setTransactionData(transactionData);
            requestBalanceInquiry.setLanguage(getTerminal().getTransactionData().getLanguage());
        }

        synchronized (stateMachine)
        {
            synchronousRequest.prepareWait(RequestType.BALANCE_INQUIRY);
            stateMachine.setRequestBalanceInquiry(requestBalanceInquiry);
            setRunningRequest(RequestType.BALANCE_INQUIRY);

            try
            {
                stateMachine.eventBalanceInquiry();
            } catch (TimException tim)
            {
                failRunningRequest(tim);
                throw tim;
            } catch (Exception e)
            {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        synchronousRequest.waitForRequestCompleted();

        if(synchronousRequest.getLastException() != null)
        {
            throw synchronousRequest.getLastException();
        }

        // Read only after the exception check, so the logged and returned response belongs to a
        // request without recorded failure.
        final BalanceInquiryResponse balanceInquiryResponse = synchronousRequest.getLastBalanceInquiryResponse();

        logger.exiting(CLASS_NAME, "balanceInquiry", balanceInquiryResponse);

        return balanceInquiryResponse;
    }

    /**
     * Builds the request exactly like balanceInquiry, but failures reach failRunningRequest only
     * and are not thrown.
     */
    @Override
    public void balanceInquiryAsync() throws TimException {
        logger.entering(CLASS_NAME, "balanceInquiryAsync");

        if (!hasGuide(Guides.ADVANCED_RETAIL) && !hasGuide(Guides.BANKING) && !hasGuide(Guides.UNATTENDED)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if (!hasNonFinancialFunction(NonFinancialTransactions.BALANCE_INQUIRY)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        final Request_BalanceInquiry requestBalanceInquiry = new Request_BalanceInquiry();

        final com.velneria.timapi.TransactionData transactionDataOrig = getTerminal().getTransactionData();
        if (transactionDataOrig != null) {
            //copy transaction data without the amount
            final TransactionData transactionData = new TransactionData();
            transactionData.setCardRef(transactionDataOrig.getCardRef());
            transactionData.setCvc2(transactionDataOrig.getCvc2());
            transactionData.setAppExpirationDate(ConvertTimApi2SIXml.convertTimeDateOrNull(transactionDataOrig.getAppExpirationDate()));
            transactionData.setTokenPan(transactionDataOrig.getTokenPan());
            if (transactionDataOrig.getTokenPanType() != null) {
                transactionData.setTokenPanType(TokenPanType.convert(transactionDataOrig.getTokenPanType()));
            }
            requestBalanceInquiry.setTransactionData(transactionData);
            requestBalanceInquiry.setLanguage(getTerminal().getTransactionData().getLanguage());
        }

        synchronized (stateMachine) {
            stateMachine.setRequestBalanceInquiry(requestBalanceInquiry);
            setRunningRequest(RequestType.BALANCE_INQUIRY);

            try {
                stateMachine.eventBalanceInquiry();
            } catch (TimException tim) {
                failRunningRequest(tim);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "balanceInquiryAsync");
    }

    /**
     * Needs only the cancel function, with no guide check. It neither checks nor sets the running
     * request, so it can be sent while a blocking call waits outside the lock.
     */
    @Override
    public void cancel() throws TimException
    {
        logger.entering(CLASS_NAME, "cancel");

        if(!hasNonFinancialFunction(NonFinancialTransactions.CANCEL))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        synchronized (stateMachine)
        {
            stateMachine.setNotificationCancel(new Notification_Cancel());
            stateMachine.eventCancel();
        }

        //no event -> immediately.

        logger.exiting(CLASS_NAME, "cancel");
    }

    /**
     * The language string goes into the notification as given, with no running-request check and
     * nothing awaited.
     */
    @Override
    public void changeLanguageForRequest(final String language) throws TimException
    {
        logger.entering(CLASS_NAME, "changeLanguageForRequest");

        if(!hasStatusFunction(StatusFunctions.CHANGE_LANGUAGE))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        final Notification_ChangeLanguage notification = new Notification_ChangeLanguage();
        notification.setLanguage(language);
        synchronized (stateMachine)
        {
            stateMachine.setNotificationChangeLanguage(notification);
            stateMachine.eventChangeLanguage();
        }

        logger.exiting(CLASS_NAME, "changeLanguageForRequest");
    }

    /**
     * Blocking settings change. The settings are converted first, then checkRequestCanBeExecuted
     * decides whether anything is sent.
     */
    @Override
    public void changeSettings(Map<SettingType, String> settingsMap) throws TimException
    {
        logger.entering(CLASS_NAME, "changeSettings", settingsMap);

        if(!hasAdminFunction(AdminFunctions.CHANGE_SETTINGS))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(hasRunningRequest())
        {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        final Request_ChangeSettings changeSettings = new Request_ChangeSettings();
        changeSettings.setSettingsList(ConvertTimApi2SIXml.convertSettings(settingsMap));

        boolean proceed = RequestChangeSettingsHelper.checkRequestCanBeExecuted(changeSettings, this);

        // When the helper declines, return without error, without marking a running request and
        // without firing an event.
        if(!proceed)
        {
            return;
        }

        synchronized (stateMachine)
        {
            synchronousRequest.prepareWait(RequestType.CHANGE_SETTINGS);
            stateMachine.setRequestChangeSettings(changeSettings);
            setRunningRequest(RequestType.CHANGE_SETTINGS);

            try {
                stateMachine.eventChangeSettings();
            } catch (TimException tim)
            {
                failRunningRequest(tim);
                throw tim;
            } catch (Exception e)
            {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        synchronousRequest.waitForRequestCompleted();

        if(synchronousRequest.getLastException() != null)
        {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "changeSettings");
    }

    @Override
    public void changeSettingsAsync(Map<SettingType, String> settingsMap) throws TimException {
        logger.entering(CLASS_NAME, "changeSettingsAsync", settingsMap);

        if (!hasAdminFunction(AdminFunctions.CHANGE_SETTINGS)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        final Request_ChangeSettings changeSettings = new Request_ChangeSettings();
        changeSettings.setSettingsList(ConvertTimApi2SIXml.convertSettings(settingsMap));

        boolean proceed = RequestChangeSettingsHelper.checkRequestCanBeExecuted(changeSettings, this);

        // As in changeSettings, a declined check returns before any running request is set or
        // event fired.
        if (!proceed) {
            return;
        }

        synchronized (stateMachine) {
            stateMachine.setRequestChangeSettings(changeSettings);
            setRunningRequest(RequestType.CHANGE_SETTINGS);

            try {
                stateMachine.eventChangeSettings();
            } catch (TimException tim) {
                failRunningRequest(tim);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "changeSettingsAsync");
    }

    /**
     * Blocking client identification. Allowed only with the banking guide and the
     * client-identification function.
     */
    @Override
    public ClientIdentificationResponse clientIdentification() throws TimException
    {
        logger.entering(CLASS_NAME, "clientIdentification()");

        if(!hasGuide(Guides.BANKING))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(!hasNonFinancialFunction(NonFinancialTransactions.CLIENT_IDENTIFICATION))
        {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if(hasRunningRequest())
        {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine)
        {
            synchronousRequest.prepareWait(RequestType.CLIENT_IDENTIFICATION);
            setRunningRequest(RequestType.CLIENT_IDENTIFICATION);

            try {
                stateMachine.eventClientIdentification();
            } catch (TimException tim)
            {
                failRunningRequest(tim);
                throw tim;
            } catch (Exception e)
            {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        synchronousRequest.waitForRequestCompleted();

        if(synchronousRequest.getLastException() != null)
        {
            throw synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "clientIdentification()");

        return synchronousRequest.getLastClientIdentificationResponse();
    }
}
