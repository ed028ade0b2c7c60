package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * OgoneContainer class implementing WB-API &quot;GetPaymentRequest&quot; resource
 * <br>Description: getPaymentRequest object
 * <br>For further information, please refer to the WB-API documentation
 * <br>
 */
public class GetPaymentRequest extends OgoneContainer
{
	
	//--- Members -------------------------------------------------------------
	
	/** merchantId in WB-API &quot;GetPaymentRequest&quot; resource*/
	private String m_MerchantId             = null;

	/** paymentId in WB-API &quot;GetPaymentRequest&quot; resource*/
	private String m_PaymentId              = null;

	
	//--- Constructor ---------------------------------------------------------
	// Default
	
	/** 
	 * GetPaymentRequest object class constructor with default configuration
	 */
	public GetPaymentRequest()
	{
		// no action required
	}

	
	//--- Getters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;GetPaymentRequest&quot; resource getter function for
	 * merchantId member
	 * 
	 * @return merchantId object &quot;String&quot; object
	 */
	public String getMerchantId()
	{
		return this.m_MerchantId;
	}
	
	/**
	 * WB-API &quot;GetPaymentRequest&quot; resource getter function for paymentId
	 * member
	 * 
	 * @return paymentId object &quot;String&quot; object
	 */
	public String getPaymentId()
	{
		return this.m_PaymentId;
	}
	
	
	//--- Setters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;GetPaymentRequest&quot; resource setter function for
	 * merchantId member
	 * 
	 * @param merchantId &quot;String&quot; object
	 */
	public void setMerchantId( String merchantId )
	{
		// No validation happens here. A null merchantId is passed on to jsonAddChild by
		// toJsonNode.
		this.m_MerchantId = merchantId;
	}
	
	/**
	 * WB-API &quot;GetPaymentRequest&quot; resource setter function for paymentId
	 * member
	 * 
	 * @param paymentId &quot;String&quot; object
	 */
	public void setPaymentId( String paymentId )
	{
		this.m_PaymentId = paymentId;
	}
	
	
	//--- Member methods ------------------------------------------------------
	/**
	 * 
	 * {@inheritDoc}
	 */
	public JsonNode toJsonNode()
	{
		// Both children are written without null checks, and the JsonNode constructor reads both
		// without jsonHasChild. merchantId and paymentId are therefore required in both
		// directions.
		JsonNode json = new JsonNode( "getPaymentRequest" );
		jsonAddChild( json, "merchantId", this.m_MerchantId );
		jsonAddChild( json, "paymentId", this.m_PaymentId );
		return( json );
	}


	//--- Copy constructor ----------------------------------------------------
	/**
	 * Copy constructor of GetPaymentRequest class
	 * 
	 * @param source source &quot;GetPaymentRequest&quot; object
	 */
	public GetPaymentRequest( GetPaymentRequest source )
	{
		// call super class copy constructor
		super( source );

		// copy members
		m_MerchantId	= source.m_MerchantId;
		// Both members are immutable Strings, so reference copies are enough.
		m_PaymentId		= source.m_PaymentId;
	}
	
	
	//--- JsonNode constructor ------------------------------------------------
	/**
	 * JsonNode constructor of GetPaymentRequest class
	 * 
	 * @param jsonSrc source &quot;JsonNode&quot; object
	 */
	public GetPaymentRequest( JsonNode jsonSrc )
	{
		// take over merchantId child
		m_MerchantId = (String)jsonGetChild( jsonSrc, "merchantId" ).getValue();
		// take over paymentId child
		m_PaymentId = (String)jsonGetChild( jsonSrc, "paymentId" ).getValue();
	}

}
