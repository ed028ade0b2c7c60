package com.velneria.timapi.backends;

import com.velneria.timapi.Amount;
import com.velneria.timapi.InitTransactionResponse;
import com.velneria.timapi.ShowDialogRequest;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.FunctionHint;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.RemoteFunctions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.statemachine.sixml.ConvertTimApi2SIXml;
import com.velneria.timapi.statemachine.sixml.StateMachine;

/**
 * SIXml backend that passes each request to the state machine. The blocking variants wait on
 * synchronousRequest for the outcome; the Async variants return right after firing the event.
 */
public class BackendSixml extends BackendComm {
    
    /** The logger name of this class */
    public static final String CLASS_NAME;

    /** A listener and event waiter for synchronous (non-async) requests. */
    private SynchronousTerminalListener synchronousRequest = new SynchronousTerminalListener();
    
    /** The state machine of SIXml. Synchronized on this object. */
    private final StateMachine stateMachine;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public InitTransactionResponse initTransactionWithDialog(Amount amount, Amount base, FunctionHint f, ShowDialogRequest sdr) throws TimException {
        logger.entering(CLASS_NAME, "initTransactionWithDialog", new Object[]{amount, base, f, sdr});
        
        if (!hasGuide(Guides.PETROL))
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        
        if (!hasNonFinancialFunction(NonFinancialTransactions.INIT_TRANSACTION))
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        
        // This check runs before the lock is taken. A second request started before
        // setRunningRequest below is not rejected here.
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        // The request is built before anything is locked or marked as running, so a conversion
        // failure leaves no running request behind.
        Request_InitTransaction request = ConvertTimApi2SIXml.convertInitTransaction(getTerminal().getTransactionData(), null, amount, base, f, sdr);
        
        synchronized (stateMachine) {
            // Armed inside the lock and before the event fires, so the wait below is prepared for
            // this request type before the state machine can complete it.
            synchronousRequest.prepareWait(RequestType.INIT_TRANSACTION_WITH_DIALOG);
            stateMachine.setRequestInitTransaction(request);
            // The timeout is worked out again for every call from the dialog request and the
            // terminal settings, so a value from an earlier request is not reused.
            stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(sdr, getTerminal().getSettings());
            // Marked as running before the event, so a completion or failure raised from inside
            // the event finds the running request set.
            setRunningRequest(RequestType.INIT_TRANSACTION_WITH_DIALOG);
            
            try {
                stateMachine.eventInitTransactionWithDialog();
            } catch (TimException ex) {
                // The running request is failed first, so its state is cleared before the caller
                // sees the exception.
                failRunningRequest(ex);
                throw ex;
            } catch (Exception ex) {
                // The running request gets a general SIXml error, but the caller receives the
                // original exception. Only unchecked exceptions can reach this branch, so
                // rethrowing it fits the declared throws clause.
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw ex;
            } // try/catch
        } // synchronized (stateMachine)
        
        // Blocks after the synchronized block has ended, so the stateMachine lock is not held
        // during the wait.
        synchronousRequest.waitForRequestCompleted();
        
        // Any error reported for the request wins over a response. The result is only read when no
        // exception was recorded.
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        
        InitTransactionResponse result = synchronousRequest.getLastInitTransactionWithDialogResponse();
        // Only logged on a normal return. Every failure path leaves through an exception without
        // an exiting record.
        logger.exiting(CLASS_NAME, "initTransactionWithDialog", result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initTransactionWithDialogAsync(Amount amount, Amount base, FunctionHint f, ShowDialogRequest sdr) throws TimException {
        logger.entering(CLASS_NAME, "initTransactionWithDialogAsync", new Object[]{amount, base, f, sdr});
        
        if (!hasGuide(Guides.PETROL))
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        
        if (!hasNonFinancialFunction(NonFinancialTransactions.INIT_TRANSACTION))
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        
        Request_InitTransaction request = ConvertTimApi2SIXml.convertInitTransaction(getTerminal().getTransactionData(), null, amount, base, f, sdr);
        
        // Unlike the blocking variant, there is no prepareWait here, because nothing in this
        // method waits for the outcome.
        synchronized (stateMachine) {
            stateMachine.setRequestInitTransaction(request);
            stateMachine.customRequestTimeout = ConvertTimApi2SIXml.customRequestTimeout(sdr, getTerminal().getSettings());
            setRunningRequest(RequestType.INIT_TRANSACTION_WITH_DIALOG);
            
            try {
                stateMachine.eventInitTransactionWithDialog();
            } catch (TimException ex) {
                // Failures are only reported through the running request and are never thrown to
                // the caller. This method only throws for the checks before the lock.
                failRunningRequest(ex);
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            } // try/catch
        } // synchronized (stateMachine)
        
        logger.exiting(CLASS_NAME, "initTransactionWithDialogAsync");
    }

    /**
     * Checks whether the terminal's guides and functions allow the state machine's pending request.
     */
    public boolean isPendingRequestAllowed() {
        // Unknown or unlisted request types reach the final return false. A null pending request
        // makes this switch throw NullPointerException.
        switch (stateMachine.getPendingRequest()) {
            case APPLICATION_INFORMATION: return hasStatusFunction(StatusFunctions.APPLICATION_INFORMATION);
            case INIT_TRANSACTION: 
            // Both init variants are gated only by the INIT_TRANSACTION function here. No guide is
            // checked.
            case INIT_TRANSACTION_WITH_DIALOG: return hasNonFinancialFunction(NonFinancialTransactions.INIT_TRANSACTION);
            case LOGIN: return hasAdminFunction(AdminFunctions.LOGIN);
            case SYSTEM_INFORMATION: return hasStatusFunction(StatusFunctions.SYSTEM_INFORMATION);
            case HARDWARE_INFORMATION: return hasStatusFunction(StatusFunctions.HARDWARE_INFORMATION);
            case OPEN_READER: return (hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.OPEN_READER) );
            case CLOSE_READER: return (hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.CLOSE_READER) );
            case EJECT_CARD: return (hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.EJECT_CARD) );
            case OPEN_MAINTENANCE_WINDOW: return (hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.OPEN_MAINTENANCE_WINDOW) );
            case CLOSE_MAINTENANCE_WINDOW: return (hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.CLOSE_MAINTENANCE_WINDOW) );
            case ACTIVATE_SERVICE_MENU: return (hasGuide(Guides.UNATTENDED) && hasAdminFunction(AdminFunctions.ACTIVATE_SERVICE_MENU) );
            case COMMIT: return hasFinancialFunction(FinancialTransactions.COMMIT);
            case ROLLBACK: return hasFinancialFunction(FinancialTransactions.ROLLBACK);
            case TRANSACTION: {

                // A TRANSACTION is checked per transaction type. Most types need both their guide
                // and their function, and an unlisted type is not allowed.
                switch (getFailTransactionType()) 
                {
                    case PURCHASE: return hasFinancialFunction(FinancialTransactions.PURCHASE);
                    case CREDIT: return hasFinancialFunction(FinancialTransactions.CREDIT);
                    case REVERSAL: return hasFinancialFunction(FinancialTransactions.REVERSAL);
                    // Example: PRE_AUTHORIZATION with the PETROL guide but without the
                    // PRE_AUTHORIZATION function gives false.
                    case PRE_AUTHORIZATION: return (hasGuide(Guides.PETROL) && hasFinancialFunction(FinancialTransactions.PRE_AUTHORIZATION));
                    case FINALIZE_PURCHASE: return (hasGuide(Guides.PETROL) && hasFinancialFunction(FinancialTransactions.FINALIZE_PURCHASE));
                    case PURCHASE_FORCED_ACCEPTANCE: return (hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.PURCHASE_FORCED_ACCEPTANCE));
                    case CASH_ADVANCE: return (hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.CASH_ADVANCE));
                    case PURCHASE_WITH_CASHBACK: return (hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.PURCHASE_WITH_CASHBACK));
                    case PURCHASE_PHONE_AUTHORIZED: return (hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.PURCHASE_PHONE_AUTHORIZED));
                    case PURCHASE_PHONE_ORDERED: return (hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.PURCHASE_PHONE_ORDERED));
                    case PURCHASE_MAIL_ORDERED: return (hasGuide(Guides.ADVANCED_RETAIL) && hasFinancialFunction(FinancialTransactions.PURCHASE_MAIL_ORDERED));
                    case RESERVATION: return (hasGuide(Guides.HOSPITALITY) && hasNonFinancialFunction(NonFinancialTransactions.RESERVATION));
                    case ADJUST_RESERVATION: return (hasGuide(Guides.HOSPITALITY) && hasNonFinancialFunction(NonFinancialTransactions.ADJUST_RESERVATION));
                    case CANCEL_RESERVATION: return (hasGuide(Guides.HOSPITALITY) && hasNonFinancialFunction(NonFinancialTransactions.CANCEL_RESERVATION));
                    case PURCHASE_RESERVATION: return (hasGuide(Guides.HOSPITALITY) && hasFinancialFunction(FinancialTransactions.PURCHASE_RESERVATION));
                    case PURCHASE_RESERVATION_PHONE_AUTHORIZED: return (hasGuide(Guides.HOSPITALITY) && hasFinancialFunction(FinancialTransactions.PURCHASE_RESERVATION_PHONE_AUTHORIZED));
                    case AUTHORIZE_CREDIT: return (hasGuide(Guides.BANKING) && hasFinancialFunction(FinancialTransactions.AUTHORIZE_CREDIT));
                    case AUTHORIZE_DEPOSIT: return (hasGuide(Guides.BANKING) && hasFinancialFunction(FinancialTransactions.AUTHORIZE_DEPOSIT));
                    case COMBINED: return (hasGuide(Guides.BANKING) && hasFinancialFunction(FinancialTransactions.COMBINED));
                    case GIRO: return (hasGuide(Guides.BANKING) && hasFinancialFunction(FinancialTransactions.GIRO));
                    case COLLECT_POINTS: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.COLLECT_POINTS));
                    case LOAD_VOUCHER: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.LOAD_VOUCHER));
                    case ACCOUNT_VERIFICATION: return (hasGuide(Guides.ADVANCED_RETAIL) && hasNonFinancialFunction(NonFinancialTransactions.ACCOUNT_VERIFICATION));
                    case LOAD: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.LOAD));
                    case UNLOAD: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.UNLOAD));
                    case FUNDING: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.FUNDING));
                    case REFUNDING: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.REFUNDING));
                    case ACTIVATE_CARD: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.ACTIVATE_CARD));
                    
                    default: break;
                }
                
            } break;
            case RECONCILIATION: return hasAdminFunction(AdminFunctions.RECONCILIATION);
            case RECONFIG: return hasAdminFunction(AdminFunctions.RECONFIG);
            case LOGOUT: return hasAdminFunction(AdminFunctions.LOGOUT);
            case BALANCE: return hasAdminFunction(AdminFunctions.BALANCE);
            case COUNTER_REQUEST: return hasAdminFunction(AdminFunctions.COUNTER_REQUEST);
            case REBOOT: return hasAdminFunction(AdminFunctions.REBOOT);
            case DCC_RATES: return hasAdminFunction(AdminFunctions.DCC_RATES);
            case SHOW_DIALOG: return (hasGuide(Guides.DIALOG) && hasDialogFunction(DialogFunctions.SHOW_DIALOG));
            case CHANGE_SETTINGS: return hasAdminFunction(AdminFunctions.CHANGE_SETTINGS);
            // Connecting is always allowed, whatever the guides and functions.
            case CONNECT: return true;
            case RECEIPT_REQUEST: return hasAdminFunction(AdminFunctions.RECEIPT_REQUEST);
            case SOFTWARE_UPDATE: return hasAdminFunction(AdminFunctions.SOFTWARE_UPDATE);
            case ACTIVATE: return hasAdminFunction(AdminFunctions.ACTIVATE);
            case DEACTIVATE: return hasAdminFunction(AdminFunctions.DEACTIVATE);
            case OPEN_DIALOG_MODE: return (hasGuide(Guides.DIALOG) && hasAdminFunction(AdminFunctions.OPEN_DIALOG_MODE));
            case CLOSE_DIALOG_MODE: return (hasGuide(Guides.DIALOG) && hasAdminFunction(AdminFunctions.CLOSE_DIALOG_MODE));
            case SHOW_SIGNATURE_CAPTURE: return (hasGuide(Guides.DIALOG) && hasDialogFunction(DialogFunctions.SHOW_SIGNATURE_CAPTURE));
            case SEND_CARD_COMMAND: return (hasGuide(Guides.DIALOG) && hasDialogFunction(DialogFunctions.SEND_CARD_COMMAND));
            case PRINT_ON_TERMINAL: return (hasGuide(Guides.DIALOG) && hasDialogFunction(DialogFunctions.PRINT_ON_TERMINAL));
            case DEVICE_MAINTENANCE: return (hasGuide(Guides.REMOTE) && hasRemoteFunction(RemoteFunctions.DEVICE_MAINTENANCE));
            case CLIENT_IDENTIFICATION: return (hasGuide(Guides.BANKING) && hasNonFinancialFunction(NonFinancialTransactions.CLIENT_IDENTIFICATION));
            // Always allowed, like CONNECT.
            case TRANSACTION_INFO_REQUEST: return true;
            // Either of the two guides is enough, but the function is always required.
            case BALANCE_INQUIRY: return ((hasGuide(Guides.ADVANCED_RETAIL) || hasGuide(Guides.BANKING)) && hasNonFinancialFunction(NonFinancialTransactions.BALANCE_INQUIRY));
             
            case LOYALTY_DATA: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasNonFinancialFunction(NonFinancialTransactions.LOYALTY_DATA));
            case START_CHECKOUT: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasNonFinancialFunction(NonFinancialTransactions.START_CHECKOUT));
            case FINISH_CHECKOUT: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasNonFinancialFunction(NonFinancialTransactions.FINISH_CHECKOUT));
            case PROVIDE_LOYALTY_BASKET: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasNonFinancialFunction(NonFinancialTransactions.PROVIDE_LOYALTY_BASKET));
            case PROVIDE_VAS_RESULT: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasNonFinancialFunction(NonFinancialTransactions.PROVIDE_VAS_RESULT));
            
            case MOBILE_TOPUP_ISSUER_INFO: return (hasGuide(Guides.VALUE_ADDED_SERVICES) &&  hasAdminFunction(AdminFunctions.MOBILE_TOPUP_ISSUER_INFO));
            case MOBILE_TOPUP: {
                // A MOBILE_TOPUP is checked per top-up type. Only PURCHASE and REVERSAL can be
                // allowed.
                switch (getFailMobileTopupType()) 
                {
                    case PURCHASE: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.MOBILE_TOPUP_PURCHASE));
                    case REVERSAL: return (hasGuide(Guides.VALUE_ADDED_SERVICES) && hasFinancialFunction(FinancialTransactions.MOBILE_TOPUP_REVERSAL));

                    default: break;
                } // switch (getFailMobileTopupType())
            } break;
            default: break;
        } // switch (stateMachine.getPendingRequest())
        
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void login() throws TimException {
        
        logger.entering(CLASS_NAME, "login");
        
        if(!hasAdminFunction(AdminFunctions.LOGIN))
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        
        // Built before the lock and before the request is marked as running, so a failure here
        // leaves no running request behind.
        final Request_Login request = ConvertTimApi2SIXml.createLoginRequest(this);
        
        synchronized (stateMachine) {
            // Armed before the event fires, the same as in initTransactionWithDialog.
            synchronousRequest.prepareWait(RequestType.LOGIN);
            stateMachine.setRequestLogin(request);
            setRunningRequest(RequestType.LOGIN);

            try {
                stateMachine.eventLogin();
            } catch (TimException ex) {
                failRunningRequest(ex);
                // The running request is failed and the same exception is passed on, so both the
                // request state and the caller see the failure.
                throw ex;
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                // The running request gets a general SIXml error, while the caller gets the
                // original unchecked exception.
                throw ex;
            } // try/catch
        } // synchronized (stateMachine)
        
        // Waits without holding the stateMachine lock.
        synchronousRequest.waitForRequestCompleted();
        
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        
        logger.exiting(CLASS_NAME, "login");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loginAsync() throws TimException {
        
        logger.entering(CLASS_NAME, "loginAsync");
        
        if(!hasAdminFunction(AdminFunctions.LOGIN))
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        
        final Request_Login request = ConvertTimApi2SIXml.createLoginRequest(this);
        
        synchronized (stateMachine) {
            // There is no prepareWait, because the async variant does not wait for the outcome.
            stateMachine.setRequestLogin(request);
            setRunningRequest(RequestType.LOGIN);

            try {
                stateMachine.eventLogin();
            } catch (TimException ex) {
                // Errors are only reported through the running request. The caller is not told
                // here.
                failRunningRequest(ex);
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            } // try/catch
        } // synchronized (stateMachine)
        
        logger.exiting(CLASS_NAME, "loginAsync");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logout() throws TimException {
        
        logger.entering(CLASS_NAME, "logout");
        
        if(!hasAdminFunction(AdminFunctions.LOGOUT))
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        
        // Logout carries no request object. Only the event is fired.
        synchronized (stateMachine) {
            // Armed before the event fires, the same as for login.
            synchronousRequest.prepareWait(RequestType.LOGOUT);
            setRunningRequest(RequestType.LOGOUT);

            try {
                stateMachine.eventLogout();
            } catch (TimException ex) {
                failRunningRequest(ex);
                throw ex;
            } catch (Exception ex) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw ex;
            } // try/catch
        } // synchronized (stateMachine)
        
        // Waits without holding the stateMachine lock. A recorded exception is thrown instead of
        // returning.
        synchronousRequest.waitForRequestCompleted();
        
        if (synchronousRequest.getLastException() != null) {
            throw synchronousRequest.getLastException();
        }
        
        logger.exiting(CLASS_NAME, "logout");
    }
}
