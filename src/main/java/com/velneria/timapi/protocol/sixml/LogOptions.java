/*
 * Represents an sixml:LogOptions element with no fields: toXmlNode returns a fresh node with
 * nothing added, and parsing ignores the node's content.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class LogOptions extends SixmlContainer {


    public LogOptions() {
    }


    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:LogOptions");


        return node;
    }

    public LogOptions(LogOptions other) {
        super(other);

    }

    public LogOptions(XmlNode xmlNode) {


    }

}
