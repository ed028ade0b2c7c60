/*
 * Abstract source of a name, an Integer, an h_2, two longs and a string map; its final helpers
 * read the map with defaults, and i() copies all the values into a new runtime a_2.
 */
package com.google.android.datatransport.runtime;

import Q1.h_2;

import java.util.HashMap;
import java.util.Map;

public abstract class c_2
{
    public abstract static class a_2
    {
        /**
         * Requires b() to return a HashMap; any other Map type throws ClassCastException.
         */
        public final void a(String key, String value)
        {
            ((HashMap)b()).put(key, value);
        }

        public abstract Map b();
    }
    public abstract Integer c();
    public abstract Map b();
    public final String a(String key)
    {
        String str = (String)b().get(key);
        if (str==null)
            str = "";
        return str;
    }
    /**
     * An absent key gives 0; a value that is not a number throws NumberFormatException.
     */
    public final int f(String key)
    {
        String str = (String)b().get(key);
        int n;
        if (str==null)
            n = 0;
        else
            n = Integer.valueOf(str);
        return n;
    }
    public abstract String g();
    public abstract h_2 d();
    public abstract long e();
    public abstract long h();
    public final com.google.android.datatransport.runtime.a_2 i()
    {
        com.google.android.datatransport.runtime.a_2 eventInternal = new com.google.android.datatransport.runtime.a_2();
        String transportName = g();
        // The name and the payload must be non-null, but the Integer from c() may be null and is
        // copied as it is.
        if (transportName == null)
        {
            throw new NullPointerException("Null transportName");
        }
        eventInternal.a = transportName;
        eventInternal.b = c();
        h_2 encodedPayload = d();
        if (encodedPayload == null)
        {
            throw new NullPointerException("Null encodedPayload");
        }
        eventInternal.c = encodedPayload;
        eventInternal.d = e();
        eventInternal.e = h();
        // Copying the map keeps later changes to b() out of the new object.
        eventInternal.f = new HashMap<>(b());
        return eventInternal;
    }
}
