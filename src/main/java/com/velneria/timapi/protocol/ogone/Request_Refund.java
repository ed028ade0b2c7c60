/*
 * Forms the body of a refund request from an AmountOfMoney and a References object, serialized
 * under a root node named "Request". Both parts are optional. A null member is omitted from
 * toJsonNode output, and a missing key leaves that member null when parsing, so serializing and
 * then parsing preserves which parts were set.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;

public class Request_Refund extends com.velneria.timapi.protocol.OgoneMessage {
    // private, get/set
    private AmountOfMoney m_AmountOfMoney;
    private References m_References;

    public Request_Refund() {
        m_AmountOfMoney = null;
        m_References = null;
    }

    public AmountOfMoney getAmountOfMoney() {
        return m_AmountOfMoney;
    }

    public References getReferences() {
        return m_References;
    }

    public void setAmountOfMoney(AmountOfMoney value) {
        m_AmountOfMoney = value;
    }

    public void setReferences(References value) {
        m_References = value;
    }

    // jsonNode: now do serialization
    @Override
    public JsonNode toJsonNode() {
        JsonNode ret = new JsonNode("Request");
        {
            // If neither member is set, the result is an empty "Request" node.
            if (m_AmountOfMoney != null) {
                jsonAddChild(ret, "amountOfMoney", m_AmountOfMoney);
            }
            if (m_References != null) {
                jsonAddChild(ret, "references", m_References);
            }
        }
        return ret;
    }

    // copy constructor
    public Request_Refund(Request_Refund other) {
        super(other);
        // Each nested object is duplicated through its copy constructor, so changing the copy's
        // members through setters does not replace the source's members.
        m_AmountOfMoney = other.m_AmountOfMoney != null ? new AmountOfMoney(other.m_AmountOfMoney) : null;
        m_References = other.m_References != null ? new References(other.m_References) : null;
    }

    public Request_Refund(JsonNode node) {
        m_AmountOfMoney = null;
        m_References = null;
        // Only keys that are present are parsed, and each one is handed to the nested type's
        // JsonNode constructor.
        if (jsonHasChild(node, "amountOfMoney"))
            m_AmountOfMoney = new AmountOfMoney(jsonGetChild(node, "amountOfMoney"));
        if (jsonHasChild(node, "references"))
            m_References = new References(jsonGetChild(node, "references"));
    }

}
