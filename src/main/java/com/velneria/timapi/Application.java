package com.velneria.timapi;

/**
 * Represents an application with its identifier and label
 */
public class Application {

  /**
   * Immutable pair of identifier and label. Neither value is checked, so either may be null.
   */
  private final String aid;
  private final String label;
  
  public Application(String aid, String label) {
    this.aid = aid;
    this.label = label;
  }

  /**
   * The Application Identifier.
   * @return The AID 
   */
  public String getAid() {
    return aid;
  }

  /**
   * The label associated with the AID
   * @return The label for the Application Identifier
   */
  public String getLabel() {
    return label;
  }

  @Override
  public String toString() {
    return getClass().getCanonicalName()
            + "(aid='" + aid
            + "' label='" + label + "')";
  }

}
