package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Redirect targets. Success and Fail are always written and read, while Abort is optional.
 */
public class ReturnUrls
extends SaferpayContainer
{
	private String m_Success = null;
	private String m_Fail = null;
	private String m_Abort = null;
	
	/**
	 * Constructor.
	 */
	public ReturnUrls()
	{
		super();
		// Do nothing.
	} // ReturnUrls()
	
	/**
	 * Get Abort.
	 * 
	 * @return The Abort.
	 */
	public String getAbort()
	{
		return m_Abort;
	} // getAbort()
	
	/**
	 * Get Fail.
	 * 
	 * @return The Fail.
	 */
	public String getFail()
	{
		return m_Fail;
	} // getFail()
	
	/**
	 * Get Success.
	 * 
	 * @return The Success.
	 */
	public String getSuccess()
	{
		return m_Success;
	} // getSuccess()
	
	/**
	 * Set Abort.
	 * 
	 * @param abort The new abort.
	 */
	public void setAbort(
		String abort)
	{
		this.m_Abort = abort;
	} // setAbort(String)
	
	/**
	 * Set Fail.
	 * 
	 * @param fail The new fail.
	 */
	public void setFail(
		String fail)
	{
		this.m_Fail = fail;
	} // setFail(String)
	
	/**
	 * Set Success.
	 * 
	 * @param success The new success.
	 */
	public void setSuccess(
		String success)
	{
		this.m_Success = success;
	} // setSuccess(String)
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public JsonNode toJsonNode()
	{
		JsonNode jsonNode = new JsonNode("ReturnUrls");
		jsonAddChild(jsonNode, "Success", this.m_Success);
		jsonAddChild(jsonNode, "Fail", this.m_Fail);
		// Abort is omitted when null. Success and Fail are added unconditionally, so they should
		// be set before serializing.
		if (this.m_Abort != null)
		{
			jsonAddChild(jsonNode, "Abort", this.m_Abort);
		} // (this.m_Abort != null)
		return jsonNode;
	} // toJsonNode()
	
	/**
	 * Copy Constructor.
	 * 
	 * @param returnUrls
	 */
	public ReturnUrls(
		ReturnUrls returnUrls)
	{
		super(returnUrls);
		// Copying the references is enough because String is immutable.
		this.m_Success = returnUrls.m_Success;
		this.m_Fail = returnUrls.m_Fail;
		this.m_Abort = returnUrls.m_Abort;
	} // ReturnUrls(ReturnUrls)
	
	/**
	 * Constructor.
	 * 
	 * @param jsonNode The JSON value from which to create the ReturnUrls object.
	 */
	public ReturnUrls(
		JsonNode jsonNode)
	{
		// Success and Fail are read without a presence check. The casts expect string JSON values,
		// and any other non-null type throws ClassCastException.
		this.m_Success = (String)(jsonGetChild(jsonNode, "Success").getValue());
		this.m_Fail = (String)(jsonGetChild(jsonNode, "Fail").getValue());
		if (jsonHasChild(jsonNode, "Abort"))
		{
			this.m_Abort = (String)(jsonGetChild(jsonNode, "Abort").getValue());
		} // (jsonHasChild(jsonNode, "Abort"))
	} // ReturnUrls(JsonNode)
	
} // ReturnUrls
