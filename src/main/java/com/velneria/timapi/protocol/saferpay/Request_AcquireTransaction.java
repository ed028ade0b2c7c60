/*
 * Builds and parses the request that acquires a transaction, named by a terminal id and the
 * SixTransactionReference string, with an optional order id. toJsonNode names the node "Request"
 * and always writes the header, terminal id and reference, adding OrderId only when it is
 * non-null. The JSON constructor mirrors this: it reads the first three children without checks
 * and reads OrderId only if it is present. The copy constructor gives the copy its own
 * RequestHeader.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_AcquireTransaction extends SaferpayMessage
{
	private RequestHeader m_RequestHeader;
	private Long m_TerminalId;
	private String m_SixTransactionReference;
	private String m_OrderId;

	public Request_AcquireTransaction()
	{
		m_RequestHeader = null;
		m_TerminalId = null;
		m_SixTransactionReference = null;
		m_OrderId = null;
	}

	public String getOrderId()
	{
		return m_OrderId;
	}

	public RequestHeader getRequestHeader()
	{
		return m_RequestHeader;
	}

	public String getSixTransactionReference()
	{
		return m_SixTransactionReference;
	}

	public Long getTerminalId()
	{
		return m_TerminalId;
	}

	public void setOrderId(String orderId)
	{
		m_OrderId = orderId;
	}

	public void setRequestHeader(RequestHeader requestHeader)
	{
		m_RequestHeader = requestHeader;
	}

	public void setSixTransactionReference(String sixTransactionReference)
	{
		m_SixTransactionReference = sixTransactionReference;
	}

	public void setTerminalId(Long terminalId)
	{
		m_TerminalId = terminalId;
	}

	@Override
	public JsonNode toJsonNode()
	{
		// create toplevel node and set name
		JsonNode result = new JsonNode("Request");
		// convert simple elements
		jsonAddChild(result, "RequestHeader", m_RequestHeader);
		jsonAddChild(result, "TerminalId", m_TerminalId);
		jsonAddChild(result, "SixTransactionReference", m_SixTransactionReference);
		if(m_OrderId != null)
			jsonAddChild(result, "OrderId", m_OrderId);
		return result;
	}

	public Request_AcquireTransaction(Request_AcquireTransaction other)
	{
		super(other);
		m_RequestHeader = other.m_RequestHeader != null ? new RequestHeader(other.m_RequestHeader) : null; // container
		m_TerminalId = other.m_TerminalId; // primitive
		m_SixTransactionReference = other.m_SixTransactionReference; // primitive
		m_OrderId = other.m_OrderId; // primitive
	}

	public Request_AcquireTransaction(JsonNode object)
	{
		// The header is parsed by the RequestHeader JSON constructor, so the header's own required
		// fields (spec version, request id, customer id, retry indicator) must hold valid values
		// too.
		m_RequestHeader = new RequestHeader(jsonGetChild(object, "RequestHeader")); // container
		Long tmp_TerminalId = (Long)jsonGetChild(object, "TerminalId").getValue();
		m_TerminalId = tmp_TerminalId.longValue(); // primitive
		String tmp_SixTransactionReference = (String)jsonGetChild(object, "SixTransactionReference").getValue();
		m_SixTransactionReference = tmp_SixTransactionReference; // primitive
		// OrderId is optional on input. When it is absent the field stays null and toJsonNode
		// omits it again, so a parse followed by a serialize keeps the same set of children.
		if (jsonHasChild(object, "OrderId"))
		{
			String tmp_OrderId = (String)jsonGetChild(object, "OrderId").getValue();
			m_OrderId = tmp_OrderId; // primitive
		}
	}
}
