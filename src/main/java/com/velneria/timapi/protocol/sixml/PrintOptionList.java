package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class PrintOptionList extends SixmlContainer {

	private final List<PrintOptions> m_PrintOptions = new ArrayList<>();

	public PrintOptionList() {
	}

	/**
	 * This is the live list, and it has no setter, so callers edit it in place.
	 */
	public List<PrintOptions> getPrintOptions() {
		return m_PrintOptions;
	}

	/**
	 * Serializes object to a DOM Element.
	 * @return the xml representation of the object.
	 */
	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:PrintOptionList");
		for (PrintOptions printOptions : m_PrintOptions) {
			xmlAddChild(node, "sixml:PrintOptions", printOptions);
		}
		return node;
	}

	/**
	 * Copy constructor
	 * @param other the object to copy
	 */
	public PrintOptionList(PrintOptionList other) {
		super(other);
		for (PrintOptions printOptions : other.m_PrintOptions) {
			// Each entry is copied, so the new list shares no PrintOptions with the source. Nulls
			// are kept.
			m_PrintOptions.add(printOptions != null ? new PrintOptions(printOptions) : null);
		}
	}

	/**
	 * Deserializes object from a DOM Element.
	 * @param xmlTag the xml representation of the object.
	 */
	public PrintOptionList(XmlNode xmlTag) {
		// Children with any name other than sixml:PrintOptions are not read.
		for (XmlNode p_PrintOptions : xmlGetChildren(xmlTag, "sixml:PrintOptions")) {
			m_PrintOptions.add(new PrintOptions(p_PrintOptions));
		}
	}
}
