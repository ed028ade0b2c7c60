package com.velneria.timapi.backends;
import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.LoyaltyCoupon;
import com.velneria.timapi.LoyaltyInformation;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReconfigParameters;
import com.velneria.timapi.SynchronousTerminalListener;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionInfoRequestResponse;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.protocol.sixml.Notification_AmtAdjustment;
import com.velneria.timapi.protocol.sixml.Notification_Cancel;
import com.velneria.timapi.protocol.sixml.Request_Commit;
import com.velneria.timapi.protocol.sixml.Request_Reconfig;
import com.velneria.timapi.statemachine.sixml.ConvertTimApi2SIXml;
import com.velneria.timapi.statemachine.sixml.StateMachine;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Backend that drives a SIXml state machine. Each request checks that the function is allowed,
 * rejects the call while another request runs, and builds the message. It then stores the message
 * in the state machine and fires the matching event while holding the stateMachine lock. The
 * synchronous variants then block on synchronousRequest; the async variants return at once.
 */
public class BackendSixml extends BackendComm {
    public static final String CLASS_NAME;

    /**
     * Starts at 0 and is written to the saved state by updateSavedState.
     */
    private int nextSequenceNumber = 0;

    private SixmlMessage pendingMessage = null;

    private final XmlWriter m_xmlWriter = new XmlWriter(true, true);

    /**
     * One listener is shared by every synchronous call. Overlap is refused through the
     * hasRunningRequest check, so only one waiter should use it at a time.
     */
    private SynchronousTerminalListener synchronousRequest =
            new SynchronousTerminalListener();

    /**
     * Also serves as the lock for every store-then-fire sequence in this class.
     */
    private final StateMachine stateMachine;

    /*
     *
     * implementation of transactionInfoRequest
     *
     */

