/*
 * A mutable bean describing a card command: which reader, an order number, the command string,
 * four resource ids and a list of positive answers. Setters fill every field except the answers
 * list, which callers change through the live list returned by getPositiveAnswers. That list
 * starts empty and is never replaced by null in this class. The copy constructor gives the copy
 * its own answers list, while the other fields are shared references.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.CardReader;
import com.velneria.timapi.constants.ResourceId;

import java.util.ArrayList;
import java.util.List;

public class CommandRequest {

	/**
	 * Until a setter is called, the object references stay null and order is 0.
	 */
	private CardReader cardReader;
	private int order;
	private String cardCommand;
	private ResourceId positiveResource;
	private ResourceId negativeResource;
	private ResourceId executionResource;
	private ResourceId preResource;
	private List<String> positiveAnswers = new ArrayList<String>();

	public CommandRequest() {
		// nothing to do
	}

	public String getCardCommand() {
		return cardCommand;
	}

	public CardReader getCardReader() {
		return cardReader;
	}

	public ResourceId getExecutionResource() {
		return executionResource;
	}

	public ResourceId getNegativeResource() {
		return negativeResource;
	}

	public int getOrder() {
		return order;
	}

	public List<String> getPositiveAnswers() {
		return positiveAnswers;
	}

	public ResourceId getPositiveResource() {
		return positiveResource;
	}

	public ResourceId getPreResource() {
		return preResource;
	}

	public void setCardCommand(String cardCommand) {
		this.cardCommand = cardCommand;
	}

	public void setCardReader(CardReader cardReader) {
		this.cardReader = cardReader;
	}

	public void setExecutionResource(ResourceId executionResource) {
		this.executionResource = executionResource;
	}

	public void setNegativeResource(ResourceId negativeResource) {
		this.negativeResource = negativeResource;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setPositiveResource(ResourceId positiveResource) {
		this.positiveResource = positiveResource;
	}

	public void setPreResource(ResourceId preResource) {
		this.preResource = preResource;
	}

	/**
	 * Copy constructor.
	 * 
	 * @param orig
	 *            The original to copy.
	 */
	public CommandRequest(final CommandRequest orig) {
		this.cardReader = orig.cardReader;
		this.order = orig.order;
		this.cardCommand = orig.cardCommand;
		this.positiveResource = orig.positiveResource;
		this.negativeResource = orig.negativeResource;
		this.executionResource = orig.executionResource;
		this.preResource = orig.preResource;
		// A new ArrayList is created so adding answers to the copy does not change the original,
		// though the String elements themselves are shared.
		this.positiveAnswers = new ArrayList<String>(orig.positiveAnswers);
	}
}
