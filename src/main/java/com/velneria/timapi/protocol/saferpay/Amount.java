package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * This class represents an Amount in the correct currency code
 */
public class Amount extends SaferpayContainer
{
	// Amount in cents
	private String m_Value = null;
	// Currency code in ISO 4217 format
	private String m_CurrencyCode = null;

	/**
	 * Creates a new Amount
	 */
	public Amount()
	{
		super();
	}
	
	/**
	 * Returns the Currency code in ISO 4217
	 * @return String containing the Currency code in ISO 4217
	 */
	public String getCurrencyCode()
	{
		return m_CurrencyCode;
	}

	/**
	 * Returns the amount in cents
	 * @return String containing the Amount in cents
	 */
	public String getValue()
	{
		return m_Value;
	}

	/**
	 * Sets the Currency code in ISO 4217
	 * @param currencyCode String containing the Currency code in ISO 4217
	 */
	public void setCurrencyCode(String currencyCode)
	{
		m_CurrencyCode = currencyCode;
	}

	/**
	 * Sets the amount in cents
	 * @param value String containing the Amount in cents
	 */
	public void setValue(String value)
	{
		m_Value = value;
	}

	/**
	 * Returns the Json representation of the Amount object
	 */
	@Override
	public JsonNode toJsonNode()
	{
		// Both children are always written, even when null; an Amount has no optional field. The
		// value is a string in minor units: Value "1250" with CurrencyCode "CHF" stands for 12.50
		// CHF.
		JsonNode childNode = new JsonNode("Amount");

		// The amount in cents
		jsonAddChild(childNode, "Value", m_Value);
		// The currency code in 3 character format
		jsonAddChild(childNode, "CurrencyCode", m_CurrencyCode);

		return childNode;
	}

	/**
	 * Returns a deep copy of the Amount Object param
	 * @param copy The Amount object to be deep copied
	 */
	public Amount(Amount copy)
	{
		// Both fields are immutable Strings, so sharing the references gives an independent copy.
		super(copy);

		// The amount in cents
		m_Value = copy.m_Value;
		// The currency code in 3 character format
		m_CurrencyCode = copy.m_CurrencyCode;
	}

	/**
	 * Parses an Amount JsonNode and creates an object of class Amount
	 * @param node The JsonNode that will be parsed
	 */
	public Amount(JsonNode node)
	{
		// The amount in cents
		m_Value = (String) jsonGetChild(node, "Value").getValue();
		// The currency code in 3 character format
		m_CurrencyCode = (String) jsonGetChild(node, "CurrencyCode").getValue();
	}
}
