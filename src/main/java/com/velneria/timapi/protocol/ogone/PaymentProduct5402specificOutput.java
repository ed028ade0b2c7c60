/*
 * Carries the brand reported for payment product 5402 and converts it to and from a node named
 * paymentProduct5402SpecificOutput. The brand key is written only when it is set.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * Contains payment product specific output details of transactions processed via payment product 5402.
 *
 */
public class PaymentProduct5402specificOutput extends OgoneContainer {

    private String m_Brand = null;

    public PaymentProduct5402specificOutput() {
    }

    public String getBrand() {
        return m_Brand;
    }

    public void setBrand(String value) {
        m_Brand = value;
    }

    public JsonNode toJsonNode() {
        JsonNode result = new JsonNode("paymentProduct5402SpecificOutput");
        if (m_Brand != null) {
            jsonAddChild(result, "brand", m_Brand);
        }

        return result;
    }
    
    public PaymentProduct5402specificOutput (PaymentProduct5402specificOutput src) {
        super(src);
        m_Brand = src.m_Brand;
    }

    /**
     * A node without a brand child leaves the brand null, which matches toJsonNode omitting a null
     * brand.
     */
    public PaymentProduct5402specificOutput (JsonNode node) {
        if(jsonHasChild(node, "brand")){
            m_Brand = (String)jsonGetChild(node, "brand").getValue();
        }
    }

}
