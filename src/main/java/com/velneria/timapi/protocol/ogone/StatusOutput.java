package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * OgoneContainer for the WB-API &quot;statusOutput&quot; object. Nothing reads its fields, so the received
 * JSON members are kept as they came and written back unchanged.
 */
public class StatusOutput extends OgoneContainer
{
	private final JsonNode m_Node;

	public StatusOutput()
	{
		m_Node = new JsonNode(null);
	}

	public StatusOutput(StatusOutput src)
	{
		super(src);
		m_Node = src.m_Node;
	}

	public StatusOutput(JsonNode node)
	{
		m_Node = node;
	}

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode result = new JsonNode("statusOutput");
		result.getChildren().addAll(m_Node.getChildren());
		return result;
	}
}
