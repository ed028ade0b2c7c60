/*
 * Carries a merchant id and a payment id to and from a JsonNode named "AdditionalInfoForRequest".
 * toJsonNode writes both keys even when a field is null, and the JsonNode constructor reads both
 * back without checking for them first, so its input is expected to hold both keys.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class AdditionalInfoForRequest extends OgoneContainer
{
    private String m_MerchantId = null;
    private String m_PaymentId = null;

    public AdditionalInfoForRequest()
    {

    }

    public String getMerchantId()
    {
        return m_MerchantId;
    }

    public String getPaymentId()
    {
        return m_PaymentId;
    }

    public void setMerchantId(String merchantId)
    {
        m_MerchantId = merchantId;
    }

    public void setPaymentId(String paymentId)
    {
        m_PaymentId = paymentId;
    }

    @Override
    public JsonNode toJsonNode()
    {
        JsonNode node = new JsonNode("AdditionalInfoForRequest");
        jsonAddChild(node, "merchantId", m_MerchantId);
        jsonAddChild(node, "paymentId", m_PaymentId);
        return node;
    }

    public AdditionalInfoForRequest(final AdditionalInfoForRequest other)
    {
        super(other);
        m_MerchantId = other.m_MerchantId;
        m_PaymentId = other.m_PaymentId;
    }
    /**
     * A child value that is not a String fails the cast with a ClassCastException.
     */
    public AdditionalInfoForRequest(final JsonNode node)
    {
        m_MerchantId = (String) jsonGetChild(node, "merchantId").getValue();
        m_PaymentId = (String) jsonGetChild(node, "paymentId").getValue();
    }
}
