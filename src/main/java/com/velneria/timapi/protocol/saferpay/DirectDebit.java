package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Direct debit data. Both fields are mandatory and, unlike the optional fields elsewhere, are read
 * and written without presence or null checks.
 */
public class DirectDebit extends SaferpayContainer
{
  private String m_MandateId = null;     // mandatory
  private String m_CreditorId = null;     // mandatory


  /**
   * Creates a new DirectDebit instance.
   */
  public DirectDebit()
  {
    super();
  }


  /**
   * Creates a new DirectDebit instance.
   *
   * @param other  Properties have the same values as in the specified instance.
   */
  public DirectDebit(DirectDebit other)
  {
    super(other);
    m_MandateId = other.m_MandateId;
    m_CreditorId = other.m_CreditorId;
  }


  /**
   * Creates a new DirectDebit instance.
   *
   * @param node  The JSON node.
   */
  public DirectDebit(JsonNode node)
  {
    super();
    // Both keys are read unconditionally, so the node must contain MandateId and CreditorId.
    m_MandateId = (String)(jsonGetChild(node, "MandateId").getValue());
    m_CreditorId = (String)(jsonGetChild(node, "CreditorId").getValue());
  }


  /**
   * Gets the object as JSON node. It can be encoded.
   *
   * @return  The object as JSON node.
   */
  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("DirectDebit");
    // There is no null check here, so set both values before serializing.
    jsonAddChild(node, "MandateId", m_MandateId);
    jsonAddChild(node, "CreditorId", m_CreditorId);
    return node;
  }


  /**
   * Gets the value of MandateId. 
   *
   * @return  The current value of MandateId.
   */
  public String getMandateId()
  {
    return m_MandateId;
  }


  /**
   * Gets the value of CreditorId. 
   *
   * @return  The current value of CreditorId.
   */
  public String getCreditorId()
  {
    return m_CreditorId;
  }


  /**
   * Sets the value of MandateId. 
   *
   * @param v  The new value of MandateId.
   */
  public void setMandateId(String v)
  {
    m_MandateId = v;
  }


  /**
   * Sets the value of CreditorId. 
   *
   * @param v  The new value of CreditorId.
   */
  public void setCreditorId(String v)
  {
    m_CreditorId = v;
  }

}
