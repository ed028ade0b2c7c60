/*
 * Maps objects parsed from SIXml messages onto the TIM API's own value types through static
 * converters, most with an OrNull or OrEmpty wrapper that passes a missing element through as null
 * or as an empty map. Composite converters such as card data, baskets, counters, loyalty items and
 * checkout information call the smaller amount, time, quantity and enum converters for their
 * fields. Several enum fields keep an absent value as null and map a present but unrecognised
 * value to OTHER. Besides mapping, the class can append signature lines to SIXml print data in
 * place. It can also derive missing terminal and acquirer references and a SIX payment reference
 * from sequence counters, the configured terminal id and the acquirer id. The class holds no
 * state.
 */
package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDcc;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.AmountFinal;
import com.velneria.timapi.Basket;
import com.velneria.timapi.BasketItem;
import com.velneria.timapi.CardData;
import com.velneria.timapi.CardTrackData;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.Convenience;
import com.velneria.timapi.Counter;
import com.velneria.timapi.Counters;
import com.velneria.timapi.ItemQuantity;
import com.velneria.timapi.LoyaltyCoupon;
import com.velneria.timapi.LoyaltyDiscount;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.MobileTopupValue;
import com.velneria.timapi.NativeError;
import com.velneria.timapi.PpInfo;
import com.velneria.timapi.Receipt;
import com.velneria.timapi.SignatureInformation;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.Total;
import com.velneria.timapi.TrxDetail;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.VasInformationList;
import com.velneria.timapi.backends.SixTransactionReference;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.PaymentProtocol;
import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.VasInfoListType;
import com.velneria.timapi.constants.VasInfoType;
import com.velneria.timapi.internal.LogProvider;
import com.velneria.timapi.protocol.constants.sixml.AccountType;
import com.velneria.timapi.protocol.constants.sixml.AdjustmentResult;
import com.velneria.timapi.protocol.constants.sixml.AgeCheckResult;
import com.velneria.timapi.protocol.constants.sixml.CardProductType;
import com.velneria.timapi.protocol.constants.sixml.CouponRejectionReason;
import com.velneria.timapi.protocol.constants.sixml.Cvm;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.ImageFileFormat;
import com.velneria.timapi.protocol.constants.sixml.LogProviderType;
import com.velneria.timapi.protocol.constants.sixml.LoyaltyFunctionType;
import com.velneria.timapi.protocol.constants.sixml.MerchantAction;
import com.velneria.timapi.protocol.constants.sixml.PosEntryMode;
import com.velneria.timapi.protocol.constants.sixml.ProcessingDisposition;
import com.velneria.timapi.protocol.constants.sixml.ReceiptType;
import com.velneria.timapi.protocol.constants.sixml.Recipient;
import com.velneria.timapi.protocol.constants.sixml.ResponseType;
import com.velneria.timapi.protocol.constants.sixml.TokenPanType;
import com.velneria.timapi.protocol.sixml.AdditionalErrorInfo;
import com.velneria.timapi.protocol.sixml.AdditionalErrorInfoList;
import com.velneria.timapi.protocol.sixml.AdditionalInfoItem;
import com.velneria.timapi.protocol.sixml.AdditionalInfoList;
import com.velneria.timapi.protocol.sixml.AmountDue;
import com.velneria.timapi.protocol.sixml.AmountGross;
import com.velneria.timapi.protocol.sixml.AmountOther;
import com.velneria.timapi.protocol.sixml.AmountSaldo;
import com.velneria.timapi.protocol.sixml.AmountSurcharge;
import com.velneria.timapi.protocol.sixml.AmountTax;
import com.velneria.timapi.protocol.sixml.AmountTip;
import com.velneria.timapi.protocol.sixml.AmountTotal;
import com.velneria.timapi.protocol.sixml.CommandResponseList;
import com.velneria.timapi.protocol.sixml.FinalAmount;
import com.velneria.timapi.protocol.sixml.Item;
import com.velneria.timapi.protocol.sixml.LogProviders;
import com.velneria.timapi.protocol.sixml.LoyaltyCashbackAmount;
import com.velneria.timapi.protocol.sixml.LoyaltyInformation;
import com.velneria.timapi.protocol.sixml.PrintData;
import com.velneria.timapi.protocol.sixml.ReceiptItem;
import com.velneria.timapi.protocol.sixml.ReceiptItems;
import com.velneria.timapi.protocol.sixml.TransactionInformation;
import com.velneria.timapi.protocol.sixml.UnitAmountDiscount;
import com.velneria.timapi.protocol.sixml.UnitAmountGross;
import com.velneria.timapi.protocol.sixml.VasInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Converts the SIXml schema defined entities into TIM API defined entities.
 *
 */
public final class ConvertSIXml2TimApi {

    // prevent instantiation
    private ConvertSIXml2TimApi() {}

