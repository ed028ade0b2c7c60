package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class Installment extends SaferpayContainer
{
  /**
   * The field is mandatory but boxed, so it is null until a value is set or read.
   */
  private Boolean m_Initial = null;     // mandatory


  /**
   * Creates a new Installment instance.
   */
  public Installment()
  {
    super();
  }


  /**
   * Creates a new Installment instance.
   *
   * @param other  Properties have the same values as in the specified instance.
   */
  public Installment(Installment other)
  {
    super(other);
    m_Initial = other.m_Initial;
  }


  /**
   * Creates a new Installment instance.
   *
   * @param node  The JSON node.
   */
  public Installment(JsonNode node)
  {
    super();
    // The value is unboxed into a primitive first, so a null value throws NullPointerException
    // instead of leaving the field null.
    boolean temp0 = (Boolean)(jsonGetChild(node, "Initial").getValue());
    m_Initial = temp0;
  }


  /**
   * Gets the object as JSON node. It can be encoded.
   *
   * @return  The object as JSON node.
   */
  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("Installment");
    // This is added even when null, so set Initial before serializing.
    jsonAddChild(node, "Initial", m_Initial);
    return node;
  }


  /**
   * Gets the value of Initial. 
   *
   * @return  The current value of Initial.
   */
  public Boolean getInitial()
  {
    return m_Initial;
  }


  /**
   * Sets the value of Initial. 
   *
   * @param v  The new value of Initial.
   */
  public void setInitial(Boolean v)
  {
    m_Initial = v;
  }

}
