package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.Amount;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.sixml.Response_AccountVerification;
import com.velneria.timapi.protocol.sixml.Response_ActivateCard;
import com.velneria.timapi.protocol.sixml.Response_AdjustReservation;
import com.velneria.timapi.protocol.sixml.Response_AuthorizeCredit;
import com.velneria.timapi.protocol.sixml.Response_AuthorizeDeposit;
import com.velneria.timapi.protocol.sixml.Response_CancelReservation;
import com.velneria.timapi.protocol.sixml.Response_CashAdvance;
import com.velneria.timapi.protocol.sixml.Response_CollectPoints;
import com.velneria.timapi.protocol.sixml.Response_Combined;
import com.velneria.timapi.protocol.sixml.Response_Credit;
import com.velneria.timapi.protocol.sixml.Response_DebtRecovery;
import com.velneria.timapi.protocol.sixml.Response_FinalizePurchase;
import com.velneria.timapi.protocol.sixml.Response_Funding;
import com.velneria.timapi.protocol.sixml.Response_Giro;
import com.velneria.timapi.protocol.sixml.Response_Load;
import com.velneria.timapi.protocol.sixml.Response_LoadVoucher;
import com.velneria.timapi.protocol.sixml.Response_PreAuthorization;
import com.velneria.timapi.protocol.sixml.Response_Purchase;
import com.velneria.timapi.protocol.sixml.Response_PurchaseForcedAcceptance;
import com.velneria.timapi.protocol.sixml.Response_PurchaseMailOrdered;
import com.velneria.timapi.protocol.sixml.Response_PurchasePhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Response_PurchasePhoneOrdered;
import com.velneria.timapi.protocol.sixml.Response_PurchaseReservation;
import com.velneria.timapi.protocol.sixml.Response_PurchaseReservationPhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Response_PurchaseWithCashback;
import com.velneria.timapi.protocol.sixml.Response_Refunding;
import com.velneria.timapi.protocol.sixml.Response_Reservation;
import com.velneria.timapi.protocol.sixml.Response_Reversal;
import com.velneria.timapi.protocol.sixml.Response_Unload;

import java.util.AbstractCollection;
import java.util.HashMap;

/**
 * SIXml context of the state machine. The fields below carry values between actions: the message
 * last received and the transaction response built from it.
 */
public class StateMachine extends AbstractContext {

	/**
	 * Source class name passed to logger.entering and logger.exiting.
	 */
	public static final String CLASS_NAME = StateMachine.class.getCanonicalName();

	// Fields used for pass variables from/to the statemachine
	private XmlNode lastReceivedMessage = null;
	/**
	 * Only a successful conversion assigns this. If a conversion throws, the value from the
	 * previous transaction stays in place.
	 */
	private TransactionResponse timResponseTransaction = null;

	private final BackendSixml backend;

