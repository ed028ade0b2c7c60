/*
 * Represents a registered alias as an id string and a lifetime number, serialized under the node
 * name "Alias" so it nests inside a registration result. Both fields are written every time and
 * both are read as required.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class RegistrationResultAlias extends SaferpayContainer
{
	private String m_Id;
	private Long m_Lifetime;

	public RegistrationResultAlias()
	{
		m_Id = null;
		m_Lifetime = null;
	}

	public String getId()
	{
		return m_Id;
	}

	public Long getLifetime()
	{
		return m_Lifetime;
	}

	public void setId(String id)
	{
		m_Id = id;
	}

	public void setLifetime(Long lifetime)
	{
		m_Lifetime = lifetime;
	}

	@Override
	public JsonNode toJsonNode()
	{
		// create toplevel node and set name
		JsonNode result = new JsonNode("Alias");
		// convert simple elements
		jsonAddChild(result, "Id", m_Id);
		jsonAddChild(result, "Lifetime", m_Lifetime);
		return result;
	}

	public RegistrationResultAlias(RegistrationResultAlias other)
	{
		super(other);
		m_Id = other.m_Id; // primitive
		m_Lifetime = other.m_Lifetime; // primitive
	}

	public RegistrationResultAlias(JsonNode object)
	{
		String tmp_Id = (String)jsonGetChild(object, "Id").getValue();
		m_Id = tmp_Id; // primitive
		// Lifetime must be present as a Long: any other type fails the cast and a null value fails
		// the unboxing.
		Long tmp_Lifetime = (Long)jsonGetChild(object, "Lifetime").getValue();
		m_Lifetime = tmp_Lifetime.longValue(); // primitive
	}
}