    /**
     * Complete the receipt list with items/ lines for signatures, if necessary.
     * Add merchant and/or cardholder signature lines depending on the CVM
     * or the MerchantAction.
     * @param function The function results in different workflows
     * @param txInfo transaction information providing the CVM and merchant action
     * @param printDataSixml print data the signature lines are added to
     */
    public static PrintData addSignatureReceiptItems(Function function, TransactionInformation txInfo, PrintData printDataSixml) {
        // Nothing changes, and the same object comes back, when print data or transaction
        // information is absent or when there are no receipt item groups to extend.
        if (printDataSixml != null &&
            txInfo != null &&
            !printDataSixml.getReceiptItems().isEmpty())
        {
            List<ReceiptItems> receiptItemsList = printDataSixml.getReceiptItems();

            // A signature line already present in any group stops the method, so calling it twice
            // on the same print data adds the lines only once.
            for (ReceiptItems receiptItems : receiptItemsList) {
                for (ReceiptItem ri : receiptItems.getReceiptItem()) {
                    if (ri.getReceiptItemType().equals("SignatureLine")) {
                        // signature line already present
                        return printDataSixml;
                    }
                }
            }

            boolean createMerchantLine = false;
            boolean createCardHolderLine = false;

            // Purchase-type functions and cash advance call for the merchant's copy to be signed
            // when the CVM is Signature or PinSignature. A credit calls for the cardholder's copy
            // when the merchant action is Signature. Every other function leaves both flags false.
            String cvm = txInfo.getCvm();
            switch(function) {
            case PURCHASE:
            case PURCHASE_WITH_CASHBACK:
            case PURCHASE_PHONE_AUTHORIZED:
            case PURCHASE_FORCED_ACCEPTANCE:
            case CASH_ADVANCE:
                if ("Signature".equals(cvm) ||
                    "PinSignature".equals(cvm)) {
                    createMerchantLine = true;
                }
                break;
            case CREDIT:
                if ("Signature".equals(txInfo.getMerchantAction())) {
                    createCardHolderLine = true;
                }
                break;
            default:
            }

            // The chosen lines are appended to every receipt item group, mutating the passed print
            // data; with both flags false this loop adds nothing.
            for (ReceiptItems receiptItems : receiptItemsList) {
                if (createMerchantLine) {
                    // Each group gets its own new item rather than a shared instance.
                    ReceiptItem ri = new ReceiptItem();

                    ri.setReceiptItemType("SignatureLine");
                    ri.setRecipient("Merchant");
                    ri.setValue("1");

                    receiptItems.getReceiptItem().add(ri);
                }
                if (createCardHolderLine) {
                    ReceiptItem ri = new ReceiptItem();

                    ri.setReceiptItemType("SignatureLine");
                    ri.setRecipient("Cardholder");
                    ri.setValue("1");

                    receiptItems.getReceiptItem().add(ri);
                }
            }
        }
        return printDataSixml;
    }

    public static Map<String,String> convertAdditionalErrorInfo(AdditionalErrorInfoList e) {
        // Types are used as keys, so a type that appears twice keeps only the value of its last
        // occurrence.
        Map<String,String> map = new HashMap<String,String>();
        for (AdditionalErrorInfo addInfo : e.getAdditionalErrorInfo()) {
            map.put(addInfo.getAdditionalErrorInfoType(), addInfo.getValue());
        }
        return map;
    }

    public static Map<String,String> convertAdditionalErrorInfoOrNull(AdditionalErrorInfoList list) {
        // Despite the OrNull name, an absent list gives an empty mutable map, so callers can look
        // up keys without a null check.
        if (list == null) {
            return new HashMap<String,String>();
        } else {
            return convertAdditionalErrorInfo(list);
        }
    }

    public static Map<Long, String> convertAdditionalInfo(AdditionalInfoList e) {
        // Keyed by item text code; a repeated code keeps the last value.
        Map<Long,String> map = new HashMap<Long,String>();
        for (AdditionalInfoItem info : e.getAdditionalInfoItem()) {
            map.put(info.getItemTextcode(), info.getValue());
        }
        return map;
    }

    public static Map<Long, String> convertAdditionalInfoOrEmpty(AdditionalInfoList e) {
        if (e == null) {
            return new HashMap<Long,String>();
        } else {
            return convertAdditionalInfo(e);
        }
    }

    public static Amount convertAmount(com.velneria.timapi.protocol.sixml.Amount a) {
        // Value and exponent are passed unchanged, not rescaled, and the currency is looked up by
        // its code.
        return new Amount(a.getValue().longValue(), Currency.withCode(a.getCurrency()), a.getExponent().intValue());
    }

    public static AmountDcc convertAmountDcc(com.velneria.timapi.protocol.sixml.AmountDcc a) {
        // The regulated rate and its exponent default to 0 when absent. The markup fields,
        // regulated or not, are handed over as they are, including null.
        return new AmountDcc(a.getValue().longValue(), Currency.withCode(a.getCurrency()), a.getExponent().intValue(),
            a.getRate().longValue(), a.getRateExponent().intValue(), a.getMarkup(), a.getMarkupExponent(),
            a.getRateRegulated() != null ? a.getRateRegulated().longValue() : 0L,
            a.getRateExponentRegulated() != null ? a.getRateExponentRegulated().intValue() : 0,
            a.getMarkupRegulated(), a.getMarkupExponentRegulated());
    }

    public static AmountDcc convertAmountDccOrNull(com.velneria.timapi.protocol.sixml.AmountDcc a) {
        if (a == null) return null;
        return convertAmountDcc(a);
    }

    public static AmountDiscount convertAmountDiscount(com.velneria.timapi.protocol.sixml.AmountDiscount a) {
        // The discount id travels with the amount fields.
        return new AmountDiscount(a.getValue().longValue(), Currency.withCode(a.getCurrency()), a.getExponent().intValue(), a.getDiscountId());
    }

    public static AmountDiscount convertAmountDiscountOrNull(com.velneria.timapi.protocol.sixml.AmountDiscount a) {
        if (a == null) return null;
        return convertAmountDiscount(a);
    }

    public static Amount convertAmountGross(AmountGross a) {
        return new Amount(a.getValue().longValue(), Currency.withCode(a.getCurrency()), a.getExponent().intValue());
    }

    public static Amount convertAmountGrossOrNull(AmountGross a) {
        if (a == null) return null;
        return convertAmountGross(a);
    }

    /**
     * Overload resolution picks convertAmount(AmountOther), the most specific match for this
     * argument type.
     */
    public static Amount convertAmountOrNull(AmountOther a) {
        if (a == null) return null;
        return convertAmount(a);
    }

    public static Amount convertAmountTip(AmountTip a) {
        return new Amount(a.getValue().longValue(), Currency.withCode(a.getCurrency()), a.getExponent().intValue());
    }

    public static Amount convertAmountTipOrNull(AmountTip a) {
        if (a == null) return null;
        return convertAmountTip(a);
    }

