package com.velneria.timapi;

import com.velneria.timapi.constants.TransactionType;

/**
 * Read-only totals for a group of transactions. The Amount objects are shared with the caller, not
 * copied.
 */
public class TrxDetail {

    /** DCC flag. */
    private final boolean dccFlag;

    /** Transaction type. */
    private final TransactionType transactionType;

    /** Number of trx. */
    private final int count;

    /** Sum of amounts. */
    private final Amount amountSum;

    /** Sum of amount tip. */
    private final Amount amountSumTip;

    /** Sum of amountOther. */
    private final Amount amountSumOther;

    /** AID of the card application used for the transactions. */
    private final String aid;

    /** Markup. */
    private final Long markup;

    /** Markup exponent. */
    private final Long markupExponent;


    /** @param aid AID of the card application used for the transactions. */
    public TrxDetail(final boolean dccFlag, final TransactionType transactionType,
            final int count, final Amount amountSum, final Amount amountSumTip,
            final Amount amountSumOther, final String aid, final Long markup,
            final Long markupExponent)  {
        // Nothing is checked. count can be any int, and the amounts, aid, markup and
        // markupExponent may all be null.
        this.dccFlag = dccFlag;
        this.transactionType = transactionType;
        this.count = count;
        this.amountSum = amountSum;
        this.amountSumTip = amountSumTip;
        this.amountSumOther = amountSumOther;
        this.aid = aid;
        // markup and markupExponent are boxed, so null can stand for an absent value apart from
        // zero.
        this.markup = markup;
        this.markupExponent = markupExponent;
    }

    /**
     * AID of the card application used for the transactions.
     */
    public String getAid()  {
        return this.aid;
    }

    /**
     * Sum of amounts.
     */
    public Amount getAmountSum()  {
        return this.amountSum;
    }

    /**
     * Sum of amountOther.
     */
    public Amount getAmountSumOther()  {
        return this.amountSumOther;
    }

    /**
     * Sum of amount tip.
     */
    public Amount getAmountSumTip()  {
        return this.amountSumTip;
    }

    /**
     * Number of trx.
     */
    public int getCount()  {
        return this.count;
    }

    /**
     * Markup.
     */
    public Long getMarkup()  {
        return this.markup;
    }

    /**
     * Markup exponent.
     */
    public Long getMarkupExponent()  {
        return this.markupExponent;
    }

    /**
     * Transaction type.
     */
    public TransactionType getTransactionType()  {
        return this.transactionType;
    }

    /**
     * DCC flag.
     */
    public boolean isDccFlag()  {
        return this.dccFlag;
    }

    /**
     * Prints null fields as "null". The order follows the field declarations.
     */
    @Override public String toString()  {
        StringBuilder _builder = new StringBuilder();
        _builder.append(getClass().getCanonicalName());
        _builder.append('(');
        _builder.append("dccFlag=");
        _builder.append(this.dccFlag);
        _builder.append(" transactionType=");
        _builder.append(this.transactionType);
        _builder.append(" count=");
        _builder.append(this.count);
        _builder.append(" amountSum=");
        _builder.append(this.amountSum);
        _builder.append(" amountSumTip=");
        _builder.append(this.amountSumTip);
        _builder.append(" amountSumOther=");
        _builder.append(this.amountSumOther);
        _builder.append(" aid=");
        _builder.append(this.aid);
        _builder.append(" markup=");
        _builder.append(this.markup);
        _builder.append(" markupExponent=");
        _builder.append(this.markupExponent);
        _builder.append(')');
        return _builder.toString();
    }

}
