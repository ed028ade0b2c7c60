package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * OgoneContainer class implementing WB-API &quot;FraudResults&quot; resource
 * <br>Description: fraudResults object
 * <br>For further information, please refer to the WB-API documentation
 * <br>
 */
public class FraudResults extends OgoneContainer
{
	
	//--- Members -------------------------------------------------------------
	
	/** avsResult in WB-API &quot;FraudResults&quot; resource*/
	private String m_AvsResult            = null;

	/** cvvResult in WB-API &quot;FraudResults&quot; resource*/
	private String m_CvvResult            = null;

	/** fraudServiceResult in WB-API &quot;FraudResults&quot; resource*/
	private String m_FraudServiceResult   = null;

	
	//--- Constructor ---------------------------------------------------------
	// Default
	
	/** 
	 * FraudResults object class constructor with default configuration
	 */
	public FraudResults()
	{
		// no action required
	}

	
	//--- Getters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;FraudResults&quot; resource getter function for avsResult
	 * member
	 * 
	 * @return avsResult object &quot;String&quot; object
	 */
	public String getAvsResult()
	{
		return this.m_AvsResult;
	}
	
	/**
	 * WB-API &quot;FraudResults&quot; resource getter function for cvvResult
	 * member
	 * 
	 * @return cvvResult object &quot;String&quot; object
	 */
	public String getCvvResult()
	{
		return this.m_CvvResult;
	}
	
	/**
	 * WB-API &quot;FraudResults&quot; resource getter function for
	 * fraudServiceResult member
	 * 
	 * @return fraudServiceResult object &quot;String&quot; object
	 */
	public String getFraudServiceResult()
	{
		return this.m_FraudServiceResult;
	}
	
	
	//--- Setters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;FraudResults&quot; resource setter function for avsResult
	 * member
	 * 
	 * @param avsResult &quot;String&quot; object
	 */
	public void setAvsResult( String avsResult )
	{
		this.m_AvsResult = avsResult;
	}
	
	/**
	 * WB-API &quot;FraudResults&quot; resource setter function for cvvResult
	 * member
	 * 
	 * @param cvvResult &quot;String&quot; object
	 */
	public void setCvvResult( String cvvResult )
	{
		this.m_CvvResult = cvvResult;
	}
	
	/**
	 * WB-API &quot;FraudResults&quot; resource setter function for
	 * fraudServiceResult member
	 * 
	 * @param fraudServiceResult &quot;String&quot; object
	 */
	public void setFraudServiceResult( String fraudServiceResult )
	{
		this.m_FraudServiceResult = fraudServiceResult;
	}
	
	
	//--- Member methods ------------------------------------------------------
	/**
	 * 
	 * {@inheritDoc}
	 */
	public JsonNode toJsonNode()
	{
		// Children are written as fraudServiceResult, avsResult, cvvResult, which differs from the
		// field declaration order (avs, cvv, fraud). The copy and JsonNode constructors follow the
		// same sequence, so the output order comes from here, not from the fields.
		JsonNode json = new JsonNode( "fraudResults" );
		// Null members are omitted, so an object with only cvvResult set produces a node with that
		// single child.
		if ( this.m_FraudServiceResult != null )
		{
			jsonAddChild( json, "fraudServiceResult", this.m_FraudServiceResult );
		}
		if ( this.m_AvsResult != null )
		{
			jsonAddChild( json, "avsResult", this.m_AvsResult );
		}
		if ( this.m_CvvResult != null )
		{
			jsonAddChild( json, "cvvResult", this.m_CvvResult );
		}
		return( json );
	}


	//--- Copy constructor ----------------------------------------------------
	/**
	 * Copy constructor of FraudResults class
	 * 
	 * @param source source &quot;FraudResults&quot; object
	 */
	public FraudResults( FraudResults source )
	{
		// call super class copy constructor
		super( source );

		// copy members
		m_FraudServiceResult	= source.m_FraudServiceResult;
		// Immutable Strings, so sharing the references between copies is sufficient.
		m_AvsResult				= source.m_AvsResult;
		m_CvvResult				= source.m_CvvResult;
	}
	
	
	//--- JsonNode constructor ------------------------------------------------
	/**
	 * JsonNode constructor of FraudResults class
	 * 
	 * @param jsonSrc source &quot;JsonNode&quot; object
	 */
	public FraudResults( JsonNode jsonSrc )
	{
		// check children
		if( jsonHasChild( jsonSrc, "fraudServiceResult" ) == true )
		{
			// take over fraudServiceResult child
			m_FraudServiceResult = (String)jsonGetChild( jsonSrc, "fraudServiceResult" ).getValue();
		}
		// A missing child leaves its member null. A non-String value throws ClassCastException.
		if( jsonHasChild( jsonSrc, "avsResult" ) == true )
		{
			// take over avsResult child
			m_AvsResult = (String)jsonGetChild( jsonSrc, "avsResult" ).getValue();
		}
		if( jsonHasChild( jsonSrc, "cvvResult" ) == true )
		{
			// take over cvvResult child
			m_CvvResult = (String)jsonGetChild( jsonSrc, "cvvResult" ).getValue();
		}
	}

}
