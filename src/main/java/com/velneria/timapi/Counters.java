package com.velneria.timapi;

import com.velneria.timapi.constants.CounterType;

import java.util.Collections;

import java.util.List;

/**
 * The counters summary of a terminal.
 * @see Total
 */
public class Counters {
	
	/**
	 * The type of the counters.
	 */
	private final CounterType counterType;
	/**
	 * The sequence counter.
	 */
	private final int seqCounter;
	/**
	 * The counters.
	 */
	private final List<Counter> counters;
	/**
	 * The print data. May be null.
	 */
	private final PrintData printData;

	/**
	 * Constructor
	 * @param counterType The type of the counters.
	 * @param seqCounter The sequence counter.
	 * @param counters The counters.
	 */
	public Counters(final CounterType counterType, final int seqCounter, final List<Counter> counters) {
		this.counterType = counterType;
		this.seqCounter = seqCounter;
		// The list is an unmodifiable view, not a copy. Mutating calls on getCounters throw
		// UnsupportedOperationException.
		this.counters = Collections.unmodifiableList(counters);
		// This constructor always leaves printData null.
		this.printData = null;
	}
	
	/**
	 * Constructor
	 * @param counterType The type of the counters.
	 * @param seqCounter The sequence counter.
	 * @param counters The counters.
	 * @param printdata The print data. Null is allowed.
	 */
	public Counters(final CounterType counterType, final int seqCounter, final List<Counter> counters, final PrintData printdata) {
		this.counterType = counterType;
		this.seqCounter = seqCounter;
		// Same view rule as the other constructor. Here printdata is stored as given, null
		// included.
		this.counters = Collections.unmodifiableList(counters);
		this.printData = printdata;
	}

	/**
	 * Returns the type of the counters.
	 */
	public CounterType getCounterType() {
		return counterType;
	}

	/**
	 * Returns the counters.
	 */
	public List<Counter> getCounters() {
		return counters;
	}

	/**
	 * Returns the print data. May be null.
	 */
	public PrintData getPrintData() {
		return printData;
	}
	
	/**
	 * Returns the sequence counter.
	 */
	public int getSeqCounter() {
		return seqCounter;
	}

	/**
	 * Gets a string representation of this object with most variables.
	 */
	@Override
	public String toString() {
		return getClass().getCanonicalName() + "(counterType=" + counterType + " seqCounter=" + seqCounter + " counters=" + counters + ")";
	}

}
