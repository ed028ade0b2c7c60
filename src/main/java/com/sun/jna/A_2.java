/*
 * A Function subclass whose overridden methods g0 and h0 ignore all their arguments and return
 * Native.getLastError(), the last error code that JNA saved for the calling thread.
 */
package com.sun.jna;

import java.lang.reflect.Method;
import java.util.Map;

public final class A_2
extends Function {
    @Override
    public final Object g0(Method method, Class[] clsArray, Class clazz, Object[] objectArray, Map map) {
        return Native.getLastError();
    }

    @Override
    public final Object h0(Object[] objectArray, Class clazz, boolean flag, int n) {
        return Native.getLastError();
    }

    public A_2(B_2 library, String string, int n, String string2) {
        super(library, string, n, string2);
    }
}
