/*
 * Carries the merchant id and payment id of a get-payment request and maps them to and from a
 * JsonNode named "Request".
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;

public class Request_GetPayment extends com.velneria.timapi.protocol.OgoneMessage {
    // private, get/set
    private String m_MerchantId;
    private String m_PaymentId;

    public Request_GetPayment() {
        m_MerchantId = null;
        m_PaymentId = null;
    }

    public String getMerchantId() {
        return m_MerchantId;
    }

    public String getPaymentId() {
        return m_PaymentId;
    }

    public void setMerchantId(String value) {
        m_MerchantId = value;
    }

    public void setPaymentId(String value) {
        m_PaymentId = value;
    }

    // jsonNode: now do serialization
    @Override
    public JsonNode toJsonNode() {
        JsonNode ret = new JsonNode("Request");
        {
            // Unlike the optional fields of the response classes, both keys are written with no
            // null check.
            jsonAddChild(ret, "merchantId", m_MerchantId);
            jsonAddChild(ret, "paymentId", m_PaymentId);
        }
        return ret;
    }

    // copy constructor
    public Request_GetPayment(Request_GetPayment other) {
        super(other);
        m_MerchantId = other.m_MerchantId;
        m_PaymentId = other.m_PaymentId;
    }

    public Request_GetPayment(JsonNode node) {
        // Both keys are read without a jsonHasChild guard, so the node is expected to contain both
        // of them. A non-String value makes the cast throw ClassCastException.
        m_MerchantId = ((String) (jsonGetChild(node, "merchantId").getValue()));
        m_PaymentId = ((String) (jsonGetChild(node, "paymentId").getValue()));
    }

}
