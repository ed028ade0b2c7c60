/*
 * Holds two Long amounts, total paid and total refunded, plus a network string, and converts them
 * to and from a JsonNode named mobileRefundMethodSpecificOutput using the keys totalAmountPaid,
 * totalAmountRefunded and network.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * The type mobile refund method specific output.
 */
public class MobileRefundMethodSpecificOutput extends OgoneContainer {



    private Long m_TotalAmountPaid = null;
    private Long m_TotalAmountRefunded = null;
    private String m_Network= null;

    public MobileRefundMethodSpecificOutput() {
    }

    public String getNetwork() {
        return m_Network;
    }

    public Long getTotalAmountPaid() {
        return m_TotalAmountPaid;
    }

    public Long getTotalAmountRefunded() {
        return m_TotalAmountRefunded;
    }

    public void setNetwork(String val) {
        m_Network= val;
    }

    public void setTotalAmountPaid(Long val) {
        m_TotalAmountPaid= val;
    }

    public void setTotalAmountRefunded(Long val) {
        m_TotalAmountRefunded= val;
    }

    @Override
    public JsonNode toJsonNode() {
        final JsonNode node= new JsonNode("mobileRefundMethodSpecificOutput");
        // All three keys are added even when their fields are null, so unlike
        // MobilePaymentMethodSpecificOutput no field is skipped.
        jsonAddChild(node,"totalAmountPaid", m_TotalAmountPaid);
        jsonAddChild(node,"totalAmountRefunded", m_TotalAmountRefunded);
        jsonAddChild(node,"network", m_Network);
        return node;
    }

    public MobileRefundMethodSpecificOutput(MobileRefundMethodSpecificOutput val) {
        super(val);
        m_TotalAmountPaid= val.m_TotalAmountPaid;
        m_TotalAmountRefunded= val.m_TotalAmountRefunded;
        m_Network= val.m_Network;
    }

    public MobileRefundMethodSpecificOutput(JsonNode val) {
        // Each key is read without a jsonHasChild check, and the casts need totalAmountPaid and
        // totalAmountRefunded to hold Long values and network a String.
        m_TotalAmountPaid=(Long)jsonGetChild(val,"totalAmountPaid").getValue();
        m_TotalAmountRefunded=(Long)jsonGetChild(val,"totalAmountRefunded").getValue();
        m_Network=(String)jsonGetChild(val,"network").getValue();
    }
}
