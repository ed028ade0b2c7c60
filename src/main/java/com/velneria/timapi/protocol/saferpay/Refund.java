/*
 * Describes a refund as a required Amount plus an optional order id and description, converted to
 * and from a JsonNode named "Refund". The amount is read and written unconditionally, and the two
 * strings only when present or non-null. The copy constructor gives the copy its own Amount while
 * sharing the strings.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class Refund extends SaferpayContainer
{
    private Amount m_Amount = null;
    private String m_OrderId = null;
    private String m_Description = null;

    public Refund()
    {
        super();
    }

    public Refund(final Refund src)
    {
        super(src);
        m_Amount = src.m_Amount != null ? new Amount(src.m_Amount) : null;
        m_OrderId = src.m_OrderId;
        m_Description = src.m_Description;
    }

    /**
     * Amount has no presence check, so the node must contain it. OrderId and Description stay null
     * when their keys are missing.
     */
    public Refund(final JsonNode src)
    {
            m_Amount = new Amount(jsonGetChild(src, "Amount"));
            if (jsonHasChild(src, "OrderId"))
                m_OrderId = (String)jsonGetChild(src, "OrderId").getValue();
            if (jsonHasChild(src, "Description"))
                m_Description = (String)jsonGetChild(src, "Description").getValue();
    }

    public Amount getAmount()
    {
        return m_Amount;
    }

    public String getDescription()
    {
        return m_Description;
    }

    public String getOrderId()
    {
        return m_OrderId;
    }

    /**
     * Stores the caller's Amount reference without copying it, so later changes to that object
     * affect this Refund.
     */
    public void setAmount(final Amount val)
    {
        m_Amount = val;
    }

    public void setDescription(final String val)
    {
        m_Description = val;
    }

    public void setOrderId(final String val)
    {
        m_OrderId = val;
    }

    /**
     * Amount is always added. OrderId and Description follow only when non-null.
     */
    @Override
    public JsonNode toJsonNode()
    {
        final JsonNode result = new JsonNode("Refund");

        jsonAddChild(result, "Amount", m_Amount);
        if (m_OrderId != null)
            jsonAddChild(result, "OrderId", m_OrderId);
        if (m_Description != null)
            jsonAddChild(result, "Description", m_Description);

        return result;
    }
}
