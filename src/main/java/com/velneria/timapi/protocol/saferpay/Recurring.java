/*
 * Wraps a single Initial flag and converts it to and from a JsonNode named "Recurring". The flag
 * is treated as required in both directions.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class Recurring extends SaferpayContainer
{
    private Boolean m_Initial = null;

    public Recurring()
    {
        super();
    }

    public Recurring(final Recurring src)
    {
        super(src);
        m_Initial = src.m_Initial;
    }

    /**
     * The value is cast to Boolean, unboxed to a primitive boolean and boxed again into the field.
     * A null value therefore throws NullPointerException during unboxing, and a value that is not
     * a Boolean throws ClassCastException.
     */
    public Recurring(final JsonNode src)
    {
            m_Initial = (boolean)(Boolean)jsonGetChild(src, "Initial").getValue();
    }


    public Boolean getInitial()
    {
        return m_Initial;
    }

    public void setInitial(final Boolean val)
    {
        m_Initial = val;
    }

    /**
     * Initial is added even when it is null.
     */
    @Override
    public JsonNode toJsonNode()
    {
        final JsonNode result = new JsonNode("Recurring");

        jsonAddChild(result, "Initial", m_Initial);

        return result;
    }
}
