package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;
import com.velneria.timapi.protocol.TimeDate;

/**
 * This class represents a BillingAddress
 */
public class BillingAddress extends SaferpayContainer
{
	// The first name
	private String m_FirstName = null;
	// The last name
	private String m_LastName = null;
	// The date of birth
	private TimeDate m_DateOfBirth = null;
	// The company
	private String m_Company = null;
	// The gender of the billing
	private String m_Gender = null;
	// The legal form of the company (for example. Ltd or GmbH)
	private String m_LegalForm = null;
	// The Street 
	private String m_Street = null;
	// The Additional information like apartment number or name of company
	private String m_Street2 = null;
	// The zip code
	private String m_Zip = null;
	// The city
	private String m_City = null;
	// The Code to define region, state, province or district (ISO 3166, for example "ZH" in Switzerland)
	private String m_CountrySubdivisionCode = null;
	// The two digit ISO 3166 code of the country (for example "CH" in Switzerland)
	private String m_CountryCode = null;
	// The phone number according to the following pattern: (0xx) xxx xxx xx xx
	private String m_Phone = null;	 
	// the email address
	private String m_Email = null;	    

	/**
	 * Creates a new BillingAddress
	 */
	public BillingAddress()
	{
		super();
	}
   
	/**
	 * Returns the city of the current Billing
	 * @return String containing the city of the current Billing
	 */
	public String getCity()
	{
		return m_City;
	}

	/**
	 * Returns the Company of the current Billing
	 * @return String containing the Company of the current Billing
	 */
	public String getCompany()
	{
		return m_Company;
	}

	/**
	 * Returns the two digit ISO 3166 code of the current Billing country
	 * @return String containing the two digit ISO 3166 code of the current Billing country
	 */
	public String getCountryCode()
	{
		return m_CountryCode;
	}

	/**
	 * Returns the Code to define region, state, province or district (ISO 3166, for example "ZH" in Switzerland) of the current Billing
	 * @return String containing the Code to define region, state, province or district (ISO 3166, for example "ZH" in Switzerland) of the current Billing
	 */
	public String getCountrySubdivisionCode()
	{
		return m_CountrySubdivisionCode;
	}

	/**
	 * Returns the date of birth of the current Billing
	 * @return TimeDate containing the date of birth of the current Billing
	 */
	public TimeDate getDateOfBirth()
	{
		return m_DateOfBirth;
	}

	/**
	 * Returns the email address of the current Billing
	 * @return String containing the email address of the current Billing
	 */
	public String getEmail()
	{
		return m_Email;
	}

	/**
	 * Returns the first name of the current Billing
	 * @return String containing the first name of the current Billing
	 */
	public String getFirstName()
	{
		return m_FirstName;
	}

	/**
	 * Returns the gender of the current Billing
	 * @return String containing the gender of the current Billing
	 */
	public String getGender()
	{
		return m_Gender;
	}
	
	/**
	 * Returns the last name of the current Billing
	 * @return String containing the last name of the current Billing
	 */
	public String getLastName()
	{
		return m_LastName;
	}

	/**
	 * Returns the legal form of the current Billing
	 * @return String containing the legal form of the current Billing
	 */
	public String getLegalForm()
	{
		return m_LegalForm;
	}

	/**
	 * Returns the phone number of the current Billing
	 * @return String containing the phone number of the current Billing
	 */
	public String getPhone()
	{
		return m_Phone;
	}

	/**
	 * Returns the street of the current Billing
	 * @return String containing the street of the current Billing
	 */
	public String getStreet()
	{
		return m_Street;
	}

	/**
	 * Returns the additional information like apartment number or name of company of the current Billing
	 * @return String containing the additional information like apartment number or name of company of the current Billing
	 */
	public String getStreet2()
	{
		return m_Street2;
	}

	/**
	 * Returns the zip code of the current Billing
	 * @return String containing the zip code of the current Billing
	 */
	public String getZip()
	{
		return m_Zip;
	}

	/**
	 * Sets the city of the current Billing
	 * @param city String containing the city of the current Billing
	 */
	public void setCity(String city)
	{
		m_City = city;
	}

	/**
	 * Sets the company of the current Billing
	 * @param company String containing the company of the current Billing
	 */
	public void setCompany(String company)
	{
		m_Company = company;
	}

