/*
 * Carries the same two string fields and child keys as HostedCheckoutSpecificOutput, but uses the
 * node name houstedCheckoutSpecificOutput and has no presence checks in either direction.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
* The type Houstedcheckout specific output.
*/
public class HoustedCheckoutSpecificOutput extends OgoneContainer {


    private String m_HostedCheckoutId;
    private String m_Variant;

    public HoustedCheckoutSpecificOutput() {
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
        final JsonNode node= new JsonNode("houstedCheckoutSpecificOutput");
        // Both keys are passed to jsonAddChild whatever the fields hold, including null, so the
        // output shape depends on how jsonAddChild treats a null value.
        jsonAddChild(node,"hostedCheckoutId", m_HostedCheckoutId);
        jsonAddChild(node,"variant", m_Variant);
        return node;
    }

    public HoustedCheckoutSpecificOutput(HoustedCheckoutSpecificOutput val) {
        super(val);
        m_HostedCheckoutId= val.m_HostedCheckoutId;
        m_Variant= val.m_Variant;
    }

    public HoustedCheckoutSpecificOutput(JsonNode val) {
        // Both keys are fetched without a jsonHasChild check, so the input node is expected to
        // carry hostedCheckoutId and variant.
        m_HostedCheckoutId= (String)jsonGetChild(val,"hostedCheckoutId").getValue();
        m_Variant= (String)jsonGetChild(val,"variant").getValue();
    }
}