	/**
	 * Converts the last received SIXml transaction response into the transaction response.
	 * Fails the running request with an invalid answer error if the conversion fails.
	 */
	@Override
	public void actionProcessResponseTransaction() throws Exception {
		logger.entering(CLASS_NAME, "actionProcessResponseTransaction");
		try {

			// Only the three branches that report a tip use this, but it is read before the switch
			// for every function. Because it sits inside the try, a failure reading the settings
			// also fails the request as an invalid answer.
			final AbstractCollection<Guides> guides = getBackend().getTerminal().getSettings().getGuides();

			// The attribute value is cast, so a non-String value throws ClassCastException here. A
			// null lastReceivedMessage throws NullPointerException. Both end in the catch below.
			final String enumName = (String) lastReceivedMessage.getAttributes().get("Function");

			// If Function.withValue yields null, the switch itself throws NullPointerException.
			// The catch turns that into API_INVALID_ANSWER as well.
			switch (Function.withValue(enumName)) {
			case CREDIT: {
				final Response_Credit resp = new Response_Credit(lastReceivedMessage);
				// Every branch fills the same fifteen positional arguments in this order: type,
				// amount, amountOther, amountDue, amountDcc, amountSaldo, transaction information,
				// DCC disclaimer, card data, print data, tip, additional info, basket, loyalty
				// cashback, surcharge. CREDIT, LOAD, REFUNDING and REVERSAL convert the amount
				// with convertAmountOrNull; the other branches use convertAmount. Switching one
				// for the other changes how a missing amount is handled. Signature receipt items
				// are added only for CREDIT, PURCHASE, PURCHASE_PHONE_AUTHORIZED,
				// PURCHASE_WITH_CASHBACK and CASH_ADVANCE.
				timResponseTransaction = new TransactionResponse(TransactionType.CREDIT, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmount()), null, null, ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), ConvertSIXml2TimApi.addSignatureReceiptItems(Function.CREDIT, resp.getTransactionInformation(), resp.getPrintData())), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case COMBINED: {
				final Response_Combined resp = new Response_Combined(lastReceivedMessage);
				// COMBINED and GIRO carry no DCC amount, DCC disclaimer or basket.
				timResponseTransaction = new TransactionResponse(TransactionType.COMBINED, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case GIRO: {
				final Response_Giro resp = new Response_Giro(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.GIRO, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case FINALIZE_PURCHASE: {
				final Response_FinalizePurchase resp = new Response_FinalizePurchase(lastReceivedMessage);
				// The card data of the response is not read here, so transaction information is
				// converted with null card data and the card data position stays null.
				// CANCEL_RESERVATION does the same.
				timResponseTransaction = new TransactionResponse(TransactionType.FINALIZE_PURCHASE, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, null, ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, null), null, null, ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case PURCHASE: {
				final Response_Purchase resp = new Response_Purchase(lastReceivedMessage);
				// The tip is reported only when the GASTRO guide is active. Otherwise it stays
				// null even if the response carries one. PURCHASE_RESERVATION and
				// PURCHASE_RESERVATION_PHONE_AUTHORIZED follow the same rule.
				final Amount amountTip = guides.contains(Guides.GASTRO) ? ConvertSIXml2TimApi.convertAmountTipOrNull(resp.getAmountTip()) : null;
				// PURCHASE is the only branch that fills the loyalty cashback amount. PURCHASE and
				// PURCHASE_WITH_CASHBACK are the only branches that fill the surcharge. PURCHASE
				// and PRE_AUTHORIZATION are the only ones that forward the additional info list;
				// the others pass a new empty map or null.
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), ConvertSIXml2TimApi.addSignatureReceiptItems(Function.PURCHASE, resp.getTransactionInformation(), resp.getPrintData())), amountTip, ConvertSIXml2TimApi.convertAdditionalInfoOrEmpty(resp.getAdditionalInfoList()), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getLoyaltyCashbackAmount()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSurcharge()));
				break;
			}
			case PURCHASE_FORCED_ACCEPTANCE: {
				final Response_PurchaseForcedAcceptance resp = new Response_PurchaseForcedAcceptance(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE_FORCED_ACCEPTANCE, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case PURCHASE_PHONE_AUTHORIZED: {
				final Response_PurchasePhoneAuthorized resp = new Response_PurchasePhoneAuthorized(lastReceivedMessage);
				// Signature receipt items are built with Function.PURCHASE, not with this branch's
				// own function. This branch therefore gets the items for a plain purchase.
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE_PHONE_AUTHORIZED, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), ConvertSIXml2TimApi.addSignatureReceiptItems(Function.PURCHASE, resp.getTransactionInformation(), resp.getPrintData())), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case PURCHASE_PHONE_ORDERED: {
				final Response_PurchasePhoneOrdered resp = new Response_PurchasePhoneOrdered(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE_PHONE_ORDERED, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case PURCHASE_MAIL_ORDERED: {
				final Response_PurchaseMailOrdered resp = new Response_PurchaseMailOrdered(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE_MAIL_ORDERED, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case PURCHASE_RESERVATION: {
				final Response_PurchaseReservation resp = new Response_PurchaseReservation(lastReceivedMessage);
				final Amount amountTip = guides.contains(Guides.GASTRO) ? ConvertSIXml2TimApi.convertAmountTipOrNull(resp.getAmountTip()) : null;
				// Reservation purchases report no saldo and no basket, unlike a plain PURCHASE.
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE_RESERVATION, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), null, ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), amountTip, new HashMap<>(), null, null, null);
				break;
			}
			case PURCHASE_WITH_CASHBACK: {
				final Response_PurchaseWithCashback resp = new Response_PurchaseWithCashback(lastReceivedMessage);
				// This is the only branch that fills the second amount, amountOther. The cashback
				// amount goes through convertAmount, not the OrNull variant.
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE_WITH_CASHBACK, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), ConvertSIXml2TimApi.convertAmount(resp.getAmountOther()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), ConvertSIXml2TimApi.addSignatureReceiptItems(Function.PURCHASE_WITH_CASHBACK, resp.getTransactionInformation(), resp.getPrintData())), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSurcharge()));
				break;
			}
			case PURCHASE_RESERVATION_PHONE_AUTHORIZED: {
				final Response_PurchaseReservationPhoneAuthorized resp = new Response_PurchaseReservationPhoneAuthorized(lastReceivedMessage);
				final Amount amountTip = guides.contains(Guides.GASTRO) ? ConvertSIXml2TimApi.convertAmountTipOrNull(resp.getAmountTip()) : null;
				timResponseTransaction = new TransactionResponse(TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), null, ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), amountTip, new HashMap<>(), null, null, null);
				break;
			}
			case CASH_ADVANCE: {
				final Response_CashAdvance resp = new Response_CashAdvance(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.CASH_ADVANCE, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), ConvertSIXml2TimApi.addSignatureReceiptItems(Function.CASH_ADVANCE, resp.getTransactionInformation(), resp.getPrintData())), null, new HashMap<>(), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case COLLECT_POINTS: {
				final Response_CollectPoints resp = new Response_CollectPoints(lastReceivedMessage);
				// COLLECT_POINTS and LOAD_VOUCHER convert the saldo with convertAmount rather than
				// the OrNull variant. They pass null for additional info instead of an empty map.
				// DEBT_RECOVERY and ACCOUNT_VERIFICATION also pass null, so readers of the
				// response must accept both null and an empty map.
				timResponseTransaction = new TransactionResponse(TransactionType.COLLECT_POINTS, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, ConvertSIXml2TimApi.convertAmount(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, null, null, null, null);
				break;
			}
			case LOAD_VOUCHER: {
				final Response_LoadVoucher resp = new Response_LoadVoucher(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.LOAD_VOUCHER, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, ConvertSIXml2TimApi.convertAmount(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, null, null, null, null);
				break;
			}
			case DEBT_RECOVERY: {
				final Response_DebtRecovery resp = new Response_DebtRecovery(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.DEBT_RECOVERY, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, null, null, null, null);
				break;
			}
			case ACTIVATE_CARD: {
				final Response_ActivateCard resp = new Response_ActivateCard(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.ACTIVATE_CARD, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case FUNDING: {
				final Response_Funding resp = new Response_Funding(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.FUNDING, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case LOAD: {
				final Response_Load resp = new Response_Load(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.LOAD, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmount()), null, null, ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case REFUNDING: {
				final Response_Refunding resp = new Response_Refunding(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.REFUNDING, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmount()), null, null, ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case UNLOAD: {
				final Response_Unload resp = new Response_Unload(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.UNLOAD, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case AUTHORIZE_CREDIT: {
				final Response_AuthorizeCredit resp = new Response_AuthorizeCredit(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.AUTHORIZE_CREDIT, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case AUTHORIZE_DEPOSIT: {
				final Response_AuthorizeDeposit resp = new Response_AuthorizeDeposit(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.AUTHORIZE_DEPOSIT, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case ADJUST_RESERVATION: {
				final Response_AdjustReservation resp = new Response_AdjustReservation(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.ADJUST_RESERVATION, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), null, ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case CANCEL_RESERVATION: {
				final Response_CancelReservation resp = new Response_CancelReservation(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.CANCEL_RESERVATION, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, null, null, ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, null), null, null, ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case PRE_AUTHORIZATION: {
				final Response_PreAuthorization resp = new Response_PreAuthorization(lastReceivedMessage);
				// This is the only branch that uses convertTransactionInformation instead of
				// convertTransactionInformationOrNull.
				timResponseTransaction = new TransactionResponse(TransactionType.PRE_AUTHORIZATION, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, null, ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformation(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, ConvertSIXml2TimApi.convertAdditionalInfoOrEmpty(resp.getAdditionalInfoList()), ConvertSIXml2TimApi.convertBasketOrNull(resp.getBasket()), null, null);
				break;
			}
			case RESERVATION: {
				final Response_Reservation resp = new Response_Reservation(lastReceivedMessage);
				timResponseTransaction = new TransactionResponse(TransactionType.RESERVATION, ConvertSIXml2TimApi.convertAmount(resp.getAmount()), null, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountDue()), ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), null, ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), resp.getDccDisclaimer(), ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case REVERSAL: {
				final Response_Reversal resp = new Response_Reversal(lastReceivedMessage);
				// For reversals, card data is neither converted nor handed to the transaction
				// information conversion, even though amount, DCC and saldo are.
				timResponseTransaction = new TransactionResponse(TransactionType.REVERSAL, ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmount()), null, null, ConvertSIXml2TimApi.convertAmountDccOrNull(resp.getAmountDcc()), ConvertSIXml2TimApi.convertAmountOrNull(resp.getAmountSaldo()), ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, null), resp.getDccDisclaimer(), null, ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, new HashMap<>(), null, null, null);
				break;
			}
			case ACCOUNT_VERIFICATION: {
				final Response_AccountVerification resp = new Response_AccountVerification(lastReceivedMessage);
				// Account verification carries no amounts. All five amount positions, the tip, the
				// loyalty cashback and the surcharge stay null.
				timResponseTransaction = new TransactionResponse(TransactionType.ACCOUNT_VERIFICATION, null, null, null, null, null, ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(), resp.getTransactionInformation(), true, resp.getCardData()), null, ConvertSIXml2TimApi.convertCardDataOrNull(resp.getCardData()), ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), resp.getPrintData()), null, null, null, null, null);
				break;
			}
			default: {
				// A function without a branch here is reported to the waiting request as an
				// invalid answer via the catch below.
				throw new IllegalArgumentException();
			}
			}
		} catch (final Exception e) {
			// Any exception from the try block lands here. That includes a missing message, a
			// non-String Function attribute, a function without a branch, and a failed conversion.
			// The running request is failed with API_INVALID_ANSWER before the rethrow, so whoever
			// waits on that request gets that code. The original exception still reaches the
			// caller of this action.
			backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
			// On this path the exiting log entry below is never written; only the entering entry
			// appears in the log.
			throw e;
		}
		logger.exiting(CLASS_NAME, "actionProcessResponseTransaction");
	}

}
