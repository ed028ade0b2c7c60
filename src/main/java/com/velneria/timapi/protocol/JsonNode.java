/*
 * One node of a JSON tree: a name, which stays null for array elements, plus either a leaf value
 * or a list of child nodes, with a flag telling whether those children form an object or an array.
 */
package com.velneria.timapi.protocol;

import java.util.ArrayList;
import java.util.List;

public class JsonNode {

	private String name = null;
	private Object value = null;
	/**
	 * Starts true, so a node is treated as an object unless it is marked otherwise.
	 */
	private boolean isDictionary = true;
	private final List<JsonNode> children = new ArrayList<>();
	
	public JsonNode(String name) {
		this.name = name;
	}

	/**
	 * Creates a leaf with the given value.
	 */
	public JsonNode(String name, Object value) {
		this.name = name;
		this.value = value;
	}
	
	public List<JsonNode> getChildren() {
		return children;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
	
	public boolean isDictionary() {
		return isDictionary;
	}
	
	public void setIsDictionary(boolean isDictionary) {
		this.isDictionary = isDictionary;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}
	
}
