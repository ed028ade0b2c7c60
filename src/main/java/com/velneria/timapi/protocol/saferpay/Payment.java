/*
 * Models the payment section of a request: a mandatory amount plus an optional order id,
 * description, payer note and mandate id, and optional nested Options, Recurring and Installment
 * containers. Data comes in from a JsonNode through the JsonNode constructor, is edited through
 * plain getters and setters, and goes out again through toJsonNode. Amount is the one field
 * treated as required in both directions. Every other field is read only when its key is present
 * and written only when non-null. The copy constructor duplicates each nested container so that
 * copies can be changed independently.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class Payment extends SaferpayContainer
{
    private Amount m_Amount = null;
    private String m_OrderId = null;
    private String m_Description = null;
    private String m_PayerNote = null;
    private String m_MandateId = null;
    private Options m_Options = null;
    private Recurring m_Recurring = null;
    private Installment m_Installment = null;

    public Payment()
    {
        super();
    }

    /**
     * The four nested containers are copied through their own copy constructors when non-null. The
     * string fields are shared, which is enough because strings cannot change.
     */
    public Payment(final Payment src)
    {
        super(src);
        m_Amount = src.m_Amount != null ? new Amount(src.m_Amount) : null;
        m_OrderId = src.m_OrderId;
        m_Description = src.m_Description;
        m_PayerNote = src.m_PayerNote;
        m_MandateId = src.m_MandateId;
        m_Options = src.m_Options != null ? new Options(src.m_Options) : null;
        m_Recurring = src.m_Recurring != null ? new Recurring(src.m_Recurring) : null;
        m_Installment = src.m_Installment != null ? new Installment(src.m_Installment) : null;
    }

    /**
     * Amount is parsed without a presence check, so the node must have an Amount child. The other
     * seven keys are each guarded by jsonHasChild and left null when absent. For example, a node
     * with only Amount and OrderId yields a Payment whose Description, PayerNote, MandateId,
     * Options, Recurring and Installment are all null.
     */
    public Payment(final JsonNode src)
    {
            m_Amount = new Amount(jsonGetChild(src, "Amount"));
            if (jsonHasChild(src, "OrderId"))
                m_OrderId = (String)jsonGetChild(src, "OrderId").getValue();
            if (jsonHasChild(src, "Description"))
                m_Description = (String)jsonGetChild(src, "Description").getValue();
            if (jsonHasChild(src, "PayerNote"))
                m_PayerNote = (String)jsonGetChild(src, "PayerNote").getValue();
            if (jsonHasChild(src, "MandateId"))
                m_MandateId = (String)jsonGetChild(src, "MandateId").getValue();
            if (jsonHasChild(src, "Options"))
                m_Options = new Options(jsonGetChild(src, "Options"));
            if (jsonHasChild(src, "Recurring"))
                m_Recurring = new Recurring(jsonGetChild(src, "Recurring"));
            if (jsonHasChild(src, "Installment"))
                m_Installment = new Installment(jsonGetChild(src, "Installment"));
    }

    public Amount getAmount()
    {
        return m_Amount;
    }

    public String getDescription()
    {
        return m_Description;
    }

    public Installment getInstallment()
    {
    	return m_Installment;
    }

    public String getMandateId()
    {
        return m_MandateId;
    }

    public Options getOptions()
    {
        return m_Options;
    }

    public String getOrderId()
    {
        return m_OrderId;
    }

    public String getPayerNote()
    {
        return m_PayerNote;
    }

    public Recurring getRecurring()
    {
        return m_Recurring;
    }

    /**
     * Stores the reference as given. The caller's Amount object is not copied, so later changes to
     * it show up in this Payment.
     */
    public void setAmount(final Amount val)
    {
        m_Amount = val;
    }

    public void setDescription(final String val)
    {
        m_Description = val;
    }

    public void setInstallment(final Installment val)
    {
    	m_Installment = val;
    }

    public void setMandateId(final String val)
    {
        m_MandateId = val;
    }

    public void setOptions(final Options val)
    {
        m_Options = val;
    }

    public void setOrderId(final String val)
    {
        m_OrderId = val;
    }

    public void setPayerNote(final String val)
    {
        m_PayerNote = val;
    }

    public void setRecurring(final Recurring val)
    {
        m_Recurring = val;
    }

    /**
     * Amount is added unconditionally. The other fields follow in the order OrderId, Description,
     * PayerNote, MandateId, Options, Recurring, Installment, each skipped when null, so setting a
     * field to null through its setter drops it from the output, except for Amount.
     */
    @Override
    public JsonNode toJsonNode()
    {
        final JsonNode result = new JsonNode("Payment");

        jsonAddChild(result, "Amount", m_Amount);
        if (m_OrderId != null)
            jsonAddChild(result, "OrderId", m_OrderId);
        if (m_Description != null)
            jsonAddChild(result, "Description", m_Description);
        if (m_PayerNote != null)
            jsonAddChild(result, "PayerNote", m_PayerNote);
        if (m_MandateId != null)
            jsonAddChild(result, "MandateId", m_MandateId);
        if (m_Options != null)
            jsonAddChild(result, "Options", m_Options);
        if (m_Recurring != null)
            jsonAddChild(result, "Recurring", m_Recurring);
        if (m_Installment != null)
        	jsonAddChild(result, "Installment", m_Installment);

        return result;
    }
}