	/**
	 * Sets the two digit ISO 3166 code of the current Billing country
	 * @param countryCode String containing the two digit ISO 3166 code of the current Billing country
	 */
	public void setCountryCode(String countryCode)
	{
		m_CountryCode = countryCode;
	}

	/**
	 * Sets the code to define region, state, province or district (ISO 3166, for example "ZH" in Switzerland) of the current Billing
	 * @param countrySubdivisionCode String containing the code to define region, state, province or district (ISO 3166, for example "ZH" in Switzerland) of the current Billing
	 */
	public void setCountrySubdivisionCode(String countrySubdivisionCode)
	{
		m_CountrySubdivisionCode = countrySubdivisionCode;
	}

	/**
	 * Sets the date of birth of the current Billing
	 * @param dateOfBirth TimeDate containing the date of birth of the current Billing
	 */
	public void setDateOfBirth(TimeDate dateOfBirth)
	{
		m_DateOfBirth = dateOfBirth;
	}

	/**
	 * Sets the email address of the current Billing
	 * @param email String containing the email address of the current Billing
	 */
	public void setEmail(String email)
	{
		m_Email = email;
	}

	/**
	 * Sets the first name of the current Billing
	 * @param firstName String containing the first name of the current Billing
	 */
	public void setFirstName(String firstName)
	{
		m_FirstName = firstName;
	}
	
	/**
	 * Sets the gender of the current Billing
	 * @param gender String containing the gender of the current Billing
	 */
	public void setGender(String gender)
	{
		m_Gender = gender;
	}

	/**
	 * Sets the last name of the current Billing
	 * @param lastName String containing the last name of the current Billing
	 */
	public void setLastName(String lastName)
	{
		m_LastName = lastName;
	}

	/**
	 * Sets the Legal form of the current Billing
	 * @param legalForm String containing the legal form of the current Billing
	 */
	public void setLegalForm(String legalForm)
	{
		m_LegalForm = legalForm;
	}

	/**
	 * Sets the Phone number of the current Billing
	 * @param phone String containing the phone number of the current Billing
	 */
	public void setPhone(String phone)
	{
		m_Phone = phone;
	}

	/**
	 * Set the street of the current Billing
	 * @param street String containing the street number of the current Billing
	 */
	public void setStreet(String street)
	{
		m_Street = street;
	}

	/**
	 * Sets the additional information like apartment number or name of company of the current Billing
	 * @param street2 String containing the additional information like apartment number or name of company of the current Billing
	 */
	public void setStreet2(String street2)
	{
		m_Street2 = street2;
	}

	/**
	 * Sets the zip code of the current Billing
	 * @param zip String containing the zip code of the current Billing
	 */
	public void setZip(String zip)
	{
		m_Zip = zip;
	}

	/**
	 * Returns the JsonNode representation of this BillingAddress
	 */
	@Override
	public JsonNode toJsonNode()
	{
		// Every field is optional and is written only when non-null. A BillingAddress with nothing
		// set therefore serializes to an empty "BillingAddress" node. The children appear in the
		// same order as the fields are declared.
		JsonNode childNode = new JsonNode("BillingAddress");

		if( m_FirstName != null )
			jsonAddChild(childNode, "FirstName", m_FirstName);
		if( m_LastName != null )
			jsonAddChild(childNode, "LastName", m_LastName);
		// The date of birth is sent as text, not as a TimeDate object, using the pattern
		// yyyy-MM-dd, for example "1985-04-09". The JsonNode constructor parses it with the same
		// pattern, so both sides must change together.
		if( m_DateOfBirth != null )
			jsonAddChild(childNode, "DateOfBirth", m_DateOfBirth.format("yyyy-MM-dd"));
		if( m_Company != null )
			jsonAddChild(childNode, "Company", m_Company);
		if( m_Gender != null )
			jsonAddChild(childNode, "Gender", m_Gender);
		if( m_LegalForm != null )
			jsonAddChild(childNode, "LegalForm", m_LegalForm);
		if( m_Street != null )
			jsonAddChild(childNode, "Street", m_Street);
		if( m_Street2 != null )
			jsonAddChild(childNode, "Street2", m_Street2);
		if( m_Zip != null )
			jsonAddChild(childNode, "Zip", m_Zip);
		if( m_City != null )
			jsonAddChild(childNode, "City", m_City);
		// CountrySubdivisionCode and CountryCode are independent keys; neither is checked against
		// the other, so "ZH" is sent as given even without "CH".
		if( m_CountrySubdivisionCode != null )
			jsonAddChild(childNode, "CountrySubdivisionCode", m_CountrySubdivisionCode);
		if( m_CountryCode != null )
			jsonAddChild(childNode, "CountryCode", m_CountryCode);
		if( m_Phone != null )
			jsonAddChild(childNode, "Phone", m_Phone);
		if( m_Email != null )
		    jsonAddChild(childNode, "Email", m_Email);

		return childNode;
	}

