/*
 * Describes the means used to pay (brand, display text, wallet, card, bank account and alias) and
 * converts it to and from a JsonNode named "PaymentMeans". All six fields are optional. The
 * JsonNode constructor fills only those whose keys are present, toJsonNode emits only those that
 * are non-null, and a fresh instance has every field null. The copy constructor rebuilds the four
 * nested containers through their own copy constructors and shares the two strings.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class PaymentMeans extends SaferpayContainer
{
    private Brand m_Brand = null;
    private String m_DisplayText = null;
    private String m_Wallet = null;
    private Card m_Card = null;
    private BankAccount m_BankAccount = null;
    private Alias m_Alias = null;

    public PaymentMeans()
    {
        super();
    }

    /**
     * Each nested container is null-checked before copying, so an absent Brand, Card, BankAccount
     * or Alias stays absent in the copy.
     */
    public PaymentMeans(final PaymentMeans src)
    {
        super(src);
        m_Brand = src.m_Brand != null ? new Brand(src.m_Brand) : null;
        m_DisplayText = src.m_DisplayText;
        m_Wallet = src.m_Wallet;
        m_Card = src.m_Card != null ? new Card(src.m_Card) : null;
        m_BankAccount = src.m_BankAccount != null ? new BankAccount(src.m_BankAccount) : null;
        m_Alias = src.m_Alias != null ? new Alias(src.m_Alias) : null;
    }

    /**
     * No child is mandatory here. An empty node produces an object with all six fields null, the
     * same content as the no-argument constructor. DisplayText and Wallet are cast to String, and
     * the other four are parsed by the nested types' JsonNode constructors.
     */
    public PaymentMeans(final JsonNode src)
    {
            if (jsonHasChild(src, "Brand"))
                m_Brand = new Brand(jsonGetChild(src, "Brand"));
            if (jsonHasChild(src, "DisplayText"))
                m_DisplayText = (String)jsonGetChild(src, "DisplayText").getValue();
            if (jsonHasChild(src, "Wallet"))
                m_Wallet = (String)jsonGetChild(src, "Wallet").getValue();
            if (jsonHasChild(src, "Card"))
                m_Card = new Card(jsonGetChild(src, "Card"));
            if (jsonHasChild(src, "BankAccount"))
                m_BankAccount = new BankAccount(jsonGetChild(src, "BankAccount"));
            if (jsonHasChild(src, "Alias"))
                m_Alias = new Alias(jsonGetChild(src, "Alias"));
    }

    public Alias getAlias()
    {
        return m_Alias;
    }

    public BankAccount getBankAccount()
    {
        return m_BankAccount;
    }

    public Brand getBrand()
    {
        return m_Brand;
    }

    public Card getCard()
    {
        return m_Card;
    }

    public String getDisplayText()
    {
        return m_DisplayText;
    }

    public String getWallet()
    {
        return m_Wallet;
    }

    /**
     * Setters store the given reference without copying or validation. Any combination of fields
     * may be set, and each non-null one is serialized.
     */
    public void setAlias(final Alias val)
    {
        m_Alias = val;
    }

    public void setBankAccount(final BankAccount val)
    {
        m_BankAccount = val;
    }

    public void setBrand(final Brand val)
    {
        m_Brand = val;
    }

    public void setCard(final Card val)
    {
        m_Card = val;
    }

    public void setDisplayText(final String val)
    {
        m_DisplayText = val;
    }

    public void setWallet(final String val)
    {
        m_Wallet = val;
    }

    /**
     * Children are added in the order Brand, DisplayText, Wallet, Card, BankAccount, Alias, each
     * only when non-null.
     */
    @Override
    public JsonNode toJsonNode()
    {
        final JsonNode result = new JsonNode("PaymentMeans");

        if (m_Brand != null)
            jsonAddChild(result, "Brand", m_Brand);
        if (m_DisplayText != null)
            jsonAddChild(result, "DisplayText", m_DisplayText);
        if (m_Wallet != null)
            jsonAddChild(result, "Wallet", m_Wallet);
        if (m_Card != null)
            jsonAddChild(result, "Card", m_Card);
        if (m_BankAccount != null)
            jsonAddChild(result, "BankAccount", m_BankAccount);
        if (m_Alias != null)
            jsonAddChild(result, "Alias", m_Alias);

        return result;
    }
}
