package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/** 
 * 
 * Related class: {@link com.velneria.timapi.protocol.sixml.StatisticsList}
 * 
 * 
 */
public class Statistic extends SixmlContainer {


	
	/**
	 * Starts empty so a default-constructed Statistic writes empty text content instead of none.
	 */
	private String m_value = "";
	
	
	
	private String m_StatisticType = null;
	/**  
	*Describes a specific statistics function
	* Related {@link #setStatisticType(String)} 
	*/
	public String getStatisticType() { 
		return m_StatisticType;
	}
	

	/** 
	 *
	 * Related {@link #setValue(String)} 
	 */
	public String getValue() { 
		return m_value;
	}
	

	
	/** 
	* Describes a specific statistics function
	 * @param m_StatisticType - Value to be set
	 * Related {@link #getStatisticType()} 
	*/
	public void setStatisticType(String m_StatisticType) { 
		this.m_StatisticType = m_StatisticType;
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
		
		XmlNode node = new XmlNode("sixml:Statistic");
		
		node.setTextContent(this.m_value);
		
		// A StatisticType that was never set stays null and is omitted; an empty one read from XML
		// is kept and written as an empty attribute.
		if( m_StatisticType != null )
			xmlSetAttribute(node, "StatisticType", m_StatisticType);
		
		
		return node;
	}
	

	
	/**
	 * Copy-constructor creating a deep-copy of the given instance
	 * @param other
	 */
	public Statistic(Statistic  other) {
		super(other);
		// Both fields are immutable Strings, so copying the references yields an independent
		// instance.
		this.m_value = other.m_value;
		this.m_StatisticType = other.m_StatisticType;
		
		
	}
	
	
	/**
	 * Convert constructor creating a instance of Statistic from the XmlNode
	 * @param node
	 */
	public Statistic(XmlNode node) {
		this.m_value = node.getTextContent();
		
		if(xmlHasAttribute(node, "StatisticType")){
			this.m_StatisticType = xmlGetAttribute(node, "StatisticType");
		}
	}
	
	/**
	 * Default constructor, creates an instance of Statistic
	 */
	public Statistic() {
		
		
	}
}
