package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a list of general settings
 * 
 * 
 */
public class SettingsList extends SixmlContainer {

	private final List<Setting> m_Setting = new ArrayList<Setting>();

	public SettingsList() {

	}

	

	/**
	 * Returns the live list, not a copy; callers add or remove Setting entries through it, and
	 * toXmlNode writes them in list order.
	 */
	public List<Setting> getSetting() {
		return m_Setting;
	}

	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:SettingsList");

		for (Setting data : m_Setting) {
			xmlAddChild(node, "sixml:Setting", data);
		}

		return node;
	}

	/**
	 * Convert constructor creating a instance of SettingsList from the XmlNode
	 * 
	 * @param node
	 */
	public SettingsList(final XmlNode node) {

		for (XmlNode mytype : xmlGetChildren(node, "sixml:Setting")) {
			m_Setting.add(new Setting(mytype));
		}
	}

	/**
	 * Copy-constructor creating a deep-copy of the given instance
	 * 
	 * @param other
	 */
	public SettingsList(final SettingsList other) {
		super(other);
		for (final Setting data : other.m_Setting) {
			// Null entries are kept as null so the copy has the same size and order as other.
			m_Setting.add(data != null ? new Setting(data) : null);
		}
	}

}