    @Override
    public TransactionInfoRequestResponse transactionInfoRequest() throws TimException {
        logger.entering(CLASS_NAME, "transactionInfoRequest");

        // Only terminals that offer the TRANSACTION_INFO_REQUEST status function accept this call.
        if (!hasStatusFunction(StatusFunctions.TRANSACTION_INFO_REQUEST)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        synchronized (stateMachine) {
            // The waiter is armed before the request is marked running and before the event fires.
            // This ensures a completion signalled during or right after the event is not lost.
            this.synchronousRequest.prepareWait(RequestType.TRANSACTION_INFO_REQUEST);
            setRunningRequest(RequestType.TRANSACTION_INFO_REQUEST);
            try {
                this.stateMachine.eventTransactionInfoRequest();
            }
            catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        // The wait is outside the synchronized block, so cancel and amtAdjustment, which also lock
        // stateMachine, can run while this caller is blocked.
        this.synchronousRequest.waitForRequestCompleted();
        // A failure reported during the wait takes precedence over any response.
        if (this.synchronousRequest.getLastException() != null) {
            throw this.synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "transactionInfoRequest");
        return this.synchronousRequest.getLastTransactionInfoRequestResponse();
    }

    @Override
    public void transactionInfoRequestAsync() throws TimException {
        logger.entering(CLASS_NAME, "transactionInfoRequestAsync");

        if (!hasStatusFunction(StatusFunctions.TRANSACTION_INFO_REQUEST)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        // Unlike the synchronous variant there is no prepareWait, and errors from the event are
        // not thrown. They reach the caller only through failRunningRequest.
        synchronized (stateMachine) {
            setRunningRequest(RequestType.TRANSACTION_INFO_REQUEST);
            try {
                this.stateMachine.eventTransactionInfoRequest();
            }
            catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "transactionInfoRequestAsync");
    }

    @Override
    public TransactionResponse transactionTip(TransactionType transactionType,
                    Amount amount,
                    Amount amountTip) throws TimException {
        logger.entering(CLASS_NAME, "transactionTip(TransactionType,Amount,Amount)", 
            new Object[] { transactionType, amount, amountTip });
        
        // Tip transactions are only accepted when the GASTRO guide is active.
        if (!hasGuide(Guides.GASTRO)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        checkTransactionTypeAllowed(transactionType);

        Terminal terminal = this.getTerminal();

        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setAmount(amount);
        transactionRequest.setAmountTip(amountTip);
        // Merchant options and customer data are copied into new collections, so later changes on
        // the terminal do not alter this request. When the terminal's collection is empty, the
        // request keeps its own default.
        if (!terminal.getMerchantOptions().isEmpty()) {
            transactionRequest.setMerchantOptions(new ArrayList<>(terminal
                            .getMerchantOptions()));
        }
        if (!terminal.getCustomerData().isEmpty()) {
            transactionRequest.setCustomerData(new HashMap<>(terminal
                            .getCustomerData()));
        }
        transactionRequest.setUserId((long) terminal.getUserId());
        transactionRequest.setTransactionData(terminal.getTransactionData());

        SixmlMessage message = ConvertTimApi2SIXml
                        .convertTransactionRequest(this.getTerminal(),
                                        transactionRequest, transactionType,
                                        this.getTerminal().getSettings()
                                                        .getGuides());

        synchronized (stateMachine) {
            // Recorded before the request is started, so it is already in place if
            // eventTransaction fails.
            setFailTransactionType(transactionType);
            this.synchronousRequest.prepareWait(RequestType.TRANSACTION);
            // The state machine reads the stored request when eventTransaction fires, so it must
            // be set first.
            stateMachine.setRequestTransaction(message);

            setRunningRequest(RequestType.TRANSACTION);
            try {
                this.stateMachine.eventTransaction();
            }
            catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        this.synchronousRequest.waitForRequestCompleted();
        if (this.synchronousRequest.getLastException() != null) {
            throw this.synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "transactionTip(TransactionType,Amount,Amount)");
        return this.synchronousRequest.getLastTransactionResponse();
    }

    @Override
    public void transactionTipAsync(TransactionType transactionType, Amount amount, Amount amountTip)
                    throws TimException {
        logger.entering(CLASS_NAME, "transactionTipAsync(TransactionType,Amount,Amount)",
                        new Object[] { transactionType, amount });

        if (!hasGuide(Guides.GASTRO)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        checkTransactionTypeAllowed(transactionType);

        Terminal terminal = this.getTerminal();

        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setAmount(amount);
        transactionRequest.setAmountTip(amountTip);
        if (!terminal.getMerchantOptions().isEmpty()) {
            transactionRequest.setMerchantOptions(new ArrayList<>(terminal
                            .getMerchantOptions()));
        }
        if (!terminal.getCustomerData().isEmpty()) {
            transactionRequest.setCustomerData(new HashMap<>(terminal
                            .getCustomerData()));
        }
        transactionRequest.setUserId((long) terminal.getUserId());
        transactionRequest.setTransactionData(terminal.getTransactionData());

        SixmlMessage requestTransaction = ConvertTimApi2SIXml
                        .convertTransactionRequest(this.getTerminal(),
                                        transactionRequest, transactionType,
                                        this.getTerminal().getSettings()
                                                        .getGuides());

        synchronized (this.stateMachine) {

            // Same sequence as transactionTip but without a waiter. Errors are reported through
            // failRunningRequest only.
            setFailTransactionType(transactionType);
            this.stateMachine.setRequestTransaction(requestTransaction);

            setRunningRequest(RequestType.TRANSACTION);
            try {
                this.stateMachine.eventTransaction();
            }
            catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME,
                        "transactionTipAsync(TransactionType,Amount,Amount)");
    }

    @Override
    public void updateSavedState(TimSavedState state) {
        super.updateSavedState(state);
        // The sequence counter is always saved. pendingMessage is saved only when present, so a
        // missing "pendingMessage" entry means none was pending.
        state.addInteger("nextSequenceNumber", this.nextSequenceNumber);
        if (this.pendingMessage != null) {
            TimSavedState pendingMessageState = new TimSavedState("pendingMessage");
            // The simple class name is stored alongside the XML so the message type can be
            // identified when the state is read back.
            pendingMessageState.addString("class", this.pendingMessage.getClass()
                            .getSimpleName());
            pendingMessageState.addString("xml", this.m_xmlWriter
                            .writeXml(this.pendingMessage.toXmlNode()));
            state.addSavedState(pendingMessageState);
        }
        // The state machine's own state is added after the backend's entries.
        state.addSavedState(this.stateMachine.createSavedState());
    }

    /*
     *
     * implementation of cancel
     *
     */

    @Override
    public void cancel(boolean silentFlag, boolean retainCardFlag) throws TimException {
        logger.entering(CLASS_NAME, "cancel(silent,retainCard)", new Object[] {
                        silentFlag, retainCardFlag });

        // Cancel is only offered with the PETROL, UNATTENDED or ADVANCED_RETAIL guide, and
        // additionally needs the CANCEL non-financial function.
        if (!hasGuide(Guides.PETROL)
                        &&
                        !hasGuide(Guides.UNATTENDED)
                        &&
                        !hasGuide(Guides.ADVANCED_RETAIL)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (!hasNonFinancialFunction(NonFinancialTransactions.CANCEL)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        // Cancel is a notification. It is neither checked against nor registered as a running
        // request, so it can be sent while another request is in progress.
        Notification_Cancel cancel = new Notification_Cancel();
        cancel.setSilentFlag(silentFlag);
        cancel.setRetainCardFlag(retainCardFlag);

        synchronized (stateMachine) {

            this.stateMachine.setNotificationCancel(cancel);

            // Exceptions from eventCancel propagate directly; no running request is failed here.
            this.stateMachine.eventCancel();
        }

        logger.exiting(CLASS_NAME, "cancel(silnet,retainCard)");
    }

    /*
     *
     * implementation of amtAdjustment
     *
     */

    @Override
    public void amtAdjustment(Amount PAmount, AmountDiscount PAmountDiscount,
                    List<LoyaltyCoupon> PLoyaltyCouponList,
                    List<LoyaltyInformation> PLoyaltyInformationList)
                    throws TimException {
        logger.entering(CLASS_NAME, "amtAdjust2");

        // Requires the UNATTENDED or VALUE_ADDED_SERVICES guide plus the AMT_ADJUSTMENT financial
        // function.
        if (!hasGuide(Guides.UNATTENDED) && !hasGuide(Guides.VALUE_ADDED_SERVICES)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        if (!hasFinancialFunction(FinancialTransactions.AMT_ADJUSTMENT)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }

        // Like cancel, this notification does not check or set a running request.
        Notification_AmtAdjustment amtAdjustment = new Notification_AmtAdjustment();

        // The amount is always converted. Discount and loyalty lists are only set when non-null,
        // so null leaves those parts out of the notification.
        amtAdjustment.setAmount(ConvertTimApi2SIXml.convertAmount(PAmount));

        if (PAmountDiscount != null) {
            amtAdjustment.setAmountDiscount(
                            ConvertTimApi2SIXml.convertAmountDiscount(PAmountDiscount));
        }

        if (PLoyaltyCouponList != null) {
            amtAdjustment.setLoyaltyCouponList(
                            ConvertTimApi2SIXml.convertLoyaltyCouponList(PLoyaltyCouponList));
        }

        if (PLoyaltyInformationList != null) {
            amtAdjustment.setLoyaltyInformationList(
                            ConvertTimApi2SIXml
                                            .convertLoyaltyInformationList(PLoyaltyInformationList));
        }

        synchronized (this.stateMachine) {

            this.stateMachine.setNotificationAmtAdjustment(amtAdjustment);

            this.stateMachine.eventAmtAdjustment();
        }

        logger.exiting(CLASS_NAME, "amtAdjust2");
    }

    @Override
    public void commitAsync(Amount amount) throws TimException {
        logger.entering(CLASS_NAME, "commitAsync", amount);

        // A commit needs the COMMIT financial function and no running request.
        if (!hasFinancialFunction(FinancialTransactions.COMMIT)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        Request_Commit request = new Request_Commit();
        // A null amount leaves the commit without an amount.
        if (amount != null) {
            request.setAmount(ConvertTimApi2SIXml.convertAmount(amount));
        }

        synchronized (this.stateMachine) {

            // The commit request must be stored before eventCommit fires, because the event reads
            // it from the state machine.
            this.stateMachine.setRequestCommit(request);

            setRunningRequest(RequestType.COMMIT);
            try {
                this.stateMachine.eventCommit();
            }
            catch (TimException e) {
                failRunningRequest(e);
            }
            catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "commitAsync");
    }

    @Override
    public void reconfigAsync(ReconfigParameters reconfigParameters)
                    throws TimException {
        logger.entering(CLASS_NAME, "reconfigAsync");

        // Reconfiguration needs the RECONFIG admin function and no running request.
        if (!hasAdminFunction(AdminFunctions.RECONFIG)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        Request_Reconfig request = new Request_Reconfig();
        request.setReconfigParameters(ConvertTimApi2SIXml
                        .convertReconfigParameters(reconfigParameters));

        synchronized (this.stateMachine) {

            // Stored before eventReconfig so the event has the request to send.
            this.stateMachine.setRequestReconfig(request);

            setRunningRequest(RequestType.RECONFIG);
            try {
                this.stateMachine.eventReconfig();
            }
            catch (TimException e) {
                failRunningRequest(e);
            }
            catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME, "reconfigAsync");
    }

    @Override
    public PrintData commit(Amount amount) throws TimException {
        logger.entering(CLASS_NAME, "commit", amount);

        if (!hasFinancialFunction(FinancialTransactions.COMMIT)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        Request_Commit request = new Request_Commit();
        // The amount is converted here without a null check; null handling is left to
        // convertAmount.
        request.setAmount(ConvertTimApi2SIXml.convertAmount(amount));

        synchronized (this.stateMachine) {
            // Armed before the request is marked running, as in the other synchronous calls.
            this.synchronousRequest.prepareWait(RequestType.COMMIT);

            this.stateMachine.setRequestCommit(request);

            setRunningRequest(RequestType.COMMIT);
            try {
                this.stateMachine.eventCommit();
            }
            catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        // The wait is outside the lock, so cancel and amtAdjustment can still run while this
        // caller is blocked. A failure takes precedence over the commit response.
        this.synchronousRequest.waitForRequestCompleted();
        if (this.synchronousRequest.getLastException() != null) {
            throw this.synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "commit");
        return this.synchronousRequest.getLastCommitResponse();
    }

    @Override
    public PrintData reconfig(ReconfigParameters reconfigParameters)
                    throws TimException {
        logger.entering(CLASS_NAME, "reconfig");

        if (!hasAdminFunction(AdminFunctions.RECONFIG)) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        Request_Reconfig request = new Request_Reconfig();
        request.setReconfigParameters(ConvertTimApi2SIXml
                        .convertReconfigParameters(reconfigParameters));

        synchronized (this.stateMachine) {
            // Armed before the event so a fast completion is not missed.
            this.synchronousRequest.prepareWait(RequestType.RECONFIG);

            this.stateMachine.setRequestReconfig(request);

            setRunningRequest(RequestType.RECONFIG);
            try {
                this.stateMachine.eventReconfig();
            }
            catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        // A reported failure takes precedence over the reconfig response.
        this.synchronousRequest.waitForRequestCompleted();
        if (this.synchronousRequest.getLastException() != null) {
            throw this.synchronousRequest.getLastException();
        }
        logger.exiting(CLASS_NAME, "reconfig");
        return this.synchronousRequest.getLastReconfigResponse();
    }

    @Override
    public void transactionAsync(TransactionType transactionType,
                    TransactionRequest transactionRequest) throws TimException {
        logger.entering(CLASS_NAME, "transactionAsync(TransactionType,TransactionRequest)",
                        new Object[] { transactionType, transactionRequest });

        // No guide check is done here, only the running-request and transaction-type checks. This
        // differs from transactionTip, which requires GASTRO.
        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        checkTransactionTypeAllowed(transactionType);

        SixmlMessage requestTransaction = ConvertTimApi2SIXml
                        .convertTransactionRequest(this.getTerminal(),
                                        transactionRequest, transactionType,
                                        this.getTerminal().getSettings()
                                                        .getGuides());

        synchronized (this.stateMachine) {

            // Set while holding the lock and before the request is marked running, so a failure
            // from eventTransaction finds it in place.
            setFailTransactionType(transactionType);
            this.stateMachine.setRequestTransaction(requestTransaction);

            setRunningRequest(RequestType.TRANSACTION);
            try {
                this.stateMachine.eventTransaction();
            }
            catch (TimException e) {
                failRunningRequest(e);
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
            }
        }

        logger.exiting(CLASS_NAME,
                        "transactionAsync(TransactionType,TransactionRequest)");
    }

    @Override
    public TransactionResponse transaction(TransactionType transactionType,
                    TransactionRequest transactionRequest) throws TimException {
        logger.entering(CLASS_NAME, "transaction(TransactionType,TransactionRequest)",
                        new Object[] { transactionType, transactionRequest });

        if (hasRunningRequest()) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }
        checkTransactionTypeAllowed(transactionType);

        SixmlMessage requestTransaction = ConvertTimApi2SIXml
                        .convertTransactionRequest(this.getTerminal(),
                                        transactionRequest, transactionType,
                                        this.getTerminal().getSettings()
                                                        .getGuides());

        // The order is fail type, waiter, stored request, running state, event. The request must
        // be stored before eventTransaction reads it, and the waiter must be armed before any
        // completion can be signalled.
        synchronized (this.stateMachine) {
            setFailTransactionType(transactionType);
            this.synchronousRequest.prepareWait(RequestType.TRANSACTION);
            this.stateMachine.setRequestTransaction(requestTransaction);
            setRunningRequest(RequestType.TRANSACTION);
            try {
                this.stateMachine.eventTransaction();
            }
            catch (TimException e) {
                failRunningRequest(e);
                throw e;
            } catch (Exception e) {
                failRunningRequest(new TimException(ResultCode.SIXML_GENERAL_ERROR));
                throw e;
            }
        }

        // The wait is outside the synchronized block. If an exception was recorded, it is thrown
        // instead of returning the response.
        this.synchronousRequest.waitForRequestCompleted();
        if (this.synchronousRequest.getLastException() != null) {
            throw this.synchronousRequest.getLastException();
        }

        logger.exiting(CLASS_NAME, "transaction(TransactionType,TransactionRequest)");
        return this.synchronousRequest.getLastTransactionResponse();
    }
}
