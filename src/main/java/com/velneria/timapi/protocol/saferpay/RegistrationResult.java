/*
 * Holds the outcome of an alias registration: a success flag plus an optional alias and an
 * optional error, each of them its own container. Objects are filled by setters, deep-copied by
 * the copy constructor, or read from a parsed JsonNode, and toJsonNode turns them back into a node
 * named "RegistrationResult". Success is always written, while Alias and Error appear only when
 * set, just as the JSON constructor reads them only when present.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class RegistrationResult extends SaferpayContainer
{
	private Boolean m_Success;
	private RegistrationResultAlias m_Alias;
	private Error m_Error;

	public RegistrationResult()
	{
		m_Success = null;
		m_Alias = null;
		m_Error = null;
	}

	public RegistrationResultAlias getAlias()
	{
		return m_Alias;
	}

	public Error getError()
	{
		return m_Error;
	}

	public Boolean getSuccess()
	{
		return m_Success;
	}

	public void setAlias(RegistrationResultAlias alias)
	{
		m_Alias = alias;
	}

	public void setError(Error error)
	{
		m_Error = error;
	}

	public void setSuccess(Boolean success)
	{
		m_Success = success;
	}

	@Override
	public JsonNode toJsonNode()
	{
		// create toplevel node and set name
		JsonNode result = new JsonNode("RegistrationResult");
		// convert simple elements
		jsonAddChild(result, "Success", m_Success);
		if(m_Alias != null)
			jsonAddChild(result, "Alias", m_Alias);
		if(m_Error != null)
			jsonAddChild(result, "Error", m_Error);
		return result;
	}

	public RegistrationResult(RegistrationResult other)
	{
		super(other);
		m_Success = other.m_Success; // primitive
		// Nested containers are rebuilt through their own copy constructors, so editing the copy's
		// alias or error leaves the source untouched; the Boolean is shared because it is
		// immutable.
		m_Alias = other.m_Alias != null ? new RegistrationResultAlias(other.m_Alias) : null; // container
		m_Error = other.m_Error != null ? new Error(other.m_Error) : null; // container
	}

	public RegistrationResult(JsonNode object)
	{
		// The cast throws ClassCastException unless the value is a Boolean, and the unboxing below
		// throws NullPointerException if it is null, so Success is effectively required.
		Boolean tmp_Success = (Boolean)jsonGetChild(object, "Success").getValue();
		m_Success = tmp_Success.booleanValue(); // primitive
		if (jsonHasChild(object, "Alias"))
			m_Alias = new RegistrationResultAlias(jsonGetChild(object, "Alias")); // container
		if (jsonHasChild(object, "Error"))
			m_Error = new Error(jsonGetChild(object, "Error")); // container
	}
}