    public static Basket convertBasket(com.velneria.timapi.protocol.sixml.Basket b) {
        Basket basket = new Basket();
        // The loyalty authorisation result is copied once for the whole basket. Each SIXml item
        // then becomes one basket item, in the same order.
        basket.setLoyaltyAuthResult(b.getLoyaltyAuthResult());
        for (Item i : b.getItem()) {
            BasketItem item = new BasketItem();
            // Every amount field goes through a null-tolerant converter, so optional amounts stay
            // null on the basket item.
            item.setAmount(convertAmountOrNull(i.getAmount()));
            item.setAmountDiscount(convertAmountDiscountOrNull(i.getAmountDiscount()));
            item.setAmountTax(convertAmountOrNull(i.getAmountTax()));
            item.setAmountTotal(convertAmountOrNull(i.getAmountTotal()));
            item.setAmountGross(convertAmountGrossOrNull(i.getAmountGross()));
            item.setUnitAmountDiscount(convertUnitAmountDiscountOrNull(i.getUnitAmountDiscount()));
            item.setUnitAmountGross(convertUnitAmountGrossOrNull(i.getUnitAmountGross()));
            item.setAuthResult(i.getItemAuthResult());
            item.setItemId(i.getItemId());
            item.setItemQuantity(convertItemQuantityOrNull(i.getItemQuantity()));
            item.setLoyaltyId(i.getLoyaltyId());
            item.setProdDescription(i.getProdDescription());
            // An absent pump number stays null rather than becoming 0.
            item.setPetrolPumpNumber(i.getPetrolPumpNumber() != null ? i.getPetrolPumpNumber().intValue() : null);
            basket.getItems().add(item);
        }
        return basket;
    }

    public static Basket convertBasketOrNull(com.velneria.timapi.protocol.sixml.Basket in) {
        if (in == null) {
            return null;
        } else {
            return convertBasket(in);
        }
    }

    public static CardData convertCardData(com.velneria.timapi.protocol.sixml.CardData cd) {
        // Track data keep their track number and value in received order.
        List<CardTrackData> cardTrackDataList = new ArrayList<CardTrackData>();
        for (com.velneria.timapi.protocol.sixml.CardTrackData dataItem : cd.getCardTrackData()) {
            cardTrackDataList.add(new CardTrackData(dataItem.getTrackNum().intValue(), dataItem.getValue()));
        }
        // Loyalty information is keyed by its type. A missing list gives an empty map, and a
        // repeated type keeps the last value.
        Map<String, byte[]> loyaltyInfo = new HashMap<String, byte[]>();
        if (cd.getLoyaltyInformationList() != null) {
            for (LoyaltyInformation info : cd.getLoyaltyInformationList().getLoyaltyInformation()) {
                loyaltyInfo.put(info.getLoyaltyInfoType(), info.getValue());
            }
        }
        // Enum-like fields follow two patterns. PosEntryMode, ProcessingDisposition and
        // AccountType take whatever convertIfValid yields. Card product type and token PAN type
        // stay null when absent and become OTHER when present but not recognised. The encryption
        // key index defaults to 0 when absent, while the country codes stay null.
        return new CardData(
            PosEntryMode.convertIfValid(cd.getPosEntryMode()),
            cd.getAid(),
            cd.getAcc(),
            cd.getCardNumber(),
            cd.getCardNumberPrintable(),
            cd.getCardNumberPrintableCardholder(),
            cd.getCardNumberEnc(),
            cd.getCardNumberEncKeyIndex() != null ? cd.getCardNumberEncKeyIndex().intValue() : 0,
            convertTimeDateOrNull(cd.getCardExpiryDate()),
            cd.getBrandName(),
            cd.getTenderName(),
            cardTrackDataList,
            loyaltyInfo,
            cd.getCardRef(),
            ProcessingDisposition.convertIfValid(cd.getProcessingDisposition()),
            cd.getLanguage(),
            cd.getCardCountryCode() != null ? cd.getCardCountryCode().intValue() : null,
            cd.getTerminalCountryCode() != null ? cd.getTerminalCountryCode().intValue() : null,
            cd.getUid(),
            cd.getAsrpd(),
            cd.getCardProductType() != null
                ? CardProductType.convertIfValid(cd.getCardProductType()) != null
                        ? CardProductType.convert(cd.getCardProductType()) : com.velneria.timapi.constants.CardProductType.OTHER
                : null,
            cd.getCardType(),
            cd.getCardholder(),
            AccountType.convertIfValid(cd.getAccountType()),
            cd.getEmvPar(),
            cd.getTokenPan(),
            cd.getTokenPanType() != null
                ? TokenPanType.convertIfValid(cd.getTokenPanType()) != null
                        ? TokenPanType.convert(cd.getTokenPanType()) : com.velneria.timapi.constants.TokenPanType.OTHER
                : null,
            cd.getAdditionalCardData()
        );
    }

    public static CardData convertCardDataOrNull(com.velneria.timapi.protocol.sixml.CardData a) {
        if (a == null) return null;
        return convertCardData(a);
    }

    public static VasCheckoutInformation convertCheckoutInformation(com.velneria.timapi.protocol.sixml.VasCheckoutInformation checkoutInformation) {

        // Each of the three lists stays null when its SIXml list is missing, so callers can tell
        // an absent list from an empty one.
        List<LoyaltyCoupon> couponList = null;
        if (checkoutInformation.getLoyaltyCouponList() != null) {
            couponList = new ArrayList<LoyaltyCoupon>();
            for (com.velneria.timapi.protocol.sixml.LoyaltyCoupon lc : checkoutInformation.getLoyaltyCouponList().getLoyaltyCoupon()) {
                couponList.add(convertLoyaltyCoupon(lc));
            }
        }

        List<com.velneria.timapi.LoyaltyInformation> loyaltyInformationList = null;
        if (checkoutInformation.getLoyaltyInformationList() != null) {
            loyaltyInformationList = new ArrayList<com.velneria.timapi.LoyaltyInformation>();
            for (com.velneria.timapi.protocol.sixml.LoyaltyInformation li : checkoutInformation.getLoyaltyInformationList().getLoyaltyInformation()) {
                loyaltyInformationList.add(convertLoyaltyInformation(li));
            }
        }

        List<VasInformationList> vasInformationList = null;
        if (checkoutInformation.getVasInformationList() != null) {
            vasInformationList = new ArrayList<VasInformationList>();
            // Lists whose type is not recognised come back as null from convertVasInformationList
            // and are left out here.
            for (com.velneria.timapi.protocol.sixml.VasInformationList vil : checkoutInformation.getVasInformationList()) {
                VasInformationList tmp = convertVasInformationList(vil);
                if (tmp != null) {
                    vasInformationList.add(tmp);
                }
            }
        }

        // The provide-basket flag is copied unchanged.
        return new VasCheckoutInformation(couponList, loyaltyInformationList, checkoutInformation.getProvideBasketFlag(), vasInformationList);
    }

