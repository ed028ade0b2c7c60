package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderItemList extends SixmlContainer {

	private final List<PlaceholderItem> m_PlaceholderItem = new ArrayList<>();

	public PlaceholderItemList() {
	}

	/**
	 * This returns the live list. There is no setter, so callers add or remove items here.
	 */
	public List<PlaceholderItem> getPlaceholderItem() {
		return m_PlaceholderItem;
	}

	/**
	 * Serializes object to a DOM Element.
	 * @return the xml representation of the object.
	 */
	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:PlaceholderItemList");
		for (PlaceholderItem placeholderItem : m_PlaceholderItem) {
			xmlAddChild(node, "sixml:PlaceholderItem", placeholderItem);
		}
		return node;
	}

	/**
	 * Copy constructor
	 * @param other the object to copy
	 */
	public PlaceholderItemList(PlaceholderItemList other) {
		super(other);
		for (PlaceholderItem placeholderItem : other.m_PlaceholderItem) {
			// Items are copied one by one so that edits to the copy do not reach the source. Null
			// entries stay null.
			m_PlaceholderItem.add(placeholderItem != null ? new PlaceholderItem(placeholderItem) : null);
		}
	}

	/**
	 * Deserializes object from a DOM Element.
	 * @param xmlTag the xml representation of the object.
	 */
	public PlaceholderItemList(XmlNode xmlTag) {
		for (XmlNode p_PlaceholderItem : xmlGetChildren(xmlTag, "sixml:PlaceholderItem")) {
			m_PlaceholderItem.add(new PlaceholderItem(p_PlaceholderItem));
		}
	}
}
