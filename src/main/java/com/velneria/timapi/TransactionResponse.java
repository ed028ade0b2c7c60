/*
 * Holds the outcome of a transaction: its type, the various amounts, card and print data,
 * transaction details, extra information and a basket. All fields are final and set once in the
 * constructor, then only read. Besides plain getters, a few derived queries answer from that state
 * whether a signature is still needed, whether card and terminal share a country, and whether DCC,
 * a tip or a partial approval occurred. Each query reads as false, null or NONE when the part it
 * needs is absent.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.TransactionType;

import java.util.HashMap;
import java.util.Map;

public class TransactionResponse {

    /**
     * Result of needsAction(), naming the single follow-up step, if any, before the transaction is
     * complete.
     */
    public enum Action {
        /** No action is needed to complete this transaction. */
        NONE,
        /** A cardholder's signature is needed to complete this transaction. */
        CARDHOLDER_SIGNATURE,
        /** A merchant's signature is needed to complete this transaction. */
        MERCHANT_SIGNATURE
    }

    /** Transaction type. */
    private final TransactionType transactionType;

    /**
     * The amount of the transaction.
     */
    private final Amount amount;

    /** Splitted other amount. */
    private final Amount amountOther;

    /**
     * Amount due.
     */
    private final Amount amountDue;

    /** DCC amount. */
    private final AmountDcc amountDcc;

    /** Saldo amount. */
    private final Amount amountSaldo;

    /** Transaction detail information. */
    private final TransactionInformation transactionInformation;

    /** DCC text data / DCC disclaimer. */
    private final String dccDisclaimer;

    /** Card related information. */
    private final CardData cardData;

    /** Complete print data. */
    private final PrintData printData;

    /**
     * Tip amount.
     */
    private final Amount amountTip;

    /** Loyalty cashback amount. */
    private final Amount amountLoyaltyCashback;

    /**
     * Surcharge amount.
     */
    private final Amount amountSurcharge;

    /**
     * Additional information about the transaction.
     */
    private final Map<Long,String> additionalInfo;

    /** Basket information. */
    private final Basket basket;

    /**
     * Stores every argument as given except additionalInfo and basket. A null additionalInfo
     * becomes an empty map, so getAdditionalInfo never yields null. A non-null basket is replaced
     * by a new Basket built from it, while a null one stays null.
     */
    public TransactionResponse(final TransactionType transactionType,
            final Amount amount, final Amount amountOther, final Amount amountDue,
            final AmountDcc amountDcc, final Amount amountSaldo,
            final TransactionInformation transactionInformation,
            final String dccDisclaimer, final CardData cardData,
            final PrintData printData, final Amount amountTip, final Map<Long,String> additionalInfo,
            final Basket basket, final Amount amountLoyaltyCashback, final Amount amountSurcharge)  {
        this.transactionType = transactionType;
        this.amount = amount;
        this.amountOther = amountOther;
        this.amountDue = amountDue;
        this.amountDcc = amountDcc;
        this.amountSaldo = amountSaldo;
        this.transactionInformation = transactionInformation;
        this.dccDisclaimer = dccDisclaimer;
        this.cardData = cardData;
        this.printData = printData;
        this.amountTip = amountTip;
        this.amountLoyaltyCashback = amountLoyaltyCashback;
        this.amountSurcharge = amountSurcharge;
        // Copying the map keeps later changes to the caller's map from reaching this response.
        if (additionalInfo != null) {
            this.additionalInfo = new HashMap<>(additionalInfo);
        } else {
            this.additionalInfo = new HashMap<>();
        }
        if (basket != null) {
            this.basket =  new Basket(basket);
        } else {
            this.basket = null;
        }
    }


    /**
     * Returns null when there is no card data; otherwise the card's own value, which may itself be
     * null.
     */
    public Integer cardCountryCode()  {
        if(cardData != null) {
            return this.cardData.getCardCountryCode();
        } else {
            return null;
        }
    }

    /**
     * Additional information about the transaction (a copy).
     */
    public Map<Long,String> getAdditionalInfo()  {
        // Builds a fresh copy on each call, so callers can edit the result without altering this
        // response; the stored map is never handed out.
        return new HashMap<>(this.additionalInfo);
    }

    /**
     * The amount of the transaction.
     */
    public Amount getAmount()  {
        return this.amount;
    }

    /**
     * DCC amount.
     */
    public AmountDcc getAmountDcc()  {
        return this.amountDcc;
    }

    /**
     * Amount due.
     */
    public Amount getAmountDue()  {
        return this.amountDue;
    }

    /**
     * Splitted other amount.
     */
    public Amount getAmountOther()  {
        return this.amountOther;
    }

    /**
     * Saldo amount.
     */
    public Amount getAmountSaldo()  {
        return this.amountSaldo;
    }

    /**
     * Surcharge amount.
     */
    public Amount getAmountSurcharge()  {
        return this.amountSurcharge;
    }

    /**
     * Tip amount.
     */
    public Amount getAmountTip()  {
        return this.amountTip;
    }

    /**
     * Basket information.
     */
    public Basket getBasket()  {
        // Unlike getAdditionalInfo, this returns the stored basket itself, so a change made to it
        // is seen by later callers.
        return this.basket;
    }

    /**
     * Card related information.
     */
    public CardData getCardData()  {
        return this.cardData;
    }

    /**
     * DCC text data / DCC disclaimer.
     */
    public String getDccDisclaimer()  {
        return this.dccDisclaimer;
    }

    /**
     * Loyalty cashback amount.
     */
    public Amount getLoyaltyCashbackAmount()  {
        return this.amountLoyaltyCashback;
    }

    /**
     * Complete print data.
     */
    public PrintData getPrintData()  {
        return this.printData;
    }

    /**
     * Same as {@link #getAmountTip()}.
     */
    public Amount getTipAmount()  {
        return this.amountTip;
    }

    /**
     * Transaction detail information.
     */
    public TransactionInformation getTransactionInformation()  {
        return this.transactionInformation;
    }

    /**
     * Transaction type.
     */
    public TransactionType getTransactionType()  {
        return this.transactionType;
    }

    /**
     * True only when card data exists and both country codes are non-null and equal by value.
     * equals is used because == on Integer objects compares references. Example: card 756 and
     * terminal 756 gives true, and a null terminal code gives false.
     */
    public boolean isDomestic()  {
        return cardData != null &&
                cardData.getCardCountryCode() != null &&
                cardData.getTerminalCountryCode() != null &&
                cardData.getCardCountryCode().equals(cardData.getTerminalCountryCode());
    }

    /**
     * Returns NONE when there are no transaction details. The cardholder check runs first, so a
     * CVM of SIGNATURE together with a merchant action of SIGNATURE yields CARDHOLDER_SIGNATURE,
     * not MERCHANT_SIGNATURE.
     */
    public Action needsAction()  {
        if (transactionInformation == null) {
            return Action.NONE;
        }

        // The null check is needed because switching on a null enum throws NullPointerException.
        if (transactionInformation.getCvm() != null) {

            switch (transactionInformation.getCvm()) {
            case PIN_SIGNATURE:
            case SIGNATURE:
                return Action.CARDHOLDER_SIGNATURE;
            // Any other CVM value does not decide the result and falls through to the merchant
            // check.
            default:
                break;
            }
        }

        if (transactionInformation.getMerchantAction() != null) {
            switch(transactionInformation.getMerchantAction()) {
            case SIGNATURE:
                return Action.MERCHANT_SIGNATURE;
            default:
                break;
            }
        }

        return Action.NONE;
    }

    /**
     * Follows the same null rule as cardCountryCode: null without card data.
     */
    public Integer terminalCountryCode()  {
        if(cardData != null) {
            return this.cardData.getTerminalCountryCode();
        } else {
            return null;
        }
    }

    /**
     * Lists the class name, then each field; null fields print as the text null.
     */
    @Override public String toString()  {
        StringBuilder _builder = new StringBuilder();
        _builder.append(getClass().getCanonicalName());
        _builder.append('(');
        _builder.append("transactionType=");
        _builder.append(this.transactionType);
        _builder.append(" amount=");
        _builder.append(this.amount);
        _builder.append(" amountOther=");
        _builder.append(this.amountOther);
        _builder.append(" amountDue=");
        _builder.append(this.amountDue);
        _builder.append(" amountDcc=");
        _builder.append(this.amountDcc);
        _builder.append(" amountSaldo=");
        _builder.append(this.amountSaldo);
        _builder.append(" transactionInformation=");
        _builder.append(this.transactionInformation);
        _builder.append(" dccDisclaimer=");
        _builder.append(this.dccDisclaimer);
        _builder.append(" cardData=");
        _builder.append(this.cardData);
        _builder.append(" printData=");
        _builder.append(this.printData);
        _builder.append(" amountTip=");
        _builder.append(this.amountTip);
        _builder.append(" additionalInfo=");
        _builder.append(this.additionalInfo);
        _builder.append(" basket=");
        _builder.append(this.basket);
        _builder.append(" amountLoyaltyCashback=");
        _builder.append(this.amountLoyaltyCashback);
        _builder.append(" amountSurcharge=");
        _builder.append(this.amountSurcharge);
        _builder.append(')');
        return _builder.toString();
    }

    /**
     * Only a strictly positive DCC amount counts; a null DCC amount or one of 0 gives false.
     */
    public boolean wasDcc()  {
        return amountDcc != null && amountDcc.getAmount() > 0;
    }

    /**
     * A positive amount due counts as a partial approval: an amountDue of 500 gives true, while
     * one of 0 or null gives false.
     */
    public boolean wasPartialApproval()  {
        return amountDue != null && amountDue.getAmount() > 0;
    }

    /**
     * Applies the same rule to the tip: true only for a non-null tip whose amount is above 0.
     */
    public boolean wasTip()  {
        return amountTip != null && amountTip.getAmount() > 0;
    }
}
