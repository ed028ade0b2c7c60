/*
 * Presents several underlying backends as one Backend by asking a RoutingLogic which of them
 * should serve each call. Most calls go unchanged to the default route, which is looked up again
 * on every call. Transactions are routed by type and request content, and the chosen backend is
 * remembered so that commit, rollback and cancel reach the same one. Alias requests are routed by
 * card number. Balance is fanned out to every supported route and the answers are merged into one
 * BalanceResponse; the async form keeps a pending collector that notifyBalanceCompleted fills
 * until every route has answered. Terminal data getters read from the default route, while the
 * matching setters refuse to run.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Brands;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ClientIdentificationResponse;
import com.velneria.timapi.CommandRequest;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.ConfigData;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
import com.velneria.timapi.Features;
import com.velneria.timapi.HardwareInformationResponse;
import com.velneria.timapi.InitTransactionResponse;
import com.velneria.timapi.LoyaltyCoupon;
import com.velneria.timapi.LoyaltyInformation;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.MobileTopupData;
import com.velneria.timapi.MobileTopupValue;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ReconciliationResponse;
import com.velneria.timapi.ReconfigParameters;
import com.velneria.timapi.ShowDialogRequest;
import com.velneria.timapi.ShowDialogResponse;
import com.velneria.timapi.ShowSignatureCaptureRequest;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalStatus;
import com.velneria.timapi.ThirdPartyAppPayload;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionInfoRequestResponse;
import com.velneria.timapi.TransactionInformation;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.VasResult;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.FunctionHint;
import com.velneria.timapi.constants.LoyaltyFunctionType;
import com.velneria.timapi.constants.MaintenanceType;
import com.velneria.timapi.constants.MobileTopupType;
import com.velneria.timapi.constants.ReceiptRequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.internal.TimSavedState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Routing backend.
 * Forwards requests to the underlying backends chosen by the RoutingLogic.
 */
@SuppressWarnings("Duplicates")
public class BackendRouting extends Backend {
	/**
	 * Class name passed to the logger's entering and exiting calls in the constructor and in
	 * dispose.
	 */
	public static final String CLASS_NAME = BackendRouting.class.getName();
	
	/**
	 * Picks the backend for each call. It is built in the constructor from this routing backend
	 * and any saved routing state, and its own state is added to the saved state by
	 * updateSavedState.
	 */
	private RoutingLogic routingLogic;

	/**
	 * Backend chosen for the most recent transaction call, or null until the first transaction is
	 * routed. commit and rollback refuse to run while it is null, and cancel prefers it over the
	 * default route. Nothing in this class clears it, so it keeps pointing at the last
	 * transaction's backend until another transaction call replaces it.
	 */
	private Backend resolveTrxBackend = null;

	/**
	 * The collectBalanceResponse instance collects asynchronous balance responses from all
	 * underlying routes and creates a BalanceResponse if all are collected. Subsequently, the
	 * balance completion is notified with the combined response.
	 */
	private CollectBalanceResponses collectBalanceResponse = null;

	/**
	 * Hands the terminal and saved state to the base backend first, then builds the routing logic
	 * with a reference back to this object.
	 */
	public BackendRouting(Terminal terminal, TimSavedState savedState) throws IOException {
		super(terminal, savedState);
		logger.entering(CLASS_NAME, "<constructor>");
		// The child entry named routingLogic is looked up only when a saved state was given. With
		// a null savedState the routing logic gets null and starts without saved routing state.
		routingLogic = new RoutingLogic(this, savedState != null ? savedState.getSavedState("routingLogic") : null);
		logger.exiting(CLASS_NAME, "<constructor>");
	}

    /**
     * Sends the call to the default route and returns its result or exception unchanged. Most of
     * the non-transaction methods below follow this same pattern.
     */
    @Override
    public ActivateResponse activate() throws TimException {
        return routingLogic.routeDefault().activate();
    }

    @Override
    public void activateAsync() throws TimException {
        routingLogic.routeDefault().activateAsync();
    }

    @Override
    public void activateServiceMenu() throws TimException {
        routingLogic.routeDefault().activateServiceMenu();
    }

    @Override
    public void activateServiceMenuAsync() throws TimException {
        routingLogic.routeDefault().activateServiceMenuAsync();
    }

