package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * Amount and currency code, always written together.
 */
public class AmountOfMoney extends OgoneContainer
{
    private Long m_Amount = null;
    private String m_CurrencyCode = null;

    public AmountOfMoney()
    {

    }

    public Long getAmount()
    {
        return m_Amount;
    }

    public String getCurrencyCode()
    {
        return m_CurrencyCode;
    }

    public void setAmount(final Long amount)
    {
        m_Amount = amount;
    }

    public void setCurrencyCode(final String currencyCode)
    {
        m_CurrencyCode = currencyCode;
    }

    @Override
    public JsonNode toJsonNode()
    {
        // Both fields are added whether or not they have been set.
        JsonNode node = new JsonNode("amountOfMoney");
        jsonAddChild(node, "amount", m_Amount);
        jsonAddChild(node, "currencyCode", m_CurrencyCode);
        return node;
    }

    public AmountOfMoney(final AmountOfMoney other)
    {
        super(other);
        m_Amount = other.m_Amount;
        m_CurrencyCode = other.m_CurrencyCode;
    }
    public AmountOfMoney(final JsonNode node)
    {
        // The cast fails unless the parsed value is a Long. A missing or null amount, as
        // toJsonNode leaves it when unset, is kept as a null amount.
        if (jsonHasChild(node, "amount")) {
            m_Amount = (Long) jsonGetChild(node, "amount").getValue();
        }
        m_CurrencyCode = (String) jsonGetChild(node, "currencyCode").getValue();
    }
}
