/*
 * Models an authorize request identified by a token string, optionally with a condition string, a
 * verification code and a RegisterAlias container. Serialization under the name "Request" always
 * writes the header and the token, and adds each of the three optional children only when it is
 * non-null. Parsing reads those three only when the node has them. The copy constructor
 * deep-copies both nested containers, the header and the alias registration.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_Authorize extends SaferpayMessage
{
	private RequestHeader m_RequestHeader;
	private String m_Token;
	private String m_Condition;
	private String m_VerificationCode;
	private RegisterAlias m_RegisterAlias;

	public Request_Authorize()
	{
		m_RequestHeader = null;
		m_Token = null;
		m_Condition = null;
		m_VerificationCode = null;
		m_RegisterAlias = null;
	}

	public String getCondition()
	{
		return m_Condition;
	}

	public RegisterAlias getRegisterAlias()
	{
		return m_RegisterAlias;
	}

	public RequestHeader getRequestHeader()
	{
		return m_RequestHeader;
	}

	public String getToken()
	{
		return m_Token;
	}

	public String getVerificationCode()
	{
		return m_VerificationCode;
	}

	public void setCondition(String condition)
	{
		m_Condition = condition;
	}

	public void setRegisterAlias(RegisterAlias registerAlias)
	{
		m_RegisterAlias = registerAlias;
	}

	public void setRequestHeader(RequestHeader requestHeader)
	{
		m_RequestHeader = requestHeader;
	}

	public void setToken(String token)
	{
		m_Token = token;
	}

	public void setVerificationCode(String verificationCode)
	{
		m_VerificationCode = verificationCode;
	}

	@Override
	public JsonNode toJsonNode()
	{
		// create toplevel node and set name
		JsonNode result = new JsonNode("Request");
		// convert simple elements
		jsonAddChild(result, "RequestHeader", m_RequestHeader);
		jsonAddChild(result, "Token", m_Token);
		// Each optional field is guarded on its own, so any mix of Condition, VerificationCode and
		// RegisterAlias can be sent. For example, setting only VerificationCode yields a node with
		// RequestHeader, Token and VerificationCode children.
		if(m_Condition != null)
			jsonAddChild(result, "Condition", m_Condition);
		if(m_VerificationCode != null)
			jsonAddChild(result, "VerificationCode", m_VerificationCode);
		if(m_RegisterAlias != null)
			jsonAddChild(result, "RegisterAlias", m_RegisterAlias);
		return result;
	}

	public Request_Authorize(Request_Authorize other)
	{
		super(other);
		m_RequestHeader = other.m_RequestHeader != null ? new RequestHeader(other.m_RequestHeader) : null; // container
		m_Token = other.m_Token; // primitive
		m_Condition = other.m_Condition; // primitive
		m_VerificationCode = other.m_VerificationCode; // primitive
		m_RegisterAlias = other.m_RegisterAlias != null ? new RegisterAlias(other.m_RegisterAlias) : null; // container
	}

	public Request_Authorize(JsonNode object)
	{
		// RequestHeader and Token are read with no presence check, so they are treated as
		// required. The three blocks after them tolerate a missing child and leave their fields
		// null.
		m_RequestHeader = new RequestHeader(jsonGetChild(object, "RequestHeader")); // container
		String tmp_Token = (String)jsonGetChild(object, "Token").getValue();
		m_Token = tmp_Token; // primitive
		if (jsonHasChild(object, "Condition"))
		{
			String tmp_Condition = (String)jsonGetChild(object, "Condition").getValue();
			m_Condition = tmp_Condition; // primitive
		}
		if (jsonHasChild(object, "VerificationCode"))
		{
			String tmp_VerificationCode = (String)jsonGetChild(object, "VerificationCode").getValue();
			m_VerificationCode = tmp_VerificationCode; // primitive
		}
		if (jsonHasChild(object, "RegisterAlias"))
			m_RegisterAlias = new RegisterAlias(jsonGetChild(object, "RegisterAlias")); // container
	}
}
