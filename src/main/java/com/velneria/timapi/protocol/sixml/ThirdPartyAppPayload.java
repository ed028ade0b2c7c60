package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/** 
 * 
 * Contains the structured information of a third party application
 * 
 * 
 */
public class ThirdPartyAppPayload extends SixmlContainer {


	
	/**
	 * Starts empty so toXmlNode has bytes to encode when no payload was set.
	 */
	private byte [] m_value = new byte[0];
	
	
	
	private String m_ThirdPartyAppId = null;
	/**  
	*Identifier of the third party application
	* Related {@link #setThirdPartyAppId(String)} 
	*/
	public String getThirdPartyAppId() { 
		return m_ThirdPartyAppId;
	}
	

	/** 
	 * Raw binary data
	 * Related {@link #setValue(byte [])} 
	 */
	public byte [] getValue() { 
		// Returns the stored array itself, not a copy.
		return m_value;
	}
	

	
	/** 
	* Identifier of the third party application
	 * @param m_ThirdPartyAppId - Value to be set
	 * Related {@link #getThirdPartyAppId()} 
	*/
	public void setThirdPartyAppId(String m_ThirdPartyAppId) { 
		this.m_ThirdPartyAppId = m_ThirdPartyAppId;
	}
	

	/** 
	 * Raw binary data
	 * @param val - Value to be set
	 * Related {@link #getValue()} 
	 */
	public void setValue(byte [] val) { 
		 m_value = val ;
	}
	

	
	@Override
	public XmlNode toXmlNode(){
		
		XmlNode node = new XmlNode("sixml:ThirdPartyAppPayload");
		
		// The payload is written as hex text, two characters per byte, so 4 bytes become 8
		// characters; the XmlNode constructor decodes it with hexStringToByte.
		node.setTextContent(ConversionHelper.byteToHexString(m_value));
		
		if( m_ThirdPartyAppId != null )
			xmlSetAttribute(node, "ThirdPartyAppId", m_ThirdPartyAppId);
		
		
		return node;
	}
	

	
	/**
	 * Copy-constructor creating a copy of the given instance
	 * @param other
	 */
	public ThirdPartyAppPayload(ThirdPartyAppPayload  other) {
		super(other);
		// The byte array is shared with other, so changes to its contents show in both instances.
		this.m_value = other.m_value;
		this.m_ThirdPartyAppId = other.m_ThirdPartyAppId;
		
		
	}
	
	
	/**
	 * Convert constructor creating a instance of ThirdPartyAppPayload from the XmlNode
	 * @param node
	 */
	public ThirdPartyAppPayload(XmlNode node) {
		this.m_value = ConversionHelper.hexStringToByte(node.getTextContent())  ;
		
		if(xmlHasAttribute(node, "ThirdPartyAppId")){
			this.m_ThirdPartyAppId = xmlGetAttribute(node, "ThirdPartyAppId");
		}
	}
	
	/**
	 * Default constructor, creates an instance of ThirdPartyAppPayload
	 */
	public ThirdPartyAppPayload() {
		
		
	}
}
