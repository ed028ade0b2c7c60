/*
 * Carries a screenshot as raw bytes with its image file format, height and width, and maps it to
 * and from a sixml:ScreenshotInformation node. The attributes hold the metadata and the element
 * text holds the bytes as hex.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class ScreenshotInformation extends SixmlContainer {
    private String m_ImageFileFormat;
    private Long m_ImageHeight;
    private Long m_ImageWidth;
    private byte[] m_Value;

    public ScreenshotInformation() {
    }

    /**
     * The copy and the original refer to the same byte array, so writing into the array of one
     * shows in the other. The remaining fields are immutable values.
     */
    public ScreenshotInformation(ScreenshotInformation other) {
        super(other);
        m_ImageFileFormat = other.m_ImageFileFormat;
        m_ImageHeight = other.m_ImageHeight;
        m_ImageWidth = other.m_ImageWidth;
        m_Value = other.m_Value;
    }

    public ScreenshotInformation(XmlNode node) {
        if (xmlHasAttribute(node, "ImageFileFormat")) {
            m_ImageFileFormat = xmlGetAttribute(node, "ImageFileFormat");
        }
        if (xmlHasAttribute(node, "ImageHeight")) {
            // An empty ImageHeight or ImageWidth attribute becomes 0; a missing one stays null.
            m_ImageHeight = !xmlGetAttribute(node, "ImageHeight").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ImageHeight")) : 0L;
        }
        if (xmlHasAttribute(node, "ImageWidth")) {
            m_ImageWidth = !xmlGetAttribute(node, "ImageWidth").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ImageWidth")) : 0L;
        }
        // Unlike the attributes above, this step has no presence check: the node's text is always
        // handed to ConversionHelper.hexStringToByte.
        m_Value = ConversionHelper.hexStringToByte(node.getTextContent());
    }

    public String getImageFileFormat() {
        return m_ImageFileFormat;
    }

    public void setImageFileFormat(String value) {
        m_ImageFileFormat = value;
    }

    public Long getImageHeight() {
        return m_ImageHeight;
    }

    public void setImageHeight(Long value) {
        m_ImageHeight = value;
    }

    public Long getImageWidth() {
        return m_ImageWidth;
    }

    public void setImageWidth(Long value) {
        m_ImageWidth = value;
    }

    public byte[] getValue() {
        return m_Value;
    }

    public void setValue(byte[] value) {
        m_Value = value;
    }

    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:ScreenshotInformation");
        if (m_ImageFileFormat != null) {
            xmlSetAttribute(node, "ImageFileFormat", m_ImageFileFormat);
        }
        if (m_ImageHeight != null) {
            xmlSetAttribute(node, "ImageHeight", String.valueOf(m_ImageHeight));
        }
        if (m_ImageWidth != null) {
            xmlSetAttribute(node, "ImageWidth", String.valueOf(m_ImageWidth));
        }
        // Text is written only when bytes are set, using byteToHexString as the counterpart of the
        // conversion in the XML constructor.
        if (m_Value != null) {
            node.setTextContent(ConversionHelper.byteToHexString(m_Value));
        }
        return node;
    }
}
