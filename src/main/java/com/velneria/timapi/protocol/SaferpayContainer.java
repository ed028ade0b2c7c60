/*
 * Abstract base whose subclasses build their own JsonNode through toJsonNode. The helpers attach
 * values or nested containers under a key or as unnamed array entries, skip nulls, and look up
 * children by name.
 */
package com.velneria.timapi.protocol;

import java.util.NoSuchElementException;

public abstract class SaferpayContainer
{
	public SaferpayContainer() {
	}

	public SaferpayContainer(SaferpayContainer container) {
	}

	public void jsonAddChild(JsonNode node, String key, Object value) {
		if (value == null) {
			return;
		}
		JsonNode child = new JsonNode(key);
		child.setValue(value);
		node.getChildren().add(child);
	}
	
	public void jsonAddListChild(JsonNode node, Object value) {
		if (value == null) {
			return;
		}
		JsonNode child = new JsonNode(null);
		child.setValue(value);
		node.getChildren().add(child);	
	}
	
	public JsonNode jsonGetChild(JsonNode node, String key) {
		for (JsonNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				return child;
			}
		}
		throw new NoSuchElementException();
	}

	/**
	 * Stops at the first child whose name equals the key, and returns false when none does.
	 */
	public boolean jsonHasChild(JsonNode node, String key) {
		for (JsonNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				return true;
			}
		}
		return false;
	}
	
	public void jsonAddChild(JsonNode node, String key, SaferpayContainer content) {
		if (content == null) {
			return;
		}
		JsonNode child = content.toJsonNode();
		child.setName(key);
		node.getChildren().add(child);
	}
	
	public void jsonAddListChild(JsonNode node, SaferpayContainer content) {
		if (content == null) {
			return;
		}
		JsonNode child = content.toJsonNode();
		// The name is cleared because JsonWriter rejects named children inside an array node.
		child.setName(null);
		node.getChildren().add(child);	
	}
	
	public abstract JsonNode toJsonNode();
	
}
