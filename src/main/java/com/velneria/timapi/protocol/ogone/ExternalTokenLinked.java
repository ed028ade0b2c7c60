package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * OgoneContainer class implementing WB-API &quot;ExternalTokenLinked&quot; resource
 * <br>Description: externalTokenLinked object
 * <br>For further information, please refer to the WB-API documentation
 * <br>
 */
public class ExternalTokenLinked extends OgoneContainer
{
	
	//--- Members -------------------------------------------------------------
	
	/** ComputedToken in WB-API &quot;ExternalTokenLinked&quot; resource*/
	private String m_ComputedToken            = null;

	/** GeneratedToken in WB-API &quot;ExternalTokenLinked&quot; resource*/
	private String m_GeneratedToken           = null;

	
	//--- Constructor ---------------------------------------------------------
	// Default
	
	/** 
	 * ExternalTokenLinked object class constructor with default configuration
	 */
	public ExternalTokenLinked()
	{
		// no action required
	}

	
	//--- Getters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;ExternalTokenLinked&quot; resource getter function for
	 * ComputedToken member
	 * 
	 * @return ComputedToken object &quot;String&quot; object
	 */
	public String getComputedToken()
	{
		return this.m_ComputedToken;
	}
	
	/**
	 * WB-API &quot;ExternalTokenLinked&quot; resource getter function for
	 * GeneratedToken member
	 * 
	 * @return GeneratedToken object &quot;String&quot; object
	 */
	public String getGeneratedToken()
	{
		return this.m_GeneratedToken;
	}
	
	
	//--- Setters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;ExternalTokenLinked&quot; resource setter function for
	 * ComputedToken member
	 * 
	 * @param ComputedToken &quot;String&quot; object
	 */
	public void setComputedToken( String ComputedToken )
	{
		this.m_ComputedToken = ComputedToken;
	}
	
	/**
	 * WB-API &quot;ExternalTokenLinked&quot; resource setter function for
	 * GeneratedToken member
	 * 
	 * @param GeneratedToken &quot;String&quot; object
	 */
	public void setGeneratedToken( String GeneratedToken )
	{
		this.m_GeneratedToken = GeneratedToken;
	}
	
	
	//--- Member methods ------------------------------------------------------
	/**
	 * 
	 * {@inheritDoc}
	 */
	public JsonNode toJsonNode()
	{
		// The keys "ComputedToken" and "GeneratedToken" start with an uppercase letter, unlike the
		// camelCase keys of the other resources. They must keep exactly this spelling here and in
		// the JsonNode constructor, because a lowercase variant would not match.
		JsonNode json = new JsonNode( "externalTokenLinked" );
		// Both members are optional. A null token is left out of the node rather than written.
		if ( this.m_ComputedToken != null )
		{
			jsonAddChild( json, "ComputedToken", this.m_ComputedToken );
		}
		if ( this.m_GeneratedToken != null )
		{
			jsonAddChild( json, "GeneratedToken", this.m_GeneratedToken );
		}
		return( json );
	}


	//--- Copy constructor ----------------------------------------------------
	/**
	 * Copy constructor of ExternalTokenLinked class
	 * 
	 * @param source source &quot;ExternalTokenLinked&quot; object
	 */
	public ExternalTokenLinked( ExternalTokenLinked source )
	{
		// call super class copy constructor
		super( source );

		// copy members
		m_ComputedToken		= source.m_ComputedToken;
		// Both members are immutable Strings, so reference copies keep the two objects
		// independent.
		m_GeneratedToken	= source.m_GeneratedToken;
	}
	
	
	//--- JsonNode constructor ------------------------------------------------
	/**
	 * JsonNode constructor of ExternalTokenLinked class
	 * 
	 * @param jsonSrc source &quot;JsonNode&quot; object
	 */
	public ExternalTokenLinked( JsonNode jsonSrc )
	{
		// check children
		if( jsonHasChild( jsonSrc, "ComputedToken" ) == true )
		{
			// take over ComputedToken child
			m_ComputedToken = (String)jsonGetChild( jsonSrc, "ComputedToken" ).getValue();
		}
		// An absent key leaves the member null. A present value that is not a String throws
		// ClassCastException.
		if( jsonHasChild( jsonSrc, "GeneratedToken" ) == true )
		{
			// take over GeneratedToken child
			m_GeneratedToken = (String)jsonGetChild( jsonSrc, "GeneratedToken" ).getValue();
		}
	}

}
