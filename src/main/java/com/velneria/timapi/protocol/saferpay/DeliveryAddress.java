package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;
import com.velneria.timapi.protocol.TimeDate;

/**
 * Delivery address container. Every field is optional, and a null field means the key is absent,
 * both when reading and when writing JSON.
 */
public class DeliveryAddress extends SaferpayContainer
{
  private String m_FirstName = null;     // optional
  private String m_LastName = null;     // optional
  private TimeDate m_DateOfBirth = null;     // optional
  private String m_Company = null;     // optional
  private String m_Gender = null;     // optional
  private String m_LegalForm = null;     // optional
  private String m_Street = null;     // optional
  private String m_Street2 = null;     // optional
  private String m_Zip = null;     // optional
  private String m_City = null;     // optional
  private String m_CountrySubdivisionCode = null;     // optional
  private String m_CountryCode = null;     // optional
  private String m_Phone = null;     // optional
  private String m_Email = null;     // optional


  /**
   * Creates a new DeliveryAddress instance.
   */
  public DeliveryAddress()
  {
    super();
  }


  /**
   * Creates a new DeliveryAddress instance.
   *
   * @param other  Properties have the same values as in the specified instance.
   */
  public DeliveryAddress(DeliveryAddress other)
  {
    // Fields are assigned, not cloned, so the copy and the original share the same TimeDate
    // instance for DateOfBirth.
    super(other);
    m_FirstName = other.m_FirstName;
    m_LastName = other.m_LastName;
    m_DateOfBirth = other.m_DateOfBirth;
    m_Company = other.m_Company;
    m_Gender = other.m_Gender;
    m_LegalForm = other.m_LegalForm;
    m_Street = other.m_Street;
    m_Street2 = other.m_Street2;
    m_Zip = other.m_Zip;
    m_City = other.m_City;
    m_CountrySubdivisionCode = other.m_CountrySubdivisionCode;
    m_CountryCode = other.m_CountryCode;
    m_Phone = other.m_Phone;
    m_Email = other.m_Email;
  }


  /**
   * Creates a new DeliveryAddress instance.
   *
   * @param node  The JSON node.
   */
  public DeliveryAddress(JsonNode node)
  {
    // Only keys present in the node are read, and missing keys leave the field null. Each present
    // value is cast to String, so a value of another type throws ClassCastException.
    super();
    if (jsonHasChild(node, "FirstName"))
      m_FirstName = (String)(jsonGetChild(node, "FirstName").getValue());
    if (jsonHasChild(node, "LastName"))
      m_LastName = (String)(jsonGetChild(node, "LastName").getValue());
    // The date is parsed with the pattern yyyy-MM-dd, e.g. "1980-04-02". toJsonNode writes it back
    // with the same pattern, so both places must change together.
    if (jsonHasChild(node, "DateOfBirth"))
      m_DateOfBirth = new TimeDate("yyyy-MM-dd", (String)(jsonGetChild(node, "DateOfBirth").getValue()));
    if (jsonHasChild(node, "Company"))
      m_Company = (String)(jsonGetChild(node, "Company").getValue());
    if (jsonHasChild(node, "Gender"))
      m_Gender = (String)(jsonGetChild(node, "Gender").getValue());
    if (jsonHasChild(node, "LegalForm"))
      m_LegalForm = (String)(jsonGetChild(node, "LegalForm").getValue());
    if (jsonHasChild(node, "Street"))
      m_Street = (String)(jsonGetChild(node, "Street").getValue());
    if (jsonHasChild(node, "Street2"))
      m_Street2 = (String)(jsonGetChild(node, "Street2").getValue());
    if (jsonHasChild(node, "Zip"))
      m_Zip = (String)(jsonGetChild(node, "Zip").getValue());
    if (jsonHasChild(node, "City"))
      m_City = (String)(jsonGetChild(node, "City").getValue());
    if (jsonHasChild(node, "CountrySubdivisionCode"))
      m_CountrySubdivisionCode = (String)(jsonGetChild(node, "CountrySubdivisionCode").getValue());
    if (jsonHasChild(node, "CountryCode"))
      m_CountryCode = (String)(jsonGetChild(node, "CountryCode").getValue());
    if (jsonHasChild(node, "Phone"))
      m_Phone = (String)(jsonGetChild(node, "Phone").getValue());
    if (jsonHasChild(node, "Email"))
      m_Email = (String)(jsonGetChild(node, "Email").getValue());
  }


  /**
   * Gets the object as JSON node. It can be encoded.
   *
   * @return  The object as JSON node.
   */
  @Override
  public JsonNode toJsonNode()
  {
    // Null fields are skipped entirely. A field set to null and one never set give the same JSON,
    // and reading that JSON back gives null again.
    JsonNode node = new JsonNode("DeliveryAddress");
    if (m_FirstName != null)
      jsonAddChild(node, "FirstName", m_FirstName);
    if (m_LastName != null)
      jsonAddChild(node, "LastName", m_LastName);
    // This must use the same pattern as the parsing constructor, or a round trip no longer
    // reproduces the date text.
    if (m_DateOfBirth != null)
      jsonAddChild(node, "DateOfBirth", m_DateOfBirth.format("yyyy-MM-dd"));
    if (m_Company != null)
      jsonAddChild(node, "Company", m_Company);
    if (m_Gender != null)
      jsonAddChild(node, "Gender", m_Gender);
    if (m_LegalForm != null)
      jsonAddChild(node, "LegalForm", m_LegalForm);
    if (m_Street != null)
      jsonAddChild(node, "Street", m_Street);
    if (m_Street2 != null)
      jsonAddChild(node, "Street2", m_Street2);
    if (m_Zip != null)
      jsonAddChild(node, "Zip", m_Zip);
    if (m_City != null)
      jsonAddChild(node, "City", m_City);
    if (m_CountrySubdivisionCode != null)
      jsonAddChild(node, "CountrySubdivisionCode", m_CountrySubdivisionCode);
    if (m_CountryCode != null)
      jsonAddChild(node, "CountryCode", m_CountryCode);
    if (m_Phone != null)
      jsonAddChild(node, "Phone", m_Phone);
    if (m_Email != null)
      jsonAddChild(node, "Email", m_Email);
    return node;
  }


