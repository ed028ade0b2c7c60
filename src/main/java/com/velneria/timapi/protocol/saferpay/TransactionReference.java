package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Reference to a transaction by TransactionId, OrderId or both. Both fields are optional here, and
 * this class does not require either to be set.
 */
public class TransactionReference
extends SaferpayContainer
{
	private String m_TransactionId = null;
	private String m_OrderId = null;
	
	/**
	 * Constructor.
	 */
	public TransactionReference()
	{
		super();
		// Do nothing.
	} // TransactionReference()
	
	/**
	 * Get OrderId.
	 * 
	 * @return The OrderId.
	 */
	public String getOrderId()
	{
		return m_OrderId;
	} // getOrderId()
	
	/**
	 * Get TransactionId.
	 * 
	 * @return The TransactionId.
	 */
	public String getTransactionId()
	{
		return m_TransactionId;
	} // getTransactionId()
	
	/**
	 * Set OrderId.
	 * 
	 * @param orderId The new OrderId.
	 */
	public void  setOrderId(
		String orderId)
	{
		this.m_OrderId = orderId;
	} // setOrderId(String)
	
	/**
	 * Set TransactionId.
	 * 
	 * @param transactionId The new TransactionId.
	 */
	public void setTransactionId(
		String transactionId)
	{
		this.m_TransactionId = transactionId;
	} // setTransactionId(String)
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public JsonNode toJsonNode()
	{
		JsonNode jsonNode = new JsonNode("TransactionReference");
		// Each id is written only when non-null. An instance with neither set serializes to an
		// empty "TransactionReference" node.
		if (this.m_TransactionId != null)
		{
			jsonAddChild(jsonNode, "TransactionId", this.m_TransactionId);
		} // (this.m_TransactionId != null)
		if (this.m_OrderId != null)
		{
			jsonAddChild(jsonNode, "OrderId", this.m_OrderId);
		} // (this.m_OrderId != null)
		return jsonNode;
	} // toJsonNode()
	
	/**
	 * Copy Constructor.
	 * 
	 * @param transactionReference
	 */
	public TransactionReference(
		TransactionReference transactionReference)
	{
		// Both fields are immutable Strings, so copying references gives an independent copy.
		super(transactionReference);
		this.m_TransactionId = transactionReference.m_TransactionId;
		this.m_OrderId = transactionReference.m_OrderId;
	} // TransactionReference(TransactionReference)
	
	/**
	 * Constructor.
	 * 
	 * @param jsonNode The JSON value from which to create the TransactionReference object.
	 */
	public TransactionReference(
		JsonNode jsonNode)
	{
		// Each key is read only when present and otherwise stays null, mirroring toJsonNode. The
		// casts expect JSON string values.
		if (jsonHasChild(jsonNode, "TransactionId"))
		{
			this.m_TransactionId = (String)(jsonGetChild(jsonNode, "TransactionId").getValue());
		} // (jsonHasChild(jsonNode, "TransactionId"))
		if (jsonHasChild(jsonNode, "OrderId"))
		{
			this.m_OrderId = (String)(jsonGetChild(jsonNode, "OrderId").getValue());
		} // (jsonHasChild(jsonNode, "OrderId"))
	} // TransactionReference(JsonNode)
	
} // TransactionReference
