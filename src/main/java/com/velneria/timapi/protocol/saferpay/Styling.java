package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Every setting here is optional. An instance with nothing set serializes to a "Styling" node with
 * no children.
 */
public class Styling
extends SaferpayContainer
{
	private String m_CssUrl = null;
	private Boolean m_ContentSecurityEnabled = null; 
	private String m_Theme = null;
	
	/**
	 * Constructor.
	 */
	public Styling()
	{
		super();
		// Do nothing.
	} // Styling()
	
	/**
	 * Get ContentSecurityEnabled.
	 * 
	 * @return The ContentSecurityEnabled.
	 */
	public Boolean getContentSecurityEnabled()
	{
		return m_ContentSecurityEnabled;
	} // getContentSecurityEnabled()
	
	/**
	 * Get CssUrl.
	 * 
	 * @return The CssUrl.
	 */
	public String getCssUrl()
	{
		return m_CssUrl;
	} // getCssUrl()
	
	/**
	 * Get Theme.
	 * 
	 * @return The Theme.
	 */
	public String getTheme()
	{
		return m_Theme;
	} // getTheme()
	
	/**
	 * Set ContentSecurityEnabled.
	 * 
	 * @param contentSecurityEnabled The new ContentSecurityEnabled.
	 */
	public void setContentSecurityEnabled(
		Boolean contentSecurityEnabled)
	{
		this.m_ContentSecurityEnabled = contentSecurityEnabled;
	} // setContentSecurityEnabled(Boolean)
	
	/**
	 * Set CssUrl.
	 * 
	 * @param cssUrl The new CssUrl.
	 */
	public void setCssUrl(
		String cssUrl)
	{
		this.m_CssUrl = cssUrl;
	} // setCssUrl(String)
	
	/**
	 * Set Theme.
	 * 
	 * @param theme The new Theme.
	 */
	public void setTheme(
		String theme)
	{
		this.m_Theme = theme;
	} // setTheme(String)
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public JsonNode toJsonNode()
	{
		JsonNode jsonNode = new JsonNode("Styling");
		// Each field is written only when non-null, so null means the key is left out of the JSON
		// rather than sent empty.
		if (this.m_CssUrl != null)
		{
			jsonAddChild(jsonNode, "CssUrl", this.m_CssUrl);
		} // (this.m_CssUrl != null)
		if (this.m_ContentSecurityEnabled != null)
		{
			jsonAddChild(jsonNode, "ContentSecurityEnabled", this.m_ContentSecurityEnabled);
		} // (this.m_ContentSecurityEnabled != null)
		if (this.m_Theme != null)
		{
			jsonAddChild(jsonNode, "Theme", this.m_Theme);
		} // (this.m_Theme != null)
		return jsonNode;
	} // toJsonNode()
	
	/**
	 * Copy Constructor.
	 * 
	 * @param styling
	 */
	public Styling(
		Styling styling)
	{
		// Boolean and String are immutable, so sharing the references still yields an independent
		// copy.
		super(styling);
		this.m_CssUrl = styling.m_CssUrl;
		this.m_ContentSecurityEnabled = styling.m_ContentSecurityEnabled;
		this.m_Theme = styling.m_Theme;
	} // Styling(Styling)
	
	/**
	 * Constructor.
	 * 
	 * @param jsonNode The JSON value from which to create the Styling object.
	 */
	public Styling(
		JsonNode jsonNode)
	{
		// Each key is checked on its own, and a missing key leaves its field null. That is the
		// same state toJsonNode treats as "omit", so a round trip keeps the same set of keys.
		if (jsonHasChild(jsonNode, "CssUrl"))
		{
			this.m_CssUrl = (String)(jsonGetChild(jsonNode, "CssUrl").getValue());
		} // (jsonHasChild(jsonNode, "CssUrl"))
		if (jsonHasChild(jsonNode, "ContentSecurityEnabled"))
		{
			// The cast expects a JSON boolean. A non-null value of another type throws
			// ClassCastException.
			this.m_ContentSecurityEnabled = (Boolean)(jsonGetChild(jsonNode, "ContentSecurityEnabled").getValue());
		} // (jsonHasChild(jsonNode, "ContentSecurityEnabled"))
		if (jsonHasChild(jsonNode, "Theme"))
		{
			this.m_Theme = (String)(jsonGetChild(jsonNode, "Theme").getValue());
		} // (jsonHasChild(jsonNode, "Theme"))
	} // Styling(JsonNode)
	
} // Styling
