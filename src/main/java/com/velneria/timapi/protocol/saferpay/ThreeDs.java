package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Authentication result: Authenticated, LiabilityShift and Xid are always written and read, and
 * VerificationValue is optional.
 */
public class ThreeDs
extends SaferpayContainer
{
	private Boolean m_Authenticated = null; 
	private Boolean m_LiabilityShift = null; 
	private String m_Xid = null; 
	private String m_VerificationValue = null;

	/**
	 * Constructor.
	 */
	public ThreeDs()
	{
		super();
		// Do nothing.
	} // ThreeDs()

	/**
	 * Get Authenticated.
	 * 
	 * @return The Authenticated.
	 */
	public Boolean getAuthenticated()
	{
		return m_Authenticated;
	} // getAuthenticated()
	
	/**
	 * Get LiabilityShift.
	 * 
	 * @return The LiabilityShift.
	 */
	public Boolean getLiabilityShift()
	{
		return m_LiabilityShift;
	} // getLiabilityShift()
	
	/**
	 * Get VerificationValue.
	 * 
	 * @return The VerificationValue.
	 */
	public String getVerificationValue()
	{
		return m_VerificationValue;
	} // getVerificationValue()
	
	/**
	 * Get Xid.
	 * 
	 * @return The Xid.
	 */
	public String getXid()
	{
		return m_Xid;
	} // getXid()
	
	/**
	 * Set Authenticated.
	 * 
	 * @param authenticated The new Authenticated.
	 */
	public void setAuthenticated(
		Boolean authenticated)
	{
		this.m_Authenticated = authenticated;
	} // setAuthenticated(Boolean)
	
	/**
	 * Set LiabilityShift.
	 * 
	 * @param liabilityShift The new LiabilityShift.
	 */
	public void setLiabilityShift(
		Boolean liabilityShift)
	{
		this.m_LiabilityShift = liabilityShift;
	} // setLiabilityShift(Boolean)
	
	/**
	 * Set VerificationValue.
	 * 
	 * @param verificationValue The new VerificationValue.
	 */
	public void setVerificationValue(
		String verificationValue)
	{
		this.m_VerificationValue = verificationValue;
	} // setVerificationValue(String)
	
	/**
	 * Set Xid.
	 * 
	 * @param xid The new Xid.
	 */
	public void setXid(
		String xid)
	{
		this.m_Xid = xid;
	} // setXid(String)
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public JsonNode toJsonNode()
	{
		JsonNode jsonNode = new JsonNode("ThreeDs");
		// The Boolean wrappers can hold null, but these three are added unconditionally and read
		// back without a presence check, so they count as required.
		jsonAddChild(jsonNode, "Authenticated", this.m_Authenticated);
		jsonAddChild(jsonNode, "LiabilityShift", this.m_LiabilityShift);
		jsonAddChild(jsonNode, "Xid", this.m_Xid);
		// VerificationValue is omitted when null. The constructor reads it only when present, so
		// an absent value stays null after a round trip.
		if (this.m_VerificationValue != null)
		{
			jsonAddChild(jsonNode, "VerificationValue", this.m_VerificationValue);
		} // (this.m_VerificationValue != null)
		return jsonNode;
	} // toJsonNode()
	
	/**
	 * Copy Constructor.
	 * 
	 * @param threeDs
	 */
	public ThreeDs(
		ThreeDs threeDs)
	{
		// All fields are immutable Boolean or String values, so copying references gives an
		// independent copy.
		super(threeDs);
		this.m_Authenticated = threeDs.m_Authenticated;
		this.m_LiabilityShift = threeDs.m_LiabilityShift;
		this.m_Xid = threeDs.m_Xid;
		this.m_VerificationValue = threeDs.m_VerificationValue;
	} // ThreeDs(ThreeDs)
	
	/**
	 * Constructor.
	 * 
	 * @param jsonNode The JSON value from which to create the ThreeDs object.
	 */
	public ThreeDs(
		JsonNode jsonNode)
	{
		// The casts expect a JSON boolean for the first two keys and a string for Xid. A non-null
		// value of another type throws ClassCastException.
		this.m_Authenticated = (Boolean)(jsonGetChild(jsonNode, "Authenticated").getValue());
		this.m_LiabilityShift = (Boolean)(jsonGetChild(jsonNode, "LiabilityShift").getValue());
		this.m_Xid = (String)(jsonGetChild(jsonNode, "Xid").getValue());
		if (jsonHasChild(jsonNode, "VerificationValue"))
		{
			this.m_VerificationValue = (String)(jsonGetChild(jsonNode, "VerificationValue").getValue());
		} // (jsonHasChild(jsonNode, "VerificationValue"))
	} // ThreeDs(JsonNode)
	
} // ThreeDs
