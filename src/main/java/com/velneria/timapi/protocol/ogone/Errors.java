package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * OgoneContainer class implementing WB-API &quot;Errors&quot; resource
 * <br>Description: errors object
 * <br>For further information, please refer to the WB-API documentation
 * <br>
 */
public class Errors extends OgoneContainer
{
	
	//--- Members -------------------------------------------------------------
	
	/** category in WB-API &quot;Errors&quot; resource*/
	private String m_Category                = null;

	/** code in WB-API &quot;Errors&quot; resource*/
	private String m_Code                    = null;

	/** errorCode in WB-API &quot;Errors&quot; resource*/
	private String m_ErrorCode               = null;

	/** httpStatusCode in WB-API &quot;Errors&quot; resource*/
	private Long   m_HttpStatusCode          = null;

	/** id in WB-API &quot;Errors&quot; resource*/
	private String m_Id                      = null;

	/** message in WB-API &quot;Errors&quot; resource*/
	private String m_Message                 = null;

	/** propertyName in WB-API &quot;Errors&quot; resource*/
	private String m_PropertyName            = null;

	
	//--- Constructor ---------------------------------------------------------
	// Default
	
	/** 
	 * Errors object class constructor with default configuration
	 */
	public Errors()
	{
		// no action required
	}

	
	//--- Getters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;Errors&quot; resource getter function for category member
	 * 
	 * @return category object &quot;String&quot; object
	 */
	public String getCategory()
	{
		return this.m_Category;
	}
	
	/**
	 * WB-API &quot;Errors&quot; resource getter function for code member
	 * 
	 * @return code object &quot;String&quot; object
	 */
	public String getCode()
	{
		return this.m_Code;
	}
	
	/**
	 * WB-API &quot;Errors&quot; resource getter function for errorCode member
	 * 
	 * @return errorCode object &quot;String&quot; object
	 */
	public String getErrorCode()
	{
		return this.m_ErrorCode;
	}
	
	/**
	 * WB-API &quot;Errors&quot; resource getter function for httpStatusCode
	 * member
	 * 
	 * @return httpStatusCode object &quot;Long&quot; object
	 */
	public Long getHttpStatusCode()
	{
		return this.m_HttpStatusCode;
	}
	
	/**
	 * WB-API &quot;Errors&quot; resource getter function for id member
	 * 
	 * @return id object &quot;String&quot; object
	 */
	public String getId()
	{
		return this.m_Id;
	}
	
	/**
	 * WB-API &quot;Errors&quot; resource getter function for message member
	 * 
	 * @return message object &quot;String&quot; object
	 */
	public String getMessage()
	{
		// This is the resource's message field. It is unrelated to any exception message.
		return this.m_Message;
	}
	
	/**
	 * WB-API &quot;Errors&quot; resource getter function for propertyName member
	 * 
	 * @return propertyName object &quot;String&quot; object
	 */
	public String getPropertyName()
	{
		return this.m_PropertyName;
	}
	
	
	//--- Setters -------------------------------------------------------------
	
	/**
	 * WB-API &quot;Errors&quot; resource setter function for category member
	 * 
	 * @param category &quot;String&quot; object
	 */
	public void setCategory( String category )
	{
		this.m_Category = category;
	}
	
	/**
	 * WB-API &quot;Errors&quot; resource setter function for code member
	 * 
	 * @param code &quot;String&quot; object
	 */
	public void setCode( String code )
	{
		this.m_Code = code;
	}
	
	/**
	 * WB-API &quot;Errors&quot; resource setter function for errorCode member
	 * 
	 * @param errorCode &quot;String&quot; object
	 */
	public void setErrorCode( String errorCode )
	{
		this.m_ErrorCode = errorCode;
	}
	
	/**
	 * WB-API &quot;Errors&quot; resource setter function for httpStatusCode
	 * member
	 * 
	 * @param httpStatusCode &quot;Long&quot; object
	 */
	public void setHttpStatusCode( Long httpStatusCode )
	{
		this.m_HttpStatusCode = httpStatusCode;
	}
	
	/**
	 * WB-API &quot;Errors&quot; resource setter function for id member
	 * 
	 * @param id &quot;String&quot; object
	 */
	public void setId( String id )
	{
		this.m_Id = id;
	}
	
