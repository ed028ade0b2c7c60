/*
 * Represents an authorization that carries a TransactionReference container together with the
 * header, the terminal id, a Payment and an optional SuppressDcc flag. The four leading parts are
 * always serialized into the "Request" node and always parsed, while SuppressDcc is written only
 * when non-null and read only when present. The copy constructor deep-copies the three containers
 * and shares the immutable Long and Boolean values.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_AuthorizeReferenced extends SaferpayMessage
{
	private RequestHeader m_RequestHeader;
	private Long m_TerminalId;
	private Payment m_Payment;
	private TransactionReference m_TransactionReference;
	private Boolean m_SuppressDcc;

	public Request_AuthorizeReferenced()
	{
		m_RequestHeader = null;
		m_TerminalId = null;
		m_Payment = null;
		m_TransactionReference = null;
		m_SuppressDcc = null;
	}

	public Payment getPayment()
	{
		return m_Payment;
	}

	public RequestHeader getRequestHeader()
	{
		return m_RequestHeader;
	}

	public Boolean getSuppressDcc()
	{
		return m_SuppressDcc;
	}

	public Long getTerminalId()
	{
		return m_TerminalId;
	}

	public TransactionReference getTransactionReference()
	{
		return m_TransactionReference;
	}

	public void setPayment(Payment payment)
	{
		m_Payment = payment;
	}

	public void setRequestHeader(RequestHeader requestHeader)
	{
		m_RequestHeader = requestHeader;
	}

	public void setSuppressDcc(Boolean suppressDcc)
	{
		m_SuppressDcc = suppressDcc;
	}

	public void setTerminalId(Long terminalId)
	{
		m_TerminalId = terminalId;
	}

	public void setTransactionReference(TransactionReference transactionReference)
	{
		m_TransactionReference = transactionReference;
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
		jsonAddChild(result, "TransactionReference", m_TransactionReference);
		// Leaving SuppressDcc null omits it entirely, so the output tells "not specified" apart
		// from an explicit true or false.
		if(m_SuppressDcc != null)
			jsonAddChild(result, "SuppressDcc", m_SuppressDcc);
		return result;
	}

	public Request_AuthorizeReferenced(Request_AuthorizeReferenced other)
	{
		super(other);
		m_RequestHeader = other.m_RequestHeader != null ? new RequestHeader(other.m_RequestHeader) : null; // container
		m_TerminalId = other.m_TerminalId; // primitive
		m_Payment = other.m_Payment != null ? new Payment(other.m_Payment) : null; // container
		m_TransactionReference = other.m_TransactionReference != null ? new TransactionReference(other.m_TransactionReference) : null; // container
		m_SuppressDcc = other.m_SuppressDcc; // primitive
	}

	public Request_AuthorizeReferenced(JsonNode object)
	{
		m_RequestHeader = new RequestHeader(jsonGetChild(object, "RequestHeader")); // container
		Long tmp_TerminalId = (Long)jsonGetChild(object, "TerminalId").getValue();
		m_TerminalId = tmp_TerminalId.longValue(); // primitive
		m_Payment = new Payment(jsonGetChild(object, "Payment")); // container
		// TransactionReference is parsed unconditionally by its own JSON constructor, so the child
		// node must also satisfy whatever that constructor requires.
		m_TransactionReference = new TransactionReference(jsonGetChild(object, "TransactionReference")); // container
		if (jsonHasChild(object, "SuppressDcc"))
		{
			// When present, SuppressDcc must be a non-null Boolean, or the cast or the unboxing
			// throws. When absent, the field keeps the null default of an unassigned reference
			// field.
			Boolean tmp_SuppressDcc = (Boolean)jsonGetChild(object, "SuppressDcc").getValue();
			m_SuppressDcc = tmp_SuppressDcc.booleanValue(); // primitive
		}
	}
}
