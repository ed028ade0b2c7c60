package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * CollectPoints request of the FinTransaction function group.
 */
public class Request_CollectPoints extends SixmlMessage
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
     * Amount of the transaction.
     * @see Amount
     */
    private Amount m_Amount;

    /**
     * Data relevant to the transaction.
     */
    private TransactionData m_TransactionData;

    /**
     * List of merchant options.
     */
    private MerchantOptionList m_MerchantOptionList;

    /**
     * Desired language.
     */
    private String m_Language;

    /**
     * Creates a new request with function group and function set.
     */
    public Request_CollectPoints()
    {
        super();

        // Every field starts null, so nothing is serialized until a setter fills it. Only the
        // group and function names are then preset.
        m_FunctionGroup = null;
        m_Function = null;
        m_SequenceNumber = null;
        m_Amount = null;
        m_TransactionData = null;
        m_MerchantOptionList = null;
        m_Language = null;

        setFunctionGroup("FinTransaction");
        setFunction("CollectPoints");
    }

    /**
     * Get the value of Amount
     * @return the value of m_Amount
     */
    public Amount getAmount() {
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
     * Get the value of Language
     * @return the value of m_Language
     */
    public String getLanguage() {
        return m_Language;
    }

    /**
     * Get the value of MerchantOptionList
     * @return the value of m_MerchantOptionList
     */
    public MerchantOptionList getMerchantOptionList() {
        return m_MerchantOptionList;
    }

    @Override
	public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    /**
     * Get the value of TransactionData
     * @return the value of m_TransactionData
     */
    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    /**
     * Set the value of Amount
     *
     * @param Amount new value of Amount
     */
    public void setAmount( Amount Amount ) {
        // The Amount reference is stored as given, not copied. Changes the caller makes to that
        // object afterwards show up in toXmlNode.
        this.m_Amount = Amount;
    }


    public void setFunction( String function ) {
        m_Function = function;
    }

    public void setFunctionGroup( String functionGroup ) {
        m_FunctionGroup = functionGroup;
    }


    /**
     * Set the value of Language
     *
     * @param Language new value of Language
     */
    public void setLanguage( String Language ) {
        this.m_Language = Language;
    }

    /**
     * Set the value of MerchantOptionList
     *
     * @param MerchantOptionList new value of MerchantOptionList
     */
    public void setMerchantOptionList( MerchantOptionList MerchantOptionList ) {
        this.m_MerchantOptionList = MerchantOptionList;
    }

    public void setSequenceNumber( Long sequenceNumber ) {
        m_SequenceNumber = sequenceNumber;
    }

    /**
     * Set the value of TransactionData
     *
     * @param TransactionData new value of TransactionData
     */
    public void setTransactionData( TransactionData TransactionData ) {
        this.m_TransactionData = TransactionData;
    }

    @Override
	public XmlNode toXmlNode() {

        XmlNode node = new XmlNode( "sixml:Request" );

        // The sixml prefix is declared on this node so the prefixed child names below resolve
        // against it.
        xmlSetAttribute( node, "xmlns:sixml", "http://www.worldline.com/" );

        if ( m_FunctionGroup!=null )
            xmlSetAttribute( node, "FunctionGroup", m_FunctionGroup );
        if ( m_Function!=null )
            xmlSetAttribute( node, "Function", m_Function );
        if ( m_SequenceNumber!=null )
            xmlSetAttribute( node, "SequenceNumber", m_SequenceNumber.toString() );
        // Children are appended in this order: Amount, TransactionData, MerchantOptionList,
        // Language. Reordering these lines reorders the XML elements.
        if ( m_Amount!=null )
            xmlAddChild( node, "sixml:Amount", m_Amount );
        if ( m_TransactionData!=null )
            xmlAddChild( node, "sixml:TransactionData", m_TransactionData );
        if ( m_MerchantOptionList!=null )
            xmlAddChild( node, "sixml:MerchantOptionList", m_MerchantOptionList );
        // Language is written as a text child, the form the XML constructor reads back with
        // getTextContent.
        if ( m_Language!=null )
            xmlAddChild( node, "sixml:Language", m_Language );

        return node;
    }

    /**
     * CollectPoints request copy constructor.
     * @param other request to copy
     */
    public Request_CollectPoints( Request_CollectPoints other ) {
        super(other);

        m_FunctionGroup = null;
        m_Function = null;
        m_SequenceNumber = null;
        m_Amount = null;
        m_TransactionData = null;
        m_MerchantOptionList = null;
        m_Language = null;

        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        // Nested objects are copied through their own copy constructors, so editing the copy's
        // Amount, TransactionData or option list leaves the original untouched.
        m_Amount = other.m_Amount!=null ? new Amount( other.m_Amount ) : null;
        m_TransactionData = other.m_TransactionData!=null ? new TransactionData( other.m_TransactionData ): null;
        m_MerchantOptionList = other.m_MerchantOptionList!=null ? new MerchantOptionList( other.m_MerchantOptionList ) : null;
        // The Language string is shared, which is enough because strings are immutable.
        m_Language = other.m_Language;
    }

    /**
     * Creates a request object out of an xml node.
     * @param node The xml node.
     */
    public Request_CollectPoints( XmlNode node ) {

        // All fields start null. Only attributes and children present in the node are filled in
        // below.
        m_FunctionGroup = null;
        m_Function = null;
        m_SequenceNumber = null;
        m_Amount = null;
        m_TransactionData = null;
        m_MerchantOptionList = null;
        m_Language = null;

        if ( xmlHasAttribute( node, "FunctionGroup" ) )
            m_FunctionGroup = xmlGetAttribute( node, "FunctionGroup" );
        if ( xmlHasAttribute( node, "Function" ) )
            m_Function = xmlGetAttribute( node, "Function" );
        // An empty SequenceNumber becomes 0, so an empty attribute and an explicit "0" parse to
        // the same value.
        if ( xmlHasAttribute( node, "SequenceNumber" ) )
            m_SequenceNumber = xmlGetAttribute( node, "SequenceNumber" ).isEmpty() ? 0L : Long.parseLong( xmlGetAttribute( node, "SequenceNumber" ) );
        // Each child element is optional. A missing one leaves its field null rather than an empty
        // object.
        if ( xmlHasChild( node, "sixml:Amount" ) )
            m_Amount = new Amount( xmlGetChild( node, "sixml:Amount" ) );
        if ( xmlHasChild( node, "sixml:TransactionData" ) )
            m_TransactionData = new TransactionData( xmlGetChild( node, "sixml:TransactionData" ) );
        if ( xmlHasChild( node, "sixml:MerchantOptionList" ) )
            m_MerchantOptionList = new MerchantOptionList( xmlGetChild( node, "sixml:MerchantOptionList" ) );
        // Language is taken from the child's text content, matching how toXmlNode writes it.
        if ( xmlHasChild( node, "sixml:Language" ) )
            m_Language = xmlGetChild( node, "sixml:Language" ).getTextContent();
    }

    /**
     * Message Factory.
     */
    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage( XmlNode node ) {
            // Messages created from received nodes go through the XML constructor, so the same
            // empty and absent rules apply.
            return new Request_CollectPoints( node );
        }
    }
}
