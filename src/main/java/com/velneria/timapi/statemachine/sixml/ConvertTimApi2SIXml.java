/*
 * Converts the terminal API's value and request objects into the sixml protocol objects used for
 * outgoing messages. All methods are static and keep no state, so each call builds new protocol
 * objects from its arguments alone. Small converters for amounts, colors, dates, baskets, loyalty
 * data and keyed lists feed the larger builders. convertTransactionRequest picks one request
 * message per transaction type, the dialog and signature builders handle display requests, and
 * createLoginRequest turns terminal settings into login protocol options. The enabled guides
 * decide which optional fields and options are included.
 */
package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.BasketItem;
import com.velneria.timapi.CommandRequest;
import com.velneria.timapi.Features;
import com.velneria.timapi.FeaturesSixml;
import com.velneria.timapi.LoyaltyCoupon;
import com.velneria.timapi.LoyaltyInformation;
import com.velneria.timapi.MerchantOption;
import com.velneria.timapi.PrintOption;
import com.velneria.timapi.ShowDialogRequest;
import com.velneria.timapi.ShowSignatureCaptureRequest;
import com.velneria.timapi.SubTransaction;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettingsImmutable;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.backends.SixTransactionReference;
import com.velneria.timapi.constants.BrandBarBrand;
import com.velneria.timapi.constants.BrandMode;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.CustomerDataType;
import com.velneria.timapi.constants.FunctionHint;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ProtocolLevel;
import com.velneria.timapi.constants.ResourceParameterType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.VasInfoType;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.constants.sixml.AllowedAccounts;
import com.velneria.timapi.protocol.constants.sixml.CardReader;
import com.velneria.timapi.protocol.constants.sixml.CouponRejectionReason;
import com.velneria.timapi.protocol.constants.sixml.ImageFileFormat;
import com.velneria.timapi.protocol.constants.sixml.LoyaltyFunctionType;
import com.velneria.timapi.protocol.constants.sixml.MerchantOptionType;
import com.velneria.timapi.protocol.constants.sixml.NgvMode;
import com.velneria.timapi.protocol.constants.sixml.OptionType;
import com.velneria.timapi.protocol.constants.sixml.PrintFlag;
import com.velneria.timapi.protocol.constants.sixml.PrintFormat;
import com.velneria.timapi.protocol.constants.sixml.Recipient;
import com.velneria.timapi.protocol.constants.sixml.ReconfigMode;
import com.velneria.timapi.protocol.constants.sixml.ResourceId;
import com.velneria.timapi.protocol.constants.sixml.Theme;
import com.velneria.timapi.protocol.constants.sixml.ThirdPartyApps;
import com.velneria.timapi.protocol.constants.sixml.TokenPanType;
import com.velneria.timapi.protocol.constants.sixml.TransactionReason;
import com.velneria.timapi.protocol.constants.sixml.VasInfoListType;
import com.velneria.timapi.protocol.sixml.AdditionalInfoItem;
import com.velneria.timapi.protocol.sixml.AdditionalInfoList;
import com.velneria.timapi.protocol.sixml.AllowedAppList;
import com.velneria.timapi.protocol.sixml.Amount;
import com.velneria.timapi.protocol.sixml.AmountDiscount;
import com.velneria.timapi.protocol.sixml.AmountGross;
import com.velneria.timapi.protocol.sixml.AmountOther;
import com.velneria.timapi.protocol.sixml.AmountTax;
import com.velneria.timapi.protocol.sixml.AmountTip;
import com.velneria.timapi.protocol.sixml.AmountTotal;
import com.velneria.timapi.protocol.sixml.Basket;
import com.velneria.timapi.protocol.sixml.BrandBar;
import com.velneria.timapi.protocol.sixml.CommandRequestList;
import com.velneria.timapi.protocol.sixml.CommandResources;
import com.velneria.timapi.protocol.sixml.CustomerData;
import com.velneria.timapi.protocol.sixml.CustomerDataItem;
import com.velneria.timapi.protocol.sixml.DisplayProductInfo;
import com.velneria.timapi.protocol.sixml.Item;
import com.velneria.timapi.protocol.sixml.ItemQuantity;
import com.velneria.timapi.protocol.sixml.LoyaltyCouponList;
import com.velneria.timapi.protocol.sixml.LoyaltyDiscount;
import com.velneria.timapi.protocol.sixml.LoyaltyDiscountList;
import com.velneria.timapi.protocol.sixml.LoyaltyInformationList;
import com.velneria.timapi.protocol.sixml.LoyaltyItem;
import com.velneria.timapi.protocol.sixml.MerchantOptionList;
import com.velneria.timapi.protocol.sixml.MobileTopupValue;
import com.velneria.timapi.protocol.sixml.PlaceholderItem;
import com.velneria.timapi.protocol.sixml.PlaceholderItemList;
import com.velneria.timapi.protocol.sixml.PositiveAnswerList;
import com.velneria.timapi.protocol.sixml.PrintOptionList;
import com.velneria.timapi.protocol.sixml.PrintOptions;
import com.velneria.timapi.protocol.sixml.ProtocolOption;
import com.velneria.timapi.protocol.sixml.ProtocolOptionList;
import com.velneria.timapi.protocol.sixml.ReconfigParameters;
import com.velneria.timapi.protocol.sixml.Request_AccountVerification;
import com.velneria.timapi.protocol.sixml.Request_ActivateCard;
import com.velneria.timapi.protocol.sixml.Request_AdjustReservation;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeCredit;
import com.velneria.timapi.protocol.sixml.Request_AuthorizeDeposit;
import com.velneria.timapi.protocol.sixml.Request_CancelReservation;
import com.velneria.timapi.protocol.sixml.Request_CashAdvance;
import com.velneria.timapi.protocol.sixml.Request_CollectPoints;
import com.velneria.timapi.protocol.sixml.Request_Combined;
import com.velneria.timapi.protocol.sixml.Request_Credit;
import com.velneria.timapi.protocol.sixml.Request_DebtRecovery;
import com.velneria.timapi.protocol.sixml.Request_FinalizePurchase;
import com.velneria.timapi.protocol.sixml.Request_Funding;
import com.velneria.timapi.protocol.sixml.Request_Giro;
import com.velneria.timapi.protocol.sixml.Request_InitTransaction;
import com.velneria.timapi.protocol.sixml.Request_Load;
import com.velneria.timapi.protocol.sixml.Request_LoadVoucher;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Request_PreAuthorization;
import com.velneria.timapi.protocol.sixml.Request_Purchase;
import com.velneria.timapi.protocol.sixml.Request_PurchaseForcedAcceptance;
import com.velneria.timapi.protocol.sixml.Request_PurchaseMailOrdered;
import com.velneria.timapi.protocol.sixml.Request_PurchasePhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Request_PurchasePhoneOrdered;
import com.velneria.timapi.protocol.sixml.Request_PurchaseReservation;
import com.velneria.timapi.protocol.sixml.Request_PurchaseReservationPhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Request_PurchaseWithCashback;
import com.velneria.timapi.protocol.sixml.Request_Refunding;
import com.velneria.timapi.protocol.sixml.Request_Reservation;
import com.velneria.timapi.protocol.sixml.Request_Reversal;
import com.velneria.timapi.protocol.sixml.Request_SendCardCommand;
import com.velneria.timapi.protocol.sixml.Request_ShowDialog;
import com.velneria.timapi.protocol.sixml.Request_ShowSignatureCapture;
import com.velneria.timapi.protocol.sixml.Request_Unload;
import com.velneria.timapi.protocol.sixml.ResourceData;
import com.velneria.timapi.protocol.sixml.ResourceParameter;
import com.velneria.timapi.protocol.sixml.ResourceParameterList;
import com.velneria.timapi.protocol.sixml.Setting;
import com.velneria.timapi.protocol.sixml.SettingsList;
import com.velneria.timapi.protocol.sixml.SignatureData;
import com.velneria.timapi.protocol.sixml.SubTransactionList;
import com.velneria.timapi.protocol.sixml.UnitAmountDiscount;
import com.velneria.timapi.protocol.sixml.UnitAmountGross;
import com.velneria.timapi.protocol.sixml.VasInformation;
import com.velneria.timapi.protocol.sixml.VasInformationList;
import com.velneria.timapi.protocol.sixml.WatermarkItemList;

import java.awt.Color;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The class has no fields, so no converter depends on an earlier call. Results are mutable
 * protocol objects that callers may fill in further before sending them.
 */
public final class ConvertTimApi2SIXml {

    /**
     * The private constructor blocks instantiation, because every member is a static helper.
     */
    private ConvertTimApi2SIXml() {
    }

    /**
     * Builds one AdditionalInfoItem per map entry, using the Long key as the item text code and
     * the string as its value. Items are added in the map's iteration order, so for a HashMap that
     * order is not guaranteed. An empty map gives an empty list rather than null. A null map
     * throws a NullPointerException when entrySet is called.
     */
    public static AdditionalInfoList convertAdditionalInfoList(Map<Long, String> additionalInfosIn) {
        AdditionalInfoList additionalInfoListSIXml = new AdditionalInfoList();
        for (Map.Entry<Long, String> entry : additionalInfosIn.entrySet()) {
            AdditionalInfoItem itemSIXml = new AdditionalInfoItem();
            itemSIXml.setItemTextcode(entry.getKey());
            itemSIXml.setValue(entry.getValue());
            additionalInfoListSIXml.getAdditionalInfoItem().add(itemSIXml);
        }
        return additionalInfoListSIXml;
    }

    /**
     * Copies the currency code, the value and the exponent unchanged; the int exponent is only
     * widened to long. The same three-field pattern repeats in every typed amount converter below.
     * The input amount and its currency must be non-null, because the code reads
     * getCurrency().code directly.
     */
    public static Amount convertAmount(com.velneria.timapi.Amount amountIn) {
        Amount amountSIXml = new Amount();
        amountSIXml.setCurrency(amountIn.getCurrency().code);
        amountSIXml.setValue(amountIn.getAmount());
        amountSIXml.setExponent((long) amountIn.getExponent());
        return amountSIXml;
    }

    /**
     * Same as convertAmount, but the input type also carries a discount id, which is copied onto
     * the protocol discount so that each discount stays identifiable.
     */
    public static AmountDiscount convertAmountDiscount(com.velneria.timapi.AmountDiscount amountDiscIn) {
        AmountDiscount amountDiscSIXml = new AmountDiscount();
        amountDiscSIXml.setCurrency(amountDiscIn.getCurrency().code);
        amountDiscSIXml.setValue(amountDiscIn.getAmount());
        amountDiscSIXml.setExponent((long) amountDiscIn.getExponent());
        amountDiscSIXml.setDiscountId(amountDiscIn.getDiscountId());
        return amountDiscSIXml;
    }

    /**
     * Gross, other, tax, tip and total amounts need separate protocol classes even though they
     * copy the same fields. The target class decides which element the amount becomes in the
     * message, so callers must choose the converter that matches the role of the amount.
     */
    public static AmountGross convertAmountGross(com.velneria.timapi.Amount amountIn) {
        AmountGross amountSIXml = new AmountGross();
        amountSIXml.setCurrency(amountIn.getCurrency().code);
        amountSIXml.setValue(amountIn.getAmount());
        amountSIXml.setExponent((long) amountIn.getExponent());
        return amountSIXml;
    }

    /**
     * Used for the secondary amount, for example the cashback part in convertInitTransaction and
     * in the PURCHASE_WITH_CASHBACK and COMBINED requests.
     */
    public static AmountOther convertAmountOther(com.velneria.timapi.Amount amountIn) {
        AmountOther amountSIXml = new AmountOther();
        amountSIXml.setCurrency(amountIn.getCurrency().code);
        amountSIXml.setValue(amountIn.getAmount());
        amountSIXml.setExponent((long) amountIn.getExponent());
        return amountSIXml;
    }

    public static AmountTax convertAmountTax(com.velneria.timapi.Amount amountIn) {
        AmountTax amountSIXml = new AmountTax();
        amountSIXml.setCurrency(amountIn.getCurrency().code);
        amountSIXml.setValue(amountIn.getAmount());
        amountSIXml.setExponent((long) amountIn.getExponent());
        return amountSIXml;
    }