    public static List<CommandResponse> convertCommandResponseList(CommandResponseList in) {
        List<CommandResponse> ret = new ArrayList<CommandResponse>();
        for (com.velneria.timapi.protocol.sixml.CommandResponse i : in.getCommandResponse()) {
            // The response type goes through convert rather than convertIfValid, so no OTHER
            // fallback applies to it.
            ret.add(new CommandResponse(i.getOrderNumber().intValue(), ResponseType.convert(i.getResponseType()), i.getCardResponse(), i.getUid(), i.getATR()));
        }
        return ret;
    }

    public static Counters convertCounters(com.velneria.timapi.protocol.sixml.Counters in) {
        List<Counter> counterList = new ArrayList<Counter>();
        for (com.velneria.timapi.protocol.sixml.Counter i : in.getCounter()) {

            // addTotal turns each SIXml total, with its transaction details, into one Total.
            List<Total> totalList = new ArrayList<Total>();
            for (com.velneria.timapi.protocol.sixml.Total t : i.getTotal()) {
                addTotal(totalList, t);
            }

            // An unrecognised payment protocol becomes OTHER. Card product type stays null when
            // absent and becomes OTHER when unrecognised. Acquirer id and the three counts are
            // unboxed, so they must be present.
            counterList.add(new Counter(
                i.getBrandName(),
                com.velneria.timapi.protocol.constants.sixml.PaymentProtocol.convertIfValid(i.getPaymentProtocol()) != null
                    ? com.velneria.timapi.protocol.constants.sixml.PaymentProtocol.convertIfValid(i.getPaymentProtocol())
                    : PaymentProtocol.OTHER,
                i.getCardProductType() != null
                    ? CardProductType.convertIfValid(i.getCardProductType()) != null
                            ? CardProductType.convert(i.getCardProductType()) : com.velneria.timapi.constants.CardProductType.OTHER
                    : null,
                i.getAcqId().longValue(),
                i.getCount().intValue(),
                i.getCountDcc().intValue(),
                i.getCountForeign().intValue(),
                totalList
            ));
        }
        // The active sequence counter is used when present, otherwise the period sequence counter,
        // so one of the two must be set.
        return new Counters(
            com.velneria.timapi.protocol.constants.sixml.CounterType.convert(in.getCounterType()),
            in.getActSeqCounter() != null ? in.getActSeqCounter().intValue() : in.getPeriodSeqCounter().intValue(),
            counterList
        );
    }

    private static void addTotal(final List<Total> totalList, final com.velneria.timapi.protocol.sixml.Total t) {
        // Currency and exponent are read once from the total. They are shared by its own sums and
        // by every transaction detail beneath it, because the details carry raw sums only.
        List<TrxDetail> trxDetailList = new ArrayList<TrxDetail>();
        Currency cur = Currency.withCode(t.getCurrency());
        int exp = t.getExponent().intValue();

        for (com.velneria.timapi.protocol.sixml.TrxDetail d : t.getTrxDetail()) {
            // Tip and other sums are wrapped only when present, while the main sum is always
            // wrapped.
            trxDetailList.add(new TrxDetail(
                d.getDccFlag(),
                com.velneria.timapi.protocol.constants.sixml.TransactionType.convert(d.getTransactionType()),
                d.getCount().intValue(),
                new Amount(d.getAmountSum(), cur, exp),
                d.getAmountSumTip() != null ? new Amount(d.getAmountSumTip(), cur, exp) : null,
                d.getAmountSumOther() != null ? new Amount(d.getAmountSumOther(), cur, exp) : null,
                d.getAid(),
                d.getMarkup(),
                d.getMarkupExponent()
            ));
        }

        // The total is appended to the caller's list, which is filled in place rather than
        // returned.
        totalList.add(new Total(
            t.getCount().intValue(),
            new Amount(t.getAmountSum(), cur, exp),
            t.getAmountSumTip() != null ? new Amount(t.getAmountSumTip(), cur, exp) : null,
            t.getAmountSumOther() != null ? new Amount(t.getAmountSumOther(), cur, exp) : null,
            trxDetailList,
            cur,
            exp
        ));
    }

    public static Counters convertCountersOrNull(com.velneria.timapi.protocol.sixml.Counters cs) {
        if (cs == null) return null;
        return convertCounters(cs);
    }

    public static ItemQuantity convertItemQuantity(com.velneria.timapi.protocol.sixml.ItemQuantity q) {
        return new ItemQuantity(q.getValue().intValue(), q.getExponent().intValue(), q.getItemQuantityType());
    }

    public static ItemQuantity convertItemQuantityOrNull(com.velneria.timapi.protocol.sixml.ItemQuantity i) {
        if (i == null) return null;
        return convertItemQuantity(i);
    }

