/*
 * Writes an XmlNode tree as compact XML text after a declaration naming the chosen encoding.
 * Elements with children are written recursively in list order, text-only elements get escaped
 * text, and elements with neither are self-closed.
 */
package com.velneria.timapi.protocol;

import java.util.Map;

public class XmlWriter {

	private final char stringDelimiter;
	/**
	 * Only named in the declaration. The output is a Java string, and text escaping yields ASCII
	 * whatever this says.
	 */
	private final String encoding;

	public XmlWriter() {
		stringDelimiter = '"';
		encoding = "UTF-8";
	}

	private void writeXmlNode(XmlNode node, StringBuilder result) {
		result.append("<");
		result.append(node.getName());
		// Attributes come out in the order the node's map iterates them.
		for (Map.Entry<String, String> attribute : node.getAttributes().entrySet()) {
			result.append(" ");
			result.append(attribute.getKey());
			result.append("=");
			result.append(stringDelimiter);
			// Attribute values escape '&', '<' and the delimiter; everything else is copied as it is.
			result.append(attribute.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(
					String.valueOf(stringDelimiter), stringDelimiter == '"' ? "&quot;" : "&apos;"));
			result.append(stringDelimiter);
		}

		// An element with children never writes its own text.
		if (node.getChildren().isEmpty()) {
			if (node.getTextContent().isEmpty()) {
				result.append("/>");
				return;
			}

			result.append(">");
			escapeXmlString(result, node.getTextContent());
			result.append("</");
			result.append(node.getName());
			result.append(">");
			return;
		}

		result.append(">");
		for (XmlNode child : node.getChildren()) {
			writeXmlNode(child, result);
		}
		result.append("</");
		result.append(node.getName());
		result.append(">");
	}

	/**
	 * Escapes both quote kinds and '>' as well, so the result fits in text and in attributes of
	 * either quote style.
	 */
	public void escapeXmlString(StringBuilder result, String s) {
		for (int i = 0, l = s.length(); i < l; i++) {
			final char c = s.charAt(i);
			switch (c) {
			case '"':
				result.append("&quot;");
				break;
			case '\'':
				result.append("&apos;");
				break;
			case '&':
				result.append("&amp;");
				break;
			case '<':
				result.append("&lt;");
				break;
			case '>':
				result.append("&gt;");
				break;
			default:
				// Anything above '~' becomes a numeric reference, so 'é' turns into "&#233;" and
				// the escaped text is plain ASCII.
				if (c > '~') {
					final int cp = s.codePointAt(i);
					result.append("&#");
					result.append(cp);
					result.append(";");
					// For a surrogate pair, codePointAt reads both halves and this skips the low
					// one. One supplementary character therefore gives a single reference such as
					// "&#128512;".
					i += Character.charCount(cp) - 1;
				} else {
					result.append(c);
				}
				break;
			}
		}
	}

	public String writeXml(XmlNode root) {
		final StringBuilder result = new StringBuilder();
		writeXml(root, result);
		return result.toString();
	}

	/**
	 * isAscii only changes the encoding named in the declaration.
	 */
	public XmlWriter(boolean useDoubleQuotes, boolean isAscii) {
		if (useDoubleQuotes) {
			stringDelimiter = '"';
		} else {
			stringDelimiter = '\'';
		}

		if (isAscii) {
			encoding = "US-ASCII";
		} else {
			encoding = "UTF-8";
		}
	}

	public void writeXml(XmlNode root, StringBuilder result) {
		result.append("<?xml version=");
		result.append(stringDelimiter);
		result.append("1.0");
		result.append(stringDelimiter);
		result.append(" encoding=");
		result.append(stringDelimiter);
		result.append(encoding);
		result.append(stringDelimiter);
		result.append("?>");

		writeXmlNode(root, result);
	}

}
