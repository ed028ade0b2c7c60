/*
 * Describes a direct authorization request that carries the Payment and PaymentMeans containers
 * itself, together with the header, the terminal id, an optional RegisterAlias and an optional
 * Payer. The header, terminal id, Payment and PaymentMeans are always written and always read.
 * RegisterAlias and Payer are written only when set and read only when present. The copy
 * constructor deep-copies each of the five containers and shares the Long terminal id.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_AuthorizeDirect extends SaferpayMessage
{
	private RequestHeader m_RequestHeader;
	private Long m_TerminalId;
	private Payment m_Payment;
	private PaymentMeans m_PaymentMeans;
	private RegisterAlias m_RegisterAlias;
	private Payer m_Payer;

	public Request_AuthorizeDirect()
	{
		m_RequestHeader = null;
		m_TerminalId = null;
		m_Payment = null;
		m_PaymentMeans = null;
		m_RegisterAlias = null;
		m_Payer = null;
	}

	public Payer getPayer()
	{
		return m_Payer;
	}
	public Payment getPayment()
	{
		return m_Payment;
	}
	public PaymentMeans getPaymentMeans()
	{
		return m_PaymentMeans;
	}
	public RegisterAlias getRegisterAlias()
	{
		return m_RegisterAlias;
	}
	public RequestHeader getRequestHeader()
	{
		return m_RequestHeader;
	}
	public Long getTerminalId()
	{
		return m_TerminalId;
	}
	public void setPayer(Payer payer)
	{
		m_Payer = payer;
	}
	public void setPayment(Payment payment)
	{
		m_Payment = payment;
	}
	public void setPaymentMeans(PaymentMeans paymentMeans)
	{
		m_PaymentMeans = paymentMeans;
	}
	public void setRegisterAlias(RegisterAlias registerAlias)
	{
		m_RegisterAlias = registerAlias;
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
		jsonAddChild(result, "Payment", m_Payment);
		// Payment and PaymentMeans have no null guard like the two children below, so they are
		// handled as required parts of this message, while RegisterAlias and Payer are the only
		// optional ones.
		jsonAddChild(result, "PaymentMeans", m_PaymentMeans);
		if(m_RegisterAlias != null)
			jsonAddChild(result, "RegisterAlias", m_RegisterAlias);
		if(m_Payer != null)
			jsonAddChild(result, "Payer", m_Payer);
		return result;
	}
	public Request_AuthorizeDirect(Request_AuthorizeDirect other)
	{
		super(other);
		m_RequestHeader = null;
		m_TerminalId = null;
		m_Payment = null;
		m_PaymentMeans = null;
		m_RegisterAlias = null;
		m_Payer = null;
		// Each container is rebuilt through its copy constructor, so later edits to the copy's
		// header, payment, means, alias or payer never reach the source object.
		m_RequestHeader = other.m_RequestHeader != null ? new RequestHeader(other.m_RequestHeader) : null; // container
		m_TerminalId = other.m_TerminalId; // primitive
		m_Payment = other.m_Payment != null ? new Payment(other.m_Payment) : null; // container
		m_PaymentMeans = other.m_PaymentMeans != null ? new PaymentMeans(other.m_PaymentMeans) : null; // container
		m_RegisterAlias = other.m_RegisterAlias != null ? new RegisterAlias(other.m_RegisterAlias) : null; // container
		m_Payer = other.m_Payer != null ? new Payer(other.m_Payer) : null; // container
	}

	public Request_AuthorizeDirect(JsonNode object)
	{
		m_RequestHeader = null;
		m_TerminalId = null;
		m_Payment = null;
		m_PaymentMeans = null;
		m_RegisterAlias = null;
		m_Payer = null;
		m_RequestHeader = new RequestHeader(jsonGetChild(object, "RequestHeader")); // container
		Long tmp_TerminalId = (Long)jsonGetChild(object, "TerminalId").getValue();
		// The terminal id must arrive as a Long. The cast rejects any other number type, such as
		// an Integer, and the unboxing rejects null, both with runtime exceptions thrown before
		// the payment parts are parsed.
		m_TerminalId = tmp_TerminalId.longValue(); // primitive
		m_Payment = new Payment(jsonGetChild(object, "Payment")); // container
		m_PaymentMeans = new PaymentMeans(jsonGetChild(object, "PaymentMeans")); // container
		// The two optional containers keep the null set at the start of this constructor and are
		// replaced only when their child exists in the node.
		if (jsonHasChild(object, "RegisterAlias"))
			m_RegisterAlias = new RegisterAlias(jsonGetChild(object, "RegisterAlias")); // container
		if (jsonHasChild(object, "Payer"))
			m_Payer = new Payer(jsonGetChild(object, "Payer")); // container
	}
}
