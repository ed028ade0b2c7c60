/*
 * Holds the total amount paid and the total amount refunded as Longs and converts them to and from
 * a JsonNode named "cardRefundMethodSpecificOutput". toJsonNode writes both keys even when a total
 * is null, and the JsonNode constructor reads whichever keys are present. The copy constructor
 * shares the Long values, which is enough because Long is immutable.
 */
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
        // Unlike Card and BillingAddress, this class does not skip null totals, so both keys are
        // always passed to jsonAddChild.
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
        // A value that is not a Long fails the cast. A missing or null total, as toJsonNode
        // leaves it when unset, is kept as null.
        if (jsonHasChild(node, "totalAmountPaid")) {
            m_TotalAmountPaid = (Long) jsonGetChild(node, "totalAmountPaid").getValue();
        }
        if (jsonHasChild(node, "totalAmountRefunded")) {
            m_TotalAmountRefunded = (Long) jsonGetChild(node, "totalAmountRefunded").getValue();
        }
    }
}
