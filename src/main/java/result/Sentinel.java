/*
 * One shared placeholder object; the private constructor allows no other instances.
 */
package result;

import androidx.annotation.NonNull;

/**
 * A singleton placeholder value.
 *
 */
public final class Sentinel {

  @NonNull
  public static final Sentinel INSTANCE = new Sentinel();

  private Sentinel() { }
}
