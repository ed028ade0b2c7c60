package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * This class represents a reference to a previous authorization a capture refers to
 */
public class CaptureReference extends SaferpayContainer
{
	// Defines the TransactionId of a previous authorization this capture refers to (using this TransactionId will clear the capture amount on the referred payment; see PaymentPageInitializeResponse/CaptureInfo/CapturedAmount)
	private String m_TransactionId = null;
	// Defines the OrderId of a previous authorization this capture refers to (using this OrderId will clear the capture amount on the referred payment; see PaymentPageInitializeResponse/CaptureInfo/CapturedAmount)
	private String m_OrderId = null;

	/**
	 * Creates a new CaptureReference
	 */
	public CaptureReference()
	{
		super();
	}
   
	/**
	 * Returns the OrderId of a previous authorization this capture refers to (using this OrderId will clear the capture amount on the referred payment; see PaymentPageInitializeResponse/CaptureInfo/CapturedAmount)
	 * @return String containing the OrderId of a previous authorization this capture refers to (using this OrderId will clear the capture amount on the referred payment; see PaymentPageInitializeResponse/CaptureInfo/CapturedAmount)
	 */
	public String getOrderId()
	{
		return m_OrderId;
	}

	/**
	 * Returns the TransactionId of a previous authorization this capture refers to (using this TransactionId will clear the capture amount on the referred payment; see PaymentPageInitializeResponse/CaptureInfo/CapturedAmount)
	 * @return String containing the TransactionId of a previous authorization this capture refers to (using this TransactionId will clear the capture amount on the referred payment; see PaymentPageInitializeResponse/CaptureInfo/CapturedAmount)
	 */
	public String getTransactionId()
	{
		return m_TransactionId;
	}

	/**
	 * Sets the OrderId of a previous authorization this capture refers to
	 * @param orderId String containing the OrderId of a previous authorization
	 */
	public void setOrderId(String orderId)
	{
		m_OrderId = orderId;
	}

	/**
	 * Sets the TransactionId of a previous authorization this capture refers to
	 * @param transactionId String containing the TransactionId of a previous authorization
	 */
	public void setTransactionId(String transactionId)
	{
		m_TransactionId = transactionId;
	}
	
	@Override
	/**
	 * Returns the JsonNode representation of this CaptureReference
	 */
	public JsonNode toJsonNode()
	{
		// Neither key is required by this code, and each is written only when set. With both
		// unset, the result is an empty "CaptureReference" node, so callers must set at least one
		// to point at the earlier authorization.
		JsonNode childNode = new JsonNode("CaptureReference");

		// Defines the TransactionId of a previous authorization this capture refers to
		if( m_TransactionId != null )
			jsonAddChild(childNode, "TransactionId", m_TransactionId);
		// Defines the OrderId of a previous authorization this capture refers to
		if( m_OrderId != null )
			jsonAddChild(childNode, "OrderId", m_OrderId);

		return childNode;
	}

	/**
	 * Returns a deep copy of the CaptureReference Object param
	 * @param copy The CaptureReference object to be deep copied
	 */
	public CaptureReference(CaptureReference copy)
	{
		// Both fields are immutable Strings, so copying the references is enough.
		super(copy);

		m_TransactionId = copy.m_TransactionId;
		m_OrderId = copy.m_OrderId;
	}

	/**
	 * Parses an CaptureReference JsonNode and creates an object of class CaptureReference
	 * @param node The JsonNode that will be parsed
	 */
	public CaptureReference(JsonNode node)
	{
		// Both keys are optional and are read independently, so a reference may carry
		// TransactionId, OrderId, both or neither.
		if( jsonHasChild(node, "TransactionId") )
			m_TransactionId = (String) jsonGetChild(node, "TransactionId").getValue();
		if( jsonHasChild(node, "OrderId") )
			m_OrderId = (String) jsonGetChild(node, "OrderId").getValue();
	}
}
