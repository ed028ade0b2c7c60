/*
 * Builder that holds a name, bytes and a priority, and turns them into a Q1.d_2 through a().
 */
package com.google.android.datatransport.runtime;

public final class b_2 extends e_2.a_2 {
  public String a;
  public byte[] b;
  public N1.d_2 c;

  public final Q1.d_2 a() {
    // With both values missing, the message reads "Missing required properties: backendName
    // priority"; b may stay null.
    String str = this.a == null ? " backendName" : "";
    if (this.c == null) {
      str = str.concat(" priority");
    }
    if (str.isEmpty()) {
      return new Q1.d_2(this.a, this.b, this.c);
    }
    throw new IllegalStateException("Missing required properties:".concat(str));
  }

  public final b_2 b(N1.d_2 priority) {
    if (priority != null) {
      this.c = priority;
      return this;
    }
    throw new NullPointerException("Null priority");
  }
}