    public static LogProvider convertLogProviders(LogProviders lp) {
        LogProviderType logProviderType;
        // Providers are scanned in order and the first whose type is TIMAPI is used; if none
        // matches, the method returns null.
        for (com.velneria.timapi.protocol.sixml.LogProvider lpi : lp.getLogProvider()) {
            logProviderType = LogProviderType.withValueIfValid(lpi.getLogProviderType());
            if (logProviderType != null && logProviderType == LogProviderType.TIMAPI) {
                LogProvider p = new LogProvider(lpi.getLogProviderUrl(),
                        lpi.getLogProviderCertificateFingerprint(),
                        convertTimeDateOrNull(lpi.getTraceStart()),
                        convertTimeDateOrNull(lpi.getTraceEnd()));
                // The trace setup is split on single spaces. Each token starting with ALL: sets
                // levelAll from the rest, so with "ALL:FINE ALL:INFO" the later INFO wins.
                // Level.parse accepts a level name or number and throws IllegalArgumentException
                // otherwise. Without such a token, levelAll keeps what the LogProvider constructor
                // set.
                String tc[] = lpi.getTraceLogActSetup().split(" ");
                for (String lev : tc) {
                    if (lev.startsWith("ALL:")) {
                        p.levelAll = Level.parse(lev.substring(4));
                    }
                }
                return p;
            }
        }
        return null;
    }

    public static LoyaltyCoupon convertLoyaltyCoupon(com.velneria.timapi.protocol.sixml.LoyaltyCoupon c) {
        // Currency stays null and the exponent 0 when absent. A rejection reason stays null when
        // absent and becomes OTHER when present but unrecognised.
        return new LoyaltyCoupon(
            c.getValue().intValue(),
            c.getCouponId(),
            c.getCurrency() != null ? Currency.withCode(c.getCurrency()) : null,
            c.getExponent() != null ? c.getExponent().intValue() : 0,
            c.getCouponRejectionReason() != null
                ? CouponRejectionReason.convertIfValid(c.getCouponRejectionReason()) != null
                        ? CouponRejectionReason.convert(c.getCouponRejectionReason()) : com.velneria.timapi.constants.CouponRejectionReason.OTHER
                : null
        );
    }

    public static LoyaltyDiscount convertLoyaltyDiscount(com.velneria.timapi.protocol.sixml.LoyaltyDiscount d) {
        // The discount value is narrowed to int, unlike the long values used for plain amounts.
        return new LoyaltyDiscount(d.getValue().intValue(), Currency.withCode(d.getCurrency()), d.getExponent().intValue(), d.getDiscountDescription());
    }

    public static com.velneria.timapi.LoyaltyInformation convertLoyaltyInformation(LoyaltyInformation li) {
        // The loyalty function type takes whatever convertIfValid yields; value, info type and
        // loyalty number are copied unchanged.
        return new com.velneria.timapi.LoyaltyInformation(
                li.getValue(),
                li.getLoyaltyInfoType(),
                LoyaltyFunctionType.convertIfValid(li.getLoyaltyFunctionType()),
                li.getLoyaltyNumber());
    }

    public static LoyaltyItem convertLoyaltyItem(com.velneria.timapi.protocol.sixml.LoyaltyItem i) {
        LoyaltyItem loyaltyItem = new LoyaltyItem();

        // Optional amounts and the quantity pass through null-tolerant converters.
        loyaltyItem.setItemId(i.getItemId());
        loyaltyItem.setProdDescription(i.getProdDescription());
        loyaltyItem.setAmount(convertAmountOrNull(i.getAmount()));
        loyaltyItem.setItemQuantity(convertItemQuantityOrNull(i.getItemQuantity()));
        loyaltyItem.setAmountTotal(convertAmountOrNull(i.getAmountTotal()));

        // Discounts and coupons are appended to the lists the new item provides. A missing SIXml
        // list leaves those lists as the item created them.
        if (i.getLoyaltyDiscountList() != null) {
            for (com.velneria.timapi.protocol.sixml.LoyaltyDiscount lpi : i.getLoyaltyDiscountList().getLoyaltyDiscount()) {
                loyaltyItem.getLoyaltyDiscounts().add(convertLoyaltyDiscount(lpi));
            }
        }

        if (i.getLoyaltyCouponList() != null) {
            for (com.velneria.timapi.protocol.sixml.LoyaltyCoupon li : i.getLoyaltyCouponList().getLoyaltyCoupon()) {
                loyaltyItem.getLoyaltyCoupons().add(convertLoyaltyCoupon(li));
            }
        }

        return loyaltyItem;
    }

    public static MobileTopupValue convertMobileTopupValue(com.velneria.timapi.protocol.sixml.MobileTopupValue lp) {
        MobileTopupValue mobileTopupValue = new MobileTopupValue();

        mobileTopupValue.setIssuerName(lp.getIssuerName());

        // The expiry date is set only when present, otherwise the item keeps its own default.
        if (lp.getAppExpirationDate() != null) {
            mobileTopupValue.setAppExpirationDate(convertTimeDate(lp.getAppExpirationDate()));
        }
        mobileTopupValue.setCardRef(lp.getCardRef());
        // Each amount is converted and appended in received order.
        if(lp.getAmount() != null) {
            for(com.velneria.timapi.protocol.sixml.Amount a : lp.getAmount()) {
                mobileTopupValue.getAmount().add(convertAmount(a));
            }
        }

        return mobileTopupValue;
    }

    public static NativeError convertNativeError(com.velneria.timapi.protocol.sixml.NativeError n) {
        // The error code is narrowed to int; message and source are copied.
        return new NativeError(n.getErrorMessage(), n.getErrorSource(), n.getErrorCode().intValue());
    }

    public static NativeError convertNativeErrorOrNull(com.velneria.timapi.protocol.sixml.NativeError n) {
        if (n == null) return null;
        return convertNativeError(n);
    }

    public static PpInfo convertPpInfo(com.velneria.timapi.protocol.sixml.PpInfo p) {
        // The payment protocol is whatever convertIfValid returns, with no OTHER fallback here.
        // The EP2 sequence counters and authorisation fields are copied as they are.
        return new PpInfo(com.velneria.timapi.protocol.constants.sixml.PaymentProtocol.convertIfValid(p.getPaymentProtocol()),
            p.getPpEp2TransSeqCntOrig(),
            p.getPpEp2TransSeqCnt(),
            p.getPpEp2AuthReslt(),
            p.getPpEp2AuthRespC()
        );
    }

