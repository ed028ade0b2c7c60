/*
 * Gathers the card-specific output of a payment, mixing String and Long values with nested Card,
 * FraudResults, ThreeDsecureResults and ExternalTokenLinked containers, and converts the whole
 * tree to and from a JsonNode named "cardPaymentMethodSpecificOutput". toJsonNode writes only
 * non-null fields and passes nested containers to jsonAddChild as they are, while the JsonNode
 * constructor hands each present nested child to that container's own JsonNode constructor. The
 * copy constructor copies the nested containers but shares Strings and Longs, which are immutable,
 * so a copy can be changed without touching the original. Setters and getters, by contrast, pass
 * nested objects by reference.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class CardPaymentMethodSpecificOutput extends OgoneContainer
{
    /**
     * Every field starts null, meaning absent: toJsonNode omits it, and the JsonNode constructor
     * leaves it null when the key is missing.
     */
    private Long m_PaymentProductId = null;
    private String m_AuthorisationCode = null;
    private Card m_Card = null;
    private FraudResults m_FraudResults = null;
    private String m_InitialSchemeTransactionId = null;
    private ThreeDsecureResults m_ThreeDsecureResults = null;
    private String m_Token = null;
    private String m_PaymentOption = null;
    private ExternalTokenLinked m_ExternalTokenLinked = null;
    private Long m_AuthenticatedAmount = null;

    public CardPaymentMethodSpecificOutput()
    {

    }

    public Long getAuthenticatedAmount()
    {
        return m_AuthenticatedAmount;
    }

    public String getAuthorisationCode()
    {
        return m_AuthorisationCode;
    }

    public Card getCard()
    {
        return m_Card;
    }

    public ExternalTokenLinked getExternalTokenLinked()
    {
        return m_ExternalTokenLinked;
    }

    public FraudResults getFraudResults()
    {
        return m_FraudResults;
    }

    public String getInitialSchemeTransactionId()
    {
        return m_InitialSchemeTransactionId;
    }

    public String getPaymentOption()
    {
        return m_PaymentOption;
    }

    public Long getPaymentProductId()
    {
        return m_PaymentProductId;
    }

    public ThreeDsecureResults getThreeDsecureResults()
    {
        return m_ThreeDsecureResults;
    }

    public String getToken()
    {
        return m_Token;
    }

    public void setAuthenticatedAmount(final Long authenticatedAmount)
    {
        m_AuthenticatedAmount = authenticatedAmount;
    }

    public void setAuthorisationCode(final String authorisationCode)
    {
        m_AuthorisationCode = authorisationCode;
    }

    /**
     * Stores the caller's Card itself, not a copy, so later changes to that Card show up in this
     * output and in its toJsonNode result; the same holds for the other nested setters.
     */
    public void setCard(final Card card)
    {
        m_Card = card;
    }

    public void setExternalTokenLinked(final ExternalTokenLinked externalTokenLinked)
    {
        m_ExternalTokenLinked = externalTokenLinked;
    }

    public void setFraudResults(final FraudResults fraudResults)
    {
        m_FraudResults = fraudResults;
    }

    public void setInitialSchemeTransactionId(final String initialSchemeTransactionId)
    {
        m_InitialSchemeTransactionId = initialSchemeTransactionId;
    }

    public void setPaymentOption(final String paymentOption)
    {
        m_PaymentOption = paymentOption;
    }

    public void setPaymentProductId(final Long paymentProductId)
    {
        m_PaymentProductId = paymentProductId;
    }

    public void setThreeDsecureResults(final ThreeDsecureResults threeDsecureResults)
    {
        m_ThreeDsecureResults = threeDsecureResults;
    }

    public void setToken(final String token)
    {
        m_Token = token;
    }

    @Override
    public JsonNode toJsonNode()
    {
        // Keys follow the field order, except that the ThreeDsecureResults field is written under
        // "threeDSecureResults" with a capital S; the reader checks the same spelling, so both
        // must change together.
        JsonNode node = new JsonNode("cardPaymentMethodSpecificOutput");
        if (m_PaymentProductId != null)
        {
            jsonAddChild(node, "paymentProductId", m_PaymentProductId);
        }
        if (m_AuthorisationCode != null)
        {
            jsonAddChild(node, "authorisationCode", m_AuthorisationCode);
        }
        if (m_Card != null)
        {
            jsonAddChild(node, "card", m_Card);
        }
        if (m_FraudResults != null)
        {
            jsonAddChild(node, "fraudResults", m_FraudResults);
        }
        if (m_InitialSchemeTransactionId != null)
        {
            jsonAddChild(node, "initialSchemeTransactionId", m_InitialSchemeTransactionId);
        }
        if (m_ThreeDsecureResults != null)
        {
            jsonAddChild(node, "threeDSecureResults", m_ThreeDsecureResults);
        }
        if (m_Token != null)
        {
            jsonAddChild(node, "token", m_Token);
        }
        if (m_PaymentOption != null)
        {
            jsonAddChild(node, "paymentOption", m_PaymentOption);
        }
        if (m_ExternalTokenLinked != null)
        {
            jsonAddChild(node, "externalTokenLinked", m_ExternalTokenLinked);
        }
        if (m_AuthenticatedAmount != null)
        {
            jsonAddChild(node, "authenticatedAmount", m_AuthenticatedAmount);
        }
        return node;
    }

    public CardPaymentMethodSpecificOutput(final CardPaymentMethodSpecificOutput other)
    {
        super(other);
        m_PaymentProductId = other.m_PaymentProductId;
        m_AuthorisationCode = other.m_AuthorisationCode;
        // Each nested container is copied through its own copy constructor, and a null one stays
        // null rather than being copied.
        m_Card = other.m_Card != null ? new Card(other.m_Card) : null;
        m_FraudResults = other.m_FraudResults != null ? new FraudResults(other.m_FraudResults) : null;
        m_InitialSchemeTransactionId = other.m_InitialSchemeTransactionId;
        m_ThreeDsecureResults = other.m_ThreeDsecureResults != null ?
                new ThreeDsecureResults(other.m_ThreeDsecureResults) : null;
        m_Token = other.m_Token;
        m_PaymentOption = other.m_PaymentOption;
        m_ExternalTokenLinked = other.m_ExternalTokenLinked != null ?
                new ExternalTokenLinked(other.m_ExternalTokenLinked) : null;
        m_AuthenticatedAmount = other.m_AuthenticatedAmount;
    }

    /**
     * Keys absent from the node leave their fields null, so a node produced by toJsonNode from a
     * partly filled output parses back to the same fields, nested ones included.
     */
    public CardPaymentMethodSpecificOutput(final JsonNode node)
    {
        // The value must be parsed as a Long; longValue unboxes it and the assignment boxes it
        // again, giving an equal Long. If getValue returns null for a present key, longValue
        // throws a NullPointerException instead of leaving the field null.
        if (jsonHasChild(node, "paymentProductId"))
        {
            final Long paymentProdId = (Long) jsonGetChild(node, "paymentProductId").getValue();
            m_PaymentProductId = paymentProdId.longValue();
        }
        if (jsonHasChild(node, "authorisationCode"))
        {
            m_AuthorisationCode = (String) jsonGetChild(node, "authorisationCode").getValue();
        }
        // A present "card" child is parsed by the Card constructor, which reads only the keys it
        // finds; the other nested children below are handled the same way by their own classes.
        if (jsonHasChild(node, "card"))
        {
            m_Card = new Card(jsonGetChild(node, "card"));
        }
        if (jsonHasChild(node, "fraudResults"))
        {
            m_FraudResults = new FraudResults(jsonGetChild(node, "fraudResults"));
        }
        if (jsonHasChild(node, "initialSchemeTransactionId"))
        {
            m_InitialSchemeTransactionId = (String) jsonGetChild(node, "initialSchemeTransactionId").getValue();
        }
        if (jsonHasChild(node, "threeDSecureResults"))
        {
            m_ThreeDsecureResults = new ThreeDsecureResults(jsonGetChild(node, "threeDSecureResults"));
        }
        if (jsonHasChild(node, "token"))
        {
            m_Token = (String) jsonGetChild(node, "token").getValue();
        }
        if (jsonHasChild(node, "paymentOption"))
        {
            m_PaymentOption = (String) jsonGetChild(node, "paymentOption").getValue();
        }
        if (jsonHasChild(node, "externalTokenLinked"))
        {
            m_ExternalTokenLinked = new ExternalTokenLinked(jsonGetChild(node, "externalTokenLinked"));
        }
        // Handled like paymentProductId: the value must be a Long, and a present key with a null
        // value throws when longValue unboxes it.
        if (jsonHasChild(node, "authenticatedAmount"))
        {
            final Long authedAmount = (Long) jsonGetChild(node, "authenticatedAmount").getValue();
            m_AuthenticatedAmount = authedAmount.longValue();
        }
    }
}
