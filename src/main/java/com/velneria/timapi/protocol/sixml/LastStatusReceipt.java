/*
 * Collects Receipt and ReceiptItems containers in two separate lists and converts them to and from
 * an sixml:LastStatusReceipt node, with each list entry becoming one child element.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class LastStatusReceipt extends SixmlContainer {

    private final List<Receipt> m_Receipt = new ArrayList<Receipt>();
    private final List<ReceiptItems> m_ReceiptItems = new ArrayList<ReceiptItems>();

    public LastStatusReceipt() {
    }

    /**
     * Both getters return the live lists for callers to fill; the lists are final and never
     * replaced.
     */
    public List<Receipt> getReceipt() { return m_Receipt; }

    public List<ReceiptItems> getReceiptItems() { return m_ReceiptItems; }

    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:LastStatusReceipt");

        // All Receipt children are written before all ReceiptItems children, so a parsed node
        // whose two kinds were interleaved comes back grouped by kind.
        for( Receipt item : m_Receipt ) {
            xmlAddChild(node, "sixml:Receipt", item);
        }
        for( ReceiptItems item : m_ReceiptItems ) {
            xmlAddChild(node, "sixml:ReceiptItems", item);
        }

        return node;
    }

    public LastStatusReceipt(LastStatusReceipt other) {
        super(other);

        for( Receipt item : other.m_Receipt ) {
            // Null entries are preserved as null; all others are deep-copied.
            this.m_Receipt.add( item!=null ? new Receipt(item) : null);
        }
        for( ReceiptItems item : other.m_ReceiptItems ) {
            this.m_ReceiptItems.add( item!=null ? new ReceiptItems(item) : null);
        }
    }

    public LastStatusReceipt(XmlNode xmlNode) {

        for (XmlNode childXmlNode: xmlGetChildren( xmlNode, "sixml:Receipt")) {
            m_Receipt.add( new Receipt ( childXmlNode ) );
        }
        for (XmlNode childXmlNode: xmlGetChildren( xmlNode, "sixml:ReceiptItems")) {
            m_ReceiptItems.add( new ReceiptItems ( childXmlNode ) );
        }

    }

}
