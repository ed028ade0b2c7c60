/*
 * Turns a JsonNode tree back into maps, lists and plain values, then encodes them to JSON text
 * with JsonEncoder.
 */
package com.velneria.timapi.protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import y7.JsonEncoder;

public class JsonWriter {

	/**
	 * A non-null value wins over children and the object flag. Object children must carry names
	 * and array children must not, or IllegalArgumentException is thrown. Duplicate names keep the
	 * last child, and HashMap fixes no key order.
	 */
	public Object convertNode(JsonNode node) {
		// Assume leaf, if we have a value
		if (node.getValue() != null) {
			return node.getValue();
		}
		if (node.isDictionary()) {
			Map<String, Object> obj = new HashMap<>();
			for (JsonNode child : node.getChildren()) {
				if (child.getName() == null) {
					throw new IllegalArgumentException(); // malformed Json, node not set in dictionary
				}
				obj.put(child.getName(), convertNode(child));
			}
			return obj;
		}
		else {
			List<Object> list = new ArrayList<>();
			for (JsonNode child : node.getChildren()) {
				if (child.getName() != null) {
					throw new IllegalArgumentException(); // malformed Json, node is set in list
				}
				list.add(convertNode(child));
			}
			return list;
		}
	}
	
	public String writeJson(JsonNode node) {
		final JsonEncoder encoder = new JsonEncoder();
		Object object = convertNode(node);
		final StringBuffer out = encoder.buffer;
		// The encoder's buffer is emptied first so the result holds only this tree.
		out.setLength(0);
		encoder.write(object);
		return out.toString();
	
	}
	
}
