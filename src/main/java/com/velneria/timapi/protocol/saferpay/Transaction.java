package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;
import com.velneria.timapi.protocol.TimeDate;

/**
 * Transaction data. Type, Status, Id, Date and Amount are always written and read, and every other
 * member is optional and omitted when null.
 */
public class Transaction
extends SaferpayContainer
{
	private String m_Type = null;
	private String m_Status = null;
	private String m_Id = null;
	private TimeDate m_Date = null;
	private Amount m_Amount = null;
	private String m_OrderId = null;
	private String m_AcquirerName = null;
	private String m_AcquirerReference = null;
	private String m_ApprovalCode = null;
	private DirectDebit m_DirectDebit = null;
	private Invoice m_Invoice = null;
	
	/**
	 * Constructor.
	 */
	public Transaction()
	{
		super();
		// Do nothing.
	} // Transaction()
	
	/**
	 * Get AcquirerName.
	 * 
	 * @return The AcquirerName.
	 */
	public String getAcquirerName()
	{
		return m_AcquirerName;
	} // getAcquirerName()
	
	/**
	 * Get AcquirerReference.
	 * 
	 * @return The AcquirerReference.
	 */
	public String getAcquirerReference()
	{
		return m_AcquirerReference;
	} // getAcquirerReference()
	
	/**
	 * Get Amount.
	 * 
	 * @return The Amount.
	 */
	public Amount getAmount()
	{
		return m_Amount;
	} // getAmount()
	
	/**
	 * Get ApprovalCode.
	 * 
	 * @return The ApprovalCode.
	 */
	public String getApprovalCode()
	{
		return m_ApprovalCode;
	} // getApprovalCode()
	
	/**
	 * Get Date.
	 *
	 * @return The Date.
	 */
	public TimeDate getDate()
	{
		return m_Date;
	} // getDate()
	
	/**
	 * Get DirectDebit.
	 *
	 * @return The DirectDebit or <code>null</code> when there is not DirectDebit.
	 */
	public DirectDebit getDirectDebit()
	{
		return m_DirectDebit;
	} // getDirectDebit()
	
	/**
	 * Get Id.
	 *
	 * @return The Id.
	 */
	public String getId()
	{
		return m_Id;
	} // getId()
	
	/**
	 * Get Invoice.
	 * 
	 * @return The Invoice.
	 */
	public Invoice getInvoice()
	{
		return m_Invoice;
	} // getInvoice()
	
	/**
	 * Get OrderId.
	 * 
	 * @return The OrderId.
	 */
	public String getOrderId()
	{
		return m_OrderId;
	} // getOrderId()
	
	/**
	 * Get Status.
	 * 
	 * @return The Status.
	 */
	public String getStatus()
	{
		return m_Status;
	} // getStatus()
	
	/**
	 * Get Type.
	 * 
	 * @return The Type.
	 */
	public String getType()
	{
		return m_Type;
	} // getType()
	
	/**
	 * Set AcquirerName.
	 * 
	 * @param acquirerName The new AcquirerName.
	 */
	public void setAcquirerName(
		String acquirerName)
	{
		this.m_AcquirerName = acquirerName;
	} // setAcquirerName(String)
	
	/**
	 * Set AcquirerReference.
	 * 
	 * @param acquirerReference The new AcquirerReference.
	 */
	public void setAcquirerReference(
		String acquirerReference)
	{
		this.m_AcquirerReference = acquirerReference;
	} // setAcquirerReference(String)
	
	/**
	 * Set Amount.
	 * 
	 * @param amount The new Amount.
	 */
	public void setAmount(
		Amount amount)
	{
		this.m_Amount = amount;
	} // setAmount(Amount)
	
	/**
	 * Set ApprovalCode.
	 * 
	 * @param approvalCode The new ApprovalCode.
	 */
	public void setApprovalCode(
		String approvalCode)
	{
		this.m_ApprovalCode = approvalCode;
	} // setApprovalCode(String)
	
	/**
	 * Set Date.
	 *
	 * @param date The new Date.
	 */
	public void setDate(
		TimeDate date)
	{
		this.m_Date = date;
	} // setDate(TimeDate)
	
	/**
	 * Set DirectDebit.
	 *
	 * @param directDebit The DirectDebit or <code>null</code> when there is not DirectDebit.
	 */
	public void setDirectDebit(
		DirectDebit directDebit)
	{
		this.m_DirectDebit = directDebit;
	} // setDirectDebit(DirectDebit)
	
	/**
	 * Set Id.
	 *
	 * @param id The new Id.
	 */
	public void setId(
		String id)
	{
		this.m_Id = id;
	} // setId(String)
	
	/**
	 * Set Invoice.
	 * 
	 * @param invoice The new Invoice.
	 */
	public void setInvoice(
		Invoice invoice)
	{
		this.m_Invoice = invoice;
	} // setInvoice(Invoice)
	
	/**
	 * Set OrderId.
	 * 
	 * @param orderId The new OrderId.
	 */
	public void setOrderId(
		String orderId)
	{
		this.m_OrderId = orderId;
	} // setOrderId(String)
	
	/**
	 * Set Status.
	 * 
	 * @param status The new Status.
	 */
	public void setStatus(
		String status)
	{
		this.m_Status = status;
	} // setStatus(String)
	
	/**
	 * Set Type.
	 * 
	 * @param type The new Type.
	 */
	public void setType(
		String type)
	{
		this.m_Type = type;
	} // setType(String)
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public JsonNode toJsonNode()
	{
		JsonNode jsonNode = new JsonNode("Transaction");
		jsonAddChild(jsonNode, "Type", this.m_Type);
		jsonAddChild(jsonNode, "Status", this.m_Status);
		jsonAddChild(jsonNode, "Id", this.m_Id);
		// m_Date must be non-null here because format is called on it directly. The pattern has
		// millisecond precision and a zone offset. It must stay identical to the one in the JSON
		// constructor, or a written date no longer parses back.
		jsonAddChild(jsonNode, "Date", this.m_Date.format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
		jsonAddChild(jsonNode, "Amount", this.m_Amount);
		// Optional members are added only when set, which matches the jsonHasChild checks in the
		// JSON constructor. Null fields and missing keys therefore map onto each other.
		if (this.m_OrderId != null)
		{
			jsonAddChild(jsonNode, "OrderId", this.m_OrderId);
		} // (this.m_OrderId != null)
		if (this.m_AcquirerName != null)
		{
			jsonAddChild(jsonNode, "AcquirerName", this.m_AcquirerName);
		} // (this.m_AcquirerName != null)
		if (this.m_AcquirerReference != null)
		{
			jsonAddChild(jsonNode, "AcquirerReference", this.m_AcquirerReference);
		} // (this.m_AcquirerReference != null)
		if (this.m_ApprovalCode != null)
		{
			jsonAddChild(jsonNode, "ApprovalCode", this.m_ApprovalCode);
		} // (this.m_ApprovalCode != null)
		if (this.m_DirectDebit != null)
		{
			jsonAddChild(jsonNode, "DirectDebit", this.m_DirectDebit);
		} // (this.m_DirectDebit != null)
		if (this.m_Invoice != null)
		{
			jsonAddChild(jsonNode, "Invoice", this.m_Invoice);
		} // (this.m_Invoice != null)
		return jsonNode;
	} // toJsonNode()
	
	/**
	 * Copy constructor.
	 * 
	 * @param transaction
	 */
	public Transaction(
		Transaction transaction)
	{
		super(transaction);
		this.m_Type = transaction.m_Type;
		this.m_Status = transaction.m_Status;
		this.m_Id = transaction.m_Id;
		// Strings and the TimeDate are shared by reference. Amount, DirectDebit and Invoice get
		// their own copies, so changing them on the copy leaves the source untouched.
		this.m_Date = transaction.m_Date;
		this.m_Amount = (transaction.m_Amount != null) ? (new Amount(transaction.m_Amount)) : (null);
		this.m_OrderId = transaction.m_OrderId;
		this.m_AcquirerName = transaction.m_AcquirerName;
		this.m_AcquirerReference = transaction.m_AcquirerReference;
		this.m_ApprovalCode = transaction.m_ApprovalCode;
		this.m_DirectDebit = (transaction.m_DirectDebit != null) ? (new DirectDebit(transaction.m_DirectDebit)) : (null);
		this.m_Invoice = (transaction.m_Invoice != null) ? (new Invoice(transaction.m_Invoice)) : (null);
	} // Transaction(Transaction)
	
	/**
	 * Constructor.
	 *
	 * @param jsonNode The JSON value from which to create the Transaction object
	 */
	public Transaction(
		JsonNode jsonNode)
	{
		// These reads have no presence check, so Type, Status and Id must be present. The casts
		// expect JSON strings.
		this.m_Type = (String)(jsonGetChild(jsonNode, "Type").getValue());
		this.m_Status = (String)(jsonGetChild(jsonNode, "Status").getValue());
		this.m_Id = (String)(jsonGetChild(jsonNode, "Id").getValue());
		// The date string is parsed with the same pattern toJsonNode writes. A string in any other
		// layout will not fit this pattern.
		this.m_Date = new TimeDate("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", (String)(jsonGetChild(jsonNode, "Date").getValue()));
		// Amount is required and built from its own child node. Unlike the copy constructor, there
		// is no null branch here.
		this.m_Amount = new Amount(jsonGetChild(jsonNode, "Amount"));
		// Each optional child is read only when jsonHasChild finds it, so absent keys leave their
		// fields null.
		if (jsonHasChild(jsonNode, "OrderId"))
		{
			this.m_OrderId = (String)(jsonGetChild(jsonNode, "OrderId").getValue());
		} // (jsonHasChild(jsonNode, "OrderId"))
		if (jsonHasChild(jsonNode, "AcquirerName"))
		{
			this.m_AcquirerName = (String)(jsonGetChild(jsonNode, "AcquirerName").getValue());
		} // (jsonHasChild(jsonNode, "AcquirerName"))
		if (jsonHasChild(jsonNode, "AcquirerReference"))
		{
			this.m_AcquirerReference = (String)(jsonGetChild(jsonNode, "AcquirerReference").getValue());
		} // (jsonHasChild(jsonNode, "AcquirerReference"))
		if (jsonHasChild(jsonNode, "ApprovalCode"))
		{
			this.m_ApprovalCode = (String)(jsonGetChild(jsonNode, "ApprovalCode").getValue());
		} // (jsonHasChild(jsonNode, "ApprovalCode"))
		if (jsonHasChild(jsonNode, "DirectDebit"))
		{
			this.m_DirectDebit = new DirectDebit(jsonGetChild(jsonNode, "DirectDebit"));
		} // (jsonHasChild(jsonNode, "DirectDebit"))
		if (jsonHasChild(jsonNode, "Invoice"))
		{
			this.m_Invoice = new Invoice(jsonGetChild(jsonNode, "Invoice"));
		} // (jsonHasChild(jsonNode, "Invoice"))
	} // Transaction(JsonNode)
	
} // Transaction
