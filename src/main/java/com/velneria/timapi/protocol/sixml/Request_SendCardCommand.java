package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Class Request_SendCardCommand.
 * The Request_SendCardCommand is only required, if a dialog is in use. Cards with transport function (e.g. -on-host cards) use it to transmit card disapproval.Due to the special transport function, a card application is not started in this case.The function is contained within the 'Dialog'.
 */
public class Request_SendCardCommand extends SixmlMessage {
    /**
     * Class represents the Factory.Factory creates a Request_SendCardCommand SixMl message from an XML Node. 
     */
    public static class Factory implements SixmlMessageFactories.Factory{
        /**
         * createMessage Creates a Request_SendCardCommand SixMl message from an XML Node.
         * @param xml The XML Request_SendCardCommand node.
         */
        @Override
		public SixmlMessage createMessage(XmlNode xml)
        {
            // Delegates to the XML constructor. The node's Function and FunctionGroup are not
            // checked.
            return new Request_SendCardCommand(xml);
        }
    }

    /**
     * Child part of the Request_SendCardCommand.The CommandRequestList contains the command for the card. A card with transport function can receive transmit and disapproval commands (set_status).
     */
    private CommandRequestList m_CommandRequestList;

    /**
     * Attribute part of the SixML message. Name of the message function.
     */
    private String m_Function;

    /**
     * Attribute part of the SixML message. Name of the message's function group.
     */
    private String m_FunctionGroup;

    /**
     * Child part of the SixML message. Language string to be used for display during transaction. Use CardEvents 'LanguageVector' to query the supported languages.
     */
    private String m_Language;

    /**
     * Attribute part of the SixML message. SequenceNumber of a request. This number is unique and incremented for every new framework transaction. The first request in a transaction has an odd SequenceNumber (starting with 1), the response a part of the request. This mechanism is used to ensure integrity of the message order between Terminal and POS System.
     */
    private Long m_SequenceNumber;

    /**
     * Initializes a new instance of the Request_SendCardCommand class.
     */
    public Request_SendCardCommand() {
        /**
         * Attribute part of the SixML message. Name of the message's function group.
         */
        this.m_FunctionGroup = null;
        /**
         * Attribute part of the SixML message. Name of the message function.
         */
        this.m_Function = null;
        /**
         * Attribute part of the SixML message. SequenceNumber of a request. This number is unique and incremented for every new framework transaction. The first request in a transaction has an odd SequenceNumber (starting with 1), the response a part of the request. This mechanism is used to ensure integrity of the message order between Terminal and POS System.
         */
        this.m_SequenceNumber = null;
        /**
         * Child part of the SixML message. Language string to be used for display during transaction. Use CardEvents 'LanguageVector' to query the supported languages.
         */
        this.m_Language = null;
        /**
         * Child part of the Request_SendCardCommand.The CommandRequestList contains the command for the card. A card with transport function can receive transmit and disapproval commands (set_status).
         */
        this.m_CommandRequestList = null;
        // Only this constructor sets these defaults. A request parsed from XML keeps the node's
        // attributes, or null where they are absent.
        setFunctionGroup("Dialog");
        setFunction("SendCardCommand");
    }

    /**
     * Clones an instance of the Request_SendCardCommand class.
     * @param other The other Request_SendCardCommand instance to clone.
     */
    public Request_SendCardCommand(Request_SendCardCommand other) {
        // Every field is assigned here, so none is left holding an earlier value. Strings and
        // Longs cannot change once created and are shared with the source. CommandRequestList is
        // deep-copied, so changing the clone's commands leaves the original unchanged.
        super(other);
        this.m_FunctionGroup = other.m_FunctionGroup;
        this.m_Function = other.m_Function;
        this.m_SequenceNumber = other.m_SequenceNumber;
        this.m_Language = other.m_Language;
        this.m_CommandRequestList = (other.m_CommandRequestList != null) ? new CommandRequestList(other.m_CommandRequestList) : null;
    }

