package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * This class represents a ClientInfo
 */
public class ClientInfo extends SaferpayContainer
{
	// the information about the point of sale software (could contain an identifier like the name of a shop system and its version and information about installed modules)
	private String m_ShopInfo = null;
	// the information about the operating system and the server
	private String m_OsInfo = null;
	
	/**
	 * Creates a new ClientInfo
	 */
	public ClientInfo()
	{
		super();
	}

	/**
	 * Returns the information about the operating system, and the server
	 * @return String containing the information about the operating system, and the server
	 */
	public String getOsInfo()
	{
		return m_OsInfo;
	}
   
	/**
	 * Returns the information about the point of sale software (could contain an identifier like the name of a shop system and its version and information about installed modules)
	 * @return String containing the information about the point of sale software (could contain an identifier like the name of a shop system and its version and information about installed modules)
	 */
	public String getShopInfo()
	{
		return m_ShopInfo;
	}

	/**
	 * Sets the information about the operating system, and the server.
	 * @param osInfo String containing the information about the operating system, and the server
	 */
	public void setOsInfo(String osInfo)
	{
		m_OsInfo = osInfo;
	}

	/**
	 * Sets the information about the point of sale software (could contain an identifier like the name of a shop system and its version and information about installed modules)
	 * @param shopInfo String containing the information about the point of sale software (could contain an identifier like the name of a shop system and its version and information about installed modules)
	 */
	public void setShopInfo(String shopInfo)
	{
		m_ShopInfo = shopInfo;
	}

	/**
	 * Returns the Json representation of the current ClientInfo object
	 */
	@Override
	public JsonNode toJsonNode()
	{
		// Both fields are optional and are written only when set. A ClientInfo with nothing set
		// serializes to an empty "ClientInfo" node.
		JsonNode childNode = new JsonNode("ClientInfo");

		if( m_ShopInfo != null )
			jsonAddChild(childNode, "ShopInfo", m_ShopInfo);
		if( m_OsInfo != null )
			jsonAddChild(childNode, "OsInfo", m_OsInfo);

		return childNode;
	}

	/**
	 * Returns a deep copy of the param ClientInfo
	 * @param copy The ClientInfo to be deep copied
	 */
	public ClientInfo(ClientInfo copy)
	{
		// Both fields are immutable Strings, so copying the references is enough.
		super(copy);

		m_ShopInfo = copy.m_ShopInfo;
		m_OsInfo = copy.m_OsInfo;
	}

	/**
	 * Parses the input JsonNode that represents a ClientInfo and sets the internal properties
	 * @param node The JsonNode that will be parsed
	 */
	public ClientInfo(JsonNode node)
	{
		// Each key is read only when present. A missing key leaves its field null, and toJsonNode
		// will leave it out again.
		if( jsonHasChild(node, "ShopInfo") )
			m_ShopInfo = (String) jsonGetChild(node, "ShopInfo").getValue();
		if( jsonHasChild(node, "OsInfo") )
			m_OsInfo = (String) jsonGetChild(node, "OsInfo").getValue();
	}
}