    public static PpInfo convertPpInfoOrNull(com.velneria.timapi.protocol.sixml.PpInfo p) {
        if (p == null) return null;
        return convertPpInfo(p);
    }

    public static com.velneria.timapi.PrintData convertPrintData(PrintData p) {
        List<Receipt> receipts = new ArrayList<Receipt>();
        List<com.velneria.timapi.ReceiptItems> receiptItems = new ArrayList<com.velneria.timapi.ReceiptItems>();
        // Receipt recipients are mapped with convert, not convertIfValid.
        for (com.velneria.timapi.protocol.sixml.Receipt r : p.getReceipt()) {
            receipts.add(new Receipt(Recipient.convert(r.getRecipient()),r.getValue()));
        }
        // Each SIXml group becomes one group, and a group whose items are all unknown is still
        // kept with an empty list.
        for (ReceiptItems ris : p.getReceiptItems()) {
            List<com.velneria.timapi.ReceiptItem> receiptItemlist = new ArrayList<com.velneria.timapi.ReceiptItem>();
            for (ReceiptItem ri : ris.getReceiptItem()) {
                // receipt items that are not known to this implementation are silently discarded
                ReceiptItemType receiptItemType = com.velneria.timapi.protocol.constants.sixml.ReceiptItemType.convertIfValid(ri.getReceiptItemType());
                if (receiptItemType != null) {
                    receiptItemlist.add(new com.velneria.timapi.ReceiptItem(receiptItemType, Recipient.convert(ri.getRecipient()), ri.getValue()));
                }
            }
            receiptItems.add(new com.velneria.timapi.ReceiptItems(ReceiptType.convert(ris.getReceiptType()), receiptItemlist));
        }
        return new com.velneria.timapi.PrintData(receipts, receiptItems);
    }

    public static com.velneria.timapi.PrintData convertPrintDataOrNull(PrintData p) {
        if (p == null) return null;
        return convertPrintData(p);
    }

    public static SignatureInformation convertSignatureInformation(com.velneria.timapi.protocol.sixml.SignatureInformation s) {
        return new SignatureInformation(ImageFileFormat.convert(s.getImageFileFormat()), s.getImageWidth().intValue(), s.getImageHeight().intValue(), s.getValue());
    }

    public static SignatureInformation convertSignatureInformationOrNull(com.velneria.timapi.protocol.sixml.SignatureInformation signInfo) {
        if (signInfo == null) return null;
        return convertSignatureInformation(signInfo);
    }

    public static TimeDate convertTimeDate(com.velneria.timapi.protocol.TimeDate td) {
        return new com.velneria.timapi.TimeDate(
                td.getYear(),
                td.getMonth(),
                td.getDay(),
                td.getHour(),
                td.getMinute(),
                td.getSecond());
    }

    public static TimeDate convertTimeDateOrNull(com.velneria.timapi.protocol.TimeDate td) {
        if (td == null) return null;
        return convertTimeDate(td);
    }

    public static com.velneria.timapi.TransactionInformation convertTransactionInformation(String tidFromConfig, TransactionInformation transactionInformation, boolean sixRef, com.velneria.timapi.protocol.sixml.CardData cardData) {
        // The received references are the starting point; they are replaced below only when
        // missing and derivable.
        String trmTransRef = transactionInformation.getTrmTransRef();
        String acqTransRef = transactionInformation.getAcqTransRef();

        String paymentId = null;
        // The payment reference is built first, from the received values only, before any
        // reference is derived. An IllegalArgumentException from createSixRefNum propagates to the
        // caller.
        if (sixRef) paymentId = createSixRefNum(tidFromConfig, transactionInformation);

        Long transRef = null;
        Long transSeq = null;
        long acqID = 0;

        if (transactionInformation.getTransRef() != null) {
            transRef = transactionInformation.getTransRef();
        }

        if (transactionInformation.getTransSeq() != null) {
            transSeq = transactionInformation.getTransSeq();
        }

        // The acquirer id comes from AcqId when present. Otherwise a reference that starts with 01
        // and has at least 13 characters supplies characters 2 to 12: 0100000012345678 gives
        // 00000012345, so the id is 12345. In all other cases it stays 0.
        if (transactionInformation.getAcqId() != null) {
            acqID = transactionInformation.getAcqId();
        } else if (transactionInformation.getAcqTransRef() != null
                && transactionInformation.getAcqTransRef().length() >= 13
                && transactionInformation.getAcqTransRef().startsWith("01")) {
            acqID = Long.parseLong(transactionInformation.getAcqTransRef().substring(2, 13));
        }

        // A missing terminal or acquirer reference is built from the other available values.
        if (transactionInformation.getTrmTransRef() == null && transSeq != null) {
            // The result is 00, then the configured terminal id right-aligned in 8 characters and
            // padded with spaces, then the sequence. Terminal id 12345678 and sequence 42 give
            // 001234567842.
            trmTransRef = String.format("00%8s%d", tidFromConfig, transSeq);
        }

        if (transactionInformation.getAcqTransRef() == null && transRef != null) {
            // The result is 01, then the acquirer id zero-padded to 11 digits, then the reference
            // number. Id 12345 and reference 678 give 0100000012345678, which the acquirer id
            // parse above reads back as 12345.
            acqTransRef = String.format("01%011d%d", acqID, transRef);
        }

        // CVM stays null when absent and becomes OTHER when unrecognised. PosEntryMode,
        // MerchantAction and AgeCheckResult take whatever convertIfValid yields. The cardholder
        // name comes from the separately passed card data, and is null without it.
        return new com.velneria.timapi.TransactionInformation(
            PosEntryMode.convertIfValid(transactionInformation.getPosEntryMode()),
            transactionInformation.getCvm() != null
                ? Cvm.convertIfValid(transactionInformation.getCvm()) != null ? Cvm.convert(transactionInformation.getCvm()) : com.velneria.timapi.constants.Cvm.OTHER : null,
            MerchantAction.convertIfValid(transactionInformation.getMerchantAction()),
            transactionInformation.getAuthCode(),
            convertTimeDateOrNull(transactionInformation.getTimeStamp()),
            transRef,
            transSeq,
            acqID,
            convertSignatureInformationOrNull(transactionInformation.getSignatureInformation()),
            trmTransRef,
            acqTransRef,
            paymentId,
            cardData != null ? cardData.getCardholder() : null,
            transactionInformation.getClientIdentifier(),
            transactionInformation.getAccountNumber(),
            transactionInformation.getPersonOid(),
            transactionInformation.getCardId(),
            transactionInformation.getNGVUsedFlag(),
            transactionInformation.getOmnichannelPaymentId(),
            transactionInformation.getSchemeTrxId(),
            AgeCheckResult.convertIfValid(transactionInformation.getAgeCheckResult()),
            transactionInformation.getOwnRisk2Outcome()
        );
    }

