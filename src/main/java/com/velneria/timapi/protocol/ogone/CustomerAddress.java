package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * OgoneContainer class implementing WB-API &quot;CustomerAddress&quot; resource
 * <br>Description: customerAddress object
 * <br>For further information, please refer to the WB-API documentation
 * <br>
 */
public class CustomerAddress extends OgoneContainer
{
	
	//--- Members -------------------------------------------------------------
	
	/** additionalInfo in WB-API &quot;CustomerAddress&quot; resource*/
	private String m_AdditionalInfo        = null;

	/** city in WB-API &quot;CustomerAddress&quot; resource*/
	private String m_City                  = null;

	/** countryCode in WB-API &quot;CustomerAddress&quot; resource*/
	private String m_CountryCode           = null;

	/** houseNumber in WB-API &quot;CustomerAddress&quot; resource*/
	private String m_HouseNumber           = null;

	/** state in WB-API &quot;CustomerAddress&quot; resource*/
	private String m_State                 = null;

	/** street in WB-API &quot;CustomerAddress&quot; resource*/
	private String m_Street                = null;

	/** zip in WB-API &quot;CustomerAddress&quot; resource*/
	private String m_Zip                   = null;

	
	//--- Constructor ---------------------------------------------------------
	// Default
	
	/** 
	 * CustomerAddress object class constructor with default configuration
	 */
	public CustomerAddress()
	{
		// no action required
	}

	
	//--- Getters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;CustomerAddress&quot; resource getter function for
	 * additionalInfo member
	 * 
	 * @return additionalInfo object &quot;String&quot; object
	 */
	public String getAdditionalInfo()
	{
		// Null means additionalInfo was never set or was missing from the parsed node.
		return this.m_AdditionalInfo;
	}
	
	/**
	 * WB-API &quot;CustomerAddress&quot; resource getter function for city
	 * member
	 * 
	 * @return city object &quot;String&quot; object
	 */
	public String getCity()
	{
		return this.m_City;
	}
	
	/**
	 * WB-API &quot;CustomerAddress&quot; resource getter function for
	 * countryCode member
	 * 
	 * @return countryCode object &quot;String&quot; object
	 */
	public String getCountryCode()
	{
		return this.m_CountryCode;
	}
	
	/**
	 * WB-API &quot;CustomerAddress&quot; resource getter function for
	 * houseNumber member
	 * 
	 * @return houseNumber object &quot;String&quot; object
	 */
	public String getHouseNumber()
	{
		return this.m_HouseNumber;
	}
	
	/**
	 * WB-API &quot;CustomerAddress&quot; resource getter function for state
	 * member
	 * 
	 * @return state object &quot;String&quot; object
	 */
	public String getState()
	{
		return this.m_State;
	}
	
	/**
	 * WB-API &quot;CustomerAddress&quot; resource getter function for street
	 * member
	 * 
	 * @return street object &quot;String&quot; object
	 */
	public String getStreet()
	{
		return this.m_Street;
	}
	
	/**
	 * WB-API &quot;CustomerAddress&quot; resource getter function for zip member
	 * 
	 * @return zip object &quot;String&quot; object
	 */
	public String getZip()
	{
		return this.m_Zip;
	}
	
	
	//--- Setters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;CustomerAddress&quot; resource setter function for
	 * additionalInfo member
	 * 
	 * @param additionalInfo &quot;String&quot; object
	 */
	public void setAdditionalInfo( String additionalInfo )
	{
		this.m_AdditionalInfo = additionalInfo;
	}

	/**
	 * WB-API &quot;CustomerAddress&quot; resource setter function for city member
	 * 
	 * @param city &quot;String&quot; object
	 */
	public void setCity( String city )
	{
		// A null city is allowed and simply removes the child from toJsonNode output.
		this.m_City = city;
	}

	/**
	 * WB-API &quot;CustomerAddress&quot; resource setter function for
	 * countryCode member
	 * 
	 * @param countryCode &quot;String&quot; object
	 */
	public void setCountryCode( String countryCode )
	{
		this.m_CountryCode = countryCode;
	}

	/**
	 * WB-API &quot;CustomerAddress&quot; resource setter function for
	 * houseNumber member
	 * 
	 * @param houseNumber &quot;String&quot; object
	 */
	public void setHouseNumber( String houseNumber )
	{
		this.m_HouseNumber = houseNumber;
	}

	/**
	 * WB-API &quot;CustomerAddress&quot; resource setter function for state
	 * member
	 * 
	 * @param state &quot;String&quot; object
	 */
	public void setState( String state )
	{
		this.m_State = state;
	}

