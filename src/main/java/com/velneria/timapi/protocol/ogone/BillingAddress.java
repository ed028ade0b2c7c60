/*
 * Holds the parts of a billing address, all as Strings, and converts them to and from a JsonNode
 * named "billingAddress". Every field is optional in both directions: toJsonNode writes only the
 * fields that are non-null, and the JsonNode constructor sets only the fields whose keys are
 * present, leaving the rest null. A BillingAddress with only city and zip set therefore becomes a
 * node with two children and parses back to those same two fields. The copy constructor copies
 * each reference, which gives an independent copy because Strings are immutable.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class BillingAddress extends OgoneContainer
{
    private String m_AdditionalInfo = null;
    private String m_City = null;
    private String m_CountryCode = null;
    private String m_HouseNumber = null;
    private String m_State = null;
    private String m_Street = null;
    private String m_Zip = null;

    /**
     * Starts with every field null, so toJsonNode on a fresh instance yields a node with no
     * children.
     */
    public BillingAddress()
    {
    }

    public String getAdditionalInfo()
    {
        return m_AdditionalInfo;
    }

    public String getCity()
    {
        return m_City;
    }

    public String getCountryCode()
    {
        return m_CountryCode;
    }

    public String getHouseNumber()
    {
        return m_HouseNumber;
    }

    public String getState()
    {
        return m_State;
    }

    public String getStreet()
    {
        return m_Street;
    }

    public String getZip()
    {
        return m_Zip;
    }

    public void setAdditionalInfo(final String additionalInfo)
    {
        m_AdditionalInfo = additionalInfo;
    }

    public void setCity(final String city)
    {
        m_City = city;
    }

    public void setCountryCode(final String countryCode)
    {
        m_CountryCode = countryCode;
    }

    public void setHouseNumber(final String houseNumber)
    {
        m_HouseNumber = houseNumber;
    }

    public void setState(final String state)
    {
        m_State = state;
    }

    public void setStreet(final String street)
    {
        m_Street = street;
    }

    public void setZip(final String zip)
    {
        m_Zip = zip;
    }

    /**
     * Fields are emitted in a fixed order (additionalInfo, city, countryCode, houseNumber, state,
     * street, zip), and a null field is left out rather than written as a null child.
     */
    @Override
    public JsonNode toJsonNode()
    {
        JsonNode node = new JsonNode("billingAddress");
        if (m_AdditionalInfo != null)
        {
            jsonAddChild(node, "additionalInfo", m_AdditionalInfo);
        }
        if (m_City != null)
        {
            jsonAddChild(node, "city", m_City);
        }
        if (m_CountryCode != null)
        {
            jsonAddChild(node, "countryCode", m_CountryCode);
        }
        if (m_HouseNumber != null)
        {
            jsonAddChild(node, "houseNumber", m_HouseNumber);
        }
        if (m_State != null)
        {
            jsonAddChild(node, "state", m_State);
        }
        if (m_Street != null)
        {
            jsonAddChild(node, "street", m_Street);
        }
        if (m_Zip != null)
        {
            jsonAddChild(node, "zip", m_Zip);
        }
        return node;
    }

    public BillingAddress(final BillingAddress other)
    {
        super(other);
        m_AdditionalInfo = other.m_AdditionalInfo;
        m_City = other.m_City;
        m_CountryCode = other.m_CountryCode;
        m_HouseNumber = other.m_HouseNumber;
        m_State = other.m_State;
        m_Street = other.m_Street;
        m_Zip = other.m_Zip;
    }

    /**
     * Each key is tested with jsonHasChild before it is read, so input missing any of them leaves
     * that field null; a present value that is not a String fails its cast with a
     * ClassCastException.
     */
    public BillingAddress(final JsonNode node)
    {
        if (jsonHasChild(node, "additionalInfo"))
        {
            m_AdditionalInfo = (String) jsonGetChild(node, "additionalInfo").getValue();
        }
        if (jsonHasChild(node, "city"))
        {
            m_City = (String) jsonGetChild(node, "city").getValue();
        }
        if (jsonHasChild(node, "countryCode"))
        {
            m_CountryCode = (String) jsonGetChild(node, "countryCode").getValue();
        }
        if (jsonHasChild(node, "houseNumber"))
        {
            m_HouseNumber = (String) jsonGetChild(node, "houseNumber").getValue();
        }
        if (jsonHasChild(node, "state"))
        {
            m_State = (String) jsonGetChild(node, "state").getValue();
        }
        if (jsonHasChild(node, "street"))
        {
            m_Street = (String) jsonGetChild(node, "street").getValue();
        }
        if (jsonHasChild(node, "zip"))
        {
            m_Zip = (String) jsonGetChild(node, "zip").getValue();
        }
    }
}