  /**
   * Gets the value of FirstName. 
   *
   * @return  The current value of FirstName.
   */
  public String getFirstName()
  {
    return m_FirstName;
  }


  /**
   * Gets the value of LastName. 
   *
   * @return  The current value of LastName.
   */
  public String getLastName()
  {
    return m_LastName;
  }


  /**
   * Gets the value of DateOfBirth. 
   *
   * @return  The current value of DateOfBirth.
   */
  public TimeDate getDateOfBirth()
  {
    return m_DateOfBirth;
  }


  /**
   * Gets the value of Company. 
   *
   * @return  The current value of Company.
   */
  public String getCompany()
  {
    return m_Company;
  }


  /**
   * Gets the value of Gender. 
   *
   * @return  The current value of Gender.
   */
  public String getGender()
  {
    return m_Gender;
  }


  /**
   * Gets the value of LegalForm. 
   *
   * @return  The current value of LegalForm.
   */
  public String getLegalForm()
  {
    return m_LegalForm;
  }


  /**
   * Gets the value of Street. 
   *
   * @return  The current value of Street.
   */
  public String getStreet()
  {
    return m_Street;
  }


  /**
   * Gets the value of Street2. 
   *
   * @return  The current value of Street2.
   */
  public String getStreet2()
  {
    return m_Street2;
  }


  /**
   * Gets the value of Zip. 
   *
   * @return  The current value of Zip.
   */
  public String getZip()
  {
    return m_Zip;
  }


  /**
   * Gets the value of City. 
   *
   * @return  The current value of City.
   */
  public String getCity()
  {
    return m_City;
  }


  /**
   * Gets the value of CountrySubdivisionCode. 
   *
   * @return  The current value of CountrySubdivisionCode.
   */
  public String getCountrySubdivisionCode()
  {
    return m_CountrySubdivisionCode;
  }


  /**
   * Gets the value of CountryCode. 
   *
   * @return  The current value of CountryCode.
   */
  public String getCountryCode()
  {
    return m_CountryCode;
  }


  /**
   * Gets the value of Phone. 
   *
   * @return  The current value of Phone.
   */
  public String getPhone()
  {
    return m_Phone;
  }


  /**
   * Gets the value of Email. 
   *
   * @return  The current value of Email.
   */
  public String getEmail()
  {
    return m_Email;
  }


  /**
   * Sets the value of FirstName. 
   *
   * @param v  The new value of FirstName.
   */
  public void setFirstName(String v)
  {
    m_FirstName = v;
  }


  /**
   * Sets the value of LastName. 
   *
   * @param v  The new value of LastName.
   */
  public void setLastName(String v)
  {
    m_LastName = v;
  }


  /**
   * Sets the value of DateOfBirth. 
   *
   * @param v  The new value of DateOfBirth.
   */
  public void setDateOfBirth(TimeDate v)
  {
    // Stores the given reference. It is formatted only when toJsonNode runs, so its value at that
    // moment is what gets written.
    m_DateOfBirth = v;
  }


  /**
   * Sets the value of Company. 
   *
   * @param v  The new value of Company.
   */
  public void setCompany(String v)
  {
    m_Company = v;
  }


  /**
   * Sets the value of Gender. 
   *
   * @param v  The new value of Gender.
   */
  public void setGender(String v)
  {
    m_Gender = v;
  }


  /**
   * Sets the value of LegalForm. 
   *
   * @param v  The new value of LegalForm.
   */
  public void setLegalForm(String v)
  {
    m_LegalForm = v;
  }


  /**
   * Sets the value of Street. 
   *
   * @param v  The new value of Street.
   */
  public void setStreet(String v)
  {
    m_Street = v;
  }


  /**
   * Sets the value of Street2. 
   *
   * @param v  The new value of Street2.
   */
  public void setStreet2(String v)
  {
    m_Street2 = v;
  }


  /**
   * Sets the value of Zip. 
   *
   * @param v  The new value of Zip.
   */
  public void setZip(String v)
  {
    m_Zip = v;
  }


  /**
   * Sets the value of City. 
   *
   * @param v  The new value of City.
   */
  public void setCity(String v)
  {
    m_City = v;
  }


  /**
   * Sets the value of CountrySubdivisionCode. 
   *
   * @param v  The new value of CountrySubdivisionCode.
   */
  public void setCountrySubdivisionCode(String v)
  {
    m_CountrySubdivisionCode = v;
  }


  /**
   * Sets the value of CountryCode. 
   *
   * @param v  The new value of CountryCode.
   */
  public void setCountryCode(String v)
  {
    m_CountryCode = v;
  }


  /**
   * Sets the value of Phone. 
   *
   * @param v  The new value of Phone.
   */
  public void setPhone(String v)
  {
    m_Phone = v;
  }


  /**
   * Sets the value of Email. 
   *
   * @param v  The new value of Email.
   */
  public void setEmail(String v)
  {
    m_Email = v;
  }

}
