/*
 * Carries an amount value and a currency code, both kept as strings, and maps them to and from a
 * JsonNode named "PayerAmount". Both children are read and written unconditionally, with no
 * presence or null checks.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class PayerAmount extends SaferpayContainer
{
    private String m_Value = null;
    private String m_CurrencyCode = null;

    public PayerAmount()
    {
        super();
    }

    public PayerAmount(final PayerAmount src)
    {
        super(src);
        m_Value = src.m_Value;
        m_CurrencyCode = src.m_CurrencyCode;
    }

    /**
     * Reads Value and CurrencyCode without a jsonHasChild check, so the input node is expected to
     * contain both children. The casts require both values to be Strings.
     */
    public PayerAmount(final JsonNode src)
    {
            m_Value = (String)jsonGetChild(src, "Value").getValue();
            m_CurrencyCode = (String)jsonGetChild(src, "CurrencyCode").getValue();
    }

    public String getCurrencyCode()
    {
        return m_CurrencyCode;
    }

    public String getValue()
    {
        return m_Value;
    }

    public void setCurrencyCode(final String val)
    {
        m_CurrencyCode = val;
    }

    public void setValue(final String val)
    {
        m_Value = val;
    }

    /**
     * Both children are added, Value then CurrencyCode, whether or not the fields are null.
     */
    @Override
    public JsonNode toJsonNode()
    {
        final JsonNode result = new JsonNode("PayerAmount");

        jsonAddChild(result, "Value", m_Value);
        jsonAddChild(result, "CurrencyCode", m_CurrencyCode);

        return result;
    }
}
