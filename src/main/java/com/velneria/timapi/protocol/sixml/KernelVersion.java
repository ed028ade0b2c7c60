/*
 * Wraps a kernel version string as element text with an optional integer KernelType attribute,
 * converting to and from an sixml:KernelVersion XmlNode. The value starts as an empty string
 * rather than null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class KernelVersion extends SixmlContainer {

    private Integer m_KernelType ;
    private String m_value ;

    public KernelVersion() {
        m_value = "";
        m_KernelType = null;
    }

    public Integer getKernelType() { return m_KernelType; }

    public String getValue() { return m_value; }

    public void setKernelType( Integer value ) { m_KernelType = value; }

    public void setValue( String value ) { m_value = value; }

    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:KernelVersion");

        node.setTextContent(m_value);
        if( m_KernelType !=null ) xmlSetAttribute( node, "KernelType", m_KernelType.toString() );


        return node;
    }

    public KernelVersion(KernelVersion other) {
        super(other);

        m_value = "";
        m_KernelType = null;

        m_value = other.m_value;
        m_KernelType = other.m_KernelType;
    }

    public KernelVersion(XmlNode xmlNode) {

        m_value = "";
        m_KernelType = null;

        // The text is stored as-is, with no trimming or parsing.
        m_value =  xmlNode.getTextContent();
        // KernelType uses Integer.parseInt, so an empty attribute gives 0 and text outside the int
        // range throws NumberFormatException.
        if ( xmlHasAttribute( xmlNode, "KernelType") )
            m_KernelType = xmlGetAttribute( xmlNode, "KernelType").isEmpty() ? 0 : Integer.parseInt( xmlGetAttribute( xmlNode, "KernelType") );

    }

}
