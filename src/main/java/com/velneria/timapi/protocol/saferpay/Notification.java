package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Notification settings. All three fields are optional strings, read only when present and written
 * only when non-null.
 */
public class Notification extends SaferpayContainer
{
  private String m_MerchantEmail = null;     // optional
  private String m_PayerEmail = null;     // optional
  private String m_NotifyUrl = null;     // optional


  /**
   * Creates a new Notification instance.
   */
  public Notification()
  {
    super();
  }


  /**
   * Creates a new Notification instance.
   *
   * @param other  Properties have the same values as in the specified instance.
   */
  public Notification(Notification other)
  {
    super(other);
    // Strings are immutable, so plain assignment leaves the copy independent of the original.
    m_MerchantEmail = other.m_MerchantEmail;
    m_PayerEmail = other.m_PayerEmail;
    m_NotifyUrl = other.m_NotifyUrl;
  }


  /**
   * Creates a new Notification instance.
   *
   * @param node  The JSON node.
   */
  public Notification(JsonNode node)
  {
    super();
    // Each present value is cast to String, so a value of another type throws ClassCastException.
    if (jsonHasChild(node, "MerchantEmail"))
      m_MerchantEmail = (String)(jsonGetChild(node, "MerchantEmail").getValue());
    if (jsonHasChild(node, "PayerEmail"))
      m_PayerEmail = (String)(jsonGetChild(node, "PayerEmail").getValue());
    if (jsonHasChild(node, "NotifyUrl"))
      m_NotifyUrl = (String)(jsonGetChild(node, "NotifyUrl").getValue());
  }


  /**
   * Gets the object as JSON node. It can be encoded.
   *
   * @return  The object as JSON node.
   */
  @Override
  public JsonNode toJsonNode()
  {
    // With all fields null the result is an empty "Notification" node. Empty strings are not null
    // and are still written.
    JsonNode node = new JsonNode("Notification");
    if (m_MerchantEmail != null)
      jsonAddChild(node, "MerchantEmail", m_MerchantEmail);
    if (m_PayerEmail != null)
      jsonAddChild(node, "PayerEmail", m_PayerEmail);
    if (m_NotifyUrl != null)
      jsonAddChild(node, "NotifyUrl", m_NotifyUrl);
    return node;
  }


  /**
   * Gets the value of MerchantEmail. 
   *
   * @return  The current value of MerchantEmail.
   */
  public String getMerchantEmail()
  {
    return m_MerchantEmail;
  }


  /**
   * Gets the value of PayerEmail. 
   *
   * @return  The current value of PayerEmail.
   */
  public String getPayerEmail()
  {
    return m_PayerEmail;
  }


  /**
   * Gets the value of NotifyUrl. 
   *
   * @return  The current value of NotifyUrl.
   */
  public String getNotifyUrl()
  {
    return m_NotifyUrl;
  }


  /**
   * Sets the value of MerchantEmail. 
   *
   * @param v  The new value of MerchantEmail.
   */
  public void setMerchantEmail(String v)
  {
    m_MerchantEmail = v;
  }


  /**
   * Sets the value of PayerEmail. 
   *
   * @param v  The new value of PayerEmail.
   */
  public void setPayerEmail(String v)
  {
    m_PayerEmail = v;
  }


  /**
   * Sets the value of NotifyUrl. 
   *
   * @param v  The new value of NotifyUrl.
   */
  public void setNotifyUrl(String v)
  {
    m_NotifyUrl = v;
  }

}