    /**
     * Only reached from the PURCHASE case, and only when the GASTRO guide is enabled and a tip
     * amount is present.
     */
    public static AmountTip convertAmountTip(com.velneria.timapi.Amount amountIn) {
        AmountTip amountSIXml = new AmountTip();
        amountSIXml.setCurrency(amountIn.getCurrency().code);
        amountSIXml.setValue(amountIn.getAmount());
        amountSIXml.setExponent((long) amountIn.getExponent());
        return amountSIXml;
    }

    public static AmountTotal convertAmountTotal(com.velneria.timapi.Amount amountIn) {
        AmountTotal amountSIXml = new AmountTotal();
        amountSIXml.setCurrency(amountIn.getCurrency().code);
        amountSIXml.setValue(amountIn.getAmount());
        amountSIXml.setExponent((long) amountIn.getExponent());
        return amountSIXml;
    }

    /**
     * Converts each BasketItem into a protocol Item in list order. Optional amount and quantity
     * sub-objects are converted only when present, so absent ones stay unset instead of becoming
     * empty elements. The loyalty auth result is copied once for the whole basket after the loop.
     */
    public static Basket convertBasket(com.velneria.timapi.Basket basketIn) {
        Basket basketSIXml = new Basket();
        for (BasketItem item : basketIn.getItems()) {
            Item itemSIXml = new Item();

            // Every optional amount is null-checked first, because the amount converters
            // dereference their argument and would throw on null.
            if (item.getAmount() != null) {
                itemSIXml.setAmount(convertAmount(item.getAmount()));
            }

            if (item.getAmountDiscount() != null) {
                itemSIXml.setAmountDiscount(convertAmountDiscount(item.getAmountDiscount()));
            }

            if (item.getAmountTax() != null) {
                itemSIXml.setAmountTax(convertAmountTax(item.getAmountTax()));
            }

            if (item.getAmountTotal() != null) {
                itemSIXml.setAmountTotal(convertAmountTotal(item.getAmountTotal()));
            }

            if (item.getAmountGross() != null) {
                itemSIXml.setAmountGross(convertAmountGross(item.getAmountGross()));
            }

            // Unit amounts go through their own converters (convertUnitAmountDiscount and
            // convertUnitAmountGross, near the end of the class) so they are emitted as unit
            // elements, not line totals.
            if (item.getUnitAmountDiscount() != null) {
                itemSIXml.setUnitAmountDiscount(convertUnitAmountDiscount(item.getUnitAmountDiscount()));
            }

            if (item.getUnitAmountGross() != null) {
                itemSIXml.setUnitAmountGross(convertUnitAmountGross(item.getUnitAmountGross()));
            }

            // Auth result and item id are copied without null checks; a null value is passed
            // straight on to the protocol item.
            itemSIXml.setItemAuthResult(item.getAuthResult());
            itemSIXml.setItemId(item.getItemId());

            if (item.getItemQuantity() != null) {
                itemSIXml.setItemQuantity(convertItemQuantity(item.getItemQuantity()));
            }

            itemSIXml.setLoyaltyId(item.getLoyaltyId());
            itemSIXml.setProdDescription(item.getProdDescription());

            // The pump number is a boxed number that is unboxed with longValue, so it is guarded;
            // calling longValue on null would throw.
            if (item.getPetrolPumpNumber() != null) {
                itemSIXml.setPetrolPumpNumber(item.getPetrolPumpNumber().longValue());
            }

            basketSIXml.getItem().add(itemSIXml);
        }
        // Set after all items are added. It comes from the basket, not from any single item.
        basketSIXml.setLoyaltyAuthResult(basketIn.getLoyaltyAuthResult());
        return basketSIXml;
    }

