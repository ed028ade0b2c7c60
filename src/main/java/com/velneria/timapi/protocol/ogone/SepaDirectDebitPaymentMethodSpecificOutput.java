package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * OgoneContainer for the WB-API &quot;sepaDirectDebitPaymentMethodSpecificOutput&quot; object. Nothing reads its fields, so the received
 * JSON members are kept as they came and written back unchanged.
 */
public class SepaDirectDebitPaymentMethodSpecificOutput extends OgoneContainer
{
	private final JsonNode m_Node;

	public SepaDirectDebitPaymentMethodSpecificOutput()
	{
		m_Node = new JsonNode(null);
	}

	public SepaDirectDebitPaymentMethodSpecificOutput(SepaDirectDebitPaymentMethodSpecificOutput src)
	{
		super(src);
		m_Node = src.m_Node;
	}

	public SepaDirectDebitPaymentMethodSpecificOutput(JsonNode node)
	{
		m_Node = node;
	}

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode result = new JsonNode("sepaDirectDebitPaymentMethodSpecificOutput");
		result.getChildren().addAll(m_Node.getChildren());
		return result;
	}
}
