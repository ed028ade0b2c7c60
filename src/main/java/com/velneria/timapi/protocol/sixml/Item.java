/*
 * Models one line item of a sixml message and converts it to and from an XmlNode named sixml:Item.
 * The scalar fields (ItemAuthResult, ItemId, ProdDescription, LoyaltyId, PetrolPumpNumber) travel
 * as attributes. The amount and quantity fields are nested containers: they are written as child
 * elements through xmlAddChild and read back by passing each child node to that type's XmlNode
 * constructor. Every field is optional, and null means the attribute or child is left out when
 * writing or was absent when reading. The copy constructor deep-copies the nested containers so a
 * copy can be edited on its own.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class Item extends SixmlContainer {

    /**
     * Each field holds null until it is set or parsed, and toXmlNode skips null fields entirely
     * rather than writing empty values.
     */
    private Amount m_Amount ;
    private AmountDiscount m_AmountDiscount ;
    private AmountGross m_AmountGross ;
    private AmountTax m_AmountTax ;
    private AmountTotal m_AmountTotal ;
    private Long m_ItemAuthResult ;
    private String m_ItemId ;
    private ItemQuantity m_ItemQuantity ;
    private String m_LoyaltyId ;
    private Long m_PetrolPumpNumber ;
    private String m_ProdDescription ;
    private UnitAmountDiscount m_UnitAmountDiscount ;
    private UnitAmountGross m_UnitAmountGross ;

    /**
     * Builds an empty item; serialized as-is it yields a bare sixml:Item element with no
     * attributes or children.
     */
    public Item() {
        m_ItemAuthResult = null;
        m_ItemId = null;
        m_ProdDescription = null;
        m_LoyaltyId = null;
        m_Amount = null;
        m_AmountTotal = null;
        m_AmountDiscount = null;
        m_AmountGross = null;
        m_UnitAmountGross = null;
        m_UnitAmountDiscount = null;
        m_AmountTax = null;
        m_ItemQuantity = null;
        m_PetrolPumpNumber = null;
    }

    /**
     * Getters hand back the stored objects themselves, so mutating a returned container such as
     * the Amount also changes this item.
     */
    public Amount getAmount() { return m_Amount; }

    public AmountDiscount getAmountDiscount() { return m_AmountDiscount; }

    public AmountGross getAmountGross() { return m_AmountGross; }

    public AmountTax getAmountTax() { return m_AmountTax; }

    public AmountTotal getAmountTotal() { return m_AmountTotal; }

    public Long getItemAuthResult() { return m_ItemAuthResult; }

    public String getItemId() { return m_ItemId; }

    public ItemQuantity getItemQuantity() { return m_ItemQuantity; }

    public String getLoyaltyId() { return m_LoyaltyId; }

    public Long getPetrolPumpNumber() { return m_PetrolPumpNumber; }

    public String getProdDescription() { return m_ProdDescription; }

    public UnitAmountDiscount getUnitAmountDiscount() { return m_UnitAmountDiscount; }

    public UnitAmountGross getUnitAmountGross() { return m_UnitAmountGross; }

    /**
     * Setters store the given reference without copying; passing null drops the field from the
     * next toXmlNode output.
     */
    public void setAmount( Amount value ) { m_Amount = value; }

    public void setAmountDiscount( AmountDiscount value ) { m_AmountDiscount = value; }

    public void setAmountGross( AmountGross value ) { m_AmountGross = value; }

    public void setAmountTax( AmountTax value ) { m_AmountTax = value; }

    public void setAmountTotal( AmountTotal value ) { m_AmountTotal = value; }

    public void setItemAuthResult( Long value ) { m_ItemAuthResult = value; }

    public void setItemId( String value ) { m_ItemId = value; }

    public void setItemQuantity( ItemQuantity value ) { m_ItemQuantity = value; }

    public void setLoyaltyId( String value ) { m_LoyaltyId = value; }

    public void setPetrolPumpNumber( Long value ) { m_PetrolPumpNumber = value; }

    public void setProdDescription( String value ) { m_ProdDescription = value; }

    public void setUnitAmountDiscount( UnitAmountDiscount value ) { m_UnitAmountDiscount = value; }

    public void setUnitAmountGross( UnitAmountGross value ) { m_UnitAmountGross = value; }

    @Override
    public XmlNode toXmlNode() {
        // Fields are emitted in a fixed order: four attributes, then the eight child containers,
        // then the PetrolPumpNumber attribute.
        XmlNode node = new XmlNode("sixml:Item");

        // Numeric attributes are written with Long.toString, so a value of 42 becomes the text 42,
        // which the XmlNode constructor parses back to 42.
        if( m_ItemAuthResult !=null ) xmlSetAttribute( node, "ItemAuthResult", m_ItemAuthResult.toString() );
        if( m_ItemId !=null ) xmlSetAttribute( node, "ItemId", m_ItemId );
        if( m_ProdDescription !=null ) xmlSetAttribute( node, "ProdDescription", m_ProdDescription );
        if( m_LoyaltyId !=null ) xmlSetAttribute( node, "LoyaltyId", m_LoyaltyId );
        // Each child container is handed to xmlAddChild together with its element name; the
        // container's own content is not inspected here.
        if( m_Amount != null ) xmlAddChild( node, "sixml:Amount", m_Amount );
        if( m_AmountTotal != null ) xmlAddChild( node, "sixml:AmountTotal", m_AmountTotal );
        if( m_AmountDiscount != null ) xmlAddChild( node, "sixml:AmountDiscount", m_AmountDiscount );
        if( m_AmountGross != null ) xmlAddChild( node, "sixml:AmountGross", m_AmountGross );
        if( m_UnitAmountGross != null ) xmlAddChild( node, "sixml:UnitAmountGross", m_UnitAmountGross );
        if( m_UnitAmountDiscount != null ) xmlAddChild( node, "sixml:UnitAmountDiscount", m_UnitAmountDiscount );
        if( m_AmountTax != null ) xmlAddChild( node, "sixml:AmountTax", m_AmountTax );
        if( m_ItemQuantity != null ) xmlAddChild( node, "sixml:ItemQuantity", m_ItemQuantity );
        if( m_PetrolPumpNumber !=null ) xmlSetAttribute( node, "PetrolPumpNumber", m_PetrolPumpNumber.toString() );


        return node;
    }

    /**
     * The base part is copied through super(other), then each field of other is taken over.
     */
    public Item(Item other) {
        super(other);

        m_ItemAuthResult = null;
        m_ItemId = null;
        m_ProdDescription = null;
        m_LoyaltyId = null;
        m_Amount = null;
        m_AmountTotal = null;
        m_AmountDiscount = null;
        m_AmountGross = null;
        m_UnitAmountGross = null;
        m_UnitAmountDiscount = null;
        m_AmountTax = null;
        m_ItemQuantity = null;
        m_PetrolPumpNumber = null;

        // Strings and Longs are immutable, so sharing the references with other is enough.
        m_ItemAuthResult = other.m_ItemAuthResult;
        m_ItemId = other.m_ItemId;
        m_ProdDescription = other.m_ProdDescription;
        m_LoyaltyId = other.m_LoyaltyId;
        // Nested containers are duplicated through their own copy constructors, so editing the
        // copy's Amount leaves the one in other untouched; null stays null.
        m_Amount = other.m_Amount!=null ? new Amount(other.m_Amount) : null;
        m_AmountTotal = other.m_AmountTotal!=null ? new AmountTotal(other.m_AmountTotal) : null;
        m_AmountDiscount = other.m_AmountDiscount!=null ? new AmountDiscount(other.m_AmountDiscount) : null;
        m_AmountGross = other.m_AmountGross!=null ? new AmountGross(other.m_AmountGross) : null;
        m_UnitAmountGross = other.m_UnitAmountGross!=null ? new UnitAmountGross(other.m_UnitAmountGross) : null;
        m_UnitAmountDiscount = other.m_UnitAmountDiscount!=null ? new UnitAmountDiscount(other.m_UnitAmountDiscount) : null;
        m_AmountTax = other.m_AmountTax!=null ? new AmountTax(other.m_AmountTax) : null;
        m_ItemQuantity = other.m_ItemQuantity!=null ? new ItemQuantity(other.m_ItemQuantity) : null;
        m_PetrolPumpNumber = other.m_PetrolPumpNumber;
    }

    /**
     * Reads only the attribute and child names listed below; any field whose attribute or child is
     * missing keeps the null set first.
     */
    public Item(XmlNode xmlNode) {

        m_ItemAuthResult = null;
        m_ItemId = null;
        m_ProdDescription = null;
        m_LoyaltyId = null;
        m_Amount = null;
        m_AmountTotal = null;
        m_AmountDiscount = null;
        m_AmountGross = null;
        m_UnitAmountGross = null;
        m_UnitAmountDiscount = null;
        m_AmountTax = null;
        m_ItemQuantity = null;
        m_PetrolPumpNumber = null;

        // An empty ItemAuthResult attribute yields 0 instead of null, while any other text goes
        // through Long.parseLong, which throws NumberFormatException on non-numeric input such as
        // abc.
        if ( xmlHasAttribute( xmlNode, "ItemAuthResult") )
            m_ItemAuthResult = xmlGetAttribute( xmlNode, "ItemAuthResult").isEmpty() ? 0 : Long.parseLong( xmlGetAttribute( xmlNode, "ItemAuthResult") );
        if ( xmlHasAttribute( xmlNode, "ItemId") )
            m_ItemId = xmlGetAttribute( xmlNode, "ItemId");
        if ( xmlHasAttribute( xmlNode, "ProdDescription") )
            m_ProdDescription = xmlGetAttribute( xmlNode, "ProdDescription");
        if ( xmlHasAttribute( xmlNode, "LoyaltyId") )
            m_LoyaltyId = xmlGetAttribute( xmlNode, "LoyaltyId");
        // Each child that is present is parsed by the matching container's XmlNode constructor,
        // and xmlGetChild is called only after xmlHasChild confirms the child exists.
        if ( xmlHasChild( xmlNode, "sixml:Amount") )
            m_Amount = new Amount( xmlGetChild( xmlNode, "sixml:Amount" ) );
        if ( xmlHasChild( xmlNode, "sixml:AmountTotal") )
            m_AmountTotal = new AmountTotal( xmlGetChild( xmlNode, "sixml:AmountTotal" ) );
        if ( xmlHasChild( xmlNode, "sixml:AmountDiscount") )
            m_AmountDiscount = new AmountDiscount( xmlGetChild( xmlNode, "sixml:AmountDiscount" ) );
        if ( xmlHasChild( xmlNode, "sixml:AmountGross") )
            m_AmountGross = new AmountGross( xmlGetChild( xmlNode, "sixml:AmountGross" ) );
        if ( xmlHasChild( xmlNode, "sixml:UnitAmountGross") )
            m_UnitAmountGross = new UnitAmountGross( xmlGetChild( xmlNode, "sixml:UnitAmountGross" ) );
        if ( xmlHasChild( xmlNode, "sixml:UnitAmountDiscount") )
            m_UnitAmountDiscount = new UnitAmountDiscount( xmlGetChild( xmlNode, "sixml:UnitAmountDiscount" ) );
        if ( xmlHasChild( xmlNode, "sixml:AmountTax") )
            m_AmountTax = new AmountTax( xmlGetChild( xmlNode, "sixml:AmountTax" ) );
        if ( xmlHasChild( xmlNode, "sixml:ItemQuantity") )
            m_ItemQuantity = new ItemQuantity( xmlGetChild( xmlNode, "sixml:ItemQuantity" ) );
        // PetrolPumpNumber follows the same rule as ItemAuthResult: PetrolPumpNumber="" gives 0
        // and PetrolPumpNumber="7" gives 7.
        if ( xmlHasAttribute( xmlNode, "PetrolPumpNumber") )
            m_PetrolPumpNumber = xmlGetAttribute( xmlNode, "PetrolPumpNumber").isEmpty() ? 0 : Long.parseLong( xmlGetAttribute( xmlNode, "PetrolPumpNumber") );

    }

}
