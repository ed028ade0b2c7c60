package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * OgoneContainer class implementing WB-API &quot;CustomerAccount&quot; resource
 * <br>Description: customerAccount object
 * <br>For further information, please refer to the WB-API documentation
 * <br>
 */
public class CustomerAccount extends OgoneContainer
{
	
	//--- Members -------------------------------------------------------------
	
	/** accountId in WB-API &quot;CustomerAccount&quot; resource*/
	private String m_AccountId                 = null;

	/** companyName in WB-API &quot;CustomerAccount&quot; resource*/
	private String m_CompanyName               = null;

	/** countryCode in WB-API &quot;CustomerAccount&quot; resource*/
	private String m_CountryCode               = null;

	/** customerAccountStatus in WB-API &quot;CustomerAccount&quot; resource*/
	private String m_CustomerAccountStatus     = null;

	/** customerAddressStatus in WB-API &quot;CustomerAccount&quot; resource*/
	private String m_CustomerAddressStatus     = null;

	/** firstName in WB-API &quot;CustomerAccount&quot; resource*/
	private String m_FirstName                 = null;

	/** payerId in WB-API &quot;CustomerAccount&quot; resource*/
	private String m_PayerId                   = null;

	/** surname in WB-API &quot;CustomerAccount&quot; resource*/
	private String m_Surname                   = null;

	
	//--- Constructor ---------------------------------------------------------
	// Default
	
	/** 
	 * CustomerAccount object class constructor with default configuration
	 */
	public CustomerAccount()
	{
		// no action required
	}

	
	//--- Getters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;CustomerAccount&quot; resource getter function for accountId
	 * member
	 * 
	 * @return accountId object &quot;String&quot; object
	 */
	public String getAccountId()
	{
		// Returns null when accountId was never set, or when it was absent from the node this
		// object was built from.
		return this.m_AccountId;
	}
	
	/**
	 * WB-API &quot;CustomerAccount&quot; resource getter function for companyName
	 * member
	 * 
	 * @return companyName object &quot;String&quot; object
	 */
	public String getCompanyName()
	{
		return this.m_CompanyName;
	}
	
	/**
	 * WB-API &quot;CustomerAccount&quot; resource getter function for countryCode
	 * member
	 * 
	 * @return countryCode object &quot;String&quot; object
	 */
	public String getCountryCode()
	{
		return this.m_CountryCode;
	}
	
	/**
	 * WB-API &quot;CustomerAccount&quot; resource getter function for
	 * customerAccountStatus member
	 * 
	 * @return customerAccountStatus object &quot;String&quot; object
	 */
	public String getCustomerAccountStatus()
	{
		return this.m_CustomerAccountStatus;
	}
	
	/**
	 * WB-API &quot;CustomerAccount&quot; resource getter function for
	 * customerAddressStatus member
	 * 
	 * @return customerAddressStatus object &quot;String&quot; object
	 */
	public String getCustomerAddressStatus()
	{
		return this.m_CustomerAddressStatus;
	}
	
	/**
	 * WB-API &quot;CustomerAccount&quot; resource getter function for firstName
	 * member
	 * 
	 * @return firstName object &quot;String&quot; object
	 */
	public String getFirstName()
	{
		return this.m_FirstName;
	}
	
	/**
	 * WB-API &quot;CustomerAccount&quot; resource getter function for payerId
	 * member
	 * 
	 * @return payerId object &quot;String&quot; object
	 */
	public String getPayerId()
	{
		return this.m_PayerId;
	}
	
	/**
	 * WB-API &quot;CustomerAccount&quot; resource getter function for surname
	 * member
	 * 
	 * @return surname object &quot;String&quot; object
	 */
	public String getSurname()
	{
		return this.m_Surname;
	}
	
	
	//--- Setters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;CustomerAccount&quot; resource setter function for accountId
	 * member
	 * 
	 * @param accountId &quot;String&quot; object
	 */
	public void setAccountId( String accountId )
	{
		// Passing null clears the member, which also drops accountId from the next toJsonNode
		// output.
		this.m_AccountId = accountId;
	}

	/**
	 * WB-API &quot;CustomerAccount&quot; resource setter function for companyName
	 * member
	 * 
	 * @param companyName &quot;String&quot; object
	 */
	public void setCompanyName( String companyName )
	{
		this.m_CompanyName = companyName;
	}

	/**
	 * WB-API &quot;CustomerAccount&quot; resource setter function for countryCode
	 * member
	 * 
	 * @param countryCode &quot;String&quot; object
	 */
	public void setCountryCode( String countryCode )
	{
		this.m_CountryCode = countryCode;
	}

	/**
	 * WB-API &quot;CustomerAccount&quot; resource setter function for
	 * customerAccountStatus member
	 * 
	 * @param customerAccountStatus &quot;String&quot; object
	 */
	public void setCustomerAccountStatus( String customerAccountStatus )
	{
		this.m_CustomerAccountStatus = customerAccountStatus;
	}

	/**
	 * WB-API &quot;CustomerAccount&quot; resource setter function for
	 * customerAddressStatus member
	 * 
	 * @param customerAddressStatus &quot;String&quot; object
	 */
	public void setCustomerAddressStatus( String customerAddressStatus )
	{
		this.m_CustomerAddressStatus = customerAddressStatus;
	}

	/**
	 * WB-API &quot;CustomerAccount&quot; resource setter function for firstName
	 * member
	 * 
	 * @param firstName &quot;String&quot; object
	 */
	public void setFirstName( String firstName )
	{
		this.m_FirstName = firstName;
	}

