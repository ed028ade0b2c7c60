/*
 * Wraps an optional Device and converts it to and from a JsonNode named "customer"; toJsonNode
 * passes "device" to jsonAddChild even when it is null.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class Customer extends OgoneContainer
{
    private Device m_Device = null;

    public Customer()
    {

    }

    public Device getDevice()
    {
        return m_Device;
    }

    public void setDevice(final Device device)
    {
        m_Device = device;
    }

    @Override
    public JsonNode toJsonNode()
    {
        JsonNode node = new JsonNode("customer");
        jsonAddChild(node, "device", m_Device);
        return node;
    }

    public Customer(final Customer other)
    {
        super(other);
        // Copies the Device through its copy constructor so the new Customer does not share it
        // with the original.
        m_Device = other.m_Device != null ? new Device(other.m_Device) : null;
    }

    public Customer(final JsonNode node)
    {
       // "device" is optional and stays null when it is missing.
       if (jsonHasChild(node, "device")) {
           m_Device = new Device(jsonGetChild(node, "device"));
       }
    }
}
