package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * This class represents the Billpay specific options
 */
public class Billpay extends SaferpayContainer
{
	// Defines delay to copy transaction data from Billpay tables to DEBI tables. 
	// Corrections of transaction data are done in the temporary Billpay tables.
	// Once data have been corrected or the time has elapsed the transaction is updated daily in the 
	// DEBI database. (DEBI transfers data to the controlling & clearing system).
	private Long m_DelayInDays = null;

	/**
	 * Creates a new Billpay
	 */
	public Billpay()
	{
		super();
	}
   
	/**
	 * Returns the delay that defines how many days from the current day, where data transaction from Billpay tables to DEBI tables takes place
	 * @return Long containing the delay that defines how many days from the current day, where data transaction from Billpay tables to DEBI tables takes place
	 */
	public Long getDelayInDays()
	{
		return m_DelayInDays;
	}

	/**
	 * Sets the delay that defines how many days from the current day, where data transaction from Billpay tables to DEBI tables takes place
	 * @param delayInDays Long containing the delay that defines how many days from the current day, where data transaction from Billpay tables to DEBI tables takes place
	 */
	public void setDelayInDays(Long delayInDays)
	{
		m_DelayInDays = delayInDays;
	}

	/**
	 * Returns the JsonNode representation of this Billpay
	 */
	@Override
	public JsonNode toJsonNode()
	{
		// DelayInDays is the only field and it is optional. When it is null, the result is an
		// empty "Billpay" node.
		JsonNode childNode = new JsonNode("Billpay");

		if( m_DelayInDays != null )
			jsonAddChild(childNode, "DelayInDays", m_DelayInDays);

		return childNode;
	}

	/**
	 * Returns a deep copy of the Billpay Object param
	 * @param copy The Billpay object to be deep copied
	 */
	public Billpay(Billpay copy)
	{
		super(copy);

		// Long is immutable, so sharing the reference gives an independent copy.
		m_DelayInDays = copy.m_DelayInDays;
	}

	/**
	 * Parses an Billpay JsonNode and creates an object of class Billpay
	 * @param node The JsonNode that will be parsed
	 */
	public Billpay(JsonNode node)
	{
		// The child's value must be a Long; any other numeric type fails the cast with a
		// ClassCastException. An absent key leaves the delay null.
		if( jsonHasChild(node, "DelayInDays") )
			m_DelayInDays = ((Long) jsonGetChild(node, "DelayInDays").getValue()).longValue();
	}
}
