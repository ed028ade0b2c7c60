/*
 * Groups four optional nested parts (billing address, customer account, customer address and
 * protection eligibility) for payment product 840. It maps them to and from a node named
 * paymentProduct840SpecificOutput. Each part is its own type, parsed from and written as a child
 * node under the matching key, so converting each part's contents is left to that type. A null
 * part is left out of the output, and a key missing from the input leaves its part null.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * Contains payment product specific output details of transactions processed via payment product 840
 *
 */
public class PaymentProduct840specificOutput extends OgoneContainer {

    private BillingAddress m_BillingAddress = null;
    private CustomerAccount m_CustomerAccount = null;
    private CustomerAddress m_CustomerAddress = null;
    private ProtectionEligibility m_ProtectionEligibility = null;

    public PaymentProduct840specificOutput() {
    }

    public BillingAddress getBillingAddress() {
        return m_BillingAddress;
    }

    public CustomerAccount getCustomerAccount() {
        return m_CustomerAccount;
    }

    public CustomerAddress getCustomerAddress() {
        return m_CustomerAddress;
    }

    public ProtectionEligibility getProtectionEligibility() {
        return m_ProtectionEligibility;
    }

    public void setBillingAddress(BillingAddress value) {
        m_BillingAddress = value;
    }

    public void setCustomerAccount(CustomerAccount value) {
        m_CustomerAccount = value;
    }

    public void setCustomerAddress(CustomerAddress value) {
        m_CustomerAddress = value;
    }

    public void setProtectionEligibility(ProtectionEligibility value) {
        m_ProtectionEligibility = value;
    }

    /**
     * Only parts that are set become children. An object with nothing set therefore produces a
     * node named paymentProduct840SpecificOutput with no children.
     */
    public JsonNode toJsonNode() {
        JsonNode result = new JsonNode("paymentProduct840SpecificOutput");
        if (m_BillingAddress != null) {
            jsonAddChild(result, "billingAddress", m_BillingAddress);
        }
        if (m_CustomerAccount != null) {
            jsonAddChild(result, "customerAccount", m_CustomerAccount);
        }
        if (m_CustomerAddress != null) {
            jsonAddChild(result, "customerAddress", m_CustomerAddress);
        }
        if (m_ProtectionEligibility != null) {
            jsonAddChild(result, "protectionEligibility", m_ProtectionEligibility);
        }

        return result;
    }
    
    /**
     * Each part that is set is rebuilt through its own copy constructor, so the copy and src hold
     * separate top-level instances. Null parts stay null rather than being passed to those
     * constructors.
     */
    public PaymentProduct840specificOutput (PaymentProduct840specificOutput src) {
        super(src);
        m_BillingAddress = src.m_BillingAddress != null ? new BillingAddress(src.m_BillingAddress) : null;
        m_CustomerAccount = src.m_CustomerAccount != null ? new CustomerAccount(src.m_CustomerAccount) : null;
        m_CustomerAddress = src.m_CustomerAddress != null ? new CustomerAddress(src.m_CustomerAddress) : null;
        m_ProtectionEligibility = src.m_ProtectionEligibility != null ? new ProtectionEligibility(src.m_ProtectionEligibility) : null;
    }

    /**
     * Every key is guarded by jsonHasChild, so an empty node is accepted and yields an object with
     * all four parts null. OgoneContainer is set up by its no-argument constructor, because super
     * is not called explicitly.
     */
    public PaymentProduct840specificOutput (JsonNode node) {
        if(jsonHasChild(node, "billingAddress")){
            m_BillingAddress = new BillingAddress(jsonGetChild(node, "billingAddress"));
        }
        if(jsonHasChild(node, "customerAccount")){
            m_CustomerAccount = new CustomerAccount(jsonGetChild(node, "customerAccount"));
        }
        if(jsonHasChild(node, "customerAddress")){
            m_CustomerAddress = new CustomerAddress(jsonGetChild(node, "customerAddress"));
        }
        if(jsonHasChild(node, "protectionEligibility")){
            m_ProtectionEligibility = new ProtectionEligibility(jsonGetChild(node, "protectionEligibility"));
        }
    }

}
