/*
 * Turns a JSON string into a JsonNode tree in two passes. ParserState first validates the trimmed
 * text, and a syntax error or text left after the first value is thrown as the ParseException that
 * ErrorListener captured. JsonValueReader then parses the untrimmed string into maps, collections
 * and plain values, which convertObject maps onto nodes recursively.
 */
package com.velneria.timapi.protocol;

import java.text.CharacterIterator;
import java.text.ParseException;
import java.text.StringCharacterIterator;
import java.util.Collection;
import java.util.Map;

import y7.ParserListener;
import y7.JsonValueReader;
import y7.ParserState;

public class JsonReader {

	public static class ErrorListener implements ParserListener {

		/**
		 * Each error() call replaces it, so it keeps the last error reported.
		 */
		public ParseException exception = null;

		private ErrorListener() {
		}

		@Override
		public void end() {
		}

		@Override
		public void error(String message, int offset) {
			exception = new ParseException(message, offset);
		}

		@Override
		public void start(String input) {
		}

	}
	
	/**
	 * Maps become object nodes whose children are named by key, collections become array nodes
	 * with unnamed children, and anything else becomes a leaf; e.g. {"a":[1]} gives an object with
	 * child "a", which holds one unnamed leaf 1.
	 */
	private JsonNode convertObject(String name, Object object) {
		JsonNode child = new JsonNode(name);
		if (object instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) object;
			child.setIsDictionary(true);
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				child.getChildren().add(convertObject(entry.getKey(), entry.getValue()));
			}
		}
		else if (object instanceof Collection) {
			Collection<Object> list = (Collection<Object>) object;
			child.setIsDictionary(false);
			for (Object entry : list) {
				child.getChildren().add(convertObject(null, entry));
			}
		}
		else {
			child.setValue(object);
		}
		return child;
	}
	
	public JsonNode readJson(String json) throws ParseException {
		ErrorListener listener = new ErrorListener();
		ParserState state = new ParserState();
		state.listener = listener;
		
		final String input = json.trim();
		boolean success = true;

		listener.start(input);

		// Blank input skips validation, so success stays true and nothing is thrown here.
		if (!"".equals(input)) {
			state.iterator = new StringCharacterIterator(input);
			state.current = state.iterator.first();
			state.position = 1;

			if (!state.parseValue()) {
				state.reportError("value", 1);
				success = false;
			} else {
				state.skipWhitespace();
				if (state.current != CharacterIterator.DONE) {
					state.reportError("end", state.position);
					success = false;
				}
			}
		}

		listener.end();

		if (!success) {
			throw listener.exception;
		}

		JsonValueReader valueReader = new JsonValueReader();
		valueReader.iterator = new StringCharacterIterator(json);
		valueReader.current = valueReader.iterator.first();
		return convertObject(null, valueReader.parse());
	}

}
