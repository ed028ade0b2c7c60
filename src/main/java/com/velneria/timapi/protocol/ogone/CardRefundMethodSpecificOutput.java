package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class CardRefundMethodSpecificOutput extends OgoneContainer
{
    private Long m_TotalAmountPaid = null;
    private Long m_TotalAmountRefunded = null;

    public CardRefundMethodSpecificOutput()
    {

    }

    public Long getTotalAmountPaid()
    {
        return m_TotalAmountPaid;
    }

    public Long getTotalAmountRefunded()
    {
        return m_TotalAmountRefunded;
    }

    public void setTotalAmountPaid(final Long totalAmountPaid)
    {
        m_TotalAmountPaid = totalAmountPaid;
    }

    public void setTotalAmountRefunded(final Long totalAmountRefunded)
    {
        m_TotalAmountRefunded = totalAmountRefunded;
    }

    @Override
    public JsonNode toJsonNode()
    {
        // Both totals are added even when they are null.
        JsonNode node = new JsonNode("cardRefundMethodSpecificOutput");
        jsonAddChild(node, "totalAmountPaid", m_TotalAmountPaid);
        jsonAddChild(node, "totalAmountRefunded", m_TotalAmountRefunded);
        return node;
    }

    public CardRefundMethodSpecificOutput(final CardRefundMethodSpecificOutput other)
    {
        super(other);
        m_TotalAmountPaid = other.m_TotalAmountPaid;
        m_TotalAmountRefunded = other.m_TotalAmountRefunded;
    }

    public CardRefundMethodSpecificOutput(final JsonNode node)
    {
        // Both keys are read without a presence check, so both are treated as required. A value
        // that is not a Long fails the cast, and a null value throws NullPointerException on
        // unboxing.
        final Long totalPaidTmp = (Long) jsonGetChild(node, "totalAmountPaid").getValue();
        m_TotalAmountPaid = totalPaidTmp.longValue();
        final Long totalRefundTmp = (Long) jsonGetChild(node, "totalAmountRefunded").getValue();
        m_TotalAmountRefunded = totalRefundTmp.longValue();
    }
}