    /**
     * Always sets the converted brand mode. Only the SELECTED mode also gets a value: the listed
     * brands converted to protocol names and joined by ", ". For other modes the brand list is
     * ignored and may even be null.
     */
    public static BrandBar convertBrandBar(BrandMode brandModeIn, List<BrandBarBrand> brandBarIn) {
        BrandBar brandBarSIXml = new BrandBar();
        brandBarSIXml.setBrandMode(com.velneria.timapi.protocol.constants.sixml.BrandMode.convert(brandModeIn));
        // Only a SELECTED mode needs an explicit brand list, so only that mode reads brandBarIn;
        // iterating a null list here would throw.
        if (brandModeIn == BrandMode.SELECTED) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (BrandBarBrand brandBarBrand : brandBarIn) {
                // The first-element flag places the separator only between names. Two brands give
                // "first, second", one brand gives just its name, and an empty list gives an empty
                // string value.
                if (first) {
                    first = false;
                } else {
                    sb.append(", ");
                }
                sb.append(com.velneria.timapi.protocol.constants.sixml.BrandBarBrand.convert(brandBarBrand));
            }
            brandBarSIXml.setValue(sb.toString());
        }
        return brandBarSIXml;
    }

    /**
     * Renders the color as six uppercase hex digits, two each for red, green and blue, with no
     * prefix and no alpha. For example, Color(255, 128, 0) becomes "FF8000" and black becomes
     * "000000". A null color throws.
     */
    public static String convertColor(Color color) {
        return String.format(Locale.getDefault(), "%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * One CustomerDataItem per map entry: the key is converted to the protocol customer data type
     * and the string value is copied as is. Order follows the map's iteration order, and an empty
     * map gives an empty container.
     */
    public static CustomerData convertCustomerData(Map<CustomerDataType, String> inData) {
        CustomerData customerData = new CustomerData();
        for (Map.Entry<CustomerDataType, String> entry : inData.entrySet()) {
            CustomerDataItem item = new CustomerDataItem();
            item.setCustomerDataType(com.velneria.timapi.protocol.constants.sixml.CustomerDataType.convert(entry.getKey()));
            item.setValue(entry.getValue());
            customerData.getCustomerDataItem().add(item);
        }
        return customerData;
    }

    /**
     * Background color goes through convertColor, so it must be non-null. The image format is
     * mapped to its protocol constant and the int dimensions are widened to long. Name and value
     * are copied directly.
     */
    public static DisplayProductInfo convertDisplayProductInfo(com.velneria.timapi.DisplayProductInfo timApiInstance) {
        DisplayProductInfo sixmlInstance = new DisplayProductInfo();
        sixmlInstance.setBackgroundColor(convertColor(timApiInstance.getBackgroundColor()));
        sixmlInstance.setImageFileFormat(ImageFileFormat.convert(timApiInstance.getImageFileFormat()));
        sixmlInstance.setImageHeight((long) timApiInstance.getImageHeight());
        sixmlInstance.setImageWidth((long) timApiInstance.getImageWidth());
        sixmlInstance.setProductDisplayName(timApiInstance.getProductDisplayName());
        sixmlInstance.setValue(timApiInstance.getValue());
        return sixmlInstance;
    }

    /**
     * Builds an InitTransaction request. Transaction data is only attached if at least one of its fields is set.
     *
     * @param transactionDataIn     transactionData
     * @param displayAmountFlagIn   displayAmountFlag
     * @param amountIn              amount
     * @param amountOtherIn         amountOther
     * @param functionHintIn        functionHint
     * @param showDialogRequestIn   showDialogRequest
     * @return the InitTransaction request
     */
    public static Request_InitTransaction convertInitTransaction(TransactionData transactionDataIn, Boolean displayAmountFlagIn, com.velneria.timapi.Amount amountIn,
                                                                 com.velneria.timapi.Amount amountOtherIn, FunctionHint functionHintIn,
                                                                 ShowDialogRequest showDialogRequestIn) {
        // Tracks whether any of the four transaction data fields below was present. The nested
        // TransactionData element is attached only when this is true, so a request with only a
        // language gets no empty element.
        boolean hasSomeData = false;

        Request_InitTransaction requestInitTransaction = new Request_InitTransaction();

        // Each top-level field is set only when its argument is non-null, so omitted arguments
        // leave the request fields unset.
        if (displayAmountFlagIn != null) {
            requestInitTransaction.setDisplayAmountFlag(displayAmountFlagIn);
        }

        if (amountIn != null) {
            requestInitTransaction.setAmount(convertAmount(amountIn));
        }

        // The function hint is what enables the cashback amount: without a hint, amountOtherIn is
        // ignored even when it is given.
        if (functionHintIn != null) {
            requestInitTransaction.setFunctionHint(com.velneria.timapi.protocol.constants.sixml.FunctionHint.convert(functionHintIn));
            if (FunctionHint.PURCHASE_WITH_CASHBACK.equals(functionHintIn)) {
                // A missing cashback amount is replaced with a zero amount in CHF, so a
                // PURCHASE_WITH_CASHBACK hint always sends an AmountOther element.
                if (amountOtherIn == null) {
                    amountOtherIn = new com.velneria.timapi.Amount(0, Currency.CHF);
                }
                requestInitTransaction.setAmountOther(convertAmountOther(amountOtherIn));
            }
        }

        // Language is copied from the transaction data whether or not any nested field is set, and
        // even when it is null. A dialog request further down may replace it.
        if (transactionDataIn != null) {
            // set top level general data
            requestInitTransaction.setLanguage(transactionDataIn.getLanguage());
            // set transaction data hierarchy
            com.velneria.timapi.protocol.sixml.TransactionData transactionData = new com.velneria.timapi.protocol.sixml.TransactionData();

            // Only card reference, app expiration date, allowed accounts and CVC2 count toward
            // hasSomeData; any other transaction data field is not transferred by this method.
            if (transactionDataIn.getCardRef() != null) {
                transactionData.setCardRef(transactionDataIn.getCardRef());
                hasSomeData = true;
            }

            if (transactionDataIn.getAppExpirationDate() != null) {
                transactionData.setAppExpirationDate(convertTimeDateOrNull(transactionDataIn.getAppExpirationDate()));
                hasSomeData = true;
            }

            // AllowedAccounts.convert returns a number that is widened to long for the protocol
            // field.
            if (transactionDataIn.getAllowedAccounts() != null) {
                transactionData.setAllowedAccounts((long) AllowedAccounts.convert(transactionDataIn.getAllowedAccounts()));
                hasSomeData = true;
            }

            if (transactionDataIn.getCvc2() != null) {
                transactionData.setCvc2(transactionDataIn.getCvc2());
                hasSomeData = true;
            }
            if (hasSomeData) {
                requestInitTransaction.setTransactionData(transactionData);
            }

        }
        // The dialog request adds resource data (id, theme, timeout) and optional resource
        // parameters. Unlike convertRequestShowDialog, it sets no brand bar or placeholder items,
        // and it puts the language on the request itself rather than on the resource data.
        if (showDialogRequestIn != null) {

            ResourceData resourceData = new ResourceData();
            resourceData.setResourceId(ResourceId.convert(showDialogRequestIn.getResourceId()));
            resourceData.setTheme(Theme.convert(showDialogRequestIn.getTheme()));
            // The int timeout is widened to long unchanged; a zero or negative value is copied as
            // is.
            resourceData.setTimeout((long) showDialogRequestIn.getTimeout());

            if (showDialogRequestIn.getLanguage() != null) {
                // may override the language taken from the transaction data above
                requestInitTransaction.setLanguage(showDialogRequestIn.getLanguage());
            }

            requestInitTransaction.setResourceData(resourceData);

            // An empty parameter map adds no ResourceParameterList, which keeps the element out of
            // the message.
            if (!showDialogRequestIn.getResourceParameters().isEmpty()) {
                ResourceParameterList list = new ResourceParameterList();
                // One ResourceParameter per map entry, with the key converted to its protocol type
                // and the value copied as is.
                for (Map.Entry<ResourceParameterType, String> entry : showDialogRequestIn.getResourceParameters().entrySet()) {
                    ResourceParameter param = new ResourceParameter();
                    param.setResourceParameterType(com.velneria.timapi.protocol.constants.sixml.ResourceParameterType.convert(entry.getKey()));
                    param.setValue(entry.getValue());
                    list.getResourceParameter().add(param);
                }
                requestInitTransaction.setResourceParameterList(list);
            }
        }
        return requestInitTransaction;
    }

    /**
     * Quantity and exponent are both widened to long; the quantity type is copied without
     * conversion.
     */
    public static ItemQuantity convertItemQuantity(com.velneria.timapi.ItemQuantity itemQuantityIn) {
        ItemQuantity itemQuantitySIXml = new ItemQuantity();
        itemQuantitySIXml.setValue((long) itemQuantityIn.getQuantity());
        itemQuantitySIXml.setExponent((long) itemQuantityIn.getExponent());
        itemQuantitySIXml.setItemQuantityType(itemQuantityIn.getQuantityType());
        return itemQuantitySIXml;
    }

    /**
     * Converts each coupon into a protocol coupon with amount, id, currency code and exponent. A
     * rejection reason is set only when present. A coupon with a null currency throws when .code
     * is read.
     */
    public static LoyaltyCouponList convertLoyaltyCouponList(List<LoyaltyCoupon> loyaltyCouponListIn) {
        LoyaltyCouponList loyaltyCouponListSIXml = new LoyaltyCouponList();
        for (LoyaltyCoupon loyaltyCoupon : loyaltyCouponListIn) {
            com.velneria.timapi.protocol.sixml.LoyaltyCoupon loyaltyCouponSIXml = new com.velneria.timapi.protocol.sixml.LoyaltyCoupon();
            // The coupon amount is cast to long, so whatever numeric type getAmount returns is
            // narrowed or widened to fit the protocol value.
            loyaltyCouponSIXml.setValue((long) loyaltyCoupon.getAmount());
            loyaltyCouponSIXml.setCouponId(loyaltyCoupon.getCouponId());
            if (loyaltyCoupon.getCouponRejectionReason() != null) {
                loyaltyCouponSIXml.setCouponRejectionReason(CouponRejectionReason.convert(loyaltyCoupon.getCouponRejectionReason()));
            }
            loyaltyCouponSIXml.setCurrency(loyaltyCoupon.getCurrency().code);
            loyaltyCouponSIXml.setExponent((long) loyaltyCoupon.getExponent());
            loyaltyCouponListSIXml.getLoyaltyCoupon().add(loyaltyCouponSIXml);
        }
        return loyaltyCouponListSIXml;
    }

    /**
     * Like convertAmount, plus a discount description copied through the getter spelled
     * getdiscountDescription.
     */
    public static LoyaltyDiscount convertLoyaltyDiscount(com.velneria.timapi.LoyaltyDiscount loyaltyDiscountIn) {
        LoyaltyDiscount loyaltyDiscountSIXml = new LoyaltyDiscount();
        loyaltyDiscountSIXml.setCurrency(loyaltyDiscountIn.getCurrency().code);
        loyaltyDiscountSIXml.setValue(loyaltyDiscountIn.getAmount());
        loyaltyDiscountSIXml.setExponent((long) loyaltyDiscountIn.getExponent());
        loyaltyDiscountSIXml.setDiscountDescription(loyaltyDiscountIn.getdiscountDescription());
        return loyaltyDiscountSIXml;
    }

    /**
     * Each loyalty entry keeps its value and info type unconditionally. The function type is
     * converted and the loyalty number is copied only when non-null.
     */
    public static LoyaltyInformationList convertLoyaltyInformationList(List<LoyaltyInformation> loyaltyInformationListIn) {
        LoyaltyInformationList loyaltyInformationListSIXml = new LoyaltyInformationList();
        for (LoyaltyInformation loyaltyInformation : loyaltyInformationListIn) {
            com.velneria.timapi.protocol.sixml.LoyaltyInformation loyaltyInformationSIXml = new com.velneria.timapi.protocol.sixml.LoyaltyInformation();

            loyaltyInformationSIXml.setValue(loyaltyInformation.getValue());

            if (loyaltyInformation.getLoyaltyFunctionType() != null) {
                loyaltyInformationSIXml.setLoyaltyFunctionType(LoyaltyFunctionType.convert(loyaltyInformation.getLoyaltyFunctionType()));
            }
            loyaltyInformationSIXml.setLoyaltyInfoType(loyaltyInformation.getLoyaltyInfoType());
            if (loyaltyInformation.getLoyaltyNumber() != null) {
                loyaltyInformationSIXml.setLoyaltyNumber(loyaltyInformation.getLoyaltyNumber());
            }
            loyaltyInformationListSIXml.getLoyaltyInformation().add(loyaltyInformationSIXml);
        }
        return loyaltyInformationListSIXml;
    }

    /**
     * Item id and description are copied directly. Amounts, quantity and display info are
     * converted only when present. Discounts and coupons become list elements only when their
     * collections are non-empty, so the collections themselves must be non-null.
     */
    public static LoyaltyItem convertLoyaltyItem(com.velneria.timapi.LoyaltyItem loyaltyItemIn) {
        LoyaltyItem loyaltyItemSIXml = new LoyaltyItem();
        loyaltyItemSIXml.setItemId(loyaltyItemIn.getItemId());
        loyaltyItemSIXml.setProdDescription(loyaltyItemIn.getProdDescription());

        if (loyaltyItemIn.getAmount() != null) {
            loyaltyItemSIXml.setAmount(convertAmount(loyaltyItemIn.getAmount()));
        }

        if (loyaltyItemIn.getItemQuantity() != null) {
            loyaltyItemSIXml.setItemQuantity(convertItemQuantity(loyaltyItemIn.getItemQuantity()));
        }

        if (loyaltyItemIn.getAmountTotal() != null) {
            loyaltyItemSIXml.setAmountTotal(convertAmountTotal(loyaltyItemIn.getAmountTotal()));
        }

        // Discounts are converted one by one with convertLoyaltyDiscount, in list order, into a
        // LoyaltyDiscountList created only for a non-empty list.
        if (!loyaltyItemIn.getLoyaltyDiscounts().isEmpty()) {
            LoyaltyDiscountList loyaltyDiscounts = new LoyaltyDiscountList();
            for (com.velneria.timapi.LoyaltyDiscount discount : loyaltyItemIn.getLoyaltyDiscounts()) {
                loyaltyDiscounts.getLoyaltyDiscount().add(convertLoyaltyDiscount(discount));
            }
            loyaltyItemSIXml.setLoyaltyDiscountList(loyaltyDiscounts);
        }

        if (!loyaltyItemIn.getLoyaltyCoupons().isEmpty()) {
            loyaltyItemSIXml.setLoyaltyCouponList(convertLoyaltyCouponList(loyaltyItemIn.getLoyaltyCoupons()));
        }

        // Display product info requires a non-null background color inside it, because
        // convertDisplayProductInfo formats it with convertColor.
        if (loyaltyItemIn.getDisplayProductInfo() != null) {
            loyaltyItemSIXml.setDisplayProductInfo(convertDisplayProductInfo(loyaltyItemIn.getDisplayProductInfo()));
        }
        return loyaltyItemSIXml;
    }

    /**
     * Each merchant option becomes a protocol option with its converted type and raw value, in
     * list order. An empty list gives an empty container.
     */
    public static MerchantOptionList convertMerchantOptions(List<MerchantOption> merchantOptionsIn) {
        MerchantOptionList merchantOptionListSIXml = new MerchantOptionList();
        for (MerchantOption merchantOption : merchantOptionsIn) {
            com.velneria.timapi.protocol.sixml.MerchantOption merchantOptionSIXml = new com.velneria.timapi.protocol.sixml.MerchantOption();
            merchantOptionSIXml.setMerchantOptionType(MerchantOptionType.convert(merchantOption.getType()));
            merchantOptionSIXml.setValue(merchantOption.getValue());
            merchantOptionListSIXml.getMerchantOption().add(merchantOptionSIXml);
        }
        return merchantOptionListSIXml;
    }

    /**
     * The expiration date goes through convertTimeDateOrNull, so a missing date stays null instead
     * of throwing. Issuer name and card reference are copied directly.
     */
    public static MobileTopupValue convertMobileTopupValue(com.velneria.timapi.MobileTopupValue mobileTopupValueIn) {
        MobileTopupValue mobileTopupValueSIXml = new MobileTopupValue();
        mobileTopupValueSIXml.setAppExpirationDate(convertTimeDateOrNull(mobileTopupValueIn.getAppExpirationDate()));
        mobileTopupValueSIXml.setIssuerName(mobileTopupValueIn.getIssuerName());
        mobileTopupValueSIXml.setCardRef(mobileTopupValueIn.getCardRef());
        // The amount collection may be null; in that case no amounts are added. Otherwise each one
        // is converted with convertAmount in order.
        if (mobileTopupValueIn.getAmount() != null) {
            for (com.velneria.timapi.Amount amount : mobileTopupValueIn.getAmount()) {
                mobileTopupValueSIXml.getAmount().add(convertAmount(amount));
            }
        }
        return mobileTopupValueSIXml;
    }

    /**
     * The reconfiguration mode is always converted, so it must be valid. The acquirer id is set
     * only when present.
     */
    public static ReconfigParameters convertReconfigParameters(com.velneria.timapi.ReconfigParameters timapiReconfig) {
        ReconfigParameters sixmlReconfig = new ReconfigParameters();
        sixmlReconfig.setReconfigMode(ReconfigMode.convert(timapiReconfig.getReconfigMode()));
        if (timapiReconfig.getAcqId() != null) {
            sixmlReconfig.setAcqId(timapiReconfig.getAcqId());
        }
        return sixmlReconfig;
    }

    /**
     *
     * @param terminalContext terminal context
     * @param commandRequestsIn List of CommandRequests to send to terminal.
     * @return Request_SendCardCommand instance.
     */
    public static Request_SendCardCommand convertRequestSendCardCommand(Terminal terminalContext, List<CommandRequest> commandRequestsIn) {
        // The language comes from the terminal's current transaction data when there is any;
        // otherwise it is left unset. terminalContext itself must be non-null.
        Request_SendCardCommand requestSendCardCommand = new Request_SendCardCommand();
        if (terminalContext.getTransactionData() != null) {
            requestSendCardCommand.setLanguage(terminalContext.getTransactionData().getLanguage());
        }
        CommandRequestList commandRequestList = new CommandRequestList();
        for (CommandRequest commandRequestIn : commandRequestsIn) {
            com.velneria.timapi.protocol.sixml.CommandRequest commandRequestSIXml = new com.velneria.timapi.protocol.sixml.CommandRequest();
            // The order number is the int order widened to long. The card reader is mapped to its
            // protocol constant and the card command is copied as is.
            commandRequestSIXml.setOrderNumber((long) commandRequestIn.getOrder());
            commandRequestSIXml.setCardReader(CardReader.convert(commandRequestIn.getCardReader()));
            commandRequestSIXml.setCardCommand(commandRequestIn.getCardCommand());

            // A CommandResources element is attached to every command, even when none of the four
            // resource ids is set. Each present id is converted to its numeric protocol resource
            // id and widened to long.
            CommandResources commandResources = new CommandResources();
            if (commandRequestIn.getPositiveResource() != null) {
                commandResources.setPositiveResource((long) ResourceId.convert(commandRequestIn.getPositiveResource()));
            }
            if (commandRequestIn.getNegativeResource() != null) {
                commandResources.setNegativeResource((long) ResourceId.convert(commandRequestIn.getNegativeResource()));
            }
            if (commandRequestIn.getExecutionResource() != null) {
                commandResources.setExecutionResource((long) ResourceId.convert(commandRequestIn.getExecutionResource()));
            }
            if (commandRequestIn.getPreResource() != null) {
                commandResources.setPreResource((long) ResourceId.convert(commandRequestIn.getPreResource()));
            }
            commandRequestSIXml.setCommandResources(commandResources);

            // Positive answers are copied in bulk into a PositiveAnswerList only when there are
            // any, so commands without expected answers carry no list.
            if (!commandRequestIn.getPositiveAnswers().isEmpty()) {
                PositiveAnswerList answerList = new PositiveAnswerList();
                answerList.getPositiveAnswer().addAll(commandRequestIn.getPositiveAnswers());
                commandRequestSIXml.setPositiveAnswerList(answerList);
            }
            commandRequestList.getCommandRequest().add(commandRequestSIXml);
        }
        requestSendCardCommand.setCommandRequestList(commandRequestList);
        return requestSendCardCommand;
    }

    /**
     * The brand bar is always built from the request's brand mode and list. The resource data (id,
     * theme, timeout, optional language and placeholders) is nested under the request. Resource
     * parameters go on the request itself and only when present.
     */
    public static Request_ShowDialog convertRequestShowDialog(ShowDialogRequest showDialogRequestIn) {
        Request_ShowDialog requestShowDialog = new Request_ShowDialog();
        requestShowDialog.setBrandBar(convertBrandBar(showDialogRequestIn.getBrandMode(), showDialogRequestIn.getBrandBar()));

        ResourceData resourceData = new ResourceData();
        resourceData.setResourceId(ResourceId.convert(showDialogRequestIn.getResourceId()));
        resourceData.setTheme(Theme.convert(showDialogRequestIn.getTheme()));
        resourceData.setTimeout((long) showDialogRequestIn.getTimeout());

        // Here the language sits on the resource data, not on the request as in
        // convertInitTransaction. It is set only when provided.
        if (showDialogRequestIn.getLanguage() != null) {
            resourceData.setLanguage(showDialogRequestIn.getLanguage());
        }
        if (!showDialogRequestIn.getPlaceholderItems().isEmpty()) {
            PlaceholderItemList placeholderItemList = new PlaceholderItemList();
            // Each placeholder number is an Integer key widened to long, paired with its
            // replacement text. Order follows the map's iteration.
            for (Map.Entry<Integer, String> entry : showDialogRequestIn.getPlaceholderItems().entrySet()) {
                PlaceholderItem placeholderItem = new PlaceholderItem();
                placeholderItem.setPlaceholderNumber((long) entry.getKey());
                placeholderItem.setValue(entry.getValue());
                placeholderItemList.getPlaceholderItem().add(placeholderItem);
            }
            resourceData.setPlaceholderItemList(placeholderItemList);
        }
        requestShowDialog.setResourceData(resourceData);

        if (!showDialogRequestIn.getResourceParameters().isEmpty()) {
            ResourceParameterList resourceParameterList = new ResourceParameterList();
            for (Map.Entry<ResourceParameterType, String> entry : showDialogRequestIn.getResourceParameters().entrySet()) {
                ResourceParameter resourceParameter = new ResourceParameter();
                resourceParameter.setResourceParameterType(com.velneria.timapi.protocol.constants.sixml.ResourceParameterType.convert(entry.getKey()));
                resourceParameter.setValue(entry.getValue());
                resourceParameterList.getResourceParameter().add(resourceParameter);
            }
            requestShowDialog.setResourceParameterList(resourceParameterList);
        }

        return requestShowDialog;
    }

    /**
     * Builds a signature capture request: the brand bar as for dialogs, plus SignatureData holding
     * colors, image format and size, resource id, theme, timeout and optional watermark data.
     */
    public static Request_ShowSignatureCapture convertRequestShowSignatureCapture(ShowSignatureCaptureRequest showSignatureCaptureRequestIn) {
        Request_ShowSignatureCapture requestShowSignatureCapture = new Request_ShowSignatureCapture();
        requestShowSignatureCapture.setBrandBar(convertBrandBar(showSignatureCaptureRequestIn.getBrandMode(), showSignatureCaptureRequestIn.getBrandBar()));

        SignatureData signatureData = new SignatureData();
        // Background and signature colors are always formatted with convertColor, so both must be
        // non-null. The watermark color is optional and checked first.
        signatureData.setBackgroundColor(convertColor(showSignatureCaptureRequestIn.getBackgroundColor()));
        signatureData.setImageFileFormat(ImageFileFormat.convert(showSignatureCaptureRequestIn.getImageFileFormat()));
        // The getters named image file height and width feed the protocol's plain image height and
        // width, widened to long.
        signatureData.setImageHeight((long) showSignatureCaptureRequestIn.getImageFileHeight());
        signatureData.setImageWidth((long) showSignatureCaptureRequestIn.getImageFileWidth());

        if (showSignatureCaptureRequestIn.getLanguage() != null) {
            signatureData.setLanguage(showSignatureCaptureRequestIn.getLanguage());
        }
        signatureData.setResourceId(ResourceId.convert(showSignatureCaptureRequestIn.getResourceId()));
        signatureData.setSignatureColor(convertColor(showSignatureCaptureRequestIn.getSignatureColor()));
        signatureData.setTheme(Theme.convert(showSignatureCaptureRequestIn.getTheme()));
        signatureData.setTimeout((long) showSignatureCaptureRequestIn.getTimeout());

        if (showSignatureCaptureRequestIn.getWatermarkColor() != null) {
            signatureData.setWatermarkColor(convertColor(showSignatureCaptureRequestIn.getWatermarkColor()));
        }

        // Watermark strings are copied one by one in list order. An empty list leaves the
        // watermark list unset.
        if (!showSignatureCaptureRequestIn.getWatermarkItems().isEmpty()) {
            WatermarkItemList watermarkItemList = new WatermarkItemList();
            for (String watermarkIn : showSignatureCaptureRequestIn.getWatermarkItems()) {
                watermarkItemList.getWatermarkItem().add(watermarkIn);
            }
            signatureData.setWatermarkItemList(watermarkItemList);
        }

        requestShowSignatureCapture.setSignatureData(signatureData);
        return requestShowSignatureCapture;
    }

    /**
     * One Setting per map entry, with the key converted to its protocol setting type and the value
     * copied as is. An empty map gives an empty SettingsList.
     */
    public static SettingsList convertSettings(Map<SettingType, String> settingsIn) {
        SettingsList settingsListSIXml = new SettingsList();
        for (Map.Entry<SettingType, String> entry : settingsIn.entrySet()) {
            Setting settingSIXml = new Setting();
            settingSIXml.setSettingType(com.velneria.timapi.protocol.constants.sixml.SettingType.convert(entry.getKey()));
            settingSIXml.setValue(entry.getValue());
            settingsListSIXml.getSetting().add(settingSIXml);
        }
        return settingsListSIXml;
    }

    /**
     * Converts each sub-transaction, in order, into a protocol sub-transaction with a function
     * name, a converted amount, a rate and a rate exponent.
     */
    public static SubTransactionList convertSubTransactionList(List<SubTransaction> subTransactionListIn) {
        SubTransactionList subTransactionListSIXml = new SubTransactionList();
        for (SubTransaction subTransactionIn : subTransactionListIn) {
            com.velneria.timapi.protocol.sixml.SubTransaction subTransactionSIXml = new com.velneria.timapi.protocol.sixml.SubTransaction();
            // Only three functions map to protocol names. Any other function value falls to the
            // default branch, and a null function throws a NullPointerException from the enum
            // switch.
            switch (subTransactionIn.getFunction()) {
                case PURCHASE:
                    subTransactionSIXml.setFunction("Purchase");
                    break;
                case CASH_ADVANCE:
                    subTransactionSIXml.setFunction("CashAdvance");
                    break;
                case GIRO:
                    subTransactionSIXml.setFunction("Giro");
                    break;
                // An unsupported function stops the whole conversion; no partial list is returned.
                default:
                    throw new IllegalArgumentException();
            }
            // The amount must be non-null, because convertAmount dereferences it. Rate and rate
            // exponent are copied unchanged.
            subTransactionSIXml.setAmount(convertAmount(subTransactionIn.getAmount()));
            subTransactionSIXml.setRate(subTransactionIn.getRate());
            subTransactionSIXml.setRateExponent(subTransactionIn.getRateExponent());
            subTransactionListSIXml.getSubTransaction().add(subTransactionSIXml);
        }
        return subTransactionListSIXml;
    }

    /**
     * Passes year, month, day, hour, minute and second unchanged to the protocol TimeDate
     * constructor. No range checking happens here, and a null argument throws.
     */
    public static TimeDate convertTimeDate(com.velneria.timapi.TimeDate timeDateIn) {
        return new TimeDate(
                timeDateIn.getYear(),
                timeDateIn.getMonth(),
                timeDateIn.getDay(),
                timeDateIn.getHour(),
                timeDateIn.getMinute(),
                timeDateIn.getSecond());
    }

    /**
     * A null-tolerant wrapper over convertTimeDate for optional dates: null in gives null out
     * instead of an exception.
     */
    public static TimeDate convertTimeDateOrNull(com.velneria.timapi.TimeDate timeDateIn) {
        if (timeDateIn != null) {
            return convertTimeDate(timeDateIn);
        } else {
            return null;
        }
    }

    /**
     * Builds the request message for one transaction type. It first converts every piece that more
     * than one case might need into locals, gated by the enabled guides. The switch then picks the
     * request class and copies onto the shared protocol TransactionData only the fields that type
     * carries. Some types demand reference fields and throw IllegalArgumentException when these
     * are absent. A null transaction type throws from the switch, and a null guides set throws at
     * the first contains call.
     */
    public static SixmlMessage convertTransactionRequest(Terminal terminalContext, TransactionRequest transactionRequestIn,
                                                         TransactionType transactionTypeIn, EnumSet<Guides> guides) {

        // Every derived local below stays null unless this transaction data is present, which is
        // why the cases check timSixTransactionData before filling it.
        TransactionData transactionData = transactionRequestIn.getTransactionData();
        MerchantOptionList merchantOptionList = null;
        CustomerData customerData = null;
        Basket basket = null;
        AmountDiscount amountDiscount = null;
        LoyaltyCouponList loyaltyCouponList = null;
        AdditionalInfoList additionalInfoList = null;
        com.velneria.timapi.protocol.sixml.TransactionData timSixTransactionData = null;

        String acqTransRef = null;
        String authCode = null;
        Long acqId = null;
        String cardRef = null;
        Long transRef = null;
        Long transSeq = null;
        String trmTransRef = null;
        TimeDate trxOriginalDate = null;
        String language = null;
        String ngvMode = null;
        Long ngvClearingDelay = null;
        String tokenPan = null;
        String tokenPanType = null;
        String transactionReason = null;
        Long allowedAccounts = null;
        Long forcePosEntryModes = null;
        Boolean tipAllowed = null;
        Boolean multiCurrencyFlag = null;
        Long ageToCheck = null;
        AllowedAppList allowedAppList = null;
        TimeDate appExpirationDate = null;

        // Apply guides
        boolean includeGastro = guides.contains(Guides.GASTRO);
        // Each guide flag gates optional content: GASTRO tip data, UNATTENDED extra references in
        // some cases, BANKING the multi-currency flag, AUSTRIAN_USE_CASES the NGV fields, and
        // VALUE_ADDED_SERVICES the discount, coupons and age check.
        boolean includeUnattended = guides.contains(Guides.UNATTENDED);
        boolean includeBanking = guides.contains(Guides.BANKING);
        boolean includeAustrianUseCases = guides.contains(Guides.AUSTRIAN_USE_CASES);
        boolean includeValueAddedServices = guides.contains(Guides.VALUE_ADDED_SERVICES);

        //Initialize values for various case statements where needed
        if (!transactionRequestIn.getMerchantOptions().isEmpty()) {
            // Merchant options and customer data are converted only when non-empty, so empty
            // collections leave the request field unset (setters receive null).
            merchantOptionList = convertMerchantOptions(transactionRequestIn.getMerchantOptions());
        }

        if (!transactionRequestIn.getCustomerData().isEmpty()) {
            customerData = convertCustomerData(transactionRequestIn.getCustomerData());
        }

        // The request-level discount and coupon list are converted only with VALUE_ADDED_SERVICES
        // enabled; without that guide they are ignored even when given. Only the PURCHASE case
        // attaches them.
        if (transactionRequestIn.getAmountDiscount() != null && includeValueAddedServices) {
            amountDiscount = convertAmountDiscount(transactionRequestIn.getAmountDiscount());
        }

        if (!transactionRequestIn.getLoyaltyCouponList().isEmpty() && includeValueAddedServices) {
            loyaltyCouponList = convertLoyaltyCouponList(transactionRequestIn.getLoyaltyCouponList());
        }

        // The additional info list is used only by FINALIZE_PURCHASE; other types drop it.
        if (!transactionRequestIn.getAdditionalInfo().isEmpty()) {
            additionalInfoList = convertAdditionalInfoList(transactionRequestIn.getAdditionalInfo());
        }

        // The basket is converted once here and attached by the purchase, credit and cash-like
        // cases and FINALIZE_PURCHASE; the other cases ignore it.
        if (transactionRequestIn.getBasket() != null) {
            basket = convertBasket(transactionRequestIn.getBasket());
        }

        if (transactionData != null) {
            TransactionData trxData = transactionData;
            // Acquirer id and the references are resolved through SixTransactionReference from the
            // combined reference number together with the individual field. The checks in the
            // switch test these resolved values, not the raw getters.
            acqId = SixTransactionReference.parseAcqId(trxData.getSixTrxRefNum(), trxData.getAcqTransRef(), trxData.getAcqId());
            acqTransRef = SixTransactionReference.parseAcqTransRef(trxData.getSixTrxRefNum(), trxData.getAcqTransRef());
            cardRef = trxData.getCardRef();
            transRef = SixTransactionReference.parseTransRef(trxData.getSixTrxRefNum(), trxData.getTransRef());
            transSeq = SixTransactionReference.parseTransSeq(trxData.getSixTrxRefNum(), trxData.getTransSeq());
            trmTransRef = SixTransactionReference.parseTrmTransRef(trxData.getSixTrxRefNum(), trxData.getTrmTransRef());
            // The original transaction date is converted only when present, the same as
            // convertTimeDateOrNull does.
            trxOriginalDate = trxData.getTrxOriginalDate() != null ? convertTimeDate(trxData.getTrxOriginalDate()) : null;
            // With GASTRO disabled, tipAllowed stays null even when the input sets it, so the
            // protocol field is left empty.
            tipAllowed = includeGastro ? trxData.getTipAllowed() : null;
            multiCurrencyFlag = includeBanking ? trxData.getMultiCurrencyFlag() : null;
            ngvMode = null;
            // The NGV mode and clearing delay are read only when the Austrian guide is on and a
            // mode is present; otherwise both stay null and the delay getter is never called.
            if (includeAustrianUseCases && trxData.getNGVMode() != null) {
                ngvMode = NgvMode.convert(trxData.getNGVMode());
                ngvClearingDelay = (long) trxData.getNGVClearingDelay();
            }

            appExpirationDate = convertTimeDateOrNull(trxData.getAppExpirationDate());
            transactionReason = trxData.getTransactionReason() != null ? TransactionReason.convert(trxData.getTransactionReason()) : null;
            // Allowed accounts are converted to their numeric protocol value and widened to long
            // only when present.
            allowedAccounts = trxData.getAllowedAccounts() != null ? (long) AllowedAccounts.convert(trxData.getAllowedAccounts()) : null;
            // The age check is passed on only with VALUE_ADDED_SERVICES; it is still attached only
            // in the cases that call setAgeToCheck.
            ageToCheck = includeValueAddedServices ? trxData.getAgeToCheck() : null;
            language = trxData.getLanguage();
            tokenPan = trxData.getTokenPan();
            tokenPanType = (trxData.getTokenPanType() != null ? TokenPanType.convert(trxData.getTokenPanType()) : null);
            authCode = trxData.getAuthCode();
            forcePosEntryModes = null;
            // The boxed entry-mode value is unboxed with longValue only when non-null.
            if (trxData.getForcePosEntryModes() != null) {
                forcePosEntryModes = trxData.getForcePosEntryModes().longValue();
            }
            // A null allowed app list leaves allowedAppList null. An empty list still produces an
            // empty AllowedAppList, which differs from absent.
            if (trxData.getAllowedAppList() != null) {
                allowedAppList = new AllowedAppList();
                for (String app : trxData.getAllowedAppList()) {
                    allowedAppList.getAllowedApp().add(app);
                }
            }
            // One protocol TransactionData is created per call and carries the ECR sequence
            // counter in every case. Each case then adds its own field subset before attaching it;
            // fields a case does not copy stay unset by this method.
            timSixTransactionData = new com.velneria.timapi.protocol.sixml.TransactionData();
            timSixTransactionData.setEcrSeqCounter(trxData.getEcrSeqCounter());
        }

        // Each case returns directly, so no case falls through. The request classes are returned
        // as SixmlMessage.
        switch (transactionTypeIn) {
            case PURCHASE:
                Request_Purchase requestPurchase = new Request_Purchase();
                requestPurchase.setAmount(convertAmount(transactionRequestIn.getAmount()));
                // A tip amount is attached only for PURCHASE, only with GASTRO, and only when
                // present.
                if (includeGastro && transactionRequestIn.getAmountTip() != null) {
                    requestPurchase.setAmountTip(convertAmountTip(transactionRequestIn.getAmountTip()));
                }
                requestPurchase.setMerchantOptionList(merchantOptionList);
                requestPurchase.setCustomerData(customerData);
                requestPurchase.setBasket(basket);
                requestPurchase.setAmountDiscount(amountDiscount);
                requestPurchase.setLoyaltyCouponList(loyaltyCouponList);
                requestPurchase.setLanguage(language);
                // Most cases take the user id from the transaction request. CASH_ADVANCE and the
                // phone and mail order cases take it from the terminal instead.
                requestPurchase.setUsrId(transactionRequestIn.getUserId());
                // PURCHASE copies the widest field set, including NGV data, transaction reason and
                // age check, but no transRef, transSeq or original date.
                if (timSixTransactionData != null) {
                    timSixTransactionData.setDccAllowed(transactionData.getDccAllowed());
                    timSixTransactionData.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    timSixTransactionData.setTipAllowed(tipAllowed);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setMultiCurrencyFlag(multiCurrencyFlag);
                    timSixTransactionData.setNGVMode(ngvMode);
                    timSixTransactionData.setNGVClearingDelay(ngvClearingDelay);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setTransactionReason(transactionReason);
                    timSixTransactionData.setAllowedAccounts(allowedAccounts);
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setAgeToCheck(ageToCheck);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    requestPurchase.setTransactionData(timSixTransactionData);
                }
                return requestPurchase;
            case CREDIT:
                Request_Credit requestCredit = new Request_Credit();
                requestCredit.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestCredit.setMerchantOptionList(merchantOptionList);
                requestCredit.setCustomerData(customerData);
                requestCredit.setBasket(basket);
                requestCredit.setUsrId(transactionRequestIn.getUserId());
                requestCredit.setLanguage(language);
                // CREDIT is the only case here that copies the auth code. It also adds transRef
                // and the original date, which PURCHASE omits.
                if (timSixTransactionData != null) {
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setMultiCurrencyFlag(multiCurrencyFlag);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setAllowedAccounts(allowedAccounts);
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setAuthCode(authCode);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTransRef(transRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    timSixTransactionData.setTrxOriginalDate(trxOriginalDate);
                    requestCredit.setTransactionData(timSixTransactionData);
                }
                return requestCredit;
            case REVERSAL:
                // transSeq is assigned only inside the transaction data block, so passing this
                // check guarantees timSixTransactionData exists. That is why this case, unlike the
                // others, fills it without a null check.
                if (transSeq == null) {
                    throw new IllegalArgumentException("transSeq is null");
                }
                // The reversal carries no amount, basket or language; it is identified through the
                // copied references, including transSeq.
                Request_Reversal requestReversal = new Request_Reversal();
                requestReversal.setMerchantOptionList(merchantOptionList);
                requestReversal.setCustomerData(customerData);
                requestReversal.setUsrId(transactionRequestIn.getUserId());
                timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                timSixTransactionData.setMultiCurrencyFlag(multiCurrencyFlag);
                timSixTransactionData.setCvc2(transactionData.getCvc2());
                timSixTransactionData.setAppExpirationDate(appExpirationDate);
                timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                timSixTransactionData.setAllowedAppList(allowedAppList);
                timSixTransactionData.setAcqId(acqId);
                timSixTransactionData.setAcqTransRef(acqTransRef);
                timSixTransactionData.setCardRef(cardRef);
                timSixTransactionData.setTransSeq(transSeq);
                timSixTransactionData.setTrmTransRef(trmTransRef);
                requestReversal.setTransactionData(timSixTransactionData);
                return requestReversal;
            case PRE_AUTHORIZATION:
                Request_PreAuthorization requestPreAuthorization = new Request_PreAuthorization();
                // Pre-authorization is the only amount-bearing case here that tolerates a missing
                // amount; the others pass getAmount straight to convertAmount.
                if (transactionRequestIn.getAmount() != null) {
                    requestPreAuthorization.setAmount(convertAmount(transactionRequestIn.getAmount()));
                }
                requestPreAuthorization.setMerchantOptionList(merchantOptionList);
                requestPreAuthorization.setCustomerData(customerData);
                requestPreAuthorization.setUsrId(transactionRequestIn.getUserId());
                // The retain-card flag from the request is copied only by this case.
                requestPreAuthorization.setRetainCardFlag(transactionRequestIn.getRetainCard());
                requestPreAuthorization.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setDccAllowed(transactionData.getDccAllowed());
                    timSixTransactionData.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setAgeToCheck(ageToCheck);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    // Card reference, transRef, transSeq and the original date are added only with
                    // the UNATTENDED guide, so without it these references are not sent for
                    // pre-authorizations.
                    if (includeUnattended) {
                        timSixTransactionData.setCardRef(cardRef);
                        timSixTransactionData.setTransRef(transRef);
                        timSixTransactionData.setTransSeq(transSeq);
                        timSixTransactionData.setTrxOriginalDate(trxOriginalDate);
                    }
                    requestPreAuthorization.setTransactionData(timSixTransactionData);
                    requestPreAuthorization.setLanguage(language);
                }
                return requestPreAuthorization;
            case FINALIZE_PURCHASE:
                // trmTransRef can be non-null only when transaction data was present, so after
                // this check the null test below always passes.
                if (trmTransRef == null) {
                    throw new IllegalArgumentException("trmTransref is null");
                }
                Request_FinalizePurchase requestFinalizePurchase = new Request_FinalizePurchase();
                requestFinalizePurchase.setAmount(convertAmount(transactionRequestIn.getAmount()));
                // FINALIZE_PURCHASE is the only case that attaches the additional info list. It
                // sends no merchant options, customer data, language or user id.
                requestFinalizePurchase.setAdditionalInfoList(additionalInfoList);
                requestFinalizePurchase.setBasket(basket);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTransRef(transRef);
                    timSixTransactionData.setTransSeq(transSeq);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    // The original date is added only with UNATTENDED, while card reference,
                    // transRef and transSeq are always copied for this type.
                    if (includeUnattended) {
                        timSixTransactionData.setTrxOriginalDate(trxOriginalDate);
                    }

                    requestFinalizePurchase.setTransactionData(timSixTransactionData);
                }
                return requestFinalizePurchase;
            case PURCHASE_FORCED_ACCEPTANCE:
                Request_PurchaseForcedAcceptance requestPurchaseForcedAcceptance = new Request_PurchaseForcedAcceptance();
                requestPurchaseForcedAcceptance.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestPurchaseForcedAcceptance.setMerchantOptionList(merchantOptionList);
                requestPurchaseForcedAcceptance.setCustomerData(customerData);
                requestPurchaseForcedAcceptance.setBasket(basket);
                requestPurchaseForcedAcceptance.setUsrId(transactionRequestIn.getUserId());
                requestPurchaseForcedAcceptance.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setDccAllowed(transactionData.getDccAllowed());
                    timSixTransactionData.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    timSixTransactionData.setTipAllowed(tipAllowed);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setAllowedAccounts(allowedAccounts);
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    requestPurchaseForcedAcceptance.setTransactionData(timSixTransactionData);
                }
                return requestPurchaseForcedAcceptance;
            // Cash advance omits the DCC and tip flags. Its user id comes from the terminal, cast
            // to long.
            case CASH_ADVANCE:
                Request_CashAdvance requestCashAdvance = new Request_CashAdvance();
                requestCashAdvance.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestCashAdvance.setMerchantOptionList(merchantOptionList);
                requestCashAdvance.setCustomerData(customerData);
                requestCashAdvance.setBasket(basket);
                requestCashAdvance.setUsrId((long) terminalContext.getUserId());
                requestCashAdvance.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setMultiCurrencyFlag(multiCurrencyFlag);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setAllowedAccounts(allowedAccounts);
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    requestCashAdvance.setTransactionData(timSixTransactionData);
                }
                return requestCashAdvance;
            case PURCHASE_WITH_CASHBACK:
                Request_PurchaseWithCashback requestPurchaseWithCashback = new Request_PurchaseWithCashback();
                requestPurchaseWithCashback.setAmount(convertAmount(transactionRequestIn.getAmount()));
                // The cashback amount is converted without a null check, so this type requires
                // getAmountOther to be non-null. Here no zero default is applied as in
                // convertInitTransaction.
                requestPurchaseWithCashback.setAmountOther(convertAmountOther(transactionRequestIn.getAmountOther()));
                requestPurchaseWithCashback.setMerchantOptionList(merchantOptionList);
                requestPurchaseWithCashback.setCustomerData(customerData);
                requestPurchaseWithCashback.setBasket(basket);
                requestPurchaseWithCashback.setUsrId(transactionRequestIn.getUserId());
                requestPurchaseWithCashback.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setDccAllowed(transactionData.getDccAllowed());
                    timSixTransactionData.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    timSixTransactionData.setTipAllowed(tipAllowed);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setAllowedAccounts(allowedAccounts);
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setAgeToCheck(ageToCheck);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    requestPurchaseWithCashback.setTransactionData(timSixTransactionData);
                }
                return requestPurchaseWithCashback;
            case PURCHASE_PHONE_AUTHORIZED:
                Request_PurchasePhoneAuthorized requestPurchasePhoneAuthorized = new Request_PurchasePhoneAuthorized();
                requestPurchasePhoneAuthorized.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestPurchasePhoneAuthorized.setMerchantOptionList(merchantOptionList);
                requestPurchasePhoneAuthorized.setCustomerData(customerData);
                requestPurchasePhoneAuthorized.setBasket(basket);
                requestPurchasePhoneAuthorized.setUsrId((long) terminalContext.getUserId());
                requestPurchasePhoneAuthorized.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setDccAllowed(transactionData.getDccAllowed());
                    timSixTransactionData.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    timSixTransactionData.setTipAllowed(tipAllowed);
                    // Phone-authorized purchases, like the phone and mail order cases below,
                    // forward the phone auth code from the transaction data.
                    timSixTransactionData.setPhoneAuthCode(transactionData.getPhoneAuthCode());
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);

                    requestPurchasePhoneAuthorized.setTransactionData(timSixTransactionData);
                }
                return requestPurchasePhoneAuthorized;
            // Phone-ordered purchases match phone-authorized ones, except that allowed accounts
            // and token PAN data are also copied.
            case PURCHASE_PHONE_ORDERED:
                Request_PurchasePhoneOrdered requestPurchasePhoneOrdered = new Request_PurchasePhoneOrdered();
                requestPurchasePhoneOrdered.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestPurchasePhoneOrdered.setMerchantOptionList(merchantOptionList);
                requestPurchasePhoneOrdered.setCustomerData(customerData);
                requestPurchasePhoneOrdered.setBasket(basket);
                requestPurchasePhoneOrdered.setUsrId((long) terminalContext.getUserId());
                requestPurchasePhoneOrdered.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setDccAllowed(transactionData.getDccAllowed());
                    timSixTransactionData.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    timSixTransactionData.setTipAllowed(tipAllowed);
                    timSixTransactionData.setPhoneAuthCode(transactionData.getPhoneAuthCode());
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setAllowedAccounts(allowedAccounts);
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    requestPurchasePhoneOrdered.setTransactionData(timSixTransactionData);
                }
                return requestPurchasePhoneOrdered;
            // Mail-ordered purchases copy the same field set as phone-ordered ones; only the
            // request class differs.
            case PURCHASE_MAIL_ORDERED:
                Request_PurchaseMailOrdered requestPurchaseMailOrdered = new Request_PurchaseMailOrdered();
                requestPurchaseMailOrdered.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestPurchaseMailOrdered.setMerchantOptionList(merchantOptionList);
                requestPurchaseMailOrdered.setCustomerData(customerData);
                requestPurchaseMailOrdered.setBasket(basket);
                requestPurchaseMailOrdered.setUsrId((long) terminalContext.getUserId());
                requestPurchaseMailOrdered.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setDccAllowed(transactionData.getDccAllowed());
                    timSixTransactionData.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    timSixTransactionData.setTipAllowed(tipAllowed);
                    timSixTransactionData.setPhoneAuthCode(transactionData.getPhoneAuthCode());
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setAllowedAccounts(allowedAccounts);
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    requestPurchaseMailOrdered.setTransactionData(timSixTransactionData);
                }
                return requestPurchaseMailOrdered;
            // A reservation sends no basket or user id. Its transaction data includes the age
            // check but not allowed accounts.
            case RESERVATION:
                Request_Reservation requestReservation = new Request_Reservation();
                requestReservation.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestReservation.setCustomerData(customerData);
                requestReservation.setLanguage(language);
                requestReservation.setMerchantOptionList(merchantOptionList);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setDccAllowed(transactionData.getDccAllowed());
                    timSixTransactionData.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setAgeToCheck(ageToCheck);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    requestReservation.setTransactionData(timSixTransactionData);
                }
                return requestReservation;
            case ADJUST_RESERVATION:
                // Adjusting, cancelling and completing a reservation all need both the acquirer id
                // and the acquirer reference, which are checked before any object is built.
                if (acqId == null) {
                    throw new IllegalArgumentException("acqId is null");
                }
                if (acqTransRef == null) {
                    throw new IllegalArgumentException("acqTransRef is null");
                }
                // The adjustment copies no card reference or terminal reference, only the acquirer
                // pair and the flags.
                Request_AdjustReservation requestAdjustReservation = new Request_AdjustReservation();
                requestAdjustReservation.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestAdjustReservation.setLanguage(language);
                requestAdjustReservation.setMerchantOptionList(merchantOptionList);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setDccAllowed(transactionData.getDccAllowed());
                    timSixTransactionData.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    requestAdjustReservation.setTransactionData(timSixTransactionData);
                }
                return requestAdjustReservation;
            case CANCEL_RESERVATION:
                if (acqId == null) {
                    throw new IllegalArgumentException("acqId is null");
                }
                if (acqTransRef == null) {
                    throw new IllegalArgumentException("acqTransRef is null");
                }
                // Cancellation carries no amount; the reservation is named only through the
                // acquirer id and reference.
                Request_CancelReservation requestCancelReservation = new Request_CancelReservation();
                requestCancelReservation.setLanguage(language);
                requestCancelReservation.setMerchantOptionList(merchantOptionList);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    requestCancelReservation.setTransactionData(timSixTransactionData);
                }
                return requestCancelReservation;
            case PURCHASE_RESERVATION:
                if (acqId == null) {
                    throw new IllegalArgumentException("acqId is null");
                }
                if (acqTransRef == null) {
                    throw new IllegalArgumentException("acqTransRef is null");
                }
                // Completing a reservation adds the tip flag and card reference on top of the
                // acquirer pair.
                Request_PurchaseReservation requestPurchaseReservation = new Request_PurchaseReservation();
                requestPurchaseReservation.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestPurchaseReservation.setLanguage(language);
                requestPurchaseReservation.setMerchantOptionList(merchantOptionList);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setDccAllowed(transactionData.getDccAllowed());
                    timSixTransactionData.setTipAllowed(tipAllowed);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    requestPurchaseReservation.setTransactionData(timSixTransactionData);
                }
                return requestPurchaseReservation;
            case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
                // Unlike the other reservation follow-ups, this type checks only the acquirer
                // reference, and it never copies the acquirer id.
                if (acqTransRef == null) {
                    throw new IllegalArgumentException("acqTransRef is null");
                }
                Request_PurchaseReservationPhoneAuthorized requestPurchaseReservationPhoneAuthorized = new Request_PurchaseReservationPhoneAuthorized();
                requestPurchaseReservationPhoneAuthorized.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestPurchaseReservationPhoneAuthorized.setLanguage(language);
                requestPurchaseReservationPhoneAuthorized.setMerchantOptionList(merchantOptionList);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setDccAllowed(transactionData.getDccAllowed());
                    timSixTransactionData.setTipAllowed(tipAllowed);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setPhoneAuthCode(transactionData.getPhoneAuthCode());
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    requestPurchaseReservationPhoneAuthorized.setTransactionData(timSixTransactionData);
                }
                return requestPurchaseReservationPhoneAuthorized;
            // A giro request copies partial approval and the multi-currency flag but no DCC or tip
            // flags.
            case GIRO:
                Request_Giro requestGiro = new Request_Giro();
                requestGiro.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestGiro.setMerchantOptionList(merchantOptionList);
                requestGiro.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    timSixTransactionData.setMultiCurrencyFlag(multiCurrencyFlag);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTransRef(transRef);
                    requestGiro.setTransactionData(timSixTransactionData);
                }
                return requestGiro;
            case COMBINED:
                Request_Combined requestCombined = new Request_Combined();
                requestCombined.setAmount(convertAmount(transactionRequestIn.getAmount()));
                // The secondary amount is optional for combined requests and is converted only
                // when present.
                if (transactionRequestIn.getAmountOther() != null) {
                    requestCombined.setAmountOther(convertAmountOther(transactionRequestIn.getAmountOther()));
                }
                requestCombined.setMerchantOptionList(merchantOptionList);
                requestCombined.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    timSixTransactionData.setMultiCurrencyFlag(multiCurrencyFlag);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTransRef(transRef);
                    requestCombined.setTransactionData(timSixTransactionData);
                    // Sub-transactions are converted only when transaction data exists and its
                    // list is non-null. A sub-transaction with an unsupported function throws from
                    // convertSubTransactionList.
                    if (transactionData.getSubTransactions() != null) {
                        requestCombined.setSubTransactionList(convertSubTransactionList(transactionData.getSubTransactions()));
                    }
                }
                return requestCombined;
            // Credit authorization copies transRef and the original date, like CREDIT, but not the
            // auth code.
            case AUTHORIZE_CREDIT:
                Request_AuthorizeCredit requestAuthorizeCredit = new Request_AuthorizeCredit();
                requestAuthorizeCredit.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestAuthorizeCredit.setMerchantOptionList(merchantOptionList);
                requestAuthorizeCredit.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setMultiCurrencyFlag(multiCurrencyFlag);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTransRef(transRef);
                    timSixTransactionData.setTrxOriginalDate(trxOriginalDate);
                    requestAuthorizeCredit.setTransactionData(timSixTransactionData);
                }
                return requestAuthorizeCredit;
            // Deposit authorization matches credit authorization except that the original date is
            // not copied.
            case AUTHORIZE_DEPOSIT:
                Request_AuthorizeDeposit requestAuthorizeDeposit = new Request_AuthorizeDeposit();
                requestAuthorizeDeposit.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestAuthorizeDeposit.setMerchantOptionList(merchantOptionList);
                requestAuthorizeDeposit.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setMultiCurrencyFlag(multiCurrencyFlag);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTransRef(transRef);
                    requestAuthorizeDeposit.setTransactionData(timSixTransactionData);
                }
                return requestAuthorizeDeposit;
            // Collecting points copies the acquirer reference but not the acquirer id.
            case COLLECT_POINTS:
                Request_CollectPoints requestCollectPoints = new Request_CollectPoints();
                requestCollectPoints.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestCollectPoints.setMerchantOptionList(merchantOptionList);
                requestCollectPoints.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    requestCollectPoints.setTransactionData(timSixTransactionData);
                }
                return requestCollectPoints;
            // Voucher loading copies the same field set as collecting points; only the request
            // class differs.
            case LOAD_VOUCHER:
                Request_LoadVoucher requestLoadVoucher = new Request_LoadVoucher();
                requestLoadVoucher.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestLoadVoucher.setMerchantOptionList(merchantOptionList);
                requestLoadVoucher.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    requestLoadVoucher.setTransactionData(timSixTransactionData);
                }
                return requestLoadVoucher;
            // Debt recovery forwards NGV mode and clearing delay like PURCHASE, so under the
            // Austrian guide these fields travel with it as well.
            case DEBT_RECOVERY:
                Request_DebtRecovery requestDebtRecovery = new Request_DebtRecovery();
                requestDebtRecovery.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestDebtRecovery.setMerchantOptionList(merchantOptionList);
                requestDebtRecovery.setCustomerData(customerData);
                requestDebtRecovery.setUsrId(transactionRequestIn.getUserId());
                requestDebtRecovery.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setDccAllowed(transactionData.getDccAllowed());
                    timSixTransactionData.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    timSixTransactionData.setTipAllowed(tipAllowed);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setMultiCurrencyFlag(multiCurrencyFlag);
                    timSixTransactionData.setNGVMode(ngvMode);
                    timSixTransactionData.setNGVClearingDelay(ngvClearingDelay);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    requestDebtRecovery.setTransactionData(timSixTransactionData);
                }
                return requestDebtRecovery;
            case ACCOUNT_VERIFICATION:
                // Account verification has no amount and no language. It copies the transaction
                // reason and all references, including transSeq and the original date.
                Request_AccountVerification requestAccountVerification = new Request_AccountVerification();
                requestAccountVerification.setCustomerData(customerData);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setTransactionReason(transactionReason);
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTransRef(transRef);
                    timSixTransactionData.setTransSeq(transSeq);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    timSixTransactionData.setTrxOriginalDate(trxOriginalDate);
                    requestAccountVerification.setTransactionData(timSixTransactionData);
                }
                return requestAccountVerification;
            case LOAD:
                // Loading copies transRef, trmTransRef and the original date, but no DCC, tip or
                // partial approval flags.
                Request_Load requestLoad = new Request_Load();
                requestLoad.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestLoad.setMerchantOptionList(merchantOptionList);
                requestLoad.setCustomerData(customerData);
                requestLoad.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setMultiCurrencyFlag(multiCurrencyFlag);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTransRef(transRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    timSixTransactionData.setTrxOriginalDate(trxOriginalDate);
                    requestLoad.setTransactionData(timSixTransactionData);
                }
                return requestLoad;
            case REFUNDING:
                // Refunding requires the acquirer reference before anything is built. It then
                // copies the same field set as LOAD.
                if (acqTransRef == null) {
                    throw new IllegalArgumentException("acqTransRef is null");
                }
                Request_Refunding requestRefunding = new Request_Refunding();
                requestRefunding.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestRefunding.setMerchantOptionList(merchantOptionList);
                requestRefunding.setCustomerData(customerData);
                requestRefunding.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setMultiCurrencyFlag(multiCurrencyFlag);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqId(acqId);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTransRef(transRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    timSixTransactionData.setTrxOriginalDate(trxOriginalDate);
                    requestRefunding.setTransactionData(timSixTransactionData);
                }
                return requestRefunding;
            // Funding forwards NGV data and the transaction reason but never the acquirer id.
            case FUNDING:
                Request_Funding requestFunding = new Request_Funding();
                requestFunding.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestFunding.setMerchantOptionList(merchantOptionList);
                requestFunding.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setDccAllowed(transactionData.getDccAllowed());
                    timSixTransactionData.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    timSixTransactionData.setTipAllowed(tipAllowed);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setMultiCurrencyFlag(multiCurrencyFlag);
                    timSixTransactionData.setNGVMode(ngvMode);
                    timSixTransactionData.setNGVClearingDelay(ngvClearingDelay);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setTransactionReason(transactionReason);
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    requestFunding.setTransactionData(timSixTransactionData);
                }
                return requestFunding;
            case UNLOAD:
                // Unloading requires the acquirer reference and otherwise mirrors the FUNDING
                // field set.
                if (acqTransRef == null) {
                    throw new IllegalArgumentException("acqTransRef is null");
                }
                Request_Unload requestUnload = new Request_Unload();
                requestUnload.setAmount(convertAmount(transactionRequestIn.getAmount()));
                requestUnload.setMerchantOptionList(merchantOptionList);
                requestUnload.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setDccAllowed(transactionData.getDccAllowed());
                    timSixTransactionData.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    timSixTransactionData.setTipAllowed(tipAllowed);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setMultiCurrencyFlag(multiCurrencyFlag);
                    timSixTransactionData.setNGVMode(ngvMode);
                    timSixTransactionData.setNGVClearingDelay(ngvClearingDelay);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setTransactionReason(transactionReason);
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    requestUnload.setTransactionData(timSixTransactionData);
                }
                return requestUnload;
            // Card activation carries no amount. Of all the cases shown it copies transSeq without
            // an UNATTENDED condition, besides REVERSAL, FINALIZE_PURCHASE and
            // ACCOUNT_VERIFICATION.
            case ACTIVATE_CARD:
                Request_ActivateCard requestActivateCard = new Request_ActivateCard();
                requestActivateCard.setMerchantOptionList(merchantOptionList);
                requestActivateCard.setLanguage(language);
                if (timSixTransactionData != null) {
                    timSixTransactionData.setDccAllowed(transactionData.getDccAllowed());
                    timSixTransactionData.setPartialApprovalAllowed(transactionData.getPartialApprovalAllowed());
                    timSixTransactionData.setTipAllowed(tipAllowed);
                    timSixTransactionData.setInstallmentAllowed(transactionData.getInstallmentAllowed());
                    timSixTransactionData.setDeferredAuthInd(transactionData.getDeferredAuthInd());
                    timSixTransactionData.setMultiCurrencyFlag(multiCurrencyFlag);
                    timSixTransactionData.setNGVMode(ngvMode);
                    timSixTransactionData.setNGVClearingDelay(ngvClearingDelay);
                    timSixTransactionData.setCvc2(transactionData.getCvc2());
                    timSixTransactionData.setAppExpirationDate(appExpirationDate);
                    timSixTransactionData.setTransactionReason(transactionReason);
                    timSixTransactionData.setTokenPan(tokenPan);
                    timSixTransactionData.setTokenPanType(tokenPanType);
                    timSixTransactionData.setForcePosEntryModes(forcePosEntryModes);
                    timSixTransactionData.setAllowedAppList(allowedAppList);
                    timSixTransactionData.setAcqTransRef(acqTransRef);
                    timSixTransactionData.setCardRef(cardRef);
                    timSixTransactionData.setTransSeq(transSeq);
                    timSixTransactionData.setTrmTransRef(trmTransRef);
                    requestActivateCard.setTransactionData(timSixTransactionData);
                }
                return requestActivateCard;
            // Transaction types without a case here are rejected instead of producing an empty
            // request.
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Same field copy as convertAmount, producing the per-unit discount element used by basket
     * items.
     */
    public static UnitAmountDiscount convertUnitAmountDiscount(com.velneria.timapi.Amount amountIn) {
        UnitAmountDiscount unitAmountDiscSIXml = new UnitAmountDiscount();
        unitAmountDiscSIXml.setCurrency(amountIn.getCurrency().code);
        unitAmountDiscSIXml.setValue(amountIn.getAmount());
        unitAmountDiscSIXml.setExponent((long) amountIn.getExponent());
        return unitAmountDiscSIXml;
    }

    /**
     * Same field copy as convertAmount, producing the per-unit gross element used by basket items.
     */
    public static UnitAmountGross convertUnitAmountGross(com.velneria.timapi.Amount amountIn) {
        UnitAmountGross unitAmountGrossSIXml = new UnitAmountGross();
        unitAmountGrossSIXml.setCurrency(amountIn.getCurrency().code);
        unitAmountGrossSIXml.setValue(amountIn.getAmount());
        unitAmountGrossSIXml.setExponent((long) amountIn.getExponent());
        return unitAmountGrossSIXml;
    }

    /**
     * The list type is converted only when present. Each map entry becomes a VasInformation with a
     * converted type key and a raw value, in the map's iteration order.
     */
    public static VasInformationList convertVasInformationList(com.velneria.timapi.VasInformationList vasInfoListIn) {
        VasInformationList vasInfoListSIXml = new VasInformationList();
        if (vasInfoListIn.getVasInfoListType() != null) {
            vasInfoListSIXml.setVasInfoListType(VasInfoListType.convert(vasInfoListIn.getVasInfoListType()));
        }
        for (Map.Entry<VasInfoType, String> entry : vasInfoListIn.getVasInformation().entrySet()) {
            VasInformation itemSIXml = new VasInformation();
            itemSIXml.setVasInfoType(com.velneria.timapi.protocol.constants.sixml.VasInfoType.convert(entry.getKey()));
            itemSIXml.setValue(entry.getValue());
            vasInfoListSIXml.getVasInformation().add(itemSIXml);
        }
        return vasInfoListSIXml;
    }

    /**
     * Reads the terminal and its settings from the backend, then builds the login request:
     * identity fields, optional print options, and a protocol option list. The protocol level and
     * guides options are always included; every other option is added only when its value differs
     * from the no-option case or its guide is enabled. Options are appended in the order of this
     * method, which fixes their order in the message.
     */
    public static Request_Login createLoginRequest(BackendSixml backendSixml) throws TimException {
        final Terminal terminal = backendSixml.getTerminal();
        final TerminalSettingsImmutable settings = terminal.getSettings();
        final EnumSet<Guides> guides = settings.getGuides();

        // Create login Request
        Request_Login requestLogin = new Request_Login();
        requestLogin.setIntegratorId(settings.getIntegratorId());
        // The manufacturer flags are widened to long. The POS id comes from the terminal, not from
        // the settings.
        requestLogin.setManufacturerFlags((long) settings.getManufacturerFlags());
        requestLogin.setPosId(terminal.getPosId());

        // Register print options
        if (!terminal.getPrintOptions().isEmpty()) {
            // Print options are converted only when the terminal has some. Each one carries
            // converted flags, format, width and recipient.
            PrintOptionList printOptionList = new PrintOptionList();
            for (PrintOption printOptionIn : terminal.getPrintOptions()) {
                PrintOptions printOption = new PrintOptions();
                printOption.setPrintFlags((long) PrintFlag.convert(printOptionIn.getPrintFlags()));
                printOption.setPrintFormat(PrintFormat.convert(printOptionIn.getPrintFormat()));
                printOption.setPrintWidth((long) printOptionIn.getPrintWidth());
                printOption.setRecipient(Recipient.convert(printOptionIn.getRecipient()));
                // The receipt items version is fixed at 2 for every print option, whatever the
                // terminal's print option holds.
                printOption.setReceiptItemsVersion(2L);
                printOptionList.getPrintOptions().add(printOption);
            }
            requestLogin.setPrintOptionList(printOptionList);
        }

        // Configure AutoCommit
        final boolean autoCommit = settings.isAutoCommit() && backendSixml.getSupportAutoCommit() != FeaturesSixml.Support.DISABLED;

        // Apply some settings as ProtocolOptions
        ProtocolOptionList protocolOptionList = new ProtocolOptionList();

        { // Configure SIXML Protocol Level
            // Auto commit, computed just above, is on only when the settings enable it and the
            // backend's auto-commit support is not DISABLED; its option block below depends on
            // that result.
            ProtocolOption opt = new ProtocolOption();
            opt.setOptionType(OptionType.SIXML_PROTOCOL_LEVEL.value);
            // A level of 0 means no usable protocol level was found. Login is refused with
            // API_FUNCTION_DISALLOWED rather than sending a zero level.
            final int preferredLevel = findMatchingProtocolLevel(terminal);
            if (preferredLevel == 0) {
                throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
            }
            // The level is sent as a plain decimal string, for example 5 as "5".
            opt.setValue(String.format("%d", preferredLevel));
            protocolOptionList.getProtocolOption().add(opt);
        }

        { // Configure SIXML Guides
            ProtocolOption opt = new ProtocolOption();
            opt.setOptionType(OptionType.SIXML_GUIDES.value);
            // The guide set is converted to a numeric mask and sent as uppercase hex without a
            // prefix, for example 26 as "1A".
            opt.setValue(String.format("%X", com.velneria.timapi.protocol.constants.sixml.Guides.convert(guides)));
            protocolOptionList.getProtocolOption().add(opt);
        }

        { // Configure SIXML AutoCommit, only sent when disabled
            if (!autoCommit) {
                ProtocolOption opt = new ProtocolOption();
                opt.setOptionType(OptionType.SIXML_AUTO_COMMIT.value);
                // Inside this branch autoCommit is false, so the value written is always "0".
                opt.setValue(autoCommit ? "1" : "0");
                protocolOptionList.getProtocolOption().add(opt);
            }
        }
        { // Configure SIXML Dcc, only sent when disabled
            // DCC is on when no option is sent, so only a disabled setting adds an option, with
            // value "0".
            if (!settings.isDcc()) {
                ProtocolOption opt = new ProtocolOption();
                opt.setOptionType(OptionType.SIXML_DCC.value);
                opt.setValue(settings.isDcc() ? "1" : "0");
                protocolOptionList.getProtocolOption().add(opt);
            }
        }

        // Auto shift management, auto shutter management and partial commit are sent only when the
        // UNATTENDED guide is enabled; otherwise the settings are ignored.
        if (guides.contains(Guides.UNATTENDED)) {
            { // Configure SIXML AutoShiftManagement, only sent when disabled
                if (!settings.isAutoShiftManagement()) {
                    ProtocolOption opt = new ProtocolOption();
                    opt.setOptionType(OptionType.SIXML_AUTO_SHIFT_MANAGEMENT.value);
                    opt.setValue(settings.isAutoShiftManagement() ? "1" : "0");
                    protocolOptionList.getProtocolOption().add(opt);
                }
            }

            { // Configure SIXML AutoShutterManagement, only sent when disabled
                if (!settings.isAutoShutterManagement()) {
                    ProtocolOption opt = new ProtocolOption();
                    opt.setOptionType(OptionType.SIXML_AUTO_SHUTTER_MANAGEMENT.value);
                    opt.setValue(settings.isAutoShutterManagement() ? "1" : "0");
                    protocolOptionList.getProtocolOption().add(opt);
                }
            }

            { // Configure SIXML PartialCommit
                // Enable PartialCommit only if required
                if (settings.isPartialCommit()) {
                    // Reached only when partial commit is enabled, so the value is always "1".
                    ProtocolOption opt = new ProtocolOption();
                    opt.setOptionType(OptionType.SIXML_PARTIAL_COMMIT.value);
                    opt.setValue(settings.isPartialCommit() ? "1" : "0");
                    protocolOptionList.getProtocolOption().add(opt);
                }
            }
        }

        { // Configure SIXML CardInsertionTimeout
            // Only set CardInsertionTimeout if != 60
            if (settings.getCardInsertionTimeout() != 60) {
                // Timeouts are formatted as decimal strings, for example a 90 second setting as
                // "90". The same pattern serves card removal, commit, proceed, QR code and late
                // check-in timeouts.
                ProtocolOption opt = new ProtocolOption();
                opt.setOptionType(OptionType.SIXML_CARD_INSERTION_TIMEOUT.value);
                opt.setValue(String.format("%d", settings.getCardInsertionTimeout()));
                protocolOptionList.getProtocolOption().add(opt);
            }
        }

        { // Configure SIXML CardRemovalTimeout
            // Only set CardRemovalTimeout if != 60
            if (settings.getCardRemovalTimeout() != 60) {
                ProtocolOption opt = new ProtocolOption();
                opt.setOptionType(OptionType.SIXML_CARD_REMOVAL_TIMEOUT.value);
                opt.setValue(String.format("%d", settings.getCardRemovalTimeout()));
                protocolOptionList.getProtocolOption().add(opt);
            }
        }

        { // Configure SIXML CommitTimeout
            // Only set CommitTimeout if != 60
            if (settings.getCommitTimeout() != 60) {
                ProtocolOption opt = new ProtocolOption();
                opt.setOptionType(OptionType.SIXML_COMMIT_TIMEOUT.value);
                opt.setValue(String.format("%d", settings.getCommitTimeout()));
                protocolOptionList.getProtocolOption().add(opt);
            }
        }

        { // Configure SIXML PartialApproval, only sent when enabled
            // Partial approval is added only when enabled, so its value here is always "1".
            if (settings.isPartialApproval()) {
                ProtocolOption opt = new ProtocolOption();
                opt.setOptionType(OptionType.SIXML_PARTIAL_APPROVAL.value);
                opt.setValue(settings.isPartialApproval() ? "1" : "0");
                protocolOptionList.getProtocolOption().add(opt);
            }
        }

        // The proceed timeout is considered only with the PETROL guide; without it any non-60
        // value is not sent.
        if (guides.contains(Guides.PETROL)) { // Configure SIXML ProceedTimeout
            // Only set ProceedTimeout if != 60
            if (settings.getProceedTimeout() != 60) {
                ProtocolOption opt = new ProtocolOption();
                opt.setOptionType(OptionType.SIXML_PROCEED_TIMEOUT.value);
                opt.setValue(String.format("%d", settings.getProceedTimeout()));
                protocolOptionList.getProtocolOption().add(opt);
            }
        }

        // Under GASTRO, a disallowed tip is sent as "0"; allowing tips adds no option.
        if (guides.contains(Guides.GASTRO)) { // Configure SIXML Tip, only sent when disabled
            if (!settings.isTipAllowed()) {
                ProtocolOption opt = new ProtocolOption();
                opt.setOptionType(OptionType.SIXML_TIP.value);
                opt.setValue(settings.isTipAllowed() ? "1" : "0");
                protocolOptionList.getProtocolOption().add(opt);
            }
        }

        // Fast notification mode is sent only under the Austrian guide and only when enabled,
        // always as "1".
        if (guides.contains(Guides.AUSTRIAN_USE_CASES)) { // Configure SIXML FastNtfMode
            // Enable FastNtfMode only if required
            if (settings.isFastNtfMode()) {
                ProtocolOption opt = new ProtocolOption();
                opt.setOptionType(OptionType.SIXML_FAST_NTF_MODE.value);
                opt.setValue(settings.isFastNtfMode() ? "1" : "0");
                protocolOptionList.getProtocolOption().add(opt);
            }
        }

        // The QR code timeout compares against 600, not 60, and is sent only under
        // VALUE_ADDED_SERVICES.
        if (guides.contains(Guides.VALUE_ADDED_SERVICES)) { // Configure SIXML QRCTimeout
            // Only set QRCTimeout if != 600
            if (settings.getQRCTimeout() != 600) {
                ProtocolOption opt = new ProtocolOption();
                opt.setOptionType(OptionType.SIXML_QRCTIMEOUT.value);
                opt.setValue(String.format("%d", settings.getQRCTimeout()));
                protocolOptionList.getProtocolOption().add(opt);
            }
        }

        // The late check-in timeout uses 0 as its no-option value, so any non-zero setting under
        // VALUE_ADDED_SERVICES is sent.
        if (guides.contains(Guides.VALUE_ADDED_SERVICES)) { // Configure SIXML LateCheckinTimeout
            // Only set LateCheckinTimeout if != 0
            if (settings.getLateCheckinTimeout() != 0) {
                ProtocolOption opt = new ProtocolOption();
                opt.setOptionType(OptionType.SIXML_LATE_CHECKIN_TIMEOUT.value);
                opt.setValue(String.format("%d", settings.getLateCheckinTimeout()));
                protocolOptionList.getProtocolOption().add(opt);
            }
        }

        { // Configure SIXML AllowClosedCardInsert
            // Enable AllowClosedCardInsert only if required
            if (settings.isAllowClosedCardInsert()) {
                // Closed card insertion is added only when allowed, so the value is always "1".
                ProtocolOption opt = new ProtocolOption();
                opt.setOptionType(OptionType.SIXML_ALLOW_CLOSED_CARD_INSERT.value);
                opt.setValue(settings.isAllowClosedCardInsert() ? "1" : "0");
                protocolOptionList.getProtocolOption().add(opt);
            }
        }

        { // Configure SIXML PersistentState
            // Persistent state must also be supported by the features.
            // If the features are not null and deny PersistentState,
            // disable the protocol option.
            boolean persistentState = settings.isPersistentState();
            // Missing features do not block persistent state. Only features that are present and
            // deny it force the option off, even when the settings enable it.
            if (terminal.getFeatures() != null && !terminal.getFeatures().getSixml().getPersistentState()) {
                persistentState = false;
            }

            // Persistent state is added only when it stays enabled after the features check, so
            // its value is always "1".
            if (persistentState) {
                ProtocolOption opt = new ProtocolOption();
                opt.setOptionType(OptionType.SIXML_PERSISTENT_STATE.value);
                opt.setValue(persistentState ? "1" : "0");
                protocolOptionList.getProtocolOption().add(opt);
            }
        }

        if (guides.contains(Guides.VALUE_ADDED_SERVICES)) { // Configure SIXML ThirdPartyApps
            // Set ThirdPartyApps if we have any
            if (!terminal.getAllowedThirdPartyApps().isEmpty()) {
                ProtocolOption opt = new ProtocolOption();
                opt.setOptionType(OptionType.SIXML_THIRD_PARTY_APPS.value);
                // The allowed third-party apps are converted to a numeric mask and sent as
                // uppercase hex, like the guides option; an empty set adds no option.
                opt.setValue(String.format("%X", ThirdPartyApps.convert(terminal.getAllowedThirdPartyApps())));
                protocolOptionList.getProtocolOption().add(opt);
            }
        }

        // Set protocol options in request
        requestLogin.setProtocolOptionList(protocolOptionList);

        // The protocol option list is always attached, even if it held only the level and guides
        // entries.
        return requestLogin;
    }

    /**
     * Returns a boxed timeout with three possible results: the request timeout plus 10 (for
     * example 30 gives 40), 0 for a request whose timeout is zero or negative, and, with no
     * request, 0 when the card insertion timeout is 0 or null otherwise. Callers must handle null.
     * A null request together with null settings throws.
     */
    public static Long customRequestTimeout(ShowDialogRequest req, TerminalSettingsImmutable settings) {
        // Starts at 0 so that a request without a positive timeout falls through and returns 0,
        // not null.
        Long timeout = 0L;
        if (req != null) {
            // The addition uses a long literal, so the sum is computed as long before boxing.
            if (req.getTimeout() > 0) {
                // Custom request is cancelled 10 seconds after timeout expiry
                timeout = req.getTimeout() + 10L;
            }
        } else {
            // Without a request a timeout of 0 is only used if the card insertion timeout is 0, otherwise none
            if (settings.getCardInsertionTimeout() != 0) {
                // Null, not 0, is returned when the card insertion timeout is non-zero, so callers
                // can tell this case apart.
                timeout = null;
            }
        }
        return timeout;
    }

    /**
     * Returns the highest protocol level as a numeric protocol value. With no features the highest
     * value among all known levels is assumed. With features that list no levels, 0 is returned,
     * which createLoginRequest rejects. Otherwise the highest advertised value wins, for example 5
     * from levels converting to 3 and 5.
     */
    public static int findMatchingProtocolLevel(final Terminal terminal) {
        // find highest matching protocol level
        Features features = terminal.getFeatures();
        if (features == null) {
            // Assume that all protocol levels are supported
            int maxAssumed = 0;
            // Every enum constant is converted and compared, so adding a constant with a higher
            // protocol value raises the assumed level.
            for (ProtocolLevel pl : ProtocolLevel.values()) {
                maxAssumed = Math.max(maxAssumed, com.velneria.timapi.protocol.constants.sixml.ProtocolLevel.convert(pl));
            }
            return maxAssumed;
        } else {
            // An empty advertised set returns 0 at once. The loop below would also give 0, but the
            // early return makes the rejection explicit.
            if (terminal.getFeatures().getSixml().getProtocolLevels().isEmpty()) {
                return 0;
            }
            int preferredLevel = 0;
            // Starts from 0 and takes the maximum, so the advertised order does not matter and
            // duplicates have no effect.
            for (ProtocolLevel pl : terminal.getFeatures().getSixml().getProtocolLevels()) {
                preferredLevel = Math.max(preferredLevel, com.velneria.timapi.protocol.constants.sixml.ProtocolLevel.convert(pl));
            }
            return preferredLevel;
        }
    }

    /**
     * For signature capture, a positive timeout gives that timeout plus 10, for example 20 gives
     * 30. Zero or negative gives 0. Unlike the dialog overload with settings, it never returns
     * null, and it requires a non-null request.
     */
    public static long customRequestTimeout(ShowSignatureCaptureRequest req) {
        if (req.getTimeout() > 0) {
            // Custom request is cancelled 10 seconds after timeout expiry
            return req.getTimeout() + 10;
        }
        return 0;
    }

    /**
     * The same rule as the signature capture overload, but for dialog requests and without
     * consulting settings. A null request throws here rather than being handled.
     */
    public static long customRequestTimeout(ShowDialogRequest req) {
        if (req.getTimeout() > 0) {
            // Custom request is cancelled 10 seconds after timeout expiry
            return req.getTimeout() + 10;
        }
        return 0;
    }
}