	/**
	 * Returns a deep copy of the input param BillingAddress
	 * @param copy The BillingAddress to be deep copied
	 */
	public BillingAddress(BillingAddress copy)
	{
		// The String fields are immutable, so sharing them is safe for a copy. The TimeDate in
		// m_DateOfBirth is shared by reference rather than copied, so both objects point to the
		// same instance.
		super(copy);

		m_FirstName = copy.m_FirstName;
		m_LastName = copy.m_LastName;
		m_DateOfBirth = copy.m_DateOfBirth;
		m_Company = copy.m_Company;
		m_Gender = copy.m_Gender;
		m_LegalForm = copy.m_LegalForm;
		m_Street = copy.m_Street;
		m_Street2 = copy.m_Street2;
		m_Zip = copy.m_Zip;
		m_City = copy.m_City;
		m_CountrySubdivisionCode = copy.m_CountrySubdivisionCode;
		m_CountryCode = copy.m_CountryCode;
		m_Phone = copy.m_Phone;
		m_Email = copy.m_Email;
	}

	/**
	 * Parses the input param JsonNode and sets the BillingAddress internal properties
	 * @param node The JsonNode to be parsed
	 */
	public BillingAddress(JsonNode node)
	{
		// Every key is optional. An absent key leaves its field null, so parsing and then calling
		// toJsonNode produces only the keys that were in the input.
		if( jsonHasChild(node, "FirstName") )
			m_FirstName = (String) jsonGetChild(node, "FirstName").getValue();
		if( jsonHasChild(node, "LastName") )
			m_LastName = (String) jsonGetChild(node, "LastName").getValue();
		// The DateOfBirth text must match yyyy-MM-dd, the same pattern toJsonNode writes. Text in
		// any other layout is handed to TimeDate as it is, and how TimeDate handles it is decided
		// there.
		if( jsonHasChild(node, "DateOfBirth") )
			m_DateOfBirth = new TimeDate("yyyy-MM-dd", (String) jsonGetChild(node, "DateOfBirth").getValue());
		if( jsonHasChild(node, "Company") )
			m_Company = (String) jsonGetChild(node, "Company").getValue();
		if( jsonHasChild(node, "Gender") )
			m_Gender = (String) jsonGetChild(node, "Gender").getValue();
		if( jsonHasChild(node, "LegalForm") )
			m_LegalForm = (String) jsonGetChild(node, "LegalForm").getValue();
		if( jsonHasChild(node, "Street") )
			m_Street = (String) jsonGetChild(node, "Street").getValue();
		if( jsonHasChild(node, "Street2") )
			m_Street2 = (String) jsonGetChild(node, "Street2").getValue();
		if( jsonHasChild(node, "Zip") )
			m_Zip = (String) jsonGetChild(node, "Zip").getValue();
		if( jsonHasChild(node, "City") )
			m_City = (String) jsonGetChild(node, "City").getValue();
		if( jsonHasChild(node, "CountrySubdivisionCode") )
			m_CountrySubdivisionCode = (String) jsonGetChild(node, "CountrySubdivisionCode").getValue();
		if( jsonHasChild(node, "CountryCode") )
			m_CountryCode = (String) jsonGetChild(node, "CountryCode").getValue();
		if( jsonHasChild(node, "Phone") )
			m_Phone = (String) jsonGetChild(node, "Phone").getValue();
		if( jsonHasChild(node, "Email") )
			m_Email = (String) jsonGetChild(node, "Email").getValue();
	}
}
