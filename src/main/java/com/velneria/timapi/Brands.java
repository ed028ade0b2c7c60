/*
 * Immutable description of one card brand: name, DCC availability, payment protocol, acquirer id,
 * last initialisation time, supported applications and currencies. All values are fixed by the
 * constructor, and the two lists are exposed only as unmodifiable views.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.PaymentProtocol;

import java.util.Collections;

import java.util.List;

public class Brands {

  private final String name;
  private final boolean dccAvailable;
  private final PaymentProtocol paymentProtocol;
  /**
   * A primitive long, so unlike the reference fields it cannot be absent.
   */
  private final long acqId;
  private final TimeDate lastInitDate;
  private final List<Application> applications;
  private final List<CurrencyItem> currencies;

  public Brands(
    String name
    ,boolean dccAvailable
    ,PaymentProtocol paymentProtocol
    ,long acqId
    ,TimeDate lastInitDate
    ,List<Application> applications
    ,List<CurrencyItem> currencies
  ) {
    this.name = name;
    this.dccAvailable = dccAvailable;
    this.paymentProtocol = paymentProtocol;
    this.acqId = acqId;
    this.lastInitDate = lastInitDate;
    // Collections.unmodifiableList throws NullPointerException for a null list, so both lists must
    // be supplied. The view is not a copy, so changes the caller later makes to the original lists
    // still appear through the getters.
    this.applications = Collections.unmodifiableList(applications);
    this.currencies = Collections.unmodifiableList(currencies);
  }

  /**
   * @return Acquirer identification.
   */
  public long getAcqId() {
    return acqId;
  }

  /**
   * Supported Applications
   * @return The supported applications
   */
  public List<Application> getApplications() {
    return applications;
  }

  /**
   * Currency items of the brand.
   * @return Currency items.
   */
  public List<CurrencyItem> getCurrencies() {
    return currencies;
  }

  /**
   * Last initialization date and time
   * @return The last initialization date and time.
   */
  public TimeDate getLastInitDate() {
    return lastInitDate;
  }

  /**
   * Brand name.
   * @return Name of the brand
   */
  public String getName() {
    return name;
  }

  public PaymentProtocol getPaymentProtocol() {
    return paymentProtocol;
  }

  public boolean isDccAvailable() {
    return dccAvailable;
  }

  @Override
  public String toString() {
    // Only the name is wrapped in quotes; the lists print through their element types' toString.
    return this.getClass().getCanonicalName()
            + "(name='" + name
            + "' dccAvailable=" + dccAvailable
            + " paymentProtocol=" + paymentProtocol
            + " acqId=" + acqId
            + " lastInitDate=" + lastInitDate
            + " applications=" + applications
            + " currencies=" + currencies
            + ")";
  }

}
