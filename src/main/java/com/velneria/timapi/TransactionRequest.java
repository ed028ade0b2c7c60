package com.velneria.timapi;

import com.velneria.timapi.constants.CustomerDataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mutable request object. The getters hand out the live lists and maps, so callers can fill them
 * in place. The setters store the reference they are given, not a copy.
 */
public class TransactionRequest {

    /**
     * Stays null until set. toString then prints "userId=null".
     */
    private Long userId = null;

    /** The transaction amount. */
    private Amount amount = null;

    /** Information about the type of transaction. */
    private TransactionData transactionData = null;

    /** The merchant options applied to the transaction. */
    private List<MerchantOption> merchantOptions = new ArrayList<>();

    /** The customer request data configuration for the transaction. */
    private Map<CustomerDataType,String> customerData = new HashMap<>();

    /** Additional information about the transaction. */
    private Map<Long,String> additionalInfo = new HashMap<>();

    /** Additional transaction information (Basket). */
    private Basket basket = null;

    /** Discount amount. */
    private AmountDiscount amountDiscount = null;

    /** Splitted tip amount. */
    private Amount amountTip = null;

    /** Splitted other amount. */
    private Amount amountOther = null;

    /** Whether the card is to be retained. */
    private Boolean retainCard = null;

    /** List of loyalty coupons. */
    private List<LoyaltyCoupon> loyaltyCouponList = new ArrayList<>();


    /**
     * The list and map fields start empty rather than null, so entries can be added through the
     * getters right away.
     */
    public TransactionRequest() {
    }

    /**
     * Additional information about the transaction.
     */
    public Map<Long,String> getAdditionalInfo()  {
        return this.additionalInfo;
    }

    /**
     * The transaction amount.
     */
    public Amount getAmount()  {
        return this.amount;
    }

    /**
     * Discount amount.
     */
    public AmountDiscount getAmountDiscount()  {
        return this.amountDiscount;
    }

    /**
     * Splitted other amount.
     */
    public Amount getAmountOther()  {
        return this.amountOther;
    }

    /**
     * Splitted tip amount.
     */
    public Amount getAmountTip()  {
        return this.amountTip;
    }

    /**
     * Additional transaction information (Basket).
     */
    public Basket getBasket()  {
        return this.basket;
    }

    /**
     * The customer request data configuration for the transaction.
     */
    public Map<CustomerDataType,String> getCustomerData()  {
        return this.customerData;
    }

    /**
     * List of loyalty coupons.
     */
    public List<LoyaltyCoupon> getLoyaltyCouponList()  {
        return this.loyaltyCouponList;
    }

    /**
     * The merchant options applied to the transaction.
     */
    public List<MerchantOption> getMerchantOptions()  {
        return this.merchantOptions;
    }

    /**
     * Whether the card is to be retained.
     */
    public Boolean getRetainCard()  {
        return this.retainCard;
    }

    /**
     * Same as {@link #getAmountTip()}.
     */
    public Amount getTipAmount()  {
        // This method and getAmountTip read the same field. A value set through setTipAmount or
        // setAmountTip is seen by both getters.
        return this.amountTip;
    }

    /**
     * Information about the type of transaction.
     */
    public TransactionData getTransactionData()  {
        return this.transactionData;
    }

    public Long getUserId()  {
        return this.userId;
    }

    /**
     * see {@link #getAdditionalInfo()}.
     */
    public void setAdditionalInfo(final Map<Long,String> value)  {
        // Keeps the caller's map, so later changes by the caller show up here. Passing null makes
        // the copy constructor throw a NullPointerException, because HashMap cannot copy a null
        // map.
        this.additionalInfo = value;
    }

    /**
     * see {@link #getAmount()}.
     */
    public void setAmount(final Amount value)  {
        this.amount = value;
    }

    /**
     * see {@link #getAmountDiscount()}.
     */
    public void setAmountDiscount(final AmountDiscount value)  {
        this.amountDiscount = value;
    }

