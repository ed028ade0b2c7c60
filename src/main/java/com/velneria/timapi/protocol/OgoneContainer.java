/*
 * Base for objects that serialize themselves to JsonNode trees through toJsonNode, with helpers
 * that add named or unnamed children and find children by name. Null values and null containers
 * add nothing, so absent fields leave no node.
 */
package com.velneria.timapi.protocol;

import java.util.NoSuchElementException;

public abstract class OgoneContainer
{
	public OgoneContainer() {
	}

	public OgoneContainer(OgoneContainer container) {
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
	
	/**
	 * Returns the first child with this name, or throws NoSuchElementException when none has it.
	 */
	public JsonNode jsonGetChild(JsonNode node, String key) {
		for (JsonNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				return child;
			}
		}
		throw new NoSuchElementException();
	}

	public boolean jsonHasChild(JsonNode node, String key) {
		for (JsonNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				return true;
			}
		}
		return false;
	}
	
	public void jsonAddChild(JsonNode node, String key, OgoneContainer content) {
		if (content == null) {
			return;
		}
		JsonNode child = content.toJsonNode();
		// Replaces whatever name toJsonNode set, so the key given here decides the member name.
		child.setName(key);
		node.getChildren().add(child);
	}
	
	public void jsonAddListChild(JsonNode node, OgoneContainer content) {
		if (content == null) {
			return;
		}
		JsonNode child = content.toJsonNode();
		child.setName(null);
		node.getChildren().add(child);	
	}
	
	public abstract JsonNode toJsonNode();
	
}
