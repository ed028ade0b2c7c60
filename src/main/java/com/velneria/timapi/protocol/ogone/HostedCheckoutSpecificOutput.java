/*
 * Holds two optional strings, a hosted checkout id and a variant, and converts them to and from a
 * JsonNode named hostedCheckoutSpecificOutput. toJsonNode and the JsonNode constructor use the
 * same two keys, hostedCheckoutId and variant. When an object is written and read back, each
 * non-null value survives, and a null field stays null.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * The type Hosted checkout specific output.
 */
public class HostedCheckoutSpecificOutput extends OgoneContainer {

    private String m_HostedCheckoutId;
    private String m_Variant;

    public HostedCheckoutSpecificOutput() {
    }

    public String getHostedCheckoutId() {
        return m_HostedCheckoutId;
    }

    public String getVariant() {
        return m_Variant;
    }

    public void setHostedCheckoutId(String hostedcheckoutid) {
        m_HostedCheckoutId= hostedcheckoutid;
    }

    public void setVariant(String variant) {
        m_Variant= variant;
    }

    @Override
    public JsonNode toJsonNode() {
        final JsonNode node= new JsonNode("hostedCheckoutSpecificOutput");
        // Each key is written only when its field is not null, so a default-constructed object
        // yields a node with no children.
        if (m_HostedCheckoutId!=null) {
            jsonAddChild(node,"hostedCheckoutId", m_HostedCheckoutId);
        }
        if (m_Variant!=null) {
            jsonAddChild(node,"variant", m_Variant);
        }
        return node;
    }

    public HostedCheckoutSpecificOutput(HostedCheckoutSpecificOutput val) {
        super(val);
        m_HostedCheckoutId= val.m_HostedCheckoutId;
        m_Variant= val.m_Variant;
    }

    public HostedCheckoutSpecificOutput(JsonNode val) {
        m_HostedCheckoutId= null;
        m_Variant= null;

        if (jsonHasChild(val,"hostedCheckoutId")) {
            // The cast needs the child value to be a String or null; any other type throws
            // ClassCastException here.
            m_HostedCheckoutId= (String)jsonGetChild(val,"hostedCheckoutId").getValue();
        }
        if (jsonHasChild(val,"variant")) {
            m_Variant= (String)jsonGetChild(val,"variant").getValue();
        }
    }
}
