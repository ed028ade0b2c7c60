/*
 * Holds a batch close request that names only the header and the terminal id. Both are always
 * written into the "Request" node and both are required when parsing.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_BatchClose extends SaferpayMessage
{
	private RequestHeader m_RequestHeader;
	private Long m_TerminalId;

	public Request_BatchClose()
	{
		m_RequestHeader = null;
		m_TerminalId = null;
	}

	public RequestHeader getRequestHeader()
	{
		return m_RequestHeader;
	}

	public Long getTerminalId()
	{
		return m_TerminalId;
	}

	public void setRequestHeader(RequestHeader requestHeader)
	{
		m_RequestHeader = requestHeader;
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
		return result;
	}

	public Request_BatchClose(Request_BatchClose other)
	{
		super(other);
		// The header is copied deeply, so the copy can be given a new request id through its
		// header without touching the original; the terminal id Long is shared.
		m_RequestHeader = other.m_RequestHeader != null ? new RequestHeader(other.m_RequestHeader) : null; // container
		m_TerminalId = other.m_TerminalId; // primitive
	}

	public Request_BatchClose(JsonNode object)
	{
		m_RequestHeader = new RequestHeader(jsonGetChild(object, "RequestHeader")); // container
		// The terminal id must be stored as a Long. An Integer value would fail the cast and a
		// null value would fail the unboxing.
		Long tmp_TerminalId = (Long)jsonGetChild(object, "TerminalId").getValue();
		m_TerminalId = tmp_TerminalId.longValue(); // primitive
	}
}
