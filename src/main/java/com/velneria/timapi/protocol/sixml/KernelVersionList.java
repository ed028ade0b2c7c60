/*
 * Keeps an ordered list of KernelVersion entries and converts it to and from an
 * sixml:KernelVersionList node with one sixml:KernelVersion child per entry.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class KernelVersionList extends SixmlContainer {

    private final List<KernelVersion> m_KernelVersion = new ArrayList<KernelVersion>();

    public KernelVersionList() {
    }

    /**
     * Returns the live list, so callers add or remove entries directly; there is no setter.
     */
    public List<KernelVersion> getKernelVersion() { return m_KernelVersion; }

    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:KernelVersionList");

        for( KernelVersion item : m_KernelVersion ) {
            xmlAddChild(node, "sixml:KernelVersion", item);
        }

        return node;
    }

    public KernelVersionList(KernelVersionList other) {
        super(other);

        for( KernelVersion item : other.m_KernelVersion ) {
            // Each entry is deep-copied, and a null entry is kept as null so list positions match.
            this.m_KernelVersion.add( item!=null ? new KernelVersion(item) : null);
        }
    }

    public KernelVersionList(XmlNode xmlNode) {

        for (XmlNode childXmlNode: xmlGetChildren( xmlNode, "sixml:KernelVersion")) {
            m_KernelVersion.add( new KernelVersion ( childXmlNode ) );
        }

    }

}
