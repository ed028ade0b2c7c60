package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class PositiveAnswerList extends SixmlContainer {

	private final List<String> m_PositiveAnswer = new ArrayList<>();

	public PositiveAnswerList() {
	}

	/**
	 * This returns the live backing list, and toXmlNode writes whatever it holds.
	 */
	public List<String> getPositiveAnswer() {
		return m_PositiveAnswer;
	}

	/**
	 * Serializes object to a DOM Element.
	 * @return the xml representation of the object.
	 */
	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:PositiveAnswerList");
		for (String positiveAnswer : m_PositiveAnswer) {
			xmlAddChild(node, "sixml:PositiveAnswer", positiveAnswer);
		}
		return node;
	}

	/**
	 * Copy constructor
	 * @param other the object to copy
	 */
	public PositiveAnswerList(PositiveAnswerList other) {
		super(other);
		// Strings are immutable, so sharing them still gives a list that is independent of the
		// source.
		for (String positiveAnswer : other.m_PositiveAnswer) {
			m_PositiveAnswer.add(positiveAnswer);
		}
	}

	/**
	 * Deserializes object from a DOM Element.
	 * @param xmlTag the xml representation of the object.
	 */
	public PositiveAnswerList(XmlNode xmlTag) {
		for (XmlNode p_PositiveAnswer : xmlGetChildren(xmlTag, "sixml:PositiveAnswer")) {
			// Only sixml:PositiveAnswer children are read, and each contributes its text.
			m_PositiveAnswer.add(p_PositiveAnswer.getTextContent());
		}
	}
}