	/**
	 * WB-API &quot;Errors&quot; resource setter function for message member
	 * 
	 * @param message &quot;String&quot; object
	 */
	public void setMessage( String message )
	{
		this.m_Message = message;
	}
	
	/**
	 * WB-API &quot;Errors&quot; resource setter function for propertyName member
	 * 
	 * @param propertyName &quot;String&quot; object
	 */
	public void setPropertyName( String propertyName )
	{
		this.m_PropertyName = propertyName;
	}
	
	
	//--- Member methods ------------------------------------------------------

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public JsonNode toJsonNode()
	{
		// Builds the "errors" node. Every member except errorCode is null-guarded and omitted when
		// unset.
		JsonNode json = new JsonNode( "errors" );
		if ( this.m_Category != null )
		{
			jsonAddChild( json, "category", this.m_Category );
		}
		if ( this.m_Code != null )
		{
			jsonAddChild( json, "code", this.m_Code );
		}
		// errorCode is written with no null check, and the JsonNode constructor reads it without
		// jsonHasChild. Both directions therefore treat it as the one required member.
		jsonAddChild( json, "errorCode", this.m_ErrorCode );
		// httpStatusCode is a boxed Long precisely so that null can mean "not present" and be
		// skipped here.
		if ( this.m_HttpStatusCode != null )
		{
			jsonAddChild( json, "httpStatusCode", this.m_HttpStatusCode );
		}
		if ( this.m_Id != null )
		{
			jsonAddChild( json, "id", this.m_Id );
		}
		if ( this.m_Message != null )
		{
			jsonAddChild( json, "message", this.m_Message );
		}
		if ( this.m_PropertyName != null )
		{
			jsonAddChild( json, "propertyName", this.m_PropertyName );
		}
		return( json );
	}

	
	//--- Copy constructor ----------------------------------------------------

	/**
	 * Copy constructor of Errors class
	 * 
	 * @param source
	 *            source &quot;Errors&quot; object
	 */
	public Errors( Errors source )
	{
		// call super class copy constructor
		super( source );

		// copy members
		m_Category			= source.m_Category;
		m_Code				= source.m_Code;
		m_ErrorCode			= source.m_ErrorCode;
		// Strings and Long are immutable, so both copies may share every member.
		m_HttpStatusCode	= source.m_HttpStatusCode;
		m_Id				= source.m_Id;
		m_Message			= source.m_Message;
		m_PropertyName		= source.m_PropertyName;
	}

	
	//--- JsonNode constructor ------------------------------------------------

	/**
	 * JsonNode constructor of Errors class
	 * 
	 * @param jsonSrc
	 *            source &quot;JsonNode&quot; object
	 */
	public Errors( JsonNode jsonSrc )
	{
		// check children
		if( jsonHasChild( jsonSrc, "category" ) == true )
		{
			// take over category child
			m_Category = (String)jsonGetChild( jsonSrc, "category" ).getValue();
		}
		// Optional children keep a null member when absent. A present child whose value has the
		// wrong type throws ClassCastException: String for the text fields, Long for
		// httpStatusCode.
		if( jsonHasChild( jsonSrc, "code" ) == true )
		{
			// take over code child
			m_Code = (String)jsonGetChild( jsonSrc, "code" ).getValue();
		}
		// take over errorCode child
		m_ErrorCode = (String)jsonGetChild( jsonSrc, "errorCode" ).getValue();
		// httpStatusCode is unwrapped with longValue() and autoboxed back into the Long member. A
		// present child with a null value throws NullPointerException instead of leaving the
		// member null.
		if( jsonHasChild( jsonSrc, "httpStatusCode" ) == true )
		{
			// take over httpStatusCode child
			m_HttpStatusCode = ((Long)jsonGetChild( jsonSrc, "httpStatusCode" ).getValue()).longValue();
		}
		if( jsonHasChild( jsonSrc, "id" ) == true )
		{
			// take over id child
			m_Id = (String)jsonGetChild( jsonSrc, "id" ).getValue();
		}
		if( jsonHasChild( jsonSrc, "message" ) == true )
		{
			// take over message child
			m_Message = (String)jsonGetChild( jsonSrc, "message" ).getValue();
		}
		if( jsonHasChild( jsonSrc, "propertyName" ) == true )
		{
			// take over propertyName child
			m_PropertyName = (String)jsonGetChild( jsonSrc, "propertyName" ).getValue();
		}
	}

}
