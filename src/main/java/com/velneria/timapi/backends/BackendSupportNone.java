/*
 * Rejects every Backend operation it overrides by throwing a TimException with
 * ResultCode.API_FUNCTION_DISALLOWED, so a concrete subclass only has to override the operations
 * it really supports. Any operation a subclass leaves alone fails at once with that code, before
 * any argument is read or any state is touched. Blocking methods and their Async variants fail the
 * same way, synchronously in the caller's thread. The class keeps no fields of its own; the
 * terminal and saved state go straight to Backend.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.ActivateResponse;
import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.BalanceInquiryResponse;
import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ClientIdentificationResponse;
import com.velneria.timapi.CommandRequest;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.Counters;
import com.velneria.timapi.DeactivateResponse;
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

import java.util.List;
import java.util.Map;

/**
 * Stub Backend that indicates support for none of the available features
 */
public abstract class BackendSupportNone extends Backend {

    /**
     * Passes the terminal and saved state to Backend unchanged and does nothing else, so whatever
     * Backend does with a null state also holds here.
     */
    public BackendSupportNone(Terminal terminal, TimSavedState state) {
        super(terminal, state);
    }

    /**
     * Pattern used by every override below: the exception is the first and only statement, so no
     * result object is built and nothing is sent. A caller can tell an unsupported call apart from
     * a failed one by checking for API_FUNCTION_DISALLOWED in the TimException.
     */
    @Override
    public ActivateResponse activate() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

    /**
     * The Async form also throws right away instead of starting work. A caller that waits for a
     * later completion without catching this exception would wait for something that was never
     * started.
     */
    @Override
    public void activateAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

    /**
     * Both service menu entry points are refused here. A subclass that supports the menu must
     * override both the blocking and the Async form, or the one it skips still throws.
     */
    @Override
    public void activateServiceMenu() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void activateServiceMenuAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * minimumAge is never read, so zero, negative or very large values all get the same
     * API_FUNCTION_DISALLOWED result.
     */
    @Override
    public TransactionInformation ageCheck(long minimumAge) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void ageCheckAsync(long minimumAge) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * Single-argument amtAdjustment. The four-argument overload further down is a separate
     * override, so a subclass must override each form it wants to support.
     */
    @Override
    public void amtAdjustment(Amount adjustpmentAmount) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void applicationInformation() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void applicationInformationAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * balance and balanceInquiry are separate pairs, each with its own Async form. Overriding one
     * pair leaves the other still refused.
     */
    @Override
    public BalanceResponse balance() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void balanceAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public BalanceInquiryResponse balanceInquiry() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void balanceInquiryAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * The no-argument cancel. The cancel(boolean, boolean) overload further down has its own
     * override and is refused on its own.
     */
    @Override
    public void cancel() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void changeLanguageForRequest(String language) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * The settings map is not looked at, so a null, empty or full map all lead to the same
     * exception.
     */
    @Override
    public void changeSettings(Map<SettingType, String> settings) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void changeSettingsAsync(Map<SettingType, String> settings) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public ClientIdentificationResponse clientIdentification() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void clientIdentificationAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * closeDialogMode pairs with openDialogMode further down. In this class both refuse, so a
     * subclass that allows one normally needs to override the other as well.
     */
    @Override
    public void closeDialogMode() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void closeDialogModeAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * closeMaintenanceWindow pairs with openMaintenanceWindow further down. The same override rule
     * as for dialog mode applies.
     */
    @Override
    public void closeMaintenanceWindow() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void closeMaintenanceWindowAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * Reader close pairs with openReader further down, and both forms are refused here.
     */
    @Override
    public void closeReader() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void closeReaderAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * No-argument commit. commit(Amount), which returns PrintData, is a separate override further
     * down.
     */
    @Override
    public void commit() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void commitAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * connect and disconnect are Backend operations that return nothing. Here they are refused
     * like any other call, and this class opens no connection of its own.
     */
    @Override
    public void connect() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void connectAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * The CounterType argument is ignored, so every counter type is refused in the same way.
     */
    @Override
    public Counters counterRequest(CounterType type) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void counterRequestAsync(CounterType type) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public PrintData dccRates() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void dccRatesAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public DeactivateResponse deactivate() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void deactivateAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * Every MaintenanceType value, including null, reaches the same throw.
     */
    @Override
    public void deviceMaintenance(MaintenanceType maintenanceType) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void deviceMaintenanceAsync(MaintenanceType maintenanceType) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void disconnect() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void disconnectAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * ejectCard has both a blocking and an Async form. A subclass that overrides only one leaves
     * the other failing with API_FUNCTION_DISALLOWED.
     */
    @Override
    public void ejectCard() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void ejectCardAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * finishCheckout closes a checkout started by startCheckout further down. Both ends are
     * refused here.
     */
    @Override
    public VasCheckoutInformation finishCheckout() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void finishCheckoutAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public HardwareInformationResponse hardwareInformation() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void hardwareInformationAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * holdCommit is one of the few operations here with no Async counterpart, so a single override
     * is enough to support it.
     */
    @Override
    public void holdCommit() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * None of the four arguments are checked, so a null amount or a null FunctionHint does not
     * raise a different error before the disallowed code.
     */
    @Override
    public CardData initTransaction(boolean acceptPin, Amount depAmtAuth, Amount prepAmtAuth, FunctionHint functionHint) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void initTransactionAsync(boolean acceptPin, Amount depAmtAuth, Amount prepAmtAuth, FunctionHint functionHint) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * The dialog form of initTransaction is its own override pair. Supporting plain
     * initTransaction does not enable this one.
     */
    @Override
    public InitTransactionResponse initTransactionWithDialog(Amount deposAmtAuth, Amount prepAmtAuth, FunctionHint functionHint, ShowDialogRequest showDialogRequest) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void initTransactionWithDialogAsync(Amount deposAmtAuth, Amount prepAmtAuth, FunctionHint functionHint, ShowDialogRequest showDialogRequest) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

