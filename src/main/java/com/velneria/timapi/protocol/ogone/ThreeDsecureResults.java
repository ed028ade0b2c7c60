package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * OgoneContainer for the WB-API &quot;threeDsecureResults&quot; object. Nothing reads its fields, so the received
 * JSON members are kept as they came and written back unchanged.
 */
public class ThreeDsecureResults extends OgoneContainer
{
	private final JsonNode m_Node;

	public ThreeDsecureResults()
	{
		m_Node = new JsonNode(null);
	}

	public ThreeDsecureResults(ThreeDsecureResults src)
	{
		super(src);
		m_Node = src.m_Node;
	}

	public ThreeDsecureResults(JsonNode node)
	{
		m_Node = node;
	}

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode result = new JsonNode("threeDsecureResults");
		result.getChildren().addAll(m_Node.getChildren());
		return result;
	}
}
