/*
 * Holds an id generator name, an explicit id and a lifetime, and maps them to and from a JsonNode
 * named "RegisterAlias". All three fields are optional: absent keys leave them null, and null
 * fields are left out of the output.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class RegisterAlias extends SaferpayContainer
{
    private String m_IdGenerator = null;
    private String m_Id = null;
    /**
     * Boxed Long, so null can mean "not set". toJsonNode then leaves out the Lifetime key, whereas
     * a primitive field would always carry a number.
     */
    private Long m_Lifetime = null;

    public RegisterAlias()
    {
        super();
    }

    public RegisterAlias(final RegisterAlias src)
    {
        super(src);
        m_IdGenerator = src.m_IdGenerator;
        m_Id = src.m_Id;
        m_Lifetime = src.m_Lifetime;
    }

    /**
     * The Lifetime value is cast to Long and unboxed, so it must be a Long object. An Integer
     * value would throw ClassCastException. For example, a node with Id "abc" and no Lifetime
     * yields Id "abc", Lifetime null and IdGenerator null.
     */
    public RegisterAlias(final JsonNode src)
    {
            if (jsonHasChild(src, "IdGenerator"))
                m_IdGenerator = (String)jsonGetChild(src, "IdGenerator").getValue();
            if (jsonHasChild(src, "Id"))
                m_Id = (String)jsonGetChild(src, "Id").getValue();
            if (jsonHasChild(src, "Lifetime"))
                m_Lifetime = (long)(Long)jsonGetChild(src, "Lifetime").getValue();
    }

    public String getId()
    {
        return m_Id;
    }

    public String getIdGenerator()
    {
        return m_IdGenerator;
    }

    public Long getLifetime()
    {
        return m_Lifetime;
    }

    public void setId(final String val)
    {
        m_Id = val;
    }

    public void setIdGenerator(final String val)
    {
        m_IdGenerator = val;
    }

    public void setLifetime(final Long val)
    {
        m_Lifetime = val;
    }

    /**
     * Adds IdGenerator, Id and Lifetime in that order, each only when non-null.
     */
    @Override
    public JsonNode toJsonNode()
    {
        final JsonNode result = new JsonNode("RegisterAlias");

        if (m_IdGenerator != null)
            jsonAddChild(result, "IdGenerator", m_IdGenerator);
        if (m_Id != null)
            jsonAddChild(result, "Id", m_Id);
        if (m_Lifetime != null)
            jsonAddChild(result, "Lifetime", m_Lifetime);

        return result;
    }
}
