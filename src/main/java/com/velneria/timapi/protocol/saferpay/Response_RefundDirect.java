package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Direct refund response with the same shape as Response_Refund: header, transaction and payment
 * means are always written and read, and Dcc is the only optional member.
 */
public class Response_RefundDirect
extends SaferpayMessage
{
	private ResponseHeader m_ResponseHeader = null;
	private Transaction m_Transaction = null;
	private PaymentMeans m_PaymentMeans = null;
	private Dcc m_Dcc = null;
	
	/**
	 * Constructor.
	 */
	public Response_RefundDirect()
	{
		super();
		// Do nothing.
	} // Response_RefundDirect()
	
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
		// The root node is named "Response", as in Response_Refund, so both refund responses build
		// the same top-level structure.
		JsonNode jsonNode = new JsonNode("Response");
		jsonAddChild(jsonNode, "ResponseHeader", this.m_ResponseHeader);
		jsonAddChild(jsonNode, "Transaction", this.m_Transaction);
		jsonAddChild(jsonNode, "PaymentMeans", this.m_PaymentMeans);
		// Dcc is written only when set. The JSON constructor reads it only when jsonHasChild finds
		// it, so a missing Dcc stays null on both sides.
		if (this.m_Dcc != null)
		{
			jsonAddChild(jsonNode, "Dcc", this.m_Dcc);
		} // (this.m_Dcc != null)
		return jsonNode;
	} // toJsonNode()
	
	/**
	 * Copy constructor.
	 * 
	 * @param response_RefundDirect
	 */
	public Response_RefundDirect(
		Response_RefundDirect response_RefundDirect)
	{
		// Deep copy: every non-null child is cloned through its own copy constructor, so the two
		// objects share no mutable parts. Null children stay null.
		super(response_RefundDirect);
		this.m_ResponseHeader = (response_RefundDirect.m_ResponseHeader != null) ? (new ResponseHeader(response_RefundDirect.m_ResponseHeader)) : (null);
		this.m_Transaction = (response_RefundDirect.m_Transaction != null) ? (new Transaction(response_RefundDirect.m_Transaction)) : (null);
		this.m_PaymentMeans = (response_RefundDirect.m_PaymentMeans != null) ? (new PaymentMeans(response_RefundDirect.m_PaymentMeans)) : (null);
		this.m_Dcc = (response_RefundDirect.m_Dcc != null) ? (new Dcc(response_RefundDirect.m_Dcc)) : (null);
	} // Response_RefundDirect(Response_RefundDirect)
	
	/**
	 * Constructor.
	 *
	 * @param jsonNode The JSON value from which to create the Response_RefundDirect object
	 */
	public Response_RefundDirect(
		JsonNode jsonNode)
	{
		// Header, transaction and payment means are read without a jsonHasChild check and are
		// treated as required. Dcc alone is guarded and stays null when absent.
		this.m_ResponseHeader = new ResponseHeader(jsonGetChild(jsonNode, "ResponseHeader"));
		this.m_Transaction = new Transaction(jsonGetChild(jsonNode, "Transaction"));
		this.m_PaymentMeans = new PaymentMeans(jsonGetChild(jsonNode, "PaymentMeans"));
		if (jsonHasChild(jsonNode, "Dcc"))
		{
			this.m_Dcc = new Dcc(jsonGetChild(jsonNode, "Dcc"));
		} // (jsonHasChild(jsonNode, "Dcc"))
	} // Response_RefundDirect(JsonNode)
	
} // Response_RefundDirect
