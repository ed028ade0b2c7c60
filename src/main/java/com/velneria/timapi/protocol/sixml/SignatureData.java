package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Contains information for the display of a signature box which the
 * cardholder has to sign.
 * 
 */

public class SignatureData extends SixmlContainer {

	/**
	 * ResourceId for the signature resources
	 */
	private Integer m_ResourceId = null;
	/**
	 * Describes the time available for the transaction
	 */
	private Long m_Timeout = null;
	/**
	 * High-level description (hint) specifying the visual layout. The Theme
	 * contains the layout type for all successive screens.
	 */
	private String m_Theme = null;
	/**
	 * Graphic file format of an image
	 */
	private String m_ImageFileFormat = null;
	/**
	 * Height of the image in pixels
	 */
	private Long m_ImageHeight = null;
	/**
	 * Width of the image in pixels
	 */
	private Long m_ImageWidth = null;
	/**
	 * Color of the background.
	 */
	private String m_BackgroundColor = null;
	/**
	 * Color of the watermark.
	 */
	private String m_WatermarkColor = null;
	/**
	 * Color of the signature
	 */
	private String m_SignatureColor = null;
	/**
	 * Language to be used for screen presentation.
	 */
	private String m_Language = null;
	/**
	 * Items to be printed as watermark.
	 */
	private WatermarkItemList m_WatermarkItemList = null;

	/**
	 * Default constructor, creates an instance of SignatureData
	 */
	public SignatureData() {

	}

	/**
	 * Color of the background
	 */
	public String getBackgroundColor() {
		return m_BackgroundColor;
	}

	public String getImageFileFormat() {
		return m_ImageFileFormat;
	}

	public Long getImageHeight() {
		return m_ImageHeight;
	}

	public Long getImageWidth() {
		return m_ImageWidth;
	}

	public String getLanguage() {
		return m_Language;
	}

	public Integer getResourceId() {
		return m_ResourceId;
	}

	public String getSignatureColor() {
		return m_SignatureColor;
	}

	public String getTheme() {
		return m_Theme;
	}

	/**
	 * Timeout available for the transaction
	 */
	public Long getTimeout() {
		return m_Timeout;
	}

	public String getWatermarkColor() {
		return m_WatermarkColor;
	}

	/**
	 * Returns the held list itself, so changes made through it affect this instance.
	 */
	public WatermarkItemList getWatermarkItemList() {
		return m_WatermarkItemList;
	}

	/**
	 * @param m_BackgroundColor
	 *            - value to be set
	 */
	public void setBackgroundColor(String m_BackgroundColor) {
		this.m_BackgroundColor = m_BackgroundColor;
	}

	/**
	 * @param m_ImageFileFormat
	 *            - value to be set
	 */
	public void setImageFileFormat(String m_ImageFileFormat) {
		this.m_ImageFileFormat = m_ImageFileFormat;
	}

	/**
	 * @param m_ImageHeight
	 *            - value to be set
	 */
	public void setImageHeight(Long m_ImageHeight) {
		this.m_ImageHeight = m_ImageHeight;
	}

	/**
	 * @param m_ImageWidth
	 *            - value to be set
	 */
	public void setImageWidth(Long m_ImageWidth) {
		this.m_ImageWidth = m_ImageWidth;
	}

	/**
	 * @param m_Language
	 *            - value to be set
	 */
	public void setLanguage(String m_Language) {
		this.m_Language = m_Language;
	}

	/**
	 * @param m_ResourceId
	 *            - value to be set
	 */
	public void setResourceId(Integer m_ResourceId) {
		this.m_ResourceId = m_ResourceId;
	}

	/**
	 * @param m_SignatureColor
	 *            - value to be set
	 */
	public void setSignatureColor(String m_SignatureColor) {
		this.m_SignatureColor = m_SignatureColor;
	}

	/**
	 * @param m_Theme
	 *            - value to be set
	 */
	public void setTheme(String m_Theme) {
		this.m_Theme = m_Theme;
	}

	/**
	 * Timeout available for the transaction
	 * 
	 * @param m_Timeout
	 *            - value to be set
	 */
	public void setTimeout(Long m_Timeout) {
		this.m_Timeout = m_Timeout;
	}

	/**
	 * @param m_WatermarkColor
	 *            - value to be set
	 */
	public void setWatermarkColor(String m_WatermarkColor) {
		this.m_WatermarkColor = m_WatermarkColor;
	}

	/**
	 * @param m_WatermarkItemList
	 *            - value to be set
	 */
	public void setWatermarkItemList(WatermarkItemList m_WatermarkItemList) {
		// Stores the given list without copying; the caller and this instance then share it.
		this.m_WatermarkItemList = m_WatermarkItemList;
	}

