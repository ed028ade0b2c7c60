package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/** 
 * 
 * Contains the captured signature in an image format
 * 
 * 
 * 
 */
public class SignatureInformation extends SixmlContainer {


	
	/**
	 * Starts as an empty array so toXmlNode has bytes to encode even when setValue was never
	 * called.
	 */
	private byte [] m_value = new byte[0];
	
	
	
	private String m_ImageFileFormat = null;
	/**  
	*Graphic file format of an image
	* Related {@link #setImageFileFormat(String)} 
	*/
	public String getImageFileFormat() { 
		return m_ImageFileFormat;
	}
	
	private Long m_ImageWidth = null;
	/**  
	*Width of the image in pixels
	* Related {@link #setImageWidth(Long)} 
	*/
	public Long getImageWidth() { 
		return m_ImageWidth;
	}
	
	private Long m_ImageHeight = null;
	/**  
	*Height of the image in pixels
	* Related {@link #setImageHeight(Long)} 
	*/
	public Long getImageHeight() { 
		return m_ImageHeight;
	}
	
	private String m_Reason = null;
	/**  
	*Reason for no signature
	* Related {@link #setReason(String)} 
	*/
	public String getReason() { 
		return m_Reason;
	}
	

	/** 
	 *
	 * Related {@link #setValue(byte [])} 
	 */
	public byte [] getValue() { 
		// Returns the stored array itself, so writes to its contents change what toXmlNode
		// encodes.
		return m_value;
	}
	

	
	/** 
	* Graphic file format of an image
	 * @param m_ImageFileFormat - Value to be set
	 * Related {@link #getImageFileFormat()} 
	*/
	public void setImageFileFormat(String m_ImageFileFormat) { 
		this.m_ImageFileFormat = m_ImageFileFormat;
	}
	

	/** 
	* Width of the image in pixels
	 * @param m_ImageWidth - Value to be set
	 * Related {@link #getImageWidth()} 
	*/
	public void setImageWidth(Long m_ImageWidth) { 
		this.m_ImageWidth = m_ImageWidth;
	}
	

	/** 
	* Height of the image in pixels
	 * @param m_ImageHeight - Value to be set
	 * Related {@link #getImageHeight()} 
	*/
	public void setImageHeight(Long m_ImageHeight) { 
		this.m_ImageHeight = m_ImageHeight;
	}
	

	/** 
	* Reason for no signature
	 * @param m_Reason - Value to be set
	 * Related {@link #getReason()} 
	*/
	public void setReason(String m_Reason) { 
		this.m_Reason = m_Reason;
	}
	

	/** 
	 * @param val - Value to be set
	 * Related {@link #getValue()} 
	 */
	public void setValue(byte [] val) { 
		 m_value = val ;
	}
	

	
	@Override
	public XmlNode toXmlNode(){
		
		XmlNode node = new XmlNode("sixml:SignatureInformation");
		
		// The image bytes travel as Base64 text; every 3 bytes become 4 characters, so a 300-byte
		// image is written as 400 characters.
		node.setTextContent(ConversionHelper.byteToBase64String(m_value));
		
		if( m_ImageFileFormat != null )
			xmlSetAttribute(node, "ImageFileFormat", m_ImageFileFormat);
		
		if( m_ImageWidth != null )
			xmlSetAttribute(node, "ImageWidth", m_ImageWidth.toString());
		
		if( m_ImageHeight != null )
			xmlSetAttribute(node, "ImageHeight", m_ImageHeight.toString());
		
		if( m_Reason != null )
			xmlSetAttribute(node, "Reason", m_Reason);
		
		
		return node;
	}
	

	
	/**
	 * Copy-constructor creating a copy of the given instance
	 * @param other
	 */
	public SignatureInformation(SignatureInformation  other) {
		super(other);
		// The byte array is shared with other, not duplicated, so changing its contents affects
		// both instances; the other fields are immutable.
		this.m_value = other.m_value;
		this.m_ImageFileFormat = other.m_ImageFileFormat;
		this.m_ImageWidth = other.m_ImageWidth;
		this.m_ImageHeight = other.m_ImageHeight;
		this.m_Reason = other.m_Reason;
		
		
	}
	
	
	/**
	 * Convert constructor creating a instance of SignatureInformation from the XmlNode
	 * @param node
	 */
	public SignatureInformation(XmlNode node) {
		// Decodes the Base64 text content back into bytes, the reverse of toXmlNode.
		this.m_value = ConversionHelper.base64StringToByte(node.getTextContent())  ;
		
		if(xmlHasAttribute(node, "ImageFileFormat")){
			this.m_ImageFileFormat = xmlGetAttribute(node, "ImageFileFormat");
		}
		
		if(xmlHasAttribute(node, "ImageWidth")){
			// An empty ImageWidth or ImageHeight reads as 0, not null, and is written back as "0";
			// non-numeric text makes parseLong throw NumberFormatException.
			this.m_ImageWidth = (!xmlGetAttribute(node, "ImageWidth").isEmpty()) ? Long.parseLong(xmlGetAttribute(node, "ImageWidth")) : 0 ;
		}
		
		if(xmlHasAttribute(node, "ImageHeight")){
			this.m_ImageHeight = (!xmlGetAttribute(node, "ImageHeight").isEmpty()) ? Long.parseLong(xmlGetAttribute(node, "ImageHeight")) : 0 ;
		}
		
		if(xmlHasAttribute(node, "Reason")){
			this.m_Reason = xmlGetAttribute(node, "Reason");
		}
	}
	
	/**
	 * Default constructor, creates an instance of SignatureInformation
	 */
	public SignatureInformation() {
		
		
		
	}
}