    public static com.velneria.timapi.TransactionInformation convertTransactionInformationOrNull(String tidFromConfig, TransactionInformation t, boolean sixRef, com.velneria.timapi.protocol.sixml.CardData cardData) {
        if (t == null) return null;
        return convertTransactionInformation(tidFromConfig, t, sixRef, cardData);
    }

    public static Amount convertUnitAmountDiscount(UnitAmountDiscount u) {
        return new Amount(u.getValue().longValue(), Currency.withCode(u.getCurrency()), u.getExponent().intValue());
    }

    public static Amount convertUnitAmountDiscountOrNull(UnitAmountDiscount u) {
        if (u == null) return null;
        return convertUnitAmountDiscount(u);
    }

    public static Amount convertUnitAmountGross(UnitAmountGross u) {
        return new Amount(u.getValue().longValue(), Currency.withCode(u.getCurrency()), u.getExponent().intValue());
    }

    public static Amount convertUnitAmountGrossOrNull(UnitAmountGross u) {
        if (u == null) return null;
        return convertUnitAmountGross(u);
    }

    public static VasInformationList convertVasInformationList(com.velneria.timapi.protocol.sixml.VasInformationList v) {
        Map<VasInfoType, String> vasInfos = new HashMap<VasInfoType, String>();

        // An unrecognised list type makes the whole result null, and convertCheckoutInformation
        // then drops it.
        VasInfoListType vasInfoListType = com.velneria.timapi.protocol.constants.sixml.VasInfoListType.convertIfValid(v.getVasInfoListType());
        if (vasInfoListType == null) {
            return null;
        }

        // Entries with an unrecognised info type are skipped, and a repeated type keeps the last
        // value.
        for (VasInformation vasInfo : v.getVasInformation()) {
            VasInfoType vasInfoType = com.velneria.timapi.protocol.constants.sixml.VasInfoType.convertIfValid(vasInfo.getVasInfoType());
            if (vasInfoType == null) {
                continue;
            }
            vasInfos.put(vasInfoType, vasInfo.getValue());
        }

        return new VasInformationList(vasInfoListType, vasInfos);
    }

    /**
     * Creates a SIX transaction reference from the acquirer and terminal references.
     */
    public static String createSixRefNum(String tidFromConfig, TransactionInformation txInfo) {
        // The acquirer id starts from AcqId, defaulting to 0. A long enough 01 acquirer reference
        // overrides it below, unlike convertTransactionInformation, which prefers AcqId.
        long acqID = 0;
        if (txInfo.getAcqId() != null) {
            acqID = txInfo.getAcqId().longValue();
        }

        String merchRefnum = null;
        // The acquirer reference prefix decides the merchant reference number. A 01 reference of
        // at least 13 characters gives the id from characters 2 to 12 and the number from the
        // rest, so 0100000012345678 gives id 12345 and number 678. A shorter 01 reference falls
        // back to TransRef, 09 takes everything after the prefix, and any other prefix throws.
        // With no usable reference, TransRef is used when present.
        if ((txInfo.getAcqTransRef() != null) && (txInfo.getAcqTransRef().length() >= 2)) {
            String prefix = txInfo.getAcqTransRef().substring(0, 2);
            switch (prefix) {
                case "01":
                    if (txInfo.getAcqTransRef().length() >= 13) {
                        acqID = Long.parseLong(txInfo.getAcqTransRef().substring(2, 13));
                        merchRefnum = txInfo.getAcqTransRef().substring(13);
                    } else {
                        if (txInfo.getTransRef() != null) {
                            merchRefnum = txInfo.getTransRef().toString();
                        }
                    }
                    break;
                case "09":
                    merchRefnum = txInfo.getAcqTransRef().substring(2);
                    break;
                default:
                    throw new IllegalArgumentException("AcqTransRef: Invalid format: '"
                            + txInfo.getAcqTransRef() + "'");
            }
        } else {
            if (txInfo.getTransRef() != null)
                merchRefnum = txInfo.getTransRef().toString();
        }

        // A 00 reference skips the 2-character prefix and the 8-character terminal id, so
        // 001234567842 gives sequence 42. A 09 reference leaves the sequence null, with no
        // fallback to TransSeq, and other prefixes throw. A missing or too short reference falls
        // back to TransSeq.
        String trmSeq = null;
        if (txInfo.getTrmTransRef() != null && txInfo.getTrmTransRef().length() >= 2) {
            String prefix = txInfo.getTrmTransRef().substring(0, 2);
            switch (prefix) {
                case "00":
                    trmSeq = txInfo.getTrmTransRef().substring(10);
                    break;
                case "09":
                    break;
                default:
                    throw new IllegalArgumentException("TrmTransRef: Invalid format: '"
                            + txInfo.getTrmTransRef() + "'");
            }
        } else {
            if (txInfo.getTransSeq() != null)
                trmSeq = txInfo.getTransSeq().toString();
        }
        // With both parts, the reference is combined from the terminal id and the sequence, each
        // right-aligned to 8, and every space is then replaced by 0. Terminal 1234, sequence 42
        // and number 678 give 0000123400000042678. The replacement covers the whole string,
        // including any spaces inside the merchant number.
        if (merchRefnum != null && trmSeq != null) {

            return new SixTransactionReference(SixTransactionReference.SourceID.SOURCE_EP2, acqID,
                    SixTransactionReference.ReferenceType.REFTYPE_COMBINED, String.format("%8s%8s%s",
                            tidFromConfig, trmSeq, merchRefnum).replace(' ', '0')).toString();

        } else if (merchRefnum != null) {

            // Only the merchant reference number is available; it is passed as it is, with no
            // padding.
            return new SixTransactionReference(SixTransactionReference.SourceID.SOURCE_EP2, acqID,
                    SixTransactionReference.ReferenceType.REFTYPE_REF_NUM, merchRefnum).toString();

        } else if (trmSeq != null) {

            // Only the terminal sequence is available; the terminal id is zero-padded to 8 and
            // followed by the unpadded sequence.
            return new SixTransactionReference(SixTransactionReference.SourceID.SOURCE_EP2, acqID,
                    SixTransactionReference.ReferenceType.REFTYPE_TID_SEQ_CNT,
                    String.format("%8s%s", tidFromConfig, trmSeq).replace(' ', '0')).toString();

        } else {
            // Neither part could be found, so there is nothing to build a reference from.
            throw new IllegalArgumentException();
        }
    }

