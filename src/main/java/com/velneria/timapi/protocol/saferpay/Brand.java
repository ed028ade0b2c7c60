package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * This class represents the Brand of the credit card used in the Saferpay processing
 */
public class Brand extends SaferpayContainer
{
	// Defines the payment method (for example “VISA”, …)
	private String m_PaymentMethod = null;
	// Defines the name of the credit card provider (for example “VISA Credit”, “MasterCard CH”, “Diners”, 
	// “American Express Euroline”). This does not include information concerning debit / credit or card nationality
	private String m_Name = null;

	/**
	 * Creates a new Brand
	 */
	public Brand()
	{
		super();
	}
   
	/**
	 * Returns the name of the credit card provider (for example “VISA Credit”, “MasterCard CH”, “Diners”, “American Express Euroline”)
	 * @return String containing the name of the credit card provider (for example “VISA Credit”, “MasterCard CH”, “Diners”, “American Express Euroline”)
	 */
	public String getName()
	{
		return m_Name;
	}

	/**
	 * Returns the payment method (for example “VISA”, …)
	 * @return String containing the payment method (for example “VISA”, …)
	 */
	public String getPaymentMethod()
	{
		return m_PaymentMethod;
	}

	/**
	 * Sets the name of the credit card provider
	 * @param name String containing the name of the credit card provider
	 */
	public void setName(String name)
	{
		m_Name = name;
	}

	/**
	 * Sets the payment method of the credit card provider
	 * @param paymentMethod String containing the payment method of the credit card provider
	 */
	public void setPaymentMethod(String paymentMethod)
	{
		m_PaymentMethod = paymentMethod;
	}

	@Override
	/**
	 * Returns the JsonNode representation of this Brand
	 */
	public JsonNode toJsonNode()
	{
		// Name is always written, even when null. PaymentMethod is added only when set.
		JsonNode childNode = new JsonNode("Brand");

		if( m_PaymentMethod != null )
			jsonAddChild(childNode, "PaymentMethod", m_PaymentMethod);
		jsonAddChild(childNode, "Name", m_Name);

		return childNode;
	}

	/**
	 * Returns a deep copy of the Brand Object param
	 * @param copy The Brand object to be deep copied
	 */
	public Brand(Brand copy)
	{
		// Both fields are immutable Strings, so copying the references is enough.
		super(copy);

		m_PaymentMethod = copy.m_PaymentMethod;
		m_Name = copy.m_Name;
	}

	/**
	 * Parses an Brand JsonNode and creates an object of class Brand
	 * @param node The JsonNode that will be parsed
	 */
	public Brand(JsonNode node)
	{
		// PaymentMethod is optional and stays null when absent. Name, read next, is required, so a
		// node without a Name child does not parse.
		if( jsonHasChild(node, "PaymentMethod") )
			m_PaymentMethod = (String) jsonGetChild(node, "PaymentMethod").getValue();
		m_Name = (String) jsonGetChild(node, "Name").getValue();
	}
}
