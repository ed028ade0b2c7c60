/*
 * Holds two optional strings, a merchant email and a notify URL, and maps them to and from a
 * JsonNode named "PendingNotification". Each field is read only when its key exists and written
 * only when non-null.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class PendingNotification extends SaferpayContainer
{
    private String m_MerchantEmail = null;
    private String m_NotifyUrl = null;

    public PendingNotification()
    {
        super();
    }

    public PendingNotification(final PendingNotification src)
    {
        super(src);
        m_MerchantEmail = src.m_MerchantEmail;
        m_NotifyUrl = src.m_NotifyUrl;
    }

    /**
     * Each key is checked with jsonHasChild before reading, so a node lacking either key leaves
     * that field null. Present values must be Strings for the casts to succeed.
     */
    public PendingNotification(final JsonNode src)
    {
            if (jsonHasChild(src, "MerchantEmail"))
                m_MerchantEmail = (String)jsonGetChild(src, "MerchantEmail").getValue();
            if (jsonHasChild(src, "NotifyUrl"))
                m_NotifyUrl = (String)jsonGetChild(src, "NotifyUrl").getValue();
    }

    public String getMerchantEmail()
    {
        return m_MerchantEmail;
    }

    public String getNotifyUrl()
    {
        return m_NotifyUrl;
    }

    public void setMerchantEmail(final String val)
    {
        m_MerchantEmail = val;
    }

    public void setNotifyUrl(final String val)
    {
        m_NotifyUrl = val;
    }

    /**
     * Adds MerchantEmail then NotifyUrl, skipping either when null. With both fields null, the
     * result is an empty "PendingNotification" node.
     */
    @Override
    public JsonNode toJsonNode()
    {
        final JsonNode result = new JsonNode("PendingNotification");

        if (m_MerchantEmail != null)
            jsonAddChild(result, "MerchantEmail", m_MerchantEmail);
        if (m_NotifyUrl != null)
            jsonAddChild(result, "NotifyUrl", m_NotifyUrl);

        return result;
    }
}
