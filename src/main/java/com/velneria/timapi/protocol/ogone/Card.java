/*
 * Holds a card number, expiry date, bin and country code as Strings and converts them to and from
 * a JsonNode named "card". Both directions treat every field as optional: toJsonNode leaves out
 * null fields and the JsonNode constructor reads only the keys present.
 * CardPaymentMethodSpecificOutput builds a Card from its "card" child and copies it through the
 * copy constructor.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class Card extends OgoneContainer
{
    private String m_CardNumber = null;
    private String m_ExpiryDate = null;
    private String m_Bin = null;
    private String m_CountryCode = null;

    public Card()
    {
    }

    public String getBin()
    {
        return m_Bin;
    }

    public String getCardNumber()
    {
        return m_CardNumber;
    }

    public String getCountryCode()
    {
        return m_CountryCode;
    }

    public String getExpiryDate()
    {
        return m_ExpiryDate;
    }

    public void setBin(final String bin)
    {
        m_Bin = bin;
    }

    public void setCardNumber(final String cardNumber)
    {
        m_CardNumber = cardNumber;
    }

    public void setCountryCode(final String countryCode)
    {
        m_CountryCode = countryCode;
    }

    public void setExpiryDate(final String expiryDate)
    {
        m_ExpiryDate = expiryDate;
    }

    @Override
    public JsonNode toJsonNode()
    {
        // A Card with only a bin set, for example, becomes a node with the single child "bin"; a
        // Card with nothing set becomes a node with no children.
        JsonNode node = new JsonNode("card");
        if (m_CardNumber != null)
        {
            jsonAddChild(node, "cardNumber", m_CardNumber);
        }
        if (m_ExpiryDate != null)
        {
            jsonAddChild(node, "expiryDate", m_ExpiryDate);
        }
        if (m_Bin != null)
        {
            jsonAddChild(node, "bin", m_Bin);
        }
        if (m_CountryCode != null)
        {
            jsonAddChild(node, "countryCode", m_CountryCode);
        }
        return node;
    }

    public Card(final Card other)
    {
        super(other);
        m_CardNumber = other.m_CardNumber;
        m_ExpiryDate = other.m_ExpiryDate;
        m_Bin = other.m_Bin;
        m_CountryCode = other.m_CountryCode;
    }

    /**
     * A missing key leaves its field null, so a node produced by toJsonNode parses back to the
     * same set fields; a value that is not a String fails the cast.
     */
    public Card(final JsonNode node)
    {
        if (jsonHasChild(node, "cardNumber"))
        {
            m_CardNumber = (String) jsonGetChild(node, "cardNumber").getValue();
        }
        if (jsonHasChild(node, "expiryDate"))
        {
            m_ExpiryDate = (String) jsonGetChild(node, "expiryDate").getValue();
        }
        if (jsonHasChild(node, "bin"))
        {
            m_Bin = (String) jsonGetChild(node, "bin").getValue();
        }
        if (jsonHasChild(node, "countryCode"))
        {
            m_CountryCode = (String) jsonGetChild(node, "countryCode").getValue();
        }
    }
}
