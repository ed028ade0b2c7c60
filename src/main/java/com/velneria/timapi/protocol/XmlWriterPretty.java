/*
 * Indented variant of XmlWriter: each element starts on a new line made of the line prefix plus
 * one indent per depth, and every tag line ends in a newline. It quotes with single quotes and
 * declares UTF-8 for either constructor. It escapes attribute values with escapeXmlString.
 */
package com.velneria.timapi.protocol;

import java.util.Map;

public class XmlWriterPretty extends XmlWriter {

	private String m_indent = "  ";
	private String m_linePrefix = "";

	/**
	 * Because escapeXmlString turns both quote kinds into entities, a quote in an attribute value
	 * cannot end the attribute.
	 */
	private final String m_stringDelimiter;

	public XmlWriterPretty() {
		super(false, false);
		m_stringDelimiter = "'";
	}

	public String getIndent() {
		return m_indent;
	}

	public String getLinePrefix() {
		return m_linePrefix;
	}

	public void setIndent(final String indent) {
		if (indent == null) {
			throw new IllegalArgumentException("indent is null");
		}
		m_indent = indent;
	}

	public void setLinePrefix(final String prefix) {
		if (prefix == null) {
			throw new IllegalArgumentException("prefix is null");
		}
		m_linePrefix = prefix;
	}

	/**
	 * E.g. a prefix of "# ", an indent of two spaces and level 2 give "# " followed by four
	 * spaces.
	 */
	public void writeIndent(final StringBuilder result, final int level) {
		result.append(m_linePrefix);
		for (int i = 0; i < level; i++) {
			result.append(m_indent);
		}
	}

	@Override
	public String writeXml(XmlNode root) {
		final StringBuilder result = new StringBuilder();
		writeXml(root, result);
		return result.toString();
	}

	@Override
	public void writeXml(XmlNode root, StringBuilder result) {
		result.append("<?xml version=").append(m_stringDelimiter).append("1.0").append(m_stringDelimiter);
		result.append(" encoding=").append(m_stringDelimiter).append("UTF-8").append(m_stringDelimiter);
		result.append("?>\n");
		writeXml(root, result, 0);
	}

	public XmlWriterPretty(boolean useDoubleQuotes, boolean isAscii) {
		super(useDoubleQuotes, isAscii);
		m_stringDelimiter = "'";
	}

	public void writeXml(XmlNode xmlNode, StringBuilder result, int level) {
		writeIndent(result, level);
		result.append("<");
		result.append(xmlNode.getName());
		for (Map.Entry<String, String> attribute : xmlNode.getAttributes().entrySet()) {
			result.append(" ");
			result.append(attribute.getKey());
			result.append("=");
			result.append(m_stringDelimiter);
			escapeXmlString(result, attribute.getValue());
			result.append(m_stringDelimiter);
		}

		// A text-only element stays on one line, as <a>text</a>, and an empty one becomes <a/>.
		if (xmlNode.getChildren().isEmpty()) {
			if (xmlNode.getTextContent().isEmpty()) {
				result.append("/>\n");
				return;
			}

			result.append(">");
			escapeXmlString(result, xmlNode.getTextContent());
			result.append("</");
			result.append(xmlNode.getName());
			result.append(">\n");
			return;
		}

		// Children go one level deeper, and the closing tag is indented to match the opening one.
		result.append(">\n");
		for (XmlNode child : xmlNode.getChildren()) {
			writeXml(child, result, level + 1);
		}

		writeIndent(result, level);
		result.append("</");
		result.append(xmlNode.getName());
		result.append(">\n");
	}

}
