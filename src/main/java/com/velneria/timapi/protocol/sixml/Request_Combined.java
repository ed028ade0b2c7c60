package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Combined request of the FinTransaction function group.
 */
public class Request_Combined extends SixmlMessage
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
     * Other amount.
     */
    private AmountOther m_AmountOther;

    /**
     * Desired language.
     */
    private String m_Language;

    /**
     * Data relevant to the transaction.
     */
    private TransactionData m_TransactionData;

    /**
     * List of merchant options.
     */
    private MerchantOptionList m_MerchantOptionList;

    /**
     * List of subtransactions.
     */
    private SubTransactionList m_SubTransactionList;

    /**
     * Creates a new request with function group and function set.
     */
    public Request_Combined() {
        // Every field starts null, so optional parts stay out of the XML until set. Only the group
        // and function names are preset.
        m_FunctionGroup = null;
        m_Function = null;
        m_SequenceNumber = null;
        m_Amount = null;
        m_AmountOther = null;
        m_Language = null;
        m_TransactionData = null;
        m_MerchantOptionList = null;
        m_SubTransactionList = null;

        setFunctionGroup("FinTransaction");
        setFunction("Combined");
    }

    /**
     * Get the value of <code>m_Amount</code>.
     * @return the value of <code>m_Amount</code>
     */
    public Amount getAmount()
    {
        return m_Amount;
    }

    /**
     * Get the value of <code>m_AmountOther</code>.
     * @return the value of <code>m_AmountOther</code>
     */
    public AmountOther getAmountOther()
    {
        return m_AmountOther;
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
     * Get the value of <code>m_Language</code>.
     * @return the value of <code>m_Language</code>
     */
    public String getLanguage()
    {
        return m_Language;
    }

    /**
     * Get the value of <code>m_MerchantOptionList</code>.
     * @return the value of <code>m_MerchantOptionList</code>
     */
    public MerchantOptionList getMerchantOptionList()
    {
        return m_MerchantOptionList;
    }

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    /**
     * Get the value of <code>m_SubTransactionList</code>.
     * @return the value of <code>m_SubTransactionList</code>
     */
    public SubTransactionList getSubTransactionList()
    {
        return m_SubTransactionList;
    }

    /**
     * Get the value of <code>m_TransactionData</code>.
     * @return the value of <code>m_TransactionData</code>
     */
    public TransactionData getTransactionData()
    {
        return m_TransactionData;
    }

    /**
     * Set the value of <code>m_Amount</code>.
     * @param m_Amount new value of <code>m_Amount</code>
     */
    public void setAmount( Amount m_Amount )
    {
        // The given object is stored by reference, not copied. Later changes to it by the caller
        // are serialized with this request.
        this.m_Amount = m_Amount;
    }

    /**
     * Set the value of <code>m_AmountOther</code>.
     * @param m_AmountOther new value of <code>m_AmountOther</code>
     */
    public void setAmountOther( AmountOther m_AmountOther )
    {
        this.m_AmountOther = m_AmountOther;
    }

    public void setFunction( String function ) {
        this.m_Function = function;
    }

    public void setFunctionGroup( String functionGroup ) {
        this.m_FunctionGroup = functionGroup;
    }

    /**
     * Set the value of <code>m_Language</code>.
     * @param m_Language new value of <code>m_Language</code>
     */
    public void setLanguage( String m_Language )
    {
        this.m_Language = m_Language;
    }

    /**
     * Set the value of <code>m_MerchantOptionList</code>.
     * @param m_MerchantOptionList new value of <code>m_MerchantOptionList</code>
     */
    public void setMerchantOptionList( MerchantOptionList m_MerchantOptionList )
    {
        this.m_MerchantOptionList = m_MerchantOptionList;
    }

    public void setSequenceNumber( Long sequenceNumber ) {
        m_SequenceNumber = sequenceNumber;
    }

    /**
     * Set the value of <code>m_SubTransactionList</code>.
     * @param m_SubTransactionList new value of <code>m_SubTransactionList</code>
     */
    public void setSubTransactionList( SubTransactionList m_SubTransactionList )
    {
        this.m_SubTransactionList = m_SubTransactionList;
    }

    /**
     * Set the value of <code>m_TransactionData</code>.
     * @param m_TransactionData new value of <code>m_TransactionData</code>
     */
    public void setTransactionData( TransactionData m_TransactionData )
    {
        this.m_TransactionData = m_TransactionData;
    }

    @Override
    public XmlNode toXmlNode() {

        XmlNode node = new XmlNode( "sixml:Request" );

        // This declares the sixml prefix used by this element and by every child added below.
        xmlSetAttribute( node, "xmlns:sixml", "http://www.worldline.com/" );

        if ( m_FunctionGroup!=null )
            xmlSetAttribute( node, "FunctionGroup", m_FunctionGroup );
        if ( m_Function!=null )
            xmlSetAttribute( node, "Function", m_Function );
        // The sequence number is written in decimal, for example 7 as "7".
        if ( m_SequenceNumber!=null )
            xmlSetAttribute( node, "SequenceNumber", m_SequenceNumber.toString() );

        // Child order here is Amount, AmountOther, Language, TransactionData, MerchantOptionList,
        // SubTransactionList. Language comes before TransactionData, unlike in CollectPoints, and
        // moving a line changes the element order in the output.
        if ( m_Amount!=null )
            xmlAddChild( node, "sixml:Amount", m_Amount );
        if ( m_AmountOther!=null )
            xmlAddChild( node, "sixml:AmountOther", m_AmountOther );
        // Language is written as a plain text child, which the XML constructor reads back with
        // getTextContent.
        if ( m_Language!=null )
            xmlAddChild( node, "sixml:Language", m_Language );
        if ( m_TransactionData!=null )
            xmlAddChild( node, "sixml:TransactionData", m_TransactionData );
        if ( m_MerchantOptionList!=null )
            xmlAddChild( node, "sixml:MerchantOptionList", m_MerchantOptionList );
        if ( m_SubTransactionList!=null )
            xmlAddChild( node, "sixml:SubTransactionList", m_SubTransactionList );

        return node;
    }

    /**
     * Combined request copy constructor.
     * @param other request to copy
     */
    public Request_Combined( Request_Combined other ) {
        super(other);

        m_FunctionGroup = null;
        m_Function = null;
        m_SequenceNumber = null;
        m_Amount = null;
        m_AmountOther = null;
        m_Language = null;
        m_TransactionData = null;
        m_MerchantOptionList = null;
        m_SubTransactionList = null;

        // Group, function and sequence number are immutable values and are shared with the source.
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        // Each nested object is rebuilt with its copy constructor, so the copy and the original
        // can be changed independently. Null stays null.
        m_Amount = other.m_Amount != null ? new Amount( other.m_Amount ) : null;
        m_AmountOther = other.m_AmountOther != null ? new AmountOther( other.m_AmountOther ) : null;
        // Strings are immutable, so sharing Language is enough.
        m_Language = other.m_Language;
        m_TransactionData = other.m_TransactionData != null ? new TransactionData( other.m_TransactionData ) : null;
        m_MerchantOptionList = other.m_MerchantOptionList != null ? new MerchantOptionList( other.m_MerchantOptionList ) : null;
        m_SubTransactionList = other.m_SubTransactionList != null ? new SubTransactionList( other.m_SubTransactionList ) : null;
    }

    /**
     * Creates a request object out of an xml node.
     * @param node The xml node.
     */
    public Request_Combined( XmlNode node ) {

        // Fields start null. A node without a given attribute or child leaves the matching field
        // null.
        m_FunctionGroup = null;
        m_Function = null;
        m_SequenceNumber = null;
        m_Amount = null;
        m_AmountOther = null;
        m_Language = null;
        m_TransactionData = null;
        m_MerchantOptionList = null;
        m_SubTransactionList = null;

        if ( xmlHasAttribute( node, "FunctionGroup" ) )
            m_FunctionGroup = xmlGetAttribute( node, "FunctionGroup" );
        if ( xmlHasAttribute( node, "Function" ) )
            m_Function = xmlGetAttribute( node, "Function" );
        // An empty SequenceNumber reads as 0, not null. For example "" gives 0 and "12" gives 12,
        // while "x" throws NumberFormatException.
        if ( xmlHasAttribute( node, "SequenceNumber" ) )
            m_SequenceNumber = xmlGetAttribute( node, "SequenceNumber" ).isEmpty() ? 0L : Long.parseLong( xmlGetAttribute( node, "SequenceNumber" ) );

        if ( xmlHasChild( node, "sixml:Amount" ) )
            m_Amount = new Amount( xmlGetChild( node, "sixml:Amount" ) );
        if ( xmlHasChild( node, "sixml:AmountOther" ) )
            m_AmountOther = new AmountOther( xmlGetChild( node, "sixml:AmountOther" ) );
        // Language is read as the child's text content, mirroring how it is written.
        if ( xmlHasChild( node, "sixml:Language" ) )
            m_Language = xmlGetChild( node, "sixml:Language" ).getTextContent();
        if ( xmlHasChild( node, "sixml:TransactionData" ) )
            m_TransactionData = new TransactionData( xmlGetChild( node, "sixml:TransactionData" ) );
        if ( xmlHasChild( node, "sixml:MerchantOptionList" ) )
            m_MerchantOptionList = new MerchantOptionList( xmlGetChild( node, "sixml:MerchantOptionList" ) );
        // The subtransaction list, like the other children, is optional and is built only when its
        // element exists.
        if ( xmlHasChild( node, "sixml:SubTransactionList" ) )
            m_SubTransactionList = new SubTransactionList( xmlGetChild( node, "sixml:SubTransactionList" ) );
    }

    /**
     * Message Factory.
     */
    public static class Factory implements SixmlMessageFactories.Factory {

        @Override
        public SixmlMessage createMessage( XmlNode node ) {
            // Received nodes are turned into requests through the XML constructor, so absent parts
            // arrive as null fields.
            return new Request_Combined( node );
        }
    }
}
