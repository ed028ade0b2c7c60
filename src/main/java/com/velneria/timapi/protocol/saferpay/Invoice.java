package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;
import com.velneria.timapi.protocol.TimeDate;

/**
 * Invoice data. All three fields are optional and are skipped in JSON when null.
 */
public class Invoice extends SaferpayContainer
{
  private Payee m_Payee = null;     // optional
  private String m_ReasonForTransfer = null;     // optional
  private TimeDate m_DueDate = null;     // optional


  /**
   * Creates a new Invoice instance.
   */
  public Invoice()
  {
    super();
  }


  /**
   * Creates a new Invoice instance.
   *
   * @param other  Properties have the same values as in the specified instance.
   */
  public Invoice(Invoice other)
  {
    super(other);
    // Payee is copied through its own copy constructor, so editing the copy's Payee leaves the
    // original alone. DueDate is still shared by reference.
    m_Payee = (other.m_Payee != null) ? new Payee(other.m_Payee) : null;
    m_ReasonForTransfer = other.m_ReasonForTransfer;
    m_DueDate = other.m_DueDate;
  }


  /**
   * Creates a new Invoice instance.
   *
   * @param node  The JSON node.
   */
  public Invoice(JsonNode node)
  {
    super();
    if (jsonHasChild(node, "Payee"))
      m_Payee = new Payee(jsonGetChild(node, "Payee"));
    if (jsonHasChild(node, "ReasonForTransfer"))
      m_ReasonForTransfer = (String)(jsonGetChild(node, "ReasonForTransfer").getValue());
    // DueDate uses the yyyy-MM-dd pattern, matching toJsonNode.
    if (jsonHasChild(node, "DueDate"))
      m_DueDate = new TimeDate("yyyy-MM-dd", (String)(jsonGetChild(node, "DueDate").getValue()));
  }


  /**
   * Gets the object as JSON node. It can be encoded.
   *
   * @return  The object as JSON node.
   */
  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("Invoice");
    if (m_Payee != null)
      jsonAddChild(node, "Payee", m_Payee);
    if (m_ReasonForTransfer != null)
      jsonAddChild(node, "ReasonForTransfer", m_ReasonForTransfer);
    if (m_DueDate != null)
      jsonAddChild(node, "DueDate", m_DueDate.format("yyyy-MM-dd"));
    return node;
  }


  /**
   * Gets the value of Payee. 
   *
   * @return  The current value of Payee.
   */
  public Payee getPayee()
  {
    return m_Payee;
  }


  /**
   * Gets the value of ReasonForTransfer. 
   *
   * @return  The current value of ReasonForTransfer.
   */
  public String getReasonForTransfer()
  {
    return m_ReasonForTransfer;
  }


  /**
   * Gets the value of DueDate. 
   *
   * @return  The current value of DueDate.
   */
  public TimeDate getDueDate()
  {
    return m_DueDate;
  }


  /**
   * Sets the value of Payee. 
   *
   * @param v  The new value of Payee.
   */
  public void setPayee(Payee v)
  {
    // Stores the given Payee by reference, and no copy is made here.
    m_Payee = v;
  }


  /**
   * Sets the value of ReasonForTransfer. 
   *
   * @param v  The new value of ReasonForTransfer.
   */
  public void setReasonForTransfer(String v)
  {
    m_ReasonForTransfer = v;
  }


  /**
   * Sets the value of DueDate. 
   *
   * @param v  The new value of DueDate.
   */
  public void setDueDate(TimeDate v)
  {
    m_DueDate = v;
  }

}
