/*
 * Holds a payer's language code, IP address and optional delivery and billing addresses, and
 * converts them to and from the JsonNode tree used by SaferpayContainer. The JsonNode constructor
 * reads only the children that are present and leaves the rest null. toJsonNode writes back only
 * non-null fields, so a field absent on input stays absent on output. The copy constructor gives
 * the copy its own address objects, so editing an address on one Payer does not change the other.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class Payer extends SaferpayContainer
{
    private String m_LanguageCode = null;
    private String m_IpAddress = null;
    private DeliveryAddress m_DeliveryAddress = null;
    private BillingAddress m_BillingAddress = null;

    public Payer()
    {
        super();
    }

    /**
     * Strings cannot change, so they are shared. The two address objects are rebuilt through their
     * own copy constructors, and a null address is kept null instead of being copied.
     */
    public Payer(final Payer src)
    {
        super(src);
        m_LanguageCode = src.m_LanguageCode;
        m_IpAddress = src.m_IpAddress;
        m_DeliveryAddress = src.m_DeliveryAddress != null ? new DeliveryAddress(src.m_DeliveryAddress) : null;
        m_BillingAddress = src.m_BillingAddress != null ? new BillingAddress(src.m_BillingAddress) : null;
    }

    /**
     * Each child is looked up by exact key and assigned only when present. A missing child leaves
     * its field at the null default, which toJsonNode then treats as "omit". The string casts
     * expect the node values to be Strings.
     */
    public Payer(final JsonNode src)
    {
        if (jsonHasChild(src, "IpAddress"))
            m_IpAddress = (String)jsonGetChild(src, "IpAddress").getValue();
        if (jsonHasChild(src, "LanguageCode"))
            m_LanguageCode = (String)jsonGetChild(src, "LanguageCode").getValue();
        if (jsonHasChild(src, "DeliveryAddress"))
            m_DeliveryAddress = new DeliveryAddress(jsonGetChild(src, "DeliveryAddress"));
        if (jsonHasChild(src, "BillingAddress"))
            m_BillingAddress = new BillingAddress(jsonGetChild(src, "BillingAddress"));
    }

    public BillingAddress getBillingAddress()
    {
        return m_BillingAddress;
    }

    public DeliveryAddress getDeliveryAddress()
    {
        return m_DeliveryAddress;
    }

    public String getIpAddress()
    {
        return m_IpAddress;
    }

    public String getLanguageCode()
    {
        return m_LanguageCode;
    }

    public void setBillingAddress(final BillingAddress val)
    {
        m_BillingAddress = val;
    }

    public void setDeliveryAddress(final DeliveryAddress val)
    {
        m_DeliveryAddress = val;
    }

    public void setIpAddress(final String val)
    {
        m_IpAddress = val;
    }

    public void setLanguageCode(final String val)
    {
        m_LanguageCode = val;
    }

    /**
     * Adds IpAddress, LanguageCode, DeliveryAddress and BillingAddress in that sequence, skipping
     * each null field. The nested addresses are passed to jsonAddChild as containers and are not
     * converted here.
     */
    @Override
    public JsonNode toJsonNode()
    {
        final JsonNode result = new JsonNode("Payer");

        if (m_IpAddress != null)
            jsonAddChild(result, "IpAddress", m_IpAddress);
        if (m_LanguageCode != null)
            jsonAddChild(result, "LanguageCode", m_LanguageCode);
        if (m_DeliveryAddress != null)
            jsonAddChild(result, "DeliveryAddress", m_DeliveryAddress);
        if (m_BillingAddress != null)
            jsonAddChild(result, "BillingAddress", m_BillingAddress);

        return result;
    }
}
