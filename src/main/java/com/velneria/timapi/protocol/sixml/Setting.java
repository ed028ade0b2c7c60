package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/** 
 * 
 * Describes a generic value with SettingType {$link SettingType }
 * 
 * Related class: {@link com.velneria.timapi.protocol.sixml.SettingsList}
 * 
 * 
 */
public class Setting extends SixmlContainer {


	
	/**
	 * Starts empty so a default-constructed Setting writes empty text content rather than none.
	 */
	private String m_value = "";
	
	
	
	private String m_SettingType = null;
	/** 
	*Describes a specific function
	* Related {@link #setSettingType(String)} 
	*/
	public String getSettingType() { 
		return m_SettingType;
	}
	

	/** 
	 *
	 * Related {@link #setValue(String)} 
	 */
	public String getValue() { 
		return m_value;
	}
	

	
	/** 
	* Describes a specific function
	 * @param m_SettingType - Value to be set
	 * Related {@link #getSettingType()} 
	*/
	public void setSettingType(String m_SettingType) { 
		this.m_SettingType = m_SettingType;
	}
	

	/** 
	 * @param val - Value to be set
	 * Related {@link #getValue()} 
	 */
	public void setValue(String val) { 
		 m_value = val ;
	}
	

	
	@Override
	public XmlNode toXmlNode(){
		
		XmlNode node = new XmlNode("sixml:Setting");
		
		node.setTextContent(this.m_value);
		
		// An absent SettingType stays null and is left out of the XML; an empty one read from XML
		// is kept and written back as an empty attribute.
		if( m_SettingType != null )
			xmlSetAttribute(node, "SettingType", m_SettingType);
		
		
		return node;
	}
	

	
	/**
	 * Copy-constructor creating a deep-copy of the given instance
	 * @param other
	 */
	public Setting(Setting  other) {
		super(other);
		// Both fields are Strings, which are immutable, so sharing the references still gives an
		// independent copy.
		this.m_value = other.m_value;
		this.m_SettingType = other.m_SettingType;
		
		
	}
	
	
	/**
	 * Convert constructor creating a instance of Setting from the XmlNode
	 * @param node
	 */
	public Setting(XmlNode node) {
		this.m_value = node.getTextContent();
		
		if(xmlHasAttribute(node, "SettingType")){
			this.m_SettingType = xmlGetAttribute(node, "SettingType");
		}
	}
	
	/**
	 * Default constructor, creates an instance of Setting
	 */
	public Setting() {
		
		
	}
}