    /**
     * Creates a new instance of the Request_SendCardCommand class.
     * @param xml The xml node.
     */
    public Request_SendCardCommand(XmlNode xml)
    {
        // All fields start as null, so anything the XML lacks stays null and is left out by
        // toXmlNode.
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;
        this.m_Language = null;
        this.m_CommandRequestList = null;
        if (xmlHasAttribute(xml, "FunctionGroup")) {
            this.m_FunctionGroup = xmlGetAttribute(xml, "FunctionGroup");
        }
        if (xmlHasAttribute(xml, "Function")) {
            this.m_Function = xmlGetAttribute(xml, "Function");
        }
        if (xmlHasAttribute(xml, "SequenceNumber")) {
            // An empty SequenceNumber attribute becomes 0. Text that is not a number, or that is
            // beyond the range of a long, throws NumberFormatException.
            this.m_SequenceNumber = !xmlGetAttribute(xml, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0;
        }
        if (xmlHasChild(xml, "sixml:Language")) {
            // An empty Language element gives an empty string, not null, and is written back as an
            // empty element.
            this.m_Language = xmlGetChild(xml, "sixml:Language").getTextContent();
        }
        if (xmlHasChild(xml, "sixml:CommandRequestList")) {
            // Parsing of the commands inside the element is left to CommandRequestList.
            this.m_CommandRequestList = new CommandRequestList(xmlGetChild(xml, "sixml:CommandRequestList"));
        }
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller alter this
     * request. Returns null when the element is absent.
     */
    public CommandRequestList getCommandRequestList() {
        return m_CommandRequestList;
    }
    
    /**
     * getFunction Attribute part of the SixML message. Name of the message function.
     * @return the Function
     */
    @Override
	public String getFunction() {
        return m_Function;
    }

    /**
     * getFunctionGroup Attribute part of the SixML message. Name of the message's function group.
     * @return the FunctionGroup
     */
    @Override
	public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    /**
     * getLanguage Child part of the SixML message. Language string to be used for display during transaction. Use CardEvents 'LanguageVector' to query the supported languages.
     * @return the Language
     */
    public String getLanguage() {
        return m_Language;
    }

    /**
     * getSequenceNumber Attribute part of the SixML message. SequenceNumber of a request. This number is unique and incremented for every new framework transaction. The first request in a transaction has an odd SequenceNumber (starting with 1), the response a part of the request. This mechanism is used to ensure integrity of the message order between Terminal and POS System.
     * @return the SequenceNumber
     */
    @Override
	public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

   
    /**
     * Stores the reference without copying it. Passing null removes the CommandRequestList element
     * from the output.
     */
    public void setCommandRequestList(CommandRequestList commandRequestList) {
        this.m_CommandRequestList = commandRequestList;
    }

    /**
     * setFunction Attribute part of the SixML message. Name of the message function.
     * @param function the Function to set
     */
    public void setFunction(String function) {
        this.m_Function = function;
    }

    /**
     * setFunctionGroup Attribute part of the SixML message. Name of the message's function group.
     * @param functionGroup the FunctionGroup to set
     */
    public void setFunctionGroup(String functionGroup) {
        this.m_FunctionGroup = functionGroup;
    }

    /**
     * setLanguage Child part of the SixML message. Language string to be used for display during transaction. Use CardEvents 'LanguageVector' to query the supported languages.
     * @param language the Language to set
     */
    public void setLanguage(String language) {
        this.m_Language = language;
    }

    /**
     * setSequenceNumber Attribute part of the SixML message. SequenceNumber of a request. This number is unique and incremented for every new framework transaction. The first request in a transaction has an odd SequenceNumber (starting with 1), the response a part of the request. This mechanism is used to ensure integrity of the message order between Terminal and POS System.
     * @param sequenceNumber the SequenceNumber to set
     */
    public void setSequenceNumber(Long sequenceNumber) {
        this.m_SequenceNumber = sequenceNumber;
    }

    /**
     * toXmlNode Serializes the Request to an XML representation.
     * @return The Request XML.
     */
    @Override
	public XmlNode toXmlNode()
    {
        // Children are emitted in a fixed order: Language comes before CommandRequestList. Null
        // fields are skipped. Reordering these blocks changes the XML that is produced.
        XmlNode xml = new XmlNode("sixml:Request");
        xmlSetAttribute(xml, "xmlns:sixml", "http://www.worldline.com/");
         if (this.m_FunctionGroup != null) {
             xmlSetAttribute(xml, "FunctionGroup", this.m_FunctionGroup);
        }
         if (this.m_Function != null) {
             xmlSetAttribute(xml, "Function", this.m_Function);
        }
         if (this.m_SequenceNumber != null) {
             xmlSetAttribute(xml, "SequenceNumber", this.m_SequenceNumber.toString());
        }
         if (this.m_Language != null) {
             // Language is written as a child element that holds the text, not as an attribute.
             xmlAddChild(xml, "sixml:Language", this.m_Language);
        }
         if (this.m_CommandRequestList != null) {
             xmlAddChild(xml, "sixml:CommandRequestList", this.m_CommandRequestList);
        }
        return xml;
    }
}