	/**
	 * WB-API &quot;CustomerAccount&quot; resource setter function for payerId
	 * member
	 * 
	 * @param payerId &quot;String&quot; object
	 */
	public void setPayerId( String payerId )
	{
		this.m_PayerId = payerId;
	}

	/**
	 * WB-API &quot;CustomerAccount&quot; resource setter function for surname
	 * member
	 * 
	 * @param surname &quot;String&quot; object
	 */
	public void setSurname( String surname )
	{
		this.m_Surname = surname;
	}

	
	//--- Member methods ------------------------------------------------------
	/**
	 * 
	 * {@inheritDoc}
	 */
	public JsonNode toJsonNode()
	{
		// Builds the "customerAccount" node. Each member is written only when it is non-null, so
		// an unset field is left out of the output rather than sent as an empty value. The key
		// strings here must match those read by the JsonNode constructor, or a value written by
		// one side is silently dropped by the other.
		JsonNode json = new JsonNode( "customerAccount" );
		if ( this.m_AccountId != null )
		{
			jsonAddChild( json, "accountId", this.m_AccountId );
		}
		// Children are appended in this order: accountId, companyName, countryCode,
		// customerAccountStatus, customerAddressStatus, firstName, payerId, surname. A new member
		// needs its own null-guarded block here, a line in the copy constructor and a presence
		// check in the JsonNode constructor.
		if ( this.m_CompanyName != null )
		{
			jsonAddChild( json, "companyName", this.m_CompanyName );
		}
		if ( this.m_CountryCode != null )
		{
			jsonAddChild( json, "countryCode", this.m_CountryCode );
		}
		if ( this.m_CustomerAccountStatus != null )
		{
			jsonAddChild( json, "customerAccountStatus", this.m_CustomerAccountStatus );
		}
		if ( this.m_CustomerAddressStatus != null )
		{
			jsonAddChild( json, "customerAddressStatus", this.m_CustomerAddressStatus );
		}
		if ( this.m_FirstName != null )
		{
			jsonAddChild( json, "firstName", this.m_FirstName );
		}
		if ( this.m_PayerId != null )
		{
			jsonAddChild( json, "payerId", this.m_PayerId );
		}
		if ( this.m_Surname != null )
		{
			jsonAddChild( json, "surname", this.m_Surname );
		}
		return( json );
	}


	//--- Copy constructor ----------------------------------------------------
	/**
	 * Copy constructor of CustomerAccount class
	 * 
	 * @param source source &quot;CustomerAccount&quot; object
	 */
	public CustomerAccount( CustomerAccount source )
	{
		// call super class copy constructor
		super( source );

		// copy members
		m_AccountId				= source.m_AccountId;
		// Reference copies are enough here because every member is an immutable String. A later
		// setter call on either object replaces only its own reference and leaves the other object
		// unchanged.
		m_CompanyName			= source.m_CompanyName;
		m_CountryCode			= source.m_CountryCode;
		m_CustomerAccountStatus	= source.m_CustomerAccountStatus;
		m_CustomerAddressStatus	= source.m_CustomerAddressStatus;
		m_FirstName				= source.m_FirstName;
		m_PayerId				= source.m_PayerId;
		m_Surname				= source.m_Surname;
	}
	
	
	//--- JsonNode constructor ------------------------------------------------
	/**
	 * JsonNode constructor of CustomerAccount class
	 * 
	 * @param jsonSrc source &quot;JsonNode&quot; object
	 */
	public CustomerAccount( JsonNode jsonSrc )
	{
		// check children
		if( jsonHasChild( jsonSrc, "accountId" ) == true )
		{
			// take over accountId child
			m_AccountId = (String)jsonGetChild( jsonSrc, "accountId" ).getValue();
		}
		// Each child is read only when present, so a missing key leaves its member null. This
		// mirrors toJsonNode omitting null members: an object with only accountId and surname set
		// round-trips to the same two values and six nulls. A present child whose value is not a
		// String throws ClassCastException at the cast.
		if( jsonHasChild( jsonSrc, "companyName" ) == true )
		{
			// take over companyName child
			m_CompanyName = (String)jsonGetChild( jsonSrc, "companyName" ).getValue();
		}
		if( jsonHasChild( jsonSrc, "countryCode" ) == true )
		{
			// take over countryCode child
			m_CountryCode = (String)jsonGetChild( jsonSrc, "countryCode" ).getValue();
		}
		if( jsonHasChild( jsonSrc, "customerAccountStatus" ) == true )
		{
			// take over customerAccountStatus child
			m_CustomerAccountStatus = (String)jsonGetChild( jsonSrc, "customerAccountStatus" ).getValue();
		}
		if( jsonHasChild( jsonSrc, "customerAddressStatus" ) == true )
		{
			// take over customerAddressStatus child
			m_CustomerAddressStatus = (String)jsonGetChild( jsonSrc, "customerAddressStatus" ).getValue();
		}
		if( jsonHasChild( jsonSrc, "firstName" ) == true )
		{
			// take over firstName child
			m_FirstName = (String)jsonGetChild( jsonSrc, "firstName" ).getValue();
		}
		if( jsonHasChild( jsonSrc, "payerId" ) == true )
		{
			// take over payerId child
			m_PayerId = (String)jsonGetChild( jsonSrc, "payerId" ).getValue();
		}
		if( jsonHasChild( jsonSrc, "surname" ) == true )
		{
			// take over surname child
			m_Surname = (String)jsonGetChild( jsonSrc, "surname" ).getValue();
		}
	}

}
