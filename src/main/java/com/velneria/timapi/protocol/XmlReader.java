/*
 * Builds an XmlNode tree from XML by serving as its own SAX ContentHandler. readXml sets up a
 * namespace-aware parser with external entities and external DTD loading switched off where the
 * parser allows it. The callbacks then link each element to the one on top of a stack and push it.
 * The stack is non-null only while a document is parsed, and readXml hands out and clears the root
 * afterwards, so one instance handles one document at a time and can be used again.
 */
package com.velneria.timapi.protocol;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.zip.DataFormatException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XmlReader implements ContentHandler {

	/**
	 * Kept only to put the line and column into the error message.
	 */
	private Locator m_locator = null;
	private XmlNode m_rootNode = null;
	private Deque<XmlNode> m_nodeStack = null;

	final Charset m_charset;

	public XmlReader() {
		m_charset = Charset.forName("UTF-8");
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		final XmlNode top = m_nodeStack.peek();
		// Do not set text value if there are child nodes
		if (!top.getChildren().isEmpty()) {
			// An element keeps either text or children. Text after its first child is dropped
			// here, and startElement clears text seen before that child, so whitespace between
			// child tags never shows up.
			return;
		}
		// SAX may split one text run over several calls, so the chunks are appended.
		top.setTextContent(top.getTextContent() + new String(ch, start, length));
	}

	@Override
	public void endDocument() throws SAXException {
		m_nodeStack = null;
		m_locator = null;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		m_nodeStack.pop();
	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
	}

	@Override
	public void processingInstruction(String target, String data) throws SAXException {
	}

	public XmlNode readXml(InputStream inputStream) throws DataFormatException {
		if (m_nodeStack != null) {
			throw new IllegalStateException("Reading is in progress");
		}

		try {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			final SAXParser saxParser = factory.newSAXParser();
			final XMLReader reader = saxParser.getXMLReader();
			// Do not resolve external entities or DTDs
			disableFeature(reader, "http://xml.org/sax/features/external-general-entities");
			disableFeature(reader, "http://xml.org/sax/features/external-parameter-entities");
			disableFeature(reader, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
			reader.setContentHandler(this);
			reader.parse(new InputSource(inputStream));
		} catch (SAXException | ParserConfigurationException | IOException exception) {
			// Copied before the reset so the message can still say where parsing stopped, e.g.
			// "Failed parsing XML at 3:15".
			final Locator locator = m_locator;
			exception.printStackTrace();
			m_nodeStack = null;
			m_locator = null;

			if (locator == null) {
				throw new DataFormatException("Failed parsing XML");
			}

			throw new DataFormatException("Failed parsing XML at " + locator.getLineNumber() + ":" + locator.getColumnNumber());
		}

		final XmlNode result = m_rootNode;
		m_rootNode = null;
		return result;
	}

	/**
	 * Parsers that do not know a feature throw a SAXException subclass. It is ignored so parsing
	 * goes on with that feature's default.
	 */
	private static void disableFeature(XMLReader reader, String feature) {
		try {
			reader.setFeature(feature, false);
		} catch (SAXException exception) {
			// Feature is not supported by this parser
		}
	}

	public XmlNode readXml(String str) throws DataFormatException {
		// The text is encoded as UTF-8 bytes. The parser decides the decoding from those bytes and
		// from any encoding named in the XML declaration.
		return readXml(new ByteArrayInputStream(str.getBytes(m_charset)));
	}

	@Override
	public void setDocumentLocator(Locator locator) {
		m_locator = locator;
	}

	@Override
	public void skippedEntity(String name) throws SAXException {
	}

	@Override
	public void startDocument() throws SAXException {
		m_nodeStack = new ArrayDeque<>();
		m_rootNode = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		final XmlNode node = new XmlNode(qName);
		for (int i = 0, l = attributes.getLength(); i < l; i++) {
			// Attributes are keyed by local name while the element keeps its qualified name. A
			// prefix is therefore dropped, and two attributes that differ only by prefix overwrite
			// each other.
			node.getAttributes().put(attributes.getLocalName(i), attributes.getValue(i));
		}

		if (m_rootNode == null) {
			m_rootNode = node;
		}

		if (!m_nodeStack.isEmpty()) {
			final XmlNode parent = m_nodeStack.peek();
			parent.getChildren().add(node);

			// Clear possible text content set by previous character handler
			parent.setTextContent("");
		}

		m_nodeStack.push(node);
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {
	}
}
