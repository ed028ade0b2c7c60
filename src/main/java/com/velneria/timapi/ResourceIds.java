/*
 * An empty final class whose private constructor blocks instances from outside it.
 */
package com.velneria.timapi;

public final class ResourceIds {

  private ResourceIds() {
  }
}