	public XmlNode toXmlNode() {

		XmlNode node = new XmlNode("sixml:SignatureData");

		// Each field is emitted only when non-null, so a default-constructed SignatureData yields
		// a bare sixml:SignatureData element.
		if (m_ResourceId != null)
			xmlSetAttribute(node, "ResourceId", m_ResourceId.toString());

		if (m_Timeout != null)
			xmlSetAttribute(node, "Timeout", m_Timeout.toString());

		if (m_Theme != null)
			xmlSetAttribute(node, "Theme", m_Theme);

		if (m_ImageFileFormat != null)
			xmlSetAttribute(node, "ImageFileFormat", m_ImageFileFormat);

		if (m_ImageHeight != null)
			xmlSetAttribute(node, "ImageHeight", m_ImageHeight.toString());

		if (m_ImageWidth != null)
			xmlSetAttribute(node, "ImageWidth", m_ImageWidth.toString());

		if (m_BackgroundColor != null)
			xmlSetAttribute(node, "BackgroundColor", m_BackgroundColor);

		if (m_WatermarkColor != null)
			xmlSetAttribute(node, "WatermarkColor", m_WatermarkColor);

		if (m_SignatureColor != null)
			xmlSetAttribute(node, "SignatureColor", m_SignatureColor);

		// Language is written as a child element while every other scalar field is an attribute;
		// the XmlNode constructor reads it back from the same place.
		if (m_Language != null)
			xmlAddChild(node, "sixml:Language", m_Language);

		if (m_WatermarkItemList != null)
			xmlAddChild(node, "sixml:WatermarkItemList", m_WatermarkItemList);

		return node;
	}

	/**
	 * Copy-constructor creating a deep-copy of the given instance
	 * 
	 * @param other
	 */
	public SignatureData(SignatureData other) {
		super(other);
		this.m_ResourceId = other.m_ResourceId;

		this.m_Timeout = other.m_Timeout;

		this.m_Theme = other.m_Theme;

		this.m_ImageFileFormat = other.m_ImageFileFormat;

		this.m_ImageHeight = other.m_ImageHeight;

		this.m_ImageWidth = other.m_ImageWidth;

		this.m_BackgroundColor = other.m_BackgroundColor;

		this.m_WatermarkColor = other.m_WatermarkColor;

		this.m_SignatureColor = other.m_SignatureColor;

		this.m_Language = other.m_Language;

		// Only the WatermarkItemList gets its own copy, so edits to the copy do not reach other.
		// The remaining fields are Strings or boxed numbers, which are immutable, so copying the
		// reference is enough.
		this.m_WatermarkItemList = (other.m_WatermarkItemList != null) ? new WatermarkItemList(
				other.m_WatermarkItemList)
				: null;

	}

	/**
	 * Convert constructor creating a instance of SignatureData from the XmlNode
	 * 
	 * @param node
	 */

	public SignatureData(XmlNode node) {
		// A present but empty numeric attribute reads as 0, not null, and is then written back as
		// "0"; a missing one stays null and is omitted. Non-numeric text makes parseInt throw
		// NumberFormatException.
		if (xmlHasAttribute(node, "ResourceId")) {
			m_ResourceId = (!xmlGetAttribute(node, "ResourceId").isEmpty()) ? Integer
					.parseInt(xmlGetAttribute(node, "ResourceId"))
					: 0;
		}
		
		if (xmlHasAttribute(node, "Timeout")) {
			// Same rule as ResourceId, parsed as a long: "" gives 0, "30" gives 30.
			m_Timeout = (!xmlGetAttribute(node, "Timeout").isEmpty()) ? Long
					.parseLong(xmlGetAttribute(node, "Timeout"))
					: 0;
		}
		
		if (xmlHasAttribute(node, "Theme")) {
			m_Theme = xmlGetAttribute(node, "Theme");
		}
		
		if (xmlHasAttribute(node, "ImageFileFormat")) {
			m_ImageFileFormat = xmlGetAttribute(node, "ImageFileFormat");
		}
		
		if (xmlHasAttribute(node, "ImageHeight")) {
			// ImageHeight and ImageWidth follow the same empty-to-0 rule; a value such as "120"
			// becomes 120.
			m_ImageHeight = (!xmlGetAttribute(node, "ImageHeight").isEmpty()) ? Long
					.parseLong(xmlGetAttribute(node, "ImageHeight"))
					: 0;
		}
		
		if (xmlHasAttribute(node, "ImageWidth")) {
			m_ImageWidth = (!xmlGetAttribute(node, "ImageWidth").isEmpty()) ? Long
					.parseLong(xmlGetAttribute(node, "ImageWidth"))
					: 0;
		}
		
		if (xmlHasAttribute(node, "BackgroundColor")) {
			m_BackgroundColor = xmlGetAttribute(node, "BackgroundColor");
		}
		
		if (xmlHasAttribute(node, "WatermarkColor")) {
			m_WatermarkColor = xmlGetAttribute(node, "WatermarkColor");
		}
		
		if (xmlHasAttribute(node, "SignatureColor")) {
			m_SignatureColor = xmlGetAttribute(node, "SignatureColor");
		}
		
		// Language is a child element, so its text content is read rather than an attribute value.
		if (xmlHasChild(node, "sixml:Language")) {
			m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
		}
		
		if (xmlHasChild(node, "sixml:WatermarkItemList")) {
			m_WatermarkItemList = new WatermarkItemList(xmlGetChild(node,
					"sixml:WatermarkItemList"));
		}
	}

}
