/*
 * Holds a single mandate reference string and maps it to and from a node named
 * paymentProduct771SpecificOutput.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class PaymentProduct771specificOutput extends OgoneContainer {

    private String m_MandateReference = null;

    public PaymentProduct771specificOutput() {
    }

    public String getMandateReference() {
        return m_MandateReference;
    }

    public void setMandateReference(String value) {
        m_MandateReference = value;
    }

    public JsonNode toJsonNode() {
        JsonNode result = new JsonNode("paymentProduct771SpecificOutput");
        if (m_MandateReference != null) {
            jsonAddChild(result, "mandateReference", m_MandateReference);
        }

        return result;
    }
    
    /**
     * Strings are immutable, so sharing the reference with src is enough to make a copy.
     */
    public PaymentProduct771specificOutput (PaymentProduct771specificOutput src) {
        super(src);
        m_MandateReference = src.m_MandateReference;
    }

    /**
     * The mandateReference key is optional. When it is absent the field stays null, and because
     * toJsonNode also drops a null reference, such a node converts back to a node with no
     * children.
     */
    public PaymentProduct771specificOutput (JsonNode node) {
        if(jsonHasChild(node, "mandateReference")){
            m_MandateReference = (String)jsonGetChild(node, "mandateReference").getValue();
        }
    }

}
