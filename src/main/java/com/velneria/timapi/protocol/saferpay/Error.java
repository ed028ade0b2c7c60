package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Error details container. Both fields are optional, and a null field is neither read from nor
 * written to JSON.
 */
public class Error extends SaferpayContainer
{
  private String m_ErrorName = null;     // optional
  private String m_ErrorMessage = null;     // optional


  /**
   * Creates a new Error instance.
   */
  public Error()
  {
    super();
  }


  /**
   * Creates a new Error instance.
   *
   * @param other  Properties have the same values as in the specified instance.
   */
  public Error(Error other)
  {
    super(other);
    m_ErrorName = other.m_ErrorName;
    m_ErrorMessage = other.m_ErrorMessage;
  }


  /**
   * Creates a new Error instance.
   *
   * @param node  The JSON node.
   */
  public Error(JsonNode node)
  {
    super();
    // Absent keys leave the field null, so callers must handle a null name or message even on an
    // Error read from JSON.
    if (jsonHasChild(node, "ErrorName"))
      m_ErrorName = (String)(jsonGetChild(node, "ErrorName").getValue());
    if (jsonHasChild(node, "ErrorMessage"))
      m_ErrorMessage = (String)(jsonGetChild(node, "ErrorMessage").getValue());
  }


  /**
   * Gets the object as JSON node. It can be encoded.
   *
   * @return  The object as JSON node.
   */
  @Override
  public JsonNode toJsonNode()
  {
    // An Error with both fields null yields an "Error" node with no children.
    JsonNode node = new JsonNode("Error");
    if (m_ErrorName != null)
      jsonAddChild(node, "ErrorName", m_ErrorName);
    if (m_ErrorMessage != null)
      jsonAddChild(node, "ErrorMessage", m_ErrorMessage);
    return node;
  }


  /**
   * Gets the value of ErrorName. 
   *
   * @return  The current value of ErrorName.
   */
  public String getErrorName()
  {
    return m_ErrorName;
  }


  /**
   * Gets the value of ErrorMessage. 
   *
   * @return  The current value of ErrorMessage.
   */
  public String getErrorMessage()
  {
    return m_ErrorMessage;
  }


  /**
   * Sets the value of ErrorName. 
   *
   * @param v  The new value of ErrorName.
   */
  public void setErrorName(String v)
  {
    m_ErrorName = v;
  }


  /**
   * Sets the value of ErrorMessage. 
   *
   * @param v  The new value of ErrorMessage.
   */
  public void setErrorMessage(String v)
  {
    m_ErrorMessage = v;
  }

}
