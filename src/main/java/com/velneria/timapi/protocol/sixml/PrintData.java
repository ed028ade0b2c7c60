package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class PrintData extends SixmlContainer {

	/**
	 * The two kinds are kept in separate lists, so the relative order of Receipt and ReceiptItems
	 * children is lost.
	 */
	private final List<Receipt> m_Receipt = new ArrayList<>();
	private final List<ReceiptItems> m_ReceiptItems = new ArrayList<>();

	public PrintData() {
	}

	public List<Receipt> getReceipt() {
		return m_Receipt;
	}

	public List<ReceiptItems> getReceiptItems() {
		return m_ReceiptItems;
	}

	/**
	 * Serializes object to a DOM Element.
	 * @return the xml representation of the object.
	 */
	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:PrintData");
		// All Receipt children are written before any ReceiptItems child, whatever order they were
		// read in.
		for (Receipt receipt : m_Receipt) {
			xmlAddChild(node, "sixml:Receipt", receipt);
		}
		for (ReceiptItems receiptItems : m_ReceiptItems) {
			xmlAddChild(node, "sixml:ReceiptItems", receiptItems);
		}
		return node;
	}

	/**
	 * Copy constructor
	 * @param other the object to copy
	 */
	public PrintData(PrintData other) {
		super(other);
		for (Receipt receipt : other.m_Receipt) {
			// Each entry is deep-copied so the copy can be edited on its own. Null entries are
			// kept as null.
			m_Receipt.add(receipt != null ? new Receipt(receipt) : null);
		}
		for (ReceiptItems receiptItems : other.m_ReceiptItems) {
			m_ReceiptItems.add(receiptItems != null ? new ReceiptItems(receiptItems) : null);
		}
	}

	/**
	 * Deserializes object from a DOM Element.
	 * @param xmlTag the xml representation of the object.
	 */
	public PrintData(XmlNode xmlTag) {
		for (XmlNode p_Receipt : xmlGetChildren(xmlTag, "sixml:Receipt")) {
			m_Receipt.add(new Receipt(p_Receipt));
		}
		for (XmlNode p_ReceiptItems : xmlGetChildren(xmlTag, "sixml:ReceiptItems")) {
			m_ReceiptItems.add(new ReceiptItems(p_ReceiptItems));
		}
	}
}