    public static Amount convertAmountOrNull(com.velneria.timapi.protocol.sixml.Amount a) {
        if (a == null) return null;
        return convertAmount(a);
    }

    /**
     * The terminal is passed on so that the converted data also go through receipt processing.
     */
    public static com.velneria.timapi.PrintData convertPrintDataOrNull(Terminal terminal, PrintData p) {
        if (p == null) return null;
        return convertPrintData(terminal, p);
    }

    /**
     * AmountDue, AmountSaldo, AmountTax, AmountTotal, LoyaltyCashbackAmount and AmountSurcharge
     * each get their own overload pair, and all of them build a plain Amount from value, currency
     * code and exponent.
     */
    public static Amount convertAmountOrNull(AmountDue amountDue) {
        if (amountDue == null) return null;
        return convertAmount(amountDue);
    }

    public static Amount convertAmountOrNull(AmountSaldo amountSaldo) {
        if (amountSaldo == null) return null;
        return convertAmount(amountSaldo);
    }

    public static Amount convertAmount(AmountOther a) {
        return new Amount(a.getValue().longValue(), Currency.withCode(a.getCurrency()), a.getExponent().intValue());
    }

    public static Amount convertAmountOrNull(AmountTax amountTax) {
        if (amountTax == null) return null;
        return convertAmount(amountTax);
    }

    public static Amount convertAmountOrNull(AmountTotal amountTotal) {
        if (amountTotal == null) return null;
        return convertAmount(amountTotal);
    }

    /**
     * This wrapper returns AmountFinal, which keeps the adjustment result that a plain Amount
     * would drop.
     */
    public static AmountFinal convertAmountOrNull(FinalAmount amountTotal) {
        if (amountTotal == null) return null;
        return convertAmount(amountTotal);
    }

    public static Amount convertAmountOrNull(LoyaltyCashbackAmount amountTotal) {
        if (amountTotal == null) return null;
        return convertAmount(amountTotal);
    }

    public static Amount convertAmount(AmountDue amountDue) {
        return new Amount(amountDue.getValue().longValue(), Currency.withCode(amountDue.getCurrency()), amountDue.getExponent().intValue());
    }

    public static Amount convertAmountOrNull(AmountSurcharge amount) {
        if (amount == null) return null;
        return convertAmount(amount);
    }

    public static Amount convertAmount(AmountTax amountTax) {
        return new Amount(amountTax.getValue().longValue(), Currency.withCode(amountTax.getCurrency()), amountTax.getExponent().intValue());
    }

    public static Amount convertAmount(AmountTotal amountTotal) {
        return new Amount(amountTotal.getValue().longValue(), Currency.withCode(amountTotal.getCurrency()), amountTotal.getExponent().intValue());
    }

    public static com.velneria.timapi.PrintData convertPrintData(Terminal terminal, PrintData a) {
        // The plain conversion runs first. Its result is handed, with the terminal, to
        // Convenience.processPrintReceipts, and that call's return value is the result.
        return Convenience.processPrintReceipts(
            terminal,
            convertPrintData(a)
        );
    }

    public static Amount convertAmount(AmountSaldo amountSaldo) {
        return new Amount(
                amountSaldo.getValue().longValue(),
                Currency.withCode(amountSaldo.getCurrency()),
                amountSaldo.getExponent().intValue()
        );
    }

    public static AmountFinal convertAmount(FinalAmount amountFinal) {
        // The adjustment result is unboxed to int and mapped with convert, so it must be present.
        return new AmountFinal(
                amountFinal.getValue().longValue(),
                Currency.withCode(amountFinal.getCurrency()),
                amountFinal.getExponent().intValue(),
                AdjustmentResult.convert(amountFinal.getAdjustmentResult().intValue())
        );
    }

    public static Amount convertAmount(LoyaltyCashbackAmount amountTax) {
        return new Amount(
                amountTax.getValue().longValue(),
                Currency.withCode(amountTax.getCurrency()),
                amountTax.getExponent().intValue()
        );
    }

    /**
     * This overload is private, so it is reached only through
     * convertAmountOrNull(AmountSurcharge).
     */
    private static Amount convertAmount(AmountSurcharge a) {
        return new Amount(
            a.getValue().longValue(),
            Currency.withCode(a.getCurrency()),
            a.getExponent().intValue()
        );
    }

}