    /**
     * login and logout each have blocking and Async forms, four methods in all, and every one of
     * them must be overridden on its own.
     */
    @Override
    public void login() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);        
    }

    @Override
    public void loginAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

    @Override
    public void logout() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

    @Override
    public void logoutAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * The synchronous form names its byte array loyaltyRequestCard and the Async form names it
     * data. Java matches overrides by type, not name, so both still override Backend.
     */
    @Override
    public CardData loyaltyData(LoyaltyFunctionType loyaltyFunctionType, String alias, byte[] loyaltyRequestCard, boolean uploadMsgOneData) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void loyaltyDataAsync(LoyaltyFunctionType loyaltyFunctionType, String alias, byte[] data, boolean uploadMsgOneData) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);        
    }    
    
    /**
     * The mobile top-up operations are refused. They are a top-up request and an issuer-info
     * query, each with its own Async form.
     */
    @Override
	public MobileTopupData mobileTopup(MobileTopupType mobileTopupType, MobileTopupValue mobileTopupValue) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

    @Override
	public void mobileTopupAsync(MobileTopupType mobileTopupType, MobileTopupValue mobileTopupValue) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

    /**
     * The return type is declared as a List, but the method never returns, so no empty or null
     * list reaches the caller.
     */
    @Override
	public List<MobileTopupValue> mobileTopupIssuerInfo() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

    @Override
	public void mobileTopupIssuerInfoAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}
    
    /**
     * The autoCloseDialogMode flag is not read, so true and false are refused alike.
     */
    @Override
    public void openDialogMode(boolean autoCloseDialogMode) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

    @Override
    public void openDialogModeAsync(boolean autoCloseDialogMode) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void openMaintenanceWindow() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void openMaintenanceWindowAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void openReader() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void openReaderAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }    
    
    /**
     * The print text is ignored, so an empty or null string fails the same way as any other.
     */
    @Override
    public void printOnTerminal(String text) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }    
    
    @Override
    public void printOnTerminalAsync(String text) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

    /**
     * The items list is not read and no list is returned, so the caller gets no partial result.
     */
    @Override
    public List<LoyaltyItem> provideLoyaltyBasket(List<LoyaltyItem> items) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

    @Override
    public void provideLoyaltyBasketAsync(List<LoyaltyItem> items) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
	/**
	 * The VAS result pair is refused like the rest. Its input and its declared return type are
	 * both VasResult.
	 */
	@Override
	public VasResult provideVasResult(VasResult vasResult) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}

	@Override
	public void provideVasResultAsync(VasResult vasResult) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
	}
    
    /**
     * The reboot Async form likewise throws right away, so no reboot request is started.
     */
    @Override
    public void reboot() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void rebootAsync() throws TimException {        
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * Every ReceiptRequestType value is refused.
     */
    @Override
    public ReceiptRequestResponse receiptRequest(ReceiptRequestType receiptRequestType) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void receiptRequestAsync(ReceiptRequestType receiptRequestType) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public ReconciliationResponse reconciliation() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void reconciliationAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * No-argument reconfig. reconfig(ReconfigParameters) and its Async form further down are
     * separate overrides.
     */
    @Override
    public PrintData reconfig() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void reconfigAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

    /**
     * referenceAlias is ignored, and no alias string is returned.
     */
    @Override
    public String requestAlias(String referenceAlias) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void requestAliasAsync(String referenceAlias) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * rollback is declared to return PrintData but always throws instead.
     */
    @Override
    public PrintData rollback() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void rollbackAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * screenshot has no Async form in this class, so one override is enough to support it.
     */
    @Override
    public void screenshot() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }   
    
    /**
     * The command list is not read, so a null, empty or filled list all lead to
     * API_FUNCTION_DISALLOWED.
     */
    @Override
    public List<CommandResponse> sendCardCommand(List<CommandRequest> commandRequests) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

    @Override
    public void sendCardCommandAsync(List<CommandRequest> commandRequests) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }    

    /**
     * The dialog request is ignored, and no ShowDialogResponse is built.
     */
    @Override
    public ShowDialogResponse showDialog(ShowDialogRequest showDialogRequest) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void showDialogAsync(ShowDialogRequest showDialogRequest) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * Signature capture is refused in both its blocking and its Async form.
     */
    @Override
    public ShowSignatureCaptureResponse showSignatureCapture(ShowSignatureCaptureRequest showSignatureCaptureRequest) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void showSignatureCaptureAsync(ShowSignatureCaptureRequest showSignatureCaptureRequest) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * softwareUpdate is declared to return an UpdateStatus but always throws instead, so callers
     * get the exception and not a status value.
     */
    @Override
    public UpdateStatus softwareUpdate() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void softwareUpdateAsync() throws TimException {        
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

    /**
     * startCheckout opens the checkout that finishCheckout ends, and both are refused here.
     */
    @Override
    public void startCheckout() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

    @Override
    public void startCheckoutAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public SystemInformationResponse systemInformation() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void systemInformationAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * thirdPartyAppData has no Async counterpart here, and its payload is not read.
     */
    @Override
    public void thirdPartyAppData(ThirdPartyAppPayload payload) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * transaction(TransactionType, Amount) is one of two transaction overloads. The
     * TransactionRequest form further down is refused on its own, so a subclass must override each
     * one it supports.
     */
    @Override
    public TransactionResponse transaction(TransactionType transType, Amount transAmt) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void transactionAsync(TransactionType transType, Amount transAmt) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * The cashback transaction pair is refused. None of the type, deposit or cashback arguments
     * are read.
     */
    @Override
    public TransactionResponse transactionCashback(TransactionType transType, Amount depAmt, Amount cashbackAmt) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void transactionCashbackAsync(TransactionType transType, Amount depAmt, Amount cashbackAmt) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public TransactionInfoRequestResponse transactionInfoRequest() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void transactionInfoRequestAsync() throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * The tip transaction pair is refused in the same way, with none of its three arguments read.
     */
    @Override
    public TransactionResponse transactionTip(TransactionType transType, Amount depAmt, Amount amtTip) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void transactionTipAsync(TransactionType transType, Amount depAmt, Amount amtTip) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

    /**
     * Extended amtAdjustment that also carries a discount, redeemed coupons and loyalty scores. It
     * is refused apart from the single-argument form above.
     */
    @Override
    public void amtAdjustment(Amount adjustpmentAmount, AmountDiscount amountDiscount, List<LoyaltyCoupon> redeemedCoupons, List<LoyaltyInformation> loyaltyScores) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

    /**
     * The cancel overload with payAtTable and promptPrintConfirmation flags. It has no Async form
     * here, and both flag values are refused.
     */
    @Override
    public void cancel(boolean payAtTable, boolean promptPrintConfirmation) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * commit(Amount) returns PrintData, unlike the void no-argument commit, and it has its own
     * Async form just below.
     */
    @Override
    public PrintData commit(Amount amount) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void commitAsync(Amount amount) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    /**
     * The ReconfigParameters overload of reconfig is refused whatever parameters are passed,
     * including null.
     */
    @Override
    public PrintData reconfig(ReconfigParameters reconfigParameters) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void reconfigAsync(ReconfigParameters reconfigParameters) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

    /**
     * The TransactionRequest overload ignores both arguments. Passing a fully built request does
     * not change the API_FUNCTION_DISALLOWED outcome.
     */
    @Override
    public TransactionResponse transaction(TransactionType transType, TransactionRequest transactionRequest) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }
    
    @Override
    public void transactionAsync(TransactionType transType, TransactionRequest transactionRequest) throws TimException {
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
    }

}
