/*
 * Base for objects that build XmlNode trees through toXmlNode, with helpers to add child elements,
 * read and set attributes, and find children by element name.
 */
package com.velneria.timapi.protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class SixmlContainer {

	public SixmlContainer() {
	}

	public SixmlContainer(SixmlContainer container) {
	}
	
	public void xmlAddChild(XmlNode node, String key, String value) {
		XmlNode child = new XmlNode(key);
		child.setTextContent(value);
		node.getChildren().add(child);
	}
	
	/**
	 * The key is not used: the child keeps the element name its own toXmlNode gives it. Null
	 * content is not skipped and throws NullPointerException.
	 */
	public void xmlAddChild(XmlNode node, String key, SixmlContainer content) {
		node.getChildren().add(content.toXmlNode());
	}
	
	public String xmlGetAttribute(XmlNode node, String key) {
		// Returns null when the attribute is absent.
		return node.getAttributes().get(key);
	}

	public XmlNode xmlGetChild(XmlNode node, String key) {
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				return child;
			}
		}
		throw new NoSuchElementException();
	}
	
	/**
	 * Collects every child with this name in list order. The result is empty when none match,
	 * where xmlGetChild would throw.
	 */
	public List<XmlNode> xmlGetChildren(XmlNode node, String key) {
		List<XmlNode> res = new ArrayList<>();		
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				res.add(child);
			}
		}
		return res;
	}

	public boolean xmlHasAttribute(XmlNode node, String key) {
		return node.getAttributes().containsKey(key);
	}
	
	public boolean xmlHasChild(XmlNode node, String key) {
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				return true;
			}
		}
		return false;
	}
	
	public void xmlSetAttribute(XmlNode node, String key, String value) {
		node.getAttributes().put(key, value);
	}
	
	public abstract XmlNode toXmlNode();
	
}
