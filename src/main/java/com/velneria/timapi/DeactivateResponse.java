package com.velneria.timapi;

/**
 * Contains the print data and the counters outputed by the deactivate request.
 */
public class DeactivateResponse {

	private final PrintData printData;
	
	private final Counters counters;
	
	/**
	 * Constructor
	 * @param printData The prints and their type.
	 * @param counters The counters.
	 */
	public DeactivateResponse(PrintData printData, Counters counters) {
		 // Neither value is checked, so either may be null. deactivateCompleted checks printData
		 // before printing.
		 this.printData = printData;
		 this.counters = counters;
	}

	/**
	 * Returns the counters.
	 */
	public Counters getCounters() {
		return counters;
	}

	/**
	 * Returns the printData.
	 */
	public PrintData getPrintData() {
		return printData;
	}
	
	/**
	 * Gets a string representation of this object with most variables.
	 */
	@Override
	public String toString() {
		return getClass().getCanonicalName() + "(printData=" + printData + " counters=" + counters + ")";
	}
}
