package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Refund response: the header, transaction and payment means are always written and read back,
 * while Dcc is the only optional part.
 */
public class Response_Refund
extends SaferpayMessage
{
	private ResponseHeader m_ResponseHeader = null;
	private Transaction m_Transaction = null;
	private PaymentMeans m_PaymentMeans = null;
	private Dcc m_Dcc = null;
	
	/**
	 * Constructor.
	 */
	public Response_Refund()
	{
		super();
		// Do nothing.
	} // Response_Refund()
	
	/**
	 * Get Dcc.
	 *
	 * @return The Dcc or <code>null</code> when there is not Dcc.
	 */
	public Dcc getDcc()
	{
		return m_Dcc;
	} // getDcc()
	
	/**
	 * Get PaymentMeans.
	 *
	 * @return The PaymentMeans.
	 */
	public PaymentMeans getPaymentMeans()
	{
		return m_PaymentMeans;
	} // getPaymentMeans()
	
	/**
	 * Get ResponseHeader.
	 *
	 * @return The ResponseHeader.
	 */
	public ResponseHeader getResponseHeader()
	{
		return m_ResponseHeader;
	} // getResponseHeader()
	
	/**
	 * Get Transaction.
	 *
	 * @return The Transaction.
	 */
	public Transaction getTransaction()
	{
		return m_Transaction;
	} // getTransaction()
	
	/**
	 * Set Dcc.
	 *
	 * @param dcc The Dcc or <code>null</code> when there is not Dcc.
	 */
	public void setDcc(
		Dcc dcc)
	{
		this.m_Dcc = dcc;
	} // setDcc(Dcc)
	
	/**
	 * Set PaymentMeans.
	 *
	 * @param paymentMeans The new PaymentMeans.
	 */
	public void setPaymentMeans(
		PaymentMeans paymentMeans)
	{
		this.m_PaymentMeans = paymentMeans;
	} // setPaymentMeans(PaymentMeans)
	
	/**
	 * Set ResponseHeader.
	 *
	 * @param responseHeader The new ResponseHeader.
	 */
	public void setResponseHeader(
		ResponseHeader responseHeader)
	{
		this.m_ResponseHeader = responseHeader;
	} // setResponseHeader(ResponseHeader)
	
	/**
	 * Set Transaction.
	 *
	 * @param transaction The new Transaction.
	 */
	public void setTransaction(
		Transaction transaction)
	{
		this.m_Transaction = transaction;
	} // setTransaction(Transaction)
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public JsonNode toJsonNode()
	{
		// The root node is named "Response", not after the class, which is the same root name
		// Response_RefundDirect uses.
		JsonNode jsonNode = new JsonNode("Response");
		jsonAddChild(jsonNode, "ResponseHeader", this.m_ResponseHeader);
		jsonAddChild(jsonNode, "Transaction", this.m_Transaction);
		jsonAddChild(jsonNode, "PaymentMeans", this.m_PaymentMeans);
		// Dcc is left out of the JSON when null, and the JSON constructor reads it only when
		// jsonHasChild finds it, so its absence round-trips as null.
		if (this.m_Dcc != null)
		{
			jsonAddChild(jsonNode, "Dcc", this.m_Dcc);
		} // (this.m_Dcc != null)
		return jsonNode;
	} // toJsonNode()
	
	/**
	 * Copy constructor.
	 * 
	 * @param response_Refund
	 */
	public Response_Refund(
		Response_Refund response_Refund)
	{
		// Deep copy: each present child gets its own instance, so editing the copy leaves the
		// source unchanged, and null children stay null.
		super(response_Refund);
		this.m_ResponseHeader = (response_Refund.m_ResponseHeader != null) ? (new ResponseHeader(response_Refund.m_ResponseHeader)) : (null);
		this.m_Transaction = (response_Refund.m_Transaction != null) ? (new Transaction(response_Refund.m_Transaction)) : (null);
		this.m_PaymentMeans = (response_Refund.m_PaymentMeans != null) ? (new PaymentMeans(response_Refund.m_PaymentMeans)) : (null);
		this.m_Dcc = (response_Refund.m_Dcc != null) ? (new Dcc(response_Refund.m_Dcc)) : (null);
	} // Response_Refund(Response_Refund)
	
	/**
	 * Constructor.
	 *
	 * @param jsonNode The JSON value from which to create the Response_Refund object
	 */
	public Response_Refund(
		JsonNode jsonNode)
	{
		// These three children are read without a presence check, so the JSON must hold them. Only
		// Dcc may be missing, which leaves m_Dcc null.
		this.m_ResponseHeader = new ResponseHeader(jsonGetChild(jsonNode, "ResponseHeader"));
		this.m_Transaction = new Transaction(jsonGetChild(jsonNode, "Transaction"));
		this.m_PaymentMeans = new PaymentMeans(jsonGetChild(jsonNode, "PaymentMeans"));
		if (jsonHasChild(jsonNode, "Dcc"))
		{
			this.m_Dcc = new Dcc(jsonGetChild(jsonNode, "Dcc"));
		} // (jsonHasChild(jsonNode, "Dcc"))
	} // Response_Refund(JsonNode)
	
} // Response_Refund
