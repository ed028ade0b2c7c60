/*
 * Abstract value with a name, a priority and optional bytes; toString shows the bytes as Base64
 * without line breaks, or as empty when null, and a() returns a b_2 preset to N1.d_2.DEFAULT.
 */
package com.google.android.datatransport.runtime;

import android.util.Base64;

public abstract class e_2 {

  public abstract String b();

  public abstract N1.d_2 d();

  public abstract byte[] c();

  @Override
  public final String toString() {
    return new StringBuilder()
        .append("TransportContext(")
        .append(b())
        .append(", ")
        .append(d())
        .append(", ")
        .append((c() == null ? "" : Base64.encodeToString(c(), Base64.NO_WRAP))).append(")").toString();
  }

  public static b_2 a() {
    b_2 builder = new b_2();
    builder.b(N1.d_2.DEFAULT);
    return builder;
  }

  public abstract static class a_2 {}
}
