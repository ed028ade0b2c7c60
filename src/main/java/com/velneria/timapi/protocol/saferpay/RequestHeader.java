/*
 * Carries the header that each request message in this package embeds: a spec version, a request
 * id, a customer id, a retry indicator and an optional ClientInfo container. Instances are filled
 * by setters, deep-copied, or rebuilt from a JsonNode. toJsonNode always emits the four scalar
 * fields under "RequestHeader" and adds ClientInfo only when it is set. The request classes copy
 * and parse their header through these same constructors.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class RequestHeader extends SaferpayContainer
{
	private String m_SpecVersion;
	private String m_RequestId;
	private Long m_CustomerId;
	private Long m_RetryIndicator;
	private ClientInfo m_ClientInfo;

	public RequestHeader()
	{
		m_SpecVersion = null;
		m_RequestId = null;
		m_CustomerId = null;
		m_RetryIndicator = null;
		m_ClientInfo = null;
	}

	public ClientInfo getClientInfo()
	{
		return m_ClientInfo;
	}

	public Long getCustomerId()
	{
		return m_CustomerId;
	}

	public String getRequestId()
	{
		return m_RequestId;
	}

	public Long getRetryIndicator()
	{
		return m_RetryIndicator;
	}

	public String getSpecVersion()
	{
		return m_SpecVersion;
	}

	public void setClientInfo(ClientInfo clientInfo)
	{
		m_ClientInfo = clientInfo;
	}

	public void setCustomerId(Long customerId)
	{
		m_CustomerId = customerId;
	}

	public void setRequestId(String requestId)
	{
		m_RequestId = requestId;
	}

	public void setRetryIndicator(Long retryIndicator)
	{
		m_RetryIndicator = retryIndicator;
	}

	public void setSpecVersion(String specVersion)
	{
		m_SpecVersion = specVersion;
	}

	@Override
	public JsonNode toJsonNode()
	{
		// create toplevel node and set name
		JsonNode result = new JsonNode("RequestHeader");
		// convert simple elements
		jsonAddChild(result, "SpecVersion", m_SpecVersion);
		jsonAddChild(result, "RequestId", m_RequestId);
		jsonAddChild(result, "CustomerId", m_CustomerId);
		jsonAddChild(result, "RetryIndicator", m_RetryIndicator);
		// ClientInfo is the only optional child, so leaving it null keeps it out of the node.
		if(m_ClientInfo != null)
			jsonAddChild(result, "ClientInfo", m_ClientInfo);
		return result;
	}

	public RequestHeader(RequestHeader other)
	{
		super(other);
		m_SpecVersion = other.m_SpecVersion; // primitive
		m_RequestId = other.m_RequestId; // primitive
		m_CustomerId = other.m_CustomerId; // primitive
		m_RetryIndicator = other.m_RetryIndicator; // primitive
		// Only ClientInfo needs a fresh object; the strings and Longs are immutable, so sharing
		// them still leaves the copy independent.
		m_ClientInfo = other.m_ClientInfo != null ? new ClientInfo(other.m_ClientInfo) : null; // container
	}

	public RequestHeader(JsonNode object)
	{
		String tmp_SpecVersion = (String)jsonGetChild(object, "SpecVersion").getValue();
		m_SpecVersion = tmp_SpecVersion; // primitive
		String tmp_RequestId = (String)jsonGetChild(object, "RequestId").getValue();
		m_RequestId = tmp_RequestId; // primitive
		// CustomerId and RetryIndicator are required numbers: each must be stored as a Long in the
		// node, and a null value throws NullPointerException at the unboxing.
		Long tmp_CustomerId = (Long)jsonGetChild(object, "CustomerId").getValue();
		m_CustomerId = tmp_CustomerId.longValue(); // primitive
		Long tmp_RetryIndicator = (Long)jsonGetChild(object, "RetryIndicator").getValue();
		m_RetryIndicator = tmp_RetryIndicator.longValue(); // primitive
		if (jsonHasChild(object, "ClientInfo"))
			m_ClientInfo = new ClientInfo(jsonGetChild(object, "ClientInfo")); // container
	}
}
