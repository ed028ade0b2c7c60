package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Commit request of the FinTransaction function group.
 */
public class Request_Commit extends SixmlMessage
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
     * SIX message sequence number.
     */
    private Long m_SequenceNumber = null;

    /**
     * Repeat counter, sent as the Repeat attribute.
     */
    private Long m_Repeat = null;

    /**
     * Amount of the transaction.
     */
    private Amount m_Amount = null;

    /**
     * Creates a new request with function group and function set.
     */
    public Request_Commit() {
        // Only this constructor presets "FinTransaction" and "Commit". The XML constructor keeps
        // just the names present in the node.
        setFunctionGroup("FinTransaction");
        setFunction("Commit");
    }

    /**
     * Get the value of <code>m_Amount</code>.
     * @return the value of <code>m_Amount</code>
     */
    public Amount getAmount()
    {
        return m_Amount;
    }

    @Override
    public String getFunction() {
        return m_Function;
    }

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    /**
     * Get the value of <code>m_Repeat</code>.
     * @return the value of <code>m_Repeat</code>
     */
    public Long getRepeat()
    {
        return m_Repeat;
    }

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    /**
     * Set the value of Amount
     *
     * @param amount new value of Amount
     */
    public void setAmount( Amount amount ) {
        m_Amount = amount;
    }

    public void setFunction( String function ) {
        this.m_Function = function;
    }

    public void setFunctionGroup( String functionGroup ) {
        this.m_FunctionGroup = functionGroup;
    }

    /**
     * Set the value of <code>m_Repeat</code>.
     * @param m_Repeat new value of <code>m_Repeat</code>
     */
    public void setRepeat( Long m_Repeat )
    {
        this.m_Repeat = m_Repeat;
    }

    public void setSequenceNumber( Long sequenceNumber ) {
        m_SequenceNumber = sequenceNumber;
    }

    @Override
    public XmlNode toXmlNode() {

        XmlNode node = new XmlNode( "sixml:Request" );

        xmlSetAttribute( node, "xmlns:sixml", "http://www.worldline.com/" );

        if ( m_FunctionGroup!=null )
            xmlSetAttribute( node, "FunctionGroup", m_FunctionGroup );
        if ( m_Function!=null )
            xmlSetAttribute( node, "Function", m_Function );
        if ( m_SequenceNumber!=null )
            xmlSetAttribute( node, "SequenceNumber", m_SequenceNumber.toString() );
        // Repeat is written as a decimal attribute, for example 2 as "2", and is omitted when
        // null.
        if ( m_Repeat!=null )
            xmlSetAttribute( node, "Repeat", m_Repeat.toString() );

        // Amount is the only child element. When it is null, the request has attributes only.
        if ( m_Amount!=null )
            xmlAddChild( node, "sixml:Amount", m_Amount );

        return node;
    }

    /**
     * Copy constructor.
     * @param other message to copy
     */
    public Request_Commit( Request_Commit other ) {
        // The Long values and strings are immutable and shared with the source. Only Amount is
        // rebuilt, so the two requests do not share it.
        super(other);

        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        m_Repeat = other.m_Repeat;
        m_Amount = other.m_Amount != null ? new Amount( other.m_Amount ) : null;
    }

    /**
     * Creates a request object out of an xml node.
     * @param node The xml node.
     */
    public Request_Commit( XmlNode node ) {

        if ( xmlHasAttribute( node, "FunctionGroup" ) )
            m_FunctionGroup = xmlGetAttribute( node, "FunctionGroup" );
        if ( xmlHasAttribute( node, "Function" ) )
            m_Function = xmlGetAttribute( node, "Function" );
        // An empty SequenceNumber reads as 0. Text that is not a valid long throws
        // NumberFormatException.
        if ( xmlHasAttribute( node, "SequenceNumber" ) )
            m_SequenceNumber = xmlGetAttribute( node, "SequenceNumber" ).isEmpty() ? 0L : Long.parseLong( xmlGetAttribute( node, "SequenceNumber" ) );
        // Repeat follows the same rule: Repeat="3" gives 3, and Repeat="" gives 0. An empty
        // attribute and an explicit "0" therefore cannot be told apart after parsing.
        if ( xmlHasAttribute( node, "Repeat" ) )
            m_Repeat = xmlGetAttribute( node, "Repeat" ).isEmpty() ? 0L : Long.parseLong( xmlGetAttribute( node, "Repeat" ) );

        // A missing Amount element leaves m_Amount null, which toXmlNode then omits again.
        if ( xmlHasChild( node, "sixml:Amount" ) )
            m_Amount = new Amount( xmlGetChild( node, "sixml:Amount" ) );
    }

    /**
     * Message Factory.
     */
    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage( XmlNode node ) {
            // The factory parses received nodes with the XML constructor, so the empty and absent
            // attribute rules above apply.
            return new Request_Commit( node );
        }
    }
}
