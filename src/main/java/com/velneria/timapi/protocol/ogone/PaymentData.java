/*
 * Holds a dpan and an expiry date as plain strings and converts them to and from a JsonNode named
 * paymentData, the key under which MobilePaymentMethodSpecificOutput stores it.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * The type payment data.
 */
public class PaymentData extends OgoneContainer {
    private String m_Dpan= null;
    private String m_ExpiryDate= null;

    public PaymentData() {
    }

    public String getDpan() {
        return m_Dpan;
    }

    public String getExpiryDate() {
        return m_ExpiryDate;
    }

    public void setDpan(String dpan) {
        m_Dpan= dpan;
    }

    public void setExpiryDate(String expirydate) {
        m_ExpiryDate= expirydate;
    }

    @Override
    public JsonNode toJsonNode() {
        final JsonNode node= new JsonNode("paymentData");
        jsonAddChild(node, "dpan", m_Dpan);
        jsonAddChild(node, "expiryDate", m_ExpiryDate);
        return node;
    }

    public PaymentData(PaymentData val) {
        super(val);
        m_Dpan = val.m_Dpan;
        m_ExpiryDate = val.m_ExpiryDate;
    }

    public PaymentData(JsonNode val) {
        // Both keys are read without a presence check, and each value must be a String or null for
        // the cast to succeed.
        m_Dpan=(String)jsonGetChild(val,"dpan").getValue();
        m_ExpiryDate=(String)jsonGetChild(val,"expiryDate").getValue();
    }
}