	/**
	 * WB-API &quot;CustomerAddress&quot; resource setter function for street
	 * member
	 * 
	 * @param street &quot;String&quot; object
	 */
	public void setStreet( String street )
	{
		this.m_Street = street;
	}

	/**
	 * WB-API &quot;CustomerAddress&quot; resource setter function for zip
	 * member
	 * 
	 * @param zip &quot;String&quot; object
	 */
	public void setZip( String zip )
	{
		this.m_Zip = zip;
	}

	
	//--- Member methods ------------------------------------------------------
	/**
	 * 
	 * {@inheritDoc}
	 */
	public JsonNode toJsonNode()
	{
		// Builds the "customerAddress" node. Null members are skipped, so only the fields that
		// were set appear in the output. The key names must stay identical to those checked in the
		// JsonNode constructor.
		JsonNode json = new JsonNode( "customerAddress" );
		// Output order is additionalInfo, city, countryCode, houseNumber, state, street, zip,
		// which matches the declaration order. Adding a member means adding a guarded block here,
		// a copy line and a presence check when parsing.
		if ( this.m_AdditionalInfo != null )
		{
			jsonAddChild( json, "additionalInfo", this.m_AdditionalInfo );
		}
		if ( this.m_City != null )
		{
			jsonAddChild( json, "city", this.m_City );
		}
		if ( this.m_CountryCode != null )
		{
			jsonAddChild( json, "countryCode", this.m_CountryCode );
		}
		if ( this.m_HouseNumber != null )
		{
			jsonAddChild( json, "houseNumber", this.m_HouseNumber );
		}
		if ( this.m_State != null )
		{
			jsonAddChild( json, "state", this.m_State );
		}
		if ( this.m_Street != null )
		{
			jsonAddChild( json, "street", this.m_Street );
		}
		if ( this.m_Zip != null )
		{
			jsonAddChild( json, "zip", this.m_Zip );
		}
		return( json );
	}


	//--- Copy constructor ----------------------------------------------------
	/**
	 * Copy constructor of CustomerAddress class
	 * 
	 * @param source source &quot;CustomerAddress&quot; object
	 */
	public CustomerAddress( CustomerAddress source )
	{
		// call super class copy constructor
		super( source );

		// copy members
		m_AdditionalInfo	= source.m_AdditionalInfo;
		// Every member is an immutable String, so both copies may share the same instances without
		// one affecting the other.
		m_City				= source.m_City;
		m_CountryCode		= source.m_CountryCode;
		m_HouseNumber		= source.m_HouseNumber;
		m_State				= source.m_State;
		m_Street			= source.m_Street;
		m_Zip				= source.m_Zip;
	}
	
	
	//--- JsonNode constructor ------------------------------------------------
	/**
	 * JsonNode constructor of CustomerAddress class
	 * 
	 * @param jsonSrc source &quot;JsonNode&quot; object
	 */
	public CustomerAddress( JsonNode jsonSrc )
	{
		// check children
		if( jsonHasChild( jsonSrc, "additionalInfo" ) == true )
		{
			// take over additionalInfo child
			m_AdditionalInfo = (String)jsonGetChild( jsonSrc, "additionalInfo" ).getValue();
		}
		// Each presence check keeps an absent key as null, so a node with just city and zip yields
		// five null members. A present value that is not a String throws ClassCastException.
		if( jsonHasChild( jsonSrc, "city" ) == true )
		{
			// take over city child
			m_City = (String)jsonGetChild( jsonSrc, "city" ).getValue();
		}
		if( jsonHasChild( jsonSrc, "countryCode" ) == true )
		{
			// take over countryCode child
			m_CountryCode = (String)jsonGetChild( jsonSrc, "countryCode" ).getValue();
		}
		if( jsonHasChild( jsonSrc, "houseNumber" ) == true )
		{
			// take over houseNumber child
			m_HouseNumber = (String)jsonGetChild( jsonSrc, "houseNumber" ).getValue();
		}
		if( jsonHasChild( jsonSrc, "state" ) == true )
		{
			// take over state child
			m_State = (String)jsonGetChild( jsonSrc, "state" ).getValue();
		}
		if( jsonHasChild( jsonSrc, "street" ) == true )
		{
			// take over street child
			m_Street = (String)jsonGetChild( jsonSrc, "street" ).getValue();
		}
		if( jsonHasChild( jsonSrc, "zip" ) == true )
		{
			// take over zip child
			m_Zip = (String)jsonGetChild( jsonSrc, "zip" ).getValue();
		}
	}

}
