/*
 * Holds the result data of a payment as a set of optional fields and converts it to and from a
 * JsonNode tree named paymentOutput. Values arrive through the setters, through the JsonNode
 * constructor, which reads the keys present in a received node, or through the copy constructor.
 * toJsonNode writes them back out. Nested parts such as references, customer and the
 * method-specific outputs are separate types, each built from and written as its own child node,
 * so the conversion recurses through them. Apart from the amount of money, a null field is left
 * out of the output and stays null when its key is missing on input.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class PaymentOutput extends OgoneContainer {

    /**
     * The JsonNode constructor reads this child without first asking jsonHasChild, and toJsonNode
     * writes it without a null check; every other field has both guards.
     */
    private AmountOfMoney m_AmountOfMoney = null;
    private String m_MerchantParameters = null;
    private References m_References = null;
    /**
     * Boxed so that null can mean "not set". The JsonNode constructor casts the stored child value
     * directly to Long.
     */
    private Long m_AmountPaid = null;
    private Customer m_Customer = null;
    private CardPaymentMethodSpecificOutput m_CardPaymentMethodSpecificOutput = null;
    private MobilePaymentMethodSpecificOutput m_MobilePaymentMethodSpecificOutput = null;
    private String m_PaymentMethod = null;
    private RedirectPaymentMethodSpecificOutput m_RedirectPaymentMethodSpecificOutput = null;
    private SepaDirectDebitPaymentMethodSpecificOutput m_SepaDirectDebitPaymentMethodSpecificOutput = null;
    private String m_Status = null;
    private StatusOutput m_StatusOutput = null;
    private String m_Id = null;

    public PaymentOutput() {
    }

    public AmountOfMoney getAmountOfMoney() {
        return m_AmountOfMoney;
    }

    public Long getAmountPaid() {
        return m_AmountPaid;
    }

    public CardPaymentMethodSpecificOutput getCardPaymentMethodSpecificOutput() {
        return m_CardPaymentMethodSpecificOutput;
    }

    public Customer getCustomer() {
        return m_Customer;
    }

    public String getId() {
        return m_Id;
    }

    public String getMerchantParameters() {
        return m_MerchantParameters;
    }

    public MobilePaymentMethodSpecificOutput getMobilePaymentMethodSpecificOutput() {
        return m_MobilePaymentMethodSpecificOutput;
    }

    public String getPaymentMethod() {
        return m_PaymentMethod;
    }

    public RedirectPaymentMethodSpecificOutput getRedirectPaymentMethodSpecificOutput() {
        return m_RedirectPaymentMethodSpecificOutput;
    }

    public References getReferences() {
        return m_References;
    }

    public SepaDirectDebitPaymentMethodSpecificOutput getSepaDirectDebitPaymentMethodSpecificOutput() {
        return m_SepaDirectDebitPaymentMethodSpecificOutput;
    }

    public String getStatus() {
        return m_Status;
    }

    public StatusOutput getStatusOutput() {
        return m_StatusOutput;
    }

    public void setAmountOfMoney(AmountOfMoney value) {
        m_AmountOfMoney = value;
    }

    public void setAmountPaid(Long value) {
        m_AmountPaid = value;
    }

    public void setCardPaymentMethodSpecificOutput(CardPaymentMethodSpecificOutput value) {
        m_CardPaymentMethodSpecificOutput = value;
    }

    public void setCustomer(Customer value) {
        m_Customer = value;
    }

    public void setId(String value) {
        m_Id = value;
    }

    public void setMerchantParameters(String value) {
        m_MerchantParameters = value;
    }

    public void setMobilePaymentMethodSpecificOutput(MobilePaymentMethodSpecificOutput value) {
        m_MobilePaymentMethodSpecificOutput = value;
    }

    public void setPaymentMethod(String value) {
        m_PaymentMethod = value;
    }

    public void setRedirectPaymentMethodSpecificOutput(RedirectPaymentMethodSpecificOutput value) {
        m_RedirectPaymentMethodSpecificOutput = value;
    }

    public void setReferences(References value) {
        m_References = value;
    }

    public void setSepaDirectDebitPaymentMethodSpecificOutput(SepaDirectDebitPaymentMethodSpecificOutput value) {
        m_SepaDirectDebitPaymentMethodSpecificOutput = value;
    }

    public void setStatus(String value) {
        m_Status = value;
    }

    public void setStatusOutput(StatusOutput value) {
        m_StatusOutput = value;
    }

    /**
     * Builds a node named paymentOutput with one child per field that is set. Nested objects are
     * handed whole to jsonAddChild rather than converted here. On a freshly constructed object,
     * amountOfMoney is the only field that reaches jsonAddChild, and it does so with a null value.
     */
    public JsonNode toJsonNode() {
        JsonNode result = new JsonNode("paymentOutput");
        // The only field passed without a null check, so jsonAddChild receives it even when it is
        // unset.
        jsonAddChild(result, "amountOfMoney", m_AmountOfMoney);
        if (m_MerchantParameters != null) {
            jsonAddChild(result, "merchantParameters", m_MerchantParameters);
        }
        if (m_References != null) {
            jsonAddChild(result, "references", m_References);
        }
        if (m_AmountPaid !=null) {
            jsonAddChild(result, "amountPaid", m_AmountPaid);
        }
        if (m_Customer !=null) {
            jsonAddChild(result, "customer", m_Customer);
        }
        if (m_CardPaymentMethodSpecificOutput !=null) {
            jsonAddChild(result, "cardPaymentMethodSpecificOutput", m_CardPaymentMethodSpecificOutput);
        }
        if (m_MobilePaymentMethodSpecificOutput != null) {
            jsonAddChild(result, "mobilePaymentMethodSpecificOutput", m_MobilePaymentMethodSpecificOutput);
        }
        if (m_PaymentMethod != null) {
            jsonAddChild(result, "paymentMethod", m_PaymentMethod);
        }
        if (m_RedirectPaymentMethodSpecificOutput != null) {
            jsonAddChild(result, "redirectPaymentMethodSpecificOutput", m_RedirectPaymentMethodSpecificOutput);
        }
        if (m_SepaDirectDebitPaymentMethodSpecificOutput != null) {
            jsonAddChild(result, "sepaDirectDebitPaymentMethodSpecificOutput", m_SepaDirectDebitPaymentMethodSpecificOutput);
        }
        if (m_Status != null) {
            jsonAddChild(result, "status", m_Status);
        }
        if (m_StatusOutput != null) {
            jsonAddChild(result, "statusOutput", m_StatusOutput);
        }
        if (m_Id != null) {
            jsonAddChild(result, "id", m_Id);
        }

        return result;
    }
    
    /**
     * Nested objects are rebuilt through their own copy constructors, so the copy holds its own
     * top-level instances rather than those of src. Strings and the Long are immutable, so sharing
     * those references with src cannot let a change on one side show on the other.
     */
    public PaymentOutput (PaymentOutput src) {
        super(src);
        // The null check keeps an unset field unset instead of passing null into the nested copy
        // constructor. The same pattern repeats for each nested field below.
        m_AmountOfMoney = src.m_AmountOfMoney != null ? new AmountOfMoney(src.m_AmountOfMoney) : null;
        m_MerchantParameters = src.m_MerchantParameters;
        m_References = src.m_References != null ? new References(src.m_References) : null;
        m_AmountPaid = src.m_AmountPaid;
        m_Customer = src.m_Customer != null ? new Customer(src.m_Customer) : null;
        m_CardPaymentMethodSpecificOutput = src.m_CardPaymentMethodSpecificOutput != null ? new CardPaymentMethodSpecificOutput(src.m_CardPaymentMethodSpecificOutput) : null;
        m_MobilePaymentMethodSpecificOutput = src.m_MobilePaymentMethodSpecificOutput != null ? new MobilePaymentMethodSpecificOutput(src.m_MobilePaymentMethodSpecificOutput) : null;
        m_PaymentMethod = src.m_PaymentMethod;
        m_RedirectPaymentMethodSpecificOutput = src.m_RedirectPaymentMethodSpecificOutput != null ? new RedirectPaymentMethodSpecificOutput(src.m_RedirectPaymentMethodSpecificOutput) : null;
        m_SepaDirectDebitPaymentMethodSpecificOutput = src.m_SepaDirectDebitPaymentMethodSpecificOutput != null ? new SepaDirectDebitPaymentMethodSpecificOutput(src.m_SepaDirectDebitPaymentMethodSpecificOutput) : null;
        m_Status = src.m_Status;
        m_StatusOutput = src.m_StatusOutput != null ? new StatusOutput(src.m_StatusOutput) : null;
        m_Id = src.m_Id;
    }

    /**
     * Parses a received node. Each optional key is looked up with jsonHasChild first and left null
     * when absent, and each nested object is parsed by passing its child node to the matching
     * type's JsonNode constructor. The base OgoneContainer is set up by its no-argument
     * constructor, because super is not called explicitly.
     */
    public PaymentOutput (JsonNode node) {
        // Unguarded, so the node is expected to contain amountOfMoney. What happens when it is
        // missing depends on jsonGetChild.
        m_AmountOfMoney = new AmountOfMoney(jsonGetChild(node, "amountOfMoney"));
        if(jsonHasChild(node, "merchantParameters")){
            // Plain values are taken with getValue and cast. A value of any other type in the node
            // makes the cast throw ClassCastException.
            m_MerchantParameters = (String)jsonGetChild(node, "merchantParameters").getValue();
        }
        if(jsonHasChild(node, "references")){
            m_References = new References(jsonGetChild(node, "references"));
        }
        if(jsonHasChild(node, "amountPaid")){
            // The stored value must itself be a Long. An Integer value, for example, is not
            // widened by this cast; it throws ClassCastException.
            m_AmountPaid = (Long)jsonGetChild(node, "amountPaid").getValue();
        }
        if(jsonHasChild(node, "customer")){
            m_Customer = new Customer(jsonGetChild(node, "customer"));
        }
        if(jsonHasChild(node, "cardPaymentMethodSpecificOutput")){
            m_CardPaymentMethodSpecificOutput = new CardPaymentMethodSpecificOutput(jsonGetChild(node, "cardPaymentMethodSpecificOutput"));
        }
        if(jsonHasChild(node, "mobilePaymentMethodSpecificOutput")){
            m_MobilePaymentMethodSpecificOutput = new MobilePaymentMethodSpecificOutput(jsonGetChild(node, "mobilePaymentMethodSpecificOutput"));
        }
        if(jsonHasChild(node, "paymentMethod")){
            m_PaymentMethod = (String)jsonGetChild(node, "paymentMethod").getValue();
        }
        if(jsonHasChild(node, "redirectPaymentMethodSpecificOutput")){
            m_RedirectPaymentMethodSpecificOutput = new RedirectPaymentMethodSpecificOutput(jsonGetChild(node, "redirectPaymentMethodSpecificOutput"));
        }
        if(jsonHasChild(node, "sepaDirectDebitPaymentMethodSpecificOutput")){
            m_SepaDirectDebitPaymentMethodSpecificOutput = new SepaDirectDebitPaymentMethodSpecificOutput(jsonGetChild(node, "sepaDirectDebitPaymentMethodSpecificOutput"));
        }
        if(jsonHasChild(node, "status")){
            m_Status = (String)jsonGetChild(node, "status").getValue();
        }
        if(jsonHasChild(node, "statusOutput")){
            m_StatusOutput = new StatusOutput(jsonGetChild(node, "statusOutput"));
        }
        if(jsonHasChild(node, "id")){
            m_Id = (String)jsonGetChild(node, "id").getValue();
        }
    }

}
