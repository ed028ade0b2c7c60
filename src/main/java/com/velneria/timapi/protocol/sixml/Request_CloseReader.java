/*
 * Carries a request with only function group, function and sequence number, serialized as a
 * "sixml:Request" element whose attributes mirror those fields. A fresh instance is preset to
 * group "Admin" and function "CloseReader". An instance parsed from a node keeps whatever
 * attributes the node holds. The nested Factory creates instances from incoming nodes through the
 * XmlNode constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * CloseReader request of the Admin function group.
 */
public class Request_CloseReader extends SixmlMessage
{
    /**
     * Function group name.
     */
    private String m_FunctionGroup = null;

    /**
     * Function name.
     */
    private String m_Function = null;

    /**
     * Message sequence number.
     */
    private Long m_SequenceNumber = null;

    /**
     * Creates a new request with function group and function set.
     */
    public Request_CloseReader() {
        // Both values are set through the setters so that toXmlNode emits them on a newly built
        // request; the sequence number is left null.
        setFunctionGroup("Admin");
        setFunction("CloseReader");
    }

    @Override
	public String getFunction() {
        return m_Function;
    }

    @Override
	public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    @Override
	public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setFunction( String function ) {
        m_Function = function;
    }

    public void setFunctionGroup( String functionGroup ) {
        m_FunctionGroup = functionGroup;
    }

    public void setSequenceNumber( Long sequenceNumber ) {
        m_SequenceNumber = sequenceNumber;
    }

    @Override
	public XmlNode toXmlNode() {

        XmlNode node = new XmlNode( "sixml:Request" );

        // The namespace attribute is always added first, whatever the field values are.
        xmlSetAttribute( node, "xmlns:sixml", "http://www.worldline.com/" );

        // Null fields are skipped, so a request with no sequence number yields a node without a
        // SequenceNumber attribute.
        if ( m_FunctionGroup!=null )
            xmlSetAttribute( node, "FunctionGroup", m_FunctionGroup );
        if ( m_Function!=null )
            xmlSetAttribute( node, "Function", m_Function );
        if ( m_SequenceNumber!=null )
            xmlSetAttribute( node, "SequenceNumber", m_SequenceNumber.toString() );

        return node;
    }

    /**
     * CloseReader request copy constructor.
     * @param other request to copy
     */
    public Request_CloseReader( Request_CloseReader other ) {
        // A shallow field copy is enough here because all three fields hold immutable String or
        // Long values.
        super(other);

        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
    }

    /**
     * Creates a request object out of an xml node.
     * @param node The xml node.
     */
    public Request_CloseReader( XmlNode node ) {

        // Fields stay null for any attribute the node lacks; the "Admin"/"CloseReader" presets are
        // not applied here.
        if ( xmlHasAttribute( node, "FunctionGroup" ) )
            m_FunctionGroup = xmlGetAttribute( node, "FunctionGroup" );
        if ( xmlHasAttribute( node, "Function" ) )
            m_Function = xmlGetAttribute( node, "Function" );
        // An empty attribute maps to 0L; text such as "abc" causes Long.parseLong to throw
        // NumberFormatException.
        if ( xmlHasAttribute( node, "SequenceNumber" ) )
            m_SequenceNumber = xmlGetAttribute( node, "SequenceNumber" ).isEmpty() ? 0L : Long.parseLong( xmlGetAttribute( node, "SequenceNumber" ) );
    }

    /**
     * Message Factory.
     */
    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage( XmlNode node ) {
            return new Request_CloseReader( node );
        }
    }
}
