package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/** 
 * 
 * Describes a sub transaction of a combined transaction
 * Related class: {@link com.velneria.timapi.protocol.sixml.SubTransactionList}
 * 
 * 
 */
public class SubTransaction extends SixmlContainer {


	
	/** 
	*Describes the function of that sub transaction according to a value list ( $link Function )
	* Related {@link #setFunction(String)} 
	* Related {@link #getFunction()} 
	*/
	private String m_Function = null;
	
	
	
	/** 
	*Amount of this Function
	* Related Setter {@link #setAmount(Amount)} 
	* Related Getter {@link #getAmount()} 
	*/
	private Amount m_Amount = null;
	
	
	
	/** 
	*Amount of this Function
	* Related Setter {@link #setAmount(Amount)} 
	* Related Getter {@link #getAmount()} 
	*/
	public Amount getAmount() { 
		return m_Amount;
	}
	
	
	
	/** 
	 * Describes the function of that sub transaction according to a value list ( $link Function )
	 * Related {@link #setFunction(String)} 
	 * Related {@link #getFunction()} 
	*/
	public String getFunction() { 
		return m_Function;
	}
	
	
	
	private Long m_Rate = null;
	/** 
	*Describes the Rate of an FX-Request with the exponent {@link #m_RateExponent }
	* Related {@link #setRate(Long)} 
	*/
	public Long getRate() { 
		return m_Rate;
	}
	
	
	
	private Long m_RateExponent = null;
	/** 
	*Describes the exponent of the Rate {@link #m_Rate } of an FX-Request
	* Related {@link #setRateExponent(Long)} 
	*/
	public Long getRateExponent() { 
		return m_RateExponent;
	}
	
	
	
	/** 
	 * Amount of this Function
	 * 
	 * @param val - Value to be set
	 * Related {@link #getAmount()} 
	 */
	public void setAmount(Amount val) { 
		 m_Amount = val ;
	}
	
	
	
	/** 
	* Describes the function of that sub transaction according to a value list ( $link Function )
	 * @param val - Value to be set
	 * Related {@link #getFunction()} 
	*/
	public void setFunction(String val) { 
		 m_Function = val ;
	}
	
	
	
	/** 
	 * Describes the Rate of an FX-Request with the exponent {@link #setRateExponent(Long) }
	 * 
	 * @param val - Value to be set
	 * Related {@link #getRate()} 
	 */
	public void setRate(Long val) { 
		 // Rate and RateExponent are stored independently; nothing here requires both to be set
		 // together.
		 m_Rate = val ;
	}
	
	
	
	/** 
	 * Describes the exponent of the Rate {@link #setRate(Long) } of an FX-Request
	 * 
	 * @param val - Value to be set
	 * Related {@link #getRateExponent()} 
	 */
	public void setRateExponent(Long val) { 
		 m_RateExponent = val ;
	}
	
	
	
	@Override
	public XmlNode toXmlNode(){
		
		XmlNode node = new XmlNode("sixml:SubTransaction");
		
		
		if( m_Function != null )
			xmlSetAttribute(node, "Function", m_Function);
		
		
		// Amount is nested as a child element, while Function, Rate and RateExponent are
		// attributes; the XmlNode constructor reads each from the same place.
		if( m_Amount != null )
			xmlAddChild(node, "sixml:Amount", m_Amount);
		
		
		// Rate and RateExponent are written as decimal text, so 12345 becomes "12345"; each is
		// omitted only when null.
		if( m_Rate != null )
			xmlSetAttribute(node, "Rate", m_Rate.toString());
		
		
		if( m_RateExponent != null )
			xmlSetAttribute(node, "RateExponent", m_RateExponent.toString());
		
		
		return node;
	}
	
	
	
	/**
	 * Copy-constructor creating a deep-copy of the given instance
	 * @param other
	 */
	public SubTransaction(SubTransaction  other) {
		super(other);
		this.m_Function = other.m_Function;
		
		// Amount gets its own copy so the two instances do not share it; Strings and boxed Longs
		// are immutable, so sharing their references is enough.
		this.m_Amount = (other.m_Amount != null) ? new Amount(other.m_Amount) : null;
		
		this.m_Rate = other.m_Rate;
		
		this.m_RateExponent = other.m_RateExponent;
		
		
	}
	
	
	/**
	 * Convert constructor creating a instance of SubTransaction from the XmlNode
	 * @param node
	 */
	public SubTransaction(XmlNode node) {
		
		if(xmlHasAttribute(node, "Function")){
			this.m_Function = xmlGetAttribute(node, "Function");
		}
		
		
		if(xmlHasChild(node, "sixml:Amount")) {
			this.m_Amount = new Amount(xmlGetChild(node,"sixml:Amount"));
		}
		
		
		if(xmlHasAttribute(node, "Rate")){
			// An empty Rate or RateExponent reads as 0, not null, and is then written back as "0";
			// a missing one stays null. Non-numeric text makes parseLong throw
			// NumberFormatException.
			this.m_Rate = (!xmlGetAttribute(node, "Rate").isEmpty()) ? Long.parseLong(xmlGetAttribute(node, "Rate")) : 0 ;
		}
		
		if(xmlHasAttribute(node, "RateExponent")){
			this.m_RateExponent = (!xmlGetAttribute(node, "RateExponent").isEmpty()) ? Long.parseLong(xmlGetAttribute(node, "RateExponent")) : 0 ;
		}
	}
	
	/**
	 * Default constructor, creates an instance of SubTransaction
	 */
	public SubTransaction() {
		
		
	}
}
