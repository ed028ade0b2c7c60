package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * OgoneContainer class implementing WB-API &quot;EWalletRefundMethodSpecificOutput&quot; resource
 * <br>Description: eWalletRefundMethodSpecificOutput object
 * <br>For further information, please refer to the WB-API documentation
 * <br>
 */
public class EWalletRefundMethodSpecificOutput extends OgoneContainer
{
	
	//--- Members -------------------------------------------------------------
	
	/** paymentProduct840SpecificOutput in WB-API &quot;EWalletRefundMethodSpecificOutput&quot; resource*/
	private PaymentProduct840specificOutput m_PaymentProduct840specificOutput  = null;

	/** totalAmountPaid in WB-API &quot;EWalletRefundMethodSpecificOutput&quot; resource*/
	private Long m_TotalAmountPaid                                             = null;

	/** totalAmountRefunded in WB-API &quot;EWalletRefundMethodSpecificOutput&quot; resource*/
	private Long m_TotalAmountRefunded                                         = null;
 
	
	//--- Constructor ---------------------------------------------------------
	// Default
	
	/** 
	 * EWalletRefundMethodSpecificOutput object class constructor with default configuration
	 */
	public EWalletRefundMethodSpecificOutput()
	{
		// no action required
	}

	
	//--- Getters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;EWalletRefundMethodSpecificOutput&quot; resource getter
	 * function for paymentProduct840SpecificOutput member
	 * 
	 * @return paymentProduct840SpecificOutput object
	 * &quot;PaymentProduct840specificOutput&quot; object
	 */
	public PaymentProduct840specificOutput getPaymentProduct840specificOutput()
	{
		// The JsonNode constructor always creates this nested object from the child, so it is
		// non-null after parsing. It may be null after the default constructor.
		return this.m_PaymentProduct840specificOutput;
	}

	/**
	 * WB-API &quot;EWalletRefundMethodSpecificOutput&quot; resource getter
	 * function for totalAmountPaid member
	 * 
	 * @return totalAmountPaid object &quot;Long&quot; object
	 */
	public Long getTotalAmountPaid()
	{
		// When built from a JsonNode a null value is kept as null, and a non-Long value throws
		// ClassCastException.
		return this.m_TotalAmountPaid;
	}

	/**
	 * WB-API &quot;EWalletRefundMethodSpecificOutput&quot; resource getter
	 * function for totalAmountRefunded member
	 * 
	 * @return totalAmountRefunded object &quot;Long&quot; object
	 */
	public Long getTotalAmountRefunded()
	{
		return this.m_TotalAmountRefunded;
	}

	
	//--- Setters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;EWalletRefundMethodSpecificOutput&quot; resource setter
	 * function for paymentProduct840SpecificOutput member
	 * 
	 * @param paymentProduct840SpecificOutput
	 * &quot;PaymentProduct840specificOutput&quot; object
	 */
	public void setPaymentProduct840specificOutput( PaymentProduct840specificOutput paymentProduct840SpecificOutput )
	{
		this.m_PaymentProduct840specificOutput = paymentProduct840SpecificOutput;
	}

	/**
	 * WB-API &quot;EWalletRefundMethodSpecificOutput&quot; resource setter
	 * function for totalAmountPaid member
	 * 
	 * @param totalAmountPaid &quot;Long&quot; object
	 */
	public void setTotalAmountPaid( Long totalAmountPaid )
	{
		this.m_TotalAmountPaid = totalAmountPaid;
	}

	/**
	 * WB-API &quot;EWalletRefundMethodSpecificOutput&quot; resource setter
	 * function for totalAmountRefunded member
	 * 
	 * @param totalAmountRefunded &quot;Long&quot; object
	 */
	public void setTotalAmountRefunded( Long totalAmountRefunded )
	{
		this.m_TotalAmountRefunded = totalAmountRefunded;
	}

	
	//--- Member methods ------------------------------------------------------
	/**
	 * 
	 * {@inheritDoc}
	 */
	public JsonNode toJsonNode()
	{
		// All three children are added unconditionally, in the order totalAmountPaid,
		// totalAmountRefunded, then the nested object. A null member is still handed to
		// jsonAddChild.
		JsonNode json = new JsonNode( "eWalletRefundMethodSpecificOutput" );
		jsonAddChild( json, "totalAmountPaid", this.m_TotalAmountPaid );
		jsonAddChild( json, "totalAmountRefunded", this.m_TotalAmountRefunded );
		// The key is spelled "paymentProduct840SpecificOutput" with a capital S, while the class
		// and member use lowercase "specific". It is the key, not the class name, that must match
		// when parsing.
		jsonAddChild( json, "paymentProduct840SpecificOutput", this.m_PaymentProduct840specificOutput );
		return( json );
	}


	//--- Copy constructor ----------------------------------------------------
	/**
	 * Copy constructor of EWalletRefundMethodSpecificOutput class
	 * 
	 * @param source source &quot;EWalletRefundMethodSpecificOutput&quot; object
	 */
	public EWalletRefundMethodSpecificOutput( EWalletRefundMethodSpecificOutput source )
	{
		// call super class copy constructor
		super( source );

		// copy members
		m_TotalAmountPaid 				= source.m_TotalAmountPaid;
		// The Long totals are immutable, so copying the references is enough.
		m_TotalAmountRefunded			= source.m_TotalAmountRefunded;
		// The nested object is copied through its own copy constructor, so the two outer objects
		// never share it. A null source member stays null instead of reaching that constructor.
		m_PaymentProduct840specificOutput	= 
				( source.m_PaymentProduct840specificOutput != null ) ? 
					( new PaymentProduct840specificOutput( source.m_PaymentProduct840specificOutput ) ) : null;
	}
	
	
	//--- JsonNode constructor ------------------------------------------------
	/**
	 * JsonNode constructor of EWalletRefundMethodSpecificOutput class
	 * 
	 * @param jsonSrc source &quot;JsonNode&quot; object
	 */
	public EWalletRefundMethodSpecificOutput( JsonNode jsonSrc )
	{
		// take over totalAmountPaid child
		m_TotalAmountPaid = (Long)jsonGetChild( jsonSrc, "totalAmountPaid" ).getValue();
		// take over totalAmountRefunded child
		m_TotalAmountRefunded = (Long)jsonGetChild( jsonSrc, "totalAmountRefunded" ).getValue();
		// take over paymentProduct840SpecificOutput child
		m_PaymentProduct840specificOutput = 
				new PaymentProduct840specificOutput( jsonGetChild( jsonSrc, "paymentProduct840SpecificOutput" ) );
	}

}