    /**
     * see {@link #getAmountOther()}.
     */
    public void setAmountOther(final Amount value)  {
        this.amountOther = value;
    }

    /**
     * see {@link #getAmountTip()}.
     */
    public void setAmountTip(final Amount value)  {
        this.amountTip = value;
    }

    /**
     * see {@link #getBasket()}.
     */
    public void setBasket(final Basket value)  {
        this.basket = value;
    }

    /**
     * see {@link #getCustomerData()}.
     */
    public void setCustomerData(final Map<CustomerDataType,String> value)  {
        this.customerData = value;
    }

    /**
     * see {@link #getLoyaltyCouponList()}.
     */
    public void setLoyaltyCouponList(final List<LoyaltyCoupon> value)  {
        this.loyaltyCouponList = value;
    }

    /**
     * see {@link #getMerchantOptions()}.
     */
    public void setMerchantOptions(final List<MerchantOption> value)  {
        this.merchantOptions = value;
    }

    /**
     * see {@link #getRetainCard()}.
     */
    public void setRetainCard(final Boolean value)  {
        this.retainCard = value;
    }

    /**
     * see {@link #getTipAmount()}.
     */
    public void setTipAmount(final Amount value)  {
        // Writes the same field as setAmountTip. Whichever setter runs last wins.
        this.amountTip = value;
    }

    /**
     * see {@link #getTransactionData()}.
     */
    public void setTransactionData(final TransactionData value)  {
        this.transactionData = value;
    }

    /**
     * see {@link #getUserId()}.
     */
    public void setUserId(final Long value)  {
        this.userId = value;
    }

    /**
     * Fields are printed in declaration order. Collections use their own toString, so a long
     * coupon list makes a long line.
     */
    @Override public String toString()  {
        StringBuilder _builder = new StringBuilder();
        _builder.append(getClass().getCanonicalName());
        _builder.append('(');
        _builder.append("userId=");
        _builder.append(this.userId);
        _builder.append(" amount=");
        _builder.append(this.amount);
        _builder.append(" transactionData=");
        _builder.append(this.transactionData);
        _builder.append(" merchantOptions=");
        _builder.append(this.merchantOptions);
        _builder.append(" customerData=");
        _builder.append(this.customerData);
        _builder.append(" additionalInfo=");
        _builder.append(this.additionalInfo);
        _builder.append(" basket=");
        _builder.append(this.basket);
        _builder.append(" amountDiscount=");
        _builder.append(this.amountDiscount);
        _builder.append(" amountTip=");
        _builder.append(this.amountTip);
        _builder.append(" amountOther=");
        _builder.append(this.amountOther);
        _builder.append(" retainCard=");
        _builder.append(this.retainCard);
        _builder.append(" loyaltyCouponList=");
        _builder.append(this.loyaltyCouponList);
        _builder.append(')');
        return _builder.toString();
    }

    /** Creates a copy of a TransactionRequest. */
    public TransactionRequest(TransactionRequest src) {
        // The copy is shallow. The new lists and maps still hold the same element objects, and the
        // Amount fields and the Boolean are shared with the source.
        this.userId = src.userId;
        this.amount = src.amount;
        this.transactionData = new TransactionData(src.transactionData);
        this.merchantOptions = new ArrayList<MerchantOption>(src.merchantOptions);
        this.customerData = new HashMap<CustomerDataType,String>(src.customerData);
        this.amountDiscount = src.amountDiscount;
        this.amountTip = src.amountTip;
        // The basket is copied only when present, so a null basket stays null in the copy.
        if (src.basket != null) this.basket = new Basket(src.basket);
        // new HashMap and new ArrayList throw on null, so any collection that was set to null
        // makes this constructor fail.
        this.additionalInfo = new HashMap<Long,String>(src.additionalInfo);
        this.amountOther = src.amountOther;
        this.retainCard = src.retainCard;
        this.loyaltyCouponList = new ArrayList<LoyaltyCoupon>(src.loyaltyCouponList);
    }
}