    @Override
    public TransactionInformation ageCheck(long amount) throws TimException {
        return routingLogic.routeDefault().ageCheck(amount);
    }

    @Override
    public void ageCheckAsync(long amount) throws TimException {
        routingLogic.routeDefault().ageCheckAsync(amount);
    }

    /**
     * Goes to the default route, not to resolveTrxBackend, even after a transaction has been
     * routed to another backend.
     */
    @Override
    public void amtAdjustment(Amount amount) throws TimException {
        routingLogic.routeDefault().amtAdjustment(amount);
    }

    @Override
    public void applicationInformation() throws TimException {
        routingLogic.routeDefault().applicationInformation();
    }

    @Override
    public void applicationInformationAsync() throws TimException {
        routingLogic.routeDefault().applicationInformationAsync();
    }

    /**
     * Queries each supported route in turn and merges the answers. A route that throws does not
     * stop the loop; its exception is kept in the collector instead. Only a pending async
     * collection blocks this call, because the synchronous path uses its own local collector and
     * never touches the shared field.
     */
    @Override
    public BalanceResponse balance() throws TimException {
        // Balance routing works a little differently. All underlying routes are queried
        // for their balances and the results are collected. The calls are done synchronous
        // and likewise the result is an synchronous response.
        if (collectBalanceResponse != null) {
            // Fails with REQUEST_PENDING while balanceAsync is still waiting for route answers, so
            // a synchronous query cannot run alongside it.
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        // The collector is local, so this call leaves the field used by balanceAsync and
        // notifyBalanceCompleted untouched.
        CollectBalanceResponses collector = new CollectBalanceResponses();
        // getAllSupportedRoutes decides which backends are asked. Each one is called once, in the
        // order that list gives.
        for (Backend backend : routingLogic.getAllSupportedRoutes()) {
            try {
                collector.addResponse(backend.balance());
            } catch (TimException e) {
                collector.addException(e);
            }
        }
        // The merged response is built even when every route threw. For example, with routes A and
        // B where B throws, the result is built from A's response and B's exception.
        return collector.createResponse(CounterType.BALANCE, 0);
    }

    /**
     * Sets up the shared collector before starting any route. Answers that reach
     * notifyBalanceCompleted, even while the loop is still running, are then added to it instead
     * of being passed straight on.
     */
    @Override
    public void balanceAsync() throws TimException {
        // Balance routing works a little differently. All underlying routes are queried
        // for their balances and the results are collected. The calls are done asynchronous
        // and likewise the result is an asynchronous response.
        if (collectBalanceResponse != null) {
            throw new TimException(ResultCode.REQUEST_PENDING);
        }

        // Must be assigned before the loop. A notification that arrives while the loop runs finds
        // a collector and is counted.
        collectBalanceResponse = new CollectBalanceResponses();
        for (Backend backend : routingLogic.getAllSupportedRoutes()) {
            try {
                backend.balanceAsync();
            } catch (TimException e) {
                // A route that fails to start its query is recorded as an exception here instead
                // of stopping the remaining routes.
                collectBalanceResponse.addException(e);
            }
        }

        // Check if all responses have already been collected
        if (collectBalanceResponse.getCollectedCount() == routingLogic.getAllSupportedRoutes().size()) {
            // The field is copied into a local so it can be cleared before the notification goes
            // out. The collection is then no longer pending, so a new balance request is accepted
            // and later notifications pass straight to the base class.
            CollectBalanceResponses temp = this.collectBalanceResponse;
            this.collectBalanceResponse = null;
            super.notifyBalanceCompleted(null, temp.createResponse(CounterType.BALANCE, 0));
        }
    }

    /**
     * Unlike balance, this is not fanned out; only the default route is asked.
     */
    @Override
    public BalanceInquiryResponse balanceInquiry() throws TimException {
        return routingLogic.routeDefault().balanceInquiry();
    }

    @Override
    public void balanceInquiryAsync() throws TimException {
        routingLogic.routeDefault().balanceInquiryAsync();
    }

    /**
     * Sends the cancel to the backend of the last routed transaction when there is one, since that
     * backend ran it. Before any transaction has been routed, it falls back to the default route.
     */
    @Override
    public void cancel() throws TimException {
        if (resolveTrxBackend != null) {
            resolveTrxBackend.cancel();
        } else {
            routingLogic.routeDefault().cancel();
        }
    }

    @Override
    public void changeLanguageForRequest(String requestLanguage) throws TimException {
        routingLogic.routeDefault().changeLanguageForRequest(requestLanguage);
    }

    @Override
    public void changeSettings(Map<SettingType, String> changeSettings) throws TimException {
        routingLogic.routeDefault().changeSettings(changeSettings);
    }

    @Override
    public void changeSettingsAsync(Map<SettingType, String> changeSettings) throws TimException {
        routingLogic.routeDefault().changeSettingsAsync(changeSettings);
    }

    @Override
    public ClientIdentificationResponse clientIdentification() throws TimException {
        return routingLogic.routeDefault().clientIdentification();
    }

    @Override
    public void clientIdentificationAsync() throws TimException {
        routingLogic.routeDefault().clientIdentificationAsync();
    }

    @Override
    public void closeDialogMode() throws TimException {
        routingLogic.routeDefault().closeDialogMode();
    }

    @Override
    public void closeDialogModeAsync() throws TimException {
        routingLogic.routeDefault().closeDialogModeAsync();
    }

    @Override
    public void closeMaintenanceWindow() throws TimException {
        routingLogic.routeDefault().closeMaintenanceWindow();
    }

    @Override
    public void closeMaintenanceWindowAsync() throws TimException {
        routingLogic.routeDefault().closeMaintenanceWindowAsync();
    }

    @Override
    public void closeReader() throws TimException {
        routingLogic.routeDefault().closeReader();
    }

    @Override
    public void closeReaderAsync() throws TimException {
        routingLogic.routeDefault().closeReaderAsync();
    }

    /**
     * A commit belongs to the backend that ran the transaction, so there is no default-route
     * fallback. With no routed transaction, the call fails with API_FUNCTION_DISALLOWED.
     */
    @Override
    public void commit() throws TimException {
        if (resolveTrxBackend == null) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        resolveTrxBackend.commit();
    }

    /**
     * Async form with the same rule: the transaction backend must already be known, or
     * API_FUNCTION_DISALLOWED is thrown before anything is sent.
     */
    @Override
    public void commitAsync() throws TimException {
        if (resolveTrxBackend == null) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        resolveTrxBackend.commitAsync();
    }

    @Override
    public void connect() throws TimException {
        routingLogic.routeDefault().connect();
    }

    @Override
    public void connectAsync() throws TimException {
        routingLogic.routeDefault().connectAsync();
    }

    @Override
    public Counters counterRequest(CounterType type) throws TimException {
        return routingLogic.routeDefault().counterRequest(type);
    }

    @Override
    public void counterRequestAsync(CounterType type) throws TimException {
        routingLogic.routeDefault().counterRequestAsync(type);
    }

    /**
     * Creates a state named backendRouting and fills it through updateSavedState, so the base
     * state and the routing logic's child state are gathered by one method.
     */
    @Override
    public TimSavedState createSavedState() {
        TimSavedState savedState = new TimSavedState("backendRouting");
        updateSavedState(savedState);
        return savedState;
    }

    @Override
    public PrintData dccRates() throws TimException {
        return routingLogic.routeDefault().dccRates();
    }

    @Override
    public void dccRatesAsync() throws TimException {
        routingLogic.routeDefault().dccRatesAsync();
    }

    @Override
    public DeactivateResponse deactivate() throws TimException {
        return routingLogic.routeDefault().deactivate();
    }

    @Override
    public void deactivateAsync() throws TimException {
        routingLogic.routeDefault().deactivateAsync();
    }

    @Override
    public void deviceMaintenance(MaintenanceType maintenanceType) throws TimException {
        routingLogic.routeDefault().deviceMaintenance(maintenanceType);
    }

    @Override
    public void deviceMaintenanceAsync(MaintenanceType maintenanceType) throws TimException {
        routingLogic.routeDefault().deviceMaintenanceAsync(maintenanceType);
    }

    @Override
    public void disconnect() throws TimException {
        routingLogic.routeDefault().disconnect();
    }

    @Override
    public void disconnectAsync() throws TimException {
        routingLogic.routeDefault().disconnectAsync();
    }

    /**
     * Disposes the base backend first, then the routing logic, and logs entry and exit around both
     * steps.
     */
    @Override
    public void dispose() {
        logger.entering(CLASS_NAME, "dispose");
        super.dispose();
        routingLogic.dispose();
        logger.exiting(CLASS_NAME, "dispose");
    }

    @Override
    public void ejectCard() throws TimException {
        routingLogic.routeDefault().ejectCard();
    }

    @Override
    public void ejectCardAsync() throws TimException {
        routingLogic.routeDefault().ejectCardAsync();
    }

    @Override
    public VasCheckoutInformation finishCheckout() throws TimException {
        return routingLogic.routeDefault().finishCheckout();
    }

    @Override
    public void finishCheckoutAsync() throws TimException {
        routingLogic.routeDefault().finishCheckoutAsync();
    }

    /**
     * Synchronized on this routing backend, while the value itself is read from the default route
     * and not from a field of this object. Every getter of this group therefore reports data from
     * a single backend.
     */
    @Override
    public synchronized int getActSeqCounter() {
        // Expect the information always from the same default route
        return routingLogic.routeDefault().getActSeqCounter();
    }

    @Override
    public synchronized List<Brands> getBrands() {
        // Expect the information always from the same default route
        return routingLogic.routeDefault().getBrands();
    }

    @Override
    public synchronized ConfigData getConfigData() {
        // Expect the information always from the same default route
        return routingLogic.routeDefault().getConfigData();
    }

    @Override
    public synchronized Features getFeatures() {
        // Expect the information always from the same default route
        return routingLogic.routeDefault().getFeatures();
    }

    @Override
    public synchronized String getTerminalId() {
        // Expect the information always from the same default route
        return routingLogic.routeDefault().getTerminalId();
    }

    @Override
    public synchronized TerminalStatus getTerminalStatus() {
        // Expect the information always from the same default route
        return routingLogic.routeDefault().getTerminalStatus();
    }

    @Override
    public HardwareInformationResponse hardwareInformation() throws TimException {
        return routingLogic.routeDefault().hardwareInformation();
    }

    @Override
    public void hardwareInformationAsync() throws TimException {
        routingLogic.routeDefault().hardwareInformationAsync();
    }

    /**
     * Goes to the default route rather than resolveTrxBackend, unlike commit, and needs no routed
     * transaction to run.
     */
    @Override
    public void holdCommit() throws TimException {
        routingLogic.routeDefault().holdCommit();
    }

    /**
     * Card reading ahead of a transaction is served by the default route. The transaction calls
     * that follow choose their own backend through routeTransaction.
     */
    @Override
    public CardData initTransaction(boolean enable, Amount amount, Amount otherAmount, FunctionHint hint) throws TimException {
        return routingLogic.routeDefault().initTransaction(enable, amount, otherAmount, hint);
    }

    @Override
    public void initTransactionAsync(boolean enable, Amount amount, Amount otherAmount, FunctionHint hint) throws TimException {
        routingLogic.routeDefault().initTransactionAsync(enable, amount, otherAmount, hint);
    }

    @Override
    public InitTransactionResponse initTransactionWithDialog(Amount amount, Amount otherAmount, FunctionHint hint, ShowDialogRequest request) throws TimException {
        return routingLogic.routeDefault().initTransactionWithDialog(amount, otherAmount, hint, request);
    }

    @Override
    public void initTransactionWithDialogAsync(Amount amount, Amount otherAmount, FunctionHint hint, ShowDialogRequest request) throws TimException {
        routingLogic.routeDefault().initTransactionWithDialogAsync(amount, otherAmount, hint, request);
    }

    @Override
    public void login() throws TimException {
        routingLogic.routeDefault().login();
    }

    @Override
    public void loginAsync() throws TimException {
        routingLogic.routeDefault().loginAsync();
    }

    @Override
    public void logout() throws TimException {
        routingLogic.routeDefault().logout();
    }

    @Override
    public void logoutAsync() throws TimException {
        routingLogic.routeDefault().logoutAsync();
    }

    @Override
    public CardData loyaltyData(LoyaltyFunctionType type, String amount, byte[] optionalInputDataContainer, boolean readCard) throws TimException {
        return routingLogic.routeDefault().loyaltyData(type, amount, optionalInputDataContainer, readCard);
    }

    @Override
    public void loyaltyDataAsync(LoyaltyFunctionType type, String amount, byte[] optionalInputDataContainer, boolean readCard) throws TimException {
        routingLogic.routeDefault().loyaltyDataAsync(type, amount, optionalInputDataContainer, readCard);
    }

    @Override
    public MobileTopupData mobileTopup(MobileTopupType mobileTopupType, MobileTopupValue mobileTopupValue) throws TimException {
        return routingLogic.routeDefault().mobileTopup(mobileTopupType, mobileTopupValue);
    }

    @Override
    public void mobileTopupAsync(MobileTopupType mobileTopupType, MobileTopupValue mobileTopupValue) throws TimException {
        routingLogic.routeDefault().mobileTopupAsync(mobileTopupType, mobileTopupValue);
    }

    @Override
    public List<MobileTopupValue> mobileTopupIssuerInfo() throws TimException {
        return routingLogic.routeDefault().mobileTopupIssuerInfo();
    }

    @Override
    public void mobileTopupIssuerInfoAsync() throws TimException {
        routingLogic.routeDefault().mobileTopupIssuerInfoAsync();
    }

    /**
     * Receives balance completions. When no async collection is pending, the result is passed on
     * unchanged, as in the base backend. While a collection is pending, each call adds one answer
     * to the collector, and the call that completes the set sends the merged notification.
     */
    @Override
    public void notifyBalanceCompleted(TimException exception, BalanceResponse response) {
        // Balance routing works a little differently. All underlying routes are queried
        // for their balances and the results are collected. The calls are done asynchronous
        // and likewise the result is an asynchronous response.
        if (collectBalanceResponse == null) {
            super.notifyBalanceCompleted(exception, response);
            return;
        }

        if (exception == null) {
            if (response == null) {
                // A success without a response body is replaced by an empty BalanceResponse. The
                // collector therefore always receives a non-null response, and this route still
                // contributes an answer.
                collectBalanceResponse.addResponse(new BalanceResponse(null, null, new ArrayList<>()));
            } else {
                collectBalanceResponse.addResponse(response);
            }
        } else {
            // A failed route is stored in the collector instead of being reported on its own, so
            // the caller sees one merged result rather than one notification per route.
            collectBalanceResponse.addException(exception);
        }

        // Check if all responses have already been collected
        if (collectBalanceResponse.getCollectedCount() == routingLogic.getAllSupportedRoutes().size()) {
            // Copied and cleared before notifying, for the same reason as in balanceAsync.
            CollectBalanceResponses temp = this.collectBalanceResponse;
            this.collectBalanceResponse = null;
            // The merged notification always passes a null exception. Route failures go only into
            // the collector, never into this argument.
            super.notifyBalanceCompleted(null, temp.createResponse(CounterType.BALANCE, 0));
        }
    }

    @Override
    public void openDialogMode(boolean enablePinPad) throws TimException {
        routingLogic.routeDefault().openDialogMode(enablePinPad);
    }

    @Override
    public void openDialogModeAsync(boolean enablePinPad) throws TimException {
        routingLogic.routeDefault().openDialogModeAsync(enablePinPad);
    }

    @Override
    public void openMaintenanceWindow() throws TimException {
        routingLogic.routeDefault().openMaintenanceWindow();
    }

    @Override
    public void openMaintenanceWindowAsync() throws TimException {
        routingLogic.routeDefault().openMaintenanceWindowAsync();
    }

    @Override
    public void openReader() throws TimException {
        routingLogic.routeDefault().openReader();
    }

    @Override
    public void openReaderAsync() throws TimException {
        routingLogic.routeDefault().openReaderAsync();
    }

    @Override
    public void printOnTerminal(String printFormat) throws TimException {
        routingLogic.routeDefault().printOnTerminal(printFormat);
    }

    @Override
    public void printOnTerminalAsync(String printFormat) throws TimException {
        routingLogic.routeDefault().printOnTerminalAsync(printFormat);
    }

    @Override
    public List<LoyaltyItem> provideLoyaltyBasket(List<LoyaltyItem> loyaltyItems) throws TimException {
        return routingLogic.routeDefault().provideLoyaltyBasket(loyaltyItems);
    }
    
    @Override
    public void provideLoyaltyBasketAsync(List<LoyaltyItem> loyaltyItems) throws TimException {
        routingLogic.routeDefault().provideLoyaltyBasketAsync(loyaltyItems);
    }

    @Override
    public VasResult provideVasResult(VasResult vasResult) throws TimException {
        return routingLogic.routeDefault().provideVasResult(vasResult);
    }

    @Override
    public void provideVasResultAsync(VasResult vasResult) throws TimException {
        routingLogic.routeDefault().provideVasResultAsync(vasResult);
    }

    @Override
    public void reboot() throws TimException {
        routingLogic.routeDefault().reboot();
    }

    @Override
    public void rebootAsync() throws TimException {
        routingLogic.routeDefault().rebootAsync();
    }

    @Override
    public ReceiptRequestResponse receiptRequest(ReceiptRequestType receiptRequestType) throws TimException {
        return routingLogic.routeDefault().receiptRequest(receiptRequestType);
    }

    @Override
    public void receiptRequestAsync(ReceiptRequestType receiptRequestType) throws TimException {
        routingLogic.routeDefault().receiptRequestAsync(receiptRequestType);
    }

    @Override
    public ReconciliationResponse reconciliation() throws TimException {
        return routingLogic.routeDefault().reconciliation();
    }

    @Override
    public void reconciliationAsync() throws TimException {
        routingLogic.routeDefault().reconciliationAsync();
    }

    @Override
    public PrintData reconfig() throws TimException {
        return routingLogic.routeDefault().reconfig();
    }

    @Override
    public void reconfigAsync() throws TimException {
        routingLogic.routeDefault().reconfigAsync();
    }

    /**
     * The card number is checked before routing because routeRequestAlias picks the backend from
     * it. A null number fails with IllegalArgumentException and no route is asked.
     */
    @Override
    public String requestAlias(String pan) throws TimException {
        if (pan == null) {
            throw new IllegalArgumentException();
        }
        return routingLogic.routeRequestAlias(pan).requestAlias(pan);
    }

    /**
     * Async form with the same null check ahead of routing by card number.
     */
    @Override
    public void requestAliasAsync(String pan) throws TimException {
        if (pan == null) {
            throw new IllegalArgumentException();
        }
        routingLogic.routeRequestAlias(pan).requestAliasAsync(pan);
    }

    /**
     * Like commit, rollback must reach the backend that ran the transaction. It fails with
     * API_FUNCTION_DISALLOWED when no transaction has been routed.
     */
    @Override
    public PrintData rollback() throws TimException {
        if (resolveTrxBackend == null) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        return resolveTrxBackend.rollback();
    }

    /**
     * Async rollback follows the same rule and returns nothing; any print data comes from the
     * transaction backend.
     */
    @Override
    public void rollbackAsync() throws TimException {
        if (resolveTrxBackend == null) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        resolveTrxBackend.rollbackAsync();
    }

    @Override
    public void screenshot() throws TimException {
        routingLogic.routeDefault().screenshot();
    }

    @Override
    public List<CommandResponse> sendCardCommand(List<CommandRequest> commandRequest) throws TimException {
        return routingLogic.routeDefault().sendCardCommand(commandRequest);
    }

    @Override
    public void sendCardCommandAsync(List<CommandRequest> commandRequest) throws TimException {
        routingLogic.routeDefault().sendCardCommandAsync(commandRequest);
    }

    /**
     * The routing backend keeps no copy of these terminal values; the matching getters read them
     * from the default route. Each setter of this group throws IllegalStateException instead of
     * storing anything.
     */
    @Override
    public synchronized void setActSeqCounter(int actSeqCounter) {
        throw new IllegalStateException("Internal Use Only");
    }

    @Override
    public synchronized void setBrands(List<Brands> brands) {
        throw new IllegalStateException("Internal Use Only");
    }

    @Override
    public synchronized void setConfigData(ConfigData configData) {
        throw new IllegalStateException("Internal Use Only");
    }

    @Override
    public synchronized void setFeatures(Features features) {
        throw new IllegalStateException("Internal Use Only");
    }

    @Override
    public synchronized void setTerminalId(String terminalId) {
        throw new IllegalStateException("Internal Use Only");
    }

    @Override
    public synchronized void setTerminalStatus(TerminalStatus terminalStatus) {
        throw new IllegalStateException("Internal Use Only");
    }

    @Override
    public ShowDialogResponse showDialog(ShowDialogRequest showDialogRequest) throws TimException {
        return routingLogic.routeDefault().showDialog(showDialogRequest);
    }

    @Override
    public void showDialogAsync(ShowDialogRequest showDialogRequest) throws TimException {
        routingLogic.routeDefault().showDialogAsync(showDialogRequest);
    }

    @Override
    public ShowSignatureCaptureResponse showSignatureCapture(ShowSignatureCaptureRequest showSignatureCaptureRequest) throws TimException {
        return routingLogic.routeDefault().showSignatureCapture(showSignatureCaptureRequest);
    }

    @Override
    public void showSignatureCaptureAsync(ShowSignatureCaptureRequest showSignatureCaptureRequest) throws TimException {
        routingLogic.routeDefault().showSignatureCaptureAsync(showSignatureCaptureRequest);
    }

    @Override
    public UpdateStatus softwareUpdate() throws TimException {
        return routingLogic.routeDefault().softwareUpdate();
    }

    @Override
    public void softwareUpdateAsync() throws TimException {
        routingLogic.routeDefault().softwareUpdateAsync();
    }

    @Override
    public void startCheckout() throws TimException {
        routingLogic.routeDefault().startCheckout();
    }

    @Override
    public void startCheckoutAsync() throws TimException {
        routingLogic.routeDefault().startCheckoutAsync();
    }

    @Override
    public SystemInformationResponse systemInformation() throws TimException {
        return routingLogic.routeDefault().systemInformation();
    }

    @Override
    public void systemInformationAsync() throws TimException {
        routingLogic.routeDefault().systemInformationAsync();
    }

    @Override
    public void thirdPartyAppData(ThirdPartyAppPayload thirdPartyAppData) throws TimException {
        routingLogic.routeDefault().thirdPartyAppData(thirdPartyAppData);
    }

    /**
     * Builds a TransactionRequest from the terminal's transaction data and the amount only so the
     * routing logic can choose a backend. The chosen backend then receives the original arguments,
     * not this request.
     */
    @Override
    public TransactionResponse transaction(TransactionType transactionType, Amount amount) throws TimException {
        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setTransactionData(getTerminal().getTransactionData());
        transactionRequest.setAmount(amount);

        // Stored before the call, so it stays set even if the transaction itself throws, and a
        // following cancel, commit or rollback reaches the same backend.
        resolveTrxBackend = routingLogic.routeTransaction(transactionType, transactionRequest);
        return resolveTrxBackend.transaction(transactionType, amount);
    }

    @Override
    public void transactionAsync(TransactionType transactionType, Amount amount) throws TimException {
        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setTransactionData(getTerminal().getTransactionData());
        transactionRequest.setAmount(amount);

        // In the async form, the stored backend is what later commit, rollback and cancel calls
        // use once this call has returned.
        resolveTrxBackend = routingLogic.routeTransaction(transactionType, transactionRequest);
        resolveTrxBackend.transactionAsync(transactionType, amount);
    }

    /**
     * The cash amount is passed as the main amount and the cashback as the other amount, so
     * routing can see both values.
     */
    @Override
    public TransactionResponse transactionCashback(TransactionType transactionType, Amount amountCash, Amount amountCashback) throws TimException {
        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setTransactionData(getTerminal().getTransactionData());
        transactionRequest.setAmount(amountCash);
        transactionRequest.setAmountOther(amountCashback);

        resolveTrxBackend = routingLogic.routeTransaction(transactionType, transactionRequest);
        return resolveTrxBackend.transactionCashback(transactionType, amountCash, amountCashback);
    }

    @Override
    public void transactionCashbackAsync(TransactionType transactionType, Amount amountCash, Amount amountCashback) throws TimException {
        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setTransactionData(getTerminal().getTransactionData());
        transactionRequest.setAmount(amountCash);
        transactionRequest.setAmountOther(amountCashback);

        resolveTrxBackend = routingLogic.routeTransaction(transactionType, transactionRequest);
        resolveTrxBackend.transactionCashbackAsync(transactionType, amountCash, amountCashback);
    }

    @Override
    public TransactionInfoRequestResponse transactionInfoRequest() throws TimException {
        return routingLogic.routeDefault().transactionInfoRequest();
    }

    @Override
    public void transactionInfoRequestAsync() throws TimException {
        routingLogic.routeDefault().transactionInfoRequestAsync();
    }

    /**
     * The tip is given its own field of the routing request, next to the main amount, before the
     * backend is chosen.
     */
    @Override
    public TransactionResponse transactionTip(TransactionType transactionType, Amount amount, Amount amountTip) throws TimException {
        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setTransactionData(getTerminal().getTransactionData());
        transactionRequest.setAmount(amount);
        transactionRequest.setAmountTip(amountTip);

        resolveTrxBackend = routingLogic.routeTransaction(transactionType, transactionRequest);
        return resolveTrxBackend.transactionTip(transactionType, amount, amountTip);
    }

    @Override
    public void transactionTipAsync(TransactionType transactionType, Amount amount, Amount amountTip) throws TimException {
        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setTransactionData(getTerminal().getTransactionData());
        transactionRequest.setAmount(amount);
        transactionRequest.setAmountTip(amountTip);

        resolveTrxBackend = routingLogic.routeTransaction(transactionType, transactionRequest);
        resolveTrxBackend.transactionTipAsync(transactionType, amount, amountTip);
    }

    /**
     * Adds the routing logic's state as a child of whatever the base class wrote. The null check
     * skips the child when routingLogic has not been assigned yet.
     */
    @Override
    public void updateSavedState(TimSavedState savedState) {
        super.updateSavedState(savedState);
        if (routingLogic != null) {
            savedState.addSavedState(routingLogic.createSavedState());
        }
    }

	/**
	 * The adjustment with discount and loyalty data also goes to the default route, not to the
	 * transaction backend.
	 */
	@Override
	public void amtAdjustment(Amount amount, AmountDiscount amountDiscount, List<LoyaltyCoupon> loyaltyCoupons, List<LoyaltyInformation> loyaltyInformation) throws TimException {
		routingLogic.routeDefault().amtAdjustment(amount, amountDiscount, loyaltyCoupons, loyaltyInformation);
	}

	@Override
	public PrintData reconfig(ReconfigParameters reconfigParameters) throws TimException {
		return routingLogic.routeDefault().reconfig(reconfigParameters);
	}

	@Override
	public void reconfigAsync(ReconfigParameters reconfigParameters) throws TimException {
		routingLogic.routeDefault().reconfigAsync(reconfigParameters);
	}

	/**
	 * Makes the same choice as the plain cancel: the last routed transaction's backend first, the
	 * default route otherwise. Both flags are passed through unchanged.
	 */
	@Override
	public void cancel(boolean optionA, boolean optionB) throws TimException {
		if (resolveTrxBackend != null) {
			resolveTrxBackend.cancel(optionA, optionB);
		} else {
			routingLogic.routeDefault().cancel(optionA, optionB);
		}
	}

	/**
	 * Commits with an amount on the transaction backend and returns that backend's print data. The
	 * API_FUNCTION_DISALLOWED check applies as in the plain commit.
	 */
	@Override
	public PrintData commit(Amount amount) throws TimException {
        if (resolveTrxBackend == null) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
        
		return resolveTrxBackend.commit(amount);
	}

	/**
	 * Async commit with an amount; it also requires a routed transaction before anything is sent.
	 */
	@Override
	public void commitAsync(Amount amount) throws TimException {
        if (resolveTrxBackend == null) {
            throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
        }
		resolveTrxBackend.commitAsync(amount);
	}

	/**
	 * The caller's request is used both for routing and for the transaction itself, so no request
	 * is built from terminal data here.
	 */
	@Override
	public TransactionResponse transaction(TransactionType transactionType, TransactionRequest trxReq) throws TimException {
		resolveTrxBackend = routingLogic.routeTransaction(transactionType, trxReq);
		return resolveTrxBackend.transaction(transactionType, trxReq);
	}

	/**
	 * Async counterpart. resolveTrxBackend is set before the call is made, so later commit,
	 * rollback or cancel calls for this transaction reach the same backend.
	 */
	@Override
	public void transactionAsync(TransactionType transactionType, TransactionRequest trxReq) throws TimException {
		resolveTrxBackend = routingLogic.routeTransaction(transactionType, trxReq);
		resolveTrxBackend.transactionAsync(transactionType, trxReq);		
	}
}
