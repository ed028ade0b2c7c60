/*
 * Stores typed values as named child nodes of one XmlNode and reads them back by name. Each add
 * method turns its value into text and appends a child named by the key: booleans become "1"/"0",
 * numbers their decimal text, enums their name, enum sets comma-joined names and bytes UTF-8 text.
 * The get methods return the text of the first direct child with that name, or a default, and the
 * all methods collect every match in order. A state built from a name can be written to. One built
 * around an existing node is read-only, which is how nested states come back from getSavedState
 * and allSavedState.
 */
package com.velneria.timapi.internal;

import com.velneria.timapi.protocol.XmlNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class TimSavedState {

	/**
	 * Turns a wrapped child state into a value of type T for the loader overloads of getSavedState
	 * and allSavedState.
	 */
	public static interface SavedStateLoader<T> {
		T load(TimSavedState value);
	}

	/**
	 * Same as SavedStateLoader, but checked exceptions from load pass straight out of the
	 * overloads that take it.
	 */
	public static interface SavedStateLoaderThrows<T> {
		T load(TimSavedState value) throws Exception;
	}

	/**
	 * Only direct children of this node are searched; nested states are reached through
	 * getSavedState.
	 */
	private XmlNode node;
	private boolean readOnly = false;

	public TimSavedState(String valueName) {
		node = new XmlNode(valueName);
	}

	/**
	 * Wraps an existing node for reading, so every add method on the result throws
	 * IllegalStateException.
	 */
	public TimSavedState(XmlNode node) {
		if (node == null) {
			throw new IllegalArgumentException("node is null");
		}
		this.node = node;
		readOnly = true;
	}

	/**
	 * A null value adds nothing, so a later getBoolean returns its default. Reading treats only
	 * "1" as true.
	 */
	public void addBoolean(String key, Boolean value) {
		if (value != null) {
			addString(key, value ? "1" : "0");
		}
	}

	/**
	 * Each element becomes its own child under the same key, so allBoolean returns them in order,
	 * with null elements dropped.
	 */
	public void addBooleans(String key, List<Boolean> values) {
		for (Boolean value : values) {
			addBoolean(key, value);
		}
	}

	/**
	 * Stored as UTF-8 decoded text; getBytes and allBytes turn it back into bytes with UTF-8.
	 */
	public void addBytes(String key, byte[] value) {
		if (value != null) {
			addString(key, new String(value,  StandardCharsets.UTF_8));
		}
	}

	public void addBytes(String key, List<byte[]> values) {
		for (byte[] value : values) {
			addBytes(key, value);
		}
	}

	public <E extends Enum<E>> void addEnum(String key, E value) {
		if (value != null) {
			addString(key, value.name());
		}
	}

	/**
	 * Names are joined in the set's iteration order, e.g. a set of A and C becomes "A,C". An empty
	 * set stores an empty string, which getEnumSet reads back as an empty set rather than the
	 * default.
	 */
	public <E extends Enum<E>> void addEnumSet(String key, EnumSet<E> value) {
		if (value != null) {
			StringBuilder sb = new StringBuilder();
			for (Enum<E> e : value) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(e.name());
			}
			addString(key, sb.toString());
		}
	}

	public <E extends Enum<E>> void addEnumSets(String key, List<EnumSet<E>> values) {
		for (EnumSet<E> value : values) {
			addEnumSet(key, value);
		}
	}

	public <E extends Enum<E>> void addEnums(String key, List<E> values) {
		for (E value : values) {
			addEnum(key, value);
		}
	}

	public void addInteger(String key, Integer value) {
		if (value != null) {
			addString(key, value.toString());
		}
	}

	public void addIntegers(String key, List<Integer> values) {
		for (Integer value : values) {
			addInteger(key, value);
		}
	}

	public void addLong(String key, Long value) {
		if (value != null) {
			addString(key, value.toString());
		}
	}

	public void addLongs(String key, List<Long> values) {
		for (Long value : values) {
			addLong(key, value);
		}
	}
	/**
	 * The attached node keeps the name the value was created with, and that name is the key
	 * getSavedState and allSavedState match.
	 */
	public void addSavedState(TimSavedState value) {
		if (readOnly) {
			throw new IllegalStateException("read-only");
		}
		node.getChildren().add(value.node);
	}

	public void addSavedStates(List<TimSavedState> values) {
		for (TimSavedState value : values) {
			addSavedState(value);
		}
	}

	/**
	 * The read-only check comes before the null check, so even a null value throws on a read-only
	 * state.
	 */
	public void addString(String key, String value) {
		if (readOnly) {
			throw new IllegalStateException("read-only");
		}
		if (value != null) {
			XmlNode child = new XmlNode(key);
			child.setTextContent(value);
			node.getChildren().add(child);
		}
	}

	public void addStrings(String key, List<String> values) {
		for (String value : values) {
			addString(key, value);
		}
	}

	/**
	 * The all methods scan every direct child and return one entry per match, or an empty list
	 * when none match.
	 */
	public List<Boolean> allBoolean(String key) {
		List<Boolean> values = new ArrayList<>();
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				values.add(child.getTextContent().equals("1"));
			}
		}
		return values;
	}

	public List<byte[]> allBytes(String key) {
		List<byte[]> values = new ArrayList<>();
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				values.add(child.getTextContent().getBytes(StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	public <E extends Enum<E>> List<E> allEnum(String key, Class<E> enumType) {
		List<E> values = new ArrayList<>();
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				// Enum.valueOf throws IllegalArgumentException if the stored text is not a
				// constant of enumType.
				values.add(Enum.valueOf(enumType, child.getTextContent()));
			}
		}
		return values;
	}

	public <E extends Enum<E>> List<EnumSet<E>> allEnumSet(String key, Class<E> enumType) {
		List<EnumSet<E>> values = new ArrayList<>();
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				EnumSet<E> value = EnumSet.noneOf(enumType);
				// This check is needed because "".split(",") yields one empty string, and
				// Enum.valueOf would reject it.
				if (!child.getTextContent().isEmpty()) {
					for (String s : child.getTextContent().split(",")) {
						value.add(Enum.valueOf(enumType, s));
					}
				}
				values.add(value);
			}
		}
		return values;
	}

	public List<Integer> allInteger(String key) {
		List<Integer> values = new ArrayList<>();
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				// A non-numeric text fails with NumberFormatException, and the whole call fails
				// with it.
				values.add(Integer.parseInt(child.getTextContent()));
			}
		}
		return values;
	}

	public List<Long> allLong(String key) {
		List<Long> values = new ArrayList<>();
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				values.add(Long.parseLong(child.getTextContent()));
			}
		}
		return values;
	}

	public List<TimSavedState> allSavedState(String key) {
		List<TimSavedState> values = new ArrayList<>();
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				// Each match is wrapped in a new read-only state, so callers cannot add to it.
				values.add(new TimSavedState(child));
			}
		}
		return values;
	}

	public <T> List<T> allSavedState(String key, SavedStateLoader<T> loader) {
		List<T> values = new ArrayList<>();
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				values.add(loader.load(new TimSavedState(child)));
			}
		}
		return values;
	}

	public <T> List<T> allSavedState(String key, SavedStateLoaderThrows<T> loader) throws Exception {
		List<T> values = new ArrayList<>();
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				values.add(loader.load(new TimSavedState(child)));
			}
		}
		return values;
	}

	public List<String> allString(String key) {
		List<String> values = new ArrayList<>();
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				values.add(child.getTextContent());
			}
		}
		return values;
	}

	public Boolean getBoolean(String key) {
		return getBoolean(key, null);
	}

	/**
	 * The default is used only when the key is absent. A present value other than "1", such as
	 * "0", gives false.
	 */
	public Boolean getBoolean(String key, Boolean defaultValue) {
		String value = getString(key, null);
		if (value != null) {
			return value.equals("1");
		}
		return defaultValue;
	}

	public byte[] getBytes(String key) {
		return getBytes(key, null);
	}

	public byte[] getBytes(String key, byte[] defaultValue) {
		String value = getString(key, null);
		if (value != null) {
			return value.getBytes(StandardCharsets.UTF_8);
		}
		return defaultValue;
	}

	public <E extends Enum<E>> E getEnum(String key, Class<E> enumType) {
		return getEnum(key, enumType, null);
	}

	public <E extends Enum<E>> E getEnum(String key, Class<E> enumType, E defaultValue) {
		String value = getString(key, null);
		if (value != null) {
			return Enum.valueOf(enumType, value);
		}
		return defaultValue;
	}

	public <E extends Enum<E>> EnumSet<E> getEnumSet(String key, Class<E> enumType) {
		// Because the default is an empty set, a missing key and a stored empty set give the same
		// result here.
		return getEnumSet(key, enumType, EnumSet.noneOf(enumType));
	}

	public <E extends Enum<E>> EnumSet<E> getEnumSet(String key, Class<E> enumType, EnumSet<E> defaultValue) {
		String value = getString(key, null);
		if (value == null) {
			return defaultValue;
		}
		EnumSet<E> enumSet = EnumSet.noneOf(enumType);
		if (!value.isEmpty()) {
			for (String s : value.split(",")) {
				enumSet.add(Enum.valueOf(enumType, s));
			}
		}
		return enumSet;
	}

	public Integer getInteger(String key) {
		return getInteger(key, null);
	}

	public Integer getInteger(String key, Integer defaultValue) {
		String value = getString(key, null);
		if (value != null) {
			return Integer.parseInt(value);
		}
		return defaultValue;
	}

	public Long getLong(String key) {
		return getLong(key, null);
	}

	public Long getLong(String key, Long defaultValue) {
		String value = getString(key, null);
		if (value != null) {
			return Long.parseLong(value);
		}
		return defaultValue;
	}

	public XmlNode getNode() {
		return node;
	}

	/**
	 * Returns null when no child has this name. Otherwise the first match comes back as a
	 * read-only state.
	 */
	public TimSavedState getSavedState(String key) {
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				return new TimSavedState(child);
			}
		}
		return null;
	}

	public <T> T getSavedState(String key, SavedStateLoader<T> loader) {
		return getSavedState(key, loader, null);
	}

	/**
	 * The loader runs only on the first matching child. When the key is absent, the default is
	 * returned and the loader is never called.
	 */
	public <T> T getSavedState(String key, SavedStateLoader<T> loader, T defaultValue) {
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				return loader.load(new TimSavedState(child));
			}
		}
		return defaultValue;
	}

	public <T> T getSavedState(String key, SavedStateLoaderThrows<T> loader) throws Exception {
		return getSavedState(key, loader, null);
	}

	public <T> T getSavedState(String key, SavedStateLoaderThrows<T> loader, T defaultValue) throws Exception {
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				return loader.load(new TimSavedState(child));
			}
		}
		return defaultValue;
	}

	public String getString(String key) {
		return getString(key, null);
	}

	/**
	 * Every typed getter goes through this linear scan, so the first child with the name wins and
	 * any later duplicates are ignored.
	 */
	public String getString(String key, String defaultValue) {
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(key)) {
				return child.getTextContent();
			}
		}
		return defaultValue;
	}

	/**
	 * True only for states built from an existing node.
	 */
	public boolean isReadOnly() {
		return readOnly;
	}
}
