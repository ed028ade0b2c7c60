package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * This class represents the Dcc information
 */
public class Dcc extends SaferpayContainer
{
	// The payer amount
	private PayerAmount m_PayerAmount = null;

	/**
	 * Creates a new Dcc
	 */
	public Dcc()
	{
		super();
	}
   
	/**
	 * Returns the PayerAmount of the Dcc
	 * @return PayerAmount containing the PayerAmount of the Dcc
	 */
	public PayerAmount getPayerAmount()
	{
		return m_PayerAmount;
	}

   /**
    * Sets the PayerAmount of the Dcc
    * @param payerAmount PayerAmount containing the PayerAmount of the Dcc
    */
	public void setPayerAmount(PayerAmount payerAmount)
	{
		m_PayerAmount = payerAmount;
	}

	/**
	 * Returns the JsonNode representation of this Dcc
	 */
	@Override
	public JsonNode  toJsonNode()
	{
		JsonNode childNode = new JsonNode("Dcc");

		// PayerAmount is written unconditionally, unlike the optional fields elsewhere, so it
		// should be set before serializing.
		jsonAddChild(childNode, "PayerAmount", m_PayerAmount);

		return childNode;
	}

	/**
	 * Returns a deep copy of the Dcc Object param
	 * @param copy The Dcc object to be deep copied
	 */
	public Dcc(Dcc copy)
	{
		super(copy);

		// The nested PayerAmount gets its own copy, so changes to it do not reach the source. A
		// null PayerAmount stays null.
		m_PayerAmount = (copy.m_PayerAmount != null ? new PayerAmount(copy.m_PayerAmount) : null);
	}

	/**
	 * Parses an Dcc JsonNode and creates an object of class Dcc
	 * @param node The JsonNode that will be parsed
	 */
	public Dcc(JsonNode node)
	{
		// PayerAmount is required here; a node without it does not parse.
		m_PayerAmount = new PayerAmount(jsonGetChild(node, "PayerAmount"));
	}
}
