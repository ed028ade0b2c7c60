package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Both fields are mandatory and are handled without presence or null checks.
 */
public class Partial extends SaferpayContainer
{
  private String m_Type = null;     // mandatory
  private String m_OrderPartId = null;     // mandatory


  /**
   * Creates a new Partial instance.
   */
  public Partial()
  {
    super();
  }


  /**
   * Creates a new Partial instance.
   *
   * @param other  Properties have the same values as in the specified instance.
   */
  public Partial(Partial other)
  {
    super(other);
    m_Type = other.m_Type;
    m_OrderPartId = other.m_OrderPartId;
  }


  /**
   * Creates a new Partial instance.
   *
   * @param node  The JSON node.
   */
  public Partial(JsonNode node)
  {
    super();
    // Both keys are read unconditionally, so the node must contain Type and OrderPartId.
    m_Type = (String)(jsonGetChild(node, "Type").getValue());
    m_OrderPartId = (String)(jsonGetChild(node, "OrderPartId").getValue());
  }


  /**
   * Gets the object as JSON node. It can be encoded.
   *
   * @return  The object as JSON node.
   */
  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("Partial");
    // These are written even when null, so set both values before serializing.
    jsonAddChild(node, "Type", m_Type);
    jsonAddChild(node, "OrderPartId", m_OrderPartId);
    return node;
  }


  /**
   * Gets the value of Type. 
   *
   * @return  The current value of Type.
   */
  public String getType()
  {
    return m_Type;
  }


  /**
   * Gets the value of OrderPartId. 
   *
   * @return  The current value of OrderPartId.
   */
  public String getOrderPartId()
  {
    return m_OrderPartId;
  }


  /**
   * Sets the value of Type. 
   *
   * @param v  The new value of Type.
   */
  public void setType(String v)
  {
    m_Type = v;
  }


  /**
   * Sets the value of OrderPartId. 
   *
   * @param v  The new value of OrderPartId.
   */
  public void setOrderPartId(String v)
  {
    m_OrderPartId = v;
  }

}
