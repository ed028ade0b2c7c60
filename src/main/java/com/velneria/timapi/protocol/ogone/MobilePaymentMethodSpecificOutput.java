/*
 * Models a mobile payment result as a product id, an authorisation code and three nested
 * containers, FraudResults, PaymentData and ThreeDsecureResults, each of which serializes itself.
 * toJsonNode builds a mobilePaymentMethodSpecificOutput node. The JsonNode constructor rebuilds
 * the object by passing each nested key to that type's JsonNode constructor. The copy constructor
 * gives the new object its own nested instances. Key names must match in writing and reading for a
 * round trip to keep its data.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * The type mobile payment method specific output.
 */
public class MobilePaymentMethodSpecificOutput extends OgoneContainer {

    /**
     * All five fields start as null, meaning absent; getters return them as they stand and setters
     * replace them without copying.
     */
    private Long m_PaymentProductId = null;
    private String m_AuthorisationCode = null;
    private FraudResults m_FraudResults = null;
    private PaymentData m_PaymentData= null;
    private ThreeDsecureResults m_ThreeDsecureResults= null;

    public MobilePaymentMethodSpecificOutput() {
    }

    public String getAuthorisationCode() {
        return m_AuthorisationCode;
    }

    public FraudResults getFraudResults() {
        return m_FraudResults;
    }

    public PaymentData getPaymentData() {
        return m_PaymentData;
    }

    public Long getPaymentProductId() {
        return m_PaymentProductId;
    }

    public ThreeDsecureResults getThreeDsecureResults() {
        return m_ThreeDsecureResults;
    }

    public void setAuthorisationCode(String authorisationcode) {
        m_AuthorisationCode= authorisationcode;
    }

    public void setFraudResults(FraudResults fraudresults) {
        m_FraudResults= fraudresults;
    }

    public void setPaymentData(PaymentData paymentdata) {
        m_PaymentData= paymentdata;
    }

    public void setPaymentProductId(Long paymentproductid) {
        m_PaymentProductId= paymentproductid;
    }

    public void setThreeDsecureResults(ThreeDsecureResults threedsecureresults) {
        m_ThreeDsecureResults= threedsecureresults;
    }

    @Override
    public JsonNode toJsonNode() {
        final JsonNode node= new JsonNode("mobilePaymentMethodSpecificOutput");
        if (m_PaymentProductId!=null) {
            jsonAddChild(node,"paymentProductId", m_PaymentProductId);
        }
        if (m_AuthorisationCode!=null) {
            jsonAddChild(node, "authorisationCode", m_AuthorisationCode);
        }
        if (m_FraudResults!=null) {
            jsonAddChild(node, "fraudResults", m_FraudResults);
        }
        // Unlike the other four fields, paymentData is handed to jsonAddChild without a null
        // check, so it is passed even when unset.
        jsonAddChild(node, "paymentData", m_PaymentData);
        if (m_ThreeDsecureResults!=null) {
            // The key spells threeDSecureResults with an upper-case S, unlike the field name; the
            // JsonNode constructor reads the same spelling.
            jsonAddChild(node,"threeDSecureResults", m_ThreeDsecureResults);
        }
        return node;
    }

    public MobilePaymentMethodSpecificOutput(MobilePaymentMethodSpecificOutput val) {
        super(val);
        m_PaymentProductId= null;
        m_AuthorisationCode= null;
        m_FraudResults= null;
        m_PaymentData= null;
        m_ThreeDsecureResults= null;

        m_PaymentProductId= val.m_PaymentProductId;
        m_AuthorisationCode= val.m_AuthorisationCode;
        // Nested containers are copied through their own copy constructors so the copy and the
        // source do not share them; the Long and String fields are immutable, so sharing their
        // references is enough.
        m_FraudResults= val.m_FraudResults==null ? null : new FraudResults(val.m_FraudResults);
        m_PaymentData= val.m_PaymentData==null ? null : new PaymentData(val.m_PaymentData);
        m_ThreeDsecureResults= val.m_ThreeDsecureResults==null ? null : new ThreeDsecureResults(val.m_ThreeDsecureResults);
    }

    /**
     * Each optional key is read only when present. paymentData is also read only when present.
     */
    public MobilePaymentMethodSpecificOutput(JsonNode val) {
        m_PaymentProductId= null;
        m_AuthorisationCode= null;
        m_FraudResults= null;
        m_PaymentData= null;
        m_ThreeDsecureResults= null;

        if (jsonHasChild(val,"paymentProductId")) {
            // The cast needs the child value to be a Long or null; an Integer or any other type
            // throws ClassCastException here.
            m_PaymentProductId= (Long)jsonGetChild(val,"paymentProductId").getValue();
        }
        if (jsonHasChild(val,"authorisationCode")) {
            m_AuthorisationCode= (String)jsonGetChild(val,"authorisationCode").getValue();
        }
        if (jsonHasChild(val,"fraudResults")) {
            m_FraudResults= new FraudResults(jsonGetChild(val,"fraudResults"));
        }
        if (jsonHasChild(val,"paymentData")) {
            m_PaymentData= new PaymentData(jsonGetChild(val,"paymentData"));
        }
        if (jsonHasChild(val,"threeDSecureResults")) {
            m_ThreeDsecureResults= new ThreeDsecureResults(jsonGetChild(val,"threeDSecureResults"));
        }
    }

}
