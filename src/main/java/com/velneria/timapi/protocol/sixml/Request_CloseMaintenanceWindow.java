/*
 * Models a request message with three fields (function group, function and sequence number) that
 * converts to and from an XmlNode element named "sixml:Request". The no-argument constructor
 * presets the group to "Admin" and the function to "CloseMaintenanceWindow". The XmlNode
 * constructor takes only the attributes present, so absent ones stay null. toXmlNode writes only
 * non-null fields. The nested Factory rebuilds a request from a node by delegating to the XmlNode
 * constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * CloseMaintenanceWindow request of the Admin function group.
 */
public class Request_CloseMaintenanceWindow extends SixmlMessage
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
     * SIX message sequence number
     */
    private Long m_SequenceNumber = null;

    /**
     * Creates a new request with function group and function set.
     */
    public Request_CloseMaintenanceWindow() {
        // The group and function are preset so that a new request serializes both attributes; the
        // sequence number stays null and is omitted until setSequenceNumber is called.
        setFunctionGroup("Admin");
        setFunction("CloseMaintenanceWindow");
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

        // The namespace declaration is written unconditionally, so every serialized request binds
        // the sixml prefix used in its element name.
        xmlSetAttribute( node, "xmlns:sixml", "http://www.worldline.com/" );

        // Each attribute is emitted only when its field is non-null; a null field drops the
        // attribute rather than writing an empty value.
        if ( m_FunctionGroup!=null )
            xmlSetAttribute( node, "FunctionGroup", m_FunctionGroup );
        if ( m_Function!=null )
            xmlSetAttribute( node, "Function", m_Function );
        if ( m_SequenceNumber!=null )
            xmlSetAttribute( node, "SequenceNumber", m_SequenceNumber.toString() );

        return node;
    }

    /**
     * CloseMaintenanceWindow request copy constructor.
     * @param other request to copy
     */
    public Request_CloseMaintenanceWindow( Request_CloseMaintenanceWindow other ) {
        // String and Long are immutable, so sharing the references after super(other) gives an
        // independent copy.
        super(other);

        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
    }

    /**
     * Creates a request object out of an xml node.
     * @param node The xml node.
     */
    public Request_CloseMaintenanceWindow( XmlNode node ) {

        // No presets apply on this path, so an attribute missing from the node leaves its field
        // null.
        if ( xmlHasAttribute( node, "FunctionGroup" ) )
            m_FunctionGroup = xmlGetAttribute( node, "FunctionGroup" );
        if ( xmlHasAttribute( node, "Function" ) )
            m_Function = xmlGetAttribute( node, "Function" );
        // An empty SequenceNumber becomes 0 ("" gives 0L, "42" gives 42L); a non-numeric value
        // makes Long.parseLong throw NumberFormatException out of the constructor.
        if ( xmlHasAttribute( node, "SequenceNumber" ) )
            m_SequenceNumber = xmlGetAttribute( node, "SequenceNumber" ).isEmpty() ? 0L : Long.parseLong( xmlGetAttribute( node, "SequenceNumber" ) );
    }

    /**
     * Message Factory.
     */
    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage( XmlNode node ) {
            return new Request_CloseMaintenanceWindow( node );
        }
    }
}
