package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * OgoneContainer class implementing WB-API &quot;Device&quot; resource
 * <br>Description: device object
 * <br>For further information, please refer to the WB-API documentation
 * <br>
 */
public class Device extends OgoneContainer
{
	
	//--- Members -------------------------------------------------------------
	
	/** ipAddressCountryCode in WB-API &quot;Device&quot; resource*/
	private String m_IpAddressCountryCode      = null;

	
	//--- Constructor ---------------------------------------------------------
	// Default
	
	/** 
	 * Device object class constructor with default configuration
	 */
	public Device()
	{
		// no action required
	}

	
	//--- Getters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;Device&quot; resource getter function for
	 * ipAddressCountryCode member
	 * 
	 * @return ipAddressCountryCode object &quot;String&quot; object
	 */
	public String getIpAddressCountryCode()
	{
		return this.m_IpAddressCountryCode;
	}
	
	
	//--- Setters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;Device&quot; resource setter function for ipAddressCountryCode
	 * member
	 * 
	 * @param ipAddressCountryCode &quot;String&quot; object
	 */
	public void setIpAddressCountryCode( String ipAddressCountryCode )
	{
		// The JsonNode constructor reads this child without checking jsonHasChild first, and
		// toJsonNode always writes it. The field is therefore treated as required in both
		// directions.
		this.m_IpAddressCountryCode = ipAddressCountryCode;
	}

	
	//--- Member methods ------------------------------------------------------
	/**
	 * 
	 * {@inheritDoc}
	 */
	public JsonNode toJsonNode()
	{
		// ipAddressCountryCode is passed to jsonAddChild with no null check, unlike optional
		// members elsewhere, so it is written even when it was never set.
		JsonNode json = new JsonNode( "device" );
		jsonAddChild( json, "ipAddressCountryCode", this.m_IpAddressCountryCode );
		return( json );
	}


	//--- Copy constructor ----------------------------------------------------
	/**
	 * Copy constructor of Device class
	 * 
	 * @param source source &quot;Device&quot; object
	 */
	public Device( Device source )
	{
		// call super class copy constructor
		super( source );

		// copy members
		m_IpAddressCountryCode = source.m_IpAddressCountryCode;
	}
	
	
	//--- JsonNode constructor ------------------------------------------------
	/**
	 * JsonNode constructor of Device class
	 * 
	 * @param jsonSrc source &quot;JsonNode&quot; object
	 */
	public Device( JsonNode jsonSrc )
	{
		// take over ipAddressCountryCode child
		m_IpAddressCountryCode = (String)jsonGetChild( jsonSrc, "ipAddressCountryCode" ).getValue();
	}

}
