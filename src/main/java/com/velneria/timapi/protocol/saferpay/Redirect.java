/*
 * Carries a redirect URL and a flag saying whether payment means are required, read from and
 * written to a JsonNode named "Redirect". Both children are required: neither reading nor writing
 * checks for presence or null.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class Redirect extends SaferpayContainer
{
    private String m_RedirectUrl = null;
    private Boolean m_PaymentMeansRequired = null;

    public Redirect()
    {
        super();
    }

    public Redirect(final Redirect src)
    {
        super(src);
        m_RedirectUrl = src.m_RedirectUrl;
        m_PaymentMeansRequired = src.m_PaymentMeansRequired;
    }

    /**
     * Both children are read without jsonHasChild. PaymentMeansRequired goes through a primitive
     * boolean cast, so its value must be a non-null Boolean or unboxing throws
     * NullPointerException.
     */
    public Redirect(final JsonNode src)
    {
        m_RedirectUrl = (String)jsonGetChild(src, "RedirectUrl").getValue();
        m_PaymentMeansRequired = (boolean)(Boolean)jsonGetChild(src, "PaymentMeansRequired").getValue();
    }

    public Boolean getPaymentMeansRequired()
    {
        return m_PaymentMeansRequired;
    }

    public String getRedirectUrl()
    {
        return m_RedirectUrl;
    }

    public void setPaymentMeansRequired(final Boolean val)
    {
        m_PaymentMeansRequired = val;
    }

    public void setRedirectUrl(final String val)
    {
        m_RedirectUrl = val;
    }

    /**
     * Both fields are added, RedirectUrl then PaymentMeansRequired, regardless of whether they are
     * null.
     */
    @Override
    public JsonNode toJsonNode()
    {
        final JsonNode result = new JsonNode("Redirect");

        jsonAddChild(result, "RedirectUrl", m_RedirectUrl);
        jsonAddChild(result, "PaymentMeansRequired", m_PaymentMeansRequired);

        return result;
    }
}
