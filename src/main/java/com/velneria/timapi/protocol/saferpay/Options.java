package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class Options extends SaferpayContainer
{
  /**
   * Null means the option was not given, which is distinct from false. Only a non-null value is
   * written to JSON.
   */
  private Boolean m_PreAuth = null;     // optional


  /**
   * Creates a new Options instance.
   */
  public Options()
  {
    super();
  }


  /**
   * Creates a new Options instance.
   *
   * @param other  Properties have the same values as in the specified instance.
   */
  public Options(Options other)
  {
    super(other);
    m_PreAuth = other.m_PreAuth;
  }


  /**
   * Creates a new Options instance.
   *
   * @param node  The JSON node.
   */
  public Options(JsonNode node)
  {
    super();
    if (jsonHasChild(node, "PreAuth"))
    {
      // The value is unboxed into a primitive first, so a present key holding a null value throws
      // NullPointerException.
      boolean temp0 = (Boolean)(jsonGetChild(node, "PreAuth").getValue());
      m_PreAuth = temp0;
    }
  }


  /**
   * Gets the object as JSON node. It can be encoded.
   *
   * @return  The object as JSON node.
   */
  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("Options");
    if (m_PreAuth != null)
      jsonAddChild(node, "PreAuth", m_PreAuth);
    return node;
  }


  /**
   * Gets the value of PreAuth. 
   *
   * @return  The current value of PreAuth.
   */
  public Boolean getPreAuth()
  {
    return m_PreAuth;
  }


  /**
   * Sets the value of PreAuth. 
   *
   * @param v  The new value of PreAuth.
   */
  public void setPreAuth(Boolean v)
  {
    m_PreAuth = v;
  }

}
